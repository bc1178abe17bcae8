/*
 * Shows a picker for a start or end location, either as a letter-indexed list with a side bar or
 * as a grid of hot entries, for train stations or for cities depending on the arguments.
 * newInstance packs six arguments, onCreate unpacks them into fields, and onCreateView picks the
 * layout from mParam1 and passes the inflated view to initView, which builds the whole screen in
 * one pass. In list mode the JSON in data is parsed and, when isSearch is set, filtered. Each
 * entry then gets a sort letter from the pinyin of its name, and the entries are sorted and bound
 * to an adapter that the side bar uses to jump to a letter. A tap on a row or grid cell reports
 * the name plus a station code or province to the listener set with setL, tagged "start" or "end",
 * and then finishes the activity; with no listener set, taps do nothing.
 */
package com.dorroro.fmt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorroro.Interface.GetCityNameListener;
import com.dorroro.R;
import com.dorroro.base.BaseFragment;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.CityItem;
import com.dorroro.bean.EndCityItem;
import com.dorroro.bean.HotCity;
import com.dorroro.bean.NewCityBean;
import com.dorroro.bean.TrainCityBean;
import com.dorroro.utils.SPUtils;
import com.dorroro.widget.CharacterParser;
import com.dorroro.widget.PinyinCompForTrain;
import com.dorroro.widget.PinyinComparator;
import com.dorroro.widget.PinyinComparator1;
import com.dorroro.widget.SideBar;
import com.dorroro.widget.SortAdapter;
import com.dorroro.widget.SortAdapter1;
import com.dorroro.widget.SortAdapterForTrain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All configuration arrives through the arguments Bundle. The anonymous side bar and click
 * listeners created in initView read the adapter fields when they fire, so they always use
 * whichever adapter was assigned last.
 */
public class HotCityFragment extends BaseFragment {
    /**
     * Bundle keys for the newInstance arguments; param1 to param6 map in order to mParam1,
     * mParam2, data, isSearch, isTrain and isLetter.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    /**
     * Turns a name into its pinyin spelling; only the first character of that spelling is used, as
     * the sort letter. It is set only in list mode.
     */
    private CharacterParser characterParser;
    private View view;
    /**
     * Grid of hot entries, found only in the "热门城市" branch; loadViewWithGrid binds to it directly,
     * so it must have been found first.
     */
    private GridView gv;
    private ListView lv;
    /**
     * Adapter over the six fixed hot stations; the grid click listener reads items back from it by
     * position.
     */
    private MyTrainCityAdapter myTrainAdapter;
    /**
     * Adapter over hot cities, assigned either in initView or in loadViewWithGrid; the grid click
     * listener reads city and province back from it.
     */
    private MyCityAdapter cityAdapter;
    /**
     * Grid entries built by loadViewWithGrid through addList; addList keeps every city name in it
     * unique.
     */
    private List<HotCity> recordList = new ArrayList<>(); //每组数据
    /**
     * Filled like recordList, but by loadTrainViewWithGrid through addListTwo; no adapter is built
     * over this list here.
     */
    private List<HotCity> recordListTwo = new ArrayList<>(); //每组数据
    /**
     * Mode selector: "城市列表" picks the list layout and the list branch, "热门城市" picks the grid
     * branch, and any other non-null value leaves the hot-city layout inflated with nothing bound.
     */
    private String mParam1;
    /**
     * Direction tag: "start" and "end" choose which list branch runs, and both grids pass the
     * value unchanged to the listener.
     */
    private String mParam2;
    /**
     * Raw JSON whose shape depends on the mode: a station array for trains, an array of
     * NewCityBean groups for the full start city list, or an object holding a "resultList" array
     * for city searches and end cities.
     */
    private String data;
    private SideBar sideBar;
    /**
     * Comparator for the CityItem list of the full start city list.
     */
    private PinyinComparator pinyinComparator;
    /**
     * Comparator for EndCityItem lists, used by start searches and by every end city path.
     */
    private PinyinComparator1 pinyinComparator1;
    /**
     * Adapter for the CityItem list; the side bar and click listener of the full start list read
     * it.
     */
    private SortAdapter adapter;
    /**
     * Adapter for EndCityItem lists; reassigned by whichever city search or end branch runs.
     */
    private SortAdapter1 adapter1;
    /**
     * Comparator for TrainCityBean station lists in every train list branch.
     */
    private PinyinCompForTrain pinyinForTrain;
    /**
     * Adapter for station lists; reassigned by whichever train list branch runs.
     */
    private SortAdapterForTrain trainAdapter;
    /**
     * Text view from the list layout that is handed to the side bar through setTextView.
     */
    private TextView dialog;
    /**
     * Stations that matched a train search; a new list is made for each search.
     */
    private List<TrainCityBean> trainList;
    /**
     * Query text; empty means every entry is shown, otherwise only matches are listed.
     */
    private String isSearch;
    /**
     * Cities that matched a city search; a new list is made for each search.
     */
    private List<EndCityItem> matchedCities;
    /**
     * Chooses stations with station codes over cities with provinces, for both the list and the
     * grid.
     */
    private boolean isTrain;
    /**
     * When true, isSearch is compared, ignoring case, with the first-letter field read from the
     * JSON; when false it must occur inside the name.
     */
    private boolean isLetter;

    /**
     * Receives the chosen entry. Every click handler checks it for null, and the activity is
     * finished only when it is set.
     */
    private GetCityNameListener l;

    /**
     * Fragments are re-created by the system through this no-argument constructor, which is why
     * configuration travels in the arguments set by newInstance.
     */
    public HotCityFragment() {
        // Required empty public constructor
    }

