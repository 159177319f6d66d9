/*
 * Shows a non-cancelable alert built from the given title, message and button labels. Each button
 * press is reported to native code through NNative.nativeMessageBoxCallback, tagged with the
 * caller's eMessageBox id.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nterfun.weheroes.R;

public class NMessageBox {
	public static final int e_MessageBox_None = 0;
	/**
	 * NB_ values choose which buttons appear. NID values are the button index sent back: 0 for OK,
	 * 1 for cancel.
	 */
	public static final int NB_OK = 0;
	public static final int NB_OKCANCEL = 1;
	public static final int NIDOK = 0;
	public static final int NIDCANCEL = 1;

	public void CreateMessageBox(final int eMessageBox, int BtnFlag, String strTitle, String strMessage, String okTitle, String cancelTitle) {

		AlertDialog.Builder builder = new AlertDialog.Builder(GameApp.GetInstance());
		builder.setTitle(strTitle);
		builder.setMessage(strMessage);
		// The back key and outside touches cannot close the dialog, so the user has to press a
		// button, and every button reports back to native code.
		builder.setCancelable(false);
		
		builder.setIcon(R.drawable.icon);
		builder.setPositiveButton(okTitle,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				NNative.nativeMessageBoxCallback(eMessageBox, NIDOK);
			}
		});
		
		// Only NB_OKCANCEL adds a cancel button; any other flag shows OK alone.
		if(NB_OKCANCEL == BtnFlag)
		{
			builder.setNegativeButton(cancelTitle,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					NNative.nativeMessageBoxCallback(eMessageBox, NIDCANCEL);
				}
			});
		}
		
		builder.show();
	}
}
