package com.solderix.supertriqui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.solderix.supertriqui.views.DialogAlertView;
import com.solderix.supertriqui.views.HelperSound;

/**
 * Implement only the behavior,
 * other methods must define in the subclass.
 */
public abstract class DialogGameAlert extends DialogFragment
        implements DialogAlertView.OnEventDialogAlertView {


    /**
     * Removes the dialog with this tag, if any. State loss is allowed so this also works after
     * onSaveInstanceState. Every exception is swallowed.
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
     *
     *Factory and show
     *
     */
    public DialogGameAlert show(FragmentManager fm)
    {
        // This dialog is shown under its class name, so an earlier dialog of the same kind is
        // removed under that tag.
        hide(fm, getClass().getSimpleName());

        // be sure to call commit()

        FragmentTransaction ft = fm.beginTransaction();

        DialogFragment prev = (DialogFragment) fm.findFragmentByTag("Alert");
        if (prev != null) {
            ft.remove(prev);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }

        // Create and show the dialog.
        show(fm, getClass().getSimpleName());

        // The sound plays even when show() fails to display the dialog.
        HelperSound.playSoundResources( R.raw.sound_clear);

        return this;
    }


    public DialogGameAlert setOnEventListener(
            OnEventDialogGameAlert clickDialogListener )
    {
        // set listener
        mEventDialogAlert =clickDialogListener;

        return this;
    }




    //====================================================================
    //                  OVERRIDE DialogFragment methods
    //====================================================================

    /**
     * Do not inflate a view on this DialogFragment,
     * the dialog view must be inflated by the
     * View returned by onCreateDialogAlertView.
     */

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {


        // the content
        //  _the custom dialog
        //  _xml container

        Dialog dialog=super.onCreateDialog(savedInstanceState);

        // hide to use custom title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // set transparent background (this prevent theme style view)
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        // it is necessary call after "requestFeature"
        setStyle( android.support.v4.app.DialogFragment.STYLE_NO_FRAME,R.style.AppTheme);

        //  set style of enter and exit
        dialog.getWindow().getAttributes().windowAnimations =
                R.style.DialogAnimation;

        return dialog;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState ){

        // The window is stretched to full screen, so the layout controls the visible size and the
        // transparent background shows through.
        getDialog().getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        getDialog().getWindow().setGravity(Gravity.CENTER);

        // use my inflater ,
        LayoutInflater  myInflate = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // the view is implemented by the subclass
        View v = onCreateDialogAlertView(myInflate,container);


        // cast the view's hierarchy and set to this class as event handler listener.
        DialogAlertView dialogAlertView = (DialogAlertView) v.findViewById(R.id.dialog_alert);

        // A layout without R.id.dialog_alert fails here, instead of causing a null pointer
        // exception later.
        if(dialogAlertView==null) throw  new ExceptionInInitializerError("The view does not have a child DialogAlertView width id= R.id.dialog_alert");

        // set listener of event,
        dialogAlertView.setOnEventDialogAlert(this);

        return v;

    }

    protected View onCreateDialogAlertView(LayoutInflater inflater,ViewGroup container) {

        // the subclass could be override it , if necessary
        return inflater.inflate(R.layout.dialog_alert,container, false);
    }





    //====================================================================
    //                      IMPLEMENT DialogAlertView.OnEvent
    //====================================================================


    @Override
    public void onEventDialogAlert(int dialogView) {

        // check invoked events
        if(mEventDialogAlert!=null){
            // The listener gets the button id first, then the dialog dismisses itself. A listener
            // that calls dismiss() itself triggers it twice.
            mEventDialogAlert.onEventDialogGameAlert(this, dialogView) ;}

        dismiss();

    }



    @Override
    public void onCancel(DialogInterface dialog) {

        // check invoked events
        if(mEventDialogAlert!=null){
            // A cancel reports -1 to the listener, without dismiss() being called here.
            mEventDialogAlert.onEventDialogGameAlert(DialogGameAlert.this, -1) ; }

    }



    @Override
    public void dismiss()   {
        super.dismiss();
    }



    //
    //   Define on Events of this Dialog
    //


    /**
     * On event dialog selected.
     */
    public interface OnEventDialogGameAlert {

        /**
         *  Button selected in the dialog, or -1 when it is cancelled.
         */

        void   onEventDialogGameAlert(DialogGameAlert dialog, int btn);

    }


    private OnEventDialogGameAlert mEventDialogAlert;




    //
    // OnSaveInstanceState
    //

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


}
