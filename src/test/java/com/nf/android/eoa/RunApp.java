/*
 * Launches StartActivity in Robolectric and follows up to five screens. For each one it lets the
 * main looper run for two seconds, prints the visible texts of the window's view tree, and builds
 * the next Activity from the Intent the screen started. The loop stops early once a screen starts
 * nothing.
 */
package com.nf.android.eoa;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.eoa.ui.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command (not a test): starts the program from its launcher, with the server
 * stand-in behind it, follows the screens it opens by itself and prints what each one shows.
 */
public class RunApp extends AppTestCase {

    @Test
    public void run() {
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        // At most five screens are followed, so screens that keep starting one another cannot loop
        // forever.
        for (int i = 0; i < 5 && screen != null; i++) {
            // Two seconds of looper time lets delayed work posted by the screen run before its
            // texts are read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The Intent must name its component; that class name is loaded to build the next
            // screen.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint; a missing hint becomes the string "null", which
            // the next line skips along with blank text.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown) && shown.trim().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
