/*
 * Hosts a ViewPager of resource pages (history, apps, camera images, gallery, audio, video, SD
 * card categories and the full SD card tree) under a tab strip, and turns the items a page selects
 * into transfers. The root view and all pages are built once in onCreate, and onCreateView reuses
 * that view, so onCreate must run first. Items arrive through ImageListCallback: updateItems
 * publishes them as one ApShareGroup through ApShareInfo, while updateItemsWithViews starts a
 * background share or send runnable. From onCreate until onDestroy or an ExitAppEvent, the
 * fragment takes default EventBus events that act on the current page or show a Snackbar summary
 * of finished transfers.
 */
package com.lorbeto.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.R;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.apshare.ApShareGroup;
import com.lorbeto.core.apshare.ApShareInfo;
import com.lorbeto.core.apshare.ApShareItem;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.progress.ProgressManagerEvent;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.event.ApShareClickEvent;
import com.lorbeto.event.CancelSelectedEvent;
import com.lorbeto.event.ConnectStateEvent;
import com.lorbeto.event.FlyAnimStartEvent;
import com.lorbeto.event.OpenFolderEvent;
import com.lorbeto.event.SelectedCountEvent;
import com.lorbeto.event.SendFileEvent;
import com.lorbeto.event.SendFolderErrorEvent;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.statistics.StatisticsFragment;
import com.lorbeto.tobesend.ToBeSendManager;
import com.lorbeto.ui.fragment.res.BaseFragment;
import com.lorbeto.ui.fragment.res.HistoryFragment;
import com.lorbeto.ui.fragment.res.ImageCameraFragment;
import com.lorbeto.ui.fragment.res.ImageGalleryFragment;
import com.lorbeto.ui.fragment.res.MediaAudioFragment;
import com.lorbeto.ui.fragment.res.MediaVideoFragment;
import com.lorbeto.ui.fragment.res.NewAppFragment;
import com.lorbeto.ui.fragment.res.SDCardAllPhoneFragment;
import com.lorbeto.ui.fragment.res.SDCardCateFragment;
import com.lorbeto.ui.fragment.res.model.TransferSource;
import com.astuetz.PagerSlidingTabStrip;
import com.lorbeto.views.bottombar.DeleteActionBarEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LorbeToMainFragment extends StatisticsFragment implements ImageListCallback{
	
	public PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	/**
	 * Pages are kept in the order initTabs adds them, and the index lookups in getCurrentFragment
	 * and showSdCardFolder use that order.
	 */
	private LorbeToMainPagerAdapter pagerAdapter;
	
	/**
	 * Inflated once in onCreate and returned by every onCreateView call.
	 */
	private View rootView;
	CoordinatorLayout coordinatorLayout;
	/**
	 * Holds only the latest transfer summary and is replaced on each type 1 progress event.
	 */
	Snackbar snackbar;
	
	/**
	 * Set in onCreate, so addShareItem and onResume need onCreate to have run.
	 */
	private Activity activity;
	
	/**
	 * Assigned in initTabs when the second page is added.
	 */
	public NewAppFragment newAppFragment;
	
	/**
	 * Skips any source whose path no longer exists on disk and any whose fillProgress returns
	 * null, so the result may be empty. The list is always new.
	 */
	List<TransferFileInfo> collectProgressTasks(List<? extends TransferSource> listSource, PhoneInfo pi) {
		List<TransferFileInfo> taskList = new ArrayList<TransferFileInfo>();
		for (int i = 0; i < listSource.size(); ++i) {
			TransferSource source = listSource.get(i);
			if (!new File(source.path).exists()) {
				continue;
			}
			TransferFileInfo info = source.fillProgress(pi, new TransferFileInfo());
			if (info != null) {
				taskList.add(info);
			}
		}
		return taskList;
	}
	
	/**
	 * Selects the first SDCardAllPhoneFragment page and then moves it to the given path. If no
	 * such page exists, nothing happens.
	 */
	private void showSdCardFolder(String path) {
		for (int i = 0; i < pagerAdapter.getCount(); ++i) {
			BaseFragment frag = pagerAdapter.getPage(i);
			if (frag instanceof SDCardAllPhoneFragment) {
				viewPager.setCurrentItem(i);
				SDCardAllPhoneFragment sdFrag = (SDCardAllPhoneFragment)frag;
				sdFrag.goToSpecifiedPath(path);
				break;
			}
		}
	}
	
	/**
	 * With no entries in PhoneRegistry, the items go to the share runnable. With one or more, for
	 * example two connected phones, they go to LorbeToMainSendRunnable.
	 */
	private Runnable createTransferTask(final List<? extends TransferSource> taskList) {
		if (PhoneRegistry.getInstance().size() == 0) {
			return createShareTask(taskList);
		}
		return createSendTask(taskList);
	}
	
	private Runnable createSendTask(final List<? extends TransferSource> taskList) {
		return new LorbeToMainSendRunnable(this, taskList);
	}
	
	private Runnable createShareTask(final List<? extends TransferSource> taskList) {
		return new LorbeToMainTransferRunnable(this, taskList);
	}
	
	/**
	 * Adds eight pages. Index 1 is NewAppFragment, so the app list is the first page shown.
	 */
	private void initTabs() {
		// init view pager
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_news);
		pagerAdapter = new LorbeToMainPagerAdapter(this, getActivity().getSupportFragmentManager());
		pagerAdapter.addPage(new HistoryFragment());
		pagerAdapter.addPage(newAppFragment = new NewAppFragment());
		pagerAdapter.addPage(new ImageCameraFragment());
		pagerAdapter.addPage(new ImageGalleryFragment());
		pagerAdapter.addPage(new MediaAudioFragment());
		pagerAdapter.addPage(new MediaVideoFragment());
		pagerAdapter.addPage(new SDCardCateFragment());
		pagerAdapter.addPage(new SDCardAllPhoneFragment());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(1);
		// A limit of 7 on each side covers all eight pages, so no page is destroyed when the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(7);

		// init pager indicator
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_news);

		tabStrip.setViewPager(viewPager);
		// Page-change callbacks are set on the tab strip, which passes them to the adapter.
		tabStrip.setOnPageChangeListener(pagerAdapter);
	}
	
	private BaseFragment getCurrentFragment() {
		return pagerAdapter.getPage(viewPager.getCurrentItem());
	}
	
	/**
	 * Posts the current page's item count. Every page except history also posts an event that
	 * hides the delete action bar; while history is shown, the bar is left as it is.
	 */
	final void postSelectedCount() {
		EventBus.getDefault().post(new SelectedCountEvent(getCurrentSelectedCount()));
		if (!isHistoryPageShown()) {
			EventBus.getDefault().post(new DeleteActionBarEvent(false));
		}
	}
	
	private boolean isHistoryPageShown() {
		BaseFragment curr = getCurrentFragment();
		return (curr instanceof HistoryFragment);
	}
	
	/**
	 * The key is displayName, or the last path segment if that is empty: "/sdcard/a/b.mp3" gives
	 * "b.mp3", and a path with no separator is used whole. The value is a readable size, and the
	 * label is the encoded path. The item is appended to itemList and also returned.
	 */
	public ApShareItem addShareItem(TransferSource info, List<ApShareItem> itemList) {
		ApShareItem item = new ApShareItem();
		// name, falling back to the file name of the path
		if(TextUtils.isEmpty(info.displayName)){
			int lastIndex = info.path.lastIndexOf(File.separator);
			String display = lastIndex < 0 ? info.path : info.path.substring(lastIndex + 1, info.path.length());
			item.setKey(display);
		} else {
			item.setKey(info.displayName);
		}

		// size
		String readableSize = Formatter.formatFileSize(activity, info.size);
		item.setValue(readableSize);

		item.setType(info.source);
		item.setLabel(AppUtils.encodeUrlPath(info.path));

		itemList.add(item);
		return item;
	}

	/**
	 * Anything under 1000 ms shows as 1 second. Up to and including 60000 ms shows whole seconds,
	 * truncated, so 60000 gives 60. Longer values show minutes and the remaining seconds, so
	 * 125500 gives 2 and 5.
	 */
	public String formatDuration(long durationMilliseconds) {
		String duration = "";
		if (durationMilliseconds < 1000) {
			duration = String.format(getString(R.string.duration_in_second), 1);
		} else if (durationMilliseconds <= 60 * 1000) {
			duration = String.format(getString(R.string.duration_in_second), durationMilliseconds / 1000);
		} else {
			duration = String.format(getString(R.string.duration_in_minute), durationMilliseconds / 1000 / 60,
					durationMilliseconds / 1000 % 60);
		}
		return duration;
	}


	@Override
	public void updateItems(List<? extends TransferSource> itemList) {
		// Null or empty input only shows a toast, and only while the fragment is attached. No
		// event is posted.
		if (itemList == null || itemList.size() == 0) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), R.string.share_no_files, Toast.LENGTH_LONG).show();
			}
			return;
		}
		List<ApShareGroup> groupList = new ArrayList<ApShareGroup>();
		ArrayList<ApShareItem> itemLst = new ArrayList<>();
		// There is one group for the whole batch. Its name is overwritten on each pass, so it ends
		// with the last item's type, and setItems is given the same growing list each time.
		ApShareGroup group = new ApShareGroup();
		for (int i = 0; i < itemList.size(); i++) {
			TransferSource info = itemList.get(i);
			String category = info.type;
			Logger.debug("sharek_main", "category=" + category + "---file=" + info.path);

			group.setName(category);
			addShareItem(info, itemLst);
			group.setItems(itemLst);
		}
		groupList.add(group);
		// The group list is stored before ApShareClickEvent is posted, so handlers of that event
		// can read it.
		ApShareInfo.getInstance().setList(groupList);
		EventBus.getDefault().post(new ApShareClickEvent());
	}
	
	@Override
	public void updateItemsWithViews(final List<? extends TransferSource> itemList, List<ImageView> views, boolean showAnimation) {
		if (itemList == null || itemList.size() == 0) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), R.string.share_no_files, Toast.LENGTH_LONG).show();
			}
			return;
		}
		
		// The transfer runs off the main thread. The fly animation is posted only when views are
		// given, and ConnectStateEvent passes null.
		new Thread(createTransferTask(itemList)).start();
		if (views != null) {
			EventBus.getDefault().post(new FlyAnimStartEvent(views));
		}

		Logger.info("sharek_main", "send files size " + itemList.size() + ", and first file is " + itemList.get(0).path);
	}
	
	public boolean isCurrentSelectMode() {
		return getCurrentFragment().consumeBackPress();
	}
	
	public void clearCurrentSelection() {
		getCurrentFragment().refreshData();
	}
	
	public void sendCurrentSelection() {
		BaseFragment frag = getCurrentFragment();
		frag.reloadItems();
	}

	public int getCurrentSelectedCount() {
		BaseFragment frag = getCurrentFragment();
		return frag.getItemCount();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Matched by unregistration in onDestroy and in the ExitAppEvent handler.
		EventBus.getDefault().register(this);
		
		// Inflated against main_content without being attached, so that container supplies the
		// layout params while attaching is left to onCreateView's caller.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_main, (ViewGroup) getActivity().findViewById(R.id.main_content), false);
		
		// top padding of the status bar height
		Resources resource = getResources();
		// Pads the content down by the status bar height taken from a dimension resource.
		int statusBarHeight = resource.getDimensionPixelSize(R.dimen.status_bar_default_height);
		rootView.findViewById(R.id.vg_content).setPadding(0, statusBarHeight, 0, 0);
		
		coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.cl_main);
		activity = getActivity(); 

		initTabs();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached root is detached from the container it
        // was last added to before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
	}
	
	@Override
	public void onDestroy() {
		// The check skips unregistering if the ExitAppEvent handler has already done it.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
	
	
	
	/**
	 * Unregisters from the event bus when the app exits.
	 */
	public void onEventMainThread(ExitAppEvent exitEvent) {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(ProgressManagerEvent pgEvent) {
		// Only type 1 events show a summary, built from task count, formatted byte total and
		// formatDuration of the total time.
		if (pgEvent.getType() == 1) {
			String readableTotalSize = Formatter.formatFileSize(getActivity(), pgEvent.getTransferedBytes());
			String msg = String.format(getString(R.string.share_info), pgEvent.getAllTasksCount(), readableTotalSize, formatDuration(pgEvent.getAllTasksTransferedTime()));

			snackbar = null;
			// A new Snackbar is made for each event, and its action is handled by
			// MainFragmentClickListener with this fragment.
			snackbar = Snackbar
					.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG)
					.setActionTextColor(getResources().getColor(R.color.md_green_500))
					.setAction(R.string.view_received, new MainFragmentClickListener(this));

			View snackbarView = snackbar.getView(); 
			TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_action);
			// This is set after setActionTextColor, so the action text ends up deep orange.
			textView.setTextColor(getResources().getColor(R.color.md_deep_orange_400));
			snackbar.show();
		}
	}

	public void onEventMainThread(CancelSelectedEvent cancelSelecteEvent) {
		clearCurrentSelection();
	}

	public void onEventMainThread(ConnectStateEvent connEvent) {
		// On a type 3 event with pending items, everything in ToBeSendManager is taken and sent
		// with no animation.
		if (connEvent.getType() == 3 && ToBeSendManager.getInstance().hasPending()) {
			updateItemsWithViews(ToBeSendManager.getInstance().takeAll(), null, false);
		}
	}

	public void onEventMainThread(OpenFolderEvent openFolderEvent) {
		showSdCardFolder(openFolderEvent.getPath());
	}

	public void onEventMainThread(SendFileEvent sendEvent) {
		sendCurrentSelection();
	}
	
	public void onEventMainThread(SendFolderErrorEvent event) {
		Toast.makeText(getActivity(), event.getPath() + " " + getString(R.string.send_folder_empty), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.info("sharek_main", "sharek main fragment on pause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Gives the pager focus on each resume if it lacks focus, before setting the activity
		// title.
		if (!viewPager.isFocused()) {
			viewPager.setFocusable(true);
			viewPager.requestFocus();
		}
		activity.setTitle(R.string.all_app_title);
	}
}
