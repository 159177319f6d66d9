/*
 * Shows a full-screen, translucent, non-cancelable dialog holding an indeterminate progress
 * spinner, and hides it again. m_bShow guards both calls, so a second show while the dialog is
 * visible does nothing and Dismiss is ignored when nothing is shown.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nterfun.weheroes.R;

public class NIndicator
{
	private Dialog m_Dialog = null;
	private boolean m_bShow = false;
	
	public void show(Context context)
	{
		if(!m_bShow)
		{
			m_bShow = true;
			m_Dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			m_Dialog.setCancelable(false);
			m_Dialog.getWindow().setGravity(Gravity.CENTER);
			// FLAG_NOT_FOCUSABLE keeps input focus away from the dialog while it covers the
			// screen.
			m_Dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	
			ProgressBar progress = new ProgressBar(context);
			progress.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
			progress.setIndeterminate(true);
			progress.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.custom_progressbar));
			
			LinearLayout layout = new LinearLayout(context);
			layout.setGravity(Gravity.CENTER);
			layout.addView(progress);

			// Scale relative to the 1136x640 design resolution
			DisplayMetrics metrics = new DisplayMetrics();
	        GameApp.GetInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        int nRealWidth = metrics.widthPixels;
	        int nRealHeight = metrics.heightPixels;
			float fPerX = nRealWidth / 1136.0f;
			float fPerY = nRealHeight / 640.0f;
			// Takes the larger of the two ratios. On 1920x1080 they are 1.690 and 1.6875, so the
			// 100-pixel spinner is scaled by 1.690.
			float fRate = fPerX;
			if(fPerX < fPerY )
				fRate= fPerY;

			layout.setScaleX(fRate);
			layout.setScaleY(fRate);
			
			m_Dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			m_Dialog.show();
		}
	}
	
	public void Dismiss()
	{
		if(m_bShow)
		{
			m_Dialog.dismiss();
			m_bShow = false;
		}
	}
	
	public boolean IsShowing()
	{
		return m_bShow;
	}
}
