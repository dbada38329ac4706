/*
 * Exposes device connectivity and telephony details to App Inventor blocks as a non-visible
 * extension component. The constructor captures the container's context once. Every block method
 * except GetCellInfo then asks that context for a fresh ConnectivityManager or TelephonyManager on
 * each call, so answers reflect the moment of the call rather than a cached snapshot. The
 * connection checks all build on getNetworkInfo and add conditions to it, and isConnectedFast
 * hands the speed decision to isConnectionFast. The label methods turn raw telephony integer codes
 * into strings, while GetCellInfo delegates to a PhoneStateHelper kept in a static field.
 */
package co.com.ixdetro.NetworkType;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.util.YailList;

/**
 * ACCESS_NETWORK_STATE backs the ConnectivityManager queries below, and READ_PHONE_STATE backs the
 * TelephonyManager reads such as the device identifier and subscriber id.
 */
@DesignerComponent(category = ComponentCategory.EXTENSION,
        description = "",
        iconName = "",
        nonVisible = true,
        version = NetworkType.VERSION)
@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.INTERNET,android.permission.WAKE_LOCK,"
        + "android.permission.INTERNET,android.permission.ACCESS_NETWORK_STATE,"
        + "android.permission.READ_PHONE_STATE")

public class NetworkType extends AndroidNonvisibleComponent implements Component {

    /**
     * Used as the version element of the DesignerComponent annotation, so it must stay a
     * compile-time constant.
     */
    public static final int VERSION = 1;
    private static final String LOG_TAG = "Menu";
    /**
     * Static, so all instances of this component share one helper, and GetCellInfo replaces it
     * with a new one on every call.
     */
    private static PhoneStateHelper mTel;
    private YailList listItem;
    private LinearLayout.LayoutParams layoutParam;
    private RelativeLayout relative;
    private RelativeLayout relative2;
    private LinearLayout ll2;

    private ListView ls2;
    private String interpolator;
    private String setInterpolator = "";
    private int alignment;

    //Toolbar
    private int dividerColor;

    private String colorBG = "#FFFFFF";
    private String colorFont = "#000000";
    private int sizeText = 14;
    private int ejey = 0;
    private int ejex = 0;
    private String colorFontButton = "#FFFFFF";

//Background
    private String[] values;
    private String[] valuesx;
    private boolean scrolltop;
    private LinearLayout llsombra;
    private LinearLayout llBarEstado;
    private TextView tv;
    private ProgressBar progress;
    private Typeface fontRoboto;
    private Typeface font;
    private boolean development = true;
    private View view;
    private String colorIcons = "#000000";
    private float alphaIcon = 0.56f;
    private float alphaText = 0.87f;
    private float widthSidebar = 0.8f;
    private int elevation=24;
    private ComponentContainer container;
    private boolean isRepl = false;
    private String pathFolder;
    private TextView buttonToast;
    private Activity Acty;
    private Context context;
    private Bitmap myBitmap;
    private Interpolator interpolador;


    public NetworkType(ComponentContainer container) {
        // The superclass needs the owning form, which the container supplies, and this call must
        // come before any use of the inherited form field below.
        super(container.$form());

        // Marks when the component is running inside the live-testing ReplForm rather than a built
        // app.
        if (form instanceof ReplForm) {
            isRepl = true;
        }

        this.container = container;
        this.context = container.$context();

        Log.d(LOG_TAG, "NetworkType");
        // The container's context is expected to be an Activity; any other Context type makes this
        // cast throw ClassCastException during construction.
        Acty = (Activity) context;


    }

    /**
     * Returns null when the device has no active default network, so every caller below checks for
     * null before reading the result.
     */
    public NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

////////////  Determine type of access

    @SimpleFunction(description = "")
    public boolean isConnected() {
        // A non-null NetworkInfo can still describe a network that is connecting or disconnected,
        // which is why isConnected is also checked.
        NetworkInfo info = getNetworkInfo();
        return (info != null && info.isConnected());
    }

