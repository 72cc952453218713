/*
 * Lists categories parsed from a bundled JSON raw resource and opens the message list for the
 * tapped one. The parsed list and the inflated view are built once and cached in rootView, so
 * later view creations reuse them. onDestroyView detaches the cached view so it can be attached
 * again. The adapter gets this fragment as its click listener, and onClick expects the clicked
 * view's tag to hold the row position in categories.
 */
package com.alrira.zfdxw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.alrira.zfdxw.DxListActivity;
import com.alrira.zfdxw.R;
import com.alrira.zfdxw.adapter.CategoryListViewAdapter;
import com.alrira.zfdxw.bean.Category;
import com.syrolio.frame.network.NetWork;
import com.syrolio.frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment implements View.OnClickListener {

	public View rootView;
	public ListView categoryListView;

	List<Category> categories = new ArrayList<Category>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call parses and inflates; later calls return the cached view unchanged.
		if (rootView == null) {
			
			//读取raw资源中的分类数据
			try {
				String ret=FileUtil.inputStreamToString(getResources().openRawResource(R.raw.ml));
				ArrayList<Category> category_t = NetWork.gson.fromJson(ret,
		        		new TypeToken<ArrayList<Category>>() {}.getType());
				
				categories.addAll(category_t);
			} catch (Exception e) {
				e.printStackTrace();
			}  	
	        
			
			
			rootView = inflater.inflate(R.layout.category_fragment, container,
					false);
			categoryListView = (ListView) rootView
					.findViewById(R.id.categoryListView);
			CategoryListViewAdapter categoryListViewAdapter = new CategoryListViewAdapter(
					getActivity(), categories, this);
			categoryListView.setAdapter(categoryListViewAdapter);

		}
		return rootView;
	}
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	@Override
	public void onClick(View v) {
		// The tag holds the row index as text, for example "3" selects categories.get(3).
		int position = Integer.parseInt(v.getTag().toString());
		Category category = categories.get(position);
		Intent intent = new Intent(getActivity(), DxListActivity.class);
		intent.putExtra("tag_id", category.tagId);
		intent.putExtra("p1", 2);
		intent.putExtra("title", category.name);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.stand);
	}
}
