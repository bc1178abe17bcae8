/*
 * Shows a titleless dialog whose radio buttons sit in one RadioGroup, so checking one unchecks the
 * others. It also has two buttons labelled 确定 and 取消 by default. Buttons made by the
 * getRadioButton overloads must be queued with setRb before the dialog is first created, because
 * onCreate adds the queued list once. okBtn and cancelBtn are the click hooks and just dismiss.
 */
package com.dorroro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorroro.R;

import java.util.ArrayList;

public class RadioButtonDialog extends Dialog{
	protected  Context context;
	protected  RadioGroup radioGroup;
	protected  Button cancel;
	protected  Button ok;
	/**
	 * Consumed only in onCreate; later additions are not shown.
	 */
	private ArrayList<RadioButton> rblist  = new ArrayList<RadioButton>();
	protected String buttonOk = "确定";
	protected String buttonCancel = "取消";
	
	public RadioButtonDialog(Context context) {
		super(context);
		// Kept in the constructor because the feature request has to precede setContentView in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	public RadioButtonDialog(Context context,String buttonOk,String buttonCancel) {
		this(context);
		// Applied to the buttons only when onCreate runs.
		this.buttonCancel=buttonCancel;
		this.buttonOk=buttonOk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_radio_button);
		cancel=(Button)findViewById(R.id.dialog_radio_button_cancel);
		ok=(Button)findViewById(R.id.dialog_radio_button_ok);
		radioGroup=(RadioGroup)findViewById(R.id.dialog_radio_group);
		ok.setText(buttonOk);
		cancel.setText(buttonCancel);
		// A button already attached to a parent makes addView throw IllegalStateException, so each
		// instance may be queued once.
		for(RadioButton radioButton:rblist){
			radioGroup.addView(radioButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
	 * Overrides that skip dismiss keep the dialog showing.
	 */
	public void cancelBtn(){
		dismiss();
	}
	public void okBtn(){
		dismiss();
	}
	
	/**
	 * Adds to any buttons queued earlier rather than replacing them.
	 */
	public void setRb(RadioButton...buttons) {
		for(int i=0;i<buttons.length;i++){
			rblist.add(buttons[i]);
		}
	}


	
	public RadioButton getRadioButton(Context context,String text,int tag) {
		RadioButton rdbtn = getRadioButton(context,text);
		rdbtn.setTag(tag);
		return rdbtn;
	}

	public RadioButton getRadioButton(Context context,String text,int one,int two,int idOne,int idTwo) {
		RadioButton rdbtn = getRadioButton(context,text);
		// idOne and idTwo must be application resource ids, or View.setTag(int, Object) throws.
		rdbtn.setTag(idOne,one);
		rdbtn.setTag(idTwo,two);
		return rdbtn;
	}
	
	public RadioButton getRadioButton(Context context,String text) {
		RadioButton rdbtn = getRadioButton(context);
		rdbtn.setText(text);
		return rdbtn;

	}

	/**
	 * If radioGroup is still null because onCreate has not run, inflation has no parent; the
	 * button is never attached here.
	 */
	public RadioButton getRadioButton(Context context) {
		RadioButton rdbtn = (RadioButton) LayoutInflater.from(context)
				.inflate(R.layout.jrq_app_dialog_radio_button,
						radioGroup, false);
		return rdbtn;
	}
	
}
