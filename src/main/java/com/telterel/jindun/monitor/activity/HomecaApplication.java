/*
 * Application subclass that adds nothing and inherits every Application callback unchanged.
 */
package com.telterel.jindun.monitor.activity;

import android.app.Application;

public class HomecaApplication extends Application {
}
