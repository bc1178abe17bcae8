/*
 * Hosts a single CommTravelFragment in R.id.content, built from the tag and personTag extras (-1
 * when missing) with no contact at first. initCommAccount swaps in a new fragment and can be
 * called again later, optionally with a contact.
 */
package com.dorroro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Contact;
import com.dorroro.bean.Data;
import com.dorroro.fmt.CommTravelFragment;
import com.dorroro.utils.L;

public class CommTravelActivity extends BaseActivity {
	private CommTravelFragment commTravelFragment;
	private int tag = -1;
	private int personTag = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_travel);
		tag = getIntent().getIntExtra("tag", -1);
		personTag = getIntent().getIntExtra("personTag", -1);
		initCommAccount(tag, false, personTag, null);
	}
	public void initCommAccount(int tag,boolean isAddBack,
			int personTag, Contact contact) {
		// With isAddBack the replacement goes on the back stack, so Back shows the previous
		// fragment; commitAllowingStateLoss lets the swap happen even after state is saved.
		if (isAddBack) {
			commTravelFragment = CommTravelFragment.newInstance(tag, personTag, contact);
			this.getSupportFragmentManager()
					.beginTransaction().replace(R.id.content, commTravelFragment).addToBackStack(null)
					.commitAllowingStateLoss();
		} else {
			commTravelFragment = CommTravelFragment.newInstance(tag, personTag, contact);
			this.getSupportFragmentManager()
					.beginTransaction().replace(R.id.content, commTravelFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void parse(Data data) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.e("CommTravelActivity~");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.i(TAG, "AA-requestCode=" + requestCode
				+ ",resultCode=" + resultCode);
	}
}
