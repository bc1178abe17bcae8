/*
 * A three-level picker for the start station: all start station sites are loaded once, then
 * provinces, cities within the chosen province, and stations within the chosen city are derived
 * locally by ScheduleService from that cached list. mData is rewritten at each level and every row
 * carries a "flag" naming its level, so the click handler knows which list to index with the row
 * position. Picking a station returns it as JSON via setResult and finishes. provinceList,
 * cityList and stationList must stay in the same order as the rows built from them.
 */
package com.lorvavio.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lorvavio.adapters.ScheduleSearchOptionListViewAdapter;
import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.schedule.CityModel;
import com.lorvavio.models.schedule.ProvinceModel;
import com.lorvavio.models.schedule.StartStationSiteModel;
import com.lorvavio.webservices.ScheduleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStartStationSiteActivity extends CommonActivity {

	private ListView mListViewStartStationSite;
	private ScheduleSearchOptionListViewAdapter mListAdapter;
	/**
	 * Set by the task's constructor and reused for every adapter built later.
	 */
	private Context mContext;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private ScheduleService scheduleService;
	private List<StartStationSiteModel> allStartStationList;
	private List<StartStationSiteModel> stationList;
	private List<ProvinceModel> provinceList;
	private List<CityModel> cityList;
	/**
	 * The chosen province code is kept because the station lookup needs both it and the city code.
	 */
	private String currProvinceCode;
	private String currCityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_start_station_site);
		mListViewStartStationSite = (ListView) findViewById(R.id.lv_start_station_site);
		mListViewStartStationSite.setVisibility(View.GONE);
		scheduleService = new ScheduleService();
		AsyncTaskForLoadCorp searchStartTask = new AsyncTaskForLoadCorp(this);
		searchStartTask.execute();
		// drill down: province -> city -> station
		mListViewStartStationSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flag of the clicked row tells which level is showing and therefore which
				// list the position refers to.
				String flag = mData.get(position).get("flag").toString();
				if (flag.equals("province")) {
					mData.clear();
					// Rows were built from provinceList in order, so the row position is also the
					// province index.
					currProvinceCode = provinceList.get(position)
							.getProvinceCode();
					cityList = scheduleService.getCityList(allStartStationList,
							currProvinceCode);
					for (int i = 0; i < cityList.size(); i++) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("name", cityList.get(i).getCityName());
						item.put("flag", "city");
						item.put("select", "");
						mData.add(item);
					}
				} else if (flag.equals("city")) {
					mData.clear();
					currCityCode = cityList.get(position).getCityCode();
					// Filters the cached sites by both the remembered province code and the city
					// just chosen.
					stationList = scheduleService.getStartStationList(
							allStartStationList, currProvinceCode, currCityCode);
					for (int i = 0; i < stationList.size(); i++) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("name", stationList.get(i).getSname());
						item.put("flag", "station");
						item.put("select", "");
						mData.add(item);
					}
				} else if (flag.equals("station")) {
					StartStationSiteModel station = stationList.get(position);
					Gson gson = new Gson();
					Intent backIntent = new Intent(
							SelectStartStationSiteActivity.this,
							HomeActivity.class);
					// The caller reads the station back from this exact extra key, as JSON.
					backIntent.putExtra("selectedStataion", gson.toJson(station));
					setResult(RESULT_OK, backIntent);
					SelectStartStationSiteActivity.this.finish();
				}
				// A fresh adapter over the rewritten mData is bound so the list redraws at the new
				// level.
				mListAdapter = new ScheduleSearchOptionListViewAdapter(mContext,mData,R.layout.listview_form_option);
				mListViewStartStationSite.setAdapter(mListAdapter);
				mListAdapter.notifyDataSetChanged();
			}

		});
	}

	private class AsyncTaskForLoadCorp extends
			AsyncTask<Void, Void, List<StartStationSiteModel>> {

		/**
		 * Set on the background thread and read in onPostExecute; when false, nothing is listed,
		 * the list stays hidden and no message is shown.
		 */
		private boolean hasData;
		private ProgressDialog progressDialog;

		public AsyncTaskForLoadCorp(Context context) {
			mContext = context;
		}

		@Override
		protected void onPostExecute(List<StartStationSiteModel> result) {
			progressDialog.dismiss();
			if (hasData) {
				mData.clear();
				// The top level is derived from the loaded sites; the result is also cached below
				// for the city and station levels.
				provinceList = scheduleService.getProvinceList(result);
				for(int i=0;i<provinceList.size();i++){
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("name", provinceList.get(i).getProvinceName());
					item.put("flag", "province");
					item.put("select", "");
					mData.add(item);
				}
				mListAdapter = new ScheduleSearchOptionListViewAdapter(mContext,mData,R.layout.listview_form_option);
				mListViewStartStationSite.setAdapter(mListAdapter);
				allStartStationList = result;
				if (mListViewStartStationSite.getVisibility() == View.GONE) {
					mListViewStartStationSite.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(mContext, "", "正在加载...");
		}

		@Override
		protected List<StartStationSiteModel> doInBackground(Void... params) {
			// Only a non-null result with status "true" counts as data; any other outcome leaves
			// hasData false.
			ModelTemplate<List<StartStationSiteModel>> result = scheduleService.getAllStartStation();
			if (result != null&& result.getStatus().equals("true")) {
				hasData = true;
				return result.getData();
			} else {
				hasData = false;
				return null;
			}
		}

	}
}
