/*
 * Shows a titleless dialog with a list of check boxes and two buttons labelled 确定 and 取消 by
 * default. Callers build boxes with the getCheckBox overloads and queue them with setRb before the
 * dialog is first created. onCreate then adds every queued box to the list. Both buttons route to
 * okBtn or cancelBtn, which only dismiss unless a subclass overrides them.
 */
package com.dorroro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dorroro.R;

import java.util.ArrayList;

/**
 * 带按钮的checkbox列表
 */
public class CheckBoxDialog extends Dialog {
	protected Context context;
	protected MyListView lv;
	protected Button cancel;
	protected Button ok;
	/**
	 * Read only once, in onCreate, so boxes queued after the dialog is created never appear.
	 */
	private ArrayList<CheckBox> rblist = new ArrayList<CheckBox>();
	protected String buttonOk = "确定";
	protected String buttonCancel = "取消";

	public CheckBoxDialog(Context context) {
		super(context);
		// A window feature must be requested before setContentView, which onCreate calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	public CheckBoxDialog(Context context, String buttonOk, String buttonCancel) {
		this(context);
		// Labels are stored here and only put on the buttons in onCreate.
		this.buttonCancel = buttonCancel;
		this.buttonOk = buttonOk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_check_box);
		cancel = (Button) findViewById(R.id.dialog_radio_button_cancel);
		ok = (Button) findViewById(R.id.dialog_radio_button_ok);
		ok.setText(buttonOk);
		cancel.setText(buttonCancel);
		lv = (MyListView) findViewById(R.id.check_box_listview);

		// Each box fills the width and wraps its height. Adding a view that already has a parent
		// throws IllegalStateException, so a box must not be queued twice.
		for (CheckBox checkBox : rblist) {
			lv.addView(checkBox, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelBtn();
			}
		});
		ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				okBtn();
			}
		});
	}

	/**
	 * A subclass override that does not call dismiss leaves the dialog open.
	 */
	public void cancelBtn() {
		dismiss();
	}

	public void okBtn() {
		dismiss();
	}

	/**
	 * Appends in argument order, so repeated calls add to the earlier boxes.
	 */
	public void setRb(CheckBox... buttons) {
		for (int i = 0; i < buttons.length; i++) {
			rblist.add(buttons[i]);
		}
	}

	public CheckBox getCheckBox(Context context, String text, int tag) {
		CheckBox checkBox = getCheckBox(context, text);
		checkBox.setTag(tag);
		return checkBox;
	}

	public CheckBox getCheckBox(Context context, String text, int one, int two, int idOne, int idTwo) {
		CheckBox checkBox = getCheckBox(context, text);
		// View.setTag(int, Object) throws unless the key is an application resource id, so idOne
		// and idTwo must be such ids.
		checkBox.setTag(idOne, one);
		checkBox.setTag(idTwo, two);
		return checkBox;
	}

	public CheckBox getCheckBox(Context context, String text) {
		CheckBox checkBox = getCheckBox(context);
		checkBox.setText(text);
		return checkBox;

	}

	/**
	 * Before onCreate, lv is null, so the box is inflated with no parent; it is never attached
	 * here either way.
	 */
	public CheckBox getCheckBox(Context context) {
		CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.jrq_app_dialog_radio_button,
				lv, false);
		return checkBox;
	}

}
