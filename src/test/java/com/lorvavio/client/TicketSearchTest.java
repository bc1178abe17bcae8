/*
 * Tests the home tab's ticket search. setUp builds HomeActivity straight away; each test taps a
 * home button, takes the intent started, and builds the picker or result screen from it itself,
 * then hands the picker's result back with receiveResult. The tests cover the three-level start
 * station picker, terminal search by keyword, the date dialog with the schedule list, and a
 * departure too close to its leaving time being refused.
 */
package com.lorvavio.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavio.models.schedule.ScheduleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

import static com.lorvavio.client.ClientStart.started;
import static com.lorvavio.client.ClientStart.tap;
import static com.lorvavio.client.ClientStart.until;
import static com.lorvavio.client.ClientStart.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying tickets starts on the home tab: start station, terminal, date, then the schedules found. */
@RunWith(RobolectricTestRunner.class)
public class TicketSearchTest {
    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void pickStartStationByProvinceCityStation() throws Exception {
        tap(home, R.id.ssbStartStationSite);
        // Robolectric records started activities without running them, so the picker is built here
        // from the recorded intent.
        Intent pick = started(SelectStartStationSiteActivity.class);
        Activity picker = Robolectric.buildActivity(SelectStartStationSiteActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.lv_start_station_site);
        // The list stays hidden until the server's station data arrive.
        until(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("江西省", "浙江省"), rows(list));
        // Drill-down: provinces, then the cities of the first province, then the stations under
        // 九江市, where item 0 picks 九江市 itself.
        shadowOf(list).performItemClick(0);
        assertEquals(Arrays.asList("南昌市", "九江市", "抚州市"), rows(list));
        shadowOf(list).performItemClick(1);
        assertEquals(Arrays.asList("九江市"), rows(list));
        shadowOf(list).performItemClick(0);

        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("九江市", station(R.id.ssbStartStationSite));
        // Choosing a start station leaves the terminal unset, so searching is refused with a
        // toast.
        assertEquals("[请选择]", station(R.id.ssbTerminalStationSite));
        tap(home, R.id.btnSearch);
        assertEquals("请选择终点站！", ShadowToast.getTextOfLatestToast());
        // The terminal search is told the chosen start station's id.
        assertEquals("JXCY-JJALLKYZ", tapTerminal().getStringExtra("start_tyid"));
    }

    @Test
    public void pickTerminalByKeyword() throws Exception {
        Intent search = tapTerminal();
        Activity screen = Robolectric.buildActivity(SearchTerminalStationSiteActivity.class, search).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_terminal_station_list);
        until(() -> list.getVisibility() == View.VISIBLE);
        ClientStart.type(screen, R.id.et_search_terminal_option, "上");
        tap(screen, R.id.btn_search_terminal);
        // The keyword 上 matches two terminals, each shown with its province and city in brackets.
        assertEquals(Arrays.asList("上饶[江西省-上饶市]", "上海[上海市-上海市]"), rows(list));
        shadowOf(list).performItemClick(1);

        shadowOf(home).receiveResult(search, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The button shows the terminal without the bracketed part.
        assertEquals("上海", station(R.id.ssbTerminalStationSite));
    }

    @Test
    public void pickDateAndSearchSchedules() throws Exception {
        tap(home, R.id.dsbDepartDate);
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        // The date dialog offers 10 days; item 1 is StubServer.day(1).
        assertEquals(10, days.getListView().getCount());
        shadowOf(days).clickOnItem(1);
        assertEquals(StubServer.day(1), ((TextView) home.findViewById(R.id.tvDepartureDate)).getText().toString());

        tap(home, R.id.btnSearch);
        Intent i = started(SearchScheduleResultActivity.class);
        assertEquals(StubServer.day(1), i.getStringExtra("selectedDepartDate"));
        Activity result = Robolectric.buildActivity(SearchScheduleResultActivity.class, i).setup().get();
        ListView list = (ListView) result.findViewById(R.id.lv_schedule_search_result);
        until(() -> list.getCount() > 0);
        assertEquals("南昌市-上饶", ((TextView) result.findViewById(R.id.tv_title_schedule_search_result)).getText());
        // Each schedule row shows four texts (time, start station, terminal, price), so three
        // schedules give twelve entries.
        assertEquals("[07:30, 南昌长途汽车站, 上饶汽车站, ¥85.00, 13:00, 南昌徐坊客运站, 上饶汽车站, ¥85.00, "
                + "20:30, 南昌长途汽车站, 上饶汽车站, ¥90.00]", visibleTexts(list).toString());

        // Row 2 is the third schedule, which leaves at 20:30 as NC1003.
        shadowOf(list).performItemClick(2);
        ScheduleModel s = (ScheduleModel) started(AddTicketOrderMainActivity.class).getSerializableExtra("selectedSchedule");
        assertEquals("NC1003 " + StubServer.day(1) + " 20:30", s.getRegularNo() + " " + s.getDepartDate() + " " + s.getDepartTime());
    }

    /** A schedule leaving within 2 hours of the server's time shows as not for sale and is refused. */
    @Test
    public void scheduleLeavingWithinTwoHoursIsRefused() throws Exception {
        // Ninety minutes ahead falls inside the two-hour window in which a schedule cannot be
        // sold.
        Date soon = new Date(System.currentTimeMillis() + 90 * 60000L);
        // Copies the first schedule under a new number and time and appends it, so the server
        // returns it in the search.
        JsonObject line = ((JsonArray) server.data("client").get("schedules")).get(0).getAsJsonObject().deepCopy();
        line.addProperty("regularNo", "NC1999");
        line.addProperty("departTime", new SimpleDateFormat("HH:mm").format(soon));
        server.data("client").getAsJsonArray("schedules").add(line);
        tap(home, R.id.btnSearch);
        Intent i = started(SearchScheduleResultActivity.class);
        // The search date is replaced with the day of the soon departure.
        i.putExtra("selectedDepartDate", new SimpleDateFormat("yyyy-MM-dd").format(soon));
        Activity result = Robolectric.buildActivity(SearchScheduleResultActivity.class, i).setup().get();
        ListView list = (ListView) result.findViewById(R.id.lv_schedule_search_result);
        until(() -> list.getCount() > 0);
        int row = visibleTexts(list).indexOf(line.get("departTime").getAsString());
        assertTrue(row >= 0);

        // Each row contributes four visible texts, so the row is the text index divided by 4; for
        // example, index 8 gives row 2.
        shadowOf(list).performItemClick(row / 4);
        assertEquals("该班次不能销售，请选择其他班次", ShadowToast.getTextOfLatestToast());
        // The refused schedule must not open the order screen.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    private Intent tapTerminal() {
        tap(home, R.id.ssbTerminalStationSite);
        return started(SearchTerminalStationSiteActivity.class);
    }

    private String station(int button) {
        // The station name is the tvCity text inside the station button.
        return ((TextView) home.findViewById(button).findViewById(R.id.tvCity)).getText().toString();
    }

    private static List<String> rows(ListView list) {
        // Idling first lets the list apply a click's update before its texts are read.
        shadowOf(list.getContext().getMainLooper()).idle();
        return visibleTexts(list);
    }
}
