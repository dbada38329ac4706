// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** A screen: an Activity that contains its components and receives their events. */
public class Form extends Activity implements ComponentContainer {
  @Override
  public Activity $context() {
    return this;
  }

  @Override
  public Form $form() {
    return this;
  }

  /** Receives an event of one of this screen's components; an app's screen overrides it. */
  public boolean dispatchEvent(Component component, String eventName, Object... args) {
    return false;
  }
}
