/*
 * Shows the app name and the build's version name. The back button and the back key both close the
 * screen through finishWithAnim, which finishes and then applies the stand and right_out
 * animations.
 */
package com.alrira.zfdxw;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView versionTextView = (TextView) findViewById(R.id.versionTextView);
		versionTextView.setText(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
	}

	public void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finishWithAnim();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishWithAnim();
			// Returning true consumes the key, so the default handling does not also close the
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void finishWithAnim() {
		finish();
		overridePendingTransition(R.anim.stand, R.anim.right_out);
	}
}
