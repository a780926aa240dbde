/*
 * Builds one row of the transfer progress list for a single TransferFileInfo and keeps it current.
 * The constructor inflates the row, paints it from the info and registers on the EventBus.
 * FileInformationEvent posts that carry the same info object then repaint the row: fully on a
 * status change, and only the progress otherwise. refresh runs updateProgress before updateStatus,
 * so a status that has its own size text overwrites the transferred/total text.
 * ProgressListAdapter gets the resolver back from a recycled row through the view tag and rebinds
 * it with setInfo. Clicks on the action icon reach the item listener through ItemClickListener.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.appicon.ThumbnailLoader;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.progress.FileInformationEvent;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.intent.file.FileIconResolver;

import de.greenrobot.event.EventBus;

public class CategoryResolver implements View.OnClickListener {

	ThumbnailLoader thumbnailLoader;
	private Context context;
	/**
	 * ItemClickListener reads this when the icon is clicked, and ProgressListAdapter sets it again
	 * on every bind.
	 */
	ProgressItemListener itemListener;
	/**
	 * This is the transfer being shown. It is package-visible so ItemClickListener can pass it on,
	 * and onEventMainThread compares it by identity.
	 */
	TransferFileInfo info;
	private ProgressBar progressBar;
	private TextView nameView;
	private TextView sizeView;
	private ImageView actionView;
	public ImageView iconView;
	private View rootView;

	/**
	 * Views are inflated only when both info and context are non-null. The row is painted right
	 * away, and the instance stays registered on the EventBus until an ExitAppEvent arrives.
	 */
	public CategoryResolver(TransferFileInfo info, Context context, ThumbnailLoader thumbnailLoader) {
		this.info = info;
		this.context = context;
		this.thumbnailLoader = thumbnailLoader;
		if (info != null && context != null) {
			initViews();
		}
		refresh();
		EventBus.getDefault().register(this);
	}

	public void initViews() {
		// The row is inflated without a parent, and ProgressListAdapter.getView returns it as the
		// row view.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.item_history_progress, null);
		// The tag lets a recycled row view be mapped back to this resolver.
		rootView.setTag(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		nameView = (TextView) rootView.findViewById(R.id.history_info_item_name);
		sizeView = (TextView) rootView.findViewById(R.id.history_info_item_size);
		iconView = (ImageView) rootView.findViewById(R.id.history_info_item_img);
		actionView = (ImageView) rootView
				.findViewById(R.id.history_info_item_action);
	}

	/**
	 * A null info keeps the previous one, but the row is still repainted.
	 */
	public void setInfo(TransferFileInfo info) {
		if (info != null) {
			this.info = info;
		}
		refresh();
	}

	public void setItemListener(ProgressItemListener listener) {
		itemListener = listener;
	}

	public void refresh() {
		// Order matters: updateStatus must run second so that its per-status text and its progress
		// bar visibility win over those set by updateProgress.
		updateProgress();
		updateStatus();
		reset();
		Logger.debug("rece_adp", "-----mInfo-------" + info.savePath);
	}

	public void updateStatus() {
		// Status codes: 0 waiting, 1 and 4 in progress, 2 finished, 3 failed, 101 cancelled
		if (info.getStatus() == 1
				|| info.getStatus() == 4) {
			// Only the in-progress statuses show the bar. Every other status resets it to 0 and
			// makes it INVISIBLE, which keeps its layout space.
			progressBar.setProgress((int) info.progress);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.INVISIBLE);
		}
		// The action icon is shown only for finished transfers. GONE also removes its space.
		if (info.getStatus() == 2) {
			actionView.setVisibility(View.VISIBLE);
		} else {
			actionView.setVisibility(View.GONE);
		}
		// Waiting and cancelled rows use one color for both texts. Every other status uses
		// separate name and size colors, which are passed as raw resource ids.
		if (info.getStatus() != 0
				&& info.getStatus() != 101) {
			sizeView.setTextColor(context.getResources().getColor(2131296532));
			nameView.setTextColor(context.getResources().getColor(2131296537));
		} else {
			nameView.setTextColor(context.getResources().getColor(2131296535));
			sizeView.setTextColor(context.getResources().getColor(2131296535));
		}
		// For direction 0, status 4 has no text branch here, so it keeps the transferred/total
		// text written by updateProgress. The action icon depends on the category and is wired to
		// ItemClickListener.
		if (info.direction == 0) {
			if (info.getStatus() == 1) {
				sizeView.setText(Formatter.formatFileSize(context,
						info.transferredBytes) + "/"
						+ Formatter.formatFileSize(context, info.totalSize));
			} else if (info.getStatus() == 2) {
				sizeView.setText(Formatter.formatFileSize(context,
						info.totalSize));
			} else if (info.getStatus() == 0) {
				sizeView.setText(R.string.status_waiting);
			} else if (info.getStatus() == 3) {
				// Red overrides the color set above for this status only, because the next
				// updateStatus sets the colors again first.
				sizeView.setTextColor(Color.RED);

				// Error code -201 gets its own message, and any other code shows the generic
				// failure text.
				if (info.errorCode == -201) {
					sizeView.setText(R.string.file_exists);
				} else {
					sizeView.setText(R.string.status_failed);
				}

			}
			actionView.setImageResource(getLargeIconForCategory(info.category));
			actionView.setOnClickListener(new ItemClickListener(this));
		} else if (info.direction == 1) {
			if (info.getStatus() == 101) {
				sizeView.setText(R.string.status_cancelled);
			} else if (info.getStatus() == 0) {
				sizeView.setText(R.string.status_waiting);
				Logger.debug("send", "STATUS_WAITING");
			} else if (info.getStatus() == 4) {
				sizeView.setText(Formatter.formatFileSize(context,
						info.transferredBytes) + "/"
						+ Formatter.formatFileSize(context, info.totalSize));
			} else if (info.getStatus() == 2) {
				Logger.debug("send", "STATUS_FINISH");
				sizeView.setText(Formatter.formatFileSize(context,
						info.totalSize));
			} else if (info.getStatus() == 3) {
				Logger.debug("send", "STATUS_FAILURE");
				sizeView.setTextColor(Color.RED);
				sizeView.setText(R.string.status_failed);
			}
			actionView.setImageResource(R.drawable.widget_folder_selector);
			actionView.setOnClickListener(null);
		}
		// Finished transfers and every direction-1 row load a thumbnail from savePath. The others
		// get a static icon: the folder drawable for category "folder", and otherwise one picked
		// by FileIconResolver from the path.
		if (info.getStatus() == 2
				|| info.direction == 1) {
			thumbnailLoader.display(iconView, info.savePath);
		} else {
			if ("folder".equals(info.category)) {
				iconView.setImageResource(R.drawable.ic_progress_folder);
			} else {
				iconView.setImageResource(FileIconResolver
						.getLargeIconResId(info.savePath));
			}
		}
		nameView.setText(info.displayName);
	}

	/**
	 * Writes the progress and a transferred/total size text. A progress-only event runs this
	 * method alone.
	 */
	public void updateProgress() {
		progressBar.setProgress((int) info.progress);
		sizeView.setText(Formatter.formatFileSize(context,
				info.transferredBytes)
				+ "/"
				+ Formatter.formatFileSize(context, info.totalSize));
		Logger.debug("history_item", "-------set progress------"+info.progress);
	}

	public void reset() {

	}

	public TransferFileInfo getInfo() {
		return info;
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns a raw drawable id for the category, and null, empty or unknown categories keep the
	 * default. video and audio share one id, and phonecall, name_card, vcard and sms share
	 * another.
	 */
	public static int getSmallIconForCategory(String category) {
		int fileSmallIconRes = 2131231183;
		if (!TextUtils.isEmpty(category)) {
			if ("app".equals(category)) {
				fileSmallIconRes = 2131231217;
			} else if ("image".equals(category)) {
				fileSmallIconRes = 2131231180;
			} else if ("video".equals(category)) {
				fileSmallIconRes = 2131231184;
			} else if ("audio".equals(category)) {
				fileSmallIconRes = 2131231184;
			} else if ("phonecall".equals(category)) {
				fileSmallIconRes = 2131231222;
			} else if ("name_card".equals(category)) {
				fileSmallIconRes = 2131231222;
			} else if ("vcard".equals(category)) {
				fileSmallIconRes = 2131231222;
			} else if ("sms".equals(category)) {
				fileSmallIconRes = 2131231222;
			}
		}
		return fileSmallIconRes;
	}

	/**
	 * Picks the action icon for direction-0 rows: share icons for app and image, play for video
	 * and audio, and the open icon for anything else, including null or empty.
	 */
	public static int getLargeIconForCategory(String category) {
		int fileLargeIconRes = R.drawable.widget_open_selector;
		if (!TextUtils.isEmpty(category)) {
			if ("app".equals(category)) {
				fileLargeIconRes = R.drawable.progress_btn_share_app_selector;
			} else if ("image".equals(category)) {
				fileLargeIconRes = R.drawable.progress_btn_share_image_selector;
			} else if ("video".equals(category)) {
				fileLargeIconRes = R.drawable.widget_play_selector;
			} else if ("audio".equals(category)) {
				fileLargeIconRes = R.drawable.widget_play_selector;
			}
		}
		return fileLargeIconRes;
	}

	/**
	 * Unregisters on app exit so the EventBus drops its reference to this row.
	 */
	public void onEventMainThread(ExitAppEvent event) {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Matching is by object identity, so only events carrying this exact info instance act. A
	 * status change repaints everything; any other event updates only the bar and the size text.
	 */
	public void onEventMainThread(FileInformationEvent event) {
		if (event.getInformation() == this.info) {
			if (event.isStatChanged()) {
				refresh();
			} else {
				updateProgress();
			}

		}
	}
}
