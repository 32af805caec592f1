package com.appgo.lib;

import android.app.Application;

/** STAND-IN for the appgo SDK's Application base class. */
public class BaseApplication extends Application {
}
