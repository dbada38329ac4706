// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.runtime;

/** A component of a screen. */
public interface Component {
  /** The screen that receives this component's events. */
  Form getDispatchDelegate();
}
