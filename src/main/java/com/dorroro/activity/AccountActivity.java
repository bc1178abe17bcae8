/*
 * Hosts the account screens in one container, picking login or registration from the "url" extra,
 * and swaps in password-change or terms fragments on request. Server replies arrive through parse,
 * which routes each by the path in its key to the fragment that asked for it. codeType records
 * whether registration (1) or password change (2) is showing, so the shared message-code replies
 * reach the right fragment. The fragment fields are only set by their init methods, so register
 * and login replies rely on initRegister or initLogin having run.
 */
package com.dorroro.activity;

import android.os.Bundle;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.bean.Data;
import com.dorroro.fmt.ChangePwFragment;
import com.dorroro.fmt.LoginFragment;
import com.dorroro.fmt.RegisterFragment;
import com.dorroro.fmt.RegisterItemsFragment;
import com.dorroro.utils.L;

public class AccountActivity extends BaseActivity {
    public final static String TAG = "AccountActivity";

    private RegisterFragment rf;
    private LoginFragment lf;
    private ChangePwFragment cf;
    private String url;

    /**
     * Stays 0 until initRegister sets 1 or initChangePwd sets 2; parse reads it to route
     * message-code replies.
     */
    public int codeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        url = getIntent().getStringExtra("url");
        // Exact match: any other url leaves the content container empty.
        if (url.equals("/uc/member/login")) {
            initLogin();
        } else if (url.equals("/uc/member/register")) {
            initRegister();
        }
    }

    /**
     * 登录
     */
    public void initLogin() {
        lf = LoginFragment.newInstance("", "");
        // No back-stack entry here, so back does not return to an earlier fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, lf).commitAllowingStateLoss();
    }

    /**
     * 注册
     */
    public void initRegister() {
        codeType = 1;
        rf = RegisterFragment.newInstance("", "");
        // Pushed on the back stack so back pops to the previous screen; the four animations slide
        // in from the right and out to the left, and reverse on pop.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(
                        R.anim.activity_enter_from_right, R.anim.activity_exit_to_left,
                        R.anim.activity_enter_from_left, R.anim.activity_exit_to_right)
                .replace(R.id.content, rf).commitAllowingStateLoss();

    }


    /**
     * 忘记密码
     */
    public void initChangePwd() {
        codeType = 2;
        cf = ChangePwFragment.newInstance("", "");
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(
                        R.anim.activity_enter_from_right, R.anim.activity_exit_to_left,
                        R.anim.activity_enter_from_left, R.anim.activity_exit_to_right)
                .replace(R.id.content, cf).commitAllowingStateLoss();
    }

    /**
     * The terms page goes on the back stack with no animation, so back returns to the form below
     * it.
     */
    public void initRegisterItems() {//注册条款
        BaseFragment f = new RegisterItemsFragment();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.content, f).addToBackStack(null).commitAllowingStateLoss();

    }


    @Override
    public void parse(Data d) {
        L.i(TAG, "data=" + d);
		if (d != null) {
			String key = d.getKey();
            // Keys are matched with contains, so a key that carries extra text around the path
            // still routes.
            if (key.contains("/uc/member/sendmsgcode")) {
                // With codeType 0, as on the login screen, message-code replies are dropped.
                if (codeType == 1) {
                    rf.sendMsgCodeResult(d);
                }
                if (codeType == 2) {
                    cf.sendMsgCodeResult(d);
                }

            } else if (key.contains("/uc/member/chkmsgcode")) {

                if (codeType == 1) {
                    rf.checkMsgCodeResult(d);
                }
                if (codeType == 2) {
                    cf.checkMsgCodeResult(d);
                }
            } else if (key.contains("/uc/member/register")) {
                // The register reply always goes to rf, whatever codeType holds.
                rf.registerResult(d);

            } else if (key.contains("/uc/member/login")) {
                lf.loginResult(d);

            }
		}

    }


}
