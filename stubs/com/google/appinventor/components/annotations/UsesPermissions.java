// Stand-in for App Inventor's runtime, which loads these extensions.
package com.google.appinventor.components.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names the Android permissions a component needs, comma-separated. */
@Retention(RetentionPolicy.RUNTIME)
public @interface UsesPermissions {
  String permissionNames();
}
