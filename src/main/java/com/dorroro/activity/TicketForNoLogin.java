/*
 * Collects names, ID numbers and mobile numbers for up to four passengers when the user is not
 * logged in, and returns them to the calling screen. The four input blocks start hidden; the add
 * button reveals them, each block's delete icon hides it again, and addCount plus the add button's
 * look follow the number shown. Pressing OK gathers every visible block whose three fields are all
 * filled into Contact objects and returns the list as the dateForUnLogin extra, or shows a toast
 * if none qualifies.
 */
package com.dorroro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Contact;
import com.dorroro.bean.Data;
import com.dorroro.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 
 * @类描述 未登录时填写乘客信息的页面
 *
 */
public class TicketForNoLogin extends BaseActivity implements View.OnClickListener {
	private TextView back;
	private TextView ok,addPassenger; // 添加乘客的加号
	// 乘客姓名、身份证和手机号输入框
	private EditText nameOne, idOne, phoneOne;
	private EditText nameTwo, idTwo, phoneTwo;
	private EditText nameThree, idThree, phoneThree;
	private EditText nameFour, idFour, phoneFour;

	// 4个乘机人一次添加的布局
	private LinearLayout addLYOne, addLYTwo, addLYThree,addLYFour;
	private ImageView delOne, delTwo, delThree,delFour; // 姓名左边的删除按钮
	/**
	 * Number of passenger blocks shown, kept in 0 to 4. Add sets it to the blocks then shown and
	 * each delete button lowers it.
	 */
	private int addCount = 0;
	/**
	 * Filled only when OK is pressed; the activity finishes as soon as it holds at least one
	 * passenger.
	 */
	private ArrayList<Contact> passengers = new ArrayList<Contact>(); // 联系人及其信息
	private int listSize = 0;
	private boolean myFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lvtu_for_unlogin);
		back = (TextView) findViewById(R.id.unlogin_back);
		ok = (TextView) findViewById(R.id.unlogin_ok);
		addPassenger = (TextView) findViewById(R.id.unlogin_order_add_passenger);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		addPassenger.setOnClickListener(this);
		initUnLoginView();
	}

	@Override
	public void parse(Data data) {

	}

	private void initUnLoginView() {
		addLYOne = (LinearLayout) findViewById(R.id.write_add_ly_one);
		addLYTwo = (LinearLayout) findViewById(R.id.write_add_ly_two);
		addLYThree = (LinearLayout) findViewById(R.id.write_add_ly_three);
		addLYFour = (LinearLayout) findViewById(R.id.write_add_ly_four);
		// All four blocks start hidden so the shown count matches addCount's starting value of 0.
		addLYOne.setVisibility(View.GONE);
		addLYTwo.setVisibility(View.GONE);
		addLYThree.setVisibility(View.GONE);
		addLYFour.setVisibility(View.GONE);

		//乘客1
		nameOne = (EditText) findViewById(R.id.write_et_input_name_one);
		idOne = (EditText) findViewById(R.id.write_et_input_id_one);
		phoneOne = (EditText) findViewById(R.id.write_et_input_phone_one);
		delOne = (ImageView) findViewById(R.id.del_one);
		delOne.setOnClickListener(this);
		//乘客2
		nameTwo = (EditText) findViewById(R.id.write_et_input_name_two);
		idTwo = (EditText) findViewById(R.id.write_et_input_id_two);
		phoneTwo = (EditText) findViewById(R.id.write_et_input_phone_two);
		delTwo = (ImageView) findViewById(R.id.del_two);
		delTwo.setOnClickListener(this);
		//乘客3
		nameThree = (EditText) findViewById(R.id.write_et_input_name_three);
		idThree = (EditText) findViewById(R.id.write_et_input_id_three);
		phoneThree = (EditText) findViewById(R.id.write_et_input_phone_three);
		delThree = (ImageView) findViewById(R.id.del_three);
		delThree.setOnClickListener(this);
		//乘客4
		nameFour = (EditText) findViewById(R.id.write_et_input_name_four);
		idFour = (EditText) findViewById(R.id.write_et_input_id_four);
		phoneFour = (EditText) findViewById(R.id.write_et_input_phone_four);
		delFour = (ImageView) findViewById(R.id.del_four);
		delFour.setOnClickListener(this);

	}
	
	/**
	 * Called after a delete icon hides its block: lowers the count by one and puts the add button
	 * back in its clickable blue state, since fewer than four blocks are now shown.
	 */
	private void initButton() {
		addCount--;
		addPassenger.setText("添加");
		addPassenger.setClickable(true);
		addPassenger.setBackgroundResource(R.drawable.blue_bg_with_radius);
		addPassenger.setTextColor(Color.parseColor("#0B80DF"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.unlogin_back:
			finish();
			break;
		case R.id.unlogin_ok://点击完成
			//乘客1
			if (addLYOne.getVisibility() == View.VISIBLE && isNotNull(nameOne) && isNotNull(idOne) && isNotNull(phoneOne)) {
				Contact contactOne = new Contact();
				contactOne.setName(nameOne.getText().toString());
				contactOne.setIdcard(idOne.getText().toString());
				contactOne.setMobile(phoneOne.getText().toString());
				passengers.add(contactOne);
			}
			if (addLYTwo.getVisibility() == View.VISIBLE && isNotNull(nameTwo) && isNotNull(idTwo) && isNotNull(phoneTwo)) {
				Contact contactTwo = new Contact();
				contactTwo.setName(nameTwo.getText().toString());
				contactTwo.setIdcard(idTwo.getText().toString());
				contactTwo.setMobile(phoneTwo.getText().toString());
				passengers.add(contactTwo);
			}
			if(addLYThree.getVisibility() == View.VISIBLE && isNotNull(nameThree) && isNotNull(idThree) && isNotNull(phoneThree)){
				Contact contactThree = new Contact();
				contactThree.setName(nameThree.getText().toString());
				contactThree.setIdcard(idThree.getText().toString());
				contactThree.setMobile(phoneThree.getText().toString());
				passengers.add(contactThree);
			}
			if(addLYFour.getVisibility() == View.VISIBLE && isNotNull(nameFour) && isNotNull(idFour) && isNotNull(phoneFour)){
				Contact contactFour =new Contact();
				contactFour.setName(nameFour.getText().toString());
				contactFour.setIdcard(idFour.getText().toString());
				contactFour.setMobile(phoneFour.getText().toString());
				passengers.add(contactFour);
			}
			if (passengers != null && passengers.size() > 0) {
				Intent barNoLogin = new Intent();
				// The ArrayList goes through the Serializable overload of putExtra, so Contact
				// must be serializable for the result to be delivered.
				barNoLogin.putExtra("dateForUnLogin", passengers);
				setResult(RESULT_OK, barNoLogin);
				finish();
			} else {
				ToastUtil.getToast(TicketForNoLogin.this,"请填写联系人", Toast.LENGTH_LONG)
						.show();
			}

			break;
		// 添加乘客
		case R.id.unlogin_order_add_passenger:

			// Case n shows blocks one to n+1, including any of them deleted earlier, and the
			// recount below then sets addCount to the blocks actually visible. Example: with
			// blocks one, two and three shown, deleting two leaves addCount 2; the next add runs
			// case 2, shows two again with its earlier text, and the recount gives 3.
			if (addCount >= 0 && addCount < 4) {
				switch (addCount) { // 点击添加
				case 0:
					addLYOne.setVisibility(View.VISIBLE);
					overridePendingTransition(R.anim.slide_in_from_top,
							R.anim.slide_in_from_bottom);
					break;
				case 1:
					addLYOne.setVisibility(View.VISIBLE);
					addLYTwo.setVisibility(View.VISIBLE);
					break;

				case 2:
					addLYOne.setVisibility(View.VISIBLE);
					addLYTwo.setVisibility(View.VISIBLE);
					addLYThree.setVisibility(View.VISIBLE);
					break;
				case 3:
					addLYOne.setVisibility(View.VISIBLE);
					addLYTwo.setVisibility(View.VISIBLE);
					addLYThree.setVisibility(View.VISIBLE);
					addLYFour.setVisibility(View.VISIBLE);
					break;
				}
				addCount = (addLYOne.getVisibility() == View.VISIBLE ? 1 : 0) + (addLYTwo.getVisibility() == View.VISIBLE ? 1 : 0)
						+ (addLYThree.getVisibility() == View.VISIBLE ? 1 : 0) + (addLYFour.getVisibility() == View.VISIBLE ? 1 : 0);
			}

			// At four blocks the button switches to a red, unclickable limit state; below four it
			// returns to the blue add state.
			if (addCount >= 4) {
				addPassenger.setText("已达上限");
				addPassenger.setClickable(false);
				addPassenger.setBackgroundResource(R.drawable.red_bg_with_radius);
				addPassenger.setTextColor(Color.parseColor("#fe2c40"));

			} else {
				addPassenger.setText("添加");
				addPassenger.setClickable(true);
				addPassenger.setBackgroundResource(R.drawable.blue_bg_with_radius);
				addPassenger.setTextColor(Color.parseColor("#0B80DF"));
			}
			break;
		case R.id.del_one:
			addLYOne.setVisibility(View.GONE);
			initButton();
			break;
		case R.id.del_two:
			addLYTwo.setVisibility(View.GONE);
			initButton();
			break;
		case R.id.del_three:
			addLYThree.setVisibility(View.GONE);
			initButton();
			break;
		case R.id.del_four:
			addLYFour.setVisibility(View.GONE);
			initButton();

		default:
			break;
		}
	}

	// 非登录时写的乘客信息是否不为空
	private boolean isNotNull(EditText et) {
		// TextUtils.isEmpty checks only for zero length, so a field holding just spaces counts as
		// filled.
		if (et != null && !TextUtils.isEmpty(et.getText().toString()))
			return true;
		return false;
	}

}
