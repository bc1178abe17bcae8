package com.lorvavio.client;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The client starts at WelcomeActivity (its version check fails without a server) and opens
 * HomeActivity with its three tabs; the orders tab sends a user who is not logged in to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientStartsTest {

    @Test
    public void startsAtHomeWithThreeTabs() throws Exception {
        HomeActivity home = ClientStart.startClient();
        assertEquals("[车票预订, 出发地, 南昌市, 目的地, 上饶]",
                ClientStart.visibleTexts(home.getWindow().getDecorView()).subList(0, 5).toString());

        ((RadioButton) home.findViewById(R.id.rbMore)).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.ticketOrder).isHidden());
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.more).isHidden());
        assertTrue(ClientStart.visibleTexts(home.getWindow().getDecorView()).contains("意见反馈"));

        ((RadioButton) home.findViewById(R.id.rbAccount)).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.account).isHidden());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
