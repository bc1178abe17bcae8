/*
 * Plain screen that gives its title view and back button to BaseActivity helpers. onCreate must
 * run first, since it finds both views these methods use.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.utils.L;

public class ContentActivity extends BaseActivity {

	private View back;
	private static final String TAG = "ContentActivity";
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		titleView = (TextView) findViewById(R.id.titleView);
		back = findViewById(R.id.back);
	}

	@Override
	public void parse(Data data) {
		// Only logs the data; this screen sends no requests of its own.
		L.i(TAG, "data=" + data);
	}
	

	public void setTitle(String title) {
		this.setTitle(title, titleView);
	}

	public void setBackIsVisible(boolean visible) {
		this.setBackIsVisible(visible, back);
	}
	public void setBackListen() {
		this.setBackListener(back);
	}
}
