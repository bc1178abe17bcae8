/*
 * Login screen hosted by AccountActivity. It inflates the form and sends the trimmed mobile and
 * password through the host activity's getHttpJsonData. The register and forgot-password buttons
 * are handed to AccountActivity. No request goes out unless both fields are non-empty. On a reply
 * with result 0 that parses to a User, it saves mobile, member_id and token through SPUtils so
 * later code can read them back.
 */
package com.dorroro.fmt;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.activity.AccountActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.bean.Data;
import com.dorroro.bean.User;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;

import java.util.Map;

/**
 * 登录: the reply comes back through AccountActivity.parse to loginResult, which keeps the member
 * and answers RESULT_OK to the screen that asked.
 */
public class LoginFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set in onCreateView; login and loginResult both read them, so both need the view to have
     * been created first.
     */
    private EditText mobileEt, pwdEt;

    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        ((TextView) v.findViewById(R.id.titleView)).setText("登录");
        mobileEt = (EditText) v.findViewById(R.id.login_mobile);
        pwdEt = (EditText) v.findViewById(R.id.login_password);
        // back is wired to this fragment but has no case in the switch below, so a press on it
        // reaches only super.onClick.
        v.findViewById(R.id.back).setOnClickListener(this);
        v.findViewById(R.id.login_ok).setOnClickListener(this);
        v.findViewById(R.id.login_register).setOnClickListener(this);
        v.findViewById(R.id.login_forget).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_ok:
                login();
                break;
            // These casts need the host to be AccountActivity; any other host throws
            // ClassCastException on these two buttons.
            case R.id.login_register:
                ((AccountActivity) activity).initRegister();
                break;
            case R.id.login_forget:
                ((AccountActivity) activity).initChangePwd();
                break;
            default:
                break;
        }
    }

    private void login() {
        String mobile = mobileEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        // Trimming comes first, so a field holding only spaces counts as empty and gets the same
        // prompt.
        if (TextUtils.isEmpty(mobile)) {
            activity.Toast("请输入手机号！");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            activity.Toast("请输入密码！");
            return;
        }
        Map<String, Object> map = MapBuilder.create().put("mobile", mobile)
                .put("password", pwd).buider();
        // Returns at once; nothing here waits for the reply.
        activity.getHttpJsonData("https://api.tripservice.example/uc/member/login", map);
    }

    public void loginResult(Data data) {
        // Success needs result 0 and a non-empty data string. Any other reply, or data that does
        // not parse to a User, leaves the screen open and shows no message.
        if (data.getResult() == 0 && !TextUtils.isEmpty(data.getData())) {
            User user = JsonUtil.jsonObject(data.getData(), User.class);
            if (user != null) {
                activity.Toast("登录成功！");
                // The mobile saved is read from the field again at reply time, not taken from the
                // value sent in login, so it matches only if the field was left unchanged.
                SPUtils.put(activity, "mobile", mobileEt.getText().toString().trim());
                SPUtils.put(activity, "member_id", user.getMember_id());
                SPUtils.put(activity, "token", user.getToken());
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
