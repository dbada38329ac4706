/*
 * Robolectric tests of the ElveRix graph extension that draw on a real 100 x 50 pixel Canvas and
 * read the pixels back. setUp fixes the value range at 0 to 100 before InitGraph. pixel reads the
 * bitmap behind the canvas's ImageView, and update feeds values one at a time through UpdateGraph.
 * Each test checks both the stored values, through ListValues, and where the lines land.
 */
package com.ElveRix;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.appinventor.components.runtime.Canvas;

import example.Screen;
import example.StartExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics makes drawLine really change the bitmap's pixels, which every pixel check
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElveRixTest {

  private Canvas canvas;
  private ElveRix graph;

  /** A 100 x 50 canvas for values from 0 to 100: each value is drawn at y = 50 - value / 2. */
  @Before
  public void setUp() {
    Screen screen = StartExample.screen();
    canvas = new Canvas(screen, 100, 50);
    graph = new ElveRix(screen);
    graph.MaxValue(100);
    graph.InitGraph(canvas);
  }

  private int pixel(int x, int y) {
    // Reads the live Bitmap that the canvas shows, so it sees every line drawn so far; a pixel
    // that no line touched is TRANSPARENT.
    return ((BitmapDrawable) ((ImageView) canvas.getView()).getDrawable()).getBitmap()
        .getPixel(x, y);
  }

  private void update(int... values) {
    for (int value : values) {
      graph.UpdateGraph(value);
    }
  }

  @Test
  public void pointsFollowWidthAndResolution() {
    // 11 = 100 / 10 + 1 with the default resolution, and after Resolution(20) and a new InitGraph
    // it is 6 = 100 / 20 + 1.
    assertEquals(11, graph.graph_maxPos);
    graph.Resolution(20);
    graph.InitGraph(canvas);
    assertEquals(6, graph.graph_maxPos);
  }

  @Test
  public void updateGraphDrawsScaledValues() {
    // 40 maps to y = 30 and 80 to y = 10, with points 10 pixels apart, so the flat 40 segment
    // covers (5, 30) and the flat 80 segment covers (25, 10); nothing lies past x = 30.
    update(40, 40, 80, 80);
    // ListValues prints all 11 slots, with unfilled ones as 0.
    assertEquals("[40, 40, 80, 80, 0, 0, 0, 0, 0, 0, 0]", graph.ListValues());
    assertEquals(Color.BLACK, pixel(5, 30));
    assertEquals(Color.BLACK, pixel(25, 10));
    assertEquals(Color.TRANSPARENT, pixel(5, 10));
    assertEquals(Color.TRANSPARENT, pixel(35, 10));
  }

  @Test
  public void updateGraph2DrawsTwoSeriesInTheirColours() {
    graph.UpdateGraph2(20, Color.RED, 80, Color.BLUE);
    graph.UpdateGraph2(20, Color.RED, 80, Color.BLUE);
    assertEquals("[20, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0]", graph.ListValues());
    assertEquals("[80, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0]", graph.ListValues2());
    // 20 lands at y = 40 in red and 80 at y = 10 in blue, each series in its own colour.
    assertEquals(Color.RED, pixel(5, 40));
    assertEquals(Color.BLUE, pixel(5, 10));
  }

  @Test
  public void continuousScrollsTheOldestValueOut() {
    // Eleven values fill all 11 points; the last segment rises from (90, 40) to (100, 10) and
    // passes (95, 25), so (95, 10) is still empty.
    update(0, 20, 20, 20, 20, 20, 20, 20, 20, 20, 80);
    assertEquals(Color.TRANSPARENT, pixel(95, 10));
    // The twelfth value drops the leading 0 and appends 80 at the end, as the list below shows.
    update(80);
    assertEquals("[20, 20, 20, 20, 20, 20, 20, 20, 20, 80, 80]", graph.ListValues());
    // The canvas is full: the newest segment stands at the right edge.
    assertEquals(Color.BLACK, pixel(95, 10));
  }

  @Test
  public void blockModeStartsAgainAtTheLeftEdge() {
    // In block mode, once all 11 slots are full the next value overwrites slot 0 instead of
    // shifting, so 80 appears first in the list.
    graph.Continuous(false);
    update(0, 20, 20, 20, 20, 20, 20, 20, 20, 20, 80, 80);
    assertEquals("[80, 20, 20, 20, 20, 20, 20, 20, 20, 20, 80]", graph.ListValues());
    assertEquals(Color.TRANSPARENT, pixel(85, 25));
    assertEquals(Color.TRANSPARENT, pixel(95, 10));
    // The next value goes into slot 1, so the 80s in slots 0 and 1 draw a flat line at y = 10 from
    // x = 0 to 10.
    update(80);
    assertEquals(Color.BLACK, pixel(5, 10));
  }

  @Test
  public void scalingAndTheFullCanvasOfTwoSeries() {
    // mapValue scales linearly from one range to the other: 500 of 0..1000 onto 0..150 gives 75. A
    // value below the input range maps below the output range, 50 giving -25 rather than being
    // clamped.
    assertEquals(75, graph.mapValue(500, 0, 1000, 0, 150));
    assertEquals(25, graph.mapValue(150, 100, 200, 0, 50));
    assertEquals(-25, graph.mapValue(50, 100, 200, 0, 50));

    // Twelve pairs go into 11 slots, so continuous mode drops the first pair and the lists start
    // at 1 and 99.
    for (int i = 0; i <= 11; i++) {
      graph.UpdateGraph2(i, Color.RED, 100 - i, Color.BLUE);
    }
    assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11]", graph.ListValues());
    assertEquals("[99, 98, 97, 96, 95, 94, 93, 92, 91, 90, 89]", graph.ListValues2());
  }
}
