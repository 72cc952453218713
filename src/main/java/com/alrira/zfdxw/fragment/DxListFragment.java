/*
 * Shows a list of short messages and handles copy, like, collect, share and feedback taps. When p1
 * is 3 the messages come from the local database, filtered by p2. Otherwise they are fetched page
 * by page from the server. In network mode pagePosition, isLoading and loadFinish work together:
 * scrolling near the end calls loadData, the response listener sets and clears isLoading and
 * appends each non-empty page, and an empty page stops further loads. On the first load and each
 * retry, getDatas takes a database snapshot, so the like and collect flags already stored survive
 * when fetched rows are saved over them.
 */
package com.alrira.zfdxw.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.alrira.zfdxw.FeedbackActivity;
import com.alrira.zfdxw.R;
import com.alrira.zfdxw.adapter.DuanXinListViewAdapter;
import com.alrira.zfdxw.config.UrlConfig;
import com.alrira.zfdxw.dao.DuanXin;
import com.alrira.zfdxw.dao.DuanXinDao;
import com.syrolio.frame.application.BaseApplication;
import com.syrolio.frame.network.CommonNetResponseListener;
import com.syrolio.frame.network.NetWork;
import com.syrolio.frame.network.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DxListFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener {

	public View rootView;
	public ListView dxListView;
	public int p1 = 1;// 3 为本地收藏/点赞列表，其余从网络获取
	public int p2 = 2;// 本地列表时：1 收藏 2 点赞 3 全部
	/**
	 * Next server page to request, counted from 1; it advances only after a non-empty page
	 * arrives, so a failed page is requested again on retry.
	 */
	int pagePosition = 1;
	/**
	 * True from the listener's onStart to its onEnd; it blocks scroll-triggered loads so the same
	 * page is not requested twice.
	 */
	boolean isLoading = false;
	/**
	 * Set when no more rows can come, either after an empty server page or after a local load;
	 * scroll loading then stops.
	 */
	boolean loadFinish = false;
	DuanXinListViewAdapter duanXinListViewAdapter;
	List<DuanXin> duanXins = new ArrayList<DuanXin>();
	/**
	 * Database snapshot that onSuccess uses to copy stored flags onto fetched rows with the same
	 * id.
	 */
	List<DuanXin> localAllDuanXins = new ArrayList<DuanXin>();
	ProgressBar refreshProgressBar;
	TextView refreshTextView;
	RelativeLayout listFailedRelativeLayout;
	RelativeLayout listLoadingRelativeLayout;
	Button dxFeedbackButton;
	public OnListViewCreateListener onListViewCreateListener;//列表创建后的回调

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_dxlist, container,
					false);

			listLoadingRelativeLayout = (RelativeLayout) rootView
					.findViewById(R.id.listLoadingRelativeLayout);
			listFailedRelativeLayout = (RelativeLayout) rootView
					.findViewById(R.id.listFailedRelativeLayout);
			dxListView = (ListView) rootView.findViewById(R.id.dxListView);
			
			
			// Called only while the view is first built, before the footer and adapter are
			// attached, so a listener set after that never fires.
			if(onListViewCreateListener!=null){
				onListViewCreateListener.onListViewCreate(dxListView);
			}
			
			RelativeLayout footerRelativeLayout = (RelativeLayout) inflater
					.inflate(R.layout.layout_list_footer, null);
			refreshProgressBar = (ProgressBar) footerRelativeLayout
					.findViewById(R.id.refreshProgressBar);
			refreshTextView = (TextView) footerRelativeLayout
					.findViewById(R.id.refreshTextView);

			// The footer shows paging progress; it is added before setAdapter, which older
			// ListView versions require.
			dxListView.addFooterView(footerRelativeLayout);
			dxListView.setOnScrollListener(this);

			// 添加adapter
			duanXinListViewAdapter = new DuanXinListViewAdapter(getContext(),
					duanXins, this);
			dxListView.setAdapter(duanXinListViewAdapter);

			dxFeedbackButton = (Button) rootView
					.findViewById(R.id.dxFeedbackButton);
			dxFeedbackButton.setOnClickListener(this);

			// 加载失败，重试
			listFailedRelativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retry takes a fresh snapshot and requests the same pagePosition that failed.
					getDatas();
				}
			});

			getDatas();

		}
		return rootView;
	}

	public void getDatas() {
		localAllDuanXins = BaseApplication.getInstance().getDbHelper()
				.selectAll(DuanXin.class);
		loadData();
	}

	/**
	 * 显示指定frameLayout
	 * 
	 * @param position
	 */
	public void showFrameLayout(int position) {
		// Array order gives position its meaning: 0 failure view, 1 loading view, 2 list; any
		// other value hides all three.
		View[] views = { listFailedRelativeLayout, listLoadingRelativeLayout,
				dxListView };
		for (int i = 0; i < views.length; i++) {
			if (i == position) {
				views[i].setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		if (p1 == 3) {// 收藏或点赞
			List<DuanXin> tempDuanXins = new ArrayList<DuanXin>();
			// p2 picks the filter: 1 collected rows, 2 liked rows, 3 all rows; any other value
			// leaves the list empty.
			if (p2 == 1) {
				tempDuanXins = BaseApplication
						.getInstance()
						.getDbHelper()
						.queryRaw(
								DuanXin.class,
								" where " + DuanXinDao.Properties.Is_collect.columnName
										+ "= 1  ", new String[0]);
			}
			if (p2 == 2) {
				tempDuanXins = BaseApplication.getInstance().getDbHelper()
						.queryRaw(DuanXin.class, " where " + DuanXinDao.Properties.Is_ding.columnName
								+ "= 1  ", new String[0]);
			}
			if (p2 == 3) {
				tempDuanXins = BaseApplication.getInstance().getDbHelper()
						.selectAll(DuanXin.class);
			}

			// Database rows are marked read in memory only; nothing is saved back.
			for (DuanXin dx : tempDuanXins) {
				dx.is_read= true;
			}
			
			// A local load delivers everything at once, so no scroll paging follows.
			loadFinish = true;
			duanXins.addAll(tempDuanXins);
			duanXinListViewAdapter.notifyDataSetInvalidated();
			showFrameLayout(2);
			refreshTextView.setText("已加载完所有数据！");
			refreshProgressBar.setVisibility(View.INVISIBLE);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			// p1 and p2 are passed through as set; page is the 1-based pagePosition.
			params.put("p1", "" + p1);
			params.put("p2", "" + p2);
			params.put("page", "" + pagePosition);
			NetWork.get(UrlConfig.getV2URL("duan_xin_list"), params,
					new TypeToken<Response<ArrayList<DuanXin>>>() {
					}, commonNetResponseListener);
		}
	}

	/**
	 * 网络请求结果接收
	 */
	CommonNetResponseListener commonNetResponseListener = new CommonNetResponseListener() {

		@Override
		public void onStart() {
			super.onStart();
			isLoading = true;
			// The first page replaces the whole screen with the loading view; later pages only
			// show progress in the footer.
			if (pagePosition == 1) {
				showFrameLayout(1);
			} else {
				refreshTextView.setText("正在获取...");
				refreshProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFailure(int failureType, int httpCode, String errorString) {
			super.onFailure(failureType, httpCode, errorString);
			// A failed first page shows the tappable failure view. A failed later page keeps the
			// rows and reports in the footer; loadFinish is unchanged, so scrolling can try again.
			if (pagePosition == 1) {
				showFrameLayout(0);
			} else {
				refreshTextView.setText("加载失败，请重试");
				refreshProgressBar.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onEnd() {
			// Cleared whether the request succeeded or failed, which re-enables scroll loading.
			isLoading = false;
			super.onEnd();
		}

		@Override
		public void onSuccess(Response response) {
			super.onSuccess(response);
			List<DuanXin> tempDuanXins = (List<DuanXin>) response.getData();
			showFrameLayout(2);
			// An empty page means the server has no more rows.
			if (tempDuanXins.size() == 0) {
				loadFinish = true;
				refreshTextView.setText("已加载完所有数据！");
				refreshProgressBar.setVisibility(View.INVISIBLE);
			} else {
				//更新数据库，处理已读、已点赞、已收藏
				for (DuanXin dx : localAllDuanXins) {
					for (DuanXin dx1 : tempDuanXins) {
						if (dx.getId().longValue() == dx1.getId().longValue()) {
							dx1.setIs_collect(dx.getIs_collect());
							dx1.setIs_ding(dx.getIs_ding());
							dx1.is_read = true;
						}
					}
				}
				//网络拿到的数据并保存至数据库
				BaseApplication.getInstance().getDbHelper()
						.saveAll(tempDuanXins);

				pagePosition++;
				duanXins.addAll(tempDuanXins);
				duanXinListViewAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page once scrolling stops with the last visible row within two of the
		// end. getCount includes the footer, so with 20 rows plus the footer (count 21), showing
		// row index 19 is enough.
		if (!loadFinish && view.getLastVisiblePosition() >= view
				.getCount() - 2 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.convertView:
			// 复制
			DuanXin duanXin = duanXins.get(((DuanXinListViewAdapter.ViewHolder) v.getTag()).position);
			ClipboardManager cmb = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text",
					duanXin.getContent());
			cmb.setPrimaryClip(clip);
			Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.dingButton:
			// 点赞
			duanXin = duanXins.get(Integer.parseInt(v.getTag().toString()));
			// A like is never undone here; repeat taps only show a toast.
			if (duanXin.getIs_ding()) {
				Toast.makeText(getActivity(), "已赞👍", Toast.LENGTH_SHORT).show();
			} else {
				// The server request is not awaited; the local flag, count and database row are
				// updated regardless of its result.
				ding(duanXin);
				
				duanXin.setIs_ding(true);
				duanXin.setDing_count(duanXin.getDing_count()+1);
				BaseApplication.getInstance().getDbHelper()
						.save(duanXin);
				
				v.setSelected(duanXin.getIs_ding());
				((Button) v).setText(""+duanXin.getDing_count());
				Toast.makeText(getActivity(), "点赞成功👍", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.collectButton:
			// 收藏
			duanXin = duanXins.get(Integer.parseInt(v.getTag().toString()));
			// Collecting toggles locally and is saved to the database only, with no server
			// request.
			duanXin.setIs_collect(duanXin.getIs_collect() ? false : true);
			BaseApplication.getInstance().getDbHelper().save(duanXin);
			v.setSelected(duanXin.getIs_collect());
			String title = duanXin.getIs_collect() ? "收藏成功" : "取消收藏";
			Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
			break;
		case R.id.shareButton:
			duanXin = duanXins.get(Integer.parseInt(v.getTag().toString()));
			// 分享
			shareMsgText("分享", "祝福短信网", duanXin.getContent());
			
			break;
		case R.id.dxFeedbackButton:
			Intent intent = new Intent(getActivity(), FeedbackActivity.class);
			intent.putExtra("flag", 1);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 分享文字
	 * 
	 * @param activityTitle
	 *            Activity的名字
	 * @param msgTitle
	 *            消息标题
	 * @param msgText
	 *            消息内容
	 */
	public void shareMsgText(String activityTitle, String msgTitle,
			String msgText) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain"); // 纯文本

		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, activityTitle));

	}

	/**
	 * 分享图片
	 * 
	 * @param activityTitle
	 * @param msgTitle
	 * @param msgText
	 * @param imgPath
	 */
	public void shareMsgImg(String activityTitle, String msgTitle,
			String msgText, String imgPath) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// A null or empty path shares text only; an existing regular file is attached as an image
		// stream with type image/jpg.
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/jpg");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, activityTitle));
	}

	/**
	 * 客户端点赞请求
	 * 
	 * @param duanXin
	 */
	public void ding(DuanXin duanXin) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", duanXin.getId() + "");
		// The empty anonymous listener ignores the response.
		NetWork.get(UrlConfig.getV2URL("duan_xin_ding"), params,
				new CommonNetResponseListener() {
				});
	}
	
	/**
	 * Lets the host configure the list view once it exists; it must be assigned before the
	 * fragment's view is first created.
	 */
	public interface OnListViewCreateListener{
		public void onListViewCreate(ListView listview);
	}

}
