/*
 * Runs one of two screens chosen by the tag argument: 7 or 8 shows a form of name, mobile and ID
 * card, any other value shows the saved passenger list. The list screen checks for a stored member
 * id, sends the user to login when there is none, and otherwise requests the list; parse puts the
 * reply into the adapter. In pick mode each row's checkbox adds or removes its contact in
 * selectContacts, which selectPersonResult later returns. Server calls go through getHttpJsonData,
 * and parse tells replies apart by the URL in their key; a save or delete reply with result 0
 * shows the server message and pops the form.
 */
package com.dorroro.fmt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.activity.AccountActivity;
import com.dorroro.activity.CommTravelActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.Contact;
import com.dorroro.bean.Data;
import com.dorroro.utils.IDCardUtils;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 常用旅客 of CommTravelActivity: the saved passengers (tag 2 or 6), picked when personTag is 5 and
 * returned as "select_persons"; tag 7 adds one, tag 8 edits or deletes one.
 */
public class CommTravelFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Stays -1 when no arguments were given, which selects the list screen.
     */
    private int tag = -1;
    /**
     * Only the value 5 is tested: it shows the row checkboxes and the more button, and turns the
     * bottom button into a confirm.
     */
    private int personTag = -1;
    /**
     * Null unless passed in; used by the form to prefill fields and to supply addr_id for saving
     * and deleting.
     */
    private Contact editContact;
    private ContactAdapter adapter;
    /**
     * Assigned only by initEditPerson, so on the list screen these stay null and savePerson is
     * reachable only from the form.
     */
    private EditText nameEt, mobileEt, identityEt;
    /**
     * Shared by the row checkboxes and selectPersonResult; contains and remove match entries
     * through Contact's equals.
     */
    private ArrayList<Contact> selectContacts = new ArrayList<>();

    public static CommTravelFragment newInstance(int tag, int personTag, Contact contact) {
        CommTravelFragment fragment = new CommTravelFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, tag);
        args.putInt(ARG_PARAM2, personTag);
        // putSerializable needs a Serializable, so Contact must implement it; a null contact is
        // stored as null.
        args.putSerializable("editContact", contact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tag and personTag keep -1 and editContact stays null.
        if (getArguments() != null) {
            tag = getArguments().getInt(ARG_PARAM1);
            personTag = getArguments().getInt(ARG_PARAM2);
            editContact = (Contact) getArguments().getSerializable("editContact");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The form returns before the adapter is built, so adapter stays null for tags 7 and 8;
        // only the list screen requests getpurchase, the one reply that touches it.
        if (tag == 7 || tag == 8)
            return initEditPerson(inflater, container);
        View v = inflater.inflate(R.layout.fragment_common_traveller, container, false);
        v.findViewById(R.id.back).setOnClickListener(this);
        ((TextView) v.findViewById(R.id.titleView)).setText("常用旅客");
        TextView more = (TextView) v.findViewById(R.id.more);
        more.setOnClickListener(this);
        v.findViewById(R.id.common_traveller_add_ly).setOnClickListener(this);
        // In pick mode the bottom button reads 确定 and confirms the choice, so adding a passenger
        // moves to the more button.
        if (personTag == 5) {
            more.setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.common_traveller_add)).setText("确定");
        }
        ListView lv = (ListView) v.findViewById(R.id.person_listView);
        // Starts with no data; rows appear once parse passes the getpurchase list to setmDatas.
        adapter = new ContactAdapter(activity, null, R.layout.contact_list_item);
        lv.setAdapter(adapter);
        getTravellers();
        return v;
    }

    private View initEditPerson(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_my_info, container, false);
        v.findViewById(R.id.back).setOnClickListener(this);
        ((TextView) v.findViewById(R.id.titleView)).setText(tag == 7 ? "添加旅客" : "编辑旅客");
        nameEt = (EditText) v.findViewById(R.id.name_et);
        mobileEt = (EditText) v.findViewById(R.id.mobile_et);
        mobileEt.setInputType(InputType.TYPE_CLASS_PHONE);
        identityEt = (EditText) v.findViewById(R.id.identity_et);
        v.findViewById(R.id.changeAndSave).setOnClickListener(this);
        View delete = v.findViewById(R.id.deletePerson);
        delete.setOnClickListener(this);
        // Only an edit that has a contact prefills the fields and shows delete; otherwise delete
        // keeps whatever visibility the layout gives it.
        if (tag == 8 && editContact != null) {
            nameEt.setText(editContact.getName());
            mobileEt.setText(editContact.getMobile());
            identityEt.setText(editContact.getIdcard());
            delete.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, including back, which has no case here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.more:
                ((CommTravelActivity) activity).initCommAccount(7, true, -1, null);
                break;
            case R.id.common_traveller_add_ly:
                // One button, two roles: with personTag 5 it returns the picked passengers,
                // otherwise it opens the add form with tag 7.
                if (personTag == 5)
                    selectPersonResult();
                else
                    ((CommTravelActivity) activity).initCommAccount(7, true, -1, null);
                break;
            case R.id.changeAndSave:
                savePerson();
                break;
            case R.id.deletePerson:
                // Sends the contact's addr_id and the stored member id, which is -1 when none is
                // stored.
                JSONObject obj = JsonBuilder.create().put("addr_id", editContact.getAddr_id())
                        .put("member_id", SPUtils.get(activity, "member_id", -1)).builder();
                // JSONObject's text wrapped in brackets gives a one-element JSON array string, so
                // the data value looks like [{"addr_id":...,"member_id":...}].
                Map<String, Object> map = MapBuilder.create().put("data", "[" + obj + "]").buider();
                getHttpJsonData("https://api.tripservice.example/uc/member/deletepurchase", map);
                break;
            default:
                break;
        }
    }

    private void getTravellers() {
        // -1 means no stored member and so not logged in; the cast works only if SPUtils returns
        // an Integer for an int default.
        int member_id = (int) SPUtils.get(activity, "member_id", -1);
        if (member_id == -1) {
            Intent intent = new Intent(activity, AccountActivity.class);
            intent.putExtra("url", "/uc/member/login");
            // Request code 2 ties this login to onActivityResult, which reloads the list on
            // success and otherwise finishes the activity.
            startActivityForResult(intent, 2);
        } else {
            JSONObject obj = JsonBuilder.create().put("member_id", member_id)
                    .put("token", SPUtils.get(activity, "token", "")).builder();
            // Sends member_id and the stored token, empty when missing, under the data parameter;
            // the reply is handled in parse.
            getHttpJsonData("https://api.tripservice.example/uc/member/getpurchase", "data", obj);
        }
    }

    private void savePerson() {
        String name = nameEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString().trim();
        String idcard = identityEt.getText().toString().trim();
        // Checks run in order and stop at the first failure, each with its own toast; the mobile
        // check only counts characters, so a 10-character entry fails and any entry of 11 or more
        // passes it.
        if (TextUtils.isEmpty(name))
            activity.Toast("联系人不能为空");
        else if (mobile.length() < 11)
            activity.Toast("手机号码格式不正确");
        else if (!IDCardUtils.isIdCard(idcard))
            activity.Toast("身份证号格式错误");
        else {
            // For tag 8 with a contact the existing addr_id is sent as text; otherwise an empty
            // addr_id is sent, which is the add case.
            JSONObject obj = JsonBuilder.create()
                    .put("addr_id", tag == 8 && editContact != null ? editContact.getAddr_id() + "" : "")
                    .put("member_id", SPUtils.get(activity, "member_id", -1)).put("mobile", mobile)
                    .put("idcard", idcard).put("name", name).builder();
            Map<String, Object> map = MapBuilder.create().put("data", "[" + obj + "]").buider();
            getHttpJsonData("https://api.tripservice.example/uc/member/savepurchase", map);
        }
    }

    /**
     * The picked passengers; a saved passenger is an adult with an ID card unless it says otherwise.
     */
    private void selectPersonResult() {
        // Fills only missing values, so a type already set on a contact is kept; the defaults are
        // the Integer 1 and the text "1".
        for (Contact c : selectContacts) {
            if (c.getPassporttytype() == null)
                c.setPassporttytype(1);
            if (c.getPassporttypeseid() == null)
                c.setPassporttypeseid("1");
        }
        Intent data = new Intent();
        // The ArrayList goes in as a Serializable extra, so the caller reads it back with
        // getSerializableExtra; with nothing picked an empty list is still returned.
        data.putExtra("select_persons", selectContacts);
        // The result must be set before finish for the caller to receive RESULT_OK along with the
        // list.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void parse(Data data) {
        // Null data or any non-zero result is dropped without a toast.
        if (data == null || data.getResult() != 0)
            return;
        // An empty data body leaves the current list as it is.
        if (data.getKey().contains("/uc/member/getpurchase")) {
            if (!TextUtils.isEmpty(data.getData())) {
                adapter.setmDatas(JsonUtil.jsonList(data.getData(), Contact.class));
                adapter.notifyDataSetChanged();
            }
        } else if (data.getKey().contains("/uc/member/savepurchase")
                || data.getKey().contains("/uc/member/deletepurchase")) {
            activity.Toast(data.getMessage());
            // Pops the add or edit form off the back stack once the server has accepted the
            // change.
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the login: closes unless logged in
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK)
                getTravellers();
            else
                activity.finish();
        }
    }

    /**
     * Inner class, so convert can read personTag, selectContacts and activity from the enclosing
     * fragment.
     */
    class ContactAdapter extends CommonAdapter<Contact> {

        public ContactAdapter(Context context, List<Contact> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final Contact contact) {
            holder.setText(R.id.contact_name, contact.getName());
            holder.setText(R.id.contact_idcard, contact.getIdcard());
            holder.setText(R.id.contact_phonenum, contact.getMobile());
            // The edit icon opens the form with tag 8 and this row's contact.
            holder.setOnClickListener(R.id.edit_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CommTravelActivity) activity).initCommAccount(8, true, -1, contact);
                }
            });
            CheckBox check = holder.getView(R.id.checkbox);
            check.setVisibility(personTag == 5 ? View.VISIBLE : View.GONE);
            // Rows are reused, so the old listener is cleared before setChecked; otherwise setting
            // the state for the new contact would fire the previous row's listener and add or
            // remove the wrong contact.
            check.setOnCheckedChangeListener(null);
            // The checked state is rebuilt from selectContacts for each bind, so picks survive
            // scrolling.
            check.setChecked(selectContacts.contains(contact));
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking adds and unchecking removes, so the returned list keeps the order
                    // in which passengers were picked.
                    if (isChecked)
                        selectContacts.add(contact);
                    else
                        selectContacts.remove(contact);
                }
            });
        }
    }
}
