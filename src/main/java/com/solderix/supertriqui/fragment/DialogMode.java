/*
 * Shows a frameless, full-screen dialog for picking a game mode and passes the result to one
 * OnSelectedMode listener. show removes any dialog already under the "Modes" tag, shows this one
 * under that tag and plays a sound. onCreateView inflates the layout, requires a DialogModeView
 * with id dialog_mode_view, and makes this dialog its item listener. Picking an item reports its
 * position and dismisses the dialog. Picking a locked item reports it and keeps the dialog open.
 * Cancelling reports -1.
 */
package com.solderix.supertriqui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.views.AdapterMode;
import com.solderix.supertriqui.views.DialogModeView;
import com.solderix.supertriqui.views.HelperSound;

/**
 * The Dialog will be tell the new mode of the game
 * selected by the user.
 *
 */
public class DialogMode extends DialogFragment
        implements AdapterMode.OnSelectedItem
{



    /**
     * Optional: every callback checks it for null, so events are dropped while no listener is set.
     */
    private OnSelectedMode mOnSelectedModeListener;
    
    /**
     * Returns this so the setter can be chained straight into show.
     */
    public DialogMode setOnSelectedModeListener( OnSelectedMode listener ){

        mOnSelectedModeListener = listener ;

        return this;
    }

    /**
     * Removes the dialog found under tag in its own transaction. commitAllowingStateLoss lets this
     * run even after state was saved. Any exception is printed, not thrown, so an unknown tag
     * simply does nothing.
     */
    public static void hide(FragmentManager manager, String tag){

        try{
            FragmentTransaction ft = manager.beginTransaction();

            DialogFragment prev = (DialogFragment)
                    manager.findFragmentByTag( tag);

            if (prev != null) {
                ft.remove(prev);
                ft.commitAllowingStateLoss();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A dialog found under "Modes" is removed before this one is shown under that same tag.
     */
    public DialogMode show(FragmentManager manager){
        hide(manager,"Modes");

        show(manager,"Modes");


        HelperSound.playSoundResources(R.raw.sound_clear);

        return this;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {


        // The window is customised here, before any content view is attached, because
        // requestFeature must be called before content is added.
        Dialog dialog=super.onCreateDialog(savedInstanceState);

        // hide to use custom title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // set transparent background (this prevent theme style view)
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        // it is necessary call after "requestFeature"
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);

        //  set style of enter and exit
        dialog.getWindow().getAttributes().windowAnimations =
                R.style.DialogAnimation;



        dialog.setOnCancelListener( this );

        return dialog;
    }


    
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stretches the dialog window over the whole screen and centres it, so the layout supplies
        // its own framing.
        getDialog().getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT );

        getDialog().getWindow().setGravity(Gravity.CENTER );
        View v = onCreateDialogModeView(inflater,container);


        // Without this child the dialog throws at creation, so any override of
        // onCreateDialogModeView must keep a DialogModeView with this id.
        DialogModeView dialogModeView = (DialogModeView) v.findViewById(R.id.dialog_mode_view);

        if(dialogModeView==null) throw  new ExceptionInInitializerError("The view does not have a child DialogModeView width id= R.id.dialog_mode_view");

        dialogModeView.setOnSelectedItemListener(this);

        return v;

    }

    public void updateButtonResources() {

    }

    /**
     * Hook for subclasses; by default it inflates dialog_mode_human without attaching it to the
     * container.
     */
    protected View onCreateDialogModeView(LayoutInflater inflater, ViewGroup container) {

        // the subclass could be override it , if necessary
        return inflater.inflate(R.layout.dialog_mode_human,container, false);
    }


    /**
     * The listener runs before dismiss, so it still gets a live dialog reference.
     */
    @Override
    public void onSelectedItem(int position) {

        if(mOnSelectedModeListener !=null){
            mOnSelectedModeListener.onSelectedMode( this,position);
        }
        dismiss();
    }

    /**
     * Locked items only notify the listener; the dialog stays open so the user can choose again.
     */
    @Override
    public void onSelectedLockItem(int mode) {

        if(mOnSelectedModeListener !=null){
            mOnSelectedModeListener.onSelectedLockMode( this,mode);
        }
    }


    /**
     * Cancelling goes through onSelectedMode with -1, so a listener must treat -1 as "no mode
     * chosen" and not as a position.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        // check invoked events
        if (mOnSelectedModeListener != null) {
            mOnSelectedModeListener.onSelectedMode(DialogMode.this, -1);
        }
    }


    public interface OnSelectedMode {

        void onSelectedMode( DialogMode dialogMode,int mode );


        void onSelectedLockMode(DialogMode dialogMode, int mode);
    }

}
