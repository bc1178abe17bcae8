/*
 * Runs the forgotten-password flow in three network round trips: getValidate asks for an SMS code
 * for the typed phone number, okChange asks for that code to be checked, and checkMsgCodeResult
 * then posts the new password together with the token and member id taken from the check reply.
 * sendMsgCodeResult and checkMsgCodeResult each act only when their Data reply has result 0. parse
 * finishes the flow on a successful register reply by saving the returned mobile and token and
 * popping the back stack. The phone and password EditTexts are read again at each step, so what is
 * sent is whatever they hold at that moment.
 */
package com.dorroro.fmt;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseFragment;
import com.dorroro.bean.Data;
import com.dorroro.bean.User;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ChangePwFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private CheckBox showPz;

    private EditText mobileEt, pwdEt, codeEt;
    private TextView codeTv;
    public static final String PWD_KEY = "PWD_KEY_PLACEHOLDER";
    private String mParam1;
    private String mParam2;


    /**
     * Storing the values as fragment arguments rather than fields lets them survive when the
     * framework recreates the fragment through the empty constructor.
     */
    public static ChangePwFragment newInstance(String param1, String param2) {
        ChangePwFragment fragment = new ChangePwFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ChangePwFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_change_pw, container, false);
        // One listener handles the back, get-code and confirm clicks; onClick's switch covers only
        // the last two, so the back id is handled only by super.onClick.
        v.findViewById(R.id.back).setOnClickListener(this);
        showPz = (CheckBox) v.findViewById(R.id.show_change_Pwd);
        // The hint and input type are set in code, so this field becomes the phone-number entry
        // and brings up the phone keypad.
        mobileEt = (EditText) v.findViewById(R.id.old_passwordET);
        mobileEt.setHint("手机号");
        mobileEt.setInputType(InputType.TYPE_CLASS_PHONE);
        pwdEt = (EditText) v.findViewById(R.id.new_passwordET);
        pwdEt.setHint("新密码");
        codeEt = (EditText) v.findViewById(R.id.validate_codeET);
        codeTv = (TextView) v.findViewById(R.id.get_validateBT);
        codeTv.setOnClickListener(this);
        showPz.setOnCheckedChangeListener(this);
        v.findViewById(R.id.ok_change).setOnClickListener(this);
        ((TextView) v.findViewById(R.id.titleView)).setText("忘记密码");
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_validateBT://获取验证码

                getValidate();

                break;
            case R.id.ok_change://确定修改

                okChange();

                break;
        }
    }

    /**
     * 显示密码
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each variation flag is combined with TYPE_CLASS_TEXT because a variation alone carries
        // no input class; checked shows the new password as plain text, unchecked masks it again.
        if (isChecked) pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        else
            pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    /**
     * 获取验证码
     */
    private void getValidate() {
        // The number is trimmed and checked for length only, not digits, so a 10-character entry
        // gets the format toast and any 11 characters pass; type 2 is sent with the mobile in the
        // code request.
        String uname = mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            activity.Toast("请输入手机号！");
        } else if (uname.length() != 11) {
            activity.Toast("手机号格式不正确！");
        } else {
            Map<String, Object> map = MapBuilder.create().put("mobile", uname).put("type", 2).buider();
            activity.getHttpJsonData("https://api.tripservice.example/uc/member/sendmsgcode", map);
        }
    }

    public void sendMsgCodeResult(Data data) {
        // Only a zero result starts the resend countdown, built from RegisterFragment's COUNT_DOWN
        // and TIMER_INTERVAL and bound to codeTv; other results give no feedback here.
        if (data.getResult() == 0) {
            activity.Toast("验证码已发送到" + mobileEt.getText().toString() + ",请注意查收！");
            RegisterFragment.TimeCount timeCount = new RegisterFragment.TimeCount(RegisterFragment.COUNT_DOWN, RegisterFragment.TIMER_INTERVAL);
            timeCount.initTimeCount(activity, codeTv);
            timeCount.start();
        }
    }

    @Override
    public void parse(Data data) {
        // Reacts only to a reply whose key contains the register path and whose result is 0; if
        // the data does not parse into a User, nothing is shown and the screen stays open.
        if (data.getKey().contains("/uc/member/register") && data.getResult() == 0) {

            User user = JsonUtil.jsonObject(data.getData(), User.class);
            if (user != null) {
                activity.Toast("修改密码成功！");
                // The returned mobile and token are stored with SPUtils before leaving, so they
                // are saved even though the fragment is popped next.
                SPUtils.put(activity, "mobile", user.getMobile());
                SPUtils.put(activity, "token", user.getToken());
                activity.getSupportFragmentManager().popBackStack();
            }

        }
    }


    public void checkMsgCodeResult(Data data) {
        // If the check reply does not parse into a User, the register request still goes out, with
        // a null token and a member_id of -1.
        String token = null;
        int member_id = -1;
        if (data.getResult() == 0) {
            User user = JsonUtil.jsonObject(data.getData(), User.class);
            if (user != null) {
                token = user.getToken();
                member_id = user.getMember_id();
            }
            JSONObject obj = JsonBuilder.create()

                    .put("Login_name", mobileEt.getText().toString().trim())
                    .put("Pw", pwdEt.getText().toString().trim())
                    .put("token", token)
                    .put("Source", "android")
                    .put("member_id", member_id)
                    .builder();

            // Unlike the two code requests, which pass a map to the activity, this call goes
            // through the fragment itself with the key "memberinfo" and a JSON body.
            getHttpJsonData("https://api.tripservice.example/uc/member/register", "memberinfo", obj);
        }
    }

    /**
     * Checks run in order (empty phone, phone length, empty password, empty code) and the first
     * failure shows its toast and stops; the new password is not sent here but is read again in
     * checkMsgCodeResult.
     */
    private void okChange() {
        String uname = mobileEt.getText().toString().trim();
        String pwd1 = pwdEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            activity.Toast("请输入手机号！");
        } else if (uname.length() != 11) {
            activity.Toast("手机号格式不正确！");
        } else if (TextUtils.isEmpty(pwd1)) {
            activity.Toast("请输入新密码！");
        } else if (TextUtils.isEmpty(code)) {
            activity.Toast("请输入验证码！");
        } else {
            Map<String, Object> map = MapBuilder.create().put("mobile", uname).put("code", code).buider();
            L.i(TAG, "mobile=" + uname);
            activity.getHttpJsonData("https://api.tripservice.example/uc/member/chkmsgcode", map);
        }
    }
}
