/*
 * Yes/no alert built on DialogGameAlert. Its text and button flags are stored in the fragment's
 * argument Bundle. recycle creates the instance with an empty Bundle, chained setters fill it, and
 * onCreateDialogAlertView reads it back when the view is built. The setters depend on the Bundle
 * that recycle attaches, so build instances with recycle.
 */
package com.solderix.supertriqui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.views.DialogAlertView;

public class DialogYesNot   extends DialogGameAlert  {



    /**
     * Keys into the argument Bundle; writers and the reader in onCreateDialogAlertView must use
     * the same names.
     */
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TITLE = "title";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_TEXT_SIZE = "textSize";
    private static final String KEY_GRAVITY = "gravity";


    /**
     * Use this method to use a unique instance .
     * Don't use DialogYesNot .setArgument() , because
     * is two line of code, and it can program for
     * forget one of them.
     *
     * Example
     *
     *       {@code DialogYesNot dialog= DialogYesNot.recycle(fm) ;
     *           dialog. setTitle(titulo);
     *          dialog.setMessage(msg,16)       ;
     *          dialog. setPositive(false);
     *          dialog. setNegative(false);
     *          dialog. show(fm)
     *          }
     *
     * @param fragmentManager  fragmentManager
     *
     * @return DialogYesNot
     */
    public static DialogYesNot recycle(FragmentManager fragmentManager) {

        // hide the latest displayed dialog,
        hide(fragmentManager,"Alert");

        // A new instance is created on every call. The empty Bundle attached here is what every
        // setter reads and fills.
        DialogYesNot dialog=new DialogYesNot();

        // create on argument* to recycle this dialog
        Bundle args =new Bundle();
        dialog.setArguments(args);

        return dialog;
    }


    /**
     * Writes into the existing Bundle and returns this for chaining; only calls made before the
     * view is created take effect.
     */
    public DialogYesNot setTitle(String title)
    {
        Bundle args =getArguments();

        args.putString(KEY_TITLE,title);

        setArguments(args);

        return this;

    }

    /**
     * The size is stored next to the message. If this is never called, getInt later yields 0.
     */
    public DialogYesNot setMessage( String message,int textSize)
    {
        Bundle args =getArguments();

        args.putString(KEY_MESSAGE,message);

        args.putInt(KEY_TEXT_SIZE,textSize);

        setArguments(args);

        return this;

    }

    /**
     * An absent flag reads as false, so the close button stays hidden unless it is set to true
     * here.
     */
    public DialogYesNot setNegative( boolean state)
    {
        Bundle args =getArguments();

        args.putBoolean(KEY_NEGATIVE,state);

        setArguments(args);

        return this;

    }

    /**
     * Like setNegative: the OK button is shown only when this was called with true.
     */
    public DialogYesNot setPositive( boolean state)
    {
        Bundle args =getArguments();

        args.putBoolean(KEY_POSITIVE,state);

        setArguments(args);

        return this;

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }




    @Override
    protected View onCreateDialogAlertView (LayoutInflater inflater, ViewGroup container)
    {


        View v  =  inflater.inflate(R.layout.dialog_alert,container,false);

        // the standard view
        DialogAlertView dialogAlertView =(DialogAlertView) v.findViewById(R.id.dialog_alert);

        // Each button takes three drawables, and the negative button below gets its own set.
        dialogAlertView.getPositiveButton().setButtonResources(
                R.drawable.button_ok_g,
                R.drawable.button_ok_y,
                R.drawable.button_defauld);

        dialogAlertView.getNegativeButton().setButtonResources(
                R.drawable.button_close,
                R.drawable.button_close_press,
                R.drawable.button_defauld
        );

        // Reads the arguments when the view is created, so values set after show has built the
        // view are not shown.
        Bundle arg = getArguments();

        String title= arg.getString(KEY_TITLE);

        String message= arg.getString(KEY_MESSAGE);

        boolean positive= arg.getBoolean(KEY_POSITIVE, false);

        boolean negative= arg.getBoolean(KEY_NEGATIVE, false);

        dialogAlertView.setVisibilityPositive(positive?  View.VISIBLE: View.GONE);

        dialogAlertView.setVisibilityNegative(negative?  View.VISIBLE: View.GONE);


        // No setter writes KEY_GRAVITY, so the default applies. CENTER_VERTICAL (0x10) OR
        // CENTER_HORIZONTAL (0x01) gives 0x11, which is Gravity.CENTER. Any stored value is always
        // centred horizontally.
        int gravity= arg.getInt(KEY_GRAVITY, Gravity.CENTER_VERTICAL);

        gravity=(gravity  | Gravity.CENTER_HORIZONTAL);

        dialogAlertView.setMessageGravity(gravity);


        int textSize= arg.getInt(KEY_TEXT_SIZE);

        dialogAlertView.setMessageTexSize(textSize);


        dialogAlertView.setFontEmulogic();

        dialogAlertView.setMessage(message);

        dialogAlertView.setTitle(title);

        return v;

    }


}
