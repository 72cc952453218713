/*
 * Runs the collected steps synchronously inside commit, whereas the library's commit only
 * schedules them for the main thread.
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's FragmentTransaction: collects add, hide and show, and runs
 * them in order on commit.
 */
public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> operations = new ArrayList<Runnable>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(final int containerViewId, final Fragment fragment) {
        operations.add(new Runnable() {
            @Override
            public void run() {
                manager.addToContainer(fragment, manager.findContainer(containerViewId));
            }
        });
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        return setHidden(fragment, true);
    }

    public FragmentTransaction show(Fragment fragment) {
        return setHidden(fragment, false);
    }

    private FragmentTransaction setHidden(final Fragment fragment, final boolean hidden) {
        operations.add(new Runnable() {
            @Override
            public void run() {
                manager.setHidden(fragment, hidden);
            }
        });
        return this;
    }

    public void commit() {
        for (Runnable operation : operations) {
            operation.run();
        }
        operations.clear();
    }
}
