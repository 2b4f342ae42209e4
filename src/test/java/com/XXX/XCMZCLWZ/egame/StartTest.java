/*
 * Checks that the manifest starts CmgameApplication and that a full AppActivity setup leaves its
 * statics, window flag, volume stream, JniTestHelper handler and GL view configured. It then runs
 * the activity to destruction.
 */
package com.XXX.XCMZCLWZ.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Arrays;

import org.cocos2dx.cpp.JniTestHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The manifest's Application, then AppActivity started and run through its life. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsApplicationAndAppActivity() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CmgameApplication);

		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();

		// All three static fields point at the newest activity once onCreate has run.
		assertSame(activity, AppActivity.d_activity);
		assertSame(activity, AppActivity.instance);
		assertSame(activity, AppActivity.context);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		// Reads JniTestHelper's private handler by reflection, showing that setup called init with
		// the activity's own handler.
		assertSame(activity.mJniHandler, ReflectionHelpers.getStaticField(JniTestHelper.class, "mHandler"));

		Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		// The stub Cocos2dxActivity sets the view from onCreateView as the content, so it is the
		// first child.
		assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		// These are private fields of android.opengl.GLSurfaceView and its chooser, read by name.
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		int[] sizes = { ReflectionHelpers.getField(chooser, "mRedSize"), ReflectionHelpers.getField(chooser, "mGreenSize"),
				ReflectionHelpers.getField(chooser, "mBlueSize"), ReflectionHelpers.getField(chooser, "mDepthSize"),
				ReflectionHelpers.getField(chooser, "mStencilSize") };
		// Red 5, green 6 and blue 5 bits, 16-bit depth and 8-bit stencil, in that order.
		assertEquals("[5, 6, 5, 16, 8]", Arrays.toString(sizes));

		// Checks that pause, stop and destroy run without an engine behind the view.
		controller.pause().stop().destroy();
	}
}
