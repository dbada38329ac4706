// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.common;

/** The palette drawer a component is listed in. */
public enum ComponentCategory {
  EXTENSION
}
