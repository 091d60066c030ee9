/*
 * Application subclass with no members, so it adds nothing to the default behaviour.
 */
package com.valbelor;

import android.app.Application;

public class AppController extends Application {
}
