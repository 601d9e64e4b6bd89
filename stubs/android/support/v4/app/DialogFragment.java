/*
 * Stand-in for the support library's DialogFragment (not served by a registry): the framework's
 * android.app.DialogFragment does the work.
 */
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
