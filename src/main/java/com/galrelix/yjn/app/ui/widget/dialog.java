/*
 * Presents a full-width bottom sheet of text options taken from a string array and reports the
 * tapped option to an OnCustomDialogListener. The constructor builds the view at once, so the
 * array is fixed there. The listener is set afterwards through setcustomlistener and must be in
 * place before any option is tapped. The ok and no buttons only dismiss.
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelix.yjn.app.R;

public class dialog extends Dialog {
        	private Button ok;
        	private TextView mantext,womantext,womantext1,dialogyanjiu;
        	private TextView title;
        	private View view;
        	private Context context;
    		/**
    		 * Needs at least three entries. Indexes 0 and 1 are always shown, and index 2 goes to
    		 * womantext1 when there are more than three entries, otherwise to dialogyanjiu.
    		 * Entries from index 3 on are not read.
    		 */
    		private String[] strings;
    		/**
    		 * Never assigned here, so it is null when getView calls setTitle and the title starts
    		 * hidden.
    		 */
    		private String titlename;
    		private OnCustomDialogListener  customDialogListener;
    		public void setcustomlistener(OnCustomDialogListener customDialogListener){
    			this.customDialogListener =customDialogListener;
    		}
    		private Button no;
    		private LinearLayout liner_view;
    		public dialog(Context context, String[] strings) {
    			super(context, R.style.CustomProgressDialog);
    			this.context = context;
    			this.strings = strings;
    			setContentView(getView());
    		}
    		
    		/**
    		 * 设置Title内容
    		 * @param titleName
    		 */
    		public void setTitle(String titleName) {
    			// Overloads Dialog.setTitle(CharSequence), so a String argument resolves here and
    			// changes the layout's title view, not the window title. Empty or null input hides
    			// the view.
    			if (TextUtils.isEmpty(titleName)){
    				title.setVisibility(View.GONE);
    			} else {
    				title.setText(titleName);
    				title.setVisibility(View.VISIBLE);
    			}
    		}
    		
    		View getView() {
    			view = LayoutInflater.from(context).inflate(R.layout.perfec_dialog, null);
    			title = (TextView) view.findViewById(R.id.dialogtitle);
    			ok    = (Button)   view.findViewById(R.id.dialogok);
    			no = (Button) view.findViewById(R.id.dialogno);
    			mantext = (TextView) view.findViewById(R.id.dialogman);
    			womantext = (TextView)view.findViewById(R.id.dialogwoman);
    			womantext1 = (TextView)view.findViewById(R.id.dialogwoman1);
    			liner_view =(LinearLayout)view.findViewById(R.id.liner_view);
    			dialogyanjiu = (TextView) view.findViewById(R.id.dialogyanjiu);
    			mantext.setText(strings[0]);
    			womantext.setText(strings[1]);
    			// With four entries, for example, womantext1 shows strings[2] and becomes visible
    			// while dialogyanjiu keeps its layout text. With exactly three entries,
    			// dialogyanjiu shows strings[2].
    			if (strings.length>3) {
    				womantext1.setText(strings[2]);
    				womantext1.setVisibility(View.VISIBLE);
				}else {
	    			dialogyanjiu.setText(strings[2]);
				}
    			mantext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Calls back before dismissing, so the listener runs while the dialog is
						// still up.
						customDialogListener.back(strings[0]);
						dismiss();
					}
				});
    			womantext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialogListener.back(strings[1]);
						dismiss();
					}
				});
    			// Same split as above, so only the view holding strings[2] gets a click handler.
    			if (strings.length>3) {
    				womantext1.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						customDialogListener.back(strings[2]);
    						dismiss();
    					}
    				});
				}else {
					dialogyanjiu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							customDialogListener.back(strings[2]);
							dismiss();
						}
					});
				}
    			
    	    	ok.setOnClickListener(new View.OnClickListener() {
    	    		
    				@Override
    				public void onClick(View v) {
    					dismiss();
    				}
    			});
    	    	no.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					dismiss();
    				}
    			});
    			Window mWindow = getWindow();
    			WindowManager.LayoutParams lp = mWindow.getAttributes();
    			// Full screen width from getScreenWidth, which casts the context to Activity.
    			lp.width = getScreenWidth(context);

    			mWindow.setGravity(Gravity.BOTTOM);
    			mWindow.setWindowAnimations(R.style.dialogAnim);
    			mWindow.setAttributes(lp);
    			setTitle(titlename);
    			return view;
    		}
    		/**
    		 * 获取屏幕的宽度
    		 * @param context
    		 * @return
    		 */
    		public int getScreenWidth(Context context) {
    			// Reads the default display's metrics, so the result is that display's pixel
    			// width; the context must be an Activity.
    			final DisplayMetrics dm = new DisplayMetrics();
    			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    			return dm.widthPixels;
    		}
    		@Override
    		public void show() {
    			super.show();    			
    			WindowManager.LayoutParams lp = getWindow().getAttributes();
    			// Recomputed at show time so the sheet matches the current display width.
    			lp.width = getScreenWidth(context);
    			getWindow().setAttributes(lp);
    		}
           public  interface  OnCustomDialogListener {  
               public void back(String name);  
           } 
           /**
            * Only reveals liner_view; nothing here hides it again.
            */
           public void showlinerview(){
        	   liner_view.setVisibility(View.VISIBLE);
           }
           
    }
