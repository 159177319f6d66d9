/*
 * Launches the game activity under Robolectric and checks in one test what start-up leaves behind:
 * the native callbacks in order, three views in the content layout with the GL view first, the
 * keep-screen-on flag, the billing service binding held by the in-app object, and Unity Ads set
 * up.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	@Test
	public void startUpTellsNativeAndLaysOutTheScreen() {
		GameApp game = Device.launch(null, null);

		// The list must match exactly and in order, so a native callback added, dropped or
		// reordered at start-up fails here.
		assertEquals(Arrays.asList("nativeMarblesCallback(2, US, 0)", "nativeMarblesCallback(6, kr;15;robolectric, 0)",
				"nativeMarblesCallback(5, 5e1f00d2a9c3b7e4, 0)"), Device.nativeLog());
		ViewGroup content = game.findViewById(android.R.id.content);
		assertEquals(3, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof FrameLayout);
		assertTrue(content.getChildAt(2) instanceof FrameLayout);
		assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertSame(GameApp.GetInApp().mServiceConn, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0));
		// The stub's setZone returns true only after UnityAds.init, so this proves init ran during
		// start-up.
		assertTrue(com.unity3d.ads.android.UnityAds.setZone("any"));
		// The receiver is registered: a posted message reaches GameApp.
		NNative.CopyString2ClipBoard("posted");
		Device.idle(game);
		assertEquals("posted", game.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
	}
}
