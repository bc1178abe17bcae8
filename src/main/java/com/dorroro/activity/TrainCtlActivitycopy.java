/*
 * Shows one train's seat classes with their prices and remaining counts, and sends the user on to
 * an order or grab screen for the chosen class. onCreate copies the journey extras into fields and
 * fills the header. If a TrainTicketList parcel was passed, initlist binds every seat row, fills
 * it and sets a per-class flag; otherwise an empty-state view is shown and every row is hidden.
 * onClick turns a seat-button tap into gotoWrite with that class's flag, code and price. gotoWrite
 * re-packs the journey extras under the same keys and opens one of two activities.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.bean.TrainTicketList;

/**
 * The activity is its own click listener, so the back label and every seat button registered in
 * initlist go to one onClick that dispatches on view id.
 */
public class TrainCtlActivitycopy extends BaseActivity implements
        View.OnClickListener {

    /**
     * Journey fields read from the launching intent in onCreate and written back by gotoWrite
     * under the same key strings, including the spellings weekTrianName and dateTrianName, so
     * renaming a key on one side only breaks the hand-off.
     */
    private String trainCode, sTime, eTime, sCode, eCode, sName, eName,
            dateName, weekName;

    /**
     * Per-row views: each seat class has a text, price and num view. Only initlist binds them, so
     * when no ticket list arrives they stay null, and only the header views and trainCtlEmpty are
     * usable.
     */
    private TextView swztext, swzprice, swznum, ydztext, ydzprice, ydznum,
            wztext, wzprice, wznum, edztext, edzprice, edznum, tdztext,
            tdzprice, tdznum, gjrwtext, gjrwprice, gjrwnum, rwstext, rwsprice,
            rwsnum, rwxtext, rwxprice, rwxnum, yztext, yzprice, yznum, rztext,
            rzprice, rznum, ywstext, ywsprice, ywsnum, ywxtext, ywxprice,
            ywxnum, ywtext, ywprice, ywnum, qtxbtext, qtxbprice, qtxbnum,
            codetx, stimetx, sdaytx, sweektx, enametx, etimetx, snametx,
            trainCtlEmpty;

    /**
     * Row dividers. They are bound in onCreate before the list check, so textgone and the
     * empty-state code can hide them on either path. The qtxb row has no divider.
     */
    private TextView swzLine, ydzLine, wzLine, tdzLine, gjrwLine, rwsLine,
            rwxLine, rzLine, ywsLine, ywxLine, ywLine, yzLine, edzLine;

    /**
     * Seat buttons are bound and given this listener only in initlist. On the empty-state path no
     * button gets a listener, so only the back label can reach onClick.
     */
    private Button swzbtn, ydzbtn, edzbtn, tdzbtn, wzbtn, rzbtn, rwsbtn,
            rwxbtn, ywsbtn, ywxbtn, ywbtn, yzbtn, gjrwbtn, qtxbbtn;

    /**
     * Row layouts, bound either in initlist or in onCreate's empty-state branch. One of these must
     * run before textgone, which dereferences every one of them except yzly and edzly.
     */
    private LinearLayout swzly, ydzly, edzly, tdzly, wzly, gjrwly, rwsly, rwxly,
            rzly, ywsly, ywxly, ywly, yzly, qtxbly;

    private TextView backtx;

    /**
     * Not used on this screen except to be forwarded unchanged by gotoWrite.
     */
    private String fromChanell;

    private boolean isWriteOrder;

    /**
     * Selects child pricing in initlist and onClick. getBoolean gives false when the extra is
     * absent, so adult pricing is the default.
     */
    private boolean isChildTick;

    private String train_date;

    /**
     * Parcel read from the extra trainTicketList. Null selects the empty state. gotoWrite reads
     * its yz and edz counts and forwards the whole object to the grab screen under the different
     * key ticketList.
     */
    private TrainTicketList ticketList;

    /**
     * The empty-string default only lasts until onCreate, which overwrites it with the
     * newTrainDate extra; Bundle.getString yields null for a missing key.
     */
    private String newDate = "";

    /**
     * One flag per seat class. initlist sets it true when that class's count parses to zero or
     * less (red 抢票 button) and false when it is positive (blue 购票 button). onClick passes it to
     * gotoWrite as isGrab. A row hidden for missing data keeps the default false.
     */
    private boolean isSw = false, isYd = false, isEd = false, isWz = false,
            isTd = false, isGj = false, isRws = false, isRwx = false,
            isRz = false, isYws = false, isYwx = false, isYw = false,
            isYz = false, isQt = false;

    /**
     * Forwarded unchanged by gotoWrite along with run_time.
     */
    private String run_start_date;

    private String run_time;

    private String yzNum, wzNum, edzNum, yzPrice, wzPrice, edzPrice;

    private String idType;

    /**
     * Reads the launch extras, fills the header, then either populates the seat rows or shows the
     * empty state. setContentView must come first because every findViewById below searches that
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lvtu_train_control_main);

        // The activity must be launched with extras: getExtras returns null otherwise, and the
        // first getString call would throw a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        fromChanell = bundle.getString("fromChanell");
        sName = bundle.getString("sName");
        sCode = bundle.getString("sCode");
        eName = bundle.getString("eName");
        eCode = bundle.getString("eCode");
        weekName = bundle.getString("weekTrianName");
        dateName = bundle.getString("dateTrianName");
        sTime = bundle.getString("sTime");
        eTime = bundle.getString("eTime");
        trainCode = bundle.getString("trainCode");
        newDate = bundle.getString("newTrainDate");
        wzNum = bundle.getString("wzNum");
        wzPrice = bundle.getString("wzPrice");
        yzNum = bundle.getString("yzNum");
        yzPrice = bundle.getString("yzPrice");
        edzNum = bundle.getString("edzNum");
        edzPrice = bundle.getString("edzPrice");
        isChildTick = bundle.getBoolean("isChildTick");
        train_date = bundle.getString("train_date");
        // The parcel decides the branch below. Everything else read here is shown in the header or
        // only stored for gotoWrite.
        ticketList = bundle.getParcelable("trainTicketList");
        run_start_date = bundle.getString("run_start_date");
        run_time = bundle.getString("run_time");
        // The back label is the only clickable view registered unconditionally; onClick finishes
        // the activity for it.
        backtx = (TextView) findViewById(R.id.train_ctl_back);
        backtx.setOnClickListener(this);
        // The header views are filled straight from the extras, with no formatting or checks.
        codetx = (TextView) findViewById(R.id.train_ctl_code);
        codetx.setText(trainCode);

        stimetx = (TextView) findViewById(R.id.train_ctl_stime);
        stimetx.setText(sTime);
        sdaytx = (TextView) findViewById(R.id.train_ctl_day);
        sdaytx.setText(dateName);

        sweektx = (TextView) findViewById(R.id.train_ctl_week);
        sweektx.setText(weekName);
        enametx = (TextView) findViewById(R.id.train_ctl_ename);
        enametx.setText(eName);
        etimetx = (TextView) findViewById(R.id.write_ctl_etime);
        etimetx.setText(eTime);
        snametx = (TextView) findViewById(R.id.train_ctl_start);
        snametx.setText(sName);

        trainCtlEmpty = (TextView) findViewById(R.id.train_ctl_empty);

        // The dividers are looked up before the branch because both paths hide or show them:
        // textgone touches eleven of them, and the empty-state branch hides yzLine and edzLine
        // itself.
        swzLine = (TextView) findViewById(R.id.swz_line);
        ydzLine = (TextView) findViewById(R.id.ydz_line);
        edzLine = (TextView) findViewById(R.id.edz_line);
        wzLine = (TextView) findViewById(R.id.wz_line);
        tdzLine = (TextView) findViewById(R.id.tdz_line);
        gjrwLine = (TextView) findViewById(R.id.gjrw_line);
        rwsLine = (TextView) findViewById(R.id.rws_line);
        rwxLine = (TextView) findViewById(R.id.rwx_line);
        rzLine = (TextView) findViewById(R.id.rz_line);
        ywsLine = (TextView) findViewById(R.id.yws_line);
        ywxLine = (TextView) findViewById(R.id.ywx_line);
        ywLine = (TextView) findViewById(R.id.yw_line);
        yzLine = (TextView) findViewById(R.id.yz_line);

        // The row views are looked up inside initlist; without a list only the row layouts are.
        if (ticketList != null) {
            // With data, the placeholder is hidden first, and initlist then decides each row's
            // visibility from its own count.
            trainCtlEmpty.setVisibility(View.GONE);
            initlist();
        } else {
            trainCtlEmpty.setVisibility(View.VISIBLE);
            // initlist did not run, so the rows hidden here are looked up first.
            swzly = (LinearLayout) findViewById(R.id.sw_ly);
            ydzly = (LinearLayout) findViewById(R.id.ydz_ly);
            edzly = (LinearLayout) findViewById(R.id.edz_ly);
            tdzly = (LinearLayout) findViewById(R.id.tdz_ly);
            gjrwly = (LinearLayout) findViewById(R.id.gjrw_ly);
            rwsly = (LinearLayout) findViewById(R.id.rws_ly);
            rwxly = (LinearLayout) findViewById(R.id.rwx_ly);
            rzly = (LinearLayout) findViewById(R.id.rz_ly);
            ywsly = (LinearLayout) findViewById(R.id.yws_ly);
            ywxly = (LinearLayout) findViewById(R.id.ywx_ly);
            ywly = (LinearLayout) findViewById(R.id.yw_ly);
            yzly = (LinearLayout) findViewById(R.id.yz_ly);
            wzly = (LinearLayout) findViewById(R.id.wz_ly);
            qtxbly = (LinearLayout) findViewById(R.id.qtxb_ly);
            // textgone hides every row except yz and edz, so the four lines after it hide those as
            // well. The empty state ends with no seat row or divider visible.
            textgone();
            yzly.setVisibility(View.GONE);
            edzly.setVisibility(View.GONE);
            edzLine.setVisibility(View.GONE);
            yzLine.setVisibility(View.GONE);

        }
    }

    /**
     * Hides every seat row and divider except the yz and edz rows and their dividers. It reads the
     * row layouts, so those views must already be bound by initlist (or by onCreate without a
     * list). The caller decides whether yz and edz stay visible.
     */
    private void textgone() {
        swzly.setVisibility(View.GONE);
        ydzly.setVisibility(View.GONE);
        tdzly.setVisibility(View.GONE);
        gjrwly.setVisibility(View.GONE);
        rwsly.setVisibility(View.GONE);
        rwxly.setVisibility(View.GONE);
        rzly.setVisibility(View.GONE);
        ywsly.setVisibility(View.GONE);
        ywxly.setVisibility(View.GONE);
        ywly.setVisibility(View.GONE);
        wzly.setVisibility(View.GONE);
        qtxbly.setVisibility(View.GONE);
        swzLine.setVisibility(View.GONE);
        ydzLine.setVisibility(View.GONE);
        wzLine.setVisibility(View.GONE);
        tdzLine.setVisibility(View.GONE);
        gjrwLine.setVisibility(View.GONE);
        rwsLine.setVisibility(View.GONE);
        rwxLine.setVisibility(View.GONE);
        rzLine.setVisibility(View.GONE);
        ywsLine.setVisibility(View.GONE);
        ywxLine.setVisibility(View.GONE);
        ywLine.setVisibility(View.GONE);
    }

    /**
     * Binds the layout, text, price, num and button views of all fourteen seat rows and sets this
     * activity as each button's listener, then fills the rows for either child or adult pricing.
     * It dereferences ticketList, so onCreate calls it only after its null check. The binding must
     * come before textgone, which reads the layouts.
     */
    private void initlist() {
        swzly = (LinearLayout) findViewById(R.id.sw_ly);
        swztext = (TextView) findViewById(R.id.sw_text);
        swzprice = (TextView) findViewById(R.id.sw_price);
        swznum = (TextView) findViewById(R.id.sw_num);
        swzbtn = (Button) findViewById(R.id.sw_btn);
        swzbtn.setOnClickListener(this);

        ydzly = (LinearLayout) findViewById(R.id.ydz_ly);
        ydztext = (TextView) findViewById(R.id.ydz_text);
        ydzprice = (TextView) findViewById(R.id.ydz_price);
        ydznum = (TextView) findViewById(R.id.ydz_num);
        ydzbtn = (Button) findViewById(R.id.ydz_btn);
        ydzbtn.setOnClickListener(this);

        edzly = (LinearLayout) findViewById(R.id.edz_ly);
        edztext = (TextView) findViewById(R.id.edz_text);
        edzprice = (TextView) findViewById(R.id.edz_price);
        edznum = (TextView) findViewById(R.id.edz_num);
        edzbtn = (Button) findViewById(R.id.edz_btn);
        edzbtn.setOnClickListener(this);

        tdzly = (LinearLayout) findViewById(R.id.tdz_ly);
        tdztext = (TextView) findViewById(R.id.tdz_text);
        tdzprice = (TextView) findViewById(R.id.tdz_price);
        tdznum = (TextView) findViewById(R.id.tdz_num);
        tdzbtn = (Button) findViewById(R.id.tdz_btn);
        tdzbtn.setOnClickListener(this);

        gjrwly = (LinearLayout) findViewById(R.id.gjrw_ly);
        gjrwtext = (TextView) findViewById(R.id.gjrw_text);
        gjrwprice = (TextView) findViewById(R.id.gjrw_price);
        gjrwnum = (TextView) findViewById(R.id.gjrw_num);
        gjrwbtn = (Button) findViewById(R.id.gjrw_btn);
        gjrwbtn.setOnClickListener(this);

        rwsly = (LinearLayout) findViewById(R.id.rws_ly);
        rwstext = (TextView) findViewById(R.id.rws_text);
        rwsprice = (TextView) findViewById(R.id.rws_price);
        rwsnum = (TextView) findViewById(R.id.rws_num);
        rwsbtn = (Button) findViewById(R.id.rws_btn);
        rwsbtn.setOnClickListener(this);

        rwxly = (LinearLayout) findViewById(R.id.rwx_ly);
        rwxtext = (TextView) findViewById(R.id.rwx_text);
        rwxprice = (TextView) findViewById(R.id.rwx_price);
        rwxnum = (TextView) findViewById(R.id.rwx_num);
        rwxbtn = (Button) findViewById(R.id.rwx_btn);
        rwxbtn.setOnClickListener(this);

        rzly = (LinearLayout) findViewById(R.id.rz_ly);
        rztext = (TextView) findViewById(R.id.rz_text);
        rzprice = (TextView) findViewById(R.id.rz_price);
        rznum = (TextView) findViewById(R.id.rz_num);
        rzbtn = (Button) findViewById(R.id.rz_btn);
        rzbtn.setOnClickListener(this);

        ywsly = (LinearLayout) findViewById(R.id.yws_ly);
        ywstext = (TextView) findViewById(R.id.yws_text);
        ywsprice = (TextView) findViewById(R.id.yws_price);
        ywsnum = (TextView) findViewById(R.id.yws_num);
        ywsbtn = (Button) findViewById(R.id.yws_btn);
        ywsbtn.setOnClickListener(this);

        ywxly = (LinearLayout) findViewById(R.id.ywx_ly);
        ywxtext = (TextView) findViewById(R.id.ywx_text);
        ywxprice = (TextView) findViewById(R.id.ywx_price);
        ywxnum = (TextView) findViewById(R.id.ywx_num);
        ywxbtn = (Button) findViewById(R.id.ywx_btn);
        ywxbtn.setOnClickListener(this);

        ywly = (LinearLayout) findViewById(R.id.yw_ly);
        ywtext = (TextView) findViewById(R.id.yw_text);
        ywprice = (TextView) findViewById(R.id.yw_price);
        ywnum = (TextView) findViewById(R.id.yw_num);
        ywbtn = (Button) findViewById(R.id.yw_btn);
        ywbtn.setOnClickListener(this);

        yzly = (LinearLayout) findViewById(R.id.yz_ly);
        yztext = (TextView) findViewById(R.id.yz_text);
        yzprice = (TextView) findViewById(R.id.yz_price);
        yznum = (TextView) findViewById(R.id.yz_num);
        yzbtn = (Button) findViewById(R.id.yz_btn);
        yzbtn.setOnClickListener(this);

        wzly = (LinearLayout) findViewById(R.id.wz_ly);
        wztext = (TextView) findViewById(R.id.wz_text);
        wzprice = (TextView) findViewById(R.id.wz_price);
        wznum = (TextView) findViewById(R.id.wz_num);
        wzbtn = (Button) findViewById(R.id.wz_btn);
        wzbtn.setOnClickListener(this);

        qtxbly = (LinearLayout) findViewById(R.id.qtxb_ly);
        qtxbtext = (TextView) findViewById(R.id.qtxb_text);
        qtxbprice = (TextView) findViewById(R.id.qtxb_price);
        qtxbnum = (TextView) findViewById(R.id.qtxb_num);
        qtxbbtn = (Button) findViewById(R.id.qtxb_btn);
        qtxbbtn.setOnClickListener(this);

        // Child path: every row is hidden first, and only yz and edz can come back. The flags of
        // the other classes stay false and their buttons are hidden, so they cannot be tapped.
        if (isChildTick) {
            // child tickets: only hard seat (half price) and second class (75%)
            textgone();
            // A row is shown only when its count is neither null nor "--". Any other count must be
            // a decimal integer, because Integer.valueOf below throws NumberFormatException on
            // other text.
            if (ticketList.getYz_num() != null
                    && !ticketList.getYz_num().equalsIgnoreCase("--")) {
                yzly.setVisibility(View.VISIBLE);
                yzLine.setVisibility(View.VISIBLE);
                // The child hard-seat price is half the listed price, computed as a double and
                // concatenated without rounding. For example, "40" gives 20.0 and the label
                // "￥20.0", and "10.5" gives "￥5.25". A non-numeric price makes Double.valueOf
                // throw.
                yzprice.setText("￥" + Double.valueOf(ticketList.getYz_price())
                        * 0.5);
                yznum.setText(ticketList.getYz_num() + "张");

                // A positive count gives the blue 购票 button and isYz false. A count of "0" gives
                // the red 抢票 button and isYz true, which later routes the tap to the grab screen
                // instead of the order form.
                if (Integer.valueOf(ticketList.getYz_num()) > 0) {
                    yzbtn.setBackgroundResource(R.drawable.blue_bg);
                    yzbtn.setText("购票");
                    yzbtn.setGravity(Gravity.CENTER);
                    isYz = false;
                } else {
                    yzbtn.setBackgroundResource(R.drawable.red_with_radius);
                    yzbtn.setText("抢票");
                    yzbtn.setGravity(Gravity.CENTER);
                    isYz = true;
                }
            } else {
                yzly.setVisibility(View.GONE);
                yzLine.setVisibility(View.GONE);
            }
            if (ticketList.getEdz_num() != null
                    && !ticketList.getEdz_num().equalsIgnoreCase("--")) {
                edzly.setVisibility(View.VISIBLE);
                edzLine.setVisibility(View.VISIBLE);
                // The child second-class price is 75% of the listed price, also unrounded. For
                // example, "100" gives "￥75.0" and "55.5" gives "￥41.625". onClick repeats the
                // same factor so the forwarded price matches this label.
                edzprice.setText("￥" + Double.valueOf(ticketList.getEdz_price())
                        * 0.75);
                edznum.setText(ticketList.getEdz_num() + "张");

                if (Integer.valueOf(ticketList.getEdz_num()) > 0) {
                    edzbtn.setBackgroundResource(R.drawable.blue_bg);
                    edzbtn.setText("购票");
                    edzbtn.setGravity(Gravity.CENTER);
                    isEd = false;
                } else {
                    edzbtn.setBackgroundResource(R.drawable.red_with_radius);
                    edzbtn.setText("抢票");
                    edzbtn.setGravity(Gravity.CENTER);
                    isEd = true;
                }
            } else {
                edzly.setVisibility(View.GONE);
                edzLine.setVisibility(View.GONE);
            }

        } else {
            // Adult path: textgone is not called, so each of the fourteen blocks sets its own
            // row's visibility in both outcomes. Prices are shown as the raw strings from the
            // list, with no parsing; only the counts are converted to integers.
            if (ticketList.getSwz_num() != null
                    && !ticketList.getSwz_num().equalsIgnoreCase("--")) {
                swzly.setVisibility(View.VISIBLE);
                swzLine.setVisibility(View.VISIBLE);
                // Concatenating the raw price string means a null price would display as "￥null";
                // unlike the child path, nothing here parses the price.
                swzprice.setText("￥" + ticketList.getSwz_price());
                swznum.setText(ticketList.getSwz_num() + "张");

                if (Integer.valueOf(ticketList.getSwz_num()) > 0) {
                    swzbtn.setBackgroundResource(R.drawable.blue_bg);
                    swzbtn.setText("购票");
                    swzbtn.setGravity(Gravity.CENTER);
                    isSw = false;
                } else {
                    swzbtn.setBackgroundResource(R.drawable.red_with_radius);
                    swzbtn.setText("抢票");
                    swzbtn.setGravity(Gravity.CENTER);
                    isSw = true;
                }
            } else {
                swzly.setVisibility(View.GONE);
                swzLine.setVisibility(View.GONE);
            }

            // Same rule as the swz block: a null or "--" count hides the row and its divider. A
            // numeric count shows it, with the button and isYd chosen by whether the count is
            // above zero.
            if (ticketList.getYdz_num() != null
                    && !ticketList.getYdz_num().equalsIgnoreCase("--")) {
                ydzly.setVisibility(View.VISIBLE);
                ydzLine.setVisibility(View.VISIBLE);
                ydzprice.setText("￥" + ticketList.getYdz_price());
                ydznum.setText(ticketList.getYdz_num() + "张");

                if (Integer.valueOf(ticketList.getYdz_num()) > 0) {
                    ydzbtn.setBackgroundResource(R.drawable.blue_bg);
                    ydzbtn.setText("购票");
                    ydzbtn.setGravity(Gravity.CENTER);
                    isYd = false;
                } else {
                    ydzbtn.setBackgroundResource(R.drawable.red_with_radius);
                    ydzbtn.setText("抢票");
                    ydzbtn.setGravity(Gravity.CENTER);
                    isYd = true;
                }
            } else {
                ydzly.setVisibility(View.GONE);
                ydzLine.setVisibility(View.GONE);
            }

            if (ticketList.getEdz_num() != null
                    && !ticketList.getEdz_num().equalsIgnoreCase("--")) {
                edzly.setVisibility(View.VISIBLE);
                edzLine.setVisibility(View.VISIBLE);
                edzprice.setText("￥" + ticketList.getEdz_price());
                edznum.setText(ticketList.getEdz_num() + "张");

                if (Integer.valueOf(ticketList.getEdz_num()) > 0) {
                    edzbtn.setBackgroundResource(R.drawable.blue_bg);
                    edzbtn.setText("购票");
                    edzbtn.setGravity(Gravity.CENTER);
                    isEd = false;
                } else {
                    edzbtn.setBackgroundResource(R.drawable.red_with_radius);
                    edzbtn.setText("抢票");
                    edzbtn.setGravity(Gravity.CENTER);
                    isEd = true;
                }
            } else {
                edzly.setVisibility(View.GONE);
                edzLine.setVisibility(View.GONE);
            }

            // The wz row follows the same show, colour and flag rule. Its button later sends seat
            // code 4 even though its block comes after edz and tdz.
            if (ticketList.getWz_num() != null
                    && !ticketList.getWz_num().equalsIgnoreCase("--")) {
                wzly.setVisibility(View.VISIBLE);
                wzLine.setVisibility(View.VISIBLE);
                wzprice.setText("￥" + ticketList.getWz_price());
                wznum.setText(ticketList.getWz_num() + "张");

                if (Integer.valueOf(ticketList.getWz_num()) > 0) {
                    wzbtn.setBackgroundResource(R.drawable.blue_bg);
                    wzbtn.setText("购票");
                    wzbtn.setGravity(Gravity.CENTER);
                    isWz = false;
                } else {
                    wzbtn.setBackgroundResource(R.drawable.red_with_radius);
                    wzbtn.setText("抢票");
                    wzbtn.setGravity(Gravity.CENTER);
                    isWz = true;
                }
            } else {
                wzly.setVisibility(View.GONE);
                wzLine.setVisibility(View.GONE);
            }

            if (ticketList.getTdz_num() != null
                    && !ticketList.getTdz_num().equalsIgnoreCase("--")) {
                tdzly.setVisibility(View.VISIBLE);
                tdzLine.setVisibility(View.VISIBLE);
                tdzprice.setText("￥" + ticketList.getTdz_price());
                tdznum.setText(ticketList.getTdz_num() + "张");

                if (Integer.valueOf(ticketList.getTdz_num()) > 0) {
                    tdzbtn.setBackgroundResource(R.drawable.blue_bg);
                    tdzbtn.setText("购票");
                    tdzbtn.setGravity(Gravity.CENTER);
                    isTd = false;
                } else {
                    tdzbtn.setBackgroundResource(R.drawable.red_with_radius);
                    tdzbtn.setText("抢票");
                    tdzbtn.setGravity(Gravity.CENTER);
                    isTd = true;
                }
            } else {
                tdzly.setVisibility(View.GONE);
                tdzLine.setVisibility(View.GONE);
            }
            if (ticketList.getGjrw_num() != null
                    && !ticketList.getGjrw_num().equalsIgnoreCase("--")) {
                gjrwly.setVisibility(View.VISIBLE);
                gjrwLine.setVisibility(View.VISIBLE);
                gjrwprice.setText("￥" + ticketList.getGjrw_price());
                gjrwnum.setText(ticketList.getGjrw_num() + "张");

                if (Integer.valueOf(ticketList.getGjrw_num()) > 0) {
                    gjrwbtn.setBackgroundResource(R.drawable.blue_bg);
                    gjrwbtn.setText("购票");
                    gjrwbtn.setGravity(Gravity.CENTER);
                    isGj = false;
                } else {
                    gjrwbtn.setBackgroundResource(R.drawable.red_with_radius);
                    gjrwbtn.setText("抢票");
                    gjrwbtn.setGravity(Gravity.CENTER);
                    isGj = true;
                }
            } else {
                gjrwly.setVisibility(View.GONE);
                gjrwLine.setVisibility(View.GONE);
            }
            if (ticketList.getRws_num() != null
                    && !ticketList.getRws_num().equalsIgnoreCase("--")) {
                rwsly.setVisibility(View.VISIBLE);
                rwsLine.setVisibility(View.VISIBLE);
                rwsprice.setText("￥" + ticketList.getRws_price());
                rwsnum.setText(ticketList.getRws_num() + "张");

                if (Integer.valueOf(ticketList.getRws_num()) > 0) {
                    rwsbtn.setBackgroundResource(R.drawable.blue_bg);
                    rwsbtn.setText("购票");
                    rwsbtn.setGravity(Gravity.CENTER);
                    isRws = false;
                } else {
                    rwsbtn.setBackgroundResource(R.drawable.red_with_radius);
                    rwsbtn.setText("抢票");
                    rwsbtn.setGravity(Gravity.CENTER);
                    isRws = true;
                }
            } else {
                rwsly.setVisibility(View.GONE);
                rwsLine.setVisibility(View.GONE);
            }
            // The rwx row is fed from getRw_num and getRw_price. onClick's rwx case reads the same
            // getRw_price, so the shown price and the forwarded price come from one accessor.
            if (ticketList.getRw_num() != null
                    && !ticketList.getRw_num().equalsIgnoreCase("--")) {
                rwxly.setVisibility(View.VISIBLE);
                rwxLine.setVisibility(View.VISIBLE);
                rwxprice.setText("￥" + ticketList.getRw_price());
                rwxnum.setText(ticketList.getRw_num() + "张");

                if (Integer.valueOf(ticketList.getRw_num()) > 0) {
                    rwxbtn.setBackgroundResource(R.drawable.blue_bg);
                    rwxbtn.setText("购票");
                    rwxbtn.setGravity(Gravity.CENTER);
                    isRwx = false;
                } else {
                    rwxbtn.setBackgroundResource(R.drawable.red_with_radius);
                    rwxbtn.setText("抢票");
                    rwxbtn.setGravity(Gravity.CENTER);
                    isRwx = true;
                }
            } else {
                rwxly.setVisibility(View.GONE);
                rwxLine.setVisibility(View.GONE);
            }
            if (ticketList.getRz_num() != null
                    && !ticketList.getRz_num().equalsIgnoreCase("--")) {
                rzly.setVisibility(View.VISIBLE);
                rzLine.setVisibility(View.VISIBLE);
                rzprice.setText("￥" + ticketList.getRz_price());
                rznum.setText(ticketList.getRz_num() + "张");

                if (Integer.valueOf(ticketList.getRz_num()) > 0) {
                    rzbtn.setBackgroundResource(R.drawable.blue_bg);
                    rzbtn.setText("购票");
                    rzbtn.setGravity(Gravity.CENTER);
                    isRz = false;
                } else {
                    rzbtn.setBackgroundResource(R.drawable.red_with_radius);
                    rzbtn.setText("抢票");
                    rzbtn.setGravity(Gravity.CENTER);
                    isRz = true;
                }
            } else {
                rzly.setVisibility(View.GONE);
                rzLine.setVisibility(View.GONE);
            }
            if (ticketList.getYws_num() != null
                    && !ticketList.getYws_num().equalsIgnoreCase("--")) {
                ywsly.setVisibility(View.VISIBLE);
                ywsLine.setVisibility(View.VISIBLE);
                ywsprice.setText("￥" + ticketList.getYws_price());
                ywsnum.setText(ticketList.getYws_num() + "张");

                if (Integer.valueOf(ticketList.getYws_num()) > 0) {
                    ywsbtn.setBackgroundResource(R.drawable.blue_bg);
                    ywsbtn.setText("购票");
                    ywsbtn.setGravity(Gravity.CENTER);
                    isYws = false;
                } else {
                    ywsbtn.setBackgroundResource(R.drawable.red_with_radius);
                    ywsbtn.setText("抢票");
                    ywsbtn.setGravity(Gravity.CENTER);
                    isYws = true;
                }
            } else {
                ywsly.setVisibility(View.GONE);
                ywsLine.setVisibility(View.GONE);
            }
            if (ticketList.getYwx_num() != null
                    && !ticketList.getYwx_num().equalsIgnoreCase("--")) {
                ywxly.setVisibility(View.VISIBLE);
                ywxLine.setVisibility(View.VISIBLE);
                ywxprice.setText("￥" + ticketList.getYwx_price());
                ywxnum.setText(ticketList.getYwx_num() + "张");

                if (Integer.valueOf(ticketList.getYwx_num()) > 0) {
                    ywxbtn.setBackgroundResource(R.drawable.blue_bg);
                    ywxbtn.setText("购票");
                    ywxbtn.setGravity(Gravity.CENTER);
                    isYwx = false;
                } else {
                    ywxbtn.setBackgroundResource(R.drawable.red_with_radius);
                    ywxbtn.setText("抢票");
                    ywxbtn.setGravity(Gravity.CENTER);
                    isYwx = true;
                }
            } else {
                ywxly.setVisibility(View.GONE);
                ywxLine.setVisibility(View.GONE);
            }
            if (ticketList.getYw_num() != null
                    && !ticketList.getYw_num().equalsIgnoreCase("--")) {
                ywly.setVisibility(View.VISIBLE);
                ywLine.setVisibility(View.VISIBLE);
                ywprice.setText("￥" + ticketList.getYw_price());
                ywnum.setText(ticketList.getYw_num() + "张");

                if (Integer.valueOf(ticketList.getYw_num()) > 0) {
                    ywbtn.setBackgroundResource(R.drawable.blue_bg);
                    ywbtn.setText("购票");
                    ywbtn.setGravity(Gravity.CENTER);
                    isYw = false;
                } else {
                    ywbtn.setBackgroundResource(R.drawable.red_with_radius);
                    ywbtn.setText("抢票");
                    ywbtn.setGravity(Gravity.CENTER);
                    isYw = true;
                }
            } else {
                ywly.setVisibility(View.GONE);
                ywLine.setVisibility(View.GONE);
            }
            // In the adult path the yz row shows the undiscounted price. Compare the child block
            // above, which halves it.
            if (ticketList.getYz_num() != null
                    && !ticketList.getYz_num().equalsIgnoreCase("--")) {
                yzly.setVisibility(View.VISIBLE);
                yzLine.setVisibility(View.VISIBLE);
                yzprice.setText("￥" + ticketList.getYz_price());
                yznum.setText(ticketList.getYz_num() + "张");

                if (Integer.valueOf(ticketList.getYz_num()) > 0) {
                    yzbtn.setBackgroundResource(R.drawable.blue_bg);
                    yzbtn.setText("购票");
                    yzbtn.setGravity(Gravity.CENTER);
                    isYz = false;
                } else {
                    yzbtn.setBackgroundResource(R.drawable.red_with_radius);
                    yzbtn.setText("抢票");
                    yzbtn.setGravity(Gravity.CENTER);
                    isYz = true;
                }
            } else {
                yzly.setVisibility(View.GONE);
                yzLine.setVisibility(View.GONE);
            }
            // The qtxb row has no divider, so only its layout is toggled here, and textgone
            // likewise hides only the layout.
            if (ticketList.getQtxb_num() != null
                    && !ticketList.getQtxb_num().equalsIgnoreCase("--")) {
                qtxbly.setVisibility(View.VISIBLE);
                qtxbprice.setText("￥" + ticketList.getQtxb_price());
                qtxbnum.setText(ticketList.getQtxb_num() + "张");

                if (Integer.valueOf(ticketList.getQtxb_num()) > 0) {
                    qtxbbtn.setBackgroundResource(R.drawable.blue_bg);
                    qtxbbtn.setText("购票");
                    qtxbbtn.setGravity(Gravity.CENTER);
                    isQt = false;
                } else {
                    qtxbbtn.setBackgroundResource(R.drawable.red_with_radius);
                    qtxbbtn.setText("抢票");
                    qtxbbtn.setGravity(Gravity.CENTER);
                    isQt = true;
                }
            } else {
                qtxbly.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Builds the extras for the next screen: the journey fields under the keys onCreate read them
     * from, plus num (a seat code from 1 to 14 chosen per button in onClick) and the price string
     * to charge. isGrab picks the destination. The flags passed in are primitive booleans
     * autoboxed, so they are never null when unboxed below.
     */
    private void gotoWrite(Boolean isGrab, Integer num, String ticketPrice) {
        Bundle bundle = new Bundle();
        bundle.putString("fromChanell", fromChanell);
        bundle.putString("sName", sName);
        bundle.putString("sCode", sCode);
        bundle.putString("eName", eName);
        bundle.putString("eCode", eCode);
        bundle.putString("weekTrianName", weekName);
        bundle.putString("dateTrianName", dateName);
        bundle.putString("sTime", sTime);
        bundle.putString("eTime", eTime);
        bundle.putString("trainCode", trainCode);
        bundle.putString("newTrainDate", newDate);
        bundle.putInt("num", num);
        bundle.putString("ticketPrice", ticketPrice);
        // The run fields go to both destinations, whichever branch is taken below.
        bundle.putString("run_start_date", run_start_date);
        bundle.putString("run_time", run_time);

        // yznum and edznum are added whenever those classes have data, whatever button was tapped.
        // When the count is null or "--" the key is simply absent from the bundle.
        if (ticketList.getYz_num() != null
                && !ticketList.getYz_num().equalsIgnoreCase("--")) {
            bundle.putString("yznum", ticketList.getYz_num());

        }

        if (ticketList.getEdz_num() != null
                && !ticketList.getEdz_num().equalsIgnoreCase("--")) {
            bundle.putString("edznum", ticketList.getEdz_num());

        }

        // Grab route: only this branch adds isFromCtl as true and the whole ticketList parcel, so
        // RusnTickSet receives every class's data. The order route gets neither extra.
        if (isGrab) {
            bundle.putBoolean("isFromCtl", true);
            bundle.putParcelable("ticketList", ticketList);
            gotoActivity(RusnTickSet.class, bundle);

        } else {
            gotoActivity(WriteTrainOrderActivity.class, bundle);

        }

    }

    /**
     * The base class's onClick runs first, then the tap is dispatched by view id. Every seat case
     * dereferences ticketList. That holds because seat buttons get this listener only inside
     * initlist, which runs only when the list is non-null.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.train_ctl_back:
                finish();
                break;
            // Each seat case passes its row's flag, a fixed seat code and that row's price string.
            // The codes are not in row order: swz 1, ydz 2, edz 3, wz 4, tdz 5, gjrw 6, rws 7, rwx
            // 8, rz 9, yws 10, ywx 11, yw 12, yz 13, qtxb 14.
            case R.id.sw_btn:
                gotoWrite(isSw, 1, ticketList.getSwz_price());

                break;
            case R.id.ydz_btn:
                gotoWrite(isYd, 2, ticketList.getYdz_price());

                break;
            case R.id.edz_btn:
                // The child edz price is recomputed with the same 0.75 factor initlist used for
                // the label. String.valueOf turns 75.0 into "75.0", so a listed "100" is forwarded
                // as "75.0" rather than "100".
                if (isChildTick) {
                    gotoWrite(isEd, 3,
                            String.valueOf(Double
                                    .valueOf(ticketList.getEdz_price())
                                    * 0.75));
                } else {
                    gotoWrite(isEd, 3, ticketList.getEdz_price());
                }
                break;
            case R.id.tdz_btn:
                gotoWrite(isTd, 5, ticketList.getTdz_price());

                break;
            case R.id.gjrw_btn:
                gotoWrite(isGj, 6, ticketList.getGjrw_price());

                break;
            case R.id.rws_btn:
                gotoWrite(isRws, 7, ticketList.getRws_price());

                break;
            case R.id.rwx_btn:
                gotoWrite(isRwx, 8, ticketList.getRw_price());

                break;
            case R.id.rz_btn:
                gotoWrite(isRz, 9, ticketList.getRz_price());

                break;
            case R.id.yws_btn:
                gotoWrite(isYws, 10, ticketList.getYws_price());

                break;
            case R.id.ywx_btn:
                gotoWrite(isYwx, 11, ticketList.getYwx_price());

                break;
            case R.id.yw_btn:
                gotoWrite(isYw, 12, ticketList.getYw_price());

                break;
            case R.id.yz_btn:
                // The child yz price is recomputed as half, matching the label. A listed "40" is
                // forwarded as "20.0", and a non-numeric price makes Double.valueOf throw before
                // gotoWrite is reached.
                if (isChildTick) {
                    gotoWrite(isYz, 13, String.valueOf(Double
                            .valueOf(ticketList.getYz_price()) * 0.5));
                } else {
                    gotoWrite(isYz, 13, ticketList.getYz_price());
                }
                break;
            case R.id.wz_btn:
                gotoWrite(isWz, 4, ticketList.getWz_price());

                break;
            case R.id.qtxb_btn:
                gotoWrite(isQt, 14, ticketList.getQtxb_price());

                break;

            default:
                break;
        }

    }

    /**
     * Empty override: this screen handles no Data callback of its own, since everything it shows
     * comes from the intent extras.
     */
    @Override
    public void parse(Data mData) {
    }
}
