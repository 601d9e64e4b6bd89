/*
 * Builds MainActivity with Robolectric's native graphics, which is what lets drawing produce real
 * pixels. It lets the looper run and forces a fresh layout, then prints each game button found in
 * the view tree and writes the rendered decor view to a PNG file.
 */
package com.solderix.supertriqui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solderix.supertriqui.views.GameButton;
import com.solderix.supertriqui.views.MainMenuButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: MainActivity through onResume, then prints the main
 * menu's buttons with their states and saves a screenshot to target/start-app.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        settle(root);
        System.out.println("Super Triqui is running: " + activity.getGamesHelper().isConnected()
                + " signed in; main menu:");
        printButtons(root);
        File file = new File("target/start-app.png");
        // try-with-resources closes the stream even if compressing fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screenshot(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Runs the main looper until the screen has settled, its scaled views laid out again. */
    static void settle(View root) {
        // Two seconds of main-looper time let posted work finish before the layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Every view is flagged, so the measure and layout below reach all descendants and not
        // only those that asked for it.
        forceLayout(root);
        // Measuring at the root's current size keeps the window's dimensions while children lay
        // themselves out again.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /**
     * Calls forceLayout on the view and then on every descendant, depth first.
     */
    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forceLayout(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static Bitmap screenshot(View root) {
        // The bitmap has the root's size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A GameButton is printed without searching inside it; other view groups are searched
     * recursively in child order.
     */
    private static void printButtons(View view) {
        if (view instanceof GameButton) {
            GameButton button = (GameButton) view;
            // The locked note applies only to the online button when it is not connected; the cast
            // expects that id to be a MainMenuButton.
            System.out.println("  [" + button.getLabel().getText() + "] "
                    + view.getResources().getResourceEntryName(view.getId())
                    + (view.getVisibility() == View.VISIBLE ? " shown" : " hidden")
                    + (view.getId() == R.id.button_online && !((MainMenuButton) button).isConnected() ? ", locked look" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
