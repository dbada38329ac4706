/*
 * Forwards each call straight to the Canvas it is given and keeps no state of its own; the colour
 * set through paintColor stays on that Canvas and applies to every later drawLine on it.
 */
package com.ElveRix;

import android.content.Context;

import com.google.appinventor.components.runtime.Canvas;

/**
 * Drawing helper of ElveRix: clears its Canvas, sets the paint colour and draws line segments.
 */
public class CanvasDrawer {

  public CanvasDrawer(Context context) {
  }

  /** Erases the canvas. */
  public static void clear(Canvas canvas) {
    canvas.Clear();
  }

  /** Sets the colour, as ARGB, of the lines drawn after it. */
  public static void paintColor(Canvas canvas, int color) {
    canvas.PaintColor(color);
  }

  /** Draws one line from (x0, y0) to (x1, y1). */
  public static void drawLine(Canvas canvas, int x0, int y0, int x1, int y1) {
    canvas.DrawLine(x0, y0, x1, y1);
  }
}
