/*
 * Records every event dispatched to it as its name followed by its bracketed arguments, for
 * example PingingCompleted[] for none, so tests can search the list in arrival order.
 */
package example;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An app's screen, as App Inventor makes it from blocks: it keeps the events that reach it. */
public class Screen extends Form {
  public final List<String> events = new ArrayList<>();

  @Override
  public boolean dispatchEvent(Component component, String eventName, Object... args) {
    events.add(eventName + Arrays.toString(args));
    return true;
  }
}
