package com.solderix.supertriqui.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.AppActivity;
import com.solderix.supertriqui.commont.LogHelper;

/**
 * Base class to create a game menu fragment.
 * Handle the set-up of the fragment.
 */
public class BaseGameFragment extends Fragment
        implements AppActivity.OnBackPressed
{


    /**
     * Every game fragment replaces the content of this one container.
     */
    private static final int ID_FRAME_CONTAINER = R.id.fragment_container;

    /**
     * Every subclass logs under the same "MainActivity" tag.
     */
    protected LogHelper log = new LogHelper( this , "MainActivity");
    private LauncherActivity mLauncherActivity;



    /**
     * Add this frament to a container in the layout.
     * */
    public void show(FragmentManager fragmentManager) {
        // Begin the transaction
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Subclasses override setTransition() to add animations. It must run before replace() so
        // the transaction picks them up.
        setTransition(ft);

        // Replace the container with the new fragment
        fragmentManager.findFragmentById(ID_FRAME_CONTAINER);
        // replace() removes whatever fragment is in the container. addToBackStack lets back
        // restore it.
        ft.replace(ID_FRAME_CONTAINER , BaseGameFragment.this);

        // Execute the changes specified
        ft.addToBackStack(null);
        ft.commit();

    }


    public void setTransition(FragmentTransaction ft) {}


    public void setLauncherActivity(LauncherActivity activity){
        mLauncherActivity= activity;

    }

    public LauncherActivity getLauncherActivity(){
        return mLauncherActivity;
    }


    /**
     * On API 23 and above, storage permissions are requested only when the app cannot write system
     * settings.
     */
    protected void askPermissionsWrite(){

        if (Build.VERSION.SDK_INT >= 23) {

            if (!Settings.System.canWrite(getActivity() )) {

                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        2909);

            }
        }
    }




    //
    // IMPLEMENT onBackPressed()
    //


    /**
     * Implements input action of the user.
     * Override this method if back is enable in the activity.
     *
     * @return true if the event is interpreted by this object, otherwise false
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The back key reaches this fragment while it is shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        getAppActivity().addOnBackPressedListener(this);
    }

    @Override
    public void onStop() {
        getAppActivity().removeOnBackPressedListener(this);
        super.onStop();
    }

    /**
     * The host activity must implement LauncherActivity. Any other host throws when the fragment
     * is attached.
     */
    @Override
    public void onAttach(Context context )
    {
        super.onAttach(context);

        // it mandatory try to make the cast
        // passing to the interface LaunchActivity,
        // decoupled to the main activity that could be
        // passing to any class that implement this interfaces
        try {

            setLauncherActivity( (LauncherActivity) context );

        } catch (ClassCastException e) {

            log.error("The Activity does not implement the LauncherActivity");

            throw new ClassCastException(context.toString()
                    + " The Activity does not implement the LauncherActivity, the activity that launch this frame need be " +
                    "a implementation of LaunchActivity");
        }
    }

    /**
     * The host activity is also assumed to be an AppActivity. The cast throws if it is not, and
     * returns null before attach.
     */
    public AppActivity getAppActivity(){

        return (AppActivity) getActivity();
    }
}
