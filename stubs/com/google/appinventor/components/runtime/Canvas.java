// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

/** A drawing surface: a Bitmap of the given size, shown in an ImageView. */
public class Canvas extends AndroidViewComponent {
  private final ImageView view;
  private final Bitmap bitmap;
  private final android.graphics.Canvas drawing;
  private final Paint paint = new Paint(0);

  /**
   * This stub takes a fixed bitmap size, unlike App Inventor's Canvas, whose constructor takes
   * only its container.
   */
  public Canvas(ComponentContainer container, int width, int height) {
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    drawing = new android.graphics.Canvas(bitmap);
    view = new ImageView(container.$context());
    view.setImageBitmap(bitmap);
    view.layout(0, 0, width, height);
  }

  @Override
  public View getView() {
    return view;
  }

  public void Clear() {
    bitmap.eraseColor(Color.TRANSPARENT);
    view.invalidate();
  }

  /** The colour, as ARGB, of what is drawn from now on. */
  public void PaintColor(int argb) {
    paint.setColor(argb);
  }

  public void DrawLine(int x1, int y1, int x2, int y2) {
    drawing.drawLine(x1, y1, x2, y2, paint);
    view.invalidate();
  }
}
