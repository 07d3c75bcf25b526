/*
 * Builds and returns a new cancelable spinner ProgressDialog with a fixed waiting message; the
 * caller shows and dismisses it.
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class MyDialog {
	
	public static Dialog getDialog(Context cont) {
		ProgressDialog myDialog = new ProgressDialog (cont);
		myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		myDialog.setMessage("请稍候...");
		myDialog.setCancelable(true);
		return myDialog;
	}
}
