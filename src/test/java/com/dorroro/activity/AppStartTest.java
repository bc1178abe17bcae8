package com.dorroro.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.fmt.FavFragment;
import com.dorroro.fmt.HomeFragment;
import com.dorroro.fmt.MyFragment;
import com.dorroro.fmt.OrderMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dorroro front end starts at AppFlash, which fades in and opens MainActivity; each of its four
 * tabs puts its screen in the content area.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void flashOpensMainWithItsFourTabs() throws Exception {
        StubServer.start();
        AppFlash flash = Robolectric.buildActivity(AppFlash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(flash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(flash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        assertEquals(HomeFragment.class, content(main).getClass());
        int[] tabs = { R.id.favRadio, R.id.orderRadio, R.id.memberRadio, R.id.homeRadio };
        Class<?>[] screens = { FavFragment.class, OrderMainFragment.class, MyFragment.class, HomeFragment.class };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            assertEquals(screens[i], content(main).getClass());
            if (screens[i] == MyFragment.class) {
                assertEquals("点击登录", ((TextView) main.findViewById(R.id.uname)).getText().toString());
            }
        }
    }

    /** Lets the tab's server replies arrive and reach its screen. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
