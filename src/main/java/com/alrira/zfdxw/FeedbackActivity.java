/*
 * Collects a feedback message and a contact string, each capped by a watcher (500 and 100
 * characters) with a live counter. sendFeedback requires both fields to be non-empty. It then puts
 * them in a parameter map with the IMEI, package name, model, brand and version code and posts the
 * map to the feedback endpoint. The request listener shows the lazily made RefreshDialog from
 * onStart to onEnd and finishes the screen on success. A "flag" extra only changes the content
 * hint to a wish prompt. Back, from the key or the back button, finishes with a slide-out
 * animation.
 */
package com.alrira.zfdxw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alrira.zfdxw.config.UrlConfig;
import com.alrira.zfdxw.dialog.RefreshDialog;
import com.syrolio.frame.network.CommonNetResponseListener;
import com.syrolio.frame.network.NetWork;
import com.syrolio.frame.network.Response;

import java.util.HashMap;

public class FeedbackActivity extends Activity {
	EditText contactEditText;
	EditText contentEditText;
	TextView contentCountTextView;
	TextView contactCountTextView;

	RefreshDialog refreshDialog;

	String contact;
	String content;

	String imei;
	String packageName;
	String model;
	String brand;
	String versionCode;

	HashMap<String, String> postData = new HashMap<String, String>();

	/**
	 * Set from the "flag" extra when it is present; otherwise it stays 0.
	 */
	int flag = 0;

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feedback);
		contentCountTextView = (TextView) findViewById(R.id.contentCountTextView);
		contactCountTextView = (TextView) findViewById(R.id.contactCountTextView);
		contactEditText = (EditText) findViewById(R.id.contactEditText);
		contentEditText = (EditText) findViewById(R.id.contentEditText);

		contactEditText.addTextChangedListener(new TextWatcher() {
			// Holds the text as it was before each edit, so an edit that pushes the length past
			// 100 can be undone.
			String beforeTextString = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: pasting 30 characters into 80 gives 110, so the 80-character text is
				// put back; that setText runs this watcher again with length 80, which updates the
				// counter to 80/100.
				if (s.toString().length() > 100) {
					contactEditText.setText(beforeTextString);
				} else {
					contactCountTextView.setText(s.toString().length()
							+ "/100");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				beforeTextString = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		contentEditText.addTextChangedListener(new TextWatcher() {
			String beforeTextString = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same undo rule as the contact field, with a 500-character limit.
				if (s.toString().length() > 500) {
					contentEditText.setText(beforeTextString);
				} else {
					contentCountTextView.setText(s.toString().length()
							+ "/500");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				beforeTextString = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		Intent intent = getIntent();
		if (intent.hasExtra("flag")) {
			flag = intent.getIntExtra("flag", 0);
			contentEditText.setHint("许下一个愿望，告诉我们你想要什么类型的短信");
		}

	}

	public void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finishWithAnim();
			break;
		case R.id.sendButton:
			sendFeedback();
			break;
		}
	}

	public void sendFeedback() {
		content = contentEditText.getText().toString();
		contact = contactEditText.getText().toString();

		// Content is checked before contact, so with both empty only the content message is shown.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contact)) {
			Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
		} else {
			TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Devices without a phone radio can return null here; the value goes into the map as
			// it is.
			imei = mTm.getDeviceId();
			packageName = getPackageName();
			model = Build.MODEL;
			brand = Build.BRAND;
			// If the package lookup fails, versionCode keeps its earlier value, which is null on
			// the first send.
			try {
				versionCode = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode
						+ "";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("content", content);
			params.put("contact", contact);
			params.put("package_name", packageName);
			params.put("imei", imei);
			params.put("model", model);
			params.put("brand", brand);
			params.put("version_code", versionCode);

			// Only the success callback leaves the screen; no failure callback is overridden, so
			// any other outcome keeps the screen and the entered text.
			NetWork.post(UrlConfig.getV2URL("feedback"), params,
					new CommonNetResponseListener() {

						@Override
						public void onStart() {
							super.onStart();
							getRefreshDialog("正在发送...");
							refreshDialog.show();
						}

						@Override
						public void onEnd() {
							super.onEnd();
							refreshDialog.dismiss();
						}

						@Override
						public void onSuccess(Response rsp) {
							super.onSuccess(rsp);
							Toast.makeText(FeedbackActivity.this, "成功送达",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					});
		}
	}

	/**
	 * Creates the dialog on first use and afterwards only updates its message, so repeated sends
	 * reuse one dialog.
	 */
	public void getRefreshDialog(String contentString) {
		if (refreshDialog == null) {
			refreshDialog = new RefreshDialog(FeedbackActivity.this);
		}
		refreshDialog.setContentString(contentString);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishWithAnim();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void finishWithAnim() {
		finish();
		overridePendingTransition(R.anim.stand, R.anim.right_out);
	}
}
