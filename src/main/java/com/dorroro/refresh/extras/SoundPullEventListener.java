package com.dorroro.refresh.extras;

import android.content.Context;
import android.view.View;

import com.dorroro.refresh.PullToRefreshBase;

/**
 * Pull event listener with sound support disabled; all methods do nothing.
 * 
 * @param <V> - The type of View
 * @hide
 */
public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

	/**
	 * The context is ignored and nothing is loaded, so building this listener has no cost.
	 */
	public SoundPullEventListener(Context context) {}

	@Override
	public final void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State event,
			PullToRefreshBase.Mode direction) {
		return;
	}

	/**
	 * Registrations are discarded, so clearSounds() has nothing to clear.
	 */
	public void addSoundEvent(PullToRefreshBase.State event, int soundResId) {
		return;
	}

	public void clearSounds() {
		return;
	}
}
