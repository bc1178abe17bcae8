/*
 * Loads the schedules between the start and terminal station sites passed in the launching intent
 * for the chosen depart date, lists them with price and an orderable or not-orderable icon, and
 * opens the ticket order screen for a tapped schedule. onCreate binds an empty data list to the
 * adapter, then runs AsyncTaskSearchScheduleList, whose background step fetches both the schedules
 * and the server's current time. onPostExecute rebuilds data and stores searchResult in the same
 * order, so a row position indexes searchResult directly. The row icons and the click check both
 * compare a schedule's depart time against currentTime plus two hours.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.schedule.ScheduleModel;
import com.lorvavio.models.schedule.StartStationSiteModel;
import com.lorvavio.models.schedule.TerminalStationSiteModel;
import com.lorvavio.utils.DateParser;
import com.lorvavio.webservices.ScheduleService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchScheduleResultActivity extends CommonActivity {
	
	private ListView lvSearchScheduleResult;
	/**
	 * Holds the schedules in the same order as the rows of data, so a click position indexes it
	 * directly; it stays null until the task returns a list.
	 */
	private List<ScheduleModel> searchResult;
	private TextView tvTitle;
	/**
	 * One map per schedule, keyed by the names in from; ticketOrder holds a drawable resource id
	 * as a string, which SimpleAdapter binds to the ImageView as an image resource.
	 */
	private List<Map<String,String>> data;
	private SimpleAdapter sa;
	
	/**
	 * Server's current time, parsed in doInBackground; it is the basis of the sale cutoff rather
	 * than the device clock.
	 */
	private Date currentTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_schedule_result_list);
		
		lvSearchScheduleResult = (ListView)findViewById(R.id.lv_schedule_search_result);
		tvTitle = (TextView)findViewById(R.id.tv_title_schedule_search_result);
		data = new ArrayList<Map<String,String>>();
		// Keys map position by position onto the view ids below; scheduleNo actually carries the
		// depart time into the schedule number/date view.
		String[] from = {"startStationName","terminalStationName","scheduleNo","price","ticketOrder"};
		sa = new SimpleAdapter(this,data, R.layout.listview_schedule_result, from, 
				new int[]{R.id.tv_start_station_name,R.id.tv_terminal_station_name,R.id.tv_schedule_no_and_depart_date,R.id.tv_schedule_total_price,R.id.iv_ticket_order});
		lvSearchScheduleResult.setAdapter(sa);
		
		Intent intent = getIntent();
		StartStationSiteModel selectedStartStationSite = (StartStationSiteModel)intent.getSerializableExtra("selectedStartStationSite");
		TerminalStationSiteModel selectedTerminalStationSite = (TerminalStationSiteModel)intent.getSerializableExtra("selectedTerminalStationSite");
		// The terminal name is cut at its first '[', so a full name like "Name[detail]" shows as
		// "Name" in the title.
		tvTitle.setText(selectedStartStationSite.getSname()+"-"+getSimpleStationName(selectedTerminalStationSite.getEname()));
		String selectedDepartDate = intent.getStringExtra("selectedDepartDate");
		ScheduleService scheduleService = new ScheduleService();
		AsyncTaskSearchScheduleList task = new AsyncTaskSearchScheduleList(this,scheduleService);
		// The last two arguments, "00:00" to "23:59", ask for the whole selected day.
		task.execute(selectedStartStationSite.getTyId(),selectedStartStationSite.getScode(),selectedTerminalStationSite.getEcode(),selectedTerminalStationSite.getEname(),selectedDepartDate,"00:00","23:59");
		lvSearchScheduleResult.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ScheduleModel schedule =searchResult.get(position);
						
				Date departDate = DateParser.parse(schedule.getDepartDate()+" "+schedule.getDepartTime()+":00");
				long departMillis = departDate.getTime();
				// tickets are sold only up to two hours before departure (server time)
				long cutoffMillis = currentTime.getTime()+7200000L;
				// Two hours is 7200000 ms: with server time 08:30 the cutoff is 10:30, so a 10:00
				// departure gets the toast and a 11:00 departure opens the order screen.
				if(departMillis<cutoffMillis){
					Toast.makeText(SearchScheduleResultActivity.this, 
							"该班次不能销售，请选择其他班次", Toast.LENGTH_SHORT).show();
				}else{
					Intent orderIntent = new Intent(SearchScheduleResultActivity.this,AddTicketOrderMainActivity.class);
					orderIntent.putExtra("selectedSchedule", schedule);
					startActivity(orderIntent);
				}
				
			}
			
		});
		
	}
	
	/**
	 * Returns the text before the first '['; a name with no '[' yields a single-element array and
	 * comes back whole.
	 */
	private String getSimpleStationName(String fullName){
		String[] split = fullName.split("\\[");
		if(split[0]!=null){
			return split[0];
		}else{
			return fullName;
		}
	}
	
	
	private class AsyncTaskSearchScheduleList extends AsyncTask<String, Void, List<ScheduleModel>> {

		ProgressDialog dialog;
		private Context context;
		private ScheduleService scheduleService;

		public AsyncTaskSearchScheduleList(Context context, ScheduleService scheduleService) {
			this.context = context;
			this.scheduleService = scheduleService;
		}

		@Override
		protected List<ScheduleModel> doInBackground(String... params) {
			// Both calls must succeed: a missing result, a status other than "true", or an empty
			// server date all return null, which onPostExecute treats as a network failure.
			ModelTemplate<List<ScheduleModel>> result = scheduleService.getSchedule(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
			String serverNowDate = scheduleService.getServerNowDate();
			if (result != null && result.getStatus().equals("true")) {
				if(serverNowDate!=null&&!"".equals(serverNowDate)){
					currentTime = DateParser.parse(serverNowDate);
					return result.getData();
				}else{
					return null;
				}
			} else {
				return null;
			}
		}

		/**
		 * 异步完成后启动该方法
		 */
		@Override
		protected void onPostExecute(List<ScheduleModel> result) {
			// data is cleared before rebuilding so a repeated run does not append duplicate rows.
			dialog.dismiss();
			data.clear();
			if (result != null) {
				// An empty list shows a message and finishes the activity; the loop below then
				// adds nothing.
				if(result.size()==0){
					Toast.makeText(SearchScheduleResultActivity.this, 
							"没有相关班次信息，请重新选择",Toast.LENGTH_SHORT).show();
					finish();
				}
				for(ScheduleModel schedule:result){
					Map<String, String> d = new HashMap<String, String>();
					d.put("startStationName", schedule.getSname());
					d.put("terminalStationName", schedule.getEname());
					d.put("scheduleNo", schedule.getDepartTime());
					d.put("price", "¥"+schedule.getPrice());
					// A schedule is shown as orderable only if canSell is "1" and it departs
					// strictly later than two hours after server time.
					if(!schedule.getCanSell().equals("1")){
						d.put("ticketOrder", String.valueOf(R.drawable.ic_order_ticket_cant));
					}else{
						// Builds "date HH:mm:00", e.g. depart time "08:30" becomes "... 08:30:00",
						// for DateParser.
						Date departDate = DateParser.parse(schedule.getDepartDate()+" "+schedule.getDepartTime()+":00");
						long departMillis = departDate.getTime();
						long cutoffMillis = currentTime.getTime()+7200000L;
						if(departMillis>cutoffMillis){
							d.put("ticketOrder", String.valueOf(R.drawable.ic_order_ticket_can));
						}else{
							d.put("ticketOrder", String.valueOf(R.drawable.ic_order_ticket_cant));
						}
					}
					data.add(d);
				}
				sa.notifyDataSetChanged();
				// Assigned together with the rebuilt rows so click positions line up with the
				// list.
				searchResult = result;
			} else {
				Toast.makeText(SearchScheduleResultActivity.this, "网络故障，请检查后重试", Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		/**
		 * 异步执行之前启动该方法
		 */
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(context, "", "正在加载...");
		}
	}

}
