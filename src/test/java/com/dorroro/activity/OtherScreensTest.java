/*
 * Opens activities and fragments and checks that each shows content, with a StubServer started
 * inside each test. The first test goes from the guide pager to the home screen, through the seat
 * screens with and without a ticket list and the coupon grid, places several order fragments in
 * turn in the home screen's content container, then feeds a parsed orders payload and a passenger
 * result to fragments. The second fills the bus order form with a built ticket and one passenger,
 * then checks the total before and after picking and cancelling insurance, and the order the
 * server stores.
 */
package com.dorroro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.Ui;
import com.dorroro.bean.Contact;
import com.dorroro.bean.Data;
import com.dorroro.bean.TicketList;
import com.dorroro.bean.TrainTicketList;
import com.dorroro.fmt.ChooseInsuranceFragment;
import com.dorroro.fmt.CommitOrderFragment;
import com.dorroro.fmt.LastOrderFragment;
import com.dorroro.fmt.NewCommitOrderFragment;
import com.dorroro.fmt.OrderFragment;
import com.dorroro.refresh.PullToRefreshListView;
import com.dorroro.utils.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide pager and the screens of other versions that nothing opens: each opens and shows its content; the order screens' steps. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void eachOpens() throws Exception {
        // Started here, as this class has no setup method.
        StubServer server = StubServer.start();
        Context c = RuntimeEnvironment.getApplication();
        SPUtils.put(c, "member_id", 1);
        // A member id and mobile but no token are stored.
        SPUtils.put(c, "mobile", "13800138000");

        Navigation guide = Robolectric.buildActivity(Navigation.class).setup().get();
        // The guide button cannot be clicked until the pager reaches item 2.
        assertFalse(guide.button.isClickable());
        ((ViewPager) guide.findViewById(R.id.navigation_pager)).setCurrentItem(2);
        assertTrue(guide.button.isClickable());
        guide.button.performClick();
        Ui.next(guide, MainActivity.class);

        // edz_num "0" is what makes the edz_btn read 抢票 and open RusnTickSet instead of booking.
        TrainTicketList train = new TrainTicketList();
        train.setEdz_num("0");
        train.setEdz_price("73.0");
        Bundle b = new Bundle();
        b.putParcelable("trainTicketList", train);
        b.putString("trainCode", "G7001");
        TrainCtlActivitycopy copy = Robolectric.buildActivity(TrainCtlActivitycopy.class,
                new Intent(c, TrainCtlActivitycopy.class).putExtras(b)).setup().get();
        assertEquals("抢票", ((TextView) copy.findViewById(R.id.edz_btn)).getText().toString());
        copy.findViewById(R.id.edz_btn).performClick();
        RusnTickSet grab = Ui.next(copy, RusnTickSet.class);
        assertEquals("二等座", ((TextView) grab.findViewById(R.id.rusn_seattype)).getText().toString());
        for (Class<? extends Activity> seats : Arrays.asList(TrainCtlActivitycopy.class, TrainCtlActivity.class)) { // no ticket list: empty state
            Activity none = Robolectric.buildActivity(seats, new Intent(c, seats).putExtra("trainCode", "G7001")).setup().get();
            assertEquals(View.VISIBLE, none.findViewById(R.id.train_ctl_empty).getVisibility());
        }

        // ContentActivity is only expected to set up without an exception.
        Robolectric.buildActivity(ContentActivity.class).setup();
        TakeCoupon coupons = Robolectric.buildActivity(TakeCoupon.class).setup().get();
        // The coupon grid fills from the server's list, requested over HTTPS.
        Ui.waitFor(() -> ((GridView) coupons.findViewById(R.id.take_coupon_gv)).getCount() > 0);
        assertTrue(server.overHttps("api.host.example/apidata/userred/query_red_list"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<Contact> passengers = new ArrayList<>();
        // One empty Contact and an insurance list of one item priced 2 are enough to build the
        // forms.
        passengers.add(new Contact());
        String insurance = "[{\"goodsid\":\"1\",\"goodsname\":\"乘意险\",\"price\":2}]";
        Fragment[] screens = { LastOrderFragment.newInstance("", ""), CommitOrderFragment.newInstance("commit", insurance, null, 50),
                NewCommitOrderFragment.newInstance(1, new TicketList(), "100001", passengers, 50f, 2, "", "", ""),
                OrderFragment.newInstance("", "") };
        // commitNow attaches each fragment at once, replacing the one before, so only the last,
        // the OrderFragment, still has a view when myOrder is clicked.
        for (Fragment f : screens) {
            main.getSupportFragmentManager().beginTransaction().replace(R.id.content, f).commitNow();
        }
        ChooseInsuranceFragment choose = ChooseInsuranceFragment.newInstance(insurance);
        choose.show(main.getSupportFragmentManager(), "insurance");
        Ui.settle();
        // The insurance dialog is shown on top of whatever fragment is in place.
        assertTrue(choose.getDialog().isShowing());
        screens[3].getView().findViewById(R.id.myOrder).performClick();
        Ui.next(main, MyOrderActivity.class);

        LastOrderFragment last = LastOrderFragment.newInstance("", "");
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content, last).commitNow();
        Data orders = new Data();
        // parse is given a Data keyed by the order-list address, holding one order 100007 with one
        // detail line whose usetime is now in milliseconds.
        orders.setKey("http://api.travel-app.example/orders/getorders_list");
        orders.setData("{\"100007\":{\"order_id\":100007,\"lstorderdetail\":[{\"order_id\":100007,\"productname\":\"上海-杭州\","
                + "\"usetime\":\"" + System.currentTimeMillis() + "\",\"qty\":1,\"amount\":91,\"itemno\":\"SH1001\",\"status\":1}]}}");
        last.parse(orders);
        ListView rows = ((PullToRefreshListView) last.getView().findViewById(R.id.order_main_pull)).getRefreshableView();
        Ui.settle();
        // Clicking the first row starts the detail with order_id 100007 as a long extra.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(100007L, shadowOf(main).getNextStartedActivity().getLongExtra("order_id", 0));

        CommitOrderFragment form = CommitOrderFragment.newInstance("commit", insurance, null, 50);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content, form).commitNow();
        form.getView().findViewById(R.id.add_passenger).performClick();
        // The picker Intent is taken from main, the form's host activity, and answered with
        // picked().
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, picked());
        Ui.settle();
        assertEquals("张三", ((TextView) form.getView().findViewById(R.id.passenger_name)).getText().toString());
    }

    /** What the passenger picker hands back: 张三. */
    private static Intent picked() {
        Contact p = new Contact();
        p.setName("张三");
        p.setMobile("13800138000");
        p.setIdcard("110101199003071233");
        ArrayList<Contact> picked = new ArrayList<>();
        picked.add(p);
        // The list goes under the select_persons key.
        return new Intent().putParcelableArrayListExtra("select_persons", picked);
    }

    /** The order form of another version: a stored default insurance is not counted, a cancelled one is not sent. */
    @Test
    public void commitOrderCountsAndSendsOnlyThePickedInsurance() throws Exception {
        StubServer server = StubServer.start();
        Context c = RuntimeEnvironment.getApplication();
        SPUtils.put(c, "member_id", 1);
        SPUtils.put(c, "insurancename", "乘车意外险"); // kept by an earlier order form
        // insurancePrice is stored as a number, servicePrice as a string.
        SPUtils.put(c, "insurancePrice", 3);
        SPUtils.put(c, "servicePrice", "5");
        TicketList ticket = new TicketList(); // 上海至杭州 23:50 tomorrow
        // goodsid is (101 × 10 + 2) × 100000 plus tomorrow's epoch day: with day 20000 that is
        // 101220000.
        ticket.setGoodsid(String.valueOf((101 * 10 + 2) * 100000L + LocalDate.now().plusDays(1).toEpochDay()));
        ticket.setProductid(101);
        ticket.setGoodsname("上海至杭州");
        ticket.setPrice(95);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewCommitOrderFragment form = NewCommitOrderFragment.newInstance(0, ticket, "", null, 0f, 0, "", "", "");
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content, form).commitNow();
        View v = form.getView();
        v.findViewById(R.id.add_passenger).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, picked());
        TextView total = (TextView) v.findViewById(R.id.total_price);
        // 95 ticket + 5 service = 100.0; the stored insurance price of 3 is absent.
        assertEquals("总额: ￥100.0", total.getText().toString());

        v.findViewById(R.id.rl).performClick();
        Ui.waitFor(() -> form.getChildFragmentManager().findFragmentByTag("FIRST") != null);
        // The insurance list is a child dialog fragment tagged FIRST, looked up once it exists.
        ListView offered = (ListView) ((ChooseInsuranceFragment) form.getChildFragmentManager().findFragmentByTag("FIRST")).getDialog().findViewById(R.id.bx_listview);
        // Picking row 1 raises the total by 3, to 103.0.
        offered.performItemClick(offered.getAdapter().getView(1, null, offered), 1, 1);
        assertEquals("总额: ￥103.0", total.getText().toString());
        v.findViewById(R.id.order_cancel_insurance).performClick();
        assertEquals("总额: ￥100.0", total.getText().toString());
        JsonArray all = server.data("bus").getAsJsonArray("orders");
        // The order count is taken before submitting, so the wait can spot the one new order.
        int before = all.size();
        v.findViewById(R.id.submit_btn).performClick();
        Ui.waitFor(() -> all.size() > before);
        JsonObject order = all.get(all.size() - 1).getAsJsonObject();
        // The stored order's final_amount is 100, with no insurance, and it has one detail line.
        assertEquals(100, order.get("final_amount").getAsInt());
        assertEquals(1, order.getAsJsonArray("lstorderdetail").size());
    }
}
