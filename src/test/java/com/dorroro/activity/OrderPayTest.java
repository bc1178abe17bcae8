/*
 * Exercises the bus and train order forms, their passenger pickers and the payment screens end to
 * end. StubServer.start supplies a server whose per-section JSON data ("bus", "train") the tests
 * edit before a screen loads and inspect after it submits. Helpers build each screen with the
 * extras its real caller would pass, then use Ui.waitFor to poll the main looper until the
 * screen's server replies have arrived. Payment SDK outcomes are switched through PayTask and
 * WXAPIFactory and reset after every test. Child screens that return results are built separately,
 * and their result is handed back to the opener with receiveResult.
 */
package com.dorroro.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dorroro.R;
import com.dorroro.Ui;
import com.dorroro.bean.PayItem;
import com.dorroro.bean.TicketList;
import com.dorroro.bean.TrainPayItem;
import com.dorroro.bean.TrainTicketList;
import com.dorroro.refresh.PullToRefreshListView;
import com.dorroro.utils.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavio.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bus and train orders and their payment, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * The running server for this test, used to edit its data and to read the orders the screens
     * posted.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // These are static fields, so they outlive each test's activities. They are set back to
        // true so every test's form behaves as if opened for the first time.
        WriteOrderActivity.isFirst = WriteOrderActivity.isNoFirst = WriteTrainOrderActivity.isFirst = true;
    }

    @After
    public void tearDown() {
        // Restores the default payment outcomes: Alipay unpaid, and a WeChat error code of -2,
        // which the pay test shows as a cancel.
        PayTask.setPaid(false);
        WXAPIFactory.setPayErrCode(-2);
    }

    /**
     * Stores a member id, token and mobile number in the application's shared preferences, which
     * the screens read as the logged-in user.
     */
    private static void login() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "member_id", 1);
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "tk0001member1");
        SPUtils.put(RuntimeEnvironment.getApplication(), "mobile", "13800138000");
    }

    /** The reply's data of a form post to the server, as the app's lists get it. */
    private static String call(String url, String... form) throws Exception {
        // form alternates names and values, so it must have an even length or form[i + 1] throws.
        // Only values are URL-encoded: ("a", "x y") becomes "a=x+y".
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // Setting doOutput makes HttpURLConnection send a POST with the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The \A delimiter makes the Scanner return the whole body in one token. Only the data
        // member of the JSON reply is returned, as text.
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("data");
    }

    /** The bus order form as the ticket list opens it for 上海→杭州 SH1003 (12:00, ¥88) tomorrow. */
    private static WriteOrderActivity busForm(String insurance) throws Exception {
        // The ticket list is fetched directly, as the list screen would get it, so the form
        // receives real server objects.
        com.alibaba.fastjson.JSONObject goods = JSON.parseObject(call("http://api.ticketapp.example/products/getgoods", "startcity", "上海",
                "stopcity", "杭州", "departdate", StubServer.day(1), "pagestring", "{\"page\":1,\"pagesize\":10}"));
        // The second result (index 1) is the line the rest of the test relies on, checked by its
        // item number.
        TicketList t = goods.getJSONObject("flight").getJSONArray("resultList").getObject(1, TicketList.class);
        assertEquals("SH1003", t.getItemno());
        // These extras mirror what the ticket list passes when it opens the form.
        Bundle b = new Bundle();
        b.putParcelable("ticketList", t);
        b.putString("partnercode", t.getPartnercode());
        b.putBoolean("isWriteOrder", true);
        b.putString("pStartName", "上海");
        b.putString("pEndName", "杭州");
        b.putString("goodsname", t.getGoodsname());
        b.putInt("qty", t.getQty());
        b.putString("newDate", StubServer.day(1));
        b.putString("startStation", goods.getJSONArray("stations").getJSONObject(0).getString("stationname"));
        b.putString("stopStation", goods.getJSONArray("stopstations").getJSONObject(0).getString("stationname"));
        WriteOrderActivity w = Robolectric.buildActivity(WriteOrderActivity.class, new Intent().putExtras(b)).setup().get();
        // The form is ready only once the service fee reply has saved "5" in preferences and the
        // insurance reply has filled its label with the expected per-person text; both arrive
        // asynchronously.
        Ui.waitFor(() -> "5".equals(SPUtils.get(w, "servicePrice", "")) && text(w, R.id.order_safe_name).equals(insurance));
        return w;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject lastOrder(StubServer server, String section) {
        JsonArray orders = server.data(section).getAsJsonArray("orders");
        // The newest order is the last element; an empty orders array would throw.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** Ticks the first n saved passengers in the picker the form opened and hands them back with 确定. */
    private static void pick(Activity form, Class<? extends Activity> picker, int n) throws Exception {
        // The form must have asked for the picker with personTag 5; the recorded intent is then
        // used to build the picker itself.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(5, asked.intent.getIntExtra("personTag", 0));
        Activity p = Robolectric.buildActivity(picker, asked.intent).setup().get();
        ListView list = (ListView) p.findViewById(R.id.person_listView);
        // Rows load from the server, so the test waits until at least n rows exist besides the
        // footer views.
        Ui.waitFor(() -> list.getChildCount() >= n + list.getFooterViewsCount());
        for (int i = 0; i < n; i++) {
            ((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).setChecked(true);
        }
        // The confirm row sets the picker's result; receiveResult then delivers it to the form's
        // onActivityResult as the system would.
        p.findViewById(R.id.common_traveller_add_ly).performClick();
        shadowOf(form).receiveResult(asked.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** The screen the activity opens next, once the reply that opens it has come. */
    private static <T extends Activity> T opens(Activity from, Class<T> type) throws Exception {
        // peekNextStartedActivity leaves the intent in place, so Ui.next can still consume it once
        // the right screen has been requested.
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return Ui.next(from, type);
    }

    @Test
    public void busOrderWithSavedPassengersIsPricedAndStored() throws Exception {
        login();
        WriteOrderActivity w = busForm("3/人");
        w.findViewById(R.id.order_add_passenger).performClick();
        // Two saved passengers are picked; the first becomes the contact by default.
        pick(w, MyAccountActivity.class, 2);
        assertEquals("张三", text(w, R.id.order_lxr_name));
        // the second passenger is made the ticket taker
        ListView rows = (ListView) w.findViewById(R.id.order_passanger_listview);
        Ui.waitFor(() -> rows.getChildCount() == 2);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.write_checkbox)).setChecked(true);
        // Ticking the second row as ticket taker switches the contact phone to that passenger's
        // number.
        assertEquals("13900139001", text(w, R.id.order_lxr_tel));
        // 2 x (88 + 5 service) + 2 x 3 insurance
        assertEquals("192.0", text(w, R.id.order_total_price));
        // Submitting posts the order and opens the pay screen with the server's order id and
        // amount.
        w.findViewById(R.id.order_submit_btn).performClick();
        ChoosePayActivity pay = opens(w, ChoosePayActivity.class);
        JsonObject o = lastOrder(server, "bus");
        // The stored amount matches the 192 shown on the form, and the contact is the second
        // passenger.
        assertEquals(192, o.get("final_amount").getAsInt());
        assertEquals(1, o.get("memberid").getAsInt());
        assertEquals("李四", o.get("name").getAsString());
        assertEquals("13900139001", o.get("mobile").getAsString());
        assertEquals(2, o.getAsJsonArray("lstorderdetail").size());
        assertEquals(o.get("order_id").getAsString(), pay.getIntent().getStringExtra("orderid"));
        assertEquals(192f, pay.getIntent().getFloatExtra("price", 0), 0);
    }

    @Test
    public void busOrderWithoutAccountTakesTypedPassengers() throws Exception {
        WriteOrderActivity w = busForm("3/人");
        w.findViewById(R.id.order_add_passenger).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.settle();
        ShadowActivity.IntentForResult asked = shadowOf(w).getNextStartedActivityForResult();
        TicketForNoLogin t = Robolectric.buildActivity(TicketForNoLogin.class, asked.intent).setup().get();
        View add = t.findViewById(R.id.unlogin_order_add_passenger);
        // Three adds show the three passenger blocks; the third is filled in so the deletions
        // below can be checked to clear it.
        add.performClick();
        add.performClick();
        add.performClick();
        ((EditText) t.findViewById(R.id.write_et_input_name_two)).setText("赵六");
        ((EditText) t.findViewById(R.id.write_et_input_id_two)).setText("310101199001011234");
        ((EditText) t.findViewById(R.id.write_et_input_phone_two)).setText("13600136000");
        // the first two blocks deleted, one add (shows them again), all three deleted: 赵六 is gone, add still adds
        t.findViewById(R.id.del_one).performClick();
        t.findViewById(R.id.del_two).performClick();
        add.performClick();
        t.findViewById(R.id.del_one).performClick();
        t.findViewById(R.id.del_two).performClick();
        t.findViewById(R.id.del_three).performClick();
        add.performClick();
        // After every block is deleted, one add must show the first block again.
        assertEquals(View.VISIBLE, t.findViewById(R.id.write_add_ly_one).getVisibility());
        ((EditText) t.findViewById(R.id.write_et_input_name_one)).setText("王五");
        ((EditText) t.findViewById(R.id.write_et_input_id_one)).setText("310101198505052345");
        ((EditText) t.findViewById(R.id.write_et_input_phone_one)).setText("13700137000");
        t.findViewById(R.id.unlogin_ok).performClick();
        // The typed passenger is handed back to the form as the entry screen's result.
        shadowOf(w).receiveResult(asked.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        ((CheckBox) w.findViewById(R.id.write_safe_check)).setChecked(false);
        // With insurance unticked the total is one ticket plus the service fee: 88 + 5 = 93.
        assertEquals("93.0", text(w, R.id.order_total_price));
        w.findViewById(R.id.order_submit_btn).performClick();
        opens(w, ChoosePayActivity.class);
        JsonObject o = lastOrder(server, "bus");
        assertEquals(93, o.get("final_amount").getAsInt());
        // Without a login the order is stored with member id -1, and the typed passenger's phone
        // becomes the contact.
        assertEquals(-1, o.get("memberid").getAsInt());
        assertEquals("13700137000", o.get("mobile").getAsString());
        assertEquals(1, o.getAsJsonArray("lstorderdetail").size());
    }

    /** A line that sells no insurance: the order is made without it. */
    @Test
    public void busOrderOfALineWithoutInsurance() throws Exception {
        // Removing the line's only insurance entry makes the form show a zero insurance price per
        // person.
        server.data("bus").getAsJsonArray("insurances").remove(0);
        login();
        WriteOrderActivity w = busForm("0/人");
        w.findViewById(R.id.order_add_passenger).performClick();
        pick(w, MyAccountActivity.class, 1);
        w.findViewById(R.id.order_submit_btn).performClick();
        opens(w, ChoosePayActivity.class);
        assertEquals(1, lastOrder(server, "bus").getAsJsonArray("lstorderdetail").size());
    }

    /** The pay page of unpaid order 100002 (¥93: 1 x (88 + 5)) as the order detail opens it. */
    private static ChoosePayActivity busPay() throws Exception {
        Bundle b = new Bundle();
        b.putString("orderid", "100002");
        b.putFloat("price", 93f);
        b.putString("isDetail", "isDetail");
        // The remaining pay time is given in milliseconds: 15 minutes.
        b.putLong("time", 15 * 60000L);
        ChoosePayActivity pay = Robolectric.buildActivity(ChoosePayActivity.class, new Intent().putExtras(b)).setup().get();
        ListView lv = (ListView) pay.findViewById(R.id.pay_listview);
        // The pay screen is ready when its list has an adapter and the best coupon has been
        // applied: 93 - 10 = 83.
        Ui.waitFor(() -> lv.getAdapter() != null && text(pay, R.id.total_price).equals("83.0"));
        return pay;
    }

    private static void choose(ListView lv, String code) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            // Bus pay rows are PayItem and train pay rows are TrainPayItem, and each names its
            // code differently.
            if (code.equals(item instanceof PayItem ? ((PayItem) item).getPayway_code() : ((TrainPayItem) item).getCode())) {
                // The position doubles as the row id, and no row view is needed for the click
                // listener.
                lv.performItemClick(null, i, i);
                return;
            }
        }
        // A missing code fails the test instead of paying with the wrong method.
        throw new AssertionError("no pay type " + code);
    }

    private static void submitAndWaitForToast(Activity pay, int button, String toast) throws Exception {
        // Clearing earlier toasts keeps an old toast with the same text from satisfying the wait.
        ShadowToast.reset();
        pay.findViewById(button).performClick();
        Ui.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payBusOrderWithOtherCouponByAlipay() throws Exception {
        login();
        ChoosePayActivity pay = busPay();
        // the best coupon (10) is offered; the 5 one is picked instead and its amount comes back
        assertEquals("￥ -10.0", text(pay, R.id.coupon_price));
        // The coupon picker is opened, built from the intent it was asked with, and its choice is
        // returned to the pay screen.
        pay.findViewById(R.id.choose_coupon).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        CouponCanUse c = Robolectric.buildActivity(CouponCanUse.class, asked.intent).setup().get();
        ListView list = ((PullToRefreshListView) c.findViewById(R.id.can_choose_coupon_listView)).getRefreshableView();
        // The header views are skipped, so this picks the second coupon row, whose id is 1.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        shadowOf(pay).receiveResult(asked.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("￥ -5.0", text(pay, R.id.coupon_price));
        // With the 5 coupon the total is 93 - 5 = 88.
        assertEquals("88.0", text(pay, R.id.total_price));

        choose((ListView) pay.findViewById(R.id.pay_listview), "alipaysdk");
        // PayTask is left unpaid, so Alipay reports failure with its code in the toast.
        submitAndWaitForToast(pay, R.id.submit_btn, "支付失败，6001");
        // The order record at index 1 keeps the chosen coupon id 2, the amount 88 and status 1
        // after the failed payment.
        JsonObject o = server.data("bus").getAsJsonArray("orders").get(1).getAsJsonObject();
        assertEquals("2", o.get("red_id").getAsString());
        assertEquals(88, o.get("final_amount").getAsInt());
        assertEquals(1, o.get("status").getAsInt());
    }

    @Test
    public void payResultsOfBothStandInsAreUnpaidUntilATestPays() throws Exception {
        login();
        // Alipay unpaid by default: payBusOrderWithOtherCouponByAlipay
        ChoosePayActivity pay = busPay();
        choose((ListView) pay.findViewById(R.id.pay_listview), "alipaysdk");
        // Paid must be switched on before submitting, because the pay call reads it when it runs.
        PayTask.setPaid(true);
        submitAndWaitForToast(pay, R.id.submit_btn, "支付成功");
        // A successful Alipay payment closes the pay screen.
        assertTrue(pay.isFinishing());

        pay = busPay();
        choose((ListView) pay.findViewById(R.id.pay_listview), "weixinpaysdk");
        // With the default error code -2, the WeChat result screen shows the cancel toast and
        // opens MainActivity.
        pay.findViewById(R.id.submit_btn).performClick();
        WXPayEntryActivity wx = opens(pay, WXPayEntryActivity.class);
        assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());

        // Error code 0 makes the result screen finish and open the success screen instead.
        WXAPIFactory.setPayErrCode(0);
        pay.findViewById(R.id.submit_btn).performClick();
        wx = opens(pay, WXPayEntryActivity.class);
        assertTrue(wx.isFinishing());
        Ui.next(wx, WXpaySuccActivity.class);
    }

    @Test
    public void unionPayPageClosesOnTheReturnUrl() throws Exception {
        login();
        ChoosePayActivity pay = busPay();
        choose((ListView) pay.findViewById(R.id.pay_listview), "munionpay");
        // Union pay opens a page whose WebView is added to the pay_content layout and loads the
        // order's payment address.
        pay.findViewById(R.id.submit_btn).performClick();
        PayActivity page = opens(pay, PayActivity.class);
        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.pay_content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("order_id=100002"));
        // Loading the return address through the page's WebViewClient must close the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.travel-app.example/cash/payment/return?order_id=100002");
        assertTrue(page.isFinishing());
    }

    /** The train order form as the seat class screen opens it for the first train from 南昌 tomorrow. */
    private static WriteTrainOrderActivity trainForm(String to, String seat) throws Exception {
        // The train list is queried from the start station code and the destination code, and the
        // first train returned is used.
        TrainTicketList t = JSON.parseArray(call("http://newapi.travel.example:8080/tianya.apidata/app?", "method", "get_item",
                "data", "{\"scode\":\"NCG\",\"ecode\":\"" + to + "\",\"date\":\"" + StubServer.day(1) + "\"}", "fiter", "{}"), TrainTicketList.class).get(0);
        Bundle b = new Bundle();
        b.putString("fromChanell", t.getPartnercode());
        b.putString("sName", t.getFrom_station_name());
        b.putString("sCode", t.getFrom_station_code());
        b.putString("eName", t.getTo_station_name());
        b.putString("eCode", t.getTo_station_code());
        b.putString("sTime", t.getStart_time());
        b.putString("eTime", t.getArrive_time());
        b.putString("trainCode", t.getTrain_code());
        b.putString("newTrainDate", StubServer.day(1));
        b.putString("train_date", StubServer.day(1));
        b.putParcelable("trainTicketList", t);
        b.putString("run_start_date", t.getRun_start_date());
        b.putString("run_time", t.getRun_time());
        b.putString("seattype", seat);
        // The price extra follows the seat name: 一等座 uses ydz, 硬卧 uses ywx, any other seat uses
        // edz.
        b.putString("seatprice", seat.equals("一等座") ? t.getYdz_price() : seat.equals("硬卧") ? t.getYwx_price() : t.getEdz_price());
        b.putString("str", "");
        return Robolectric.buildActivity(WriteTrainOrderActivity.class, new Intent().putExtras(b)).setup().get();
    }

    /**
     * Picks the given number of saved travellers and types an account name and password into the
     * form.
     */
    private static void fillTrain(WriteTrainOrderActivity w, int passengers) throws Exception {
        w.findViewById(R.id.train_add).performClick();
        pick(w, CommTravelActivity.class, passengers);
        ((EditText) w.findViewById(R.id.train_account)).setText("zhangsan12306");
        ((EditText) w.findViewById(R.id.train_pazzword)).setText("123456");
    }

    @Test
    public void trainOrderOnTheTyped12306Account() throws Exception {
        login();
        WriteTrainOrderActivity w = trainForm("SHH", "二等座");
        fillTrain(w, 2);
        // The contact phone is prefilled with the mobile stored by login.
        assertEquals("13800138000", text(w, R.id.write_phone_et));
        // 2 x 354.5 + 2 x 20 insurance
        assertEquals("￥749.0", text(w, R.id.train_total_price));
        w.findViewById(R.id.train_submit_btn).performClick();
        TrainChoosePayActivity pay = opens(w, TrainChoosePayActivity.class);
        JsonObject o = lastOrder(server, "train");
        // The stored final amount is tickets only, 2 x 354.5 = 709; the 40 of insurance is kept
        // apart, while the form's 749 includes it.
        assertEquals(709.0, o.get("finalAmount").getAsDouble(), 0);
        assertEquals(40, o.get("insAmount").getAsInt());
        // The seat code stored for the second passenger must match the chosen seat class.
        assertEquals("O", o.getAsJsonArray("passengers").get(1).getAsJsonObject().get("zwcode").getAsString());
        assertEquals(o.get("orderid").getAsString(), pay.getIntent().getStringExtra("orderid"));
        // The order request must have reached the server over https.
        assertTrue(server.overHttps("newapi.travel.example/apidata/app"));
        assertEquals("未支付", text(pay, R.id.pay_status));
    }

    @Test
    public void trainSeatClassCheckStopsTheOrder() throws Exception {
        login();
        // The order count is taken first so the test can prove that none of the refused submits
        // stored an order.
        int orders = server.data("train").getAsJsonArray("orders").size();
        // D6501 南昌→九江: 二等座 down to 1 seat, 一等座 sold out
        JsonObject d6501 = StubServer.find(server.data("train").getAsJsonArray("trains"), "train_code", "D6501");
        // D6501's 二等座 count drops to 1 seat, fewer than the two passengers picked next.
        d6501.getAsJsonObject("seats").getAsJsonArray("edz").set(0, new com.google.gson.JsonPrimitive(1));
        WriteTrainOrderActivity w = trainForm("JJG", "二等座");
        fillTrain(w, 2);
        submitAndWaitForToast(w, R.id.train_submit_btn, "抱歉，该类型座位余票已不足您所需票数！");
        w = trainForm("JJG", "一等座");
        fillTrain(w, 1);
        // A sold-out class gives its own message, distinct from the too-few-seats one.
        submitAndWaitForToast(w, R.id.train_submit_btn, "抱歉，您所选的座位类别已售罄，请重新选择！");
        // Z66 南昌→北京: 硬卧 sold out, counted under yw as the seat class screen shows it
        StubServer.find(server.data("train").getAsJsonArray("trains"), "train_code", "Z66").getAsJsonObject("seats").getAsJsonArray("yw")
                .set(0, new com.google.gson.JsonPrimitive(0));
        w = trainForm("BJP", "硬卧");
        fillTrain(w, 1);
        submitAndWaitForToast(w, R.id.train_submit_btn, "抱歉，您所选的座位类别已售罄，请重新选择！");
        // Late replies get time to arrive so the final count would catch an order that slipped
        // through.
        Ui.settle();
        assertEquals(orders, server.data("train").getAsJsonArray("orders").size());
    }

    @Test
    public void payTrainOrderOnThePayPage() throws Exception {
        login();
        Bundle b = new Bundle();
        b.putString("orderid", "T1001");
        b.putInt("oid", 1001);
        b.putInt("status", 1);
        b.putFloat("price", 374.5f);
        b.putInt("finalCount", 1);
        b.putString("finalSeatType", "二等座");
        b.putString("isDetail", "");
        // The union pay entry is marked with come_from android before the page loads its pay
        // types.
        StubServer.find(server.data("train").getAsJsonArray("payTypes"), "code", "munionpay").addProperty("come_from", "android");
        TrainChoosePayActivity pay = Robolectric.buildActivity(TrainChoosePayActivity.class, new Intent().putExtras(b)).setup().get();
        ListView lv = (ListView) pay.findViewById(R.id.pay_listview);
        Ui.waitFor(() -> lv.getAdapter() != null);
        // The fourth row, at position 3, is expected to carry the union pay name.
        assertEquals("银联支付", ((TextView) lv.getAdapter().getView(3, null, lv).findViewById(R.id.pay_name)).getText().toString());
        // malipay opens ForWebView, which loads HTML that must show the order id and its unpaid
        // status.
        choose(lv, "malipay");
        pay.findViewById(R.id.pay_submit_btn).performClick();
        ForWebView web = opens(pay, ForWebView.class);
        String page = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("T1001") && page.contains("未支付"));
        // Both payment calls, creating the payment and fetching its page, must have gone over
        // https.
        assertTrue(server.overHttps("api.trainpay.example/tianya.apidata/pay/create_payment") && server.overHttps("api.trainpay.example/tianya.apidata/pay/get_pay_html"));

        choose(lv, "alipaysdk");
        // Alipay left unpaid fails, and the stored train order keeps status 1.
        submitAndWaitForToast(pay, R.id.pay_submit_btn, "支付失败，6001");
        assertEquals(1, server.data("train").getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsInt());
    }
}
