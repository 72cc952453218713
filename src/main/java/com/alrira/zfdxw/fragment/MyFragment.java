/*
 * Shows the personal page, where three rows each open the same list screen. The rows differ only
 * in the tag_id and title extras, and all three pass p1 as 3. The view is inflated once and
 * reused, and it is detached from its parent when the view is destroyed so that it can be returned
 * again.
 */
package com.alrira.zfdxw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alrira.zfdxw.DxListActivity;
import com.alrira.zfdxw.R;

public class MyFragment extends Fragment implements View.OnClickListener {

    public FragmentManager fM;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built only on the first call; later calls return the same view with its click listeners
        // already set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_fragment, container, false);
            RelativeLayout collectRelativeLayout = (RelativeLayout)rootView.findViewById(R.id.collectRelativeLayout);
            RelativeLayout dingRelativeLayout = (RelativeLayout)rootView.findViewById(R.id.dingRelativeLayout);
            RelativeLayout readRelativeLayout = (RelativeLayout)rootView.findViewById(R.id.readRelativeLayout);


            // All three rows share this fragment as listener, and onClick tells them apart by view
            // id.
            collectRelativeLayout.setOnClickListener(this);
            dingRelativeLayout.setOnClickListener(this);
            readRelativeLayout.setOnClickListener(this);



        }

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Detaching lets the cached root be attached to a new container the next time onCreateView
        // returns it.
        super.onDestroyView();

        ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Each case sends tag_id 1, 2 or 3 with its matching title, and p1 3 for all of them.
        switch (v.getId()) {
            case R.id.collectRelativeLayout:{
                Intent intent = new Intent(getActivity(), DxListActivity.class);
                intent.putExtra("tag_id", 1);
                intent.putExtra("p1", 3);
                intent.putExtra("title", "我的收藏");
                startActivity(intent);

                // Must come right after startActivity for the slide-in animation to apply to that
                // transition.
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.stand);
                break;
            }
            case R.id.dingRelativeLayout:{
                Intent intent = new Intent(getActivity(), DxListActivity.class);
                intent.putExtra("tag_id", 2);
                intent.putExtra("p1", 3);
                intent.putExtra("title", "我的点赞");
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.right_in, R.anim.stand);
                break;
            }
            case R.id.readRelativeLayout:{
                Intent intent = new Intent(getActivity(), DxListActivity.class);
                intent.putExtra("tag_id", 3);
                intent.putExtra("p1", 3);
                intent.putExtra("title", "我的已读");
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.right_in, R.anim.stand);
                break;
            }
        }
    }
}
