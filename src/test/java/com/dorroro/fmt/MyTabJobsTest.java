/*
 * Tests MainActivity's My tab and the screens behind it with member 1 already logged in. Before
 * any screen is built, setUp writes member_id, token and mobile into SPUtils and starts a
 * StubServer. Some screens are reached by clicks on MainActivity; others are built directly by
 * open, with int extras such as tag and personTag. Results are read from on-screen text found with
 * Ui.text, from the intents Robolectric records, and from the records the server keeps.
 */
package com.dorroro.fmt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.Ui;
import com.dorroro.activity.AccountActivity;
import com.dorroro.activity.BuyInfoActivity;
import com.dorroro.activity.CommTravelActivity;
import com.dorroro.activity.FreAskQuestions;
import com.dorroro.activity.MainActivity;
import com.dorroro.activity.MoreActivity;
import com.dorroro.activity.MyAccountActivity;
import com.dorroro.activity.MyControlActivity;
import com.dorroro.activity.MyCouponsActivity;
import com.dorroro.bean.Contact;
import com.dorroro.bean.InsuranceBean;
import com.dorroro.utils.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

import static com.dorroro.fmt.LoginJobsTest.tap;
import static com.dorroro.fmt.LoginJobsTest.toast;
import static com.dorroro.fmt.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab and the screens it opens, logged in as member 1 (张三), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // A plain Activity serves only as the Context for SPUtils; it is built but never set up.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        SPUtils.put(any, "member_id", 1);
        SPUtils.put(any, "token", "tk0001member1");
        SPUtils.put(any, "mobile", "13800138000");
    }

    private MainActivity myTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.memberRadio).performClick();
        // The greeting only appears after the member's details have loaded, so the tab is returned
        // only once it shows.
        Ui.waitFor(() -> uname(main).equals("欢迎你，张三"));
        return main;
    }

    private static String uname(Activity a) {
        return ((TextView) a.findViewById(R.id.uname)).getText().toString();
    }

    /**
     * Reads the arguments as key and integer pairs; for example "tag", "2", "personTag", "5" gives
     * the extras tag=2 and personTag=5. An odd count fails on keysAndInts[k + 1], and a value that
     * is not a number fails in Integer.parseInt.
     */
    private static <T extends Activity> T open(Class<T> type, String... keysAndInts) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int k = 0; k < keysAndInts.length; k += 2) {
            i.putExtra(keysAndInts[k], Integer.parseInt(keysAndInts[k + 1]));
        }
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static TextView shown(Activity a, String text) throws Exception {
        // Waits until some view under the window shows the text, then looks it up again to return
        // it.
        Ui.waitFor(() -> Ui.text(a.getWindow().getDecorView(), text) != null);
        return Ui.text(a.getWindow().getDecorView(), text);
    }

    /** The list row of a passenger's name, once the list shows it. */
    private static View listed(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // The match only counts when it is the row's contact_name view, so a form field or title
        // showing the same name does not end the wait.
        Ui.waitFor(() -> Ui.text(root, name) != null && Ui.text(root, name).getId() == R.id.contact_name);
        // Assumes the name view sits two levels below the list row it belongs to.
        return (View) Ui.text(root, name).getParent().getParent();
    }

    /** Taps a view (edit button, check box) in a passenger's list row. */
    private static void row(Activity a, String name, int id) throws Exception {
        listed(a, name).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject member(String id) {
        // Looks the member up in the server's account data by member_id, given as a string.
        return StubServer.find(server.data("account").getAsJsonArray("members"), "member_id", id);
    }

    @Test
    public void myTabGreetsCallsAndOpensEachEntry() throws Exception {
        MainActivity main = myTab();
        // Repeats the click until it starts an ACTION_CALL intent for the service number.
        Ui.waitFor(() -> {
            main.findViewById(R.id.call).performClick();
            Intent call = shadowOf(main).getNextStartedActivity();
            return Intent.ACTION_CALL.equals(call.getAction()) && "tel:400-820-5858".equals(call.getDataString());
        });
        // The two arrays run in parallel: entry i must start screen i.
        int[] entries = { R.id.myAccount, R.id.myCoupon, R.id.common_traveller, R.id.myMore, R.id.my_control, R.id.buy_info };
        Class<?>[] screens = { MyAccountActivity.class, MyCouponsActivity.class, CommTravelActivity.class, MoreActivity.class,
                MyControlActivity.class, BuyInfoActivity.class };
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutClearsWhatLoginKeptAndLoginIsAskedAgain() throws Exception {
        MainActivity main = myTab();
        main.findViewById(R.id.myAccount).performClick();
        MyAccountActivity account = Ui.next(main, MyAccountActivity.class);
        tap(account, R.id.logout);
        // Logout finishes the screen straight away and, as checked below, clears all three login
        // entries.
        assertTrue(account.isFinishing());
        assertEquals(-1, SPUtils.get(account, "member_id", -1));
        assertEquals("", SPUtils.get(account, "token", ""));
        assertEquals("", SPUtils.get(account, "mobile", ""));
        // The result is handed back by hand; after it, the name line reads 点击登录 again.
        shadowOf(main).receiveResult(account.getIntent(), Activity.RESULT_OK, null);
        assertEquals("点击登录", uname(main));
        // From here on, the returned result, the coupon entry and the name line are each expected
        // to lead to AccountActivity, and the coupon entry also shows a please-log-in toast.
        Ui.next(main, AccountActivity.class);
        main.findViewById(R.id.myCoupon).performClick();
        toast("请先登录！");
        Ui.next(main, AccountActivity.class);
        main.findViewById(R.id.uname).performClick();
        Ui.next(main, AccountActivity.class);
    }

    /** Profile (an ID card that fails its check is refused), then a new mobile and a new password, each by SMS code. */
    @Test
    public void myAccountChangesProfileMobileAndPassword() throws Exception {
        MyAccountActivity a = open(MyAccountActivity.class, "tag", "0");
        tap(a, R.id.my_info);
        // Waits until the loaded profile fills the name field, so the edits below are made on top
        // of the loaded values.
        Ui.waitFor(() -> "张三".equals(((TextView) a.findViewById(R.id.name_et)).getText().toString()));
        type(a, R.id.name_et, "张三丰");
        // This number fails the ID card check and is refused; the next one passes, and only then
        // is the profile saved.
        type(a, R.id.identity_et, "310101199001011235");
        tap(a, R.id.changeAndSave);
        toast("身份证号格式错误");
        type(a, R.id.identity_et, "110101199003071233");
        tap(a, R.id.changeAndSave);
        toast("用户信息保存成功");
        assertEquals("张三丰", StubServer.str(member("1"), "nick_name"));
        assertEquals("110101199003071233", StubServer.str(member("1"), "idcard"));

        // Waits for the account page to come back with its change-mobile entry before tapping it.
        shown(a, "修改手机号");
        tap(a, R.id.change_moblie);
        // On the change-mobile form, old_passwordET takes the new mobile number and new_passwordET
        // takes the password.
        type(a, R.id.old_passwordET, "13600136000");
        type(a, R.id.new_passwordET, "123456");
        tap(a, R.id.get_validateBT);
        Ui.waitFor(() -> server.sms("13600136000") != null);
        type(a, R.id.validate_codeET, server.sms("13600136000"));
        tap(a, R.id.ok_change);
        toast("修改手机成功！");
        // The change must reach both the local SPUtils entry and the server's member record.
        assertEquals("13600136000", SPUtils.get(a, "mobile", ""));
        assertEquals("13600136000", StubServer.str(member("1"), "mobile"));

        shown(a, "修改密码");
        assertEquals("13600136000", ((TextView) a.findViewById(R.id.account_phone_num)).getText().toString());
        tap(a, R.id.change_password);
        type(a, R.id.old_passwordET, "pw8888");
        type(a, R.id.new_passwordET, "pw8888");
        // Keeps the code from the mobile change, so the wait below can tell when a fresh code for
        // the password change has arrived.
        String used = server.sms("13600136000");
        tap(a, R.id.get_validateBT);
        Ui.waitFor(() -> !used.equals(server.sms("13600136000")));
        type(a, R.id.validate_codeET, server.sms("13600136000"));
        tap(a, R.id.ok_change);
        toast("修改密码成功！");
        assertEquals("pw8888", StubServer.str(member("1"), "password"));
    }

    /** My account → 常用旅客: add one, change one, delete one. */
    @Test
    public void savedPassengersAddChangeDelete() throws Exception {
        MyAccountActivity a = open(MyAccountActivity.class, "tag", "0");
        tap(a, R.id.common_traveller);
        // Waits for the passenger list to load, with an existing passenger shown, before adding a
        // new one.
        shown(a, "李四");
        tap(a, R.id.common_traveller_add_ly);
        type(a, R.id.name_et, "王五");
        type(a, R.id.mobile_et, "13500135000");
        type(a, R.id.identity_et, "110101199003071233");
        tap(a, R.id.changeAndSave);
        toast("添加旅客成功");
        // Each row's edit_image opens that passenger's form, and deletePerson on the form removes
        // that passenger.
        row(a, "王五", R.id.edit_image);
        type(a, R.id.mobile_et, "13500135001");
        tap(a, R.id.changeAndSave);
        toast("修改成功");
        row(a, "李四", R.id.edit_image);
        tap(a, R.id.deletePerson);
        toast("删除成功");
        listed(a, "王五");
        assertNull(Ui.text(a.getWindow().getDecorView(), "李四"));
        assertEquals("13500135001", StubServer.str(StubServer.find(server.data("account").getAsJsonArray("purchases"), "name", "王五"), "mobile"));
        // Two entries remain: the seed list (which this count implies held two) plus the one
        // added, minus the one deleted.
        assertEquals(2, server.data("account").getAsJsonArray("purchases").size());
    }

    /** The train order's passenger picker (tag 2, personTag 5): add one, tick it, 确定 hands it back. */
    @Test
    public void commTravelAddsAndPicksPassengers() throws Exception {
        CommTravelActivity a = open(CommTravelActivity.class, "tag", "2", "personTag", "5");
        shown(a, "李四");
        // Opens the add form from the picker; the saved passenger then appears in the list with
        // its own check box.
        tap(a, R.id.more);
        type(a, R.id.name_et, "王五");
        type(a, R.id.mobile_et, "13500135000");
        type(a, R.id.identity_et, "110101199003071233");
        tap(a, R.id.changeAndSave);
        row(a, "王五", R.id.checkbox);
        // On this screen common_traveller_add_ly is the confirm button, which finishes with the
        // ticked passengers as the result.
        tap(a, R.id.common_traveller_add_ly);
        assertTrue(a.isFinishing());
        // select_persons holds an ArrayList of Contact, in this case only the passenger just
        // added.
        ArrayList<?> picked = (ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("select_persons");
        assertEquals(1, picked.size());
        assertEquals("110101199003071233", ((Contact) picked.get(0)).getIdcard());
        assertEquals(Integer.valueOf(1), ((Contact) picked.get(0)).getPassporttytype());

        // the result as Android hands it back, through a Parcel, with an insurance taken on the way
        InsuranceBean insurance = new InsuranceBean();
        insurance.setGoodsname("意外险");
        ((Contact) picked.get(0)).setInsuranceBean(new ArrayList<>(Collections.singletonList(insurance)));
        // Writes the result intent into a Parcel and reads it back from position 0, the way a
        // result crosses between activities.
        Parcel parcel = Parcel.obtain();
        shadowOf(a).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // Gives the extras a class loader that can find Contact, so the Serializable list can be
        // rebuilt when the extras are read.
        back.setExtrasClassLoader(Contact.class.getClassLoader());
        Contact got = (Contact) ((ArrayList<?>) back.getSerializableExtra("select_persons")).get(0);
        assertEquals("王五", got.getName());
        assertEquals(Integer.valueOf(1), got.getPassporttytype());
        // After the round trip, a field that was never set stays null and the added insurance list
        // is still attached.
        assertNull(got.getEnter_year());
        assertEquals("意外险", got.getInsuranceBean().get(0).getGoodsname());
    }

    /** The bus order form's passenger picker (My account, tag 2, personTag 5): a row reused for another passenger shows that one's tick. */
    @Test
    public void myAccountPickerTicksEachRowsOwnPassenger() throws Exception {
        MyAccountActivity a = open(MyAccountActivity.class, "tag", "2", "personTag", "5");
        row(a, "李四", R.id.checkbox);
        ListView people = (ListView) a.findViewById(R.id.person_listView);
        View ticked = listed(a, "李四");
        // Finds each named passenger's position; the instanceof checks skip any list item that is
        // not a Contact.
        int li = -1, zhang = -1;
        for (int i = 0; i < people.getCount(); i++) {
            Object o = people.getItemAtPosition(i);
            li = o instanceof Contact && "李四".equals(((Contact) o).getName()) ? i : li;
            zhang = o instanceof Contact && "张三".equals(((Contact) o).getName()) ? i : zhang;
        }
        // Rebinding the ticked row's view for another passenger must clear the tick, and rebinding
        // it back must restore it. This shows the tick follows the passenger, not the view.
        people.getAdapter().getView(zhang, ticked, people); // 李四's row scrolled away and reused for 张三
        assertFalse(((CheckBox) ticked.findViewById(R.id.checkbox)).isChecked());
        people.getAdapter().getView(li, ticked, people);
        assertTrue(((CheckBox) ticked.findViewById(R.id.checkbox)).isChecked());
        // Confirming returns only the one ticked passenger.
        tap(a, R.id.common_traveller_add_ly);
        ArrayList<?> picked = (ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("select_persons");
        assertEquals(1, picked.size());
        assertEquals("李四", ((Contact) picked.get(0)).getName());
    }

    /** No coupons yet (one placeholder), then the list once one is taken and the screen comes back; each type's tab. */
    @Test
    public void myCouponsByType() throws Exception {
        // Copies the coupon list first, then empties it in place so the same array object can be
        // refilled later with addAll.
        JsonArray reds = server.data("bus").getAsJsonArray("reds"), taken = reds.deepCopy();
        while (reds.size() > 0)
            reds.remove(0);
        ActivityController<MyCouponsActivity> screen = Robolectric.buildActivity(MyCouponsActivity.class).setup();
        MyCouponsActivity a = screen.get();
        // With no coupons, the screen shows a single placeholder line.
        shown(a, "亲，暂时没有优惠券哦～");
        // Lets the empty-list request finish before the coupons are put back.
        Ui.settle();
        reds.addAll(taken);
        // Pausing and resuming makes the screen ask again, and this time it gets the refilled
        // list.
        screen.pause().resume();
        shown(a, "新用户立减券");
        assertNull(Ui.text(a.getWindow().getDecorView(), "亲，暂时没有优惠券哦～"));
        shown(a, "出行满减券");
        // The used and overdue tabs each show only their own coupons.
        tap(a, R.id.coupon_used);
        shown(a, "返程券");
        assertNull(Ui.text(a.getWindow().getDecorView(), "新用户立减券"));
        tap(a, R.id.coupon_overdue);
        shown(a, "周末出行券");
        // The coupon list request must have gone over HTTPS.
        assertTrue(server.overHttps("newapi.tripservice.example/tianya.apidata/userred/query_red_list"));
    }

    /** 更多 opens a help text by its number, 购票须知 switches bus and train notes, 我的管理 keeps the login on exit. */
    @Test
    public void moreBuyInfoAndControl() throws Exception {
        MoreActivity more = open(MoreActivity.class);
        ListView list = (ListView) more.findViewById(R.id.more_list);
        shown(more, "退票说明");
        // Clicks the list item at position 6 (id 6); its help screen must show the matching title
        // and text resource.
        list.performItemClick(Ui.text(list, "退票说明"), 6, 6);
        FreAskQuestions faq = Ui.next(more, FreAskQuestions.class);
        assertEquals("退票说明", ((TextView) faq.findViewById(R.id.titleView)).getText().toString());
        assertEquals(faq.getString(R.string.faq_refund_note), ((TextView) faq.findViewById(R.id.faqlists_text)).getText().toString());

        BuyInfoActivity info = open(BuyInfoActivity.class);
        TextView text = (TextView) info.findViewById(R.id.buy_info_text);
        assertEquals(info.getString(R.string.bus_info), text.getText().toString());
        // The train button swaps the bus notes for the train notes in the same TextView.
        tap(info, R.id.buy_info_train);
        assertEquals(info.getString(R.string.train_info_two), text.getText().toString());

        MyControlActivity control = open(MyControlActivity.class);
        tap(control, R.id.my_control_autologin);
        // Tapping the auto-login switch stores true under autologin.
        assertEquals(true, SPUtils.get(control, "autologin", false));
    }
}
