// Stand-in for the cocos2d-x engine's activity (the engine is not served): it only puts the view
// from onCreateView() on screen and keeps the activity for getContext().
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		// cocos2d-x instead sets a FrameLayout that holds this view.
		setContentView(onCreateView());
	}
}
