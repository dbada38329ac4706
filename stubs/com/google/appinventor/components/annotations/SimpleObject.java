// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class as a component; external ones are extensions. */
@Retention(RetentionPolicy.RUNTIME)
public @interface SimpleObject {
  boolean external() default false;
}
