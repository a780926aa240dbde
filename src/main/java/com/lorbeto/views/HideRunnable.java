package com.lorbeto.views;

import com.lorbeto.event.ClearProgressUiEvent;

import de.greenrobot.event.EventBus;

/**
 * Delayed hide for LorbeToActionBar. It does nothing if the bar was hidden in the meantime.
 */
class HideRunnable implements Runnable
{
	final LorbeToActionBar actionBar;
	HideRunnable(LorbeToActionBar ac){
		actionBar = ac;
	}
	@Override
	public void run() {
		if(actionBar.isShow)
		{
			actionBar.AnimOut();
			EventBus.getDefault().post(new ClearProgressUiEvent());
		}
	}
	
}
