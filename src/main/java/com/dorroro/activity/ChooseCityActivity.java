/*
 * Hosts NewChooseCityFragment for choosing a city, passing on the sign, city, province and the
 * train and fromComm flags from the launching intent, and registers itself as the fragment's
 * GetCityNameListener. At start it requests hot-city data; parse saves the payload under "city" in
 * SPUtils when the result is 0, and onDestroy removes it, so the saved list lasts only as long as
 * this screen. The selection callbacks set RESULT_OK with the chosen values but do not finish; the
 * screen closes on back, unless fromComm blocks it.
 */
package com.dorroro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroro.Interface.GetCityNameListener;
import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.fmt.NewChooseCityFragment;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;
import com.dorroro.utils.ToastUtil;

import java.util.Map;

public class ChooseCityActivity extends BaseActivity implements GetCityNameListener, View.OnClickListener{
	private View back;
	private TextView titleView;
    private NewChooseCityFragment cityFragment;
    private boolean isTrain;
    /**
     * When true, back shows a toast and keeps the screen open, so a choice must be made.
     */
    private boolean fromComm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
        String sign = getIntent().getStringExtra("sign");
        String cityName = getIntent().getStringExtra("city");
        String provinceName = getIntent().getStringExtra("provinceName");
        isTrain = getIntent().getBooleanExtra("isTrain", false);
        fromComm = getIntent().getBooleanExtra("fromComm", false);

        // Sent before the fragment is created; the reply comes back through parse.
        getHotCityAndSave();

        cityFragment = NewChooseCityFragment.newInstance(sign, cityName, provinceName, isTrain, fromComm);
        cityFragment.setL(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, cityFragment).addToBackStack(null).commitAllowingStateLoss();

	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super is never called: true after finishing, false when fromComm keeps the
        // screen open.
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromComm) {
                ToastUtil.getToast(ChooseCityActivity.this, "请选择优惠区间！", Toast.LENGTH_SHORT).show();
            } else {
                finish();
                b = true;
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    public void getHotCityAndSave() {

        Map<String, Object> map = MapBuilder.create()
                .put("type", "app")
                .buider();
        getHttpJsonData("http://api.travel-app.example/products/get_hotcity", map);

    }

    @Override
    public void parse(Data d) {
        if (d != null) {
            String key = d.getKey();
            // Only result 0 counts as success; any other result leaves the saved city data
            // unchanged.
            if (d.getResult() == 0) {
                if (key.contains("/products/get_hotcity")) {
                    SPUtils.put(this, "city", d.getData());
                }
            }
        }
    }

	@Override
	protected void onDestroy() {
        // Clears the saved hot-city data before the base teardown runs.
        SPUtils.remove(this, "city");

		super.onDestroy();
		L.e("ChooseCityActivity~");
	}

	@Override
	public void isCityName(String flag, String name, String province) {
		Intent intent = new Intent();
		intent.putExtra("city", name);
		intent.putExtra("sign", flag);
        intent.putExtra("province", province);
		// The result is set without finishing, so if the fragment reports more than once, the last
		// report wins when the screen closes.
		setResult(RESULT_OK, intent);
	}


    @Override
    public void isCityNameForTrain(String flag, String name, String code) {
        Intent intent = new Intent();
        intent.putExtra("city", name);
        intent.putExtra("sign", flag);
        // The train variant puts "code" where the other callback puts "province", so the caller
        // must read the key that matches the mode.
        intent.putExtra("code", code);
        setResult(RESULT_OK, intent);
    }
}
