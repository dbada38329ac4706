// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.runtime;

import android.view.View;

/** A component shown on the screen through an Android view. */
public abstract class AndroidViewComponent {
  public abstract View getView();

  public int Width() {
    return getView().getWidth();
  }

  public int Height() {
    return getView().getHeight();
  }
}
