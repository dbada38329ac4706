/*
 * Runs all three extensions end to end on a Robolectric device and prints each block's result
 * instead of asserting it. screen is the factory that the test classes also use: it builds a
 * Screen activity and grants it the permissions named in NetworkType's UsesPermissions annotation.
 * awaitEvent polls the Screen's event list and idles the main looper between polls, because events
 * posted from background work reach the Screen only when that looper runs. run sets up the
 * connectivity and telephony shadows first, then exercises NetworkType, IPAddressTools and ElveRix
 * in turn.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import co.com.ixdetro.NetworkType.NetworkType;
import com.ElveRix.ElveRix;
import com.calsanix.kennicholsandroid.IPAddressTools.IPAddressTools;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.runtime.Canvas;
import com.google.appinventor.components.runtime.TextBox;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Does App Inventor's part for the three extensions: builds a screen on Robolectric's device,
 * creates each extension on it, calls its blocks and prints what they give and what events arrive.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

  /** A screen with the permissions that the extensions declare, as an installed app has them. */
  public static Screen screen() {
    // setup takes the activity through create, start and resume, so it is ready as an app's screen
    // would be.
    Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
    Application app = screen.getApplication();
    // The annotation string is split on commas, so names must be listed with no spaces after the
    // commas; a NetworkType without the annotation makes getAnnotation return null and this line
    // throw.
    shadowOf(app).grantPermissions(
        NetworkType.class.getAnnotation(UsesPermissions.class).permissionNames().split(","));
    return screen;
  }

  /** Idles the main looper until the screen has received the event, for at most ten seconds. */
  public static void awaitEvent(Screen screen, String eventName) throws InterruptedException {
    // On timeout the method returns quietly, and the caller's later checks then fail.
    long end = System.currentTimeMillis() + 10_000;
    // The match is on the name prefix, so an event left in the list from an earlier wait also
    // counts; callers clear the list before waiting a second time.
    while (screen.events.stream().noneMatch(e -> e.startsWith(eventName))
        && System.currentTimeMillis() < end) {
      // Sleeps first so the background work has time to post, then runs whatever it posted.
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
  }

  @Test
  public void run() throws InterruptedException {
    Screen screen = screen();

    // A sample device state: a connected LTE network, an IMEI, a subscriber id and one cell.
    shadowOf(screen.getSystemService(ConnectivityManager.class))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true,
            NetworkInfo.State.CONNECTED));
    // This is the TelephonyManager the extension will read, so the settings made on its shadow
    // below reach it.
    TelephonyManager telephony = screen.getSystemService(TelephonyManager.class);
    shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
    shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
    shadowOf(telephony).setImei("490154203237518");
    shadowOf(telephony).setSubscriberId("310260000000000");
    shadowOf(telephony).setAllCellInfo(Collections.<CellInfo>singletonList(
        CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder.newBuilder()
            .setMcc("310").setMnc("260").setTac(7).setCi(12345).setPci(42).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())
            .build()));

    NetworkType network = new NetworkType(screen);
    System.out.println("NetworkType");
    System.out.println("  isConnected: " + network.isConnected());
    System.out.println("  isConnectedWifi: " + network.isConnectedWifi());
    System.out.println("  isConnectedMobile: " + network.isConnectedMobile());
    System.out.println("  isConnectedFast: " + network.isConnectedFast());
    System.out.println("  GetNetworkClass: " + network.GetNetworkClass());
    System.out.println("  NetworkType: " + network.NetworkType());
    System.out.println("  RadioPhoneType: " + network.RadioPhoneType());
    System.out.println("  IMEI: " + network.IMEI());
    System.out.println("  GetSubscriberId: " + network.GetSubscriberId());
    System.out.println("  GetForbiddenPlmns: " + network.GetForbiddenPlmns());
    // The code goes to Robolectric's record rather than to a real dialer, and the next line prints
    // that record.
    network.SendDialerSpecialCode("4636");
    System.out.println("  SendDialerSpecialCode(4636) reached the device: "
        + shadowOf(telephony).getSentDialerSpecialCodes());
    System.out.println("  GetCellInfo: " + network.GetCellInfo());

    IPAddressTools ip = new IPAddressTools(screen);
    System.out.println("IPAddressTools");
    TextBox box = new TextBox(screen);
    ip.SetIPTextBox(box);
    EditText edit = (EditText) box.getView();
    // The filter refuses the 300, so the printed text stays 192.168.
    edit.setText("192.168.");
    edit.append("300");
    System.out.println("  SetIPTextBox: \"192.168.\" then typing \"300\" leaves \""
        + edit.getText() + "\"");
    System.out.println("  isValidIP(192.168.1.20): " + ip.isValidIP("192.168.1.20"));
    System.out.println("  isValidIP(192.168.1.256): " + ip.isValidIP("192.168.1.256"));
    System.out.println("  isPingable(127.0.0.1): " + ip.isPingable("127.0.0.1"));
    System.out.println("  isPingable(no.such.host.invalid): "
        + ip.isPingable("no.such.host.invalid"));
    // Two loopback pings 0.2 s apart; waiting for completion before printing makes sure the list
    // holds every event.
    ip.StartPing("127.0.0.1", 2, 0.2, false);
    awaitEvent(screen, "PingingCompleted");
    System.out.println("  StartPing(127.0.0.1, 2, 0.2, false) events:");
    for (String event : screen.events) {
      // Indents the lines of a multi-line ping output under their event.
      System.out.println("    " + event.replace("\n", "\n      "));
    }
    // Cleared so that the next awaitEvent is not satisfied by the previous ping's events.
    screen.events.clear();
    ip.StartPing("127.0.0.1", 3, 0.5, false);
    awaitEvent(screen, "PingingOngoing");
    ip.StopPing();
    // Gives the stopped ping more time than three pings would take, then delivers anything it
    // still posted.
    Thread.sleep(2000);
    ShadowLooper.idleMainLooper();
    System.out.println("  StartPing then StopPing, events: " + screen.events.size()
        + ", PingingCompleted among them: "
        + screen.events.stream().anyMatch(e -> e.startsWith("PingingCompleted")));

    ElveRix graph = new ElveRix(screen);
    System.out.println("ElveRix");
    Canvas canvas = new Canvas(screen, 100, 50);
    graph.InitGraph(canvas);
    // The count printed is 100 / Resolution + 1, which gives 11 with the default resolution.
    System.out.println("  InitGraph on a 100x50 canvas, Resolution " + graph.Resolution()
        + ": " + graph.graph_maxPos + " points");
    graph.MaxValue(100);
    for (int value : new int[] {10, 50, 90}) {
      graph.UpdateGraph(value);
    }
    System.out.println("  UpdateGraph 10, 50, 90: ListValues " + graph.ListValues());
    graph.InitGraph(canvas);
    graph.UpdateGraph2(20, Color.RED, 80, Color.BLUE);
    graph.UpdateGraph2(40, Color.RED, 60, Color.BLUE);
    System.out.println("  UpdateGraph2: ListValues " + graph.ListValues() + ", ListValues2 "
        + graph.ListValues2());
  }
}
