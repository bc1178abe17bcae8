/*
 * Drives the home search screen: the user picks a travel mode (bus or train), start and end
 * cities, a date and, for trains, a child ticket, then opens the ticket search screen.
 * onCreateView binds the views and listeners, and onResume rebuilds up to three recent-route
 * shortcuts from comma-separated history strings kept through SPUtils. Each submit appends the
 * chosen route to that history. City and date pickers return through onActivityResult, matched by
 * request codes 10, 20 and 30. A notice request made at view creation is answered in parse(Data),
 * and a scheduled task started in onStart and stopped in onStop advances the banner pager through
 * a main-thread Handler.
 */
package com.dorroro.fmt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.dorroro.R;
import com.dorroro.activity.ChooseCityActivity;
import com.dorroro.activity.SelectDateActivity;
import com.dorroro.activity.SelectTickectActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.bean.Data;
import com.dorroro.bean.HomeNotice;
import com.dorroro.bean.HomePagerBean;
import com.dorroro.bean.HotCity;
import com.dorroro.bean.HotLine;
import com.dorroro.utils.DateUtils;
import com.dorroro.utils.ImageLoad;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;
import com.dorroro.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The isTrain flag decides which of the paired views, history keys and date request codes each
 * handler uses, so every mode switch has to flip it along with the visibility of both view sets.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View choose_date;// 选择时间
    /**
     * tweekTv and tdateTv are the train-mode date pair and weekTv and dateTv the bus-mode pair;
     * showBusDay and showTrainDay show exactly one pair, and each weekday view's tag holds the
     * yyyy-MM-dd form that submit sends.
     */
    private TextView tdateTv, tweekTv;
    private TextView submitBtn;
    private TextView weekTv;// 出发日期
    private TextView dateTv;
    private TextView startTv;
    private TextView stopTv;// 市名字
    private ViewPager viewPager;// 广告栏ViewPager
    private LinearLayout ll_focus_indicator_container;
    private ArrayList<ImageView> portImg;
    /**
     * Index in portImg of the indicator dot currently highlighted, so onPageSelected can reset
     * that dot before marking the new one.
     */
    private int preSelImgIndex;
    /**
     * A new executor is created in every onStart and shut down in onStop, because a shut-down
     * executor cannot schedule again.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private LinearLayout choose_city1;
    private LinearLayout choose_city2;
    private TextView carLine;
    private TextView trainLine;
    private RadioButton carRB;
    private RadioButton trainRB;
    private LinearLayout childLy;
    private LinearLayout hotLineLy;
    private void initHotLine() {

    };
    private TextView textOne;
    private TextView textTwo;
    private TextView textThree;
    private TextView trainOne;
    private TextView trainTwo;
    private TextView trainThree;
    private TextView search_tv;
    private TextView search_tv_line;
    private TextView search_train_tv;
    private TextView search_train_tv_line;
    private TextView hot_line_tv;
    private TextView hot_line_line;
    private LinearLayout busSearchLy;
    private LinearLayout trainSearchLy;
    private CheckBox childCheck;
    private TextView childLine;
    private List<HomePagerBean> list;
    /**
     * Written by ScrollTask on the executor thread and read by the handler on the main thread;
     * ScrollTask keeps it within 0..size-1.
     */
    private int currentItem ;// 当前页面，记录滚动的页面
    /**
     * Stays true until the user picks a start city, either through the city picker or a shortcut.
     * While it is true, the bus submit and the swap button ignore the city tags and use fixed
     * default province names instead.
     */
    private boolean unselect = true;
    /**
     * Request code for ChooseCityActivity; the date picker uses the literals 20 (bus) and 30
     * (train), and onActivityResult branches on these three values.
     */
    private static final int reqCode = 10;// 城市
    /**
     * The month-day pattern used for the date labels; the child-ticket bounds in fields one to six
     * are written in the same pattern, so DateUtils.getTime can compare them with the label text.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat(
            "MM月dd日");
    private static final SimpleDateFormat dateFm = new SimpleDateFormat(
            "EEEE");
    private static final SimpleDateFormat newDate = new SimpleDateFormat(
            "yyyy-MM-dd");
    /**
     * Forwarded unchanged as the range extra on submit; it stays empty unless chooseStartDay
     * assigns a bracketed option index.
     */
    private String range="";
    private RelativeLayout banner;
    private MyAdapter adapter;
    /**
     * History-derived shortcut data: entry i of a start list pairs with entry i of the matching
     * end list to form shortcut i, so each pair of lists must be filled in step.
     */
    private List<HotCity> busStartCities = new ArrayList<HotCity>();;
    private List<HotCity> busEndCities = new ArrayList<HotCity>();;
    private List<HotCity> trainStartCities = new ArrayList<HotCity>();;
    private List<HotCity> trainEndCities = new ArrayList<HotCity>();;
    /**
     * Boxed Boolean mode flag; it is always assigned a literal, so unboxing in the if-tests never
     * sees null.
     */
    private Boolean isTrain = false;
    /**
     * Fields one to six form three inclusive month-day ranges (one–two, three–four, five–six); a
     * train date with the child box ticked must fall inside one of them.
     */
    private String one = "12月01日";
    private String two = "12月31日";
    private String three = "01月01日";
    private String four = "03月31日";
    private String five = "06月01日";
    private String six = "09月30日";
    private boolean isChildTick = false;
    /**
     * Once a date is picked, switching back to bus mode keeps it instead of resetting the labels
     * to today; isSelectTrainDay does the same for train mode.
     */
    private boolean isSelectDay = false; // 是否选择出发日期
    private boolean isSelectTrainDay = false; // 是否选择 列车 出发日期
    /**
     * Captured once when the fragment instance is created, so the "today" defaults below come from
     * that moment, not from when the mode is switched.
     */
    private Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
    private String _day = FORMATTER.format(curDate);
    private String _week = dateFm.format(curDate);
    private String _newDate=newDate.format(curDate);
    /**
     * Province (bus) or station code (train) of the two endpoints, taken from the city views' tags
     * on submit and stored next to the city names in the history.
     */
    private String pStartName="";
    private String pEndName="";
    private TextView noticeTextView;
    /**
     * Set by parse; onResume and the train radio button consult it before showing the notice,
     * because the notice appears only in train mode.
     */
    private boolean isShowNotice = false;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * ScrollTask's background thread moves the pager through it instead of touching the view
     * directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);
        }
    };

    /**
     * Arguments travel in a Bundle so they can be read again in onCreate after the system
     * recreates the fragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // initView has to run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        initEvent();
        return view;
    }

    private void initEvent() {
        choose_date.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        choose_city1.setOnClickListener(this);
        choose_city2.setOnClickListener(this);
        carRB.setOnClickListener(this);
        trainRB.setOnClickListener(this);
    }

    private ImageView fresh;
    /**
     * Binds every view, fires the notice request, installs the banner adapter, sets today's bus
     * date and finally puts the screen into bus mode through initrb.
     */
    private void initView(View view) {
        banner = (RelativeLayout) view.findViewById(R.id.home_banner);
        // main_middle is the bus-mode banner; the train radio button and onResume swap it for
        // car_banner.
        banner.setBackgroundResource(R.mipmap.main_middle);

        busSearchLy = (LinearLayout) view.findViewById(R.id.bus_search_ly);
        trainSearchLy = (LinearLayout) view.findViewById(R.id.train_search_ly);
        // Both shortcut blocks start hidden and are shown only once history exists, by setSearch,
        // setTrainSearch or the radio handlers.
        busSearchLy.setVisibility(View.GONE);
        trainSearchLy.setVisibility(View.GONE);


        trainOne = (TextView) view.findViewById(R.id.train_textone);
        trainTwo = (TextView) view.findViewById(R.id.train_textwo);
        trainThree = (TextView) view.findViewById(R.id.train_texthree);
        carLine = (TextView) view.findViewById(R.id.home_car_line);
        trainLine = (TextView) view.findViewById(R.id.home_train_line);

        carRB = (RadioButton) view.findViewById(R.id.home_car_rb);
        trainRB = (RadioButton) view.findViewById(R.id.home_train_rb);
        childLy = (LinearLayout) view.findViewById(R.id.child_ly);
        childCheck = (CheckBox) view.findViewById(R.id.home_check);
        childLine = (TextView) view.findViewById(R.id.child_line);
        // The checkbox shares the fragment's onClick, where the home_check case mirrors its state
        // into isChildTick.
        childCheck.setOnClickListener(this);
        hotLineLy = (LinearLayout) view.findViewById(R.id.home_hot_ly);
        hotLineLy.setVisibility(View.GONE);

        textOne = (TextView) view.findViewById(R.id.home_textone);
        textTwo = (TextView) view.findViewById(R.id.home_textwo);
        textThree = (TextView) view.findViewById(R.id.home_texthree);

        choose_city1 = (LinearLayout) view.findViewById(R.id.choose_city1);
        choose_city2 = (LinearLayout) view.findViewById(R.id.choose_city2);
        search_tv = (TextView) view.findViewById(R.id.search_tv);
        search_tv.setVisibility(View.GONE);
        search_tv_line = (TextView) view.findViewById(R.id.search_tv_line);
        search_tv_line.setVisibility(View.GONE);
        search_train_tv = (TextView) view.findViewById(R.id.search_train_tv);
        search_train_tv.setVisibility(View.GONE);
        search_train_tv_line = (TextView) view.findViewById(R.id.search_train_tv_line);
        search_train_tv_line.setVisibility(View.GONE);
        hot_line_tv = (TextView) view.findViewById(R.id.hot_line_tv);
        hot_line_line = (TextView) view.findViewById(R.id.hot_line_line);

        startTv = (TextView) view.findViewById(R.id.start_city);
        stopTv = (TextView) view.findViewById(R.id.end_city);
        submitBtn = (TextView) view.findViewById(R.id.submitBtn);
        weekTv = (TextView) view.findViewById(R.id.weekTv);

        dateTv = (TextView) view.findViewById(R.id.dateTv);
        tweekTv = (TextView) view.findViewById(R.id.tweekTv);
        tdateTv = (TextView) view.findViewById(R.id.tdateTv);
        choose_date = view.findViewById(R.id.choose_date);
        viewPager = (ViewPager) view.findViewById(R.id.home_viewPager);
        //刷新
        fresh = (ImageView) view.findViewById(R.id.fresh);
        // Tapping the refresh icon swaps the start and end cities (see changeNameAndProvince).
        fresh.setOnClickListener(this);
        //轮播点
        ll_focus_indicator_container =  (LinearLayout) view.findViewById(R.id.ll_focus_indicator_container);
        //通知
        noticeTextView = (TextView) view.findViewById(R.id.home_notice);
        // A single request parameter, "method" = "notice", selects the notice data on the server
        // side.
        Map<String, Object> dataMap = MapBuilder
                .create().put("method", "notice")
                .buider();
        // parse(Data) recognizes the reply by this same address appearing in the result key.
        getHttpJsonNoticeData("http://newapi.booking.example:8080/apidata/app?", dataMap);

        // getCount returns 0 while the list is null, so the pager then shows no pages.
        adapter = new MyAdapter(list);
        viewPager.setAdapter(adapter);// 加载
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

        // Defaults the bus date to today; the tag carries the yyyy-MM-dd value sent as newDate on
        // submit, while the text views show weekday and month-day labels.
        weekTv.setText(_week);
        weekTv.setTag(_newDate);
        dateTv.setText(_day);
        initrb();
    }
    /**
     * 消息通知
     */
    private List<HomeNotice> notices = new ArrayList<HomeNotice>();
    /**
     * Filters results by key: only keys that contain the notice address and not the hot-line path
     * are handled, and anything else is ignored. On result 0 the notice content is shown and
     * isShowNotice is set to true. Any other result hides the view and clears the flag, so later
     * mode switches keep it hidden.
     */
    @Override
    public void parse(Data data) {
        if (data != null && !data.getKey().contains("/products/get_hotline")
                && data.getKey().contains("http://newapi.booking.example:8080/apidata/app?")) {
            String myNotice = "";
            // A result of 0 means success; data.getData() then holds a JSON array that fastjson
            // maps onto HomeNotice objects.
            if (data.getResult() == 0) {
                // 返回成功
                notices = JSONArray.parseArray(data.getData(),
                        HomeNotice.class);
                for (int i = 0; i < notices.size(); i++) {
                    myNotice = notices.get(0).getContent();
                }
                // This only sets the text and the flag; whether the notice is visible is decided
                // later by the train-mode handlers and onResume.
                isShowNotice = true;
                noticeTextView.setText(myNotice);
            } else {
                isShowNotice = false;
                noticeTextView.setText(myNotice);
                noticeTextView.setVisibility(View.GONE);

            }
        }

    }
    /**
     * showBusDay and showTrainDay are exact opposites, so exactly one date pair is visible after
     * either call.
     */
    private void showBusDay() {
        weekTv.setVisibility(View.VISIBLE);
        dateTv.setVisibility(View.VISIBLE);
        tweekTv.setVisibility(View.GONE);
        tdateTv.setVisibility(View.GONE);
    }
    private void showTrainDay() {
        weekTv.setVisibility(View.GONE);
        dateTv.setVisibility(View.GONE);
        tweekTv.setVisibility(View.VISIBLE);
        tdateTv.setVisibility(View.VISIBLE);
    }
    /**
     * Resets the radio pair, the underline colours and the train-only rows to bus mode. It does
     * not clear cities or load history; the home_car_rb case does that around it.
     */
    private void initrb() {
        isTrain=false;
        carRB.setChecked(true);
        carLine.setBackgroundResource(R.color.blue);
        trainRB.setChecked(false);
        trainLine.setBackgroundResource(R.color.home_line);
        childLy.setVisibility(View.GONE);
        hotLineLy.setVisibility(View.GONE);
        childLine.setVisibility(View.GONE);
        showBusDay();
    }

    /**
     * Keeps the indicator dots in step with the banner pages.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        // 页被选中

        @Override
        public void onPageSelected(int position) {
            // The modulo maps the pager position onto an index into portImg. For example, with 3
            // banners, position 4 selects dot 1.
            position = position % list.size();
            portImg.get(preSelImgIndex).setImageResource(R.mipmap.ic_focus);
            portImg.get(position).setImageResource(R.mipmap.ic_focus_select);
            preSelImgIndex = position;
        }

		/*
		 * 1.state ==1,表示滑动中，松手后viewPager要去到下一个页 2.state ==2 ,表示原来在滑动中，又在停留的情况下点击图片
		 * 3.state ==0 表示在空闲的啥也没做状态
		 */

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }
    private void InitFocusIndicatorContainer(
            LinearLayout ll_focus_indicator_container, List<HomePagerBean> list) {
        portImg = new ArrayList<ImageView>();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(5, 5, 5, 5);
            imageView.setImageResource(R.mipmap.ic_focus);
            portImg.add(imageView);
            ll_focus_indicator_container.addView(imageView);
        }
    }

    /**
     * Each page is a full-size ImageView filled from the bean's URL, and that view itself is the
     * key object returned to the pager.
     */
    class MyAdapter extends PagerAdapter {
        List<HomePagerBean> list;

        public MyAdapter(List<HomePagerBean> list) {
            this.list = list;
        }

        public int getCount() {
            // A null list counts as zero pages instead of throwing.
            return list != null ? list.size() : 0;
        }

        public boolean isViewFromObject(View view, Object object) {
            // This identity check works because instantiateItem returns the very view it added to
            // the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    android.view.ViewGroup.LayoutParams.FILL_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image loads asynchronously through the project's ImageLoad helper into the view
            // created here.
            ImageLoad.loadImage(getActivity(), list.get(position).getUrl(), iv);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view created by instantiateItem so that pages the pager discards
            // are released.
            container.removeView((View) object);
        }

    }

    @Override
    public void onStart() {
        // Scheduled from the first second and then every 4 seconds at a fixed rate; each run only
        // computes the next index and posts to the handler.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
                TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the shortcut row for the current mode from saved history, so routes submitted
        // on the ticket screen appear when the user returns.
        if (isTrain) {
            setTrainSearch();
        }else {
            setSearch();
        }
        // Uses the radio state to choose the banner, and shows the notice only in train mode when
        // parse reported success.
        if(carRB.isChecked()) {
            noticeTextView.setVisibility(View.GONE);
            banner.setBackgroundResource(R.mipmap.main_middle);
        }else {
            if (isShowNotice) {
                noticeTextView.setVisibility(View.VISIBLE);
            }else {
                noticeTextView.setVisibility(View.GONE);
            }
            banner.setBackgroundResource(R.mipmap.car_banner);
        }
    }

    @Override
    public void onStop() {
        // Stops future ScrollTask runs while the fragment is not visible; onStart builds a fresh
        // executor.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * Advances the banner one page per run and wraps to the first page; it does nothing while list
     * is null.
     */
    private class ScrollTask implements Runnable {
        public void run() {
            // Locking on the pager object keeps two runs from interleaving their read-modify-write
            // of currentItem.
            synchronized (viewPager) {
                if (list != null) {
                    // With 3 banners and currentItem 2, the next value is (2+1) % 3 = 0, wrapping
                    // to the first page.
                    currentItem = (currentItem + 1) % list.size();
                    // An empty message is enough: handleMessage reads currentItem itself and calls
                    // setCurrentItem on the main thread.
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * 热门线路
     * @param data
     */
    private void forHotLine(Data data) {
        if (data.getResult() == 0 && !TextUtils.isEmpty(data.getData())) {
            HotLine hl = JsonUtil.jsonObject(data.getData(), HotLine.class);
            hl.getStation();
        }

    }

    /**
     * Clears both cities and resets their tags to "" so that the empty-tag checks in choose_city2,
     * submit and the swap fall back to defaults until a new city is picked.
     */
    private void setEmpty() {
        startTv.setHint("请选择");
        startTv.setTag("");
        startTv.setText("");
        stopTv.setHint("请选择");
        stopTv.setText("");
        stopTv.setTag("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Switching to bus mode clears the chosen cities, shows the bus shortcuts and date
            // pair, and hides the notice and the train views.
            case R.id.home_car_rb:
                setEmpty();
                initrb();
                isTrain=false;
                noticeTextView.setVisibility(View.GONE);
                banner.setBackgroundResource(R.mipmap.main_middle);
                String busStartHistory = (String) SPUtils.get(activity, "sCity", "");
                String busEndHistory = (String) SPUtils.get(activity,
                        "eCity", "");
                trainSearchLy.setVisibility(View.GONE);
                search_train_tv.setVisibility(View.GONE);
                search_train_tv_line.setVisibility(View.GONE);
                busSearchLy.setVisibility(View.VISIBLE);
                search_tv.setVisibility(View.VISIBLE);
                search_tv_line.setVisibility(View.VISIBLE);
                // Shortcuts are rebuilt only when both the start and the end history exist;
                // otherwise the block stays as it was.
                if (!TextUtils.isEmpty(busStartHistory) && !TextUtils.isEmpty(busEndHistory)) {
                    loadViewWithGrid(busStartHistory, busEndHistory);
                }
                showBusDay();
                // Today's labels come back only if no bus date was picked; a picked date survives
                // mode switches.
                if (!isSelectDay) {
                    weekTv.setText(_week);
                    weekTv.setTag(_newDate);
                    dateTv.setText(_day);
                }

                break;
            // Switching to train mode clears the cities, shows the train date pair, child-ticket
            // row and train shortcuts, and shows the notice only when parse succeeded.
            case R.id.home_train_rb:
                setEmpty();
                showTrainDay();
                if (isShowNotice) {
                    noticeTextView.setVisibility(View.VISIBLE);
                }else {
                    noticeTextView.setVisibility(View.GONE);
                }
                banner.setBackgroundResource(R.mipmap.car_banner);
                if (!isSelectTrainDay) {
                    tweekTv.setText(_week);
                    tweekTv.setTag(_newDate);
                    tdateTv.setText(_day);
                }
                isTrain=true;
                carRB.setChecked(false);
                carLine.setBackgroundResource(R.color.home_line);
                trainRB.setChecked(true);
                trainLine.setBackgroundResource(R.color.blue);
                childLy.setVisibility(View.VISIBLE);
                hotLineLy.setVisibility(View.GONE);
                childLine.setVisibility(View.VISIBLE);
                // Train history lives under its own keys, so bus and train shortcuts never mix.
                String trainStartHistory = (String) SPUtils.get(activity,
                        "sTrainCity", "");
                String trainEndHistory = (String) SPUtils.get(activity,
                        "eTrainCity", "");
                busSearchLy.setVisibility(View.GONE);
                search_tv.setVisibility(View.GONE);
                search_tv_line.setVisibility(View.GONE);
                trainSearchLy.setVisibility(View.VISIBLE);
                search_train_tv.setVisibility(View.VISIBLE);
                search_train_tv_line.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(trainStartHistory) && !TextUtils.isEmpty(trainEndHistory)) {
                    loadViewWithGridTrain(trainStartHistory, trainEndHistory);
                }
                break;
            // The end city is cleared before a new start is chosen, because the end picker
            // receives the start city; the end city's tag is left in place.
            case R.id.choose_city1:
                if (!TextUtils.isEmpty(stopTv.getText().toString().trim())) {
                    stopTv.setText("");
                }

                Intent start = new Intent(getActivity(),
                        ChooseCityActivity.class);
                start.putExtra("sign", "start");
                start.putExtra("city", "");
                start.putExtra("provinceName", "");
                start.putExtra("isTrain", isTrain);
                // isTrain tells the picker which mode's cities to offer, and onActivityResult
                // reads back either "code" or "province" to match it.
                start.putExtra("fromComm", false);
                startActivityForResult(start, reqCode);
                getActivity().overridePendingTransition(
                        R.anim.activity_enter_from_right,
                        R.anim.activity_exit_to_left);
                // From now on the submit and swap paths trust the start city's tag instead of
                // substituting the defaults.
                unselect = false;
                break;
            case R.id.fresh:
                // Spins the icon half a turn about its centre for one second, once, as feedback
                // for the swap.
                RotateAnimation animation = new RotateAnimation(
                        0f, 180f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1000);      // duration in ms
                animation.setRepeatCount(0);          // -1 = infinite repeated
                animation.setRepeatMode(Animation.RESTART);
                fresh.startAnimation(animation);
                changeNameAndProvince();
                break;
            case R.id.choose_city2:
                Intent end = new Intent(getActivity(), ChooseCityActivity.class);
                String cityName = startTv.getText().toString().trim();
                // Bus mode needs a start city before an end can be chosen; train mode opens the
                // end picker even with no start.
                if (!isTrain) {
                    if (TextUtils.isEmpty(cityName)) {
                        activity.Toast("请先选择始发城市！");
                        return;
                    }
                }
                String provinceName ;
                // The start city's tag is passed only when a real pick has happened and the tag is
                // non-empty; otherwise a fixed default province name is sent.
                if (!unselect && startTv.getTag()!=null && !TextUtils.isEmpty(startTv.getTag().toString().trim()))
                {
                    provinceName = startTv.getTag().toString().trim();
                }else
                {
                    provinceName ="上海";
                }
                end.putExtra("sign", "end");
                end.putExtra("city", cityName);
                end.putExtra("provinceName", provinceName);
                end.putExtra("isTrain", isTrain);
                end.putExtra("fromComm", false);
                startActivityForResult(end, reqCode);
                getActivity().overridePendingTransition(
                        R.anim.activity_enter_from_right,
                        R.anim.activity_exit_to_left);

                break;
            case R.id.choose_date:
                Intent dateIntent = new Intent(getActivity(), SelectDateActivity.class);
                dateIntent.putExtra("isTrain", isTrain);
                // The request code tells onActivityResult which label pair the returned date
                // belongs to: 30 for train, 20 for bus.
                if (isTrain)
                {
                    startActivityForResult(dateIntent, 30);
                } else {
                    startActivityForResult(dateIntent, 20);
                }

                break;
            case R.id.home_check:
                // isChildTick mirrors the checkbox; in train mode submit may overwrite it after
                // checking the date ranges.
                if (childCheck.isChecked()){
                    isChildTick = true;
                }else {
                    isChildTick = false;
                }
                break;
            // Checks the start city, the end city and the date in that order, stopping at the
            // first empty one with a toast. It then opens SelectTickectActivity with the mode's
            // labels and tags and appends the route to that mode's history.
            case R.id.submitBtn:
                if (TextUtils.isEmpty(startTv.getText().toString().trim())) {
                    activity.Toast("请先选择始发城市！");
                    return;
                }
                if (TextUtils.isEmpty(stopTv.getText().toString().trim())) {
                    activity.Toast("请先选择到达城市！");
                    return;
                }
                String startName = startTv.getText().toString().trim();
                String stopName = stopTv.getText().toString().trim();
                if (isTrain)
                {
                    if (TextUtils.isEmpty(tweekTv.getText().toString().trim()))
                    {
                        activity.Toast("请先选择日期！");
                        return;
                    }
                    String tweekName = tweekTv.getText().toString().trim();
                    String tdateName = tdateTv.getText().toString().trim();
                    // With the child box ticked, the train date must lie inside one of the three
                    // ranges built from fields one to six; if it does not, a toast is shown and no
                    // search opens.
                    if (childCheck.isChecked()){
                        //选中儿童票
                        if (tdateName != null) {
                            try {
                                // All seven values pass through DateUtils.getTime and are compared
                                // as longs, with inclusive bounds on both ends of each range.
                                long mytime = DateUtils.getTime(tdateName);
                                long myone = DateUtils.getTime(one);
                                long mytwo = DateUtils.getTime(two);
                                long mythree = DateUtils.getTime(three);
                                long myfour = DateUtils.getTime(four);
                                long myfive = DateUtils.getTime(five);
                                long mysix = DateUtils.getTime(six);
                                if (mytime >= myone && mytime <= mytwo) {
                                    isChildTick = true;
                                } else if (mytime >= mythree && mytime <= myfour) {
                                    isChildTick = true;
                                } else if (mytime >= myfive && mytime <= mysix) {
                                    isChildTick = true;
                                } else {
                                    isChildTick = false;
                                    ToastUtil.getToast(getActivity(), "所选日期不符合学生票优惠区间!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    String newDate = (String) tweekTv.getTag();

                    // In train mode the tags (station codes from the picker or a shortcut) are
                    // used as they are, with no default substitution; setEmpty keeps them non-null
                    // as "".
                    pStartName = startTv.getTag().toString().trim();
                    pEndName = stopTv.getTag().toString().trim();

                    Intent ticketIntent = new Intent(
                            getActivity(),
                            SelectTickectActivity.class);
                    ticketIntent.putExtra("newDate", newDate);
                    ticketIntent.putExtra("range", range);
                    ticketIntent.putExtra("startName", startName);
                    ticketIntent.putExtra("stopName", stopName);
                    ticketIntent.putExtra("weekName", tweekName);
                    ticketIntent.putExtra("dateName", tdateName);
                    ticketIntent.putExtra("pStartName", pStartName);
                    ticketIntent.putExtra("pEndName", pEndName);
                    ticketIntent.putExtra("isTrain", isTrain);
                    ticketIntent.putExtra("isChildTick", isChildTick);
                    ticketIntent.putExtra("fromrebook", false);
                    // The transition is requested on the activity after startActivity is called.
                    startActivity(ticketIntent);
                    activity.overridePendingTransition(
                            R.anim.activity_enter_from_right,
                            R.anim.activity_exit_to_left);
                    // The history is written after the activity starts, so the new route appears
                    // as a shortcut when onResume runs on return.
                    saveTrainCityAndProvince(startName, pStartName, stopName, pEndName);
                }else
                {
                    if (TextUtils.isEmpty(weekTv.getText().toString().trim())) {
                        activity.Toast("请先选择日期！");
                        return;
                    }
                    // Unless a real start pick with a non-empty tag exists, both provinces are
                    // replaced by fixed defaults, which are then also saved into the history.
                    if (!unselect && startTv.getTag() != null && !TextUtils.isEmpty(startTv.getTag().toString().trim()))
                    {
                        pStartName = startTv.getTag().toString().trim();
                        pEndName = stopTv.getTag().toString().trim();
                    } else {
                        pStartName = "上海";
                        pEndName = "广东";
                    }
                    String weekName = weekTv.getText().toString().trim();
                    String dateName = dateTv.getText().toString().trim();
                    String newDate = (String) weekTv.getTag();

                    Intent ticketIntent = new Intent(
                            getActivity(),
                            SelectTickectActivity.class);
                    ticketIntent.putExtra("newDate", newDate);
                    ticketIntent.putExtra("range", range);
                    ticketIntent.putExtra("startName", startName);
                    ticketIntent.putExtra("stopName", stopName);
                    ticketIntent.putExtra("weekName", weekName);
                    ticketIntent.putExtra("dateName", dateName);
                    ticketIntent.putExtra("pStartName", pStartName);
                    ticketIntent.putExtra("pEndName", pEndName);
                    ticketIntent.putExtra("isTrain", isTrain);
                    ticketIntent.putExtra("isChildTick", isChildTick);
                    ticketIntent.putExtra("fromrebook", false);
                    startActivity(ticketIntent);
                    activity.overridePendingTransition(
                            R.anim.activity_enter_from_right,
                            R.anim.activity_exit_to_left);
                    saveCityAndProvince(startName, pStartName, stopName, pEndName);
                }


                break;
            // Empty text marks an unused shortcut slot, so the index into the city lists is used
            // only when that entry exists.
            case R.id.home_textone:
                if (!TextUtils.isEmpty(textOne.getText().toString())) {
                    clickSearchTextView(0);
                }
                break;
            case R.id.home_textwo:
                if (!TextUtils.isEmpty(textTwo.getText().toString())) {
                    clickSearchTextView(1);
                }
                break;
            case R.id.home_texthree:
                if (!TextUtils.isEmpty(textThree.getText().toString())) {
                    clickSearchTextView(2);
                }
                break;
            case R.id.train_textone:
                if (!TextUtils.isEmpty(trainOne.getText().toString())) {
                    clickTrainSearchTextView(0);
                }
                break;

            case R.id.train_textwo:
                if (!TextUtils.isEmpty(trainTwo.getText().toString())) {
                    clickTrainSearchTextView(1);
                }
                break;
            case R.id.train_texthree:
                if (!TextUtils.isEmpty(trainThree.getText().toString())) {
                    clickTrainSearchTextView(2);
                }
                break;

        }
    }

    /**
     * 点击车次
     *
     * @param num
     */
    private void clickTrainSearchTextView(int num) {
        // Copies shortcut num's cities and their saved codes into the start and end views and
        // clears unselect, so submit uses these tags instead of defaults.
        startTv.setTag("");
        stopTv.setTag("");
        unselect = false;
        startTv.setText(trainStartCities.get(num).getCity());
        startTv.setTag(trainStartCities.get(num).getProvince());
        stopTv.setText(trainEndCities.get(num).getCity());
        stopTv.setTag(trainEndCities.get(num).getProvince());
    }

    /**
     * 点击车次
     *
     * @param num
     */
    private void clickSearchTextView(int num) {
        // Same as the train version but reads the bus lists; num must be below the size of both
        // bus lists.
        startTv.setTag("");
        stopTv.setTag("");
        unselect = false;
        startTv.setText(busStartCities.get(num).getCity());
        startTv.setTag(busStartCities.get(num).getProvince());
        stopTv.setText(busEndCities.get(num).getCity());
        stopTv.setTag(busEndCities.get(num).getProvince());

    }

    /**
     * 更新车次
     */
    private void setSearch() {
        String busStartHistory = (String) SPUtils.get(activity, "sCity", "");
        String busEndHistory = (String) SPUtils.get(activity,
                "eCity", "");
        if (!TextUtils.isEmpty(busStartHistory) && !TextUtils.isEmpty(busEndHistory)) {
            trainSearchLy.setVisibility(View.GONE);
            search_train_tv.setVisibility(View.GONE);
            search_train_tv_line.setVisibility(View.GONE);
            busSearchLy.setVisibility(View.VISIBLE);
            search_tv.setVisibility(View.VISIBLE);
            search_tv_line.setVisibility(View.VISIBLE);
            showBusDay();
            loadViewWithGrid(busStartHistory, busEndHistory);
        }
    }
    /**
     * 更新车次
     */
    private void setTrainSearch() {
        // Train counterpart of setSearch, reading "sTrainCity"/"eTrainCity".
        String trainStartHistory = (String) SPUtils.get(activity, "sTrainCity", "");
        String trainEndHistory = (String) SPUtils.get(activity,
                "eTrainCity", "");
        if (!TextUtils.isEmpty(trainStartHistory) && !TextUtils.isEmpty(trainEndHistory)) {
            busSearchLy.setVisibility(View.GONE);
            search_tv.setVisibility(View.GONE);
            search_tv_line.setVisibility(View.GONE);
            trainSearchLy.setVisibility(View.VISIBLE);
            search_train_tv.setVisibility(View.VISIBLE);
            search_train_tv_line.setVisibility(View.VISIBLE);
            showTrainDay();
            loadViewWithGridTrain(trainStartHistory, trainEndHistory);
        }
    }
    /**
     * 车次
     *
     * @param start
     * @param end
     */
    private void loadViewWithGridTrain(String start, String end) {
        // Both lists are cleared first, because every call rebuilds the shortcuts from the full
        // history.
        trainStartCities.clear();
        trainEndCities.clear();
        int sc = start.indexOf(",");
        int ec = end.indexOf(",");
        String[] ss = start.split(",");
        String[] es = end.split(",");
        String substring;
        String substringEnd;
        // One comma-free piece: the text after the first comma (the whole string when indexOf
        // gives -1) is split into city and code, and needs at least two parts.
        if (ss.length == 1) {
            substring = start.substring(sc + 1);
            substringEnd = end.substring(ec + 1);
            // A positive limit keeps trailing empty pieces, so "A|" still yields two elements
            // here.
            String[] split = substring.split("\\|", substring.length());
            String[] splitEnd = substringEnd.split("\\|", substringEnd.length());
            HotCity startCity = new HotCity();
            HotCity endCity = new HotCity();
            startCity.setCity(split[0]);
            startCity.setProvince(split[1]);
            endCity.setCity(splitEnd[0]);
            endCity.setProvince(splitEnd[1]);
            trainStartCities.add(startCity);
            trainEndCities.add(endCity);

        } else {
            // Saved history starts with a comma, so dropping everything up to the first comma
            // removes the empty leading piece before splitting the entries.
            substring = start.substring(sc + 1);
            substringEnd = end.substring(ec + 1);
            String[] startS = substring.split(",");
            String[] endS = substringEnd.split(",");
            String s1;
            String s2;
            // Only the last three entries, the most recent saves, are used. For example, 5 entries
            // give j = 2, 3, 4, listed oldest first.
            if (startS.length >= 3) {
                for (int j = startS.length - 3; j < startS.length; j++) {
                    s1 = startS[j];
                    addTrainStartCity(s1);
                }
            } else if (startS.length == 2) {
                addTrainStartCity(startS[0]);
                addTrainStartCity(startS[1]);
            } else {
                addTrainStartCity(startS[0]);
            }
            if (endS.length >= 3) {
                for (int j = endS.length - 3; j < endS.length; j++) {
                    s2 = endS[j];
                    addTrainEndCity(s2);
                }
            } else if (endS.length == 2) {
                addTrainEndCity(endS[0]);
                addTrainEndCity(endS[1]);
            } else {
                addTrainEndCity(endS[0]);
            }
        }
        // The label count follows trainStartCities' size, and each label also reads trainEndCities
        // at the same index, so the end list needs at least as many entries.
        if (trainStartCities.size() >= 3) {
            trainOne.setText(trainStartCities.get(0).getCity() + "-"
                    + trainEndCities.get(0).getCity());
            trainTwo.setText(trainStartCities.get(1).getCity() + "-"
                    + trainEndCities.get(1).getCity());
            trainThree.setText(trainStartCities.get(2).getCity() + "-"
                    + trainEndCities.get(2).getCity());
        } else if (trainStartCities.size() == 2) {
            trainOne.setText(trainStartCities.get(0).getCity() + "-"
                    + trainEndCities.get(0).getCity());
            trainTwo.setText(trainStartCities.get(1).getCity() + "-"
                    + trainEndCities.get(1).getCity());
            trainThree.setText("");
        } else if (trainStartCities.size() == 1) {
            trainOne.setText(trainStartCities.get(0).getCity() + "-"
                    + trainEndCities.get(0).getCity());
            trainTwo.setText("");
            trainThree.setText("");
        } else {
            trainOne.setText("");
            trainTwo.setText("");
            trainThree.setText("");
            // With no parsed entries, all three labels are blanked and the whole train shortcut
            // block is hidden.
            trainSearchLy.setVisibility(View.GONE);
        }
        // Listeners are re-attached on every rebuild; the onClick cases skip labels whose text is
        // empty.
        trainOne.setOnClickListener(this);
        trainTwo.setOnClickListener(this);
        trainThree.setOnClickListener(this);
    }

    /**
     * 城市
     *
     * @param start
     * @param end
     */
    private void loadViewWithGrid(String start, String end) {
        busStartCities.clear();
        busEndCities.clear();
        int sc = start.indexOf(",");
        int ec = end.indexOf(",");
        String[] ss = start.split(",");
        String[] es = end.split(",");
        String substring;
        String substringEnd;
        // A history saved once, such as ",A|x", splits into two pieces and takes the else branch
        // below, where the remaining single entry "A|x" goes through addBusStartCity.
        if (ss.length == 1) {
            substring = start.substring(sc + 1);
            substringEnd = end.substring(ec + 1);
            String[] split = substring.split("\\|", substring.length());
            String[] splitEnd = substringEnd.split("\\|", substringEnd.length());
            HotCity startCity = new HotCity();
            HotCity endCity = new HotCity();
            startCity.setCity(split[0]);
            startCity.setProvince(split[1]);
            endCity.setCity(splitEnd[0]);
            endCity.setProvince(splitEnd[1]);
            busStartCities.add(startCity);
            busEndCities.add(endCity);

        } else {
            substring = start.substring(sc + 1);
            substringEnd = end.substring(ec + 1);
            String[] startS = substring.split(",");
            String[] endS = substringEnd.split(",");
            String s1;
            String s2;
            if (startS.length >= 3) {
                for (int j = startS.length - 3; j < startS.length; j++) {
                    s1 = startS[j];
                    addBusStartCity(s1);
                }
            } else if (startS.length == 2) {
                addBusStartCity(startS[0]);
                addBusStartCity(startS[1]);
            } else {
                addBusStartCity(startS[0]);
            }
            if (endS.length >= 3) {
                for (int j = endS.length - 3; j < endS.length; j++) {
                    s2 = endS[j];
                    addBusEndCity(s2);
                }
            } else if (endS.length == 2) {
                addBusEndCity(endS[0]);
                addBusEndCity(endS[1]);
            } else {
                addBusEndCity(endS[0]);
            }
        }

        // Repeated searches of the same route are appended again by saveCityAndProvince, so two or
        // three labels can show the same route.
        if (busStartCities.size() >= 3) {
            textOne.setText(busStartCities.get(0).getCity() + "-"
                    + busEndCities.get(0).getCity());
            textTwo.setText(busStartCities.get(1).getCity() + "-"
                    + busEndCities.get(1).getCity());
            textThree.setText(busStartCities.get(2).getCity() + "-"
                    + busEndCities.get(2).getCity());
        } else if (busStartCities.size() == 2) {
            textOne.setText(busStartCities.get(0).getCity() + "-"
                    + busEndCities.get(0).getCity());
            textTwo.setText(busStartCities.get(1).getCity() + "-"
                    + busEndCities.get(1).getCity());
            textThree.setText("");
        } else if (busStartCities.size() == 1) {
            textOne.setText(busStartCities.get(0).getCity() + "-"
                    + busEndCities.get(0).getCity());
            textTwo.setText("");
            textThree.setText("");
        } else {
            textOne.setText("");
            textTwo.setText("");
            textThree.setText("");
            // An empty parse hides the bus shortcut block even though setSearch or the radio
            // handler has just shown it.
            busSearchLy.setVisibility(View.GONE);
        }
        textOne.setOnClickListener(this);
        textTwo.setOnClickListener(this);
        textThree.setOnClickListener(this);
    }

    /**
     * Adds one "city|code" entry only when splitting on the pipe gives exactly two parts. Split
     * drops trailing empty strings, so "A|" is skipped, and so is an entry with an extra pipe.
     */
    private void addBusStartCity(String s1) {
        String[] split = s1.split("\\|");
        if (split.length == 2) {
            HotCity city = new HotCity();
            if (split[0] != null && !TextUtils.isEmpty(split[0])) {
                city.setCity(split[0]);
            }
            if (split[1] != null && !TextUtils.isEmpty(split[1])) {
                city.setProvince(split[1]);
            }
            busStartCities.add(city);
        }
    }

    /**
     * Same rule for end cities. A skipped entry here but not in the start list shifts the index
     * pairing between the two lists.
     */
    private void addBusEndCity(String s1) {
        String[] split = s1.split("\\|");
        if (split.length == 2) {
            HotCity cityTwo = new HotCity();
            if (split[0] != null && !TextUtils.isEmpty(split[0])) {
                cityTwo.setCity(split[0]);
            }
            if (split[1] != null && !TextUtils.isEmpty(split[1])) {
                cityTwo.setProvince(split[1]);
            }
            busEndCities.add(cityTwo);
        }
    }

    /**
     * Train start counterpart of addBusStartCity, writing into trainStartCities.
     */
    private void addTrainStartCity(String s1) {
        String[] split = s1.split("\\|");
        if (split.length == 2) {
            HotCity cityThree = new HotCity();
            if (split[0] != null && !TextUtils.isEmpty(split[0])) {
                cityThree.setCity(split[0]);
            }
            if (split[1] != null && !TextUtils.isEmpty(split[1])) {
                cityThree.setProvince(split[1]);
            }
            trainStartCities.add(cityThree);
        }
    }

    /**
     * Train end counterpart, writing into trainEndCities.
     */
    private void addTrainEndCity(String s1) {
        String[] split = s1.split("\\|");
        if (split.length == 2) {
            HotCity cityFour = new HotCity();
            if (split[0] != null && !TextUtils.isEmpty(split[0])) {
                cityFour.setCity(split[0]);
            }
            if (split[1] != null && !TextUtils.isEmpty(split[1])) {
                cityFour.setProvince(split[1]);
            }
            trainEndCities.add(cityFour);
        }
    }

    private void chooseStartDay() {
        TextView tv = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);

        String[] forUseButton = new String[]{"全天", "上午  6:00-12:00", "下午  12:00-18:00", "晚上  18:00-20:00",};

        Dialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("选择时间段")
                .setItems(forUseButton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            range = "";
                        }
                        else {
                            range = "[" + which + "]";
                        }

                    }
                }).create();

        alertDialog.show();

    }
    /**
     * Appends one train route to the "sTrainCity"/"eTrainCity" history. The first save writes
     * ",name|code" to each key, and later saves append ",name|code", so each string keeps a
     * leading comma that the loader strips.
     */
    private void saveTrainCityAndProvince(String startName, String pStartName, String stopName, String pEndName) {
        String startHistory = (String) SPUtils.get(activity, "sTrainCity", "");
        String endHistory = (String) SPUtils.get(activity, "eTrainCity", "");

        // The fresh-start branch runs only when both strings are empty; if just one is empty, the
        // else branch appends to it, which gives the same leading-comma form.
        if (TextUtils.isEmpty(startHistory) && TextUtils.isEmpty(endHistory))
        {
            SPUtils.put(activity, "sTrainCity", "," + startName
                    + "|" + pStartName);
            SPUtils.put(activity, "eTrainCity", "," + stopName
                    + "|" + pEndName);
        } else {
            StringBuilder sb1=new StringBuilder();
            String s=startName
                    + "|" + pStartName;
            sb1.append(endHistory);
            sb1.append(",");
            sb1.append(stopName
                    + "|" + pEndName);
            // The start and end strings grow in step, one entry per submit, so entry i of each
            // still describes the same route.
            SPUtils.put(activity, "sTrainCity", startHistory + "," + s);
            SPUtils.put(activity, "eTrainCity", sb1.toString());

        }
    }
    /**
     * Bus counterpart. For example, saving A/x to B/y twice gives sCity ",A|x,A|x" and eCity
     * ",B|y,B|y". Nothing trims the history; loadViewWithGrid reads only the last three entries.
     */
    private void saveCityAndProvince(String startName, String pStartName, String stopName, String pEndName) {
        String startHistory = (String) SPUtils.get(activity, "sCity", "");
        String endHistory = (String) SPUtils.get(activity, "eCity", "");

        if (TextUtils.isEmpty(startHistory) && TextUtils.isEmpty(endHistory)) {
            SPUtils.put(activity, "sCity", "," + startName
                    + "|" + pStartName);
            SPUtils.put(activity, "eCity", "," + stopName
                    + "|" + pEndName);
        } else {
            StringBuilder sb1=new StringBuilder();
            String s=startName
                    + "|" + pStartName;
            sb1.append(endHistory);
            sb1.append(",");
            sb1.append(stopName
                    + "|" + pEndName);
            SPUtils.put(activity, "sCity", startHistory + "," + s);
            SPUtils.put(activity, "eCity", sb1.toString());

        }
    }

    /**
     * Swaps the start and end cities and their tags after checking that both are filled.
     */
    private void changeNameAndProvince()
    {
        if (TextUtils.isEmpty(startTv.getText().toString().trim()))
        {
            activity.Toast("请先选择始发城市！");
            return;
        }
        if (TextUtils.isEmpty(stopTv.getText().toString().trim()))
        {
            activity.Toast("请先选择到达城市！");
            return;
        }

        String startTag,stopTag;
        // Tags are kept only after a real start pick with a non-empty start tag. Otherwise fixed
        // default names are set as the new tags, replacing whatever the views held.
        if (!unselect && startTv.getTag() != null && !TextUtils.isEmpty(startTv.getTag().toString().trim())) {
            startTag = startTv.getTag().toString().trim();
            stopTag = stopTv.getTag().toString().trim();
        } else {
            startTag = "上海";
            stopTag = "广东";
        }

        String startName = startTv.getText().toString().trim();
        String stopName = stopTv.getText().toString().trim();
        // Text and tags are swapped crosswise, so each city keeps its own province or code after
        // the swap.
        startTv.setText(stopName);
        stopTv.setText(startName);
        startTv.setTag(stopTag);
        stopTv.setTag(startTag);
    }


    /**
     * Routes picker results by request code: 10 sets a city, 20 the bus date and 30 the train
     * date. Results other than RESULT_OK leave every view unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == reqCode && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                String city = data.getStringExtra("city");
                String sign = data.getStringExtra("sign");
                String province;
                // The train picker returns a station code under "code" and the bus picker a
                // province under "province"; either one becomes the city view's tag.
                if (isTrain)
                {
                    province = data.getStringExtra("code");
                }else
                {
                    province = data.getStringExtra("province");
                }


                // Any sign other than "end", including a missing one, updates the start city.
                if ("end".equals(sign)) {
                    stopTv.setText(city);
                    stopTv.setTag(province);

                } else {
                    startTv.setText(city);
                    startTv.setTag(province);
                }
            }
        }
        // A returned bus date sets isSelectDay, so switching modes no longer resets it to today.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                isSelectDay = true;
                String weekDay = data.getStringExtra("weekDay");
                String date = data.getStringExtra("date");
                String newDate = data.getStringExtra("newDate");
                weekTv.setText(weekDay);
                weekTv.setTag(newDate);
                dateTv.setText(date);
            }else
            {
                isSelectDay=false;
            }
        }

        // The train date result uses its own extras (tweekDay, tdate, tnewDate) and fills only the
        // train label pair.
        if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                isSelectTrainDay = true;
                String tweekDay = data.getStringExtra("tweekDay");
                String tdate = data.getStringExtra("tdate");
                String tnewDate = data.getStringExtra("tnewDate");
                tweekTv.setText(tweekDay);
                tweekTv.setTag(tnewDate);
                tdateTv.setText(tdate);
            }else
            {
                isSelectTrainDay=false;
            }
        }

        // Passes the result on to the superclass after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }




}
