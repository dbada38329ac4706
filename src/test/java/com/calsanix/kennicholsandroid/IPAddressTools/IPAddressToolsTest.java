/*
 * Robolectric tests of IPAddressTools: a filter that keeps a TextBox limited to a dotted IPv4
 * address or a prefix of one, the address and reachability checks, and the ping blocks that report
 * through events. setUp attaches the filter to a fresh TextBox and keeps its EditText. The ping
 * helper starts a ping, idles the main looper until PingingCompleted arrives and returns every
 * event the screen recorded. The pings are real pings to the loopback address, so these tests take
 * up to seconds each.
 */
package com.calsanix.kennicholsandroid.IPAddressTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.EditText;

import com.google.appinventor.components.runtime.TextBox;

import example.Screen;
import example.StartExample;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Pings 127.0.0.1 only; a failure uses a name that can't resolve. */
@RunWith(RobolectricTestRunner.class)
public class IPAddressToolsTest {

  private Screen screen;
  private IPAddressTools ip;
  private EditText edit;

  @Before
  public void setUp() {
    screen = StartExample.screen();
    ip = new IPAddressTools(screen);
    TextBox box = new TextBox(screen);
    ip.SetIPTextBox(box);
    edit = (EditText) box.getView();
  }

  @Test
  public void ipTextBoxTakesOnlyAnAddress() {
    edit.setText("192.168.1.20");
    assertEquals("192.168.1.20", edit.getText().toString());
    edit.setText("192.168.1.x");
    // A change that would make the text invalid is dropped whole, which leaves the field empty
    // here.
    assertEquals("", edit.getText().toString());
    // The filter also sets a numeric input type that allows a decimal point.
    assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
        edit.getInputType());
  }

  @Test
  public void ipTextBoxFilter() {
    // A partial address that ends in a dot is accepted, so an address can be typed octet by octet.
    edit.setText("192.168.");
    assertEquals("192.168.", edit.getText().toString());
    // 256 is larger than an octet can be, so the append is refused and the text stays as before.
    edit.append("256");
    assertEquals("192.168.", edit.getText().toString());
    edit.append("1.2");
    assertEquals("192.168.1.2", edit.getText().toString());
    // A fifth octet is refused.
    edit.append(".3");
    assertEquals("192.168.1.2", edit.getText().toString());
    // Inserting 1 at the front would turn 192 into 1192, so it is refused as well; the filter
    // judges the whole resulting text, not only the typed characters.
    edit.getText().insert(0, "1");
    assertEquals("192.168.1.2", edit.getText().toString());
    // Deleting the first dot goes through and leaves 192168.1.2, so deletions pass even when the
    // result is no address.
    edit.getText().delete(3, 4);
    assertEquals("192168.1.2", edit.getText().toString());
  }

  @Test
  public void isValidIP() {
    assertTrue(ip.isValidIP("192.168.1.255"));
    assertFalse(ip.isValidIP("192.168.1.256"));
    // Three octets do not make an address.
    assertFalse(ip.isValidIP("192.168.1"));
  }

  @Test
  public void isPingable() {
    assertTrue(ip.isPingable("127.0.0.1"));
    // A name under .invalid never resolves, so this result does not depend on the network.
    assertFalse(ip.isPingable("no.such.host.invalid"));
  }

  private List<String> ping(String address, int count, double interval, boolean recordRoute)
      throws InterruptedException {
    ip.StartPing(address, count, interval, recordRoute);
    // Events reach the screen only when the main looper runs, so the helper waits until completion
    // or the ten-second limit.
    StartExample.awaitEvent(screen, "PingingCompleted");
    return screen.events;
  }

  @Test
  public void startPingReportsItsOutputThenCompletes() throws InterruptedException {
    List<String> events = ping("127.0.0.1", 2, 0.2, true);
    // Completion is the last event and carries no arguments; the ping output, from the PING header
    // to the packet summary, arrives in the PingingOngoing event just before it.
    assertEquals("PingingCompleted[]", events.get(events.size() - 1));
    String output = events.get(events.size() - 2);
    assertTrue(output, output.startsWith("PingingOngoing[PING 127.0.0.1"));
    assertTrue(output, output.contains("2 packets transmitted, 2 received"));
    // Two packets 0.2 s apart, not the default second.
    assertTrue(output, output.matches("(?s).*time [2-9]\\d\\dms.*"));
    // With recordRoute true the output holds the route record.
    assertTrue(output, output.contains("RR:"));
  }

  @Test
  public void startPingWithoutRecordRouteOrAnAddress() throws InterruptedException {
    // Without recordRoute no RR: appears; the first event holds the output.
    assertFalse(ping("127.0.0.1", 1, 0.2, false).get(0).contains("RR:"));
    screen.events.clear();
    // An unresolvable host gives no output event, only the completion.
    assertEquals(Arrays.asList("PingingCompleted[]"), ping("no.such.host.invalid", 1, 1, false));
  }

  @Test
  public void stopPingCancels() throws InterruptedException {
    // Three pings 0.5 s apart; stopping after the first output must also stop the completion
    // event.
    ip.StartPing("127.0.0.1", 3, 0.5, false);
    StartExample.awaitEvent(screen, "PingingOngoing");
    ip.StopPing();
    // Longer than the whole ping would take.
    Thread.sleep(2000);
    // Idling delivers anything posted to the main looper during the sleep, so a late completion
    // event would show up here.
    ShadowLooper.idleMainLooper();
    assertFalse(screen.events.contains("PingingCompleted[]"));
  }
}
