/*
 * Lets the user pick a departure or destination city for bus or train tickets. It reads its mode
 * from the arguments, then fetches or loads the city data and shows it in a child HotCityFragment
 * placed in id_new_content; that child is swapped whenever the tab, the search text or a network
 * reply changes. Replies come back through parse, which keeps the raw JSON in startCityData,
 * endCityData or trainStationData, and both the location label and the search box match against
 * that kept text. A chosen city reaches the listener set with setL, either straight from the
 * location tap or passed on from the child through isCityName and isCityNameForTrain.
 */
package com.dorroro.fmt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorroro.Interface.GetCityNameListener;
import com.dorroro.R;
import com.dorroro.base.BaseFragment;
import com.dorroro.base.LocationApplication;
import com.dorroro.bean.CityItem;
import com.dorroro.bean.Data;
import com.dorroro.bean.EndCityItem;
import com.dorroro.bean.NewCityBean;
import com.dorroro.bean.TrainCityBean;
import com.dorroro.location.LocationService;
import com.dorroro.utils.JsonHelper;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;
import com.dorroro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the GetCityNameListener of every child list it creates, so picks made in the child come
 * back here before going to l; clicks on the tabs, labels and buttons reach onClick.
 */
public class NewChooseCityFragment extends BaseFragment implements
		GetCityNameListener{
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String ARG_PARAM3 = "param3";
	private static final String ARG_PARAM4 = "param4";
	private static final String ARG_PARAM5 = "param5";
	private String mParam1;// 是命令 start 起点 end 终点
	private String mParam2;//去往哪个城市 包括汽车和火车
	private String mParam3;//哪个省份
	private Boolean mParam4;//火车或者大巴
	/**
	 * When true, initView hides the back label and removes the hot-city tab and its layout.
	 */
	private Boolean mParam5;
	/**
	 * Tab titles handed to HotCityFragment; index 2, the city list, is the default, and showCity
	 * picks the title by i.
	 */
	private String[] mItems = { "最近使用", "热门城市", "城市列表" };
	private int i;// 内容的切换
	private LinearLayout hotLy;// 热门城市的父布局
	private EditText search;
	private TextView city;// 城市定位
	private GetCityNameListener l;
	private LocationService locationService;// 定位的服务
	private View v1, v2, v3;// 用来呈现一个下划线
	private TextView tv1, tv2, tv3;// 最近使用 热门城市 城市列表
	private TextView cancel, back;// 取消搜索 主动取消界面
	/**
	 * Kept as the raw JSON text received, so later location taps and searches can parse them
	 * again; trainStationData is also stored in preferences under trainCitys.
	 */
	private String startCityData, endCityData, trainStationData;// 汽车起始站和终点站数据
	private String s;// 搜索框内容
	private boolean isLetter = false;// 判断搜索内容是否为英文字母
	private Pattern p;
	private Matcher m;
	private static final int reqCode = 15;
	/**
	 * Must be called before onCreateView, because initView reads l only once to decide whether the
	 * located-city label is clickable.
	 */
	public void setL(GetCityNameListener l) {
		this.l = l;
	}

	/**
	 * param1 is the start or end sign, and param2 and param3 are the city and province sent with
	 * the stop-city request. param4 selects train data, and param5 hides back and the hot tab.
	 */
	public static NewChooseCityFragment newInstance(String param1, String param2,
			String param3, boolean param4, boolean param5) {
		NewChooseCityFragment fragment = new NewChooseCityFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		args.putString(ARG_PARAM3, param3);
		args.putBoolean(ARG_PARAM4, param4);
		args.putBoolean(ARG_PARAM5, param5);
		fragment.setArguments(args);
		return fragment;
	}

	/***
	 * 开始获取地理位置
	 * */
	@Override
	public void onStart() {
		super.onStart();
		// The service is held by the application object and shared. The listener is registered
		// here and removed in onStop, so location fixes update the label only while the fragment
		// is started.
		locationService = ((LocationApplication) activity.getApplication()).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService
				.getDefaultLocationClientOption());
		locationService.start();
	}

	@Override
	public void onStop() {
		locationService.unregisterListener(mListener);
		locationService.stop();
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
			mParam3 = getArguments().getString(ARG_PARAM3);
			mParam4 = getArguments().getBoolean(ARG_PARAM4);
			mParam5 = getArguments().getBoolean(ARG_PARAM5);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.lvtu_fragment_new_choose_city,
				container, false);
		initView(view);
		return view;
	}

	/**
	 * Only the signs start and end send a request. Any other sign, or end with both city and
	 * province empty, sends nothing. The reply arrives in parse, which tells the two apart by
	 * their URL.
	 */
	public void reqNetForData(String sign, String cityName, String provinceName) {
		// 判断是汽车的，并且是起始站，就访问全部的起始站
		showProgressDialog();
		if (!TextUtils.isEmpty(sign) && sign.equals("start")) {
			Map<String, Object> map = MapBuilder.create().buider();
			getHttpJsonData("http://api.travel.example/products/get_allstartcity", map);
		} else if (!TextUtils.isEmpty(sign) && sign.equals("end")) {// 如果是，请求市的终点站
			if (!TextUtils.isEmpty(cityName) || !TextUtils.isEmpty(provinceName)) {
				Map<String, Object> map = MapBuilder.create()
						.put("startProvince", provinceName)
						.put("startcityname", cityName).buider();
				getHttpJsonData("http://api.travel.example/products/getstopcity", map);
			}
		}
	}

	// 获取火车票的所有站
	public void reqNetForTrain() {
		// Fetches every train station; parse stores the reply in trainStationData and in
		// preferences, then shows the full list.
		Map<String, Object> map = MapBuilder.create()
				.put("method", "train_station").buider();
		getHttpJsonData("http://newapi.travel.example:8080/tianya.apidata/app?", map);
	}

	private void initView(View view) {
		// 初始化
		hotLy = (LinearLayout) view.findViewById(R.id.ly_two);
		city = (TextView) view.findViewById(R.id.present_city);
		search = (EditText) view.findViewById(R.id.search);

		v1 = view.findViewById(R.id.v1);
		v2 = view.findViewById(R.id.v2);
		v3 = view.findViewById(R.id.v3);

		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv2 = (TextView) view.findViewById(R.id.tv2);
		tv3 = (TextView) view.findViewById(R.id.tv3);

		back = (TextView) view.findViewById(R.id.chose_back);
		if (mParam5) {
			back.setVisibility(View.INVISIBLE);
		} else {
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(this);
		}

		cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		// 默认显示 城市列表
		resetView();
		i = 2;
		v3.setVisibility(View.VISIBLE);
		tv3.setTextColor(getResources().getColor(R.color.blue));
		if (mParam5) {
			hotLy.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
		} else {
			hotLy.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv2.setOnClickListener(this);
		}

		// Train mode reuses the station list cached in preferences when it is present, so the
		// network is only asked when that cache is empty. Bus mode always requests its start or
		// stop cities.
		if (mParam4) {// 火车或者大巴
			trainStationData = (String) SPUtils.get(getActivity(), "trainCitys", "");
			if (null != trainStationData && TextUtils.isEmpty(trainStationData) == false) {
				HotCityFragment hotCityFragment = HotCityFragment.newInstance(
						mItems[2], mParam1, trainStationData, "", mParam4, isLetter);
				hotCityFragment.setL(this);
				getChildFragmentManager().beginTransaction()
						.replace(R.id.id_new_content, hotCityFragment)
						.commitAllowingStateLoss();
			} else {
				reqNetForTrain();// 请求网络
			}
		} else {// 大巴
			reqNetForData(mParam1, mParam2, mParam3);
		}

		tv1.setOnClickListener(this);
		tv3.setOnClickListener(this);
		city.setOnClickListener(this);
		// setOnClickListener above already made the label clickable, so this call must come after
		// it for an unset listener to leave the label inert.
		if (null != l) {
			city.setClickable(true);
		} else {
			city.setClickable(false);
		}
		// Registered last, after resetView has cleared the box, so the initial clearing does not
		// run the search.
		search.addTextChangedListener(forSearch);// 搜索框事件变动
	}

	/***
	 * 地理定位的监听事件
	 * */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes with a server error are ignored. The province is stored as the tag because the
			// tap handler needs both a city label and a non-empty tag before it tries to match.
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {
				city.setText(location.getCity());
				city.setTag(location.getProvince());
			}
		}

	};

	/***
	 * 点击事件处理
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv2:
			i = 1;
			resetView();
			v2.setVisibility(View.VISIBLE);
			tv2.setTextColor(getResources().getColor(R.color.blue));
			if (mParam4) {// 判断是火车票
				HotCityFragment hotCityFragment = HotCityFragment.newInstance(
						mItems[1], mParam1, trainStationData, "", mParam4, isLetter);
				hotCityFragment.setL(this);
				getChildFragmentManager().beginTransaction()
						.replace(R.id.id_new_content, hotCityFragment)
						.commitAllowingStateLoss();
			}

			break;
		case R.id.present_city:// 定位城市
			// Nothing happens until a location fix has filled both the label and the province tag.
			if (!TextUtils.isEmpty(city.getText()) && city.getTag() != null
					&& !TextUtils.isEmpty(city.getTag().toString())) {
				if (mParam4) {// 判断火车票
					try {
						ObjectMapper mapper = new ObjectMapper();
						mapper.configure(
								DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,
								true);
						JavaType javaType = mapper.getTypeFactory()
								.constructParametricType(List.class,
										TrainCityBean.class);
						List<TrainCityBean> stationList = (List<TrainCityBean>) JsonHelper
								.toObject(trainStationData, javaType);
						if (null != stationList && stationList.size() > 0) {
							List<TrainCityBean> trainList = new ArrayList<TrainCityBean>();
							// Keeps each station whose name is contained in the located text, then
							// uses the first one. For a label "Nanjing City", a station named
							// "Nanjing" matches, because the test is label.contains(name), not
							// equality.
							for (int i = 0; i < stationList.size(); i++) {
								if (city.getText().toString()
										.contains(stationList.get(i).getStation_name())) {
									trainList.add(stationList.get(i));
								}
							}
							if (null != trainList && trainList.size() > 0) {
								// Label and tag are overwritten with the station name and code,
								// passed to l, and then the host activity is closed.
								city.setText(trainList.get(0).getStation_name());
								city.setTag(trainList.get(0).getStation_code());
								l.isCityNameForTrain(mParam1, city.getText()
										.toString(), city.getTag().toString()
										.trim());
								activity.finish();
							} else {
								ToastUtil.getToast(getActivity(), "没有该城市！", Toast.LENGTH_SHORT)
										.show();
								return;
							}

						} else {
							// An empty station list shows the still-locating toast and leaves the
							// label as it was.
							ToastUtil.getToast(getActivity(), "拼命定位中,请稍后再试！",
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						// Parse errors are only printed, and the label keeps the located text.
						e.printStackTrace();
					}
				} else {// 汽车票
					// startCityData is the departure-city reply grouped by province; it is flattened
					// into one list before matching.
					if (mParam1.equals("start")) {
						try {
							List<CityItem> ncb = new ArrayList<CityItem>();
							ObjectMapper mapper = new ObjectMapper();
							mapper.configure(
									DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,
									true);
							JavaType javaType = mapper.getTypeFactory()
									.constructParametricType(List.class,
											NewCityBean.class);
							List<NewCityBean> newcityList = (List<NewCityBean>) JsonHelper
									.toObject(startCityData, javaType);
							if (null != newcityList && newcityList.size() > 0) {
								for (int i = 0; i < newcityList.size(); i++) {
									ncb.addAll(newcityList.get(i).getLstcitys());
								}
								List<CityItem> ncbNew = new ArrayList<CityItem>();
								for (int j = 0; j < ncb.size(); j++) {
									if (city.getText().toString()
											.contains(ncb.get(j).getCityname())) {
										ncbNew.add(ncb.get(j));
									}
								}
								if (null != ncbNew && ncbNew.size() > 0) {
									// The tag now holds the matched item's province, replacing the
									// province from the location fix.
									city.setText(ncbNew.get(0).getCityname());
									city.setTag(ncbNew.get(0).getProvince());
									l.isCityName(mParam1, city.getText()
											.toString(), city.getTag()
											.toString().trim());
									activity.finish();
								} else {
									ToastUtil.getToast(getActivity(), "没有该城市！",
											Toast.LENGTH_SHORT).show();
									return;
								}
							} else {
								ToastUtil.getToast(getActivity(),
										"拼命定位中,请稍后再试！", Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							// endCityData is a JSON object whose "resultList" holds the stop cities;
							// a null string or a missing key throws and is only logged.
							JSONObject obj = new JSONObject(endCityData);
							JSONArray array = obj.getJSONArray("resultList");
							if (null != array && array.length() > 0) {
								ObjectMapper mapper = new ObjectMapper();
								mapper.configure(
										DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,
										true);
								JavaType javaType = mapper.getTypeFactory()
										.constructParametricType(List.class,
												EndCityItem.class);
								List<EndCityItem> endList = (List<EndCityItem>) JsonHelper
										.toObject(array.toString(), javaType);
								List<EndCityItem> eci = new ArrayList<EndCityItem>();
								// Same containment test as for departures: the first stop city
								// whose name appears in the located label is chosen.
								for (int i = 0; i < endList.size(); i++) {
									if (city.getText().toString()
											.contains(endList.get(i).getCityname())) {
										eci.add(endList.get(i));
									}
								}
								if (null != eci && eci.size() > 0) {
									city.setText(eci.get(0).getCityname());
									city.setTag(eci.get(0).getProvince());
									l.isCityName(
											mParam1,
											city.getText().toString(),
											city.getTag().toString().trim());
									activity.finish();
								} else {
									ToastUtil.getToast(getActivity(),
											"没有该城市！", Toast.LENGTH_SHORT).show();
									return;
								}

							} else {
								ToastUtil.getToast(getActivity(), "拼命定位中,请稍后再试！",
										Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		case R.id.chose_back:// 点击返回
			activity.finish();
			break;
		case R.id.cancel:// 取消搜索
			// Clearing the text fires the watcher, which returns at once for empty text. Train
			// mode then fetches all stations again, and their reply replaces the child list.
			search.setText("");
			if (mParam4) {// 判断是火车票
				reqNetForTrain();// 重新发送请求数据
			}
			break;
		case R.id.tv3:
			i = 2;
			resetView();
			v3.setVisibility(View.VISIBLE);
			tv3.setTextColor(getResources().getColor(R.color.blue));
			if (mParam4) {// 判断是火车票
				HotCityFragment hotCityFragment = HotCityFragment.newInstance(
						mItems[2], mParam1, trainStationData, "", mParam4, isLetter);
				hotCityFragment.setL(this);
				getChildFragmentManager().beginTransaction()
						.replace(R.id.id_new_content, hotCityFragment)
						.commitAllowingStateLoss();
			}
			break;
		}
		// In bus mode the tab cases swap no child themselves. This request's reply reaches parse,
		// and showCity then uses the tab title chosen by i.
		if (!mParam4) {
			reqNetForData(mParam1, mParam2, mParam3);
		}

		// BaseFragment's handler runs after the local handling of every click.
		super.onClick(v);
	}


/***
 * 搜索框事件变化
 * */
	TextWatcher forSearch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable ed) {
			// Kept in the field s because parse later hands it to the child built from the
			// start-city search reply.
			NewChooseCityFragment.this.s = search.getText().toString();
			forLetter(NewChooseCityFragment.this.s);
		}
	};

	/***
	 * 判断是汉字还是英文字母
	 * */
	private void forLetter(String s) {
		// Empty text does nothing, so clearing the box never swaps the list or sends a request.
		if (s.length() > 0) {
			// When neither pattern matches, isLetter keeps its earlier value.
			p = Pattern.compile("[a-zA-Z]");
			m = p.matcher(s);
			if (m.matches()) {
				isLetter = true;
			}

			p = Pattern.compile("[\u4e00-\u9fa5]");
			m = p.matcher(s);
			if (m.matches()) {
				isLetter = false;
			}
			v3.setVisibility(View.VISIBLE);
			tv3.setTextColor(getResources().getColor(R.color.blue));
			// Train and end searches filter data already held here, inside the child. Start
			// searches go to the server with the typed city name, and parse shows the reply.
			if (mParam4) {// 判断是火车票
				HotCityFragment hotCityFragment = HotCityFragment.newInstance(
						mItems[2], mParam1, trainStationData, s, mParam4, isLetter);
				hotCityFragment.setL(this);
				getChildFragmentManager().beginTransaction()
						.replace(R.id.id_new_content, hotCityFragment)
						.commitAllowingStateLoss();
			} else if (!TextUtils.isEmpty(mParam1) && mParam1.equals("end")) {
				HotCityFragment hotCityFragment = HotCityFragment.newInstance(
						mItems[2], mParam1, endCityData, s, mParam4, isLetter);
				hotCityFragment.setL(this);
				getChildFragmentManager().beginTransaction()
						.replace(R.id.id_new_content, hotCityFragment)
						.commitAllowingStateLoss();
			} else {
				Map<String, Object> map = MapBuilder.create()
						.put("cityname", s).buider();
				getHttpJsonData("http://api.travel.example/products/getstartcity", map);
			}
		}
	}

	@Override
	public void parse(Data data) {
		if (null != data) {
			String key = data.getKey();
			if (data.getResult() == 0) {
				if (key.contains("/products/get_allstartcity")) {// 汽车家票起始站
					startCityData = data.getData();
					showCity(startCityData);
				} else if (key.contains("/products/getstopcity")) {// 汽车票终点站
					endCityData = data.getData();
					showCity(endCityData);
				} else if (key.contains("/products/getstartcity")) {// 搜索城市
					HotCityFragment hotCityFragment = HotCityFragment
							.newInstance(mItems[2], mParam1, data.getData(), s,
									mParam4, isLetter);
					hotCityFragment.setL(this);
					getChildFragmentManager().beginTransaction()
							.replace(R.id.id_new_content, hotCityFragment)
							.commitAllowingStateLoss();
				} else if (key
						.contains("http://newapi.travel.example:8080/tianya.apidata/app?")) {// 火车票起始站
					trainStationData = data.getData();
					// Caching here lets initView skip the station request on a later visit.
					SPUtils.put(getActivity(), "trainCitys", trainStationData);
					if (null != trainStationData
							&& TextUtils.isEmpty(trainStationData) == false) {
						// Enables the hot-city tab once station data exists, including when
						// initView left it without a listener because mParam5 was true.
						tv2.setOnClickListener(this);
					}
					HotCityFragment hotCityFragment = HotCityFragment
							.newInstance(mItems[2], mParam1, trainStationData, "",
									mParam4, isLetter);
					hotCityFragment.setL(this);
					getChildFragmentManager().beginTransaction()
							.replace(R.id.id_new_content, hotCityFragment)
							.commitAllowingStateLoss();
				}
			}
		}
	}

	/***
	 * 城市的显示
	 * */
	public void showCity(String data) {
		HotCityFragment hotCityFragment = HotCityFragment.newInstance(
				mItems[i], mParam1, data, "", mParam4, isLetter);
		hotCityFragment.setL(this);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.id_new_content, hotCityFragment)
				.commitAllowingStateLoss();
	}

	/***
	 * 重置主界面
	 * */
	private void resetView() {
		// Clearing the text also fires forSearch, which ignores empty text. All three underlines
		// are hidden and the labels greyed before the caller highlights one tab.
		search.setText("");
		search.clearFocus();
		v1.setVisibility(View.GONE);
		v2.setVisibility(View.GONE);
		v3.setVisibility(View.GONE);
		tv1.setTextColor(getResources().getColor(R.color.text_gray));
		tv2.setTextColor(getResources().getColor(R.color.text_gray));
		tv3.setTextColor(getResources().getColor(R.color.text_gray));
	}

	/***
	 * 城市接口
	 * */
	@Override
	public void isCityName(String sign, String name, String startProvince) {
		// Picks from the child list are passed on to the host's listener; with no listener set
		// they are dropped.
		if (null != l) {
			l.isCityName(sign, name, startProvince);
		}
	}
	@Override
	public void isCityNameForTrain(String sign, String name, String code) {
		if (null != l) {
			l.isCityNameForTrain(sign, name, code);
		}
	}

}
