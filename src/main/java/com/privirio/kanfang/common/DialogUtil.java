/*
 * Holds at most one progress dialog app-wide in a static field; showing one first dismisses any
 * previous dialog, and dismissing again when none is open does nothing.
 */
package com.privirio.kanfang.common;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
	private static ProgressDialog progressDialog = null;
	
	//show a progress dialog, closing any previous one
	public static void showProgressDialog(Context context,
			String title,
			String message) {
		dismissDialog();
		
		progressDialog = ProgressDialog.show(context,
				title,
				message);
	}
	
	//dismiss the dialog
	public static void dismissDialog(){
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
