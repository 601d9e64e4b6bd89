/*
 * Stand-in for the support library's Fragment (not served by a registry). The framework's
 * android.app.Fragment does the work: FragmentTransaction places a support fragment through a
 * framework fragment (Host) that hands it each lifecycle call. The framework's
 * getFragmentManager() is final, so a subclass of it could not hand back the support type.
 */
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
 * Imitates the support Fragment as a plain object carried by a framework Host fragment, which the
 * first getHostFragment call makes and links and which passes each lifecycle and result callback
 * on. Unlike the support class, getActivity, getView and getFragmentManager give null and isAdded
 * false until that Host exists, and the callbacks need no super call.
 */
public class Fragment {
    private Host mHost;
    private Bundle mArguments;

    /** The framework fragment that places this one. */
    public Host getHostFragment() {
        if (mHost == null) {
            mHost = new Host();
            mHost.mFragment = this;
        }
        return mHost;
    }

    public Activity getActivity() {
        return mHost == null ? null : mHost.getActivity();
    }

    public FragmentManager getFragmentManager() {
        android.app.FragmentManager manager = mHost == null ? null : mHost.getFragmentManager();
        return manager == null ? null : new FragmentManager(manager);
    }

    public Resources getResources() {
        return getHostFragment().getResources();
    }

    public String getString(int resId) {
        return getHostFragment().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getHostFragment().getString(resId, formatArgs);
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    public View getView() {
        return mHost == null ? null : mHost.getView();
    }

    public boolean isAdded() {
        return mHost != null && mHost.isAdded();
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        getHostFragment().requestPermissions(permissions, requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        getHostFragment().startActivityForResult(intent, requestCode);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The framework fragment that runs a support fragment's life. */
    public static class Host extends android.app.Fragment {
        /**
         * A Host that the framework rebuilds from saved state has no support fragment here, so its
         * callbacks do nothing, whereas the support library rebuilds the support fragment itself.
         */
        private Fragment mFragment;

        public Fragment getFragment() {
            return mFragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (mFragment != null) mFragment.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mFragment != null) mFragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mFragment == null ? null : mFragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (mFragment != null) mFragment.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mFragment != null) mFragment.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (mFragment != null) mFragment.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            if (mFragment != null) mFragment.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (mFragment != null) mFragment.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (mFragment != null) mFragment.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (mFragment != null) mFragment.onDetach();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (mFragment != null) mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
