/*
 * Shows a fixed menu: it inflates the layout, sets the title and sends taps on four BarButtons to
 * one onClick, which maps the tapped view's id to an activity class and starts it.
 */
package com.lorvavio.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavio.client.PhoneAboutClientActivity;
import com.lorvavio.client.PhoneContactUsActivity;
import com.lorvavio.client.PhoneFeedbackActivity;
import com.lorvavio.client.PhoneUserGuideActivity;
import com.lorvavio.client.R;
import com.lorvavio.client.widget.BarButton;

public class MoreFragment extends Fragment implements android.view.View.OnClickListener
{
	private TextView tvTitle;

	private BarButton bbUseGuide;
	private BarButton bbAboutWebSite;
	private BarButton bbContactUs;
	private BarButton bbFeedback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_more, container, false);
	}
	
	/**
	 * Views are looked up here rather than in onCreateView because getView() returns the inflated
	 * layout only after onCreateView has returned.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Each id looked up below must exist in fragment_more; a missing one makes findViewById
		// return null and the following call throw.
		tvTitle = (TextView) getView().findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.title_more));

		bbUseGuide = (BarButton) getView().findViewById(R.id.bb_use_guide);
		bbUseGuide.setOnClickListener(this);

		bbAboutWebSite = (BarButton) getView().findViewById(R.id.bb_about_web_site);
		bbAboutWebSite.setOnClickListener(this);

		bbContactUs = (BarButton) getView().findViewById(R.id.bb_contact_us);
		bbContactUs.setOnClickListener(this);

		bbFeedback = (BarButton) getView().findViewById(R.id.bb_feedback);
		bbFeedback.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// Stays null for any id outside the four cases, and then nothing is started.
		Class<?> targetActivity = null;

		switch (v.getId())
		{
		case R.id.bb_use_guide:
			targetActivity = PhoneUserGuideActivity.class;
			break;

		case R.id.bb_about_web_site:
			targetActivity = PhoneAboutClientActivity.class;
			break;

		case R.id.bb_contact_us:
			targetActivity = PhoneContactUsActivity.class;
			break;

		case R.id.bb_feedback:
			targetActivity = PhoneFeedbackActivity.class;
			break;
		}

		if (targetActivity != null)
		{
			Intent intent = new Intent(getActivity(), targetActivity);
			startActivity(intent);
		}
	}

}
