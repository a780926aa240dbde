/*
 * Handles the action sheet for one file row: the chosen index selects notifying the item with its
 * icon (0), opening it (1), deleting it (2) or notifying the selected list (3). Opening picks a
 * handler by type: vCards go to contacts import screens, .vcs files go to a calendar importer,
 * APKs are installed, and anything else goes through FileUtil.openFile. Other indexes do nothing.
 */
package com.lorbeto.ui.fragment.res;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.app.AppUtils;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.ui.fragment.res.model.FolderSource;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.SharedFileBrowser;

import java.io.File;
import java.util.Arrays;
import java.util.List;

class FileActionListener implements AndouDialog.OnActionSheetItemClick {
	final SDCardAllPhoneFragment mFragment;
	final int mPosition;
	final View mView;
	final String mMimeType;
	final File mFile;
	final String mPath;

	FileActionListener(SDCardAllPhoneFragment fragment,
			int position, View view, String mimeType, File file, String path) {
		mFragment = fragment;
		mPosition = position;
		mView = view;
		mMimeType = mimeType;
		mFile = file;
		mPath = path;

	}

	@Override
	public void onClick(int n) {
		switch (n) {
		default: {
			return;
		}
		case 0: {
			FolderSource folderSource = this.mFragment.fileBrowser.getItem(this.mPosition);
			// The row's view holder provides the icon passed along with the item.
			SharedFileBrowser.ViewHolder vh = (SharedFileBrowser.ViewHolder) this.mView.getTag();
			this.mFragment.notifyItemsAndImages(Arrays.asList(new FolderSource[]{folderSource}), Arrays.asList(new ImageView[] {vh.fileIcon}));
			return;
		}
		case 1: {
			if (!TextUtils.isEmpty(this.mMimeType)
					&& this.mMimeType.equals("contacts/vcf")) {
				Logger.log("sdcard_share",
						(new StringBuilder("importvcard path ")).append(
								this.mMimeType).toString());
				Uri vcardUri = Uri.fromFile(this.mFile);
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(vcardUri, "text/x-vcard");
				// Known import activity names are tried in turn. The last try clears the component
				// so the system resolves any VIEW handler, and a toast shows only when all four
				// fail.
				try {
					intent.setComponent(new ComponentName("com.android.contacts",
					"com.android.contacts.vcard.ImportVCardActivity"));
					this.mFragment.startActivity(intent);
				}catch (ActivityNotFoundException e) {
					try {
						intent.setComponent(new ComponentName("com.android.contacts",
						"com.android.contacts.ImportVCardActivity"));
						this.mFragment.startActivity(intent);
					} catch (Exception ex2) {
						try {
							intent.setComponent(new ComponentName("com.android.contacts", 
							"com.android.contacts.common.vcard.ImportVCardActivity"));
							this.mFragment.startActivity(intent);
						} catch (Exception ex3) {
							try {
								intent.setComponent(null);
								this.mFragment.startActivity(intent);
							}catch (Exception ex4) {
								Toast.makeText(this.mFragment.getActivity(), 2131231307, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			} else if (!this.mFile.getName().endsWith(".vcs") &&
					!this.mFile.getName().endsWith(".VCS")) {
				 if("application/vnd.android.package-archive".equals(mMimeType)) {
					 AppUtils.installApk(this.mFragment.getActivity(), this.mPath);
				 } else {
					FileUtil.openFile(this.mFragment.getActivity(), this.mFile);
				 }
				 return;
			} else {
				Uri vcardUri = Uri.fromFile(this.mFile);
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(vcardUri, "text/x-vcalendar");
				// Two importer screens are tried; a toast shows if both fail.
				try {
					intent.setComponent(new ComponentName("com.mediatek.calendarimporter",
					"com.mediatek.calendarimporter.ShowCalendarActivity"));
					this.mFragment.startActivity(intent);
				}catch (Exception e) {
					try {
						intent.setComponent(new ComponentName("com.mediatek.calendarimporter",
						"com.mediatek.calendarimporter.ShowPreviewActivity"));
						this.mFragment.startActivity(intent);
					}catch (Exception ex2) {
						Toast.makeText(this.mFragment.getActivity(), 2131231103, Toast.LENGTH_SHORT).show();
					}
				}
			}
			return;
		}
		case 2: {
			// The file is deleted before the data refresh, and the row is then removed from the
			// browser by its position.
			this.mFragment.deleteFileAndMedia(this.mPath);
			this.mFragment.refreshData();
			this.mFragment.fileBrowser.removeOneItem(this.mPosition);
			return;
		}
		case 3: {
			List<FolderSource> json = this.mFragment.fileBrowser.getSelectedList(this.mPosition);
			this.mFragment.notifyItems(json);
			return;
		}
		}
	}
}
