/*
 * Drives the client's start-up path against a StubServer that setUp starts for each test, after
 * also clearing the static logged-in user. The first test follows WelcomeActivity to HomeActivity,
 * switches tabs and checks which fragments are hidden, and expects the account tab to start
 * UserLoginActivity. The second raises the server's Android client version before launch, then
 * checks the update dialog and the view intent that its positive button fires.
 */
package com.lorvavio.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.lorvavio.services.LoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The client starts at WelcomeActivity, checks its version with the server and opens HomeActivity
 * with its three tabs (the orders tab sends a user who is not logged in to log in), or, when the
 * server has a newer version, prompts to update.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientStartsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The handle is kept so a test can edit the JSON the server answers from.
        server = StubServer.start();
        // LoginService.loginUser is static, so a user left over from another test would survive
        // into this one; clearing it is what lets the account tab be expected to start the login
        // screen.
        LoginService.loginUser = null;
    }

    @Test
    public void startsAtHomeWithThreeTabs() throws Exception {
        HomeActivity home = ClientStart.startClient();
        // Only the first five visible texts are compared, in the depth-first screen order that
        // visibleTexts returns.
        assertEquals("[车票预订, 出发地, 南昌市, 目的地, 上饶]",
                ClientStart.visibleTexts(home.getWindow().getDecorView()).subList(0, 5).toString());

        ((RadioButton) home.findViewById(R.id.rbMore)).performClick();
        // Idling the main looper lets the work queued by the click run before the fragments'
        // hidden state is read.
        shadowOf(home.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.ticketOrder).isHidden());
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.more).isHidden());
        assertTrue(ClientStart.visibleTexts(home.getWindow().getDecorView()).contains("意见反馈"));

        ((RadioButton) home.findViewById(R.id.rbAccount)).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.account).isHidden());
        // With no logged-in user, showing the account tab starts the login screen; started fails
        // if the last started activity is anything else.
        ClientStart.started(UserLoginActivity.class);
    }

    @Test
    public void newerServerVersionPromptsUpdate() throws Exception {
        // This edits the server's data in place, so it must happen before WelcomeActivity asks for
        // the version.
        JsonObject android = server.data("client").getAsJsonObject("versions").getAsJsonObject("ANDROID");
        android.addProperty("clientVersion", "1.1");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The version answer arrives asynchronously, so until keeps idling the looper until the
        // dialog exists or 30 s pass.
        ClientStart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本，是否现在更新？", shadowOf(prompt).getMessage());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(prompt.getContext().getMainLooper()).idle();
        // Confirming the prompt starts an ACTION_VIEW intent whose data must be exactly the
        // server's updateUrl.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(android.get("updateUrl").getAsString(), download.getDataString());
    }
}
