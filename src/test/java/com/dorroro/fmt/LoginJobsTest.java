/*
 * Drives the login screen reached from MainActivity's My tab, using a fresh StubServer and a fresh
 * MainActivity for each test. The static helpers type, tap and toast are shared with
 * MyTabJobsTest. Tap drains the main looper after each click, so work the click posts has run
 * before the next assertion. Each test checks its outcome in three places: the login state SPUtils
 * keeps, the data and SMS codes the StubServer holds, and what MainActivity shows once the login
 * screen's result is handed back to it.
 */
package com.dorroro.fmt;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.Ui;
import com.dorroro.activity.AccountActivity;
import com.dorroro.activity.MainActivity;
import com.dorroro.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register and reset the password from the My tab's login screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The radio button switches MainActivity to the My tab; Ui.settle lets the tab finish
        // loading before any test taps on it.
        main.findViewById(R.id.memberRadio).performClick();
        Ui.settle();
    }

    /** The My tab's head picture opens the login screen. */
    private AccountActivity login() {
        main.findViewById(R.id.headPic).performClick();
        return Ui.next(main, AccountActivity.class);
    }

    /**
     * Sets the text directly, with no key events, so the field needs neither focus nor a keyboard.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the tasks the click queued on the main looper, such as UI updates and posted
        // callbacks, before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void toast(String text) throws Exception {
        try {
            // String.valueOf turns a missing toast (null) into "null", so contains can be called
            // before any toast has appeared.
            Ui.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
        } catch (AssertionError e) {
            // Replaces the generic timeout failure with the toast that was actually shown, which
            // makes a wrong message easy to spot.
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loginGreetsTheMemberOnMyTab() throws Exception {
        AccountActivity acc = login();
        type(acc, R.id.login_mobile, "13800138000");
        type(acc, R.id.login_password, "123456");
        tap(acc, R.id.login_ok);
        // The reply arrives asynchronously, so the test waits for the screen to finish instead of
        // checking right after the tap.
        Ui.waitFor(acc::isFinishing);
        // A successful login leaves three SPUtils entries: member_id, token and mobile.
        assertEquals(1, SPUtils.get(acc, "member_id", -1));
        assertEquals("tk0001member1", SPUtils.get(acc, "token", ""));
        assertEquals("13800138000", SPUtils.get(acc, "mobile", ""));
        // Robolectric does not deliver activity results by itself, so the login screen's intent
        // and result code are fed to MainActivity by hand; the greeting only updates after this
        // call.
        shadowOf(main).receiveResult(acc.getIntent(), shadowOf(acc).getResultCode(), null);
        Ui.waitFor(() -> ((TextView) main.findViewById(R.id.uname)).getText().toString().equals("欢迎你，张三"));
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreen() throws Exception {
        AccountActivity acc = login();
        type(acc, R.id.login_mobile, "13800138000");
        type(acc, R.id.login_password, "654321");
        tap(acc, R.id.login_ok);
        toast("密码错误");
        // A refused login keeps the screen open, and member_id stays at the -1 default, which
        // means nothing was stored.
        assertFalse(acc.isFinishing());
        assertEquals(-1, SPUtils.get(acc, "member_id", -1));
    }

    /** Register with an SMS code: a wrong code and a code replaced by a newer one are refused. */
    @Test
    public void registerWithSmsCode() throws Exception {
        AccountActivity acc = login();
        tap(acc, R.id.login_register);
        type(acc, R.id.mobile, "13700001111");
        type(acc, R.id.password, "pw2024");
        type(acc, R.id.password2, "pw2024");
        // The show-password toggle makes only the first field visible; the confirmation field
        // keeps its password input type.
        tap(acc, R.id.show_regis_Pwd);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) acc.findViewById(R.id.password)).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) acc.findViewById(R.id.password2)).getInputType());
        tap(acc, R.id.validateBt);
        toast("验证码已发送到13700001111");
        String old = server.sms("13700001111");
        // Types a code that surely differs from the one sent: if the sent code is 123456 the test
        // types 654321, and otherwise it types 123456.
        type(acc, R.id.validate, old.equals("123456") ? "654321" : "123456");
        tap(acc, R.id.registerOk);
        toast("验证码错误或已失效");

        // Moves the looper clock 61 seconds past the resend countdown, so the button shows its
        // resend label and accepts a tap again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", ((TextView) acc.findViewById(R.id.validateBt)).getText().toString());
        tap(acc, R.id.validateBt);
        // Waits until the server has issued a new code for the number, which makes the old code
        // the replaced one.
        Ui.waitFor(() -> !old.equals(server.sms("13700001111")));
        // The earlier code must now be refused, because a newer code has superseded it.
        type(acc, R.id.validate, old);
        tap(acc, R.id.registerOk);
        toast("验证码错误或已失效");

        type(acc, R.id.validate, server.sms("13700001111"));
        tap(acc, R.id.registerOk);
        Ui.waitFor(acc::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(acc).getResultCode());
        // The new member is given id 3, the next id after member 1 (13800138000) and member 2
        // (13900139000) seen in the other tests.
        assertEquals(3, SPUtils.get(acc, "member_id", -1));
        assertNotNull(StubServer.find(server.data("account").getAsJsonArray("members"), "mobile", "13700001111"));
        // Both the code check and the registration must have gone over HTTPS.
        assertTrue(server.overHttps("api.travelapp.example/uc/member/chkmsgcode") && server.overHttps("api.travelapp.example/uc/member/register"));
    }

    @Test
    public void forgottenPasswordIsResetBySms() throws Exception {
        AccountActivity acc = login();
        // On the reset form, old_passwordET holds the mobile number and new_passwordET holds the
        // new password.
        tap(acc, R.id.login_forget);
        type(acc, R.id.old_passwordET, "13900139000");
        type(acc, R.id.new_passwordET, "newpw9");
        tap(acc, R.id.show_change_Pwd);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) acc.findViewById(R.id.new_passwordET)).getInputType());
        tap(acc, R.id.get_validateBT);
        Ui.waitFor(() -> server.sms("13900139000") != null);
        type(acc, R.id.validate_codeET, server.sms("13900139000"));
        tap(acc, R.id.ok_change);
        toast("修改密码成功！");
        // After a successful reset the login form comes back, so the test waits until login_ok is
        // in the view tree again.
        Ui.waitFor(() -> acc.findViewById(R.id.login_ok) != null);

        type(acc, R.id.login_mobile, "13900139000");
        type(acc, R.id.login_password, "newpw9");
        tap(acc, R.id.login_ok);
        Ui.waitFor(acc::isFinishing);
        // The number belongs to member 2, so logging in with the new password stores member_id 2.
        assertEquals(2, SPUtils.get(acc, "member_id", -1));
    }
}
