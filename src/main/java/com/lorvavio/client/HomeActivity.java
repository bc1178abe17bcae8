/*
 * Hosts three fragments declared in the layout and switches between them with a bottom tab bar of
 * radio buttons. onCreate looks up the fragments, shows only the ticket order fragment, wires the
 * tab bar and registers the activity with ActivityManager. Each tab change hides all three
 * fragments and greys all three labels, then shows the matching fragment and colours its label
 * blue.
 */
package com.lorvavio.client;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvavio.utils.ActivityManager;

/**
 * @Description: 主页，主要管理3个fragment
 *
 */
public class HomeActivity extends FragmentActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RadioGroup rgTabBar;
    private RadioButton rbTicketOrder, rbAccount, rbMore;
    /**
     * Index 0 is ticket ordering, 1 is account and 2 is more; the tab switch relies on this order.
     */
    private Fragment[] mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mFragments = new Fragment[3];
        fragmentManager = this.getSupportFragmentManager();
        mFragments[0] = fragmentManager.findFragmentById(R.id.ticketOrder);
        mFragments[1] = fragmentManager.findFragmentById(R.id.account);
        mFragments[2] = fragmentManager.findFragmentById(R.id.more);
        // Hiding all three before showing the first means only one fragment is visible, even if
        // the layout displays all of them at start.
        fragmentTransaction = fragmentManager.beginTransaction()
                .hide(mFragments[0])
                .hide(mFragments[1])
                .hide(mFragments[2]);
        fragmentTransaction
                .show(mFragments[0]).commit();
        setFragmentIndicator();
        ActivityManager.addActivity(this);
    }

    /**
     * @Description: 主要是设置底部导航条的监听
     */
    private void setFragmentIndicator() {

        final int blue = getResources().getColor(R.color.blue);
        rgTabBar = (RadioGroup) findViewById(R.id.rgTabBar);
        rbTicketOrder = (RadioButton) findViewById(R.id.rbBuyTickets);
        rbAccount = (RadioButton) findViewById(R.id.rbAccount);
        rbMore = (RadioButton) findViewById(R.id.rbMore);

        // The tab is checked before the listener is attached, so this initial check does not run
        // the switch; onCreate has already shown the first fragment.
        rgTabBar.check(rbTicketOrder.getId());
        rbTicketOrder.setTextColor(blue);

        rgTabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A committed transaction cannot be reused, so each tab change begins a new one
                // and hides every fragment before showing one.
                fragmentTransaction = fragmentManager.beginTransaction()
                        .hide(mFragments[0])
                        .hide(mFragments[1])
                        .hide(mFragments[2]);
                rbTicketOrder.setTextColor(Color.GRAY);
                rbAccount.setTextColor(Color.GRAY);
                rbMore.setTextColor(Color.GRAY);

                // An unmatched id leaves the transaction uncommitted, so no fragment changes
                // visibility and all labels stay grey.
                switch (checkedId) {
                    case R.id.rbBuyTickets:
                        fragmentTransaction.show(mFragments[0]).commit();
                        rbTicketOrder.setTextColor(blue);
                        break;

                    case R.id.rbAccount:
                        fragmentTransaction.show(mFragments[1]).commit();
                        rbAccount.setTextColor(blue);
                        break;

                    case R.id.rbMore:
                        fragmentTransaction.show(mFragments[2]).commit();
                        rbMore.setTextColor(blue);
                        break;
                }
            }
        });
    }

}
