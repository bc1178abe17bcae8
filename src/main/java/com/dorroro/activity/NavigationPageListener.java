package com.dorroro.activity;

import android.support.v4.view.ViewPager;

import com.dorroro.R;

/**
 * Page change listener to update the current position of the navigation dots
 * and to set the done button to be clickable
 */
class NavigationPageListener implements ViewPager.OnPageChangeListener {

	final Navigation navigation;

	NavigationPageListener(final Navigation navigation) {
		this.navigation = navigation;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Only the last page makes the done button clickable.
	 */
	public void onPageSelected(int position) {
		if (position == navigation.viewList.size() - 1) {
			navigation.button.setClickable(true);
		} else {
			navigation.button.setClickable(false);
		}
		for (int i = 0; i < navigation.imageViews.length; i++) {
            // Each pass sets the selected dot to on_big, and all others to un_sm. Position must be
            // less than imageViews.length.
            navigation.imageViews[position]
                    .setBackgroundResource(R.mipmap.on_big);
            if (position != i) {
                navigation.imageViews[i]
                        .setBackgroundResource(R.mipmap.un_sm);
            }
		}
	}
}
