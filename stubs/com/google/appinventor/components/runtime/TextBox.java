// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.runtime;

import android.view.View;
import android.widget.EditText;

/** A text box, shown as an EditText. */
public class TextBox extends AndroidViewComponent {
  private final EditText view;

  public TextBox(ComponentContainer container) {
    // Unlike App Inventor's TextBox, this stub never adds itself to the container.
    view = new EditText(container.$context());
  }

  @Override
  public View getView() {
    return view;
  }
}
