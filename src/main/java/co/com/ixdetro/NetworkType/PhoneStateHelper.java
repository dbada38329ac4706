/*
 * Turns the cell list that TelephonyManager.getAllCellInfo reports into text, one line per cell.
 * The constructor fetches the TelephonyManager once from the Context. getCellInfo walks the list
 * in the order the platform gives it and asks identity for each cell's radio tag and identity
 * fields, then appends that cell's signal strength in dBm. identity picks a branch by the CellInfo
 * subclass, so each radio prints the numbers its own identity class offers.
 */
package co.com.ixdetro.NetworkType;

import android.content.Context;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Describes the cells that the device reports, for NetworkType.GetCellInfo.
 */
public class PhoneStateHelper {

    /**
     * Fetched once in the constructor and shared by every later getCellInfo call.
     */
    private final TelephonyManager teleMan;

    public PhoneStateHelper(Context context) {
        teleMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * One line per cell: its radio, its identity numbers and its signal strength in dBm. An empty
     * string when the device reports no cell.
     */
    public String getCellInfo() {
        List<CellInfo> cells = teleMan.getAllCellInfo();
        // The platform may return null here; an empty list also ends in the empty string, because
        // the loop then appends nothing.
        if (cells == null) {
            return "";
        }
        StringBuilder data = new StringBuilder();
        for (CellInfo cell : cells) {
            // Puts the newline between cells and never after the last, so two cells give "GSM ...
            // dbm=-81\nNR ... dbm=-100" with no trailing newline.
            if (data.length() > 0) {
                data.append('\n');
            }
            // getDbm comes from each radio's own signal strength class: an LTE cell with RSRP -95
            // prints dbm=-95.
            data.append(identity(cell)).append(" dbm=").append(cell.getCellSignalStrength().getDbm());
        }
        return data.toString();
    }

    private static String identity(CellInfo cell) {
        if (cell instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
            // getMccString and getMncString give null when unknown, and string concatenation
            // prints that as "null".
            return "GSM mcc=" + id.getMccString() + " mnc=" + id.getMncString()
                    + " lac=" + id.getLac() + " cid=" + id.getCid();
        } else if (cell instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
            return "WCDMA mcc=" + id.getMccString() + " mnc=" + id.getMncString()
                    + " lac=" + id.getLac() + " cid=" + id.getCid() + " psc=" + id.getPsc();
        } else if (cell instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
            return "LTE mcc=" + id.getMccString() + " mnc=" + id.getMncString()
                    + " tac=" + id.getTac() + " ci=" + id.getCi() + " pci=" + id.getPci();
        } else if (cell instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) cell).getCellIdentity();
            // CDMA identities carry no MCC or MNC, so this line prints the network, system and
            // base station ids instead.
            return "CDMA nid=" + id.getNetworkId() + " sid=" + id.getSystemId()
                    + " bid=" + id.getBasestationId();
        } else if (cell instanceof CellInfoNr) {
            // The cast is needed because CellInfoNr.getCellIdentity is declared to return the
            // general CellIdentity.
            CellIdentityNr id = (CellIdentityNr) cell.getCellIdentity();
            return "NR mcc=" + id.getMccString() + " mnc=" + id.getMncString()
                    + " tac=" + id.getTac() + " nci=" + id.getNci() + " pci=" + id.getPci();
        }
        // Any other CellInfo subclass gets this label with no identity fields, and getCellInfo
        // still appends its dBm.
        return "UNKNOWN";
    }
}
