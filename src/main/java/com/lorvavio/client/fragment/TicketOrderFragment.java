/*
 * Holds the schedule search form: a start site, a terminal site and a departure date, then a
 * search button that opens the results screen with all three. onActivityCreated fills in preset
 * stations from initDefaultStation and today's date; onClick opens the start and terminal pickers
 * for results with request codes 1 and 2, or a dialog of the next ten dates. onActivityResult
 * decodes the picked station from a Gson JSON extra into the mSelected fields, and picking a new
 * start clears the terminal, so search refuses to run until a terminal is chosen again.
 */
package com.lorvavio.client.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvavio.adapters.ScheduleSearchOptionListViewAdapter;
import com.lorvavio.client.R;
import com.lorvavio.client.SearchScheduleResultActivity;
import com.lorvavio.client.SearchTerminalStationSiteActivity;
import com.lorvavio.client.SelectStartStationSiteActivity;
import com.lorvavio.client.widget.DateSelectButton;
import com.lorvavio.client.widget.StationSelectButton;
import com.lorvavio.models.DateModel;
import com.lorvavio.models.schedule.StartStationSiteModel;
import com.lorvavio.models.schedule.TerminalStationSiteModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TicketOrderFragment extends Fragment implements android.view.View.OnClickListener
{
	private StartStationSiteModel mSelectedStartStationSite;
	private TerminalStationSiteModel mSelectedTerminalStationSite;
	/**
	 * Departure date as a yyyy-MM-dd string, sent unchanged with the search.
	 */
	private String mSelectedDepartDate;

	private TextView tvTitle;

	private StationSelectButton ssbStartStationSite;
	private StationSelectButton ssbTerminalStationSite;
	private DateSelectButton dsbDepartDate;
	private Button btnSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_ticket_order, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		tvTitle = (TextView) getView().findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.title_ticket_order));

		btnSearch = (Button) getView().findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		
		// Must run before the station buttons below read the selected models, which it creates.
		initDefaultStation();

		ssbStartStationSite = (StationSelectButton) getView().findViewById(R.id.ssbStartStationSite);
		ssbStartStationSite.setStation(mSelectedStartStationSite.getSname());
		ssbStartStationSite.setOnClickListener(this);

		ssbTerminalStationSite = (StationSelectButton) getView().findViewById(R.id.ssbTerminalStationSite);
		ssbTerminalStationSite.setStation(getSimpleStationName(mSelectedTerminalStationSite.getEname()));
		ssbTerminalStationSite.setOnClickListener(this);

		dsbDepartDate = (DateSelectButton) getView().findViewById(R.id.dsbDepartDate);
		Calendar now = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		mSelectedDepartDate = sdf.format(now.getTime());
		dsbDepartDate.setDepartureDate(mSelectedDepartDate);
		// The weekday label comes from the same Calendar as the date, so the two agree.
		dsbDepartDate.setDepartureWeek(getWeekDay(now));
		dsbDepartDate.setOnClickListener(this);
	}

	/**
	 * Builds the preset start and terminal models so a search works before the user picks
	 * anything; the values are used as given.
	 */
	private void initDefaultStation()
	{
		mSelectedStartStationSite = new StartStationSiteModel();
		mSelectedStartStationSite.setTyId("JXCY-NCALLKYZ");
		mSelectedStartStationSite.setCorpCode("JXCY");
		mSelectedStartStationSite.setCorpName("江西省");
		mSelectedStartStationSite.setScode("");
		mSelectedStartStationSite.setSname("南昌市");
		mSelectedStartStationSite.setCityCode("360100");
		mSelectedStartStationSite.setCityName("南昌市");
		mSelectedStartStationSite.setProvinceCode("360000");
		mSelectedStartStationSite.setProvinceName("江西省");
		mSelectedStartStationSite.setAreaCode("");
		mSelectedStartStationSite.setAreaName("南昌市");
		mSelectedStartStationSite.setAreaAliasName("");
		mSelectedStartStationSite.setParentTyId("");
		mSelectedStartStationSite.setLevel("2");
		mSelectedStartStationSite.setStatus("1");

		mSelectedTerminalStationSite = new TerminalStationSiteModel();
		mSelectedTerminalStationSite.setCityCode("36110000001");
		mSelectedTerminalStationSite.setCityName("");
		mSelectedTerminalStationSite.setJianPin("SR");
		mSelectedTerminalStationSite.setProvinceCode("36000000000");
		mSelectedTerminalStationSite.setProvinceName("江西省");
		mSelectedTerminalStationSite.setQuanPin("");
		mSelectedTerminalStationSite.setEcode("361100003");
		mSelectedTerminalStationSite.setEname("上饶[江西省-上饶市]");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A null intent means the picker returned no data, and the current selection stays.
		// resultCode is not checked, so any returned intent is taken.
		if (data != null)
		{
			Bundle b = data.getExtras();
			Gson gson = new Gson();
			if (requestCode == 1)
			{
				// Request 1 is the start picker; the extra key here must match the one that picker
				// puts.
				mSelectedStartStationSite = gson.fromJson(b.getString("selectedStataion"), StartStationSiteModel.class);
				ssbStartStationSite.setStation(mSelectedStartStationSite.getSname());
				// The terminal is cleared because the terminal picker is opened with the start
				// site's tyId, so a terminal chosen for the old start may not fit the new one.
				mSelectedTerminalStationSite = null;
				ssbTerminalStationSite.setStation("[请选择]");
			}
			else if (requestCode == 2)
			{
				mSelectedTerminalStationSite = gson.fromJson(b.getString("selectTerminal"), TerminalStationSiteModel.class);
				ssbTerminalStationSite.setStation(getSimpleStationName(mSelectedTerminalStationSite.getEname()));
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ssbStartStationSite:
			// 启动选择站点
			Intent selectStartIntent = new Intent();
			selectStartIntent.setClass(getActivity(), SelectStartStationSiteActivity.class);
			startActivityForResult(selectStartIntent, 1);
			break;

		case R.id.ssbTerminalStationSite:
			// 启动终点站点选择
			Intent searchTerminalIntent = new Intent();
			searchTerminalIntent.setClass(getActivity(), SearchTerminalStationSiteActivity.class);
			// Scopes the terminal search to the currently selected start site.
			searchTerminalIntent.putExtra("start_tyid", mSelectedStartStationSite.getTyId());
			startActivityForResult(searchTerminalIntent, 2);

			break;

		case R.id.dsbDepartDate:
			List<DateModel> list = new ArrayList<DateModel>();

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			// Ten entries starting today; adding one day at a time lets Calendar roll over month
			// and year ends.
			for (int day = 0; day < 10; day++)
			{
				DateModel dm = new DateModel();
				dm.setDate(sdf.format(calendar.getTime()));
				dm.setWeek(getWeekDay(calendar));
				list.add(dm);
				calendar.add(Calendar.DATE, 1);
			}

			AlertDialog.Builder dialog = getListDialog(list);
			dialog.show();
			break;

		case R.id.btnSearch:
			
			// Null only after a new start site has been picked and no terminal since.
			if (mSelectedTerminalStationSite == null)
			{
				Toast.makeText(getActivity(), "请选择终点站！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent searchScheduleIntent = new Intent();
				searchScheduleIntent.setClass(getActivity(), SearchScheduleResultActivity.class);
				searchScheduleIntent.putExtra("selectedStartStationSite", mSelectedStartStationSite);
				searchScheduleIntent.putExtra("selectedTerminalStationSite", mSelectedTerminalStationSite);
				searchScheduleIntent.putExtra("selectedDepartDate", mSelectedDepartDate);
				startActivity(searchScheduleIntent);
			}
			break;
		}
	}

	/**
	 * Rows are built in the same order as data, so the tapped index which maps straight back to
	 * its DateModel; the empty select value is passed to the adapter as is.
	 */
	private AlertDialog.Builder getListDialog(final List<DateModel> data)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (DateModel dm : data)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", dm.getDate() + " " + dm.getWeek());
			map.put("select", "");
			list.add(map);
		}

		ScheduleSearchOptionListViewAdapter adapter = new ScheduleSearchOptionListViewAdapter(getActivity(), list, R.layout.listview_form_option);
		dialog.setAdapter(adapter, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				DateModel dm = data.get(which);
				mSelectedDepartDate = dm.getDate();
				dsbDepartDate.setDepartureDate(mSelectedDepartDate);
				dsbDepartDate.setDepartureWeek(dm.getWeek());
			}
		});
		return dialog;
	}

	private String getSimpleStationName(String fullName)
	{
		// Splitting on a literal [ keeps the text before the first bracket: 上饶[江西省-上饶市] gives 上饶,
		// and a name without a bracket comes back whole.
		String[] split = fullName.split("\\[");
		if (split[0] != null)
		{
			return split[0];
		}
		else
		{
			return fullName;
		}
	}

	private String getWeekDay(Calendar calendar)
	{
		String weekDay = "";
		// Maps Calendar's DAY_OF_WEEK to a string resource; the default branch falls back to
		// Monday for any value outside SUNDAY to SATURDAY.
		switch (calendar.get(Calendar.DAY_OF_WEEK))
		{
		case Calendar.SUNDAY:
			weekDay = getString(R.string.sunday);
			break;
		case Calendar.MONDAY:
			weekDay = getString(R.string.monday);
			break;
		case Calendar.TUESDAY:
			weekDay = getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			weekDay = getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			weekDay = getString(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			weekDay = getString(R.string.friday);
			break;
		case Calendar.SATURDAY:
			weekDay = getString(R.string.saturday);
			break;
		default:
			weekDay = getString(R.string.monday);
			break;
		}
		return weekDay;
	}
}
