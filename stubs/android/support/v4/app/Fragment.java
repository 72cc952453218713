package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment: a piece of an activity's screen whose view is made
 * by onCreateView when a FragmentManager adds it, and hidden or shown by changing its visibility.
 * It is destroyed with its activity.
 */
public class Fragment {
    Activity activity;
    View view;
    boolean added;
    boolean hidden;
    private FragmentManager childFragmentManager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    /** Destroys the child fragments, then this one, which then has no activity. */
    void performDestroy() {
        if (childFragmentManager != null) {
            childFragmentManager.dispatchDestroy();
        }
        // No onDestroyView precedes this, unlike the support library, which destroys the view
        // first.
        onDestroy();
        activity = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(activity);
        }
        return childFragmentManager;
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isHidden() {
        return hidden;
    }
}
