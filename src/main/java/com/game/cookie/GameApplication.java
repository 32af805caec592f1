/*
 * Installs MultiDex once the base context is attached, before the application's other code runs.
 */
package com.game.cookie;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.appgo.lib.BaseApplication;

public class GameApplication extends BaseApplication {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
}
