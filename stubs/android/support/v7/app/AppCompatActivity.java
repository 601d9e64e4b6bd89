/*
 * Stand-in for the support library's AppCompatActivity (not served by a registry): the framework's
 * android.app.Activity does the work; the support fragment manager passes to the framework's.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper each call.
        return new FragmentManager(getFragmentManager());
    }

    /** As the support activity: back first pops the fragment back stack, else the default back. */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isStateSaved() || !manager.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
