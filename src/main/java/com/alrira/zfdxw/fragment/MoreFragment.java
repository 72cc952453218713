/*
 * Inflates the More tab once into rootView and returns that same view each time the fragment's
 * view is created again. For that reason onDestroyView must detach it from its old parent, or
 * adding it to a new container would fail.
 */
package com.alrira.zfdxw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrira.zfdxw.R;

/**
 * More tab: feedback, update check, rating and about rows, whose clicks MainActivity handles
 * through relativeLayoutClick.
 */
public class MoreFragment extends Fragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.more_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
