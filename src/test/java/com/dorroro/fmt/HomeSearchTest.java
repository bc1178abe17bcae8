/*
 * Drives MainActivity's home tab on Robolectric with clicks and touch events, against a local
 * StubServer. Each test may edit that server's per-mode JSON ("bus", "train") before the screen
 * that loads it opens. Child screens are opened from the home or ticket screen, and back() hands
 * each finished child's result to its parent by hand. Fields keep their chosen value in the text,
 * and a province, station code or date in the tag, which assertCity and the date checks read.
 * setUp clears the location and saves the default time zone, which noon() alters and tearDown
 * restores.
 */
package com.dorroro.fmt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dorroro.R;
import com.dorroro.Ui;
import com.dorroro.activity.BusInfoActivity;
import com.dorroro.activity.ChooseCityActivity;
import com.dorroro.activity.MainActivity;
import com.dorroro.activity.SelectDateActivity;
import com.dorroro.activity.SelectTickectActivity;
import com.dorroro.activity.TrainCtlActivity;
import com.dorroro.activity.TrainForTime;
import com.dorroro.activity.TrainForType;
import com.dorroro.activity.WriteOrderActivity;
import com.dorroro.activity.WriteTrainOrderActivity;
import com.dorroro.bean.TrainCityBean;
import com.dorroro.bean.TrainTicketList;
import com.dorroro.utils.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's search jobs, tapped as a user would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {
    private StubServer server;
    private ActivityController<MainActivity> home;
    private MainActivity main;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        zone = TimeZone.getDefault();
        // Cleared before MainActivity is built, so a location set by an earlier test is not seen
        // by this one.
        LocationClient.setLocation(null);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        Ui.settle();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void noticeLineShowsInTrainModeOnly() throws Exception {
        TextView notice = (TextView) main.findViewById(R.id.home_notice);
        // The notice line starts hidden in bus mode and is shown only while the train button is
        // checked.
        assertEquals(View.GONE, notice.getVisibility());
        main.findViewById(R.id.home_train_rb).performClick();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(notice.getText().toString().startsWith("火车票预售期为60天"));
        main.findViewById(R.id.home_car_rb).performClick();
        assertEquals(View.GONE, notice.getVisibility());
    }

    @Test
    public void busCitiesFromHotCitiesAndLocation() throws Exception {
        ChooseCityActivity choose = open(R.id.choose_city1, ChooseCityActivity.class);
        // The hot-city button is tapped only once the city list has loaded, shown by 广州 being
        // listed.
        Ui.waitFor(() -> Ui.text(choose.findViewById(R.id.country_lv), "广州") != null);
        choose.findViewById(R.id.tv2).performClick();
        Ui.waitFor(() -> choose.findViewById(R.id.choose_city_grid) != null);
        tap((AbsListView) choose.findViewById(R.id.choose_city_grid), "上海");
        back(main, choose);
        // The field shows the city and its tag holds the province; for 上海 both are the same.
        assertCity(R.id.start_city, "上海", "上海");

        // The location is set before the second picker opens, which shows it unchanged in
        // present_city.
        BDLocation here = new BDLocation();
        here.setCity("杭州市");
        here.setProvince("浙江省");
        LocationClient.setLocation(here);
        JsonArray lines = server.data("bus").getAsJsonArray("lines");
        JsonObject nameless = lines.get(0).getAsJsonObject().deepCopy(); // a stop the server lists without a name
        nameless.addProperty("stop", "");
        lines.add(nameless);
        // A city with an empty name is added too; neither it nor the nameless stop may appear in
        // the list asserted below.
        server.data("bus").getAsJsonArray("cities").add(StubServer.obj("cityname", "", "province", "江苏", "firstchar", "", "longspell", "", "shortspell", ""));
        ChooseCityActivity end = open(R.id.choose_city2, ChooseCityActivity.class);
        // The destination picker gets the chosen start city's tag through the provinceName extra.
        assertEquals("上海", end.getIntent().getStringExtra("provinceName"));
        Ui.waitFor(() -> Ui.text(end.findViewById(R.id.country_lv), "苏州") != null);
        // The destination list differs from the start picker's and holds neither empty entry.
        assertEquals("杭州 南京 苏州 ", names((ListView) end.findViewById(R.id.country_lv)));
        assertEquals("杭州市", ((TextView) end.findViewById(R.id.present_city)).getText().toString());
        end.findViewById(R.id.present_city).performClick();
        back(main, end);
        // Tapping the location fills the field with 杭州, without the trailing 市, and the tag with
        // 浙江, without 省.
        assertCity(R.id.end_city, "杭州", "浙江");
    }

    @Test
    public void cityListSortedAndIndexedByPinyinAndSearched() throws Exception {
        ChooseCityActivity choose = open(R.id.choose_city1, ChooseCityActivity.class);
        Ui.waitFor(() -> Ui.text(choose.findViewById(R.id.country_lv), "广州") != null);
        ListView list = (ListView) choose.findViewById(R.id.country_lv);
        // The order follows pinyin, not character code: Guangzhou, Hangzhou, Nanjing, Shanghai.
        assertEquals("广州 杭州 南京 上海 ", names(list));
        View side = choose.findViewById(R.id.sidrbar);
        long t = SystemClock.uptimeMillis();
        // The touch lands midway down the 19th of 27 equal bands of the sidebar, which must select
        // row 3, the 上海 row.
        side.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, side.getHeight() * 18.5f / 27, 0));
        assertEquals(3, list.getSelectedItemPosition());

        EditText search = (EditText) choose.findViewById(R.id.search);
        // A pinyin initial narrows the list just as a character does.
        search.setText("n");
        Ui.waitFor(() -> "南京 ".equals(names((ListView) choose.findViewById(R.id.country_lv))));
        search.setText("杭");
        Ui.waitFor(() -> "杭州 ".equals(names((ListView) choose.findViewById(R.id.country_lv))));
        tap((AbsListView) choose.findViewById(R.id.country_lv), "杭州");
        back(main, choose);
        assertCity(R.id.start_city, "杭州", "浙江");
    }

    @Test
    public void trainStationsLoadedOnceAndPicked() throws Exception {
        main.findViewById(R.id.home_train_rb).performClick();
        // Train stations are tagged with their station code, here NCG.
        pick(R.id.choose_city1, "南", "南昌");
        assertCity(R.id.start_city, "南昌", "NCG");
        // The loaded station list is saved under trainCitys.
        assertTrue(((String) SPUtils.get(main, "trainCitys", "")).contains("NCG"));
        server.data("train").getAsJsonArray("stations").remove(1); // 上海 stays in the kept list only
        // 上海 is still found with SHH after its removal from the server, which shows this picker
        // read the saved list.
        pick(R.id.choose_city2, "上", "上海");
        assertCity(R.id.end_city, "上海", "SHH");
        // the server refuses the search; a type filter then finds no trains
        pickDate(2);
        // The server refuses this search, which surfaces as the toast checked below.
        main.findViewById(R.id.submitBtn).performClick();
        SelectTickectActivity trains = Ui.next(main, SelectTickectActivity.class);
        Ui.waitFor(() -> "请选择出发站、到达站和日期".equals(ShadowToast.getTextOfLatestToast()));
        // Flipping type rows 0 and 1 on an empty result still leaves no rows and a 0 count.
        tickets(filter(trains, TrainForType.class, R.id.train_chose_type, 0, 1), "");
    }

    @Test
    public void datePickedFromCalendar() throws Exception {
        pickDate(2);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        TextView week = (TextView) main.findViewById(R.id.weekTv);
        // The week field's tag holds the chosen day as yyyy-MM-dd, while the date field shows
        // MM月dd日.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), week.getTag());
        assertEquals(new SimpleDateFormat("MM月dd日").format(day.getTime()), text(main, R.id.dateTv));
    }

    @Test
    public void searchDatesAreTodayToNineDaysForBusAndFiftyNineForTrain() {
        for (boolean train : new boolean[] { false, true }) {
            SelectDateActivity dates = Robolectric.buildActivity(SelectDateActivity.class,
                    new Intent().putExtra("isTrain", train)).setup().get();
            // Built through dates, so it belongs to the activity started with that isTrain extra.
            SelectDateActivity.EnableOneToTenDecorator open = dates.new EnableOneToTenDecorator();
            int last = train ? 59 : 9;
            // Days around both edges: for bus, day 9 must be open and day 10 not; for train, day
            // 59 open and day 60 not.
            for (int d : new int[] { -1, 0, 1, last, last + 1 }) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, d);
                assertEquals(train + " " + d, d >= 0 && d <= last, open.shouldDecorate(CalendarDay.from(c)));
            }
        }
    }

    @Test
    public void recentRoutesAndSwap() throws Exception {
        pick(R.id.choose_city1, null, "上海");
        pick(R.id.choose_city2, null, "杭州");
        // fresh swaps start and end, fields and tags together.
        main.findViewById(R.id.fresh).performClick();
        assertCity(R.id.start_city, "杭州", "浙江");
        assertCity(R.id.end_city, "上海", "上海");
        main.findViewById(R.id.submitBtn).performClick();
        // Submitting saves each end as ",city|province".
        assertEquals(",杭州|浙江", SPUtils.get(main, "sCity", ""));
        assertEquals(",上海|上海", SPUtils.get(main, "eCity", ""));
        // After a pause and resume and a switch to bus mode, the start field is empty but the
        // saved route is offered as 杭州-上海.
        home.pause().resume();
        main.findViewById(R.id.home_car_rb).performClick();
        assertEquals("", text(main, R.id.start_city));
        TextView recent = (TextView) main.findViewById(R.id.home_textone);
        assertEquals("杭州-上海", recent.getText().toString());
        // Tapping the offered route fills both fields and tags again.
        recent.performClick();
        assertCity(R.id.start_city, "杭州", "浙江");
        assertCity(R.id.end_city, "上海", "上海");
    }

    @Test
    public void busTicketsOfADayThenTheNextDays() throws Exception {
        // With saleDays set to 2, the search two days out comes back empty.
        server.data("bus").addProperty("saleDays", 2);
        SelectTickectActivity tickets = busTickets();
        Ui.waitFor(() -> "3趟班次".equals(text(tickets, R.id.ticket_itemo_count)));
        assertNotNull(Ui.text(tickets.findViewById(R.id.pull_refresh_list), "SH1001"));
        tap(tickets, R.id.next_day);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("MM月dd日").format(day.getTime()), text(tickets, R.id.data_week));
        // The second step back, from today, is refused with a toast and disables the button.
        tap(tickets, R.id.last_day);
        tap(tickets, R.id.last_day);
        assertEquals("您不能购买前一天的票！", ShadowToast.getTextOfLatestToast());
        assertFalse(tickets.findViewById(R.id.last_day).isEnabled());
        // Two steps forward from today reach the day that returns no schedules.
        tap(tickets, R.id.next_day);
        tap(tickets, R.id.next_day);
        assertEquals("0趟班次", text(tickets, R.id.ticket_itemo_count));
        // The empty-list text sits outside the list, so it is searched for from the root view.
        assertNotNull(Ui.text(tickets.findViewById(R.id.pull_refresh_list).getRootView(), "暂无班次"));
        tickets.findViewById(R.id.select_date).performClick();
        SelectDateActivity dates = Ui.next(tickets, SelectDateActivity.class);
        // Choosing today in the calendar searches again and restores the three schedules.
        day(dates.findViewById(R.id.calendarView), CalendarDay.today()).performClick();
        back(tickets, dates);
        Ui.waitFor(() -> "3趟班次".equals(text(tickets, R.id.ticket_itemo_count)));
    }

    @Test
    public void busTicketPagesLoadOnPullUpAndRestartOnPullDown() throws Exception {
        JsonArray schedules = server.data("bus").getAsJsonArray("lines").get(0).getAsJsonObject().getAsJsonArray("schedules");
        // 22 copies join the line's schedules, 25 in all as the count check below shows; pages
        // hold 20, so the second page brings 5.
        for (int i = 0; i < 22; i++) {
            JsonObject s = schedules.get(0).getAsJsonObject().deepCopy();
            s.addProperty("itemno", "X" + i);
            schedules.add(s);
        }
        SelectTickectActivity tickets = busTickets();
        ListView list = (ListView) tickets.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        Ui.waitFor(() -> list.getAdapter().getCount() == 20);
        pull(tickets, -1);
        Ui.waitFor(() -> list.getAdapter().getCount() == 25);
        // Pulling down starts again from page 1, back to 20 rows.
        pull(tickets, 1);
        Ui.waitFor(() -> list.getAdapter().getCount() == 20);
        pull(tickets, -1);
        Ui.waitFor(() -> list.getAdapter().getCount() == 25);
        assertEquals("25趟班次", text(tickets, R.id.ticket_itemo_count));
        // A new day also starts from page 1.
        tap(tickets, R.id.next_day);
        assertEquals(20, list.getAdapter().getCount());
        server.data("bus").remove("lines"); // the server fails the next search: the pull still ends
        // With lines removed, the pull-down search fails, yet the header's 正在刷新... text must
        // appear and then go away.
        pull(tickets, 1);
        View pulled = tickets.findViewById(R.id.pull_refresh_list);
        assertNotNull(Ui.text(pulled, "正在刷新..."));
        Ui.waitFor(() -> Ui.text(pulled, "正在刷新...") == null);
    }

    @Test
    public void trainsSearchedAndFilteredByType() throws Exception {
        SelectTickectActivity trains = trainTickets();
        tickets(trains, "G1372 D3136 K288 ");
        ListView list = (ListView) trains.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        // Row 2 is K288; its view is built straight from the adapter to read the seat counts.
        View k288 = list.getAdapter().getView(2, null, list);
        assertEquals("60", ((TextView) k288.findViewById(R.id.tk_yw_num)).getText().toString()); // hard sleepers counted once, as on the detail screen
        // The total left across all classes is shown as 余222张.
        assertEquals("余222张", ((TextView) k288.findViewById(R.id.train_ticket_last)).getText().toString());
        tickets(filter(trains, TrainForType.class, R.id.train_chose_type, 0, 1), "G1372 D3136 ");
    }

    @Test
    public void trainFiltersByTimeAndBothTogether() throws Exception {
        SelectTickectActivity trains = trainTickets();
        // Each filter call flips the given rows and confirms, and the choices add up across calls.
        tickets(filter(trains, TrainForTime.class, R.id.train_chose_time, 0, 4), "K288 "); // 18:00-24:00
        tickets(filter(trains, TrainForTime.class, R.id.train_chose_time, 0, 2), "G1372 D3136 "); // 06:00-12:00
        tickets(filter(trains, TrainForType.class, R.id.train_chose_type, 0, 4), ""); // and 快速 (K)
        tickets(filter(trains, TrainForTime.class, R.id.train_chose_time, 2, 4), "K288 "); // 全天 kept checked: all day
    }

    @Test
    public void trainSeatClassChosen() throws Exception {
        // K288's hard seat and standing entries are removed before the search.
        JsonObject k288 = StubServer.find(server.data("train").getAsJsonArray("trains"), "train_code", "K288").getAsJsonObject("seats");
        k288.remove("yz"); // sleepers only: no hard seat or standing
        k288.remove("wz");
        SelectTickectActivity trains = trainTickets();
        tickets(trains, "G1372 D3136 K288 ");
        // noon() moves the zone so the tap falls within selling hours.
        noon();
        tap((AbsListView) trains.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list), "G1372");
        TrainCtlActivity seats = Ui.next(trains, TrainCtlActivity.class);
        // Only classes the train has are shown: 二等座 yes, 硬座 no.
        assertEquals(View.VISIBLE, seats.findViewById(R.id.edz_ly).getVisibility());
        assertEquals(View.GONE, seats.findViewById(R.id.yz_ly).getVisibility());
        seats.findViewById(R.id.edz_btn).performClick();
        // The seat button starts the order form directly; its extras carry the seat class, run
        // time and train code.
        Intent order = shadowOf(seats).getNextStartedActivity();
        assertEquals(WriteTrainOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("二等座", order.getStringExtra("seattype"));
        assertEquals("", order.getStringExtra("str")); // its seats are counted as 二等座, not as standing
        assertEquals("05:18", order.getStringExtra("run_time"));
        assertEquals("G1372", order.getStringExtra("trainCode"));
        ListView list = (ListView) trains.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        // Scrolling row 2 into view and idling lays out its row, so the row can be found by its
        // text.
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list, "K288");
        // Tapping K288 opens its seat screen with this sleeper price.
        assertEquals("￥216.5", text(Ui.next(trains, TrainCtlActivity.class), R.id.yws_price_two));
    }

    @Test
    public void purchaseNotesFromTheOrderForm() throws Exception {
        SelectTickectActivity tickets = busTickets();
        // Waits for the first load, steps to tomorrow, then taps the SH1001 row there.
        Ui.waitFor(() -> Ui.text(tickets.findViewById(R.id.pull_refresh_list), "SH1001") != null);
        tap(tickets, R.id.next_day);
        tap((AbsListView) tickets.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list), "SH1001");
        WriteOrderActivity form = Ui.next(tickets, WriteOrderActivity.class);
        form.findViewById(R.id.order_buy_info).performClick();
        BusInfoActivity notes = Ui.next(form, BusInfoActivity.class);
        // The notes screen shows the bus_info string resource unchanged.
        assertEquals(main.getString(R.string.bus_info), text(notes, R.id.info_texts));
    }

    /** Picks 上海 → 杭州 on the home tab and searches today's buses. */
    private SelectTickectActivity busTickets() throws Exception {
        pick(R.id.choose_city1, null, "上海");
        pick(R.id.choose_city2, null, "杭州");
        main.findViewById(R.id.submitBtn).performClick();
        return Ui.next(main, SelectTickectActivity.class);
    }

    /** Picks 南昌 → 上海 in train mode, a day two days on, and searches. */
    private SelectTickectActivity trainTickets() throws Exception {
        main.findViewById(R.id.home_train_rb).performClick();
        pick(R.id.choose_city1, null, "南昌");
        pick(R.id.choose_city2, null, "上海");
        pickDate(2);
        main.findViewById(R.id.submitBtn).performClick();
        return Ui.next(main, SelectTickectActivity.class);
    }

    /** Opens a train filter, leaves only the given rows checked and confirms it. */
    private SelectTickectActivity filter(SelectTickectActivity trains, Class<? extends TrainForType> type, int button, int... flip) {
        trains.findViewById(button).performClick();
        TrainForType dialog = Ui.next(trains, type);
        ListView rows = (ListView) dialog.findViewById(R.id.check_box_listview);
        // Each index serves as both child position and adapter position, which holds while the
        // first row is on screen.
        for (int i : flip)
            rows.performItemClick(rows.getChildAt(i), i, i);
        // Confirming finishes the dialog, whose result back() then delivers.
        dialog.findViewById(R.id.dialog_radio_button_ok).performClick();
        back(trains, dialog);
        return trains;
    }

    private void tickets(SelectTickectActivity trains, String codes) throws Exception {
        ListView list = (ListView) trains.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        // Waits for rows unless none are expected, since an empty result never fills the list.
        Ui.waitFor(() -> list.getAdapter().getCount() > 0 || codes.isEmpty());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            shown.append(((TrainTicketList) list.getAdapter().getItem(i)).getTrain_code()).append(' ');
        assertEquals(codes, shown.toString());
        // The count label must agree with the rows shown.
        assertEquals(list.getAdapter().getCount() + "趟班次", text(trains, R.id.ticket_itemo_count));
    }

    /** Opens the city picker from the field, types the search if given, and taps the city. */
    private void pick(int field, String search, String city) throws Exception {
        ChooseCityActivity choose = open(field, ChooseCityActivity.class);
        // Waits for the full list before typing, so the search filters loaded data.
        Ui.waitFor(() -> names((ListView) choose.findViewById(R.id.country_lv)).length() > 0);
        if (search != null)
            ((EditText) choose.findViewById(R.id.search)).setText(search);
        Ui.waitFor(() -> names((ListView) choose.findViewById(R.id.country_lv)).contains(city + " "));
        ListView list = (ListView) choose.findViewById(R.id.country_lv);
        // Selecting the city's index brings its row into view, and idling lays it out before the
        // tap.
        list.setSelection(Arrays.asList(names(list).split(" ")).indexOf(city));
        shadowOf(Looper.getMainLooper()).idle();
        tap(list, city);
        back(main, choose);
    }

    /** Taps the day so many days from today in the calendar the date field opens. */
    private void pickDate(int days) throws Exception {
        SelectDateActivity dates = open(R.id.choose_date, SelectDateActivity.class);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        View day = day(dates.findViewById(R.id.calendarView), CalendarDay.from(c));
        // A day past the month's end is not on the current page, e.g. two days after the 30th, so
        // the calendar moves one month on and is searched again.
        if (day == null) {
            ((MaterialCalendarView) dates.findViewById(R.id.calendarView)).goToNext();
            Ui.settle();
            day = day(dates.findViewById(R.id.calendarView), CalendarDay.from(c));
        }
        day.performClick();
        back(main, dates);
    }

    private static View day(View v, CalendarDay date) throws Exception {
        // Only a shown DayView is compared; hidden ones fall through and yield null.
        if (v.getClass().getSimpleName().equals("DayView") && v.isShown()) {
            // getDate is found and called by reflection, with access checks turned off.
            Method m = v.getClass().getMethod("getDate");
            m.setAccessible(true);
            // A shown day with another date ends this branch with null, and the search goes on
            // among its siblings.
            return date.equals(m.invoke(v)) ? v : null;
        }
        // Depth first through child views; the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = day(((ViewGroup) v).getChildAt(i), date);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Drags the ticket list up (-1, for the next page) or down (1, from page 1 again). */
    private static void pull(Activity a, int way) {
        View v = a.findViewById(R.id.pull_refresh_list);
        ListView list = (ListView) v.findViewById(android.R.id.list);
        // The list is scrolled to its last row for a pull up, or its first for a pull down, so the
        // drag starts from the matching edge.
        list.setSelection(way < 0 ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The drag is 200 dp from the middle of the view: way -1 moves the finger up, 1 moves it
        // down.
        float y = v.getHeight() / 2f, dy = way * 200 * a.getResources().getDisplayMetrics().density;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Two move events and then the release follow, 10 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** The app sells train tickets only from 07:05 to 22:55: the tap runs at noon, local time. */
    private static void noon() {
        // Minutes past UTC midnight are currentTimeMillis / 60000 % 1440, and off is their
        // distance from 720, noon. E.g. at 03:30 UTC that is 210, so off is 510 and the zone
        // GMT+08:30; at 20:00 UTC off is -480 and the zone GMT-08:00.
        int off = (int) (720 - System.currentTimeMillis() / 60000 % 1440);
        // The default zone set here stays until tearDown restores it.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
    }

    private <T extends Activity> T open(int id, Class<T> type) {
        main.findViewById(id).performClick();
        return Ui.next(main, type);
    }

    private static String names(ListView list) throws Exception {
        StringBuilder s = new StringBuilder();
        // Returns empty text while the list or its adapter is missing, which the waits in pick
        // rely on.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object city = list.getAdapter().getItem(i);
            // Items are either train stations or cities, each read through its own getter by
            // reflection.
            s.append(city.getClass().getMethod(city instanceof TrainCityBean ? "getStation_name" : "getCityname").invoke(city)).append(' ');
        }
        return s.toString();
    }

    private void assertCity(int id, String city, String tag) {
        TextView field = (TextView) main.findViewById(id);
        assertEquals(city, field.getText().toString());
        // The tag holds the province for bus cities and the station code for train stations.
        assertEquals(tag, field.getTag());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the button and waits for the search it sends to be answered. */
    private static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Waits until the latest dialog, the one the search shows, is closed.
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the list row that shows the text. */
    private static void tap(AbsListView list, String text) {
        View row = Ui.text(list, text);
        // Climbs from the text view to the list's own child, the row.
        while (row.getParent() != list)
            row = (View) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // The child must have finished itself, or no result is meant for the parent.
        assertTrue(child.isFinishing());
        // The child's result code and result intent are passed to the parent here, together with
        // the child's starting intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
