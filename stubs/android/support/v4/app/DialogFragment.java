/*
 * Stand-in for the support library's DialogFragment (not served by a registry): the framework's
 * android.app.DialogFragment does the work. Like the support one, it lets onCreateDialog set the
 * fragment itself as the dialog's cancel listener, which the framework's would refuse.
 */
package android.support.v4.app;

import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Cleared before super sets the fragment.
            getDialog().setOnCancelListener(null);
        }
        super.onActivityCreated(savedInstanceState);
    }
}
