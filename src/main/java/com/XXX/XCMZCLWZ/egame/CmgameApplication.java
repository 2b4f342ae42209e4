/*
 * Loads the native megjb library when the application process is created.
 */
package com.XXX.XCMZCLWZ.egame;

import android.app.Application;

public class CmgameApplication extends Application {
	public CmgameApplication() {

	}

	@Override
	public void onCreate() {
		System.loadLibrary("megjb");

	}
}
