/*
 * When its button becomes checked, switches BuyInfoActivity's shared title and text to the train
 * info and marks the second line blue and the first white, the reverse of BusCheckedListener.
 */
package com.dorroro.activity;

import android.widget.CompoundButton;

import com.dorroro.R;

class TrainCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BuyInfoActivity activity;

    TrainCheckedListener(BuyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb,
                                 boolean isChecked) {
        // Uncheck events are ignored; the bus listener repaints when its own button is checked.
        if (isChecked) {
            activity.title.setText(R.string.train_info_title);
            activity.text.setText(R.string.train_info_two);
            activity.lineOne.setBackgroundResource(R.color.white);
            activity.lineTwo.setBackgroundResource(R.color.blue);
        }
    }
}
