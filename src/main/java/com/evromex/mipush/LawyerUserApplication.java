/*
 * Application subclass that adds nothing to the platform Application class.
 */
package com.evromex.mipush;

import android.app.Application;

public class LawyerUserApplication extends Application {
}
