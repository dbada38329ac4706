// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class as a component of the designer. */
@Retention(RetentionPolicy.RUNTIME)
public @interface DesignerComponent {
  ComponentCategory category();
  String description();
  String iconName();
  boolean nonVisible();
  int version();
}
