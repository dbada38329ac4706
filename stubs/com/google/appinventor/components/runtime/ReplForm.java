// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.runtime;

/** The screen of the live companion. */
public class ReplForm extends Form {
}
