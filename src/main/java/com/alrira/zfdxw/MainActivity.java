/*
 * Hosts four bottom tabs (home, category, my, more), each a lazily created fragment. Switching
 * tabs hides every visible fragment in the content frame and shows the chosen one. onCreate adds
 * the home fragment, attaches a banner ad and starts a silent update check; the same check run
 * from the update row also shows a progress dialog and a toast. UpdateCommonNetResponseListener
 * handles the update result and opens an UpdateDialog, whose buttons
 * UpdateDialogButtonClickListener handles; the two share the updateDialog field. The back key
 * opens a confirm-exit dialog instead of closing the screen.
 */
package com.alrira.zfdxw;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.alrira.zfdxw.bean.Update;
import com.alrira.zfdxw.config.UrlConfig;
import com.alrira.zfdxw.dialog.RefreshDialog;
import com.alrira.zfdxw.dialog.UpdateDialog;
import com.alrira.zfdxw.fragment.CategoryFragment;
import com.alrira.zfdxw.fragment.MainFragment;
import com.alrira.zfdxw.fragment.MoreFragment;
import com.alrira.zfdxw.fragment.MyFragment;
import com.syrolio.frame.application.BaseApplication;
import com.syrolio.frame.network.CommonNetResponseListener;
import com.syrolio.frame.network.NetWork;
import com.syrolio.frame.network.Response;

import java.util.List;

public class MainActivity extends FragmentActivity {
	MainFragment mainFragment;
	MoreFragment moreFragment;
	MyFragment myFragment;
	CategoryFragment categoryFragment;

	UpdateDialog updateDialog;
	/**
	 * A separate dialog reused for the exit prompt, so it never takes over the updateDialog field.
	 */
	UpdateDialog returnDialog;

	RefreshDialog refreshDialog;

	/**
	 * Used only to delay finish after the exit dialog closes.
	 */
	static Handler handler = new Handler();

	/**
	 * Tab index: 0 home, 1 category, 2 my, 3 more.
	 */
	int pagePosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tabs' fragments are made anew below, so none is restored from the saved state.
		super.onCreate(null);
		setContentView(R.layout.activity_main);

		RadioButton buttonHomepage = (RadioButton) findViewById(R.id.buttonHomepage);

		// Checked in code to match the home fragment added below.
		buttonHomepage.setChecked(true);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		// The fragment is added through getMainFragment, so the cached instance is the one
		// showFragment later hides and shows.
		tx.add(R.id.contentFrameLayout, getMainFragment());
		tx.commit();

		// 加载广告
		LinearLayout adLinearLayout = (LinearLayout) findViewById(R.id.adLinearLayout);
		String adPlaceID = "YOUR_MAIN_AD_PLACE_ID";
		AdView adView = new AdView(this, adPlaceID);
		adLinearLayout.addView(adView);

		// Created before the first update request so the listener can show and dismiss it.
		refreshDialog = new RefreshDialog(this);

