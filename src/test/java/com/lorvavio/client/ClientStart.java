package com.lorvavio.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start command for the bus ticket client against the stand-in server: WelcomeActivity (version check)
 * until HomeActivity shows; prints the texts on the screen and saves target/client-home.png.
 * Also the screen helpers of the client's tests.
 * mvn -B test -Dtest=ClientStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClientStart {

    @Test
    public void run() throws Exception {
        StubServer.start();
        HomeActivity home = startClient();
        View decor = home.getWindow().getDecorView();
        for (String text : visibleTexts(decor)) {
            System.out.println(text);
        }
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/client-home.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/client-home.png");
    }

    /** Starts WelcomeActivity, waits for its version check, and follows it to HomeActivity. */
    static HomeActivity startClient() throws InterruptedException {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // WelcomeActivity starts the next screen only after the version reply has arrived.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        HomeActivity home = next(HomeActivity.class);
        // Run the work HomeActivity posted during setup before returning it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Runs the main looper, the server's replies coming in, until the condition holds (30 s at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // 1500 rounds of 20 ms make the 30 s limit. The sleep gives the stub server's threads time
        // to reply.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The screen that was started last, which must be of the type. */
    static Intent started(Class<?> type) {
        // getNextStartedActivity consumes the intent, so a later call sees the start after it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Comparing class names makes a missing or different start fail with both names, not a
        // NullPointerException.
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Shows the screen that was started last. */
    static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idle so whatever the click posted, including toasts and started screens, has happened on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the text views that are shown, in screen order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        // A hidden view hides its whole subtree as well.
        if (!view.isShown()) {
            return texts;
        }
        // Empty texts are left out, so indexes count only visible, non-empty texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
