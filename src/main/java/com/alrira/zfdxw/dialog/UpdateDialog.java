/*
 * Builds a dialog 70% of the screen width wide and as tall as its content, from a layout with a
 * text body and a button row. The button row and its two buttons are exposed as public fields for
 * the caller to configure. These fields stay null until onCreate runs, which Dialog does on first
 * show, so callers must attach listeners after showing. Content text is stored first and applied
 * through the same rule as setContentString.
 */
package com.alrira.zfdxw.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrira.zfdxw.R;

public class UpdateDialog extends AlertDialog{

	public TextView contentTextView;
	public Button button1;
	public Button button2;
	public LinearLayout buttonLinearLayout;
	public Activity activity;
	/**
	 * Tells setContentString whether contentTextView has been found yet.
	 */
	boolean isOnCreated = false;
	public View.OnClickListener onClickListener;
	
	String contentString = "";
	
	public UpdateDialog(Activity context) {
		super(context, R.style.refreshDialog);
		this.activity = context;
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isOnCreated = true;
		this.setContentView(R.layout.dialog_update);
		// 设置宽度为屏宽的70%，高度自适应。  
        final Window window = getWindow();  
        WindowManager m = window .getWindowManager();  
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高  
        int width=(int) (d.getWidth() * 0.7); // 宽度为屏宽的70%  
        window .setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams p =window .getAttributes(); // 获取对话框当前的参数值  
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = width;  
        window .setAttributes(p);     //设置生效  
       
		contentTextView = (TextView) this.findViewById(R.id.contentTextView);
		contentTextView.setText(contentString);
		buttonLinearLayout = (LinearLayout) findViewById(R.id.buttonLinearLayout);
		
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
	}
	
	
	
	/**
	 * 设置对话框内容
	 * @param title
	 */
	public void setContentString(String title){
		contentString = title;
		// Before onCreate the text view is null, so the text is only stored here and onCreate
		// applies it.
		if(this.isOnCreated){
			contentTextView.setText(title);
		}
	}
	
}
