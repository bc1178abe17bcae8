/*
 * Lets the user pick a terminal station for a start station id: all terminal stations for that id
 * are loaded once in the background, then filtered locally by a typed key when the search button
 * is pressed. The list stays hidden until the load succeeds, and a failed load finishes the
 * activity. Tapping a row returns that station, serialized to JSON with Gson, to the calling
 * activity through setResult.
 */
package com.lorvavio.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvavio.adapters.ScheduleSearchOptionListViewAdapter;
import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.schedule.TerminalStationSiteModel;
import com.lorvavio.webservices.ScheduleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchTerminalStationSiteActivity extends CommonActivity {

	ListView lvTerminalStationList;
	Button btnSearchTerminal;
	EditText etSearchTerminalOption;
	ScheduleSearchOptionListViewAdapter adapter;

	/**
	 * Rows hold the displayed "name", an empty "select" and "data", the station as JSON that the
	 * click handler hands back.
	 */
	List<Map<String, Object>> data;
	private ScheduleService scheduleService;
	/**
	 * Full cached list from the server; searches filter it without another network call.
	 */
	private List<TerminalStationSiteModel> allTerminalStationList;
	private List<TerminalStationSiteModel> currStationList;
	/**
	 * Overwritten in onCreate by the "start_tyid" extra, which the background task passes to the
	 * service.
	 */
	private String mStartTyId = "JXCY-FZALLKYZ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_terminal_station_site);

		lvTerminalStationList = (ListView) findViewById(R.id.lv_terminal_station_list);
		btnSearchTerminal = (Button) findViewById(R.id.btn_search_terminal);
		etSearchTerminalOption = (EditText) findViewById(R.id.et_search_terminal_option);

		mStartTyId = getIntent().getStringExtra("start_tyid");

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);

		Timer timer = new Timer();
		// Runs 500 ms after creation on a timer thread to toggle the soft keyboard once the layout
		// is up; the timer's thread then ends.
		timer.schedule(new TimerTask() {
			public void run() {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 500);

		scheduleService = new ScheduleService();
		AsyncTaskSearchTerminal searchTerminalTask = new AsyncTaskSearchTerminal(
				this);
		// onPostExecute runs later on the main thread, after onCreate has created data and the
		// adapter, so the task can safely be started before them.
		searchTerminalTask.execute();

		data = new ArrayList<Map<String, Object>>();
		adapter = new ScheduleSearchOptionListViewAdapter(this, data,
				R.layout.listview_form_option);
		lvTerminalStationList.setAdapter(adapter);
		// Shown only once the terminal list has loaded.
		lvTerminalStationList.setVisibility(View.GONE);

		btnSearchTerminal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String key = etSearchTerminalOption.getText().toString();
				// A blank or whitespace-only key is ignored and the list keeps its previous
				// results.
				if (key != null && !"".equals(key.trim())) {
					// Filtering is done by the service over allTerminalStationList, which is only
					// set after the load finishes.
					currStationList = scheduleService
							.getTerminalStationByKey(allTerminalStationList,
									key);
					data.clear();
					for (TerminalStationSiteModel site : currStationList) {
						Map<String, Object> item = new HashMap<String, Object>();
						Gson gson = new Gson();
						item.put("name", site.getEname());
						item.put("select", "");
						item.put("data", gson.toJson(site));
						data.add(item);
					}
					adapter.notifyDataSetChanged();
					// Toggles the soft keyboard again to hide it once results are shown.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

		});
		lvTerminalStationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> item = (Map<String, Object>) adapter.getItem(position);
				Intent intent = new Intent(SearchTerminalStationSiteActivity.this,HomeActivity.class);
				// The caller must decode this JSON back into a TerminalStationSiteModel.
				intent.putExtra("selectTerminal", item.get("data").toString());
				// The intent is only delivered to the caller's onActivityResult; HomeActivity is
				// not started by it.
				SearchTerminalStationSiteActivity.this.setResult(RESULT_OK,intent);
				SearchTerminalStationSiteActivity.this.finish();
				
			}
			
		});
	}

	class AsyncTaskSearchTerminal extends
			AsyncTask<String, Void, List<TerminalStationSiteModel>> {

		ProgressDialog mProgressDialog;
		Context mContext;

		public AsyncTaskSearchTerminal(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPostExecute(List<TerminalStationSiteModel> result) {
			mProgressDialog.dismiss();
			if (result != null) {
				// Cached for the search button; nothing is listed until the user searches.
				allTerminalStationList = result;
				if (lvTerminalStationList.getVisibility() == View.GONE) {
					lvTerminalStationList.setVisibility(View.VISIBLE);
				}
			} else {
				// A null result covers both a failed request and a status other than "true".
				Toast.makeText(SearchTerminalStationSiteActivity.this,
						"当前始发站没有对应的终点站！", Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(mContext, "", "正在加载...");
		}

		@Override
		protected List<TerminalStationSiteModel> doInBackground(
				String... params) {
			ModelTemplate<List<TerminalStationSiteModel>> result = scheduleService
					.getAllTerminalStation(mStartTyId);
			// Status is compared as the string "true"; any other value yields null.
			if (result != null && result.getStatus().equals("true")) {
				return result.getData();
			} else {
				return null;
			}
		}

	}

}
