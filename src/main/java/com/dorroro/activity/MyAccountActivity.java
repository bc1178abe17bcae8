/*
 * Hosts MyAccountFragment in R.id.content. At start the fragment is built from the "tag" and
 * "personTag" extras, each -1 when absent, and with no contact.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Contact;
import com.dorroro.bean.Data;
import com.dorroro.fmt.MyAccountFragment;

/**
 * 我的账户: hosts MyAccountFragment, whose screens (by tag) swap into R.id.content.
 */
public class MyAccountActivity extends BaseActivity {
	private MyAccountFragment myAccountFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_travel);
		// The first fragment is not put on the back stack, so Back leaves the activity instead of
		// showing an empty container.
		initMyAccount(getIntent().getIntExtra("tag", -1), false,
				getIntent().getIntExtra("personTag", -1), null);
	}

	/**
	 * Replaces whatever fragment is shown, and isAddBack lets Back return to the previous one.
	 * commitAllowingStateLoss lets the swap run even after state is saved, though the swap can be
	 * lost if the activity is restored.
	 */
	public void initMyAccount(int tag, boolean isAddBack, int personTag, Contact contact) {
		myAccountFragment = MyAccountFragment.newInstance(tag, personTag, contact);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, myAccountFragment);
		if (isAddBack)
			ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void parse(Data data) {
	}
}
