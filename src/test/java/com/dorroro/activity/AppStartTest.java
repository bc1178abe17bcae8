/*
 * Drives the real activities under Robolectric against StubServer, advancing the main looper by
 * hand so that server replies, which arrive on background threads, reach the screens. Each test
 * boots through AppFlash the way a user would: it idles two seconds of looper time, then builds
 * the MainActivity that AppFlash asked to start. The current tab screen is read as whatever
 * fragment sits in the R.id.content container. The exit test swaps in a SecurityManager so that
 * System.exit becomes a catchable exception.
 */
package com.dorroro.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.Ui;
import com.dorroro.fmt.AppativitFragment;
import com.dorroro.fmt.FavFragment;
import com.dorroro.fmt.HomeFragment;
import com.dorroro.fmt.MyFragment;
import com.dorroro.fmt.OrderMainFragment;
import com.dorroro.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dorroro front end starts at AppFlash, which fades in and opens MainActivity; each of its four
 * tabs puts its screen in the content area. Discover lists the server's promotions and opens one as a web
 * page over the tabs; a second Back within 2 s exits.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Checks that the splash hands over to MainActivity and that each tab click swaps the content
     * fragment.
     */
    @Test
    public void flashOpensMainWithItsFourTabs() throws Exception {
        StubServer.start();
        AppFlash flash = Robolectric.buildActivity(AppFlash.class).setup().get();
        // Two seconds of looper time let AppFlash's delayed start run; without it no next activity
        // would be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(flash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // AppFlash must also finish itself, so Back cannot return to it.
        assertTrue(flash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        assertEquals(HomeFragment.class, content(main).getClass());
        // The tab ids and expected fragment classes are parallel arrays. Home comes last so the
        // loop also proves the way back to the first screen.
        int[] tabs = { R.id.favRadio, R.id.orderRadio, R.id.memberRadio, R.id.homeRadio };
        Class<?>[] screens = { FavFragment.class, OrderMainFragment.class, MyFragment.class, HomeFragment.class };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            assertEquals(screens[i], content(main).getClass());
            if (screens[i] == MyFragment.class) {
                // Nothing in this test stores a member, so the account tab's name label is
                // expected to show the login prompt.
                assertEquals("点击登录", ((TextView) main.findViewById(R.id.uname)).getText().toString());
            }
        }
    }

    @Test
    public void discoverOpensAPromotionAndBackReturns() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.favRadio).performClick();
        settle();
        ViewGroup list = (ViewGroup) main.findViewById(R.id.fav_content);
        // Two rows are expected: the server's promotions minus the ended one checked next.
        Ui.waitFor(() -> list.getChildCount() == 2);
        assertNull("an ended promotion is not listed", Ui.text(list, "元旦特惠"));
        assertEquals("周末去杭州，满100减20", ((TextView) list.getChildAt(1).findViewById(R.id.desc)).getText().toString());
        ImageView image = (ImageView) list.getChildAt(1).findViewById(R.id.iv);
        // The image loads on a background thread, so the test polls until a drawable is set before
        // reading its size.
        Ui.waitFor(() -> image.getDrawable() != null); // the server's placeholder, loaded by ImageLoad
        assertEquals(160, image.getDrawable().getIntrinsicWidth());

        // Clicking a promotion's image replaces the Discover fragment with the web page fragment
        // and shows the back button.
        list.getChildAt(1).findViewById(R.id.iv).performClick();
        settle();
        assertEquals(AppativitFragment.class, content(main).getClass());
        assertEquals("周末去杭州，满100减20", ((TextView) main.findViewById(R.id.titleView)).getText().toString());
        // The page address must carry the promotion's id, here the second row's id 2.
        assertEquals("http://api.tripservice.example/marketing/page?id=2",
                shadowOf((WebView) content(main).getView()).getLastLoadedUrl());
        View back = main.findViewById(R.id.back);
        assertTrue(back.isShown());

        // Back returns to Discover, hides the back button again, and the list is visible again.
        back.performClick();
        settle();
        assertEquals(FavFragment.class, content(main).getClass());
        assertFalse(back.isShown());
        assertTrue(main.findViewById(R.id.fav_content).isShown());
    }

    /**
     * Runs the same two-press sequence twice, with auto-login off and then on, to compare what is
     * left in the saved member id.
     */
    @Test
    public void secondBackWithinTwoSecondsExitsAndLogsOutUnlessAutoLogin() throws Exception {
        SecurityManager old = System.getSecurityManager();
        // checkExit is what System.exit consults, so throwing here turns the app's exit into a
        // SecurityException carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // The permission check is emptied so that every other operation, including restoring
            // the old manager in the finally block, is allowed.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            for (boolean auto : new boolean[] { false, true }) {
                MainActivity main = startMain();
                SPUtils.put(main, MainActivity.ID_KEY, 1);
                SPUtils.put(main, "autologin", auto);
                // The first Back only shows the toast and keeps the activity open; the second,
                // within the two-second window, reaches System.exit.
                main.onBackPressed();
                assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
                assertFalse(main.isFinishing());
                // If the second press returns normally, the exit never happened and the test fails
                // here.
                try {
                    main.onBackPressed();
                    throw new AssertionError("the second Back did not exit");
                } catch (SecurityException exit) {
                    assertEquals("exit 0", exit.getMessage());
                }
                assertTrue(main.isFinishing());
                // With auto-login the member id 1 survives; without it, the get falls back to -1.
                assertEquals(auto ? 1 : -1, SPUtils.get(main, MainActivity.ID_KEY, -1));
            }
        } finally {
            // The finally block restores the previous manager even when an assertion fails, so
            // later tests can exit the JVM normally.
            System.setSecurityManager(old);
        }
    }

    /**
     * Boots the app exactly as the first test does and returns MainActivity with its first replies
     * already delivered.
     */
    private static MainActivity startMain() throws Exception {
        StubServer.start();
        AppFlash flash = Robolectric.buildActivity(AppFlash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(flash).getNextStartedActivity()).setup().get();
        settle();
        return main;
    }

    /** Lets the tab's server replies arrive and reach its screen. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of a 50 ms sleep followed by draining the main looper give background
        // replies about a second to post their callbacks and be run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Whatever fragment occupies the content container is the current tab's screen.
     */
    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
