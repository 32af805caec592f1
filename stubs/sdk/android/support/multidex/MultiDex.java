package android.support.multidex;

import android.content.Context;

/** STAND-IN for the support MultiDex library: on API 21 and later there is nothing to install. */
public class MultiDex {
	public static void install(Context context) {
	}
}
