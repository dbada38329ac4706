/*
 * Robolectric tests of the NetworkType extension: each test sets device state through the
 * ConnectivityManager and TelephonyManager shadows, then checks what the blocks report. setUp
 * builds a fresh screen with the extension's permissions before every test, so state set in one
 * test never reaches the next. activeNetwork installs the active NetworkInfo that the connectivity
 * checks read. ShadowForbiddenPlmns replaces the forbidden PLMN list only in the one test that
 * names it through Config.
 */
package co.com.ixdetro.NetworkType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.google.appinventor.components.runtime.util.YailList;

import example.Screen;
import example.StartExample;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class NetworkTypeTest {

  /** Gives the forbidden PLMNs that Robolectric's own shadow has no setter for. */
  @Implements(TelephonyManager.class)
  public static class ShadowForbiddenPlmns extends ShadowTelephonyManager {
    /**
     * Only this method is overridden; every other TelephonyManager call still goes through
     * ShadowTelephonyManager, which this class extends.
     */
    @Implementation
    protected String[] getForbiddenPlmns() {
      // forbiddenPlmns expects these two strings back unchanged and in this order.
      return new String[] {"31026", "310410"};
    }
  }

  /**
   * All three are rebuilt by setUp before each test.
   */
  private Screen screen;
  private TelephonyManager telephony;
  private NetworkType network;

  @Before
  public void setUp() {
    screen = StartExample.screen();
    // This is the same TelephonyManager the extension reads, so whatever is set on its shadow is
    // what NetworkType sees.
    telephony = screen.getSystemService(TelephonyManager.class);
    network = new NetworkType(screen);
  }

  private void activeNetwork(int type, int subType, NetworkInfo.State state) {
    // Only CONNECTED is paired with DetailedState CONNECTED; every other state gets CONNECTING.
    // The true argument marks the network as available.
    NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED
        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.CONNECTING;
    shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(detail, type, subType, true, state));
  }

  @Test
  public void connectivityOfAFastMobileNetwork() {
    activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE,
        NetworkInfo.State.CONNECTED);
    assertTrue(network.isConnected());
    assertTrue(network.isConnectedMobile());
    assertFalse(network.isConnectedWifi());
    // LTE on a mobile network counts as fast.
    assertTrue(network.isConnectedFast());
  }

  @Test
  public void connectivityBranches() {
    shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    // With no active network every check gives false rather than throwing.
    assertFalse(network.isConnected());
    assertFalse(network.isConnectedWifi());
    assertFalse(network.isConnectedMobile());
    assertFalse(network.isConnectedFast());

    activeNetwork(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.CONNECTING);
    // Wi-Fi that is still connecting does not count as connected.
    assertFalse(network.isConnectedWifi());

    activeNetwork(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.CONNECTED);
    assertTrue(network.isConnectedWifi());
    assertFalse(network.isConnectedMobile());
    // Wi-Fi counts as fast with subtype 0, so its subtype plays no part.
    assertTrue(network.isConnectedFast());

    activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE,
        NetworkInfo.State.CONNECTED);
    // A connected EDGE link is slow while HSPA is fast; NR is also judged not fast, and so is
    // Ethernet, which is neither Wi-Fi nor mobile.
    assertFalse(network.isConnectedFast());
    assertTrue(network.isConnectionFast(ConnectivityManager.TYPE_MOBILE,
        TelephonyManager.NETWORK_TYPE_HSPA));
    assertFalse(network.isConnectionFast(ConnectivityManager.TYPE_MOBILE,
        TelephonyManager.NETWORK_TYPE_NR));
    assertFalse(network.isConnectionFast(ConnectivityManager.TYPE_ETHERNET, 0));
  }

  @Test
  public void networkLabels() {
    shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
    // GetNetworkClass groups the code into a generation, while NetworkType names the code itself.
    assertEquals("4G", network.GetNetworkClass());
    assertEquals("LTE", network.NetworkType());

    shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
    assertEquals("2G", network.GetNetworkClass());
    assertEquals("GPRS", network.NetworkType());
  }

  @Test
  public void aCodeWithNoLabel() {
    // NR has a network type code but no label in NetworkType, so both blocks fall back to Unknown.
    shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
    assertEquals("Unknown", network.GetNetworkClass());
    assertEquals("Unknown", network.NetworkType());

    // 9 matches no PHONE_TYPE constant, and RadioPhoneType throws for it instead of returning
    // Unknown.
    shadowOf(telephony).setPhoneType(9);
    assertThrows(RuntimeException.class, network::RadioPhoneType);
  }

  @Test
  public void radioPhoneType() {
    shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
    assertEquals("CDMA", network.RadioPhoneType());
  }

  @Test
  public void identifiers() {
    shadowOf(telephony).setImei("490154203237518");
    shadowOf(telephony).setSubscriberId("310260000000000");
    // Both blocks return the values set on the shadow unchanged.
    assertEquals("490154203237518", network.IMEI());
    assertEquals("310260000000000", network.GetSubscriberId());
  }

  @Test
  public void noForbiddenPlmnsIsAnEmptyList() {
    // With no forbidden PLMNs set, the block gives an empty YailList.
    assertEquals(YailList.makeEmptyList(), network.GetForbiddenPlmns());
  }

  @Test
  @Config(shadows = ShadowForbiddenPlmns.class)
  public void forbiddenPlmns() {
    // assertEquals calls equals on the Arrays.asList side, which compares element by element with
    // any List, so the block's result must be a List holding the two strings in this order.
    assertEquals(Arrays.asList("31026", "310410"), network.GetForbiddenPlmns());
  }

  @Test
  public void sendDialerSpecialCode() {
    network.SendDialerSpecialCode("4636");
    // Robolectric records every code sent; exactly one entry shows that the block sends once and
    // passes the code unchanged.
    assertEquals(Collections.singletonList("4636"), shadowOf(telephony).getSentDialerSpecialCodes());
  }

  @Test
  public void cellInfoOfOneCell() {
    // One LTE cell built with Robolectric's builders; its RSRP of -95 becomes the dBm at the end
    // of the line.
    shadowOf(telephony).setAllCellInfo(Collections.<CellInfo>singletonList(
        CellInfoLteBuilder.newBuilder()
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").setMnc("260")
                .setTac(7).setCi(12345).setPci(42).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())
            .build()));
    assertEquals("LTE mcc=310 mnc=260 tac=7 ci=12345 pci=42 dbm=-95", network.GetCellInfo());
  }

  @Test
  public void cellInfoOfSeveralCellsOrNone() {
    // Before any setAllCellInfo the block gives an empty string.
    assertEquals("", network.GetCellInfo());

    shadowOf(telephony).setAllCellInfo(Arrays.<CellInfo>asList(
        CellInfoGsmBuilder.newBuilder()
            .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("310").setMnc("410")
                .setLac(100).setCid(2001).build())
            .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-81).build())
            .build(),
        CellInfoNrBuilder.newBuilder()
            .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("310").setMnc("260")
                .setTac(9).setNci(68719476735L).setPci(500).build())
            .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-100).build())
            .build()));
    // Cells come out in list order, joined by one newline. The NR cell id 68719476735 is 2^36 - 1,
    // beyond int, and prints in full because getNci returns a long.
    assertEquals("GSM mcc=310 mnc=410 lac=100 cid=2001 dbm=-81\n"
        + "NR mcc=310 mnc=260 tac=9 nci=68719476735 pci=500 dbm=-100", network.GetCellInfo());
  }
}
