package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: a plain Activity that owns one
 * FragmentManager for the fragments put into its own views, and destroys them with itself.
 */
public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(this);
        }
        return supportFragmentManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only destroy reaches fragments; the library forwards every lifecycle step.
        getSupportFragmentManager().dispatchDestroy();
    }
}
