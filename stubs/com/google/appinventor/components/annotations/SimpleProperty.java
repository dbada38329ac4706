// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a getter or setter as a property block. */
@Retention(RetentionPolicy.RUNTIME)
public @interface SimpleProperty {
}
