/*
 * Shows a static info page with a back button, filling the title and body from string resources.
 * The "isTrain" extra chooses the train text; without it the bus text shows.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;

public class BusInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView back, title, texts;
    private String isTrain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lvtu_bus_info);
        back = (TextView) findViewById(R.id.bus_info_back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.info_title);
        texts = (TextView) findViewById(R.id.info_texts);
        isTrain = getIntent().getStringExtra("isTrain");
        // Only presence is checked: any non-empty value, even "false", selects the train text;
        // null or "" gives the bus text.
        if (isTrain != null && !TextUtils.isEmpty(isTrain)) {
            title.setText(R.string.train_info_title);
            texts.setText(R.string.train_info_two);

        } else {
            title.setText(R.string.bus_info_title);
            texts.setText(R.string.bus_info);

        }
    }

    /**
     * This screen sends no requests, so replies are ignored.
     */
    @Override
    public void parse(Data d) {
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the back button closes the page.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bus_info_back:
                finish();
                break;

            default:
                break;
        }
    }

}
