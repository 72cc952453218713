/*
 * Shows one category's list of messages. onCreate reads the tag id, title and p1 from the
 * launching Intent and shows the title. It hands p1 and the tag id to a new DxListFragment placed
 * in the frame layout, then adds a banner ad view below it. The back button view and the hardware
 * back key both finish with the same slide-out animation, and resume and pause are reported to the
 * stats service.
 */
package com.alrira.zfdxw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobstat.StatService;
import com.alrira.zfdxw.fragment.DxListFragment;

public class DxListActivity extends FragmentActivity {
	TextView titleTextView;

	
	int categoryTagId;
	String categoryTitle;
	
	public int p1 = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The list fragment is made anew below from the Intent, so none is restored from the
		// saved state.
		super.onCreate(null);
	
		setContentView(R.layout.activity_dxlist);

		titleTextView=(TextView)findViewById(R.id.titleTextView);
		
		
	
		Intent intent=getIntent();
		categoryTagId=intent.getIntExtra("tag_id", 0);
		categoryTitle =intent.getStringExtra("title");
		// A missing p1 extra yields 0 here, which replaces the field's initial value of 1.
		p1=intent.getIntExtra("p1", 0);
		titleTextView.setText(categoryTitle);
		
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction tx=fm.beginTransaction();
		DxListFragment dxListFragment=new DxListFragment();
		// The fields are set before the fragment is added, so they already hold the Intent's
		// values when the fragment is attached; commit only schedules the transaction.
		dxListFragment.p1=p1;
		dxListFragment.p2=categoryTagId;
		tx.add(R.id.dxFrameLayout, dxListFragment);
		tx.commit();
		
		
        LinearLayout adLinearLayout=(LinearLayout)findViewById(R.id.adLinearLayout);
        String adPlaceID="YOUR_LIST_AD_PLACE_ID";
        AdView adView = new AdView(this, adPlaceID);  
        adLinearLayout.addView(adView);  
		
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
	
	
	public void buttonClick(View v){
		switch(v.getId()){
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.stand ,R.anim.right_out);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode ,KeyEvent event){
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.stand ,R.anim.right_out);
			// Returning true consumes the key, so the default back handling does not finish the
			// activity a second time.
			return true;
		}
		return super.onKeyDown(keyCode ,event);
	}
	
}
