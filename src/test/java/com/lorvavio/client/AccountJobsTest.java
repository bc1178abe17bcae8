/*
 * Tests the client's account flows against StubServer: logging in, registering with an SMS code,
 * and the orders tab, a ViewPager of order-status pages with paging and a detail screen. The
 * logged-in user lives in the static LoginService.loginUser, which setUp clears so that no login
 * carries over between tests. The After step stops the SMS countdown threads, and ClientStart's
 * helpers drive the screens. To test offline, the active network is removed, and the cache
 * services are then expected to answer from replies they kept earlier.
 */
package com.lorvavio.client;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvavio.adapters.AccountOrderListAdapter;
import com.lorvavio.cacheservices.OrderCacheService;
import com.lorvavio.cacheservices.UserCacheService;
import com.lorvavio.services.LoginService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.lorvavio.client.ClientStart.next;
import static com.lorvavio.client.ClientStart.started;
import static com.lorvavio.client.ClientStart.tap;
import static com.lorvavio.client.ClientStart.type;
import static com.lorvavio.client.ClientStart.until;
import static com.lorvavio.client.ClientStart.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, registering with an SMS code, and my orders by status with their details. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * This number has no account in the seed data, which wrongSmsCodeIsRefused confirms by finding
     * no user for it.
     */
    private static final String NEW_PHONE = "13700137000";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The field is static, so a login from an earlier test would otherwise still be in place.
        LoginService.loginUser = null;
    }

    /** The SMS countdown thread posts to its button for a minute: run it out here, not in a later test. */
    @After
    public void endCountdowns() throws Exception {
        // Looks at every live thread's stack for a frame from a class whose name ends in
        // SetButtonEnabledTimer.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().endsWith("SetButtonEnabledTimer")) {
                    // Interrupts the thread and waits 10 ms, again and again, until it has ended;
                    // the break then moves on to the next thread.
                    while (thread.isAlive()) {
                        thread.interrupt();
                        thread.join(10);
                    }
                    break;
                }
            }
        }
        // Runs whatever the stopped threads posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logInFromOrdersTab() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(home.get(), R.id.rbAccount);
        UserLoginActivity login = logIn(next(UserLoginActivity.class), "123456");
        until(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LoginService.loginUser.getId());
        assertTrue(server.overHttps("api.travel-service.example/Index/UserLogin"));
        // Pausing and resuming the home screen makes it reload for the user who just logged in.
        home.pause().resume();
        ListView unpaid = list((ViewPager) home.get().findViewById(R.id.account), 0);
        until(() -> rows(unpaid) == 2);

        // Recreating the activity makes the system rebuild the pager's fragments; each page must
        // keep its own status.
        home.recreate(); // rotation: the system re-creates the order pages, each keeping its status
        tap(home.get(), R.id.rbAccount);
        Fragment paid = home.get().getSupportFragmentManager().findFragmentById(R.id.account).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.account + ":1"); // the pager is the tab's root view
        ListView restored = (ListView) paid.getView().findViewById(R.id.lv_order_list_my_order_list);
        until(() -> rows(restored) == 1);
        assertEquals("订单号:10001", item(restored, 0, "order_id"));

        // A fresh UserCacheService still finds user 1, so the login persisted; logoutUser then
        // removes it.
        UserCacheService users = new UserCacheService(RuntimeEnvironment.getApplication());
        assertEquals(1, users.getLoginUser().getId());
        users.logoutUser();
        assertNull(users.getLoginUser());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        UserLoginActivity login = logIn(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), "654321");
        until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(LoginService.loginUser);
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        tap(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), R.id.btn_register);
        UserRegisterActivity register = fillRegister(next(UserRegisterActivity.class), NEW_PHONE);
        getCode(register, "获取验证码成功。");
        // Once a code has been sent, the button stays disabled for the countdown.
        assertFalse(register.findViewById(R.id.btn_get_verify_code).isEnabled());
        type(register, R.id.et_register_verify_code, server.sms(NEW_PHONE));
        tap(register, R.id.btn_register);
        until(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A successful registration starts HomeActivity and logs the new user in.
        started(HomeActivity.class);
        JsonObject user = StubServer.find(server.data("client").getAsJsonArray("users"), "phone", NEW_PHONE);
        assertEquals("王五", user.get("userName").getAsString());
        assertEquals(user.get("id").getAsLong(), LoginService.loginUser.getId());
        assertTrue(server.overHttps("api.travel-service.example/Index/Register"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        UserRegisterActivity register = fillRegister(Robolectric.buildActivity(UserRegisterActivity.class).setup().get(), "13800138000");
        getCode(register, "该手机号已注册");
        // A number that is already registered gets no code, so the button stays enabled.
        assertTrue(register.findViewById(R.id.btn_get_verify_code).isEnabled());
        type(register, R.id.et_register_phone_number, NEW_PHONE);
        getCode(register, "获取验证码成功。");
        // Types a code that surely differs from the one sent: 111111 if the sent code is 000000,
        // and 000000 otherwise.
        type(register, R.id.et_register_verify_code, "000000".equals(server.sms(NEW_PHONE)) ? "111111" : "000000");
        tap(register, R.id.btn_register);
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertNull(LoginService.loginUser);
        // No user is created for the number after the refused code.
        assertNull(StubServer.find(server.data("client").getAsJsonArray("users"), "phone", NEW_PHONE));
    }

    @Test
    public void myOrdersByStatusPageByPage() throws Exception {
        loggedIn();
        JsonArray orders = server.data("client").getAsJsonArray("orders");
        JsonObject paid = StubServer.find(orders, "Status", "200");
        // Adds 11 copies of the paid order with ids 20001 to 20011; together with the original
        // 10001 that makes 12 paid orders, of which the first page shows 10.
        for (int i = 1; i <= 11; i++) {
            JsonObject o = paid.deepCopy();
            o.addProperty("OrderId", 20000 + i);
            orders.add(o);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, R.id.rbAccount);
        ViewPager pager = (ViewPager) home.findViewById(R.id.account);
        ListView unpaid = list(pager, 0), paidList = list(pager, 1);
        until(() -> rows(unpaid) == 2 && rows(paidList) == 10);
        List<String> texts = visibleTexts(unpaid);
        // Each row yields seven visible texts, so indexes 0 and 1 are the first row's number and
        // status and 7 and 8 are the second row's. The higher order number comes first.
        assertEquals("订单号:10003 订单过期 订单号:10002 未支付", texts.get(0) + " " + texts.get(1) + " " + texts.get(7) + " " + texts.get(8));
        assertEquals("订单号:20011", item(paidList, 0, "order_id"));

        // Position 10 is the footer after the 10 rows, and clicking it starts no activity.
        shadowOf(paidList).performItemClick(10);
        assertNull(shadowOf(home).getNextStartedActivity());
        AbsListView.OnScrollListener scroll = shadowOf(paidList).getOnScrollListener();
        // First visible 6 plus 5 visible reaches position 10, the last of 11 items, which is the
        // footer. Going idle there loads the next page, adding 10001 as row 11.
        scroll.onScroll(paidList, 6, 5, 11);
        scroll.onScrollStateChanged(paidList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> rows(paidList) == 12);
        assertEquals("订单号:10001 订票成功", item(paidList, 11, "order_id") + " " + item(paidList, 11, "order_status"));
    }

    @Test
    public void orderDetailOnlineAndOffline() throws Exception {
        loggedIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, R.id.rbAccount);
        ListView paid = list((ViewPager) home.findViewById(R.id.account), 1);
        until(() -> rows(paid) == 1);
        // Clicking the paid order starts the detail screen; the test keeps that intent so it can
        // build the screen twice.
        shadowOf(paid).performItemClick(0);
        Intent detail = started(AccountOrderDetailActivity.class);
        String tickets = "";
        // Builds the expected text from the server's tickets for order 10001, as each name
        // followed by its pickup code.
        for (JsonElement t : StubServer.find(server.data("client").getAsJsonArray("orders"), "OrderId", "10001").getAsJsonArray("tickets")) {
            tickets += t.getAsJsonObject().get("UserName").getAsString() + " 取票码：" + t.getAsJsonObject().get("ValidateCode").getAsString() + " ";
        }
        assertEquals(tickets, tickets(detail));

        // Without a network the detail must show the same tickets, which it can only get from the
        // reply it kept the first time.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(tickets, tickets(detail));
    }

    /** The offline copy of a reply is found under its interface, method and options only. */
    @Test
    public void cacheKeyedByInterfaceMethodAndOptions() throws Exception {
        OrderCacheService cache = new OrderCacheService(RuntimeEnvironment.getApplication());
        // While online, two status options are fetched so their replies are kept.
        cache.getUserOrders(1, 10, "1", "100");
        cache.getUserOrders(1, 10, "1", "300");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Empties the server's orders, so any answer that came from the server would differ from
        // the kept replies.
        server.data("client").add("orders", new JsonArray());
        assertEquals("10003 10002", cache.getUserOrders(1, 10, "1", "100").getData().get(0).getOrderId() + " "
                + cache.getUserOrders(1, 10, "1", "100").getData().get(1).getOrderId());
        assertEquals(10004, cache.getUserOrders(1, 10, "1", "300").getData().get(0).getOrderId());
        // Combinations that were never fetched online have nothing kept and return null.
        assertNull(cache.getUserOrders(1, 10, "1", "200"));
        assertNull(cache.getUserOrders(1, 10, "2", "100"));
    }

    /** The ticket rows of the order detail screen: names and codes. */
    private static String tickets(Intent detail) throws InterruptedException {
        AccountOrderDetailActivity screen = Robolectric.buildActivity(AccountOrderDetailActivity.class, detail).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_passenger);
        // Stops waiting either when rows appear or when the screen finishes; in the second case
        // the result is an empty string.
        until(() -> list.getCount() > 0 || screen.isFinishing());
        String s = "";
        for (int i = 0; i < list.getCount(); i++) {
            s += item(list, i, "name") + " " + item(list, i, "validate_code") + " ";
        }
        return s;
    }

    private static Object item(ListView list, int row, String key) {
        // Each list row is a Map from field name to value.
        return ((Map<?, ?>) list.getItemAtPosition(row)).get(key);
    }

    private static int rows(ListView list) {
        // Leaves out the footer row that the list adds for loading more.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static ListView list(ViewPager pager, int page) {
        // Drains the looper first so the pager has created its pages before the page's view is
        // read.
        shadowOf(pager.getContext().getMainLooper()).idle();
        View v = ((AccountOrderListAdapter) pager.getAdapter()).getItem(page).getView();
        return (ListView) v.findViewById(R.id.lv_order_list_my_order_list);
    }

    private void loggedIn() {
        // Logs in through the cache service directly, without going through the login screen.
        LoginService.loginUser = new UserCacheService(RuntimeEnvironment.getApplication()).loginUser("13800138000", "123456").getData();
    }

    private static UserLoginActivity logIn(UserLoginActivity login, String password) {
        type(login, R.id.et_login_phonenumber, "13800138000");
        type(login, R.id.et_login_password, password);
        tap(login, R.id.btn_login);
        return login;
    }

    private static UserRegisterActivity fillRegister(UserRegisterActivity register, String phone) {
        type(register, R.id.et_register_name, "王五");
        type(register, R.id.et_register_password, "abc123");
        type(register, R.id.et_register_repassword, "abc123");
        type(register, R.id.et_register_phone_number, phone);
        return register;
    }

    private static void getCode(UserRegisterActivity register, String toast) throws InterruptedException {
        tap(register, R.id.btn_get_verify_code);
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