    @SimpleFunction(description = "")
    public boolean isConnectedWifi() {
        NetworkInfo info = getNetworkInfo();
        // Requires all three conditions, so a Wi-Fi network that is still connecting returns
        // false, as does a connected mobile network.
        return (info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    @SimpleFunction(description = "")
    public boolean isConnectedMobile() {
        NetworkInfo info = getNetworkInfo();
        // Same test as isConnectedWifi but for the cellular transport; on a phone with both radios
        // up, only the active default network's type is compared.
        return (info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    @SimpleFunction(description = "")
    public boolean isConnectedFast() {
        NetworkInfo info = getNetworkInfo();
        // Example: active Wi-Fi gives true from isConnectionFast regardless of subtype; active
        // mobile on EDGE gives false; no active network short-circuits to false before the speed
        // check runs.
        return (info != null && info.isConnected() && isConnectionFast(
                info.getType(), info.getSubtype()));
    }

    /**
     * Check if network type is fast.
     *
     * @param type    network type
     * @param subType network subtype
     * @return boolean
     */
    public boolean isConnectionFast(int type, int subType) {
        // Wi-Fi counts as fast regardless of subType, which is ignored for this type.
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // For mobile, speed depends only on the radio subtype: the 2G-era codes (1xRTT, CDMA,
            // EDGE, GPRS, iDEN) return false, while the 3G and LTE codes return true.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return true;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true;
                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return false;
                default:
                    return false;
            }
        } else {
            // Any transport other than Wi-Fi or mobile, such as Ethernet or Bluetooth, is reported
            // as not fast.
            return false;
        }
    }

    @SimpleFunction(description = "")
    public String GetNetworkClass() {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reads the cellular radio's current type, not the active connection, so this can report
        // "4G" even while traffic goes over Wi-Fi.
        int networkType = mTelephonyManager.getNetworkType();
        String networkClass = "";
        // The grouping matches isConnectionFast case by case: every code labelled "2G" here
        // returns false there, and every "3G" or "4G" code returns true.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkClass = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkClass = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkClass = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkClass = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkClass = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkClass = "4G";
                break;
            // Unlisted codes, including NETWORK_TYPE_UNKNOWN, become "Unknown", so this method
            // never throws on a new code.
            default:
                networkClass = "Unknown";
                break;
        }
        return networkClass;
    }

////////////  Gettings of network
    @SimpleFunction(description = "")
    public String NetworkType () {
        TelephonyManager teleMan = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // Like GetNetworkClass, this reads the cellular radio type and ignores which network is
        // currently active.
        int networkType = teleMan.getNetworkType();
        String telephonyNetworkType = "";
        // Maps the raw telephony code to a readable label. Every code from 0 to 15 has a case. Any
        // other value, including codes added by newer platform versions, becomes "Unknown".
        switch ( networkType ) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                telephonyNetworkType = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                telephonyNetworkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                telephonyNetworkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                telephonyNetworkType = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                telephonyNetworkType = "EVDO rev. 0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                telephonyNetworkType = "EVDO rev. A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                telephonyNetworkType = "EVDO rev. B";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                telephonyNetworkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                telephonyNetworkType = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                telephonyNetworkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                telephonyNetworkType = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                telephonyNetworkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                telephonyNetworkType = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                telephonyNetworkType = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                telephonyNetworkType = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                telephonyNetworkType = "Unknown";
                break;
            default:
                telephonyNetworkType = "Unknown";
                break;
        }
        return telephonyNetworkType;
    }

    @SimpleFunction(description = "")
    public String RadioPhoneType () {
        TelephonyManager teleMan = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike the network type methods, which fall back to "Unknown", an unlisted phone type
        // here reaches the default branch and throws RuntimeException back to the calling block.
        int phoneType = teleMan.getPhoneType();
        String RadioPhoneType = "";
        switch ( phoneType ) {
            case TelephonyManager.PHONE_TYPE_NONE:
                RadioPhoneType = "NONE";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                RadioPhoneType = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                RadioPhoneType = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                RadioPhoneType = "SIP";
                break;
            default:
                throw new RuntimeException("New type of network");
        }
        return RadioPhoneType;
    }

    @SimpleFunction(description="")
    public String IMEI() {

        TelephonyManager teleMan = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei;
        // getImei exists only from API level 26 (Android O), so older devices fall back to
        // getDeviceId; the value is returned unchanged, with no null check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            imei = teleMan.getImei();
        } else {
            imei = teleMan.getDeviceId();
        }
            return imei;
    }

    @SimpleFunction(description = "")
    public YailList GetForbiddenPlmns() {
        TelephonyManager teleMan = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // getForbiddenPlmns is a TelephonyManager API that only exists on newer platform levels,
        // and unlike IMEI there is no SDK_INT guard around this call.
        String[] listPlmns = teleMan.getForbiddenPlmns();
        // A null array becomes an empty YailList, so blocks always receive a list; otherwise each
        // string becomes one list item.
        return listPlmns == null ? YailList.makeEmptyList()
                : YailList.makeList(listPlmns);
    }


    @SimpleFunction(description = "")
    public void SendDialerSpecialCode(String code) {
        TelephonyManager teleMan = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // The code string goes to the telephony service exactly as given, with no validation or
        // formatting done here.
        teleMan.sendDialerSpecialCode(code);
    }

    @SimpleFunction(description = "")
    public String GetSubscriberId() {
        TelephonyManager teleMan = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns whatever TelephonyManager reports, with no conversion or null handling.
        return teleMan.getSubscriberId();
    }

    @SimpleFunction(description = "")
    public String GetCellInfo() {
        // Builds a new helper from the stored context on each call and overwrites the shared
        // static field before reading the cell information string from it.
        mTel = new PhoneStateHelper(context);
        return mTel.getCellInfo();
    }

}
