/*
 * Shows a styled dialog whose body is one text view, 70% of the screen width wide and as tall as
 * its content. Text passed to setContentString before the dialog is created is kept in a field and
 * applied once onCreate has inflated the layout.
 */
package com.alrira.zfdxw.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alrira.zfdxw.R;

public class RefreshDialog extends AlertDialog{

	TextView contentTextView;
	
	public Activity activity;
	
	/**
	 * The text view exists only after onCreate, so until this is true setContentString can only
	 * store the text.
	 */
	boolean isOnCreated = false;
	
	String contentString = "";
	
	public RefreshDialog(Activity context) {
		super(context, R.style.refreshDialog);
		this.activity = context;
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isOnCreated = true;
		this.setContentView(R.layout.dialog_refresh);
		// 设置宽度为屏宽的70%，高度自适应。  
        final Window window = getWindow();  
        WindowManager m = window .getWindowManager();  
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高  
        // Example: a 1080-pixel-wide display gives 756 pixels; the cast drops any fraction.
        int width=(int) (d.getWidth() * 0.7); // 宽度为屏宽的70%  
        window .setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams p =window .getAttributes(); // 获取对话框当前的参数值  
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = width;  
        window .setAttributes(p);     //设置生效  
       
		contentTextView = (TextView) this.findViewById(R.id.contentTextView);
		contentTextView.setText(contentString);
	}
	
	
	
	/**
	 * 设置对话框内容
	 * @param title
	 */
	public void setContentString(String title){
		contentString = title;
		if(this.isOnCreated){
			contentTextView.setText(title);
			
		}
	}
	
}
