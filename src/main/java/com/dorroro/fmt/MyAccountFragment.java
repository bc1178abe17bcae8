/*
 * Hosts every account screen in one fragment and picks the screen from the integer tag argument:
 * account menu, profile, traveller list, change mobile, change password, add traveller and edit
 * traveller. Each init method inflates a layout and points the shared fields nameEt, mobileEt and
 * identityEt at that screen's inputs, so their meaning depends on tag. Clicks validate the input
 * and call getHttpJsonData, and every server reply comes back through parse, which routes it by
 * the request path in the key. Changing mobile or password is three requests in order: send a
 * code, check the code, then post the change to register. Menu taps ask MyAccountActivity to show
 * another instance with a different tag.
 */
package com.dorroro.fmt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.activity.AccountActivity;
import com.dorroro.activity.MyAccountActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.Contact;
import com.dorroro.bean.Data;
import com.dorroro.bean.User;
import com.dorroro.utils.IDCardUtils;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered as the listener of the show-password checkbox on the change-mobile and
 * change-password screens; row checkboxes in the traveller list use their own anonymous listeners.
 */
public class MyAccountFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Argument key for tag; the next key holds personTag, and "editContact" holds the contact
     * being edited.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Selects the screen in onCreateView: 0 menu, 1 profile, 2 traveller list, 3 change mobile, 4
     * change password, 7 add traveller, 8 edit traveller. It also decides which success branch
     * parse and checkMsgCodeResult take.
     */
    private int tag;
    /**
     * List mode for the traveller screen: 5 turns rows into selectable checkboxes and the bottom
     * bar into a confirm button, and 6 gives rows the del_big icon. The default -1 gives plain
     * rows.
     */
    private int personTag;
    /**
     * Root view of the current screen, kept so getTravellerResult can find the list again if the
     * adapter is missing.
     */
    private View v = null;
    private TextView accPhone;
    private TextView title;
    private LinearLayout id_type_ly, tick_type_ly;
    private View id_type_view;
    /**
     * Meaning depends on the screen. On change mobile, nameEt is the new mobile and mobileEt the
     * original password. On change password they are the new password and its repeat. On both,
     * identityEt is the SMS code.
     */
    private EditText nameEt, mobileEt, identityEt;
    private ListView personListView;
    private RelativeLayout add;
    private TextView more, text;
    private ContactAdapter adapter;
    /**
     * Contact passed in for tag 8. It prefills the edit form and supplies addr_id for save and
     * delete.
     */
    private Contact editContact;
    private CheckBox showPz;
    /**
     * The get-code button, handed to the countdown timer once a code is sent.
     */
    private TextView getCode;
    /**
     * Set to true only by initChangeMobile, so onCheckedChanged leaves the phone-number field's
     * input type alone on that screen.
     */
    private Boolean isChangeMobile = false;

    /**
     * Checked contacts in selection mode. The adapter constructor creates it only when personTag
     * is 5; otherwise it stays null and selectPersonResult does nothing.
     */
    private ArrayList<Contact> selectContacts;

    /**
     * Packs the three values into arguments so they survive fragment re-creation; onCreate unpacks
     * them.
     */
    public static MyAccountFragment newInstance(int tag, int personTag, Contact contact) {
        MyAccountFragment fragment = new MyAccountFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, tag);
        args.putInt(ARG_PARAM2, personTag);
        args.putSerializable("editContact", contact);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults of -1 and null stand when no arguments are set, and onCreateView then falls to its
     * default branch.
     */
    public MyAccountFragment() {
        tag = -1;
        personTag = -1;
        editContact = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are read from the arguments bundle rather than constructor fields, because the
        // system re-creates fragments through the empty constructor.
        if (getArguments() != null) {
            tag = getArguments().getInt(ARG_PARAM1);
            personTag = getArguments().getInt(ARG_PARAM2);
            editContact = (Contact) getArguments().getSerializable("editContact");
        }
    }

    /**
     * 根据tag类型初始化view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Tags 5 and 6 and any unlisted value fall to default, which leaves v as it was (null on
        // first creation), so the fragment shows no view.
        switch (tag) {
            case 0:
                v = initMyAccount(inflater, container);
                break;
            case 1:
                v = initMyInfo(inflater, container);
                break;
            case 2:
                v = initCommonTraveller(inflater, container);
                break;
            case 3:
                v = initChangeMobile(inflater, container);
                break;
            case 4:
                v = initChangePwd(inflater, container);
                break;
            case 7:
                v = initAddPerson(inflater, container);
                break;
            case 8:
                v = initEditPerson(inflater, container);
                break;
            default:
                break;
        }
        return v;
    }

    /**
     * 初始化编辑联系人界面
     *
     * @param inflater
     * @param container
     * @return
     */
    private View initEditPerson(LayoutInflater inflater, ViewGroup container) {

        // Reuses the profile layout. Unlike the profile screen, it keeps the id and ticket type
        // rows, keeps mobile editable and shows the delete button.
        View v = inflater.inflate(R.layout.fragment_my_info, container, false);
        v.findViewById(R.id.back).setOnClickListener(this);
        nameEt = (EditText) v.findViewById(R.id.name_et);
        mobileEt = (EditText) v.findViewById(R.id.mobile_et);
        mobileEt.setInputType(InputType.TYPE_CLASS_PHONE);
        identityEt = (EditText) v.findViewById(R.id.identity_et);
        // With no contact (a tag 8 instance built with null), the fields start empty.
        if (editContact != null) {
            nameEt.setText(editContact.getName());
            mobileEt.setText(editContact.getMobile());
            identityEt.setText(editContact.getIdcard());
        }
        TextView ok = (TextView) v.findViewById(R.id.changeAndSave);
        TextView deletePerson = (TextView) v.findViewById(R.id.deletePerson);
        deletePerson.setText("删除该旅客");
        deletePerson.setVisibility(View.VISIBLE);
        deletePerson.setOnClickListener(this);
        ok.setText("修改并保存");
        ok.setOnClickListener(this);
        title = (TextView) v.findViewById(R.id.titleView);
        title.setText("编辑旅客");
        return v;
    }

    /**
     * 初始化我的账户界面
     *
     * @param inflater
     * @param container
     * @return
     */
    private View initMyAccount(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.fragment_my_account, container, false);
        // Phone saved under "accountPhone", which the change-mobile success branch in parse
        // updates. It falls back to an empty string when missing.
        String phone = (String) SPUtils.get(activity, "accountPhone", "");
        v.findViewById(R.id.back).setOnClickListener(this);
        v.findViewById(R.id.my_info).setOnClickListener(this);
        v.findViewById(R.id.change_moblie).setOnClickListener(this);
        v.findViewById(R.id.common_traveller).setOnClickListener(this);
        v.findViewById(R.id.change_password).setOnClickListener(this);
        v.findViewById(R.id.logout).setOnClickListener(this);
        accPhone = (TextView) v.findViewById(R.id.account_phone_num);
        if (!TextUtils.isEmpty(phone))
            accPhone.setText(phone);
        else
            accPhone.setText("");
        title = (TextView) v.findViewById(R.id.titleView);
        title.setText("我的账户");
        return v;
    }

    /**
     * 初始化个人信息界面
     *
     * @param inflater
     * @param container
     * @return
     */
    private View initMyInfo(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_my_info, container, false);
        v.findViewById(R.id.back).setOnClickListener(this);
        // The id-type row, ticket-type row and divider belong to traveller forms and are hidden on
        // the member's own profile.
        id_type_ly = (LinearLayout) v.findViewById(R.id.id_type_ly);
        id_type_ly.setVisibility(View.GONE);
        tick_type_ly = (LinearLayout) v.findViewById(R.id.tick_type_ly);
        tick_type_ly.setVisibility(View.GONE);
        id_type_view = v.findViewById(R.id.id_type_view);
        id_type_view.setVisibility(View.GONE);
        nameEt = (EditText) v.findViewById(R.id.name_et);
        mobileEt = (EditText) v.findViewById(R.id.mobile_et);
        // Mobile is read-only here, but saveMyInfo still sends its value as both Login_name and
        // mobile.
        mobileEt.setEnabled(false);
        identityEt = (EditText) v.findViewById(R.id.identity_et);
        v.findViewById(R.id.changeAndSave).setOnClickListener(this);
        title = (TextView) v.findViewById(R.id.titleView);
        title.setText("个人资料");
        TextView del = (TextView) v.findViewById(R.id.deletePerson);
        del.setVisibility(View.GONE);
        String token = (String) SPUtils.get(activity, "token", "");
        // member_id falls back to -1 when nobody is logged in. The fields stay blank until the
        // getmember reply reaches setMemberInfo.
        JSONObject obj = JsonBuilder.create().put("member_id", SPUtils.get(activity, "member_id", -1)).put("token", token).builder();
        getHttpJsonData("https://api.tripservice.example/uc/member/getmember", "data", obj);
        return v;
    }

    /**
     * 初始化常用旅客界面
     *
     * @param inflater
     * @param container
     * @return
     */
    private View initCommonTraveller(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_common_traveller, container, false);
        v.findViewById(R.id.back).setOnClickListener(this);
        title = (TextView) v.findViewById(R.id.titleView);
        title.setText("常用旅客");
        personListView = (ListView) v.findViewById(R.id.person_listView);
        add = (RelativeLayout) v.findViewById(R.id.common_traveller_add_ly);
        add.setOnClickListener(this);

        // Must run after add is assigned above. In selection mode it replaces the add-traveller
        // click listener set just before with one that returns the selection.
        addFootView(personListView);
        more = (TextView) v.findViewById(R.id.more);
        text = (TextView) v.findViewById(R.id.common_traveller_add);
        // In selection mode the top "more" button becomes the way to add a traveller, and the
        // bottom bar confirms the choice.
        if (personTag == 5) {
            more.setVisibility(View.VISIBLE);
            more.setText("添加");
            text.setText("确定");
        } else {
            more.setVisibility(View.GONE);
            text.setText("添加乘客");
        }
        more.setOnClickListener(this);
        // Starts with no data; getTravellers fills it asynchronously through getTravellerResult.
        adapter = new ContactAdapter(activity, null, R.layout.contact_list_item);
        personListView.setAdapter(adapter);
        // Adds the empty-list placeholder after the adapter is set, so the ListView shows it until
        // contacts arrive.
        addEmptyView(personListView);
        getTravellers();
        return v;
    }

    /**
     * 设置listview的footview
     *
     * @param personListView
     */
    private void addFootView(ListView personListView) {
        // The footer is an empty grey layout that fills the end of the list below the rows.
        if (personTag == 5) {
            LinearLayout layout = new LinearLayout(activity);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(layoutParams);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPersonResult();
                }
            });
            layout.setBackgroundColor(Color.parseColor("#F4F4F4"));
            personListView.addFooterView(layout);
        }
    }

    /**
     * 获取服务器数据之后调用回调显示界面
     *
     * @param data
     */
    @Override
    public void parse(Data data) {
        // Routes by substring match on the request path, so each branch handles the reply to the
        // one request that used that path.
        if (data != null) {
            L.i(TAG, "data=" + data.getData());
            if (data.getKey().contains("/uc/member/savepurchase")) {
                savePersonResult(data);
            } else if (data.getKey().contains("/uc/member/getpurchase")) {
                getTravellerResult(data);
            } else if (data.getKey().contains("/uc/member/deletepurchase")) {
                // Only a result of 0 shows the server message and returns to the previous screen;
                // any other result leaves the screen unchanged with no message.
                if (data.getResult() == 0) {
                    activity.Toast(data.getMessage());
                    activity.getSupportFragmentManager().popBackStack();
                }
            } else if (data.getKey().contains("/uc/member/getmember")) {
                setMemberInfo(data);
            } else if (data.getKey().contains("/uc/member/sendmsgcode")) {
                sendMsgCodeResult(data);
            } else if (data.getKey().contains("/uc/member/chkmsgcode")) {
                checkMsgCodeResult(data);
            } else if (data.getKey().contains("/uc/member/register")) {
                // Replies from register serve three screens, and tag tells which one sent the
                // request: 3 change mobile, 4 change password, 1 profile. Other tags ignore the
                // reply.
                if (data.getResult() == 0) {
                    User user = JsonUtil.jsonObject(data.getData(), User.class);
                    if (user != null) {
                        if (tag == 3) {
                            activity.Toast("修改手机成功！");
                            // The new mobile goes under both "mobile" (used to request codes) and
                            // "accountPhone" (shown on the menu), and the returned token replaces
                            // the stored one.
                            SPUtils.put(activity, "mobile", user.getMobile());
                            SPUtils.put(activity, "accountPhone", user.getMobile());
                            SPUtils.put(activity, "token", user.getToken());
                            activity.getSupportFragmentManager().popBackStack();
                        } else if (tag == 4) {
                            activity.Toast("修改密码成功！");
                            SPUtils.remove(activity, "@#$%" + "^&*!");
                            // Keeps the token returned after the password change for later
                            // requests.
                            SPUtils.put(activity, "token", user.getToken());
                            activity.getSupportFragmentManager().popBackStack();
                        } else if (tag == 1) {
                            activity.Toast("用户信息保存成功");
                            // Updates the stored mobile and token from the saved profile before
                            // returning.
                            SPUtils.put(activity, "mobile", user.getMobile());
                            SPUtils.put(activity, "token", user.getToken());
                            activity.getSupportFragmentManager().popBackStack();
                        }
                    }
                }
            }
        }
    }


    /**
     * Second step of the change flow: once the server accepts the SMS code, the actual change goes
     * to register. For tag 3, Login_name is the new mobile and Pw the original password. For tag
     * 4, Pw is the repeated new password, already checked equal to the first.
     */
    private void checkMsgCodeResult(Data data) {
        String token = (String) SPUtils.get(activity, "token", "");
        if (data.getResult() == 0) {
            if (tag == 3) {
                JSONObject obj = JsonBuilder.create().put("Login_name", nameEt.getText().toString().trim())
                        .put("Pw", mobileEt.getText().toString().trim()).put("Source", "android").put("token", token).put("member_id", SPUtils.get(activity, "member_id", -1)).builder();
                getHttpJsonData("https://api.tripservice.example/uc/member/register", "memberinfo", obj);
            } else if (tag == 4) {
                JSONObject obj = JsonBuilder.create().put("Pw", mobileEt.getText().toString().trim())
                        .put("Source", "android").put("token", token).put("member_id", SPUtils.get(activity, "member_id", -1)).builder();
                getHttpJsonData("https://api.tripservice.example/uc/member/register", "memberinfo", obj);
            }
        }
    }


    /**
     * On success, starts the countdown from RegisterFragment on the get-code button, using that
     * class's duration and interval constants.
     */
    private void sendMsgCodeResult(Data data) {
        if (data.getResult() == 0) {
            activity.Toast("验证码发送成功，请注意查收");
            RegisterFragment.TimeCount timeCount = new RegisterFragment.TimeCount(RegisterFragment.COUNT_DOWN, RegisterFragment.TIMER_INTERVAL);
            timeCount.initTimeCount(activity, getCode);
            timeCount.start();
        }
    }

    /**
     * Fills the profile form from the getmember reply. Each empty or null field is shown as an
     * empty string; a failed result or empty data leaves the form unchanged.
     */
    private void setMemberInfo(Data data) {
        if (data.getResult() == 0 && !TextUtils.isEmpty(data.getData())) {
            User user = JsonUtil.jsonObject(data.getData(), User.class);
            if (user != null) {
                if(TextUtils.isEmpty(user.getNick_name()))
                    nameEt.setText("");
                else
                    nameEt.setText(""+user.getNick_name());
                if(TextUtils.isEmpty(user.getMobile()))
                    mobileEt.setText("");
                else
                    mobileEt.setText(""+user.getMobile());
                if(TextUtils.isEmpty(user.getIdcard()))
                    identityEt.setText("");
                else
                    identityEt.setText(""+user.getIdcard());
            }
        }
    }

    /**
     * 当没数据的时候设置空view
     */
    private void addEmptyView(ListView personListView) {
        // The placeholder is added to the list's parent, which must be a ViewGroup. setEmptyView
        // then makes the ListView switch between itself and this text by item count.
        ViewGroup vg = (ViewGroup) personListView.getParent();
        TextView tv = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setBackgroundColor(Color.WHITE);
        tv.setText("您还没有常用联系人哦～");
        tv.setTextSize(18f);
        tv.setGravity(Gravity.CENTER);
        vg.addView(tv);
        personListView.setEmptyView(tv);
    }

    /**
     * 获取常用旅客
     */
    private void getTravellers() {
        // member_id of -1 means not logged in. Then the login screen opens with request code 2,
        // and onActivityResult either closes the activity or reloads the list.
        int member_id = (int) SPUtils.get(activity, "member_id", -1);
        L.i(TAG, "memberId=" + member_id);
        if (member_id == -1) {
            Bundle b = new Bundle();
            b.putString("url", "/uc/member/login");
            Intent intent = new Intent(activity, AccountActivity.class);
            intent.putExtras(b);
            startActivityForResult(intent, 2);
        } else {
            String token = (String) SPUtils.get(activity, "token", "");
            JSONObject obj = JsonBuilder.create().put("member_id", member_id).put("token", token).builder();
            getHttpJsonData("https://api.tripservice.example/uc/member/getpurchase", "data", obj);
        }
    }

    /**
     * 服务器返回获取常用旅客结果
     *
     * @param data
     */
    public void getTravellerResult(Data data) {
        // An empty reply leaves the list as it was. Otherwise the parsed contacts replace the
        // adapter's data.
        if (!TextUtils.isEmpty(data.getData())) {
            List<Contact> list = JsonUtil.jsonList(data.getData(), Contact.class);
            // Fallback if the reply arrives without an adapter. It rebuilds one on the saved root
            // view v.
            if (adapter == null) {
                adapter = new ContactAdapter(activity, null, R.layout.contact_list_item);
                personListView = (ListView) v.findViewById(R.id.person_listView);
                personListView.setAdapter(adapter);
            }
            adapter.setmDatas(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化修改手机界面
     *
     * @param inflater
     * @param container
     * @return
     */
    private View initChangeMobile(LayoutInflater inflater, ViewGroup container) {
        // Reuses the change-password layout and relabels its fields, so the "old password" box
        // takes the new mobile and the "new password" box takes the original password.
        View v = inflater.inflate(R.layout.fragment_change_pw, container, false);
        v.findViewById(R.id.back).setOnClickListener(this);
        nameEt = (EditText) v.findViewById(R.id.old_passwordET);
        nameEt.setHint("新手机号");
        nameEt.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileEt = (EditText) v.findViewById(R.id.new_passwordET);
        mobileEt.setHint("原密码");
        mobileEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        identityEt = (EditText) v.findViewById(R.id.validate_codeET);
        getCode = (TextView) v.findViewById(R.id.get_validateBT);
        getCode.setOnClickListener(this);
        v.findViewById(R.id.ok_change).setOnClickListener(this);
        title = (TextView) v.findViewById(R.id.titleView);
        title.setText("修改手机");
        showPz = (CheckBox) v.findViewById(R.id.show_change_Pwd);
        showPz.setOnCheckedChangeListener(this);
        isChangeMobile = true;
        return v;
    }

    /**
     * 初始化修改密码界面
     *
     * @param inflater
     * @param container
     * @return
     */
    private View initChangePwd(LayoutInflater inflater, ViewGroup container) {
        // The first two fields hold the new password and its repeat; the third holds the SMS code
        // sent to the stored mobile.
        View v = inflater.inflate(R.layout.fragment_change_pw, container, false);
        v.findViewById(R.id.back).setOnClickListener(this);
        nameEt = (EditText) v.findViewById(R.id.old_passwordET);
        nameEt.setHint("新密码");
        nameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mobileEt = (EditText) v.findViewById(R.id.new_passwordET);
        mobileEt.setHint("再次输入新密码");
        mobileEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        identityEt = (EditText) v.findViewById(R.id.validate_codeET);
        getCode = (TextView) v.findViewById(R.id.get_validateBT);
        getCode.setOnClickListener(this);
        v.findViewById(R.id.ok_change).setOnClickListener(this);
        title = (TextView) v.findViewById(R.id.titleView);
        title.setText("修改密码");
        showPz = (CheckBox) v.findViewById(R.id.show_change_Pwd);
        showPz.setOnCheckedChangeListener(this);
        return v;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches between visible and masked password input. On change mobile only mobileEt, the
        // password field, is switched, so the phone-number field keeps its phone keyboard.
        if (isChecked) {
            if (!isChangeMobile)
                nameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mobileEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            if (!isChangeMobile)
                nameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mobileEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 初始化添加联系人界面
     *
     * @param inflater
     * @param container
     * @return
     */
    private View initAddPerson(LayoutInflater inflater, ViewGroup container) {
        // Same layout as the profile screen, with empty fields and a save button; savePerson sends
        // an empty addr_id for this tag.
        View v = inflater.inflate(R.layout.fragment_my_info, container, false);
        v.findViewById(R.id.back).setOnClickListener(this);
        nameEt = (EditText) v.findViewById(R.id.name_et);
        mobileEt = (EditText) v.findViewById(R.id.mobile_et);
        mobileEt.setInputType(InputType.TYPE_CLASS_PHONE);
        identityEt = (EditText) v.findViewById(R.id.identity_et);
        TextView ok = (TextView) v.findViewById(R.id.changeAndSave);
        ok.setText("保存");
        ok.setOnClickListener(this);
        title = (TextView) v.findViewById(R.id.titleView);
        title.setText("添加旅客");
        return v;
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. IDs not listed below, such as back, get only that
        // base handling.
        super.onClick(v);
        switch (v.getId()) {
            // Both "more" and the bottom add bar open the add-traveller screen, asking the
            // activity for tag 7. In selection mode the bar's listener was already replaced in
            // addFootView.
            case R.id.more:
                ((MyAccountActivity) activity).initMyAccount(7, true, -1, null);
                break;
            case R.id.get_validateBT:
                sendMsgCode();
                break;
            case R.id.ok_change:
                changeMobileOrPwd();
                break;
            case R.id.common_traveller_add_ly:
                ((MyAccountActivity) activity).initMyAccount(7, true, -1, null);
                break;
            // The traveller list opened from the menu passes 6 as the third argument, the value
            // ContactAdapter treats as delete-icon mode.
            case R.id.common_traveller:
                ((MyAccountActivity) activity).initMyAccount(2, true, 6, null);
                break;
            case R.id.my_info:
                ((MyAccountActivity) activity).initMyAccount(1, true, -1, null);
                break;
            case R.id.change_moblie:
                ((MyAccountActivity) activity).initMyAccount(3, true, -1, null);
                break;
            case R.id.change_password:
                ((MyAccountActivity) activity).initMyAccount(4, true, -1, null);
                break;
            case R.id.logout:
                logout();
                break;
            // One save button serves three screens: tag 1 saves the member's profile, and tags 7
            // and 8 save a traveller.
            case R.id.changeAndSave:
                if (tag == 1)
                    saveMyInfo();
                else if (tag == 7 || tag == 8)
                    savePerson();
                break;
            case R.id.deletePerson:
                deletePerson();
                break;
        }

    }

    /**
     * 保存用户信息
     */
    private void saveMyInfo() {
        // Checks run in order and stop at the first failure with its own toast. The mobile check
        // rejects only lengths under 11, so a 12-digit entry passes while "1380013800" (10 digits)
        // fails.
        String name = nameEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString().trim();
        String idCard = identityEt.getText().toString().trim();
        if (TextUtils.isEmpty(name))
            activity.Toast("请输入用户名");
        else if (TextUtils.isEmpty(mobile))
            activity.Toast("请输入手机号");
        else if (mobile.length() < 11)
            activity.Toast("手机号格式不正确");
        else if (TextUtils.isEmpty(idCard))
            activity.Toast("请输入身份证号");
        else if (!IDCardUtils.isIdCard(idCard))
            activity.Toast("身份证号格式错误");
        else {
            String token = (String) SPUtils.get(activity, "token", "");
            // The mobile is sent as both Login_name and mobile; member_id comes from storage with
            // -1 when absent.
            JSONObject obj = JsonBuilder.create().put("nick_name", name)
                    .put("Login_name", mobile)
                    .put("mobile", mobile)
                    .put("idcard", idCard)
                    .put("Source", "android")
                    .put("token", token)
                    .put("member_id", SPUtils.get(activity, "member_id", -1))
                    .builder();
            getHttpJsonData("https://api.tripservice.example/uc/member/register", "memberinfo", obj);
        }

    }

    /**
     * 向服务器递交常用联系人更新请求
     */
    private void savePerson() {
        // An empty addr_id creates a new traveller. Tag 8 with a contact sends that contact's id
        // instead, so the same request updates it.
        String addr_id = "";
        int member_id = (int) SPUtils.get(activity, "member_id", -1);
        String mobile = mobileEt.getText().toString().trim();
        String idcard = identityEt.getText().toString().trim();
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name))
            activity.Toast("联系人不能为空");
        else if (TextUtils.isEmpty(mobile))
            activity.Toast("手机号码不能为空");
        else if (mobile.length() < 11)
            activity.Toast("手机号码格式不正确");
        else if (TextUtils.isEmpty(idcard))
            activity.Toast("身份证号不能为空");
        else if (!IDCardUtils.isIdCard(idcard))
            activity.Toast("身份证号格式错误");
        else {
            if (tag == 8 && editContact != null)
                addr_id = editContact.getAddr_id() + "";
            JSONObject obj = JsonBuilder.create().put("addr_id", addr_id).
                    put("member_id", member_id).put("mobile", mobile)
                    .put("idcard", idcard).put("name", name).builder();
            // The server takes a one-element JSON array as a string, for example
            // "[{"addr_id":"","member_id":5,...}]", under the "data" key.
            Map<String, Object> map = MapBuilder.create().put("data", "[" + obj + "]").buider();
            L.i(TAG, "data:" + map.get("data").toString());
            getHttpJsonData("https://api.tripservice.example/uc/member/savepurchase", map);
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Logout removes what login kept; other code treats a missing member_id (-1) as logged out.
        SPUtils.remove(activity, "member_id");
        SPUtils.remove(activity, "token");
        SPUtils.remove(activity, "mobile");
        // RESULT_OK tells the caller the account screen closed normally, and finish closes the
        // whole hosting activity, not just this fragment.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * 获取验证码
     */
    private void sendMsgCode() {
        // Change mobile sends the code to the new number typed in nameEt, which must be exactly 11
        // characters, with type 1. Change password sends it to the stored mobile with type 2 and
        // no check, so a missing mobile is sent as an empty string.
        if (tag == 3) {
            String mobile = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(mobile))
                activity.Toast("请输入手机号");
            else if (mobile.length() != 11)
                activity.Toast("手机号格式不正确");
            else {
                Map<String, Object> map = MapBuilder.create().put("mobile", mobile).put("type", 1).buider();
                getHttpJsonData("https://api.tripservice.example/uc/member/sendmsgcode", map);
            }
        } else if (tag == 4) {
            String mobile = (String) SPUtils.get(activity, "mobile", "");
            Map<String, Object> map = MapBuilder.create().put("mobile", mobile).put("type", 2).buider();
            getHttpJsonData("https://api.tripservice.example/uc/member/sendmsgcode", map);
        }
    }

    /**
     * 保存修改手机或密码
     */
    private void changeMobileOrPwd() {
        // Only verifies the SMS code; the change itself is sent from checkMsgCodeResult once the
        // code is accepted. The three local names follow the field IDs, not their meaning on these
        // screens.
        String mobile = nameEt.getText().toString().trim();
        String pwd = mobileEt.getText().toString().trim();
        String code = identityEt.getText().toString().trim();
        if (tag == 3) {
            if (TextUtils.isEmpty(mobile))
                activity.Toast("手机号不能为空");
            else if (mobile.length() != 11)
                activity.Toast("手机号格式不正确");
            else if (TextUtils.isEmpty(pwd))
                activity.Toast("密码不能为空");
            else if (TextUtils.isEmpty(code))
                activity.Toast("验证码不能为空");
            else {
                Map<String, Object> map = MapBuilder.create().put("mobile", mobile).put("code", code).buider();
                getHttpJsonData("https://api.tripservice.example/uc/member/chkmsgcode", map);
            }
        } else if (tag == 4) {
            if (TextUtils.isEmpty(mobile))
                activity.Toast("新密码不能为空");
            else if (TextUtils.isEmpty(pwd))
                activity.Toast("请再次输入新密码");
            else if (!mobile.equals(pwd))
                activity.Toast("两次输入密码不一致，请重新输入");
            else if (TextUtils.isEmpty(code))
                activity.Toast("验证码不能为空");
            else {
                // The code was sent to the stored mobile, so it is checked against the same
                // number.
                Map<String, Object> map = MapBuilder.create().put("mobile", SPUtils.get(activity, "mobile", "")).put("code", code).buider();
                getHttpJsonData("https://api.tripservice.example/uc/member/chkmsgcode", map);
            }
        }

    }

    /**
     * 选择乘客返回原界面
     */
    private void selectPersonResult() {
        // Does nothing outside selection mode. In selection mode it returns the list even when
        // nothing is checked, closing the activity with an empty selection.
        L.i(TAG, "selectPersonResult=" + selectContacts);
        if (selectContacts != null) {
            for (Contact c : selectContacts) {
                L.i(TAG, "name=" + c.getName());
            }
            Intent data = new Intent();
            // The ArrayList of Contact goes into the result intent as a Serializable under
            // "select_persons".
            data.putExtra("select_persons", selectContacts);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * 删除旅客
     */
    private void deletePerson() {
        // editContact must be non-null here or this line throws. The delete button is made visible
        // in initEditPerson, where the contact is passed in.
        long addr_id = editContact.getAddr_id();
        int member_id = (int) SPUtils.get(activity, "member_id", -1);
        JSONObject obj = JsonBuilder.create().put("addr_id", addr_id).
                put("member_id", member_id).builder();
        // Uses the same array-in-a-string format as savePerson, with only addr_id and member_id.
        Map<String, Object> map = MapBuilder.create().put("data", "[" + obj + "]").buider();
        getHttpJsonData("https://api.tripservice.example/uc/member/deletepurchase", map);
    }

    /**
     * 添加或修改旅客服务器返回结果
     *
     * @param data
     */
    public void savePersonResult(Data data) {
        // Any non-empty data counts as success; tag 7 or 8 picks the toast, and both return to the
        // previous screen.
        if (!TextUtils.isEmpty(data.getData())) {
            if (tag == 7)
                activity.Toast("添加旅客成功");
            if (tag == 8)
                activity.Toast("修改成功");
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * 跳转activity返回时调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(TAG, "FF-requestCode=" + requestCode + ",resultCode=" + resultCode);
        // RESULT_CANCELED, for example when the user backs out of the login opened by
        // getTravellers, closes the whole activity. Any other result reloads the list when this is
        // the traveller screen.
        if (resultCode == Activity.RESULT_CANCELED)
            getActivity().finish();
        else if (tag == 2)
            getTravellers();
    }

    /**
     * Inner class so rows can read personTag and share selectContacts with the fragment.
     */
    class ContactAdapter extends CommonAdapter<Contact> {

        public ContactAdapter(Context context, List<Contact> datas, int layoutId) {
            super(context, datas, layoutId);
            // Each adapter built in selection mode starts a new, empty selection, so a second
            // adapter built in getTravellerResult would discard earlier checks.
            if (personTag == 5)
                selectContacts = new ArrayList<>();
        }

        @Override
        public void convert(ViewHolder holder, final Contact contact) {
            CheckBox check = holder.getView(R.id.checkbox);
            TextView contactName = holder.getView(R.id.contact_name);
            contactName.setText(contact.getName());
            TextView idCard = holder.getView(R.id.contact_idcard);
            idCard.setText(contact.getIdcard());
            TextView phoneNum = holder.getView(R.id.contact_phonenum);
            phoneNum.setText(contact.getMobile());
            // The pencil icon opens the edit screen (tag 8) with this row's contact.
            holder.setOnClickListener(R.id.edit_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyAccountActivity) activity).initMyAccount(8, true, -1, contact);
                }
            });
            if (personTag == 5) {
                check.setButtonDrawable(R.drawable.check_selector);
                // A checkbox listener is attached on each bind, and each add or remove matches by
                // Contact equality. Rows are recycled, so the checked state is first restored from
                // selectContacts with the old row's listener removed.
                check.setOnCheckedChangeListener(null);
                check.setChecked(selectContacts.contains(contact));
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Adds or removes the contact as the user toggles the row.
                        if (isChecked)
                            selectContacts.add(contact);
                        else
                            selectContacts.remove(contact);

                    }
                });
            } else if (personTag == 6) {
                // In delete-icon mode the checkbox gets no listener, so toggling it changes no
                // state here.
                check.setButtonDrawable(R.mipmap.del_big);
            }
        }
    }
}
