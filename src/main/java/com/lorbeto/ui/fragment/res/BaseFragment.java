package com.lorbeto.ui.fragment.res;

import android.os.Bundle;
import android.widget.ImageView;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.statistics.StatisticsFragment;
import com.lorbeto.ui.fragment.ImageListCallback;
import com.lorbeto.ui.fragment.res.model.TransferSource;

import java.util.List;

/**
 * Base for tab fragments. It forwards item lists to one optional listener and starts its
 * background thread at most once per instance.
 */
public abstract class BaseFragment extends StatisticsFragment {
	private ImageListCallback listener;
	public boolean userVisible = false;
	public volatile boolean resumed = false;
	/**
	 * Cleared on the first startLoading call and never set back, so later visibility changes do
	 * not start another thread.
	 */
	boolean loadPending = true;

    /**
     * Copy of the show-hidden-files preference taken in onCreate. Subclasses compare it with the
     * current value to detect a change.
     */
    protected boolean prefFlag = false;
    Object lock = new Object();

    /**
     * Starts the fragment's background task once, on the first call.
     */
    public void startLoading() {
        if (loadPending) {
            loadPending = false;
            new Thread(new FragmentReadyRunnable(this)).start();
        }
    }
    
    public void setListener(ImageListCallback listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing until a listener has been set.
	 */
	public void notifyItems(List<? extends TransferSource> items) {
		if (listener != null) {
			listener.updateItems(items);
		}
	}

	public void notifyItemsWithImages(List<? extends TransferSource> items, List<ImageView> views, boolean multiSelection) {
		if (listener != null) {
			listener.updateItemsWithViews(items, views, multiSelection);
		}
	}

    /**
     * Starts loading the fragment data.
     */
	public abstract void loadData();

    /**
     * Clears the cached state of the fragment's list.
     */
	public abstract void refreshData();

    /**
     * Passes the current items and their image views to the listener.
     */
	public abstract void reloadItems();

    /**
     * @return the number of items listed in the fragment
     */
	public abstract int getItemCount();

    /**
     * @return the title of the fragment
     */
	public abstract String getTitle();

	/**
	 * Returning false leaves Back to the host. Subclasses return true when they handled it
	 * themselves.
	 */
	public boolean consumeBackPress() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        prefFlag = AppPreferences.isShowHiddenFile();
	}

    /**
     * @see android.support.v4.app.Fragment#setUserVisibleHint(boolean isVisibleToUser)
     *
     * Calls #startLoading if new fragment is visible.
     * Otherwise calls #onHidden
     */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Subclasses read userVisible in onCreate, because this hint can arrive before their
            // views and loaders exist.
            userVisible = true;
            startLoading();
        } else {
            userVisible = false;
            onHidden();
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Called when the fragment stops being visible to the user.
     */
    public abstract void onHidden();

	public void notifyItemsAndImages(List<? extends TransferSource> items, List<ImageView> imageViews) {
		notifyItemsWithImages(items, imageViews, false);
	}

}
