/*
 * Tests ordering a schedule through to payment. setUp clears the logged-in user and fetches the
 * first schedule for StubServer.day(1) through ScheduleService, keeping an intent that carries it
 * as selectedSchedule; open and the first two tests reuse it. The first test logs in, adds two
 * passengers by running the real passenger screen, picks a contact and checks the order stored on
 * the server. The second shows that the fee list and the free seats limit the passengers. The
 * third pays an unpaid order from its detail screen through to the payment web page.
 */
package com.lorvavio.client;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavio.cacheservices.OrderCacheService;
import com.lorvavio.cacheservices.UserCacheService;
import com.lorvavio.models.order.OrderModel;
import com.lorvavio.models.schedule.ScheduleModel;
import com.lorvavio.services.LoginService;
import com.lorvavio.webservices.ScheduleService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.lorvavio.client.ClientStart.next;
import static com.lorvavio.client.ClientStart.started;
import static com.lorvavio.client.ClientStart.tap;
import static com.lorvavio.client.ClientStart.type;
import static com.lorvavio.client.ClientStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering a schedule: passengers, contact, the order the server stores, then paying it. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private StubServer server;
    private Intent order;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        LoginService.loginUser = null;
        // Queries the whole day from 00:00 to 23:59; the tests expect the first result to be
        // NC1001.
        ScheduleModel s = new ScheduleService().getSchedule("JXCY-NCALLKYZ", "", "361100003", "上饶[江西省-上饶市]",
                StubServer.day(1), "00:00", "23:59").getData().get(0);
        order = new Intent(RuntimeEnvironment.getApplication(), AddTicketOrderMainActivity.class).putExtra("selectedSchedule", s);
    }

    @Test
    public void placeOrderAfterLogIn() throws Exception {
        // Without a logged-in user, the order screen finishes at once and starts the login screen.
        assertTrue(Robolectric.buildActivity(AddTicketOrderMainActivity.class, order).setup().get().isFinishing());
        UserLoginActivity login = next(UserLoginActivity.class);
        type(login, R.id.et_login_phonenumber, "13800138000");
        type(login, R.id.et_login_password, "123456");
        tap(login, R.id.btn_login);
        // Login completes asynchronously; the screen finishes when it succeeds, after which the
        // order screen can open normally.
        until(login::isFinishing);

        Activity main = open("当前订单可添加5个乘客");
        assertEquals("车次：NC1001 ¥85.00 " + StubServer.day(1) + " 07:30", text(main, R.id.tv_show_regular_no) + " "
                + text(main, R.id.tv_ticket_price) + " " + text(main, R.id.tv_show_depart_date) + " " + text(main, R.id.tv_show_depart_time));
        addPassenger(main, "张三", "13800138000", "360102199001011234", true);
        addPassenger(main, "李四", "13900139000", "360102199202022345", false);
        // Worked total: 2 × ¥85 = 170, plus ¥10.0 of service fees for two passengers, plus ¥2
        // insurance for 张三 only, gives 182.0.
        assertEquals("¥10.0 总金额： ¥ 182.0", text(main, R.id.tv_service_fee_sum_price) + " " + text(main, R.id.tv_sum_price));
        ListView passengers = (ListView) main.findViewById(R.id.lv_passenger);
        // Row 1 (李四, uninsured) is built first and handed back as the convertView for row 0, so
        // this checks that the adapter resets the insurance text and colour when it reuses a row.
        View reused = passengers.getAdapter().getView(0, passengers.getAdapter().getView(1, null, passengers), passengers); // 张三 in 李四's row
        TextView insured = (TextView) reused.findViewById(R.id.tv_insurance);
        assertEquals("保险[已购]", insured.getText().toString());
        assertEquals(((TextView) reused.findViewById(R.id.tv_card_id)).getCurrentTextColor(), insured.getCurrentTextColor());
        // Clicking a passenger row makes that passenger the contact.
        shadowOf(passengers).performItemClick(1);
        assertEquals("李四 13900139000", text(main, R.id.tv_connecter_name) + " " + text(main, R.id.tv_connecter_phone_number));

        tap(main, R.id.btn_confirm_pay);
        until(main::isFinishing);
        // Confirming finishes the order screen and passes the placed order to the pay type screen
        // as the order extra.
        OrderModel placed = (OrderModel) started(AddTicketOrderSelectPayTypeActivity.class).getSerializableExtra("order");
        // The order is looked up on the server by its id; SumPrice is compared as a raw JSON
        // number, so it prints as 182.0.
        JsonObject stored = StubServer.find(server.data("client").getAsJsonArray("orders"), "OrderId", String.valueOf(placed.getOrderId()));
        assertEquals("182.0 李四 13900139000 NC1001 100", stored.get("SumPrice") + " " + stored.get("ContactName").getAsString() + " "
                + stored.get("ContactPhone").getAsString() + " " + stored.get("RegularNo").getAsString() + " " + stored.get("Status").getAsString());
        JsonArray tickets = stored.getAsJsonArray("tickets");
        // The server keeps the tickets in the order the passengers were added.
        assertEquals("张三 李四", tickets.get(0).getAsJsonObject().get("UserName").getAsString() + " "
                + tickets.get(1).getAsJsonObject().get("UserName").getAsString());
    }

    /** The service fees set how many passengers one order may have. */
    @Test
    public void serviceFeesSetThePassengerLimit() throws Exception {
        JsonObject fees = server.data("client").getAsJsonObject("serviceFee");
        // Two fee entries of 5 and 3, with 2 seats left on NC1001, make the prompt allow 2
        // passengers.
        fees.add("serviceFee", StubServer.GSON.toJsonTree(new int[] { 5, 3 }));
        StubServer.find(server.data("client").getAsJsonArray("schedules"), "regularNo", "NC1001").addProperty("seats", 2);
        // Logging in through UserCacheService up front keeps the order screen from sending the
        // user to log in.
        LoginService.loginUser = new UserCacheService(RuntimeEnvironment.getApplication()).loginUser("13800138000", "123456").getData();
        Activity main = open("当前订单可添加2个乘客");
        assertFalse(main.isFinishing()); // 2 seats left for at most 2 passengers: not sold out
        View add = main.findViewById(R.id.rl_add_passenger);
        for (String name : new String[] { "张三", "李四" }) {
            assertEquals(View.VISIBLE, add.getVisibility());
            tap(main, R.id.btn_add_passenger);
            // Here the passenger screen is not run; a made-up result is handed straight to the
            // order screen.
            shadowOf(main).receiveResult(started(AddTicketOrderAddPassengerActivity.class), Activity.RESULT_OK, new Intent()
                    .putExtra("name", name).putExtra("phone", "13800138000").putExtra("card_id", "360102199001011234"));
        }
        assertEquals(View.GONE, add.getVisibility());
        // Fees appear to be charged per passenger in list order: 5 for the first plus 3 for the
        // second gives ¥8.0.
        assertEquals("¥8.0", text(main, R.id.tv_service_fee_sum_price));
    }

    @Test
    public void payUnpaidOrderFromDetail() throws Exception {
        LoginService.loginUser = new UserCacheService(RuntimeEnvironment.getApplication()).loginUser("13800138000", "123456").getData();
        // Takes the order at index 1 of the list returned for these arguments, which the test
        // treats as unpaid.
        OrderModel unpaid = new OrderCacheService(RuntimeEnvironment.getApplication()).getUserOrders(1, 10, "1", "100").getData().get(1);
        Activity detail = Robolectric.buildActivity(AccountOrderDetailActivity.class,
                new Intent().putExtra("order", unpaid).putExtra("allOrderStatus", "null")).setup().get();
        View pay = detail.findViewById(R.id.btn_order_detail_pay_order);
        // The pay button only becomes visible after the detail screen has loaded asynchronously.
        until(() -> pay.getVisibility() == View.VISIBLE);
        pay.performClick();

        Activity payType = next(AddTicketOrderSelectPayTypeActivity.class);
        RadioGroup types = (RadioGroup) payType.findViewById(R.id.rg_select_pay_type);
        // The pay types come from the server; the test waits until both radio buttons exist.
        until(() -> types.getChildCount() == 2);
        assertEquals("银联手机支付 支付宝手机支付 总金额：¥92.0", ((TextView) types.getChildAt(0)).getText() + " "
                + ((TextView) types.getChildAt(1)).getText() + " " + text(payType, R.id.tv_show_total_price));
        types.getChildAt(1).performClick();
        tap(payType, R.id.iv_select_pay_type_and_sure_to_pay);
        assertEquals("您选择支付宝手机支付", ShadowToast.getTextOfLatestToast());

        WebView web = (WebView) next(AddTicketOrderStartPayActivity.class).findViewById(R.id.wv_start_pay);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The payment URL carries the order id and the order's total of 92.0.
        assertEquals("http://pay.travel-service.example/alipaywap?orderId=" + unpaid.getOrderId() + "&money=92.0",
                shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Opens the order screen with the shared intent and waits until the passenger-limit prompt
     * matches, which shows the server's fee data has arrived.
     */
    private Activity open(String prompt) throws InterruptedException {
        Activity main = Robolectric.buildActivity(AddTicketOrderMainActivity.class, order).setup().get();
        until(() -> prompt.equals(text(main, R.id.tv_add_passenger_prompt)));
        return main;
    }

    /**
     * Runs the real passenger screen from the intent the order screen started and feeds its result
     * back, so the order screen handles it as a real return.
     */
    private static void addPassenger(Activity main, String name, String phone, String idCard, boolean insured) throws InterruptedException {
        tap(main, R.id.btn_add_passenger);
        Intent i = started(AddTicketOrderAddPassengerActivity.class);
        Activity add = Robolectric.buildActivity(AddTicketOrderAddPassengerActivity.class, i).setup().get();
        // The insurance checkbox label shows the price per share.
        assertEquals("(+2元/每份)", text(add, R.id.cb_insurance));
        type(add, R.id.et_input_passenger_name, name);
        type(add, R.id.et_input_passenger_phone, phone);
        type(add, R.id.et_input_passenger_card_id, idCard);
        // Insurance starts ticked, so an uninsured passenger needs one tap to clear it.
        if (!insured) {
            tap(add, R.id.cb_insurance);
        }
        tap(add, R.id.btn_add_passenger);
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(i, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The idle lets the order screen finish handling the result before sums are read.
        shadowOf(main.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
