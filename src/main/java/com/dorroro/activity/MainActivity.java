/*
 * Hosts the four bottom tabs, each of which puts a new fragment into R.id.content. The discover
 * tab registers this activity as its listener, so it can ask for a web page; that page is pushed
 * on the back stack and the title bar's back button pops it again. Pressing the system back key
 * twice within two seconds ends the process, clearing the stored member id first unless automatic
 * login is set.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.bean.Data;
import com.dorroro.fmt.AppativitFragment;
import com.dorroro.fmt.FavFragment;
import com.dorroro.fmt.HomeFragment;
import com.dorroro.fmt.MyFragment;
import com.dorroro.fmt.OrderMainFragment;
import com.dorroro.utils.SPUtils;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, FavFragment.LoadUrlWithWebListener,View.OnClickListener{
    private RadioGroup tabBar;
    private View back;
    private RelativeLayout titleLy;
    private TextView titleView;
    /**
     * Time of the last back press; starting at 0 makes the first press always show the toast.
     */
    private long time = 0;
    public static final int MY_LOGIN_CODE = 0x110;
    public static final String ID_KEY = "member_id";
    private String url;
    private String imgString;
    private static final String TAG = "MainActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titleView = (TextView) findViewById(R.id.titleView);
        titleLy = (RelativeLayout) findViewById(R.id.main_title_ly);
        back = findViewById(R.id.back);
        tabBar = (RadioGroup) findViewById(R.id.tabBar);
        tabBar.setOnCheckedChangeListener(this);
        // check() fires onCheckedChanged, so the home fragment is loaded on startup.
        tabBar.check(R.id.homeRadio);
        setBackIsVisible(false);
    }
   
    
    
    @Override
    public void parse(Data res) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    	switch (checkedId) {
		case R.id.homeRadio:
			titleLy.setVisibility(View.GONE);
			BaseFragment f = HomeFragment.newInstance("", "");
			// A new fragment instance is made on every tab switch, so a tab's earlier state is not
			// carried over.
			getSupportFragmentManager().beginTransaction().replace(R.id.content, f).commitAllowingStateLoss();
			break;
		case R.id.favRadio:
			titleLy.setVisibility(View.VISIBLE);
			setTitle("发现");
			FavFragment s = FavFragment.newInstance("", "");
			// Lets FavFragment call loadUrlWithWeb on this activity.
			s.setL(this);
			getSupportFragmentManager().beginTransaction().replace(R.id.content, s).commitAllowingStateLoss();
			break;
		case R.id.orderRadio:
			titleLy.setVisibility(View.GONE);
			BaseFragment mm = OrderMainFragment.newInstance();
			getSupportFragmentManager().beginTransaction().replace(R.id.content, mm).commitAllowingStateLoss();
			break;
		case R.id.memberRadio:
			titleLy.setVisibility(View.GONE);
			BaseFragment m = MyFragment.newInstance("","");
			getSupportFragmentManager().beginTransaction().replace(R.id.content, m).commitAllowingStateLoss();
			break;
		default:
			break;
		}
    }
    
    public void setTitle(String text){
    	setTitle(text,titleView);
    }

    public void setBackIsVisible(boolean visible){
    	setBackIsVisible(visible,back);
    }

    public void setBackListen(){
        setBackListener(back);
    }
    
    @Override
	public void onBackPressed() {
		// Example: a press at t=0 shows the toast; a second at 1500 ms exits, while one at 2500 ms
		// shows the toast again and resets the time.
		if(System.currentTimeMillis() - time >= 2000){
	        time = System.currentTimeMillis();
	        Toast("再按一次退出程序！");
	    }else{
	    	//如果没有选择自动登录，退出系统清除保存数据
	    	boolean isAuto = (Boolean) SPUtils.get(this, "autologin", false);
	    	if(!isAuto){
				SPUtils.remove(this, ID_KEY);
			}
	    	finish();
	        System.exit(0);
			super.onBackPressed();
	    }
	}

	@Override
	public void loadUrlWithWeb(String url, String title) {
		this.url = url;
		// A null or empty URL is ignored and the current fragment stays.
		if(!TextUtils.isEmpty(url)){
			setBackIsVisible(true);
			setTitle(title);
			findViewById(R.id.back).setOnClickListener(this);
			AppativitFragment af = AppativitFragment.newInstance(url);
	        // Adding to the back stack is what lets onClick pop back to the discover fragment.
	        getSupportFragmentManager().beginTransaction().replace(R.id.content, af).addToBackStack(null).commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			// With a pushed web page, popping it also restores the discover title and hides the
			// button; with nothing pushed the activity closes.
			if(getSupportFragmentManager().getBackStackEntryCount() > 0){
				setBackIsVisible(false);
				setTitle("发现");
		        getSupportFragmentManager().popBackStack();
			}else{
				finish();
			}
		}
	}
}
