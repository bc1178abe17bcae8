/*
 * When its button becomes checked, switches BuyInfoActivity's shared title and text to the bus
 * info and marks the first line blue and the second white.
 */
package com.dorroro.activity;

import android.widget.CompoundButton;

import com.dorroro.R;

class BusCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BuyInfoActivity activity;

    BusCheckedListener(BuyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb,
                                 boolean isChecked) {
        // Uncheck events change nothing; TrainCheckedListener paints the opposite state when its
        // button is checked.
        if (isChecked) {
            activity.title.setText(R.string.bus_info_title);
            activity.text.setText(R.string.bus_info);
            activity.lineOne.setBackgroundResource(R.color.blue);
            activity.lineTwo.setBackgroundResource(R.color.white);


        }
    }
}
