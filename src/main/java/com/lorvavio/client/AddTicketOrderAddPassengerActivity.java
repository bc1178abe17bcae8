/*
 * Collects one passenger's name, phone, ID card number and insurance choice, showing the per-copy
 * insurance price read from the "insurance" extra. On a valid submit it returns the values under
 * "name", "phone", "card_id" and "insurance" with RESULT_OK and finishes; invalid input only shows
 * a toast and keeps the form open.
 */
package com.lorvavio.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvavio.models.schedule.InsuranceModel;

import java.util.regex.Pattern;

public class AddTicketOrderAddPassengerActivity extends Activity {

	private EditText etInputPassengerName;
	private EditText etInputPassengerPhone;
	private EditText etInputPassengerCardId;
	private Button btnAddPassenger;
	private CheckBox cbInsurance;
	private InsuranceModel insurance;
	/**
	 * Defaults to buying insurance; the checkbox starts from this value and its listener keeps the
	 * two in step.
	 */
	private boolean buyInsurance = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ticket_order_add_passenger);

		// Requires an "insurance" extra; the price shown on the checkbox comes from it.
		insurance = (InsuranceModel) this.getIntent().getExtras().getSerializable("insurance");

		etInputPassengerName = (EditText) findViewById(R.id.et_input_passenger_name);
		etInputPassengerPhone = (EditText) findViewById(R.id.et_input_passenger_phone);
		etInputPassengerCardId = (EditText) findViewById(R.id.et_input_passenger_card_id);

		cbInsurance = (CheckBox) findViewById(R.id.cb_insurance);
		cbInsurance.setText("(+" + insurance.getPrice() + "元/每份)");
		cbInsurance.setChecked(buyInsurance);
		cbInsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buyInsurance = isChecked;
			}
		});

		btnAddPassenger = (Button) findViewById(R.id.btn_add_passenger);
		btnAddPassenger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = etInputPassengerName.getText().toString();
				String phone = etInputPassengerPhone.getText().toString();
				String cardId = etInputPassengerCardId.getText().toString();
				// Values are validated and returned as typed, untrimmed, so surrounding spaces are
				// passed back to the caller.
				boolean valid = validatePassenger(name, phone, cardId);
				if (valid) {
					Intent intent = new Intent();

					if (name.length() == 0) {
						name = "-";
					}
					intent.putExtra("name", name);
					intent.putExtra("phone", phone);

					if (cardId.length() == 0) {
						cardId = "-";
					}
					intent.putExtra("card_id", cardId);
					intent.putExtra("insurance", buyInsurance);
					setResult(RESULT_OK, intent);

					finish();
				}
			}
		});
	}

	/**
	 * Checks in order name, phone presence, phone format, then ID card; only the first failure is
	 * toasted and false returned.
	 */
	private boolean validatePassenger(String userName, String userPhone, String cardId) {
		boolean valid = false;
		if (userName.trim().length() == 0) {
			Toast.makeText(this, "姓名必须输入", Toast.LENGTH_SHORT).show();
		} else if (userPhone.trim().length() == 0) {
			Toast.makeText(this, "手机号必须输入", Toast.LENGTH_SHORT).show();
		} else {
			// 11-digit mobile number starting with 1
			Pattern pattern = Pattern.compile("^1\\d{10}$");
			// Matched against the untrimmed text: "13812345678" passes, while "23812345678", a
			// 10-digit number, or the valid number with a trailing space all fail.
			if (!pattern.matcher(userPhone).matches()) {
				Toast.makeText(this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
			} else if (cardId.trim().length() == 0) {
				Toast.makeText(this, "身份证号码必须输入", Toast.LENGTH_SHORT).show();
			} else {
				valid = true;
			}
		}
		return valid;
	}
}