		// The start-up check passes false and false: no progress dialog and no "latest version"
		// toast, so the user sees something only when an update exists.
		NetWork.get(UrlConfig.getV2URL("update"),
				new TypeToken<Response<Update>>() {
				}, new UpdateCommonNetResponseListener(false, false));

	}

	/**
	 * Each getter makes its fragment on the first call and then returns that same instance, so a
	 * tab's fragment survives being hidden.
	 */
	public MainFragment getMainFragment() {
		if (mainFragment == null) {
			mainFragment = new MainFragment();
		}
		return mainFragment;
	}

	public MoreFragment getMoreFragment() {
		if (moreFragment == null) {
			moreFragment = new MoreFragment();
		}
		return moreFragment;
	}

	public MyFragment getMyFragment() {
		if (myFragment == null) {
			myFragment = new MyFragment();
		}
		return myFragment;
	}

	public CategoryFragment getCategoryFragment() {
		if (categoryFragment == null) {
			categoryFragment = new CategoryFragment();
		}
		return categoryFragment;
	}

	public void onRadioButtonClicked(View v) {
		switch (v.getId()) {
		case R.id.buttonHomepage:
			showFragment(getMainFragment());
			pagePosition = 0;
			break;
		case R.id.buttonCategory:
			showFragment(getCategoryFragment());
			pagePosition = 1;
			break;
		case R.id.buttonMy:
			showFragment(getMyFragment());
			pagePosition = 2;
			break;
		case R.id.buttonMore:
			showFragment(getMoreFragment());
			pagePosition = 3;
			break;
		}
	}

	/**
	 * Example: going from home to category hides the home fragment, adds the category fragment on
	 * its first visit only, then shows it, all in one transaction.
	 */
	public void showFragment(Fragment f) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();

		List<Fragment> allFragments = fm.getFragments();
		for (Fragment currFragment : allFragments) {
			if (!currFragment.isHidden()) {
				tx.hide(currFragment);
			}
		}

		// The isAdded guard keeps the same fragment from being added twice, which the
		// FragmentManager would reject with an exception.
		if (!f.isAdded()) {
			tx.add(R.id.contentFrameLayout, f);
		}

		tx.show(f);
		tx.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// One dialog is reused; if it is already on screen, show is skipped and only the texts
			// and listeners are set again.
			if (returnDialog == null) {
				returnDialog = new UpdateDialog(this);
			}
			if (!returnDialog.isShowing()) {
				returnDialog.show();
			}
			returnDialog.contentTextView.setText("你确定要退出？");

			returnDialog.button1.setText("取消");
			returnDialog.button2.setText("退出");

			returnDialog.button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnDialog.dismiss();
					// Waits 400 ms after dismissing, so the dialog closes before the activity
					// finishes.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 400);
				}
			});

			returnDialog.button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnDialog.dismiss();
				}
			});

			return true;
		}
		// Other keys are reported as not handled, without calling super.
		return false;
	}

	public void relativeLayoutClick(View v) {
		switch (v.getId()) {
		// 留言板
		case R.id.addButton:
			// Both this button and the feedback row open FeedbackActivity the same way, with no
			// "flag" extra.
			Intent intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.stand);
			break;

		case R.id.feedBackRelativeLayout:
			toActivity(FeedbackActivity.class);
			overridePendingTransition(R.anim.right_in, R.anim.stand);
			break;

		// 软件更新
		case R.id.softUpdateRelativeLayout:
			// The manual check passes true and true: a progress dialog during the request and a
			// toast when no update is needed.
			NetWork.get(UrlConfig.getV2URL("update"),
					new TypeToken<Response<Update>>() {
					}, new UpdateCommonNetResponseListener(true, true));
			break;

		// 给个好评
		case R.id.goodCommentRelativeLayout:
			try {
				// A market: URI opens a store app; with none installed, startActivity throws, and
				// the catch shows a toast instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);

				overridePendingTransition(R.anim.right_in, R.anim.stand);
			} catch (Exception e) {
				Toast.makeText(this, "没有安装应用市场", Toast.LENGTH_SHORT).show();
			}
			break;
		// 关于我们
		case R.id.aboutUsRelativeLayout:
			toActivity(AboutActivity.class);
			overridePendingTransition(R.anim.right_in, R.anim.stand);
			break;

		}
	}

	public void toActivity(Class<?> desActivityClass) {
		Intent intent = new Intent(this, desActivityClass);
		startActivity(intent);
	}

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

	// 软件更新---------------------------
	class UpdateCommonNetResponseListener extends CommonNetResponseListener {

		/*
		 * 当用户主动点击“软件更新”时，此参数为true，不然不动开始弹出更新框的时候就是 false
		 */
		private boolean showRefreshDialog = false;
		/**
		 * When true, shows the "already latest version" toast if the server reports that no update
		 * is needed.
		 */
		private boolean showToast = false;

		public void setShowRefreshDialog(boolean showRefreshDialog) {
			this.showRefreshDialog = showRefreshDialog;
		}

		public void setShowToast(boolean showToast) {
			this.showToast = showToast;
		}

		public UpdateCommonNetResponseListener(boolean showRefreshDialog,
				boolean showToast) {
			super();
			this.showRefreshDialog = showRefreshDialog;
			this.showToast = showToast;
		}

		@Override
		public void onStart() {
			super.onStart();
			// onStart and onEnd test the same flag, so a dialog shown here is the one dismissed in
			// onEnd.
			if (showRefreshDialog) {
				refreshDialog.show();
			}
		}

		@Override
		public void onEnd() {
			super.onEnd();
			if (showRefreshDialog) {
				refreshDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(Response response) {
			super.onSuccess(response);
			// The cast relies on the TypeToken passed with the request naming Update as the data
			// type.
			Update update = (Update) response.getData();
			if (update.isNeed_update()) {
				// A new dialog is made for each update result and overwrites the field that
				// UpdateDialogButtonClickListener dismisses.
				updateDialog = new UpdateDialog(MainActivity.this);
				updateDialog.show();
				updateDialog.contentTextView.setText("有新版本哟！请更新");
				// One listener serves both buttons and tells them apart by view id.
				UpdateDialogButtonClickListener updateDialogButtonClickListener = new UpdateDialogButtonClickListener(
						update);
				updateDialog.button1
						.setOnClickListener(updateDialogButtonClickListener);
				updateDialog.button2
						.setOnClickListener(updateDialogButtonClickListener);

				// Non-cancelable blocks back and outside taps; button2 then leaves the dialog open.
				if (update.isForce_update()) {
					// 强制更新的话禁用exit事件
					updateDialog.setCancelable(false);
				} else {
					updateDialog.setCancelable(true);
				}

			} else {

				if (showToast) {
					// The application context is used, so the toast does not depend on the
					// activity still being shown.
					Toast.makeText(BaseApplication.getInstance(), "已是最新版本",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	class UpdateDialogButtonClickListener implements View.OnClickListener {
		/**
		 * The update result that opened the dialog; its URL and force flag are read on each click.
		 */
		public Update update;

		public UpdateDialogButtonClickListener(Update update) {
			this.update = update;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// button1 opens update_url in a viewer and closes the dialog; button2 only closes it,
			// and not a forced update.
			case R.id.button1:
				Uri uri = Uri.parse(update.getUpdate_url());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				updateDialog.dismiss();
				break;
			case R.id.button2:
				if (!update.isForce_update()) {
					updateDialog.dismiss();
				}
				break;
			}
		}
	}

}
