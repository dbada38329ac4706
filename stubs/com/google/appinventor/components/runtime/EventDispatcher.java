// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.runtime;

/** Hands a component's events to its screen. */
public final class EventDispatcher {
  private EventDispatcher() {
  }

  public static boolean dispatchEvent(Component component, String eventName, Object... args) {
    return component.getDispatchDelegate().dispatchEvent(component, eventName, args);
  }
}
