package android.support.v4.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's FragmentManager: keeps the fragments added to an activity's
 * views and carries out transactions at once.
 */
public class FragmentManager {
    private final Activity activity;
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /** Finds a container in the activity's views. */
    ViewGroup findContainer(int containerViewId) {
        return (ViewGroup) activity.findViewById(containerViewId);
    }

    /** Makes the fragment's view with the activity's inflater and puts it into the container. */
    void addToContainer(Fragment fragment, ViewGroup container) {
        fragment.activity = activity;
        // A second add is accepted here; the support library throws IllegalStateException.
        if (!fragment.added) {
            fragment.added = true;
            fragments.add(fragment);
        }
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
        }
    }

    void dispatchDestroy() {
        for (Fragment fragment : fragments) {
            fragment.performDestroy();
        }
    }

    void setHidden(Fragment fragment, boolean hidden) {
        fragment.hidden = hidden;
        if (fragment.view != null) {
            fragment.view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}
