/*
 * Shows one fixed help page. The int extra "num" picks both the title text and the string resource
 * for the body; numbers without a case leave both views as the layout defines them.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;

public class FreAskQuestions extends BaseActivity implements View.OnClickListener{
	private View back;
	private TextView title;
	private TextView text;
	private int myNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_faq_lists);
		
		title = (TextView) findViewById(R.id.titleView);
		text = (TextView) findViewById(R.id.faqlists_text);
		
		back = findViewById(R.id.back);
        back.setOnClickListener(this);
		// getExtras() must not be null, so callers have to attach extras; if "num" itself is
		// absent getInt returns 0, which falls to the default branch.
		myNum = getIntent().getExtras().getInt("num");
		switch (myNum) {
		case 6:
			title.setText("购票指南");
			text.setText(R.string.faq_buy_ticket);
			break;
		case 8:
			title.setText("新手指南");
			text.setText(R.string.faq_for_new);
			break;
		case 9:
			title.setText("取票须知");
			text.setText(R.string.faq_for_take_ticket);
			break;
		case 10:
			title.setText("购票须知");
			text.setText(R.string.faq_for_buy_ticket);
			break;
		case 14:
			title.setText("支付方式");
			text.setText(R.string.faq_for_pay_mode);
			break;
		// Only the body is set for 11, so the title keeps whatever text the layout gives it.
		case 11:
			text.setText(R.string.faq_for_user);
			break;
		case 2:
			title.setText("退票说明");
			text.setText(R.string.faq_refund_note);
			break;
		case 3:
			title.setText("个人代理");
			text.setText(R.string.faq_personal);
			break;
		case 12:
			title.setText("合作公司");
			text.setText(R.string.faq_for_companys);
			break;
		case 13:
			title.setText("网上购票");
			text.setText(R.string.faq_for_buy_ticket_on_line);
			break;
		case 15 :
			title.setText("免责声明");
			text.setText(R.string.register_items);
			break;
		default:
			break;
		}
	}

	@Override
	public void parse(Data data) {

	}
	
}
