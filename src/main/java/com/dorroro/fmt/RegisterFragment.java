/*
 * Drives phone-number registration in three server round trips: getValidate asks for an SMS code,
 * register checks the typed code, and a successful check triggers account creation with the mobile
 * number and the second password field. The three public result methods each take a server Data
 * reply. A result of 0 counts as success, and any other value stops the flow without a message. A
 * successful code send starts a TimeCount that locks the code button for 60 seconds. A successful
 * final reply stores mobile, member_id and token with SPUtils and then finishes the activity with
 * RESULT_OK.
 */
package com.dorroro.fmt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.dorroro.activity.AccountActivity;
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

public class RegisterFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Argument keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private TextView titleTv;
    private EditText mobile;
    private EditText password, password2;
    private CheckBox showMyPaz;
    private CheckBox showMyPazAgain;
    private EditText validate;// 手机号，密码，验证码
    private TextView getValidateBt;
    private View registerBt;
    private View registerItems;
    private View loginBt;// 控件：注册按钮，注册协议，登陆按钮
    private CheckBox agreeItems;
    private static final String TAG = "RegisterFragment";

    /**
     * Code-button lockout in milliseconds (60 seconds). It ticks every TIMER_INTERVAL ms (1
     * second), so the label counts down once per second.
     */
    public static final int COUNT_DOWN = 60000;
    public static final int TIMER_INTERVAL = 1000;

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RegisterFragment.
     */
    public static RegisterFragment newInstance(String param1, String param2) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the no-arg constructor directly,
        // and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        initView(v);
        return v;
    }


    /**
     * Caches every input and button the register flow reads later. All clicks go to this
     * fragment's onClick and both visibility boxes go to onCheckedChanged.
     */
    private void initView(View v) {
        titleTv = (TextView) v.findViewById(R.id.titleView);
        titleTv.setText("注册");


        mobile = (EditText) v.findViewById(R.id.mobile);
        password = (EditText) v.findViewById(R.id.password);
        password2 = (EditText) v.findViewById(R.id.password2);
        validate = (EditText) v.findViewById(R.id.validate);
        getValidateBt = (TextView) v.findViewById(R.id.validateBt);
        registerBt = v.findViewById(R.id.registerOk);
        registerItems = v.findViewById(R.id.registerItems);
        loginBt = v.findViewById(R.id.login);
        agreeItems = (CheckBox) v.findViewById(R.id.agreeItems);

        showMyPaz = (CheckBox) v.findViewById(R.id.show_regis_Pwd);
        showMyPaz.setOnCheckedChangeListener(this);
        showMyPazAgain = (CheckBox) v.findViewById(R.id.show_regis_Pwd_again);
        showMyPazAgain.setOnCheckedChangeListener(this);

        getValidateBt.setOnClickListener(this);
        registerBt.setOnClickListener(this);
        registerItems.setOnClickListener(this);
        loginBt.setOnClickListener(this);
        v.findViewById(R.id.back).setOnClickListener(this);

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any box other than showMyPaz toggles the second password field. Switching between the
        // visible-password and password variations, both under TYPE_CLASS_TEXT, shows or masks the
        // text.
        EditText pwd = buttonView == showMyPaz ? password : password2;
        if (isChecked) {
            pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }

    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handler runs before the switch. The back view has no case here, so in
        // this method it reaches only the default branch.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.registerOk:
                register();
                break;
            case R.id.registerItems:
                ((AccountActivity) activity).initRegisterItems();
                break;
            case R.id.validateBt:
                getValidate();
                break;
            case R.id.login:
                activity.getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in a fixed order (agreement box, mobile, password, code), and a toast names the
     * first one that fails. Only the mobile number and code are sent here, to the code-check
     * endpoint. The password is read again from password2 after checkMsgCodeResult sees success,
     * so it is the current field text that gets registered.
     */
    private void register() {
        if (!agreeItems.isChecked()) {
            activity.Toast("同意悦游用户协议方能注册！");

            return;
        }
        String uname = mobile.getText().toString().trim();
        String pwd2 = password2.getText().toString().trim();
        String code = validate.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            activity.Toast("请输入手机号！");

            return;
        }
        if (TextUtils.isEmpty(pwd2)) {
            activity.Toast("请输入密码！");

            return;
        }
        if (TextUtils.isEmpty(code)) {
            activity.Toast("请输入验证码！");
            return;
        }

        Map<String, Object> map = MapBuilder.create().put("mobile", uname)
                .put("code", code).buider();
        L.i(TAG, "mobile=" + uname);
        activity.getHttpJsonData("https://api.travelapp.example/uc/member/chkmsgcode",
                map);

    }


    /**
     * A 0 result starts a new 60-second TimeCount bound to the code button. Any other result
     * leaves the button untouched, so the user can ask again at once.
     */
    public void sendMsgCodeResult(Data data) {
        if (data.getResult() == 0) {

            activity.Toast("验证码已发送到" + mobile.getText().toString() + ",请注意查收！");
            TimeCount timeCount = new TimeCount(COUNT_DOWN, TIMER_INTERVAL);
            timeCount.initTimeCount(activity, getValidateBt);
            timeCount.start();
        }
    }


    /**
     * The registration JSON is built from the current field text rather than from values saved in
     * register, and it is posted under the name "memberinfo".
     */
    public void checkMsgCodeResult(Data data) {
        if (data.getResult() == 0) {
            JSONObject obj = JsonBuilder.create()
                    .put("Login_name", mobile.getText().toString().trim())
                    .put("Pw", password2.getText().toString().trim()).put("Source", "android").builder();
            activity.getHttpJsonData("https://api.travelapp.example/uc/member/register", "memberinfo",
                    obj);
        }
    }


    public void registerResult(Data data) {
        if (data.getResult() == 0) {
            // A success result with an empty data payload only shows the server message, and the
            // form stays open.
            if (TextUtils.isEmpty(data.getData())) {

                activity.Toast(data.getMessage());
            } else {
                User user = JsonUtil.jsonObject(data.getData(), User.class);
                // If the payload does not parse to a User, nothing is stored and the screen stays.
                if (user != null) {

                    activity.Toast("注册成功！");
                    // The trimmed mobile, the member id and the token are all persisted before the
                    // activity closes with RESULT_OK.
                    SPUtils.put(activity, "mobile", mobile.getText().toString().trim());
                    SPUtils.put(activity, "member_id", user.getMember_id());
                    SPUtils.put(activity, "token", user.getToken());
                    activity.setResult(activity.RESULT_OK);
                    activity.finish();
                    L.i(TAG, user.toString());
                }
            }


        }
    }

    // 发送验证码
    private void getValidate() {
        // Only a non-empty mobile is required; it is sent with type 1 to the send-code endpoint.
        // The countdown starts in sendMsgCodeResult on a 0 result, not here.
        String uname = mobile.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            activity.Toast("请输入手机号！");

            return;
        }
        Map<String, Object> map = MapBuilder.create().put("mobile", uname)
                .put("type", 1).buider();
        activity.getHttpJsonData("https://api.travelapp.example/uc/member/sendmsgcode",
                map);


    }

    /**
     * A CountDownTimer that disables the code button while it runs and re-enables it with a retry
     * label when it ends. initTimeCount must be called before start, or vcBtn stays null and the
     * ticks and finish change nothing.
     */
    public static class TimeCount extends CountDownTimer {
        private TextView vcBtn;
        private Context context;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        public void initTimeCount(Context context, TextView btn) {
            this.vcBtn = btn;
            this.context = context;
            // The white text color is set once here and is not reset by onFinish.
            vcBtn.setTextColor(Color.WHITE);
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            if (vcBtn != null) {
                vcBtn.setText("重新获取");
                vcBtn.setClickable(true);
                vcBtn.setEnabled(true);
                vcBtn.setPressed(false);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            if (vcBtn != null) {

                // Integer division truncates the time left, so 45,300 ms shows as 45 seconds.
                vcBtn.setText("（" + millisUntilFinished / 1000 + "秒）后重新获取");
                vcBtn.setClickable(false);
                vcBtn.setEnabled(false);
                vcBtn.setPressed(true);
            }
        }
    }


}
