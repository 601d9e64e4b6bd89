/*
 * Stand-in for the support library's FragmentTransaction (not served by a registry): it passes
 * each call to the framework's android.app.FragmentTransaction, which does the work; a support
 * Fragment goes in through its framework Host.
 */
package android.support.v4.app;

import android.app.Fragment;
import android.view.View;

/**
 * Imitates the support FragmentTransaction by passing each call to the wrapped framework
 * transaction and returning itself for chaining. Unlike the support class, only replace and remove
 * take a support Fragment, which they turn into its Host; add, hide, show, attach, detach and
 * setPrimaryNavigationFragment take framework fragments only, so a support fragment goes in as
 * getHostFragment().
 */
public class FragmentTransaction extends android.app.FragmentTransaction {
    private final android.app.FragmentTransaction mTransaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        mTransaction = transaction;
    }

    @Override public FragmentTransaction add(Fragment fragment, String tag) { mTransaction.add(fragment, tag); return this; }
    @Override public FragmentTransaction add(int id, Fragment fragment) { mTransaction.add(id, fragment); return this; }
    @Override public FragmentTransaction add(int id, Fragment fragment, String tag) { mTransaction.add(id, fragment, tag); return this; }
    @Override public FragmentTransaction replace(int id, Fragment fragment) { mTransaction.replace(id, fragment); return this; }
    @Override public FragmentTransaction replace(int id, Fragment fragment, String tag) { mTransaction.replace(id, fragment, tag); return this; }
    public FragmentTransaction replace(int id, android.support.v4.app.Fragment fragment) { return replace(id, fragment.getHostFragment()); }
    public FragmentTransaction remove(android.support.v4.app.Fragment fragment) { return remove(fragment.getHostFragment()); }
    @Override public FragmentTransaction remove(Fragment fragment) { mTransaction.remove(fragment); return this; }
    @Override public FragmentTransaction hide(Fragment fragment) { mTransaction.hide(fragment); return this; }
    @Override public FragmentTransaction show(Fragment fragment) { mTransaction.show(fragment); return this; }
    @Override public FragmentTransaction detach(Fragment fragment) { mTransaction.detach(fragment); return this; }
    @Override public FragmentTransaction attach(Fragment fragment) { mTransaction.attach(fragment); return this; }
    @Override public FragmentTransaction setPrimaryNavigationFragment(Fragment fragment) { mTransaction.setPrimaryNavigationFragment(fragment); return this; }
    @Override public boolean isEmpty() { return mTransaction.isEmpty(); }
    @Override public FragmentTransaction setCustomAnimations(int enter, int exit) { mTransaction.setCustomAnimations(enter, exit); return this; }
    @Override public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) { mTransaction.setCustomAnimations(enter, exit, popEnter, popExit); return this; }
    @Override public FragmentTransaction setTransition(int transit) { mTransaction.setTransition(transit); return this; }
    @Override public FragmentTransaction addSharedElement(View view, String name) { mTransaction.addSharedElement(view, name); return this; }
    @Override public FragmentTransaction setTransitionStyle(int style) { mTransaction.setTransitionStyle(style); return this; }
    @Override public FragmentTransaction addToBackStack(String name) { mTransaction.addToBackStack(name); return this; }
    @Override public boolean isAddToBackStackAllowed() { return mTransaction.isAddToBackStackAllowed(); }
    @Override public FragmentTransaction disallowAddToBackStack() { mTransaction.disallowAddToBackStack(); return this; }
    @Override public FragmentTransaction setBreadCrumbTitle(int res) { mTransaction.setBreadCrumbTitle(res); return this; }
    @Override public FragmentTransaction setBreadCrumbTitle(CharSequence text) { mTransaction.setBreadCrumbTitle(text); return this; }
    @Override public FragmentTransaction setBreadCrumbShortTitle(int res) { mTransaction.setBreadCrumbShortTitle(res); return this; }
    @Override public FragmentTransaction setBreadCrumbShortTitle(CharSequence text) { mTransaction.setBreadCrumbShortTitle(text); return this; }
    @Override public FragmentTransaction setReorderingAllowed(boolean allowed) { mTransaction.setReorderingAllowed(allowed); return this; }
    @Override public FragmentTransaction runOnCommit(Runnable runnable) { mTransaction.runOnCommit(runnable); return this; }
    @Override public int commit() { return mTransaction.commit(); }
    @Override public int commitAllowingStateLoss() { return mTransaction.commitAllowingStateLoss(); }
    @Override public void commitNow() { mTransaction.commitNow(); }
    @Override public void commitNowAllowingStateLoss() { mTransaction.commitNowAllowingStateLoss(); }
}
