/*
 * Stand-in for the support library's FragmentManager (not served by a registry): it passes each
 * call to the framework's android.app.FragmentManager, which does the work.
 */
package android.support.v4.app;

import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * Imitates the support FragmentManager by passing every call to the framework manager it wraps.
 * Unlike the support class, it extends the framework's, and the find and get methods give
 * framework fragments, so a support fragment comes back as its Host, reached through
 * Host.getFragment.
 */
public class FragmentManager extends android.app.FragmentManager {
    private final android.app.FragmentManager mManager;

    public FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    @Override public FragmentTransaction beginTransaction() { return new FragmentTransaction(mManager.beginTransaction()); }
    @Override public boolean executePendingTransactions() { return mManager.executePendingTransactions(); }
    @Override public android.app.Fragment findFragmentById(int id) { return mManager.findFragmentById(id); }
    @Override public android.app.Fragment findFragmentByTag(String tag) { return mManager.findFragmentByTag(tag); }
    @Override public void popBackStack() { mManager.popBackStack(); }
    @Override public boolean popBackStackImmediate() { return mManager.popBackStackImmediate(); }
    @Override public void popBackStack(String name, int flags) { mManager.popBackStack(name, flags); }
    @Override public boolean popBackStackImmediate(String name, int flags) { return mManager.popBackStackImmediate(name, flags); }
    @Override public void popBackStack(int id, int flags) { mManager.popBackStack(id, flags); }
    @Override public boolean popBackStackImmediate(int id, int flags) { return mManager.popBackStackImmediate(id, flags); }
    @Override public int getBackStackEntryCount() { return mManager.getBackStackEntryCount(); }
    @Override public BackStackEntry getBackStackEntryAt(int index) { return mManager.getBackStackEntryAt(index); }
    @Override public void addOnBackStackChangedListener(OnBackStackChangedListener listener) { mManager.addOnBackStackChangedListener(listener); }
    @Override public void removeOnBackStackChangedListener(OnBackStackChangedListener listener) { mManager.removeOnBackStackChangedListener(listener); }
    @Override public void putFragment(Bundle bundle, String key, android.app.Fragment fragment) { mManager.putFragment(bundle, key, fragment); }
    @Override public android.app.Fragment getFragment(Bundle bundle, String key) { return mManager.getFragment(bundle, key); }
    @Override public List<android.app.Fragment> getFragments() { return mManager.getFragments(); }
    @Override public android.app.Fragment.SavedState saveFragmentInstanceState(android.app.Fragment fragment) { return mManager.saveFragmentInstanceState(fragment); }
    @Override public boolean isDestroyed() { return mManager.isDestroyed(); }
    @Override public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks, boolean recursive) { mManager.registerFragmentLifecycleCallbacks(callbacks, recursive); }
    @Override public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks) { mManager.unregisterFragmentLifecycleCallbacks(callbacks); }
    @Override public android.app.Fragment getPrimaryNavigationFragment() { return mManager.getPrimaryNavigationFragment(); }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { mManager.dump(prefix, fd, writer, args); }
    @Override public boolean isStateSaved() { return mManager.isStateSaved(); }
}
