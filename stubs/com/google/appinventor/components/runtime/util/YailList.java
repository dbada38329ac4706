// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.runtime.util;

import java.util.ArrayList;
import java.util.Arrays;

/** The list type of the blocks. */
public class YailList extends ArrayList<Object> {
  public static YailList makeEmptyList() {
    return new YailList();
  }

  /**
   * Unlike App Inventor's YailList, which is a Kawa list, this stub holds items in an ArrayList.
   */
  public static YailList makeList(Object[] objects) {
    YailList list = new YailList();
    list.addAll(Arrays.asList(objects));
    return list;
  }
}
