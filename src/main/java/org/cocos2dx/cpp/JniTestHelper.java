/*
 * Lets native code post integer message codes to the Java side through the Handler stored by init,
 * and declares the native calls Java makes back into the game.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Handler;

/**
 * The bridge between the Java shell and the native game. The native methods are implemented in
 * the library megjb.
 */
public class JniTestHelper {
	public static int SIM_ID;

	private static Handler mHandler;

	public static void init(Activity activity, Handler handler) {
		mHandler = handler;
	}

	/**
	 * Native code calls this, on its own thread, to hand a message code to the handler given to
	 * init.
	 */
	public static void sendMessage(int what) {
		// Throws NullPointerException if init has not run yet, since mHandler starts null.
		mHandler.sendEmptyMessage(what);
	}

	public static native void GetBuy();

	public static native void GeFailure();

	public static native void exitCocos();
}
