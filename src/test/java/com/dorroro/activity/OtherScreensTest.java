package com.dorroro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.Ui;
import com.dorroro.bean.Contact;
import com.dorroro.bean.TicketList;
import com.dorroro.bean.TrainTicketList;
import com.dorroro.fmt.ChooseInsuranceFragment;
import com.dorroro.fmt.CommitOrderFragment;
import com.dorroro.fmt.LastOrderFragment;
import com.dorroro.fmt.NewCommitOrderFragment;
import com.dorroro.fmt.OrderFragment;
import com.dorroro.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The guide pager and the screens of other versions that nothing opens: each opens and shows its content. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void eachOpens() throws Exception {
        StubServer server = StubServer.start();
        Context c = RuntimeEnvironment.getApplication();
        SPUtils.put(c, "member_id", 1);
        SPUtils.put(c, "mobile", "13800138000");

        Navigation guide = Robolectric.buildActivity(Navigation.class).setup().get();
        assertFalse(guide.button.isClickable());
        ((ViewPager) guide.findViewById(R.id.navigation_pager)).setCurrentItem(2);
        assertTrue(guide.button.isClickable());
        guide.button.performClick();
        Ui.next(guide, MainActivity.class);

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

        Robolectric.buildActivity(ContentActivity.class).setup();
        TakeCoupon coupons = Robolectric.buildActivity(TakeCoupon.class).setup().get();
        Ui.waitFor(() -> ((GridView) coupons.findViewById(R.id.take_coupon_gv)).getCount() > 0);
        assertTrue(server.overHttps("api.host.example/apidata/userred/query_red_list"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<Contact> passengers = new ArrayList<>();
        passengers.add(new Contact());
        String insurance = "[{\"goodsid\":\"1\",\"goodsname\":\"乘意险\",\"price\":2}]";
        Fragment[] screens = { LastOrderFragment.newInstance("", ""), CommitOrderFragment.newInstance("commit", insurance, null, 50),
                NewCommitOrderFragment.newInstance(1, new TicketList(), "100001", passengers, 50f, 2, "", "", ""),
                OrderFragment.newInstance("", "") };
        for (Fragment f : screens) {
            main.getSupportFragmentManager().beginTransaction().replace(R.id.content, f).commitNow();
        }
        ChooseInsuranceFragment choose = ChooseInsuranceFragment.newInstance(insurance);
        choose.show(main.getSupportFragmentManager(), "insurance");
        Ui.settle();
        assertTrue(choose.getDialog().isShowing());
        screens[3].getView().findViewById(R.id.myOrder).performClick();
        Ui.next(main, MyOrderActivity.class);
    }
}
