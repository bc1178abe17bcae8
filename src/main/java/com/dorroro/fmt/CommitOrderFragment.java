/*
 * Fragment of the travel-order form that runs in one of two modes chosen by param1. In "commit"
 * mode the user picks passengers through MyAccountActivity, and onActivityResult merges each
 * selection into passengers. The merge drops duplicate ID cards and keeps at most 4, with the
 * first passenger serving as contact. Rows can be deleted, and each change reports the contact to
 * HasSafeListener. The insurance row opens ChooseInsuranceFragment with the JSON from param2, but
 * only once a passenger exists. Any other param1 shows a read-only list of the contacts passed to
 * newInstance.
 */
package com.dorroro.fmt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.activity.MyAccountActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.base.CommonAdapter;
import com.dorroro.bean.Contact;
import com.dorroro.bean.InsuranceBean;
import com.dorroro.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成旅游订单的fragment
 */
public class CommitOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Live list of chosen passengers, never null; after a result MyAdapter shares this same
     * object, so row deletions change it directly.
     */
    private ArrayList<Contact> passengers = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    /**
     * True when the last result filled an empty list, false when it must be merged into existing
     * passengers.
     */
    private boolean isFirst = true;
    private String mParam2;

    View view;

    private LayoutInflater inflater;
    private TextView add_passenger, lxr_name, lxr_tel,safe_name,passenger_number,passenger;
    /**
     * Request code that onActivityResult checks to recognise the passenger picker's result.
     */
    private static final int reqCode = 11;
    private MyListView lv,passanger_listview;
    private ImageView down, right;
    private MyAdapter adapter;
    private HasSafeListener listener ;
    private int price;
    /**
     * Contacts shown in the read-only mode; commit mode does not use them.
     */
    private ArrayList<Contact>passList;

    /**
     * Returns the live list, not a copy, so callers see later additions and deletions.
     */
    public ArrayList<Contact> getPassengers() {
        return passengers;
    }

    private View line;

    public void setL(HasSafeListener listener) {
        this.listener = listener;
    }

    /**
     * param1 "commit" selects the editable form; param2 is the insurance JSON array handed to the
     * dialog; datas fills the read-only list.
     */
    public static CommitOrderFragment newInstance(String param1, String param2,ArrayList<Contact> datas ,int price) {
        CommitOrderFragment fragment = new CommitOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt("price",price);
        args.putParcelableArrayList("list",datas);
        fragment.setArguments(args);
        return fragment;
    }

    public CommitOrderFragment() {
        // Required empty public constructor
    }
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Clears any passengers left over, so each creation of the fragment starts with none.
    passengers.clear();
    if (getArguments() != null) {
        mParam1 = getArguments().getString(ARG_PARAM1);
        mParam2 = getArguments().getString(ARG_PARAM2);
        price=getArguments().getInt("price");
        passList = getArguments().getParcelableArrayList("list");
    }
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        this.inflater = inflater;
        // Exactly "commit" selects the editable layout; any other value selects the read-only one.
        if (mParam1.equals("commit")) {
            view = inflater.inflate(R.layout.fragment_order_commit, container, false);
            initCommitView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_order_submit, container, false);
            initSubmintView(view);
        }
        return view;
    }
    private void  initSubmintView(View view) {
        passenger_number= (TextView) view.findViewById(R.id.passenger_number);
         passenger= (TextView) view.findViewById(R.id.passenger);
        passanger_listview= (MyListView) view.findViewById(R.id.passanger_listview);
        if(passList!=null){
            passenger_number.setText("旅客："+passList.size()+"位");

            // The first contact in passList is shown as the order's contact, followed by a tab and
            // the mobile number.
            passenger.setText("联系人"+"  "+passList.get(0).getName()+"\t "+passList.get(0).getMobile());
            SubmitAdapter adapter=new SubmitAdapter(activity, passList, R.layout.fragment_commit_passanger_item);
            passanger_listview.setAdapter(adapter);
        }
    }
    private void initCommitView(View view) {
        line = view.findViewById(R.id.line);
        // The divider stays hidden until at least one passenger is chosen.
        line.setVisibility(View.GONE);
        add_passenger = (TextView) view.findViewById(R.id.add_passenger);
        lxr_name = (TextView) view.findViewById(R.id.lxr_name);
        lxr_tel = (TextView) view.findViewById(R.id.lxr_tel);
        safe_name = (TextView) view.findViewById(R.id.safe_name);
        down = (ImageView) view.findViewById(R.id.down_img);
        right = (ImageView) view.findViewById(R.id.right);
        view.findViewById(R.id.rl).setOnClickListener(this);
        lv = (MyListView) view.findViewById(R.id.passanger_listview);
        // A null list makes getCount 0, so the passenger list starts empty until a result arrives.
        adapter = new MyAdapter(null);
        lv.setAdapter(adapter);
        down.setOnClickListener(this);
        right.setOnClickListener(this);
        add_passenger.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_passenger:
                Intent intent1 = new Intent(getActivity(), MyAccountActivity.class);
                // The tag and personTag extras are passed as they are for MyAccountActivity to
                // read.
                intent1.putExtra("tag", 2);
                intent1.putExtra("personTag", 5);
                startActivityForResult(intent1, reqCode);//带结果的跳转
                break;
            case R.id.rl:
                // The insurance dialog opens only after at least one passenger is chosen.
                if (passengers.size() == 0 || passengers.isEmpty() || passengers == null) {
                    activity.Toast("请你先选择旅客!");
                    return;
                }
                ChooseInsuranceFragment f = ChooseInsuranceFragment.newInstance(mParam2);
                // Using the child fragment manager ties the dialog's lifetime to this fragment.
                f.show(getChildFragmentManager(), "FIRST");
                break;
        }
        // Passes the click on to BaseFragment, which acts only on the back view.
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == reqCode && resultCode == Activity.RESULT_OK) {
                ArrayList<Contact> selectContacts = data.getParcelableArrayListExtra("select_persons");
                if (selectContacts == null)
                    return;
                // A selection of more than 4 is rejected as a whole before any merging.
                if (selectContacts.size() > 4) {
                    activity.Toast("最多只能添加4名旅客！");
                    return;
                }
                // First selection into an empty list: copy up to 4 contacts. isFirst is set true,
                // so the merge below is skipped.
                if (passengers == null || passengers.size() == 0 || passengers.isEmpty()) {
                    isFirst = true;
                    passengers.clear();
                    line.setVisibility(View.GONE);
                    if (selectContacts == null)
                        return;
                    // Because selectContacts holds at most 4 here and passengers starts empty,
                    // this loop copies every selected contact without reaching the limit.
                    for (int i = 0; i < selectContacts.size(); i++) {
                        if (passengers.size() >= 4) {
                            activity.Toast("最多只能添加4名旅客！");
                            break;
                        }
                        passengers.add(selectContacts.get(i));
                    }
                } else {
                    // A later result into a list that still holds passengers takes the merge path.
                    isFirst = false;
                    line.setVisibility(View.VISIBLE);
                }
                // Example: passengers A,B plus selection B,C,D gives A,B,B,C,D; the duplicate B is
                // removed, leaving A,B,C,D.
                if (!isFirst && selectContacts != null) {
                    passengers.addAll(selectContacts);
                    // For each i, j walks down from the end to i+1, so removing index j never
                    // shifts an entry that still has to be checked; one toast appears per
                    // duplicate ID card.
                    for (int i = 0; i < passengers.size(); i++) {
                        for (int j = passengers.size() - 1;j>i ;j--) {
                            if (passengers.get(i).getIdcard().equals(passengers.get(j).getIdcard())) {
                                activity.Toast("您已经添加了该旅客!");
                                passengers.remove(j);
                            }
                        }
                    }
                    // Example: A,B,C plus D,E gives 5 entries; the loop removes index 4 (E),
                    // leaving the first 4.
                    if (passengers.size() > 4) {
                        activity.Toast("最多只能添加4名旅客！");
                        for (int i = passengers.size(); i > 4; i--) {
                            passengers.remove(i - 1);
                        }
                    }
                }
                // The first passenger becomes the contact shown in both labels.
                if (passengers.size() > 0 ) {
                    lxr_name.setText("联系人:  " + passengers.get(0).getName());
                    lxr_tel.setText("联系人:  " + passengers.get(0).getMobile());
                    line.setVisibility(View.VISIBLE);
                }
                if(listener!=null){
                    if(passengers==null||passengers.size()==0||passengers.isEmpty()){
                        return;
                    }
                    // Reports the first passenger's name and mobile as the order contact.
                    listener.passChoiceSafe(passengers.get(0).getName(),passengers.get(0).getMobile());
                }
                // A new adapter is created over the same passengers list, so deletions from the rows
                // change passengers directly.
                adapter = new MyAdapter(passengers);
                // Runs after both the first-fill and the merge paths, so the list always shows the
                // current passengers.
                lv.setAdapter(adapter);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list when the fragment is destroyed; getPassengers then returns an
        // empty list.
        passengers.clear();
    }

    /**
     * Holds the row views of one passenger item, kept in the row's tag for reuse.
     */
    class ViewHolder {
        private TextView passenger_name;
        private TextView passenger_mobile;
        private TextView passenger_card;
        private ImageView del_passenger;
        private CheckBox choose_safe;
        private View line;
    }

    class MyAdapter extends BaseAdapter {

        public MyAdapter(List<Contact> list) {
            this.list = list;
        }

        private List<Contact> list;

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // No row is enabled, so rows ignore taps; only the delete icon reacts.
            return false;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which is the state before the first result.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.fragment_commit_passanger_item, viewGroup, false);
                holder = new ViewHolder();
                view.setTag(holder);
            }
            // Views are looked up again on every call, so a recycled row is rebound the same way
            // as a new one.
            holder.passenger_name = (TextView) view.findViewById(R.id.passenger_name);
            holder.passenger_card = (TextView) view.findViewById(R.id.passenger_card);
            holder.passenger_mobile = (TextView) view.findViewById(R.id.passenger_mobile);
            holder.del_passenger = (ImageView) view.findViewById(R.id.del_passenger);
            holder.line = view.findViewById(R.id.line_bottom);
            // The position is captured so that the delete click removes the row it was bound to.
            final int temp = i;
            // The last row hides its bottom line.
            holder.line.setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);
            holder.passenger_name.setText(list.get(i).getName());
            holder.passenger_card.setText("身份证:  " + list.get(i).getIdcard());
            holder.passenger_mobile.setText("手机号:  " + list.get(i).getMobile());
            holder.del_passenger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes from the shared passengers list, then refreshes the rows through the
                    // outer adapter field, which points to this adapter.
                    list.remove(temp);
                    if (list == null || list.size() == 0 || list.isEmpty()) {
                        line.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                    // With no passengers left, the labels are cleared and the listener gets empty
                    // strings; otherwise the new first passenger becomes the contact.
                    if(list.size()==0){
                        lxr_name.setText("联系人:  ");
                        lxr_tel.setText("联系人:   ");
                        listener.passChoiceSafe("","");
                    }
                        else {
                        // list is the same object as passengers, so passengers.get(0) is the new first
                        // passenger.
                        lxr_name.setText("联系人:  " + passengers.get(0).getName());
                        lxr_tel.setText("联系人:  " + passengers.get(0).getMobile());
                        listener.passChoiceSafe(passengers.get(0).getName(),passengers.get(0).getMobile());
                    }
                }
                }
            });
            return view;
        }
    }
    /**
     * Read-only rows: the delete icon is hidden and the price view is shown for each contact.
     */
    class SubmitAdapter extends CommonAdapter<Contact>{
        public SubmitAdapter(Context context, List<Contact> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(com.dorroro.base.ViewHolder holder, Contact contact) {
            holder.setText(R.id.passenger_name,contact.getName());
            holder.setText(R.id.passenger_card,contact.getIdcard());
            holder.setText(R.id.passenger_mobile,contact.getMobile());
            holder.getView(R.id.del_passenger).setVisibility(View.GONE);
            holder.getView(R.id.price).setVisibility(View.VISIBLE);

        }
    }
    public interface HasSafeListener {

        /**
         * Receives the current contact's name and mobile, or two empty strings when the last
         * passenger is deleted.
         */
        public void passChoiceSafe(String name, String mobile);
        public void  passName(List<InsuranceBean> datas);
    }
}
