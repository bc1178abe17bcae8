/*
 * Drives the app's bus and train order screens under Robolectric against a StubServer started
 * before each test, whose JSON data the tests both seed and read back. A test either stores a
 * member login in shared preferences, passes the SMS code check, or builds a train detail screen
 * straight from an Intent. From the home screen's orders tab it waits for rows, taps one into a
 * detail activity, and checks views, the Intents that screen starts, and the order records the
 * server holds afterwards. The helpers at the end find the list, count and sort its rows, locate a
 * row by order id, and send touch drags for pull-to-refresh.
 */
package com.dorroro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.Ui;
import com.dorroro.bean.NewOrderData;
import com.dorroro.bean.TrainOrderItem;
import com.dorroro.refresh.PullToRefreshListView;
import com.dorroro.utils.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab: bus and train orders by status, their details, pay, refund, change and rebook, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Replaced before every test; the objects returned by data(...) are the ones the server
     * answers from, so editing them shapes the next response and reading them shows what a request
     * changed.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Tests rely on the server's initial data holding the orders they name, such as 100002,
        // 100006 and T1001 to T1011.
        server = StubServer.start();
    }

    @Test
    public void busOrdersOfMemberByStatusThenDetailPayAndCall() throws Exception {
        // Member 1 is stored as logged in, so the bus entry opens the order list itself and not
        // the phone check screen.
        login();
        OrderActivity orders = open(R.id.order_main_car_ly, OrderActivity.class);
        // statuses() sorts the texts, so the expected string is in sort order, not list order; 4
        // is the row count it waits for.
        assertEquals("[出票失败, 出票成功, 支付超时, 未支付]", statuses(list(orders), 4));
        // Each tab id pairs with the expected statuses at the same index; the last tab brings all
        // four orders back.
        int[] tabs = { R.id.my_unPay, R.id.my_trip, R.id.my_failed_order, R.id.myOrder };
        String[] shown = { "[支付超时, 未支付]", "[出票成功]", "[出票失败]", "[出票失败, 出票成功, 支付超时, 未支付]" };
        for (int i = 0; i < tabs.length; i++) {
            orders.findViewById(tabs[i]).performClick();
            // The row count comes from the expected string: "[出票成功]" splits into 1 part, the
            // four-status string into 4.
            assertEquals(shown[i], statuses(list(orders), shown[i].split(",").length));
        }
        ListView lv = list(orders);
        // 100002 is the order whose status is 未支付, which is why its detail offers a pay button.
        tap(lv, row(lv, "100002"));
        OrderDtailActivity detail = Ui.next(orders, OrderDtailActivity.class);
        // The test waits for the pay button to show before reading fields filled from the detail
        // response.
        Ui.waitFor(() -> detail.findViewById(R.id.payBtn).getVisibility() == View.VISIBLE);
        assertEquals("未支付", text(detail, R.id.status));
        detail.findViewById(R.id.mymore).performClick();
        // getNextStartedActivity removes the dial Intent from the queue, so the next call returns
        // the pay screen's Intent.
        assertEquals("tel:400-820-5858", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.payBtn).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChoosePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100002", pay.getStringExtra("orderid"));
        // The isDetail extra carries its own key as value; time must be set, since getLongExtra
        // returns the default 0 when it is absent.
        assertEquals("isDetail", pay.getStringExtra("isDetail"));
        assertTrue(pay.getLongExtra("time", 0) > 0);
        // Both the list request and the detail request, each to its own host, must have used
        // HTTPS.
        assertTrue(server.overHttps("api.travel-app.example/orders/getorders_list") && server.overHttps("api.coachline.example/orders/getorder"));
    }

    @Test
    public void busOrdersOfPhoneAfterSmsCheck() throws Exception {
        // With no member in preferences the same entry leads to UnLoginActivity.
        UnLoginActivity unlogin = open(R.id.order_main_car_ly, UnLoginActivity.class);
        ((EditText) unlogin.findViewById(R.id.order_list_phone)).setText("13700137000");
        unlogin.findViewById(R.id.order_list_get_code).performClick();
        // The code is read from the SMS the server recorded for that number and typed back, so no
        // code is fixed in the test.
        Ui.waitFor(() -> server.sms("13700137000") != null);
        ((EditText) unlogin.findViewById(R.id.order_list_code)).setText(server.sms("13700137000"));
        unlogin.findViewById(R.id.order_list_ok).performClick();
        // The list opens only once the code check has answered, so the test waits for a started
        // activity before taking it.
        Ui.waitFor(() -> shadowOf(unlogin).peekNextStartedActivity() != null);
        OrderActivity orders = Ui.next(unlogin, OrderActivity.class);
        ListView lv = list(orders);
        // Orders are found by phone number here: two of them.
        assertEquals("[出票成功, 未支付]", statuses(lv, 2));
        tap(lv, row(lv, "100006"));
        OrderDtailActivity detail = Ui.next(orders, OrderDtailActivity.class);
        Ui.waitFor(() -> detail.findViewById(R.id.payBtn).getVisibility() == View.VISIBLE);
        assertEquals("王五", text(detail, R.id.contactName));
        detail.findViewById(R.id.payBtn).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals("100006", pay.getStringExtra("orderid"));
        // Without a member login the pay screen is given the phone number as the phoneET extra
        // beside the order id.
        assertEquals("13700137000", pay.getStringExtra("phoneET"));
        assertTrue(server.overHttps("api.tripapp.example/uc/member/chkmsgcode"));
    }

    /** 20 orders in pages of 15: a refused pull-up ends and the next asks for the same page, the other 5 are added once, an empty page ends the pull, pulling down starts again. */
    @Test
    public void busOrderPages() throws Exception {
        JsonArray all = server.data("bus").getAsJsonArray("orders");
        // Clones the first order 16 times with ids 200001 to 200016; with the 4 stored orders that
        // makes 20, a first page of 15 and a second of 5.
        for (int i = 0; i < 16; i++) {
            JsonObject o = all.get(0).getAsJsonObject().deepCopy();
            o.addProperty("order_id", 200001 + i);
            // row() matches on the first detail line's order_id, so that copy must change along
            // with the order's own id.
            o.getAsJsonArray("lstorderdetail").get(0).getAsJsonObject().addProperty("order_id", 200001 + i);
            all.add(o);
        }
        login();
        OrderActivity orders = open(R.id.order_main_car_ly, OrderActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) orders.findViewById(R.id.pull_refresh_order_list);
        ListView lv = list(orders);
        Ui.waitFor(() -> rows(lv) == 15);
        JsonObject me = StubServer.find(server.data("account").getAsJsonArray("members"), "member_id", "1");
        // Member 1's token on the server no longer matches the one the app sends, so the next page
        // request is refused as expired.
        me.addProperty("token", "tk-elsewhere");
        pull(pull, -400);
        Ui.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("登录已过期"));
        assertNull(Ui.text(pull, "正在加载"));
        // Restoring the token lets the repeated request for page two succeed: 15 + 5 = 20 rows.
        me.addProperty("token", "tk0001member1");
        pull(pull, -400);
        Ui.waitFor(() -> rows(lv) == 20);
        pull(pull, -400);
        // Nothing changes after the third pull-up, so there is no condition to wait for; the count
        // is checked after settling.
        Ui.settle();
        assertEquals(20, rows(lv));
        // Pulling down reloads from the first page, so the list drops back to 15.
        pull(pull, 400);
        Ui.waitFor(() -> rows(lv) == 15);
        // The array is emptied in place, so the server keeps answering from the same object the
        // test holds.
        while (all.size() > 0) {
            all.remove(0);
        }
        pull(pull, 400); // the server now holds none of them
        Ui.waitFor(() -> rows(lv) == 0);
        assertNull(Ui.text(pull, "正在加载"));
    }

    @Test
    public void trainOrdersByStatusThenDetailPayAndCall() throws Exception {
        login();
        OrderActivity orders = open(R.id.order_main_train_ly, OrderActivity.class);
        ListView lv = list(orders);
        // Member 1 has 11 train orders across all statuses.
        Ui.waitFor(() -> rows(lv) == 11);
        int[] tabs = { R.id.my_unPay, R.id.my_trip, R.id.my_failed_order };
        // The trip tab holds five issued orders, so five equal texts are expected.
        String[] shown = { "[支付超时, 未支付]", "[出票成功, 出票成功, 出票成功, 出票成功, 出票成功]", "[出票失败]" };
        for (int i = 0; i < tabs.length; i++) {
            orders.findViewById(tabs[i]).performClick();
            assertEquals(shown[i], statuses(list(orders), shown[i].split(",").length));
        }
        orders.findViewById(R.id.myOrder).performClick();
        ListView all = list(orders);
        // Back on the all tab, the full 11 rows must be in before the row is tapped.
        Ui.waitFor(() -> rows(all) == 11);
        order("T1001").remove("insAmount"); // an order without insurance may come without its amount
        tap(all, row(all, "T1001"));
        // peek leaves the Intent queued, so it can build a second detail screen here, created but
        // not loaded, and still start the real one afterwards.
        Intent open = shadowOf(orders).peekNextStartedActivity();
        View rebook = Robolectric.buildActivity(TrainOrderDtailActivity.class, open).create().get().findViewById(R.id.train_rebook_ly);
        assertFalse(rebook.isClickable()); // not before the order is in
        TrainOrderDtailActivity detail = Ui.next(orders, TrainOrderDtailActivity.class);
        Ui.waitFor(() -> detail.findViewById(R.id.train_detail_paybtn).getVisibility() == View.VISIBLE);
        assertEquals("未支付", text(detail, R.id.train_detail_status));
        // The missing insurance amount shows as 0.
        assertEquals("￥0 * 1", text(detail, R.id.train_detail_safe));
        detail.findViewById(R.id.more).performClick();
        assertEquals("tel:400-600-1234", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.train_detail_paybtn).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(TrainChoosePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("T1001", pay.getStringExtra("orderid"));
        // oid is the number 1001 beside the string orderid T1001; isRebook defaults to true in the
        // read, so false must have been put.
        assertEquals(1001, pay.getIntExtra("oid", 0));
        assertEquals(false, pay.getBooleanExtra("isRebook", true));
        // The date extra is a serializable list with one entry.
        assertEquals(1, ((List<?>) pay.getSerializableExtra("date")).size());
    }

    /** T1003 is issued and refunded; T1011 changes T1010's ticket, accepted, after which T1010 cannot be refunded. */
    @Test
    public void refundAllowedThenRefusedOnceTheTicketWasChanged() throws Exception {
        // Built straight from an Intent, with no login stored.
        TrainOrderDtailActivity issued = trainDetail("T1003", 1003);
        tapEnabled(issued, R.id.train_refund_ly);
        Ui.waitFor(() -> "退票成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The server's record of T1003 moves to status 14 after the refund.
        assertEquals(14, order("T1003").get("status").getAsInt());

        TrainOrderDtailActivity change = trainDetail("T1011", 1011);
        assertEquals("改签待确认", text(change, R.id.train_detail_status));
        tapEnabled(change, R.id.rebook_ok);
        Ui.waitFor(() -> "改签成功".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting the change closes the detail screen, and T1011's stored status becomes 23.
        assertTrue(change.isFinishing());
        assertEquals(23, order("T1011").get("status").getAsInt());

        TrainOrderDtailActivity changed = trainDetail("T1010", 1010);
        tapEnabled(changed, R.id.train_refund_ly);
        Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && Ui.text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "车票已改签，不能退票") != null);
        assertEquals(3, order("T1010").get("status").getAsInt());
    }

    /** A change that costs less waits for a yes or no (cancelled here); one that costs more is paid first. */
    @Test
    public void changeCancelledOrPaidFirst() throws Exception {
        TrainOrderDtailActivity cheaper = trainDetail("T1011", 1011);
        // T1011 is opened afresh in this test, still waiting for a yes or no.
        tapEnabled(cheaper, R.id.rebook_cancel);
        Ui.waitFor(() -> "已取消改签".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, order("T1011").get("status").getAsInt());
        // A new detail screen is built to show the status reloaded from the server after the
        // cancel.
        assertEquals("改签取消", text(trainDetail("T1011", 1011), R.id.train_detail_status));

        TrainOrderDtailActivity dearer = trainDetail("T1009", 1009);
        // For T1009 the rebook_paybtn stays hidden; payment goes through rebook_go_paybtn, whose
        // pay screen is told isRebook true.
        assertEquals(View.GONE, dearer.findViewById(R.id.rebook_paybtn).getVisibility());
        tapEnabled(dearer, R.id.rebook_go_paybtn);
        Intent pay = shadowOf(dearer).getNextStartedActivity();
        assertEquals(TrainChoosePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("T1009", pay.getStringExtra("orderid"));
        assertEquals(true, pay.getBooleanExtra("isRebook", false));
    }

    @Test
    public void rebookOnePassengerToAnotherSeatClass() throws Exception {
        login();
        OrderActivity orders = open(R.id.order_main_train_ly, OrderActivity.class);
        ListView lv = list(orders);
        Ui.waitFor(() -> rows(lv) == 11);
        tap(lv, row(lv, "T1003"));
        TrainOrderDtailActivity detail = Ui.next(orders, TrainOrderDtailActivity.class);
        // The rebook entry is checked only after the status text shows the order has loaded.
        Ui.waitFor(() -> "出票成功".equals(text(detail, R.id.train_detail_status)));
        tapEnabled(detail, R.id.train_rebook_ly);
        CheckBoxDialogActivity who = Ui.next(detail, CheckBoxDialogActivity.class);
        ListView people = (ListView) who.findViewById(R.id.check_box_listview);
        // Picks the first passenger only, so the new order must carry exactly one.
        tap(people, 0);
        who.findViewById(R.id.dialog_radio_button_ok).performClick();
        TrainForRebookActivity rebook = Ui.next(who, TrainForRebookActivity.class);
        // The click is repeated inside the wait condition until one of them starts the seat
        // picker.
        Ui.waitFor(() -> { // the seat classes come with the day's trains (get_item)
            rebook.findViewById(R.id.rebook_choose_seattype).performClick();
            return shadowOf(rebook).peekNextStartedActivity() != null;
        });
        // Peeked rather than taken, so the same request Intent can be answered through
        // receiveResult below.
        Intent seatIntent = shadowOf(rebook).peekNextStartedActivity();
        TrainForSeatActivity seat = Ui.next(rebook, TrainForSeatActivity.class);
        ListView seats = (ListView) seat.findViewById(R.id.check_box_listview);
        tap(seats, 0);
        seat.findViewById(R.id.dialog_radio_button_ok).performClick();
        // The seat screen's result holds the first seat class, 商务座.
        assertEquals("商务座", shadowOf(seat).getResultIntent().getStringExtra("seatType"));
        // The result is handed to the rebook screen by hand, matched to the Intent that started
        // the seat picker.
        shadowOf(rebook).receiveResult(seatIntent, Activity.RESULT_OK, shadowOf(seat).getResultIntent());
        assertEquals("商务座", text(rebook, R.id.rebook_choose_seattype));
        rebook.findViewById(R.id.rebook_submit).performClick();
        Ui.waitFor(() -> shadowOf(rebook).peekNextStartedActivity() != null);
        // After submitting, the app returns to OrderActivity with an isTrain extra.
        assertEquals("isTrain", Ui.next(rebook, OrderActivity.class).getIntent().getStringExtra("isTrain"));
        JsonObject c = null;
        // The new order is the one whose oldorderid is T1003; the loop keeps the last match.
        for (Object o : server.data("train").getAsJsonArray("orders")) {
            c = "T1003".equals(((JsonObject) o).get("oldorderid").getAsString()) ? (JsonObject) o : c;
        }
        // The change order is stored with status 22, one passenger, and the picked seat class in
        // zwname.
        assertEquals(22, c.get("status").getAsInt());
        assertEquals(1, c.getAsJsonArray("passengers").size());
        assertEquals("商务座", c.getAsJsonArray("passengers").get(0).getAsJsonObject().get("zwname").getAsString());
    }

    /**
     * Stores member 1 with the token the server holds for that member; busOrderPages changes the
     * server's copy to force a refusal.
     */
    private void login() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "member_id", 1);
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "tk0001member1");
        SPUtils.put(RuntimeEnvironment.getApplication(), "mobile", "13800138000");
    }

    /** Opens the orders tab of the home screen and taps one of its entries. */
    private <T extends Activity> T open(int entry, Class<T> type) throws Exception {
        // setup() runs the home screen through create, start and resume before its tabs are
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.orderRadio).performClick();
        Ui.settle();
        main.findViewById(entry).performClick();
        return Ui.next(main, type);
    }

    /** A train order's detail screen as the order list opens it, once loaded. */
    private TrainOrderDtailActivity trainDetail(String orderid, int oid) throws Exception {
        // Carries both ids, the string orderid and the number oid, as the pay Intent also does.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TrainOrderDtailActivity.class).putExtra("orderid", orderid).putExtra("oid", oid);
        TrainOrderDtailActivity a = Robolectric.buildActivity(TrainOrderDtailActivity.class, i).setup().get();
        // A non-empty train_detail_code is taken as the sign the detail response has been shown.
        Ui.waitFor(() -> text(a, R.id.train_detail_code).length() > 0);
        return a;
    }

    private JsonObject order(String orderid) {
        // Returns the server's live record, so statuses read after an action show what the request
        // changed.
        return StubServer.find(server.data("train").getAsJsonArray("orders"), "orderid", orderid);
    }

    private static void tapEnabled(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick runs the listener even on a hidden or non-clickable view, so the test first
        // asserts a user could tap it.
        assertTrue(v.isClickable() && v.getVisibility() == View.VISIBLE);
        v.performClick();
    }

    private static ListView list(Activity a) throws Exception {
        Ui.settle();
        // The pull-to-refresh view wraps the ListView that holds the adapter and rows.
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_order_list)).getRefreshableView();
    }

    private static int rows(ListView lv) {
        // A list with no adapter yet counts as 0 rows, so waits can poll before the first load.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** The status texts of the list's rows, sorted, once it holds n rows. */
    private static String statuses(ListView lv, int n) throws Exception {
        Ui.waitFor(() -> rows(lv) == n);
        List<String> s = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            // Passing no convertView inflates a fresh row, so rows that are off screen are read
            // too.
            View v = lv.getAdapter().getView(i, null, lv);
            s.add(((TextView) v.findViewById(R.id.order_list_status)).getText().toString());
        }
        // Sorting makes the result independent of the order the server returns.
        Collections.sort(s);
        return s.toString();
    }

    private static int row(ListView lv, String id) {
        for (int i = 0; i < rows(lv); i++) {
            Object o = lv.getItemAtPosition(i);
            // Train rows are TrainOrderItem matched on getOrderid; any other item is read as
            // NewOrderData and matched on its first detail line's order_id as text, such as
            // "100002".
            if (id.equals(o instanceof TrainOrderItem ? ((TrainOrderItem) o).getOrderid() : "" + ((NewOrderData) o).getLstorderdetail().get(0).getOrder_id())) {
                return i;
            }
        }
        // No match fails the test naming the id.
        throw new AssertionError("no row " + id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list as a user would (scrolled into view first). */
    private static void tap(ListView lv, int row) throws Exception {
        lv.setSelection(row);
        Ui.settle();
        // Only visible rows are children, so the child index is the row minus the first visible
        // position: row 17 with 12 first visible is child 5.
        lv.performItemClick(lv.getChildAt(row - lv.getFirstVisiblePosition()), row, row);
    }

    /** Drags the list down (dy > 0, at its top) or up (dy < 0, scrolled to its end) and lets go. */
    private static void pull(PullToRefreshListView p, float dy) throws Exception {
        ListView lv = p.getRefreshableView();
        // An up-pull needs the list at its last item, a down-pull at its first.
        lv.setSelection(dy < 0 ? lv.getCount() - 1 : 0);
        Ui.settle();
        long t = SystemClock.uptimeMillis();
        // Starting at half height leaves room to move either way: with a height of 800 and dy -400
        // the finger goes 400, 200, 0.
        float y = p.getHeight() / 2f;
        // Down, two moves and up, 20 ms apart, as one gesture sharing the down time t.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }
}