    /**
     * Call before the user can tap. The listener is not stored in the arguments, so a fragment
     * re-created by the system has none until this is called again.
     */
    public void setL(GetCityNameListener l) {
        this.l = l;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HotCityFragment.
     */
    public static HotCityFragment newInstance(String param1, String param2, String data, String isSearch, boolean isTrain, boolean isLetter) {
        // Example: newInstance("城市列表", "end", json, "", false, false) gives the full end city
        // list; a query in isSearch together with isLetter true limits it to cities whose
        // first-letter field equals the query.
        HotCityFragment fragment = new HotCityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, data);
        args.putString(ARG_PARAM4, isSearch);
        args.putBoolean(ARG_PARAM5, isTrain);
        args.putBoolean(ARG_PARAM6, isLetter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default: the strings stay null and both flags
        // stay false, which sends initView into the city branch.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            data = getArguments().getString(ARG_PARAM3);
            isSearch = getArguments().getString(ARG_PARAM4);
            isTrain = getArguments().getBoolean(ARG_PARAM5);
            isLetter = getArguments().getBoolean(ARG_PARAM6);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the exact string "城市列表" gets the list layout with side bar, list and dialog; every
        // other value gets the hot-city layout that holds the grid.
        if (!TextUtils.isEmpty(mParam1) && mParam1.equals("城市列表")) {
            view = inflater.inflate(R.layout.fragment_city_list, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_hot_city, container, false);
        }

        // initView has to run on this freshly inflated view, because it looks up children by id in
        // it and may add empty-state views to the list's parent.
        initView(view);

        return view;
    }

    /**
     * Builds the screen in one pass. The outer split is isTrain. In list mode it then splits on
     * mParam2, on whether isSearch is empty and on isLetter. Each path parses, filters, sets sort
     * letters, sorts, then binds the adapter, side bar listener and click listener in that order.
     * A search with no match returns early after showing an empty view.
     */
    private void initView(View view) {
        if (isTrain) {
            if (!TextUtils.isEmpty(mParam1) && mParam1.equals("城市列表")) {
                // Parser, comparator and views are prepared before any parsing so that every
                // station branch below can use them.
                characterParser = CharacterParser.getInstance();
                pinyinForTrain = new PinyinCompForTrain();
                sideBar = (SideBar) view.findViewById(R.id.sidrbar);
                lv = (ListView) view.findViewById(R.id.country_lv);
                dialog = (TextView) view.findViewById(R.id.dialog);
                sideBar.setTextView(dialog);

                // Empty data skips all list building, leaving the list with no adapter.
                if (!TextUtils.isEmpty(data)) {
                    if ("start".equals(mParam2)) {
                        // Any exception while parsing or processing stations is caught below and
                        // printed, so bad station JSON leaves the list unbound and the fragment
                        // still shows.
                        try {
                            List<TrainCityBean> stations = JSONArray.parseArray(data, TrainCityBean.class);
                            // Empty query: every parsed station is listed.
                            if (TextUtils.isEmpty(isSearch)) {
                                for (int i = 0; i < stations.size(); i++) {
                                    // Sort letter rule: take the pinyin of the name, upper-case
                                    // its first character, and keep it if it is A to Z, otherwise
                                    // use "#". For example, pinyin starting with "b" gives "B",
                                    // while pinyin starting with a digit gives "#".
                                    String pingyin = characterParser.getSelling(stations.get(i).getStation_name());
                                    String substring = pingyin.substring(0, 1).toUpperCase();
                                    if (substring.matches("[A-Z]")) {
                                        stations.get(i).setFirst_char(substring.toUpperCase());
                                    } else {
                                        stations.get(i).setFirst_char("#");
                                    }
                                }

                                // Runs only after every station has its letter, so whatever the
                                // comparator reads on each station is already final.
                                Collections.sort(stations, pinyinForTrain);

                                trainAdapter = new SortAdapterForTrain(getActivity(), stations);
                                // The side bar asks the adapter for the first row of the touched
                                // letter's section; when it returns -1 the list is not moved.
                                sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                    @Override
                                    public void onTouchingLetterChanged(String s) {
                                        int position = trainAdapter.getPositionForSection(s.charAt(0));
                                        if (position != -1) {
                                            lv.setSelection(position);
                                        }

                                    }
                                });

                                lv.setAdapter(trainAdapter);

                                // A tap reads the station at that position back from trainAdapter
                                // and reports its name and code as the "start" choice.
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        String startCityName = ((TrainCityBean) trainAdapter.getItem(position)).getStation_name();
                                        String startCode = ((TrainCityBean) trainAdapter.getItem(position)).getStation_code();
                                        if (l != null) {
                                            l.isCityNameForTrain("start", startCityName, startCode);
                                            activity.finish();
                                        }
                                    }
                                });

                            } else {
                                // A fresh list for each search, so results from an earlier call
                                // are never mixed in.
                                trainList = new ArrayList<>();
                                if (isLetter) {
                                    for (int i = 0; i < stations.size(); i++) {
                                        // The filter uses first_char as it came from the JSON. The
                                        // loop below then overwrites first_char with the pinyin
                                        // letter used for sorting. For example, a query of "b"
                                        // matches a station whose JSON first_char is "B".
                                        if (stations.get(i).getFirst_char().equalsIgnoreCase(isSearch)) {
                                            trainList.add(stations.get(i));
                                        }
                                    }

                                    // No match: the side bar is hidden, the not-found text
                                    // replaces the list, and the method stops without setting any
                                    // adapter.
                                    if (trainList.size() == 0) {
                                        sideBar.setVisibility(View.GONE);
                                        setEmptyView(lv);
                                        return;
                                    }

                                    // Matches get the same pinyin sort letters, sort and bindings
                                    // as the full list, so the side bar still works on a filtered
                                    // list.
                                    for (int i = 0; i < trainList.size(); i++) {
                                        String pingyin = characterParser.getSelling(trainList.get(i).getStation_name());
                                        String substring = pingyin.substring(0, 1).toUpperCase();
                                        if (substring.matches("[A-Z]")) {
                                            trainList.get(i).setFirst_char(substring.toUpperCase());
                                        } else {
                                            trainList.get(i).setFirst_char("#");
                                        }
                                    }

                                    Collections.sort(trainList, pinyinForTrain);

                                    trainAdapter = new SortAdapterForTrain(getActivity(), trainList);
                                    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                        @Override
                                        public void onTouchingLetterChanged(String s) {
                                            int position = trainAdapter.getPositionForSection(s.charAt(0));
                                            if (position != -1) {
                                                lv.setSelection(position);
                                            }

                                        }
                                    });

                                    lv.setAdapter(trainAdapter);

                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String startCityName = ((TrainCityBean) trainAdapter.getItem(position)).getStation_name();
                                            String startCode = ((TrainCityBean) trainAdapter.getItem(position)).getStation_code();
                                            if (l != null) {
                                                l.isCityNameForTrain("start", startCityName, startCode);
                                                activity.finish();
                                            }
                                        }
                                    });

                                } else {

                                    for (int i = 0; i < stations.size(); i++) {
                                        // Name search uses a case-sensitive substring test on the
                                        // station name.
                                        if (stations.get(i).getStation_name().contains(isSearch)) {
                                            trainList.add(stations.get(i));
                                        }
                                    }

                                    // The same early return as the letter search when nothing
                                    // matched.
                                    if (trainList.size() == 0) {
                                        sideBar.setVisibility(View.GONE);
                                        setEmptyView(lv);
                                        return;
                                    }

                                    for (int i = 0; i < trainList.size(); i++) {
                                        String pingyin = characterParser.getSelling(trainList.get(i).getStation_name());
                                        String substring = pingyin.substring(0, 1).toUpperCase();
                                        if (substring.matches("[A-Z]")) {
                                            trainList.get(i).setFirst_char(substring.toUpperCase());
                                        } else {
                                            trainList.get(i).setFirst_char("#");
                                        }
                                    }

                                    Collections.sort(trainList, pinyinForTrain);

                                    trainAdapter = new SortAdapterForTrain(getActivity(), trainList);
                                    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                        @Override
                                        public void onTouchingLetterChanged(String s) {
                                            int position = trainAdapter.getPositionForSection(s.charAt(0));
                                            if (position != -1) {
                                                lv.setSelection(position);
                                            }

                                        }
                                    });

                                    lv.setAdapter(trainAdapter);

                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String startCityName = ((TrainCityBean) trainAdapter.getItem(position)).getStation_name();
                                            String startCode = ((TrainCityBean) trainAdapter.getItem(position)).getStation_code();
                                            if (l != null) {
                                                l.isCityNameForTrain("start", startCityName, startCode);
                                                activity.finish();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // Printed only; the list stays as far as it got before the failure.
                            e.printStackTrace();
                        }
                    } else if ("end".equals(mParam2)) {

                        try {
                            // End stations come in the same station array shape as start stations;
                            // only the tag reported on a tap differs.
                            List<TrainCityBean> stations = JSONArray.parseArray(data, TrainCityBean.class);

                            // Empty query: every station is given a sort letter, sorted and
                            // listed.
                            if (TextUtils.isEmpty(isSearch)) {

                                for (int i = 0; i < stations.size(); i++) {
                                    String pingyin = characterParser.getSelling(stations.get(i).getStation_name());
                                    String substring = pingyin.substring(0, 1).toUpperCase();
                                    if (substring.matches("[A-Z]")) {
                                        stations.get(i).setFirst_char(substring.toUpperCase());
                                    } else {
                                        stations.get(i).setFirst_char("#");
                                    }
                                }

                                Collections.sort(stations, pinyinForTrain);

                                trainAdapter = new SortAdapterForTrain(getActivity(), stations);
                                sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                    @Override
                                    public void onTouchingLetterChanged(String s) {
                                        int position = trainAdapter.getPositionForSection(s.charAt(0));
                                        if (position != -1) {
                                            lv.setSelection(position);
                                        }

                                    }
                                });

                                lv.setAdapter(trainAdapter);

                                // A tap reports the station's name and code as the "end" choice.
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        String endCityName = ((TrainCityBean) trainAdapter.getItem(position)).getStation_name();
                                        String endCode = ((TrainCityBean) trainAdapter.getItem(position)).getStation_code();
                                        if (l != null) {
                                            l.isCityNameForTrain("end", endCityName, endCode);
                                            activity.finish();
                                        }
                                    }
                                });

                            } else {

                                // A fresh result list for this search.
                                trainList = new ArrayList<>();

                                if (isLetter) {
                                    for (int i = 0; i < stations.size(); i++) {
                                        // Null stations and stations whose first_char is null or
                                        // empty are skipped before the case-insensitive
                                        // comparison.
                                        if (stations.get(i) != null && stations.get(i).getFirst_char() != null && !TextUtils.isEmpty(stations.get(i).getFirst_char()) && stations.get(i).getFirst_char().equalsIgnoreCase(isSearch)) {
                                            trainList.add(stations.get(i));
                                        }
                                    }

                                    // No match: hide the side bar, show the not-found text and
                                    // stop.
                                    if (trainList.size() == 0) {
                                        sideBar.setVisibility(View.GONE);
                                        setEmptyView(lv);
                                        return;
                                    }

                                    // The pinyin letter replaces the JSON first_char for sorting
                                    // and section lookup, as in the start branches.
                                    for (int i = 0; i < trainList.size(); i++) {
                                        String pingyin = characterParser.getSelling(trainList.get(i).getStation_name());
                                        String substring = pingyin.substring(0, 1).toUpperCase();
                                        if (substring.matches("[A-Z]")) {
                                            trainList.get(i).setFirst_char(substring.toUpperCase());
                                        } else {
                                            trainList.get(i).setFirst_char("#");
                                        }
                                    }

                                    Collections.sort(trainList, pinyinForTrain);

                                    trainAdapter = new SortAdapterForTrain(getActivity(), trainList);
                                    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                        @Override
                                        public void onTouchingLetterChanged(String s) {
                                            int position = trainAdapter.getPositionForSection(s.charAt(0));
                                            if (position != -1) {
                                                lv.setSelection(position);
                                            }

                                        }
                                    });

                                    lv.setAdapter(trainAdapter);

                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String endCityName = ((TrainCityBean) trainAdapter.getItem(position)).getStation_name();
                                            String endCode = ((TrainCityBean) trainAdapter.getItem(position)).getStation_code();
                                            if (l != null) {
                                                l.isCityNameForTrain("end", endCityName, endCode);
                                                activity.finish();
                                            }
                                        }
                                    });

                                } else {


                                    for (int i = 0; i < stations.size(); i++) {
                                        // Null stations and stations with a null or empty name are
                                        // skipped before the substring test.
                                        if (stations.get(i) != null && stations.get(i).getStation_name() != null && !TextUtils.isEmpty(stations.get(i).getStation_name()) && stations.get(i).getStation_name().contains(isSearch)) {
                                            trainList.add(stations.get(i));
                                        }
                                    }

                                    if (trainList.size() == 0) {
                                        sideBar.setVisibility(View.GONE);
                                        setEmptyView(lv);
                                        return;
                                    }

                                    // Sort letters, sort and bindings match the letter search
                                    // above.
                                    for (int i = 0; i < trainList.size(); i++) {
                                        String pingyin = characterParser.getSelling(trainList.get(i).getStation_name());
                                        String substring = pingyin.substring(0, 1).toUpperCase();
                                        if (substring.matches("[A-Z]")) {
                                            trainList.get(i).setFirst_char(substring.toUpperCase());
                                        } else {
                                            trainList.get(i).setFirst_char("#");
                                        }
                                    }

                                    Collections.sort(trainList, pinyinForTrain);

                                    trainAdapter = new SortAdapterForTrain(getActivity(), trainList);
                                    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                        @Override
                                        public void onTouchingLetterChanged(String s) {
                                            int position = trainAdapter.getPositionForSection(s.charAt(0));
                                            if (position != -1) {
                                                lv.setSelection(position);
                                            }

                                        }
                                    });

                                    lv.setAdapter(trainAdapter);

                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String endCityName = ((TrainCityBean) trainAdapter.getItem(position)).getStation_name();
                                            String endCode = ((TrainCityBean) trainAdapter.getItem(position)).getStation_code();
                                            if (l != null) {
                                                l.isCityNameForTrain("end", endCityName, endCode);
                                                activity.finish();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // Printed only; the list keeps no adapter if parsing failed.
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Hot stations grid: six fixed stations with their codes, built without reading data
            // or isSearch.
            if (mParam1.equals("热门城市")) {
                gv = (GridView) view.findViewById(R.id.choose_city_grid);

                TrainCityBean beijin = new TrainCityBean();
                beijin.setStation_name("北京");
                beijin.setStation_code("BJP");

                TrainCityBean gz = new TrainCityBean();
                gz.setStation_name("广州");
                gz.setStation_code("GZQ");

                TrainCityBean sz = new TrainCityBean();
                sz.setStation_name("深圳");
                sz.setStation_code("SZQ");

                TrainCityBean sh = new TrainCityBean();
                sh.setStation_name("上海");
                sh.setStation_code("SHH");

                TrainCityBean nj = new TrainCityBean();
                nj.setStation_name("南京");
                nj.setStation_code("NJH");

                TrainCityBean nc = new TrainCityBean();
                nc.setStation_name("南昌");
                nc.setStation_code("NCG");

                // The stations are added in the order the grid adapter receives them.
                List<TrainCityBean> hotStations = new ArrayList<TrainCityBean>();
                hotStations.add(beijin);
                hotStations.add(gz);
                hotStations.add(sz);
                hotStations.add(sh);
                hotStations.add(nj);
                hotStations.add(nc);

                myTrainAdapter = new MyTrainCityAdapter(activity, hotStations, R.layout.city_grid_item);

                gv.setAdapter(myTrainAdapter);

                // The grid passes mParam2 on unchanged, so the same grid serves both the start and
                // the end choice.
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String startCityName = myTrainAdapter.getItem(position).getStation_name();
                        String startCode = myTrainAdapter.getItem(position).getStation_code();
                        if (l != null) {
                            l.isCityNameForTrain(mParam2, startCityName, startCode);
                            activity.finish();
                        }
                    }
                });
            }
        } else {
            // Two comparators are prepared because the full start list holds CityItem while
            // searches and end results hold EndCityItem.
            if (!TextUtils.isEmpty(mParam1) && mParam1.equals("城市列表")) {
                characterParser = CharacterParser.getInstance();
                pinyinComparator = new PinyinComparator();
                pinyinComparator1 = new PinyinComparator1();
                sideBar = (SideBar) view.findViewById(R.id.sidrbar);
                lv = (ListView) view.findViewById(R.id.country_lv);
                dialog = (TextView) view.findViewById(R.id.dialog);
                sideBar.setTextView(dialog);

                if (!TextUtils.isEmpty(data)) {
                    if ("start".equals(mParam2)) {

                        // Empty query on the start side: the whole grouped city list is shown.
                        if (TextUtils.isEmpty(isSearch)) {

                            List<CityItem> mSortList = new ArrayList<>();

                            try {
                                // Start city data is an array of groups. Each group's city list is
                                // appended in turn, so mSortList is the concatenation of all
                                // groups in their JSON order.
                                List<NewCityBean> cityGroups = JSONArray.parseArray(data, NewCityBean.class);
                                mSortList.clear();

                                for (int i = 0; i < cityGroups.size(); i++) {
                                    mSortList.addAll(cityGroups.get(i).getLstcitys());
                                }

                                for (int i = 0; i < mSortList.size(); i++) {
                                    // remove(i--) deletes an entry with no usable name and steps
                                    // the index back, so the element that moved into slot i is
                                    // still checked. For [A, null, B]: at i = 1 the null is
                                    // removed, i drops to 0, the loop raises it to 1, and B is
                                    // checked next.
                                    if (mSortList.get(i) == null || TextUtils.isEmpty(mSortList.get(i).getCityname())) {
                                        mSortList.remove(i--);
                                        continue;
                                    }
                                    String pingyin = characterParser.getSelling(mSortList.get(i).getCityname());
                                    String substring = pingyin.substring(0, 1).toUpperCase();
                                    if (substring.matches("[A-Z]")) {
                                        mSortList.get(i).setSortLetters(substring.toUpperCase());
                                    } else {
                                        mSortList.get(i).setSortLetters("#");
                                    }
                                }

                                // Sorts only after the unnamed entries are gone and every
                                // remaining city has a letter.
                                Collections.sort(mSortList, pinyinComparator);

                                adapter = new SortAdapter(getActivity(), mSortList);
                                sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                    @Override
                                    public void onTouchingLetterChanged(String s) {
                                        int position = adapter.getPositionForSection(s.charAt(0));
                                        if (position != -1) {
                                            lv.setSelection(position);
                                        }

                                    }
                                });

                                lv.setAdapter(adapter);

                                // A tap reports the city name and its province, tagged "start".
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        String startCityName = ((CityItem) adapter.getItem(position)).getCityname();
                                        String startProvince = ((CityItem) adapter.getItem(position)).getProvince();
                                        if (l != null) {
                                            l.isCityName("start", startCityName, startProvince);
                                            activity.finish();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // Any exception is printed here, leaving the list unbound.
                                e.printStackTrace();
                            }

                        } else {

                            try {
                                // A start search reads a different shape from the full start list:
                                // an object whose "resultList" array is read with org.json,
                                // written back to text and parsed again into EndCityItem.
                                JSONObject obj = new JSONObject(data);
                                org.json.JSONArray array = obj.getJSONArray("resultList");

                                List<EndCityItem> cities = JSONArray.parseArray(array.toString(), EndCityItem.class);

                                matchedCities = new ArrayList<>();

                                if (isLetter) {
                                    for (int i = 0; i < cities.size(); i++) {
                                        // firstchar from the JSON is matched ignoring case; as
                                        // with stations, the sort letter set later comes from
                                        // pinyin instead.
                                        if (cities.get(i).getFirstchar().equalsIgnoreCase(isSearch)) {
                                            matchedCities.add(cities.get(i));
                                        }
                                    }

                                    // No match: hide the side bar, show the not-found text and
                                    // stop before any adapter is bound.
                                    if (matchedCities.size() == 0) {
                                        sideBar.setVisibility(View.GONE);
                                        setEmptyView(lv);
                                        return;
                                    }

                                    // Matches get pinyin sort letters and are sorted with the
                                    // EndCityItem comparator.
                                    for (int i = 0; i < matchedCities.size(); i++) {
                                        String pingyin = characterParser.getSelling(matchedCities.get(i).getCityname());
                                        String substring = pingyin.substring(0, 1).toUpperCase();
                                        if (substring.matches("[A-Z]")) {
                                            matchedCities.get(i).setSortLetters(substring.toUpperCase());
                                        } else {
                                            matchedCities.get(i).setSortLetters("#");
                                        }
                                    }

                                    Collections.sort(matchedCities, pinyinComparator1);

                                    adapter1 = new SortAdapter1(getActivity(), matchedCities);
                                    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                        @Override
                                        public void onTouchingLetterChanged(String s) {
                                            int position = adapter1.getPositionForSection(s.charAt(0));
                                            if (position != -1) {
                                                lv.setSelection(position);
                                            }

                                        }
                                    });

                                    lv.setAdapter(adapter1);

                                    // Reports the matched city and its province, tagged "start".
                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String startCityName = ((EndCityItem) adapter1.getItem(position)).getCityname();
                                            String startProvince = ((EndCityItem) adapter1.getItem(position)).getProvince();
                                            if (l != null) {
                                                l.isCityName("start", startCityName, startProvince);
                                                activity.finish();
                                            }
                                        }
                                    });

                                } else {

                                    for (int i = 0; i < cities.size(); i++) {
                                        // Name search is a case-sensitive substring test on the
                                        // city name.
                                        if (cities.get(i).getCityname().contains(isSearch)) {
                                            matchedCities.add(cities.get(i));
                                        }
                                    }

                                    // The same early return as the letter search when nothing
                                    // matched.
                                    if (matchedCities.size() == 0) {
                                        sideBar.setVisibility(View.GONE);
                                        setEmptyView(lv);
                                        return;
                                    }

                                    for (int i = 0; i < matchedCities.size(); i++) {
                                        String pingyin = characterParser.getSelling(matchedCities.get(i).getCityname());
                                        String substring = pingyin.substring(0, 1).toUpperCase();
                                        if (substring.matches("[A-Z]")) {
                                            matchedCities.get(i).setSortLetters(substring.toUpperCase());
                                        } else {
                                            matchedCities.get(i).setSortLetters("#");
                                        }
                                    }

                                    Collections.sort(matchedCities, pinyinComparator1);

                                    adapter1 = new SortAdapter1(getActivity(), matchedCities);
                                    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                        @Override
                                        public void onTouchingLetterChanged(String s) {
                                            int position = adapter1.getPositionForSection(s.charAt(0));
                                            if (position != -1) {
                                                lv.setSelection(position);
                                            }

                                        }
                                    });

                                    lv.setAdapter(adapter1);

                                    // Reports the matched city and its province, tagged "start".
                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String startCityName = ((EndCityItem) adapter1.getItem(position)).getCityname();
                                            String startProvince = ((EndCityItem) adapter1.getItem(position)).getProvince();
                                            if (l != null) {
                                                l.isCityName("start", startCityName, startProvince);
                                                activity.finish();
                                            }
                                        }
                                    });

                                }


                            } catch (Exception e) {
                                // Any exception is printed and the list stays without an adapter.
                                e.printStackTrace();
                            }
                        }


                    } else if ("end".equals(mParam2)) {

                        // Only JSONException is caught in this block. A city with no name is
                        // skipped before its first letter is taken, as the search below skips it.
                        try {
                            // End city data uses the object with a "resultList" array both with
                            // and without a query.
                            JSONObject obj = new JSONObject(data);
                            org.json.JSONArray array = obj.getJSONArray("resultList");

                            // An empty resultList with no query shows the no-reachable-city text
                            // and stops. With a query, the method goes on, matches nothing and
                            // shows the not-found text instead.
                            if (array.length() == 0) {
                                if (TextUtils.isEmpty(isSearch)) {
                                    setEmptyViewForEndCity(lv);
                                    return;
                                }
                            }

                            List<EndCityItem> cities = JSONArray.parseArray(array.toString(), EndCityItem.class);

                            // Empty query: every end city with a name is listed.
                            if (TextUtils.isEmpty(isSearch)) {

                                for (int i = 0; i < cities.size(); i++) {
                                    // The same index step-back as in the start list keeps the loop
                                    // from skipping the entry that moves into slot i.
                                    if (cities.get(i) == null || TextUtils.isEmpty(cities.get(i).getCityname())) {
                                        cities.remove(i--);
                                        continue;
                                    }
                                    String pingyin = characterParser.getSelling(cities.get(i).getCityname());
                                    String substring = pingyin.substring(0, 1).toUpperCase();
                                    if (substring.matches("[A-Z]")) {
                                        cities.get(i).setSortLetters(substring.toUpperCase());
                                    } else {
                                        cities.get(i).setSortLetters("#");
                                    }
                                }

                                // Sorting follows the letter loop, so each remaining city already
                                // has its sort letter.
                                Collections.sort(cities, pinyinComparator1);

                                adapter1 = new SortAdapter1(getActivity(), cities);
                                sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                    @Override
                                    public void onTouchingLetterChanged(String s) {
                                        int position = adapter1.getPositionForSection(s.charAt(0));
                                        if (position != -1) {
                                            lv.setSelection(position);
                                        }

                                    }
                                });

                                lv.setAdapter(adapter1);

                                // A tap reports the city and its province as the "end" choice.
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        String startCityName = ((EndCityItem) adapter1.getItem(position)).getCityname();
                                        String startProvince = ((EndCityItem) adapter1.getItem(position)).getProvince();
                                        if (l != null) {
                                            l.isCityName("end", startCityName, startProvince);
                                            activity.finish();
                                        }
                                    }
                                });

                            } else {

                                // A fresh result list for this search.
                                matchedCities = new ArrayList<>();

                                if (isLetter) {
                                    for (int i = 0; i < cities.size(); i++) {
                                        if (cities.get(i) != null && cities.get(i).getFirstchar() != null && !TextUtils.isEmpty(cities.get(i).getFirstchar()) && cities.get(i).getFirstchar().equalsIgnoreCase(isSearch)) {
                                            matchedCities.add(cities.get(i));
                                        }
                                    }

                                    // No match: hide the side bar, show the not-found text and
                                    // stop.
                                    if (matchedCities.size() == 0) {
                                        sideBar.setVisibility(View.GONE);
                                        setEmptyView(lv);
                                        return;
                                    }

                                    // The pinyin letter replaces the letter used by the filter,
                                    // for sorting and section lookup.
                                    for (int i = 0; i < matchedCities.size(); i++) {
                                        String pingyin = characterParser.getSelling(matchedCities.get(i).getCityname());
                                        String substring = pingyin.substring(0, 1).toUpperCase();
                                        if (substring.matches("[A-Z]")) {
                                            matchedCities.get(i).setSortLetters(substring.toUpperCase());
                                        } else {
                                            matchedCities.get(i).setSortLetters("#");
                                        }
                                    }

                                    Collections.sort(matchedCities, pinyinComparator1);

                                    adapter1 = new SortAdapter1(getActivity(), matchedCities);
                                    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                        @Override
                                        public void onTouchingLetterChanged(String s) {
                                            int position = adapter1.getPositionForSection(s.charAt(0));
                                            if (position != -1) {
                                                lv.setSelection(position);
                                            }

                                        }
                                    });

                                    lv.setAdapter(adapter1);

                                    // A tap on a filtered row reports the city and its province,
                                    // tagged "end".
                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String startCityName = ((EndCityItem) adapter1.getItem(position)).getCityname();
                                            String startProvince = ((EndCityItem) adapter1.getItem(position)).getProvince();
                                            if (l != null) {
                                                l.isCityName("end", startCityName, startProvince);
                                                activity.finish();
                                            }
                                        }
                                    });

                                } else {

                                    for (int i = 0; i < cities.size(); i++) {
                                        // Null cities and cities whose name is null or empty are
                                        // skipped before the case-sensitive substring test.
                                        if (cities.get(i) != null && cities.get(i).getCityname() != null && !TextUtils.isEmpty(cities.get(i).getCityname()) && cities.get(i).getCityname().contains(isSearch)) {
                                            matchedCities.add(cities.get(i));
                                        }
                                    }

                                    // The same early return when the name search found nothing.
                                    if (matchedCities.size() == 0) {
                                        sideBar.setVisibility(View.GONE);
                                        setEmptyView(lv);
                                        return;
                                    }

                                    for (int i = 0; i < matchedCities.size(); i++) {
                                        String pingyin = characterParser.getSelling(matchedCities.get(i).getCityname());
                                        String substring = pingyin.substring(0, 1).toUpperCase();
                                        if (substring.matches("[A-Z]")) {
                                            matchedCities.get(i).setSortLetters(substring.toUpperCase());
                                        } else {
                                            matchedCities.get(i).setSortLetters("#");
                                        }
                                    }

                                    Collections.sort(matchedCities, pinyinComparator1);

                                    adapter1 = new SortAdapter1(getActivity(), matchedCities);
                                    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                        @Override
                                        public void onTouchingLetterChanged(String s) {
                                            int position = adapter1.getPositionForSection(s.charAt(0));
                                            if (position != -1) {
                                                lv.setSelection(position);
                                            }

                                        }
                                    });

                                    lv.setAdapter(adapter1);

                                    // A tap reports the city and its province, tagged "end".
                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String startCityName = ((EndCityItem) adapter1.getItem(position)).getCityname();
                                            String startProvince = ((EndCityItem) adapter1.getItem(position)).getProvince();
                                            if (l != null) {
                                                l.isCityName("end", startCityName, startProvince);
                                                activity.finish();
                                            }
                                        }
                                    });

                                }
                            }
                        } catch (JSONException e) {
                            // Printed only; the list keeps no adapter.
                            e.printStackTrace();
                        }

                    }
                }

            }

            // The hot cities grid reads a JSON array saved under the "city" key through SPUtils,
            // with an empty string as the default; if nothing was saved, the method returns and
            // the grid has no adapter.
            if (mParam1.equals("热门城市")) {
                gv = (GridView) view.findViewById(R.id.choose_city_grid);

                String s = (String) SPUtils.get(activity, "city", "");
                if (TextUtils.isEmpty(s))
                    return;
                // Each HotCity becomes a grid cell showing its city name; a tap reports city and
                // province tagged with mParam2.
                List<HotCity> hotCities = JSONArray.parseArray(s, HotCity.class);
                cityAdapter = new MyCityAdapter(activity, hotCities, R.layout.city_grid_item);

                gv.setAdapter(cityAdapter);

                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String startCityName = cityAdapter.getItem(position).getCity();
                        String startProvince = cityAdapter.getItem(position).getProvince();
                        if (l != null) {
                            l.isCityName(mParam2, startCityName, startProvince);
                            activity.finish();
                        }
                    }
                });
            }

        }

    }

    /**
     * Adds a full-size, white, centered 18sp TextView with the no-search-records message to the
     * grid's parent and registers it as the grid's empty view, so it shows while the grid has no
     * adapter or an empty one. Each call adds one more TextView.
     */
    private void setEmptyViewForSearch(GridView lv) {
        ViewGroup vg = (ViewGroup) lv.getParent();
        TextView tv = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setBackgroundColor(Color.WHITE);
        tv.setText("暂无搜索记录！");
        tv.setTextSize(18f);
        tv.setGravity(Gravity.CENTER);
        vg.addView(tv);
        lv.setEmptyView(tv);
    }

    /**
     * Adds the same kind of full-size message view, saying no city is reachable, to the list's
     * parent and registers it as the list's empty view. initView calls it only when resultList is
     * empty and there is no query, and then returns before any adapter is set.
     */
    private void setEmptyViewForEndCity(ListView lv) {
        ViewGroup vg = (ViewGroup) lv.getParent();
        TextView tv = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setBackgroundColor(Color.WHITE);
        tv.setText("暂无可到达的城市！");
        tv.setTextSize(18f);
        tv.setGravity(Gravity.CENTER);
        vg.addView(tv);
        lv.setEmptyView(tv);
    }

    /**
     * Parses a comma-separated record string into recordListTwo. If splitting on commas yields one
     * piece, the text after the first comma is split on "|" into city and province. When there is
     * no comma, indexOf gives -1 and c + 1 is 0, so the whole string is used. Otherwise, the part
     * before the first comma is dropped and each remaining comma part goes through addListTwo.
     */
    private void loadTrainViewWithGrid(String string) {
        recordListTwo.clear();
        int c = string.indexOf(",");
        if (string.split(",").length == 1) {
            String substring = string.substring(c + 1);
            // A positive limit keeps trailing empty pieces that split would otherwise drop; for
            // "A|P" the limit is 3 and the result is ["A", "P"].
            String[] split = substring.split("\\|", substring.length());
            HotCity cCtiy = new HotCity();
            cCtiy.setCity(split[0]);
            cCtiy.setProvince(split[1]);
            recordListTwo.add(cCtiy);
        } else {
            // Example: for "h,A|P,B|Q", c is 1, the substring is "A|P,B|Q", and the entries are
            // "A|P" and "B|Q"; the leading "h" is never used.
            String substring = string.substring(c + 1);
            String[] s = substring.split(",");
            for (int j = 0; j < s.length; j++) {
                String s1 = s[j];
                addListTwo(s1);
            }
        }
    }

    /**
     * Parses the record string into recordList in the same way as loadTrainViewWithGrid, then
     * binds the result to gv. gv must already have been found in initView.
     */
    private void loadViewWithGrid(String string) {
        recordList.clear();
        int c = string.indexOf(",");
        if (string.split(",").length == 1) {
            String substring = string.substring(c + 1);
            String[] split = substring.split("\\|", substring.length());
            HotCity cCtiy = new HotCity();
            cCtiy.setCity(split[0]);
            cCtiy.setProvince(split[1]);
            recordList.add(cCtiy);
        } else {
            // Each comma part is added through addList, which drops any city name already present,
            // so the grid never shows the same city twice.
            String substring = string.substring(c + 1);
            String[] s = substring.split(",");
            for (int j = 0; j < s.length; j++) {
                String s1 = s[j];
                addList(s1);
            }
        }

        // A new adapter is built over recordList on each call, replacing whatever the grid showed
        // before.
        cityAdapter = new MyCityAdapter(activity, recordList, R.layout.city_grid_item);

        gv.setAdapter(cityAdapter);

        // A tap reports city and province tagged with mParam2, as in the saved hot cities grid.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String startCityName = cityAdapter.getItem(position).getCity();
                String startProvince = cityAdapter.getItem(position).getProvince();
                if (l != null) {
                    l.isCityName(mParam2, startCityName, startProvince);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Splits one "city|province" entry, appends it to recordListTwo, and then removes later
     * entries that repeat an earlier city name.
     */
    private void addListTwo(String s1) {
        String[] split1 = s1.split("\\|");
        HotCity city = new HotCity();
        city.setCity(split1[0]);
        city.setProvince(split1[1]);
        recordListTwo.add(city);
        // j runs from the tail down to i + 1, so removing at j never shifts an index the loop
        // still needs, and the first occurrence of a city survives. For [A, B, A]: at i = 0, j = 2
        // matches and is removed, leaving [A, B].
        for (int i = 0; i < recordListTwo.size(); i++) {
            for (int j = recordListTwo.size() - 1; j > i; j--) {
                //  j = recordList.size() - 1来从list的尾部开始遍历
                //然后拿出里面的单个值，并与其他值进行比较找出重复值
                if (recordListTwo.get(i).getCity().equals(recordListTwo.get(j).getCity())) {
                    //移除重复值
                    recordListTwo.remove(j);
                }
            }
        }
    }


    /**
     * Same as addListTwo but for recordList: it appends one "city|province" entry and then removes
     * repeated city names.
     */
    private void addList(String s1) {
        String[] split1 = s1.split("\\|");
        HotCity city = new HotCity();
        city.setCity(split1[0]);
        city.setProvince(split1[1]);
        recordList.add(city);
        // Because every call removes duplicates after appending, recordList holds no two entries
        // with the same city once a call returns.
        for (int i = 0; i < recordList.size(); i++) {
            for (int j = recordList.size() - 1; j > i; j--) {
                //  j = recordList.size() - 1来从list的尾部开始遍历
                //然后拿出里面的单个值，并与其他值进行比较找出重复值
                if (recordList.get(i).getCity().equals(recordList.get(j).getCity())) {
                    //移除重复值
                    recordList.remove(j);
                }
            }
        }
    }

    /**
     * Not-found message view, added to the list's parent and set as the list's empty view. Every
     * search branch whose filter matched nothing calls it right after hiding the side bar and then
     * returns, so the list has no adapter and this text is what shows.
     */
    private void setEmptyView(ListView lv) {
        ViewGroup vg = (ViewGroup) lv.getParent();
        TextView tv = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setBackgroundColor(Color.WHITE);
        tv.setText("没有找到该城市！");
        tv.setTextSize(18f);
        tv.setGravity(Gravity.CENTER);
        vg.addView(tv);
        lv.setEmptyView(tv);
    }


    /**
     * Grid adapter for HotCity entries; each cell's city_item text is the city name, and the
     * province is only read back on a tap.
     */
    class MyCityAdapter extends CommonAdapter<HotCity> {

        public MyCityAdapter(Context context, List<HotCity> datas,
                             int layouId) {
            super(context, datas, layouId);
        }

        @Override
        public void convert(ViewHolder holder, HotCity hotCity) {
            holder.setText(R.id.city_item, hotCity.getCity());
        }
    }


    /**
     * Grid adapter for the fixed hot stations; each cell shows the station name, and the station
     * code is only read back on a tap.
     */
    class MyTrainCityAdapter extends CommonAdapter<TrainCityBean> {

        public MyTrainCityAdapter(Context context, List<TrainCityBean> datas,
                             int layouId) {
            super(context, datas, layouId);
        }

        @Override
        public void convert(ViewHolder holder, TrainCityBean station) {
            holder.setText(R.id.city_item, station.getStation_name());
        }
    }


}
