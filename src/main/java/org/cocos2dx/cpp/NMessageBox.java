package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nterfun.weheroes.R;

public class NMessageBox {
	public static final int e_MessageBox_None = 0;
	public static final int NB_OK = 0;
	public static final int NB_OKCANCEL = 1;
	public static final int NIDOK = 0;
	public static final int NIDCANCEL = 1;

	public void CreateMessageBox(final int eMessageBox, int BtnFlag, String strTitle, String strMessage, String okTitle, String cancelTitle) {

		AlertDialog.Builder Builder1 = new AlertDialog.Builder(GameApp.GetInstance());
		Builder1.setTitle(strTitle);
		Builder1.setMessage(strMessage);
		// Back key cannot dismiss the box, so native code always gets a button callback.
		Builder1.setCancelable(false);
		
		Builder1.setIcon(R.drawable.icon);
		Builder1.setPositiveButton(okTitle,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				NNative.nativeMessageBoxCallback(eMessageBox, NIDOK);
			}
		});
		
		// Only NB_OKCANCEL adds a cancel button; any other flag shows OK alone.
		if(NB_OKCANCEL == BtnFlag)
		{
			Builder1.setNegativeButton(cancelTitle,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					NNative.nativeMessageBoxCallback(eMessageBox, NIDCANCEL);
				}
			});
		}
		
		Builder1.show();
	}
}
