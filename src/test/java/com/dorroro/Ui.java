package com.dorroro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the ticket app's tests share: wait for replies, follow started screens, find texts. */
public final class Ui {

    private Ui() {
    }

    /** Runs the main looper until the condition holds (server replies arrive on OkHttp's threads); at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what background threads posted to the main looper; without it replies never
            // reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            Boolean ok = condition.call();
            // A null result counts as not yet; an exception from the condition ends the wait at
            // once.
            if (ok != null && ok) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(30);
        }
    }

    /** Lets pending replies arrive when there is nothing particular to wait for. */
    public static void settle() throws InterruptedException {
        // About 1 s in all: twenty 50 ms sleeps, each followed by draining the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen the activity started last, created and resumed with the intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the most recently started intent, so a second call sees an earlier one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view under root whose text contains the given text, or null. */
    public static TextView text(View root, String text) {
        // Only the view's own visibility is checked, so text inside a hidden parent is still
        // found; the search is depth-first in child order.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
