/*
 * Shows the transfer history as a sticky-header list with one tab for sent and one for received
 * items, and lets the user open, import, inspect or delete them. onCreate inflates the view once
 * and starts a background load that queries the history table and posts the split result on the
 * EventBus. The main-thread handler for that event fills sendList and receiveList and points
 * currentList at the list that matches the tab's tag. Later transfers arrive as
 * FileInformationEvent and go to the head of the matching list. Deletions here mark rows by
 * setting d1_l8 to 1 instead of removing them, and refreshList must follow any change to
 * currentList.
 */
package com.lorbeto.ui.fragment.res;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.R;
import com.lorbeto.appicon.IconLoader;
import com.lorbeto.appicon.ThumbnailLoader;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.progress.FileInformationEvent;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.provider.HistoryManager;
import com.lorbeto.core.storage2.Base64Codec;
import com.lorbeto.core.storage2.DateUtils;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.storage2.app.AppUtils;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.event.ConnectStateEvent;
import com.lorbeto.event.HistorySelectedCountEvent;
import com.lorbeto.event.OpenFolderEvent;
import com.lorbeto.importdata.doimport.CallLogImporter;
import com.lorbeto.importdata.doimport.SmsCsvTransfer;
import com.lorbeto.statistics.Statistics;
import com.lorbeto.ui.activity.MainActivity;
import com.lorbeto.ui.fragment.res.adapter.CategoryResolver;
import com.lorbeto.ui.fragment.res.adapter.HistoryAdapter;
import com.lorbeto.ui.fragment.res.model.CachedSource;
import com.lorbeto.ui.fragment.res.model.ItemActionListener;
import com.lorbeto.ui.fragment.res.model.TransferItemHolder;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.ConnectState;
import com.lorbeto.views.PopupWindowFactory;
import com.lorbeto.views.bottombar.SelectOrDeleteHistoryEvent;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;
import com.lorbeto.views.sticky.listview.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ItemActionListener so the adapter can hand row taps back through onItemClick; the
 * dialog and menu callbacks are separate listener classes that are given this fragment and call
 * its package-private methods.
 */
public class HistoryFragment extends BaseFragment implements ItemActionListener {
    private View rootView;
    public StickyListHeadersListView stickyListView;
    TextView directionTab;
    TextView editButton;

    private RelativeLayout headerLayout;
    private TextView emptyView;
    private View footerView;

    /**
     * Both lists are wrapped by Collections.synchronizedList, so each single call such as add,
     * remove or addAll takes the list's lock. They stay newest first, because the load sorts by
     * _id desc and new transfers are inserted at index 0.
     */
    public List<TransferFileInfo> sendList = Collections.synchronizedList(new ArrayList<TransferFileInfo>());
    public List<TransferFileInfo> receiveList = Collections.synchronizedList(new ArrayList<TransferFileInfo>());
    /**
     * Aliases sendList or receiveList, chosen from the tab's tag, so every removal through it also
     * changes the aliased list. It is null until the load event, a tab switch or a new-item event
     * assigns it.
     */
    public List<TransferFileInfo> currentList;
    private ThumbnailLoader thumbnailLoader;
    private IconLoader iconLoader;
    HistoryAdapter adapter;
    private ProgressDialog phonecallProgressDialog;
    ProgressDialog contactProgressDialog;
    ProgressDialog smsProgressDialog;
    private Context appContext;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    MainActivity mainActivity;
    int storageMode;

    /**
     * Built on the first call to showFilterMenu and reused afterwards; later calls only swap its
     * content view.
     */
    PopupWindow popupWindow = null;
    AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);

    // columns read from the history table, in cursor index order
    String[] columns = {"_id", "p2_t1", "t1_t2", "c1_g4", "t1_s1", "n3_a4", "d3_m2", "d3", "s3_t2", "v2_c1", "d1_id3",
            "d1_c2"};

    void showFilterMenu(View v) {
        View view = LayoutInflater.from(appContext).inflate(R.layout.filter_list, null);

        TextView receive = (TextView) view.findViewById(R.id.filter_receive);
        receive.setOnClickListener(new ReceiveClickListener(this, receive));

        TextView send = (TextView) view.findViewById(R.id.filter_send);
        send.setOnClickListener(new SendClickListener(this, send));

        // The entry whose label equals the tab's current text is marked selected and pressed, so
        // the menu shows which direction is active.
        TextView selectedTextView = (TextView) (directionTab.getText().equals(receive
                .getText()) ? receive : send);
        selectedTextView.setSelected(true);
        selectedTextView.setPressed(true);

        if (popupWindow == null) {
            popupWindow = PopupWindowFactory.createPopupWindow(appContext, view, v,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, -v
                            .getHeight() - 20);
        }
        popupWindow.setContentView(view);

        // The y offset is minus the anchor height minus 20 px. For example, an anchor 48 px tall
        // gives -68, which puts the popup's top 20 px above the anchor's top instead of below it.
        popupWindow.showAsDropDown(v, 0, -v
                .getHeight() - 20);
    }

    Handler handler = new HistoryHandler(this);

    /**
     * Positions outside currentList, such as one past its end, are ignored before any lookup.
     */
    final void onListItemClick(AdapterView<?> l, View v, int position, final long id) {

        if (position < 0 || position >= currentList.size()) // bad position
            return;
        final TransferFileInfo message = currentList.get(position);

        if (isSendFailed(message))
            return;

        // Items with status 0, 1 or 4 open no dialog, and neither do sent items with status 101,
        // which are caught by the check just above.
        if (message.getStatus() == 1
                || message.getStatus() == 4
                || message.getStatus() == 0)// 失败的
            return;

        Logger.info("history", "message.category=" + message.category + "---message.file_path="
                + message.savePath);

        // Because && binds tighter than ||, this reads as (contact-type category and direction 1)
        // or status 3. Any item with status 3 therefore gets the delete-only dialog whatever its
        // category.
        if (("name_card".equals(message.category)
                || "sms".equals(message.category)
                || "phonecall".equals(message.category) || 
                "vcard".equals(message.category))
                && message.direction == 1 || message.getStatus() == 3) {
            new AndouDialog(getActivity())
                    .setTitle(message.displayName)
                    .setItems(new int[] {R.drawable.ic_delete},
                            new int[] {R.string.delete},
                            new HistoryDeleteListener(this, message)).show();
        } else {
            // Reached for received contact-type items (direction 0). The dialog has two entries,
            // import and delete, and HistoryActionListener handles them.
            if (("name_card".equals(message.category)
                    || "sms".equals(message.category)
                    || "phonecall".equals(message.category) || 
                    "vcard".equals(message.category))
                    && message.direction == 0) {
                new AndouDialog(getActivity())
                        .setTitle(message.displayName)
                        .setItems(new int[] {R.drawable.ic_history_import, R.drawable.ic_delete},
                                new int[] {CategoryResolver.getSmallIconForCategory(message.category),
                                        R.string.delete},
                                new HistoryActionListener(this, message)).show();

            } else {

                // Every other item gets four entries in this order: open location, a category
                // action whose icon comes from categoryIconRes, delete and details.
                // HistoryLongClickListener also receives the clicked row view.
                new AndouDialog(getActivity())
                        .setTitle(message.displayName)
                        .setItems(
                                new int[] {
                                        R.drawable.ic_history_open,
                                        categoryIconRes(message.category),
                                        R.drawable.ic_delete,
                                        R.drawable.ic_history_details},
                                new int[] {
                                        R.string.open_store_position,
                                        CategoryResolver.getSmallIconForCategory(message.category),
                                        R.string.delete,
                                        R.string.detail_info},
                                new HistoryLongClickListener(this, message, v)).show();
            }
        }
    }

    /**
     * Dispatches on category in a fixed order, so a name_card, vcard or phonecall item is handled
     * before the .vcs check. A vcs match needs category vcs or a path ending in exactly .vcs or
     * .VCS. Each branch records a statistics click first.
     */
    void openHistoryItem(final TransferFileInfo message) {
        if (message.category.equals("name_card")) {
            Statistics.trackClick(getActivity(), "history_open_namecard");
            importContacts(message.savePath, message.startTime);
            return;
        }
        if (message.category.equals("vcard")) {
            Statistics.trackClick(getActivity(), "history_open_vcard");
            importVcard(message.savePath);
            return;

        }
        if (message.category.equals("phonecall")) {
            Statistics.trackClick(getActivity(), "history_open_phonecall");
            importPhonecall(message.savePath, message.startTime);
            return;

        }
        if (message.category.equals("vcs")
                || message.savePath.endsWith(".vcs")
                || message.savePath.endsWith(".VCS")) {
            Statistics.trackClick(getActivity(), "history_open_vcalendar");
            importVcalendar(message.savePath);
            return;
        }
        if (message.category.equals("sms")) {
            Statistics.trackClick(getActivity(), "history_open_sms");
            importSms(message.savePath, message.startTime);
            return;
        }
        if (message.category.equals("app")) {
            Statistics.trackClick(getActivity(), "history_open_app");
            // version was filled by parseItemExtra. When AppUtils.isUpToDate reports true for the
            // saved APK, the app is launched with that value; otherwise the APK at savePath is
            // installed.
            if (AppUtils.isUpToDate(getActivity(), message.savePath)) {
                AppUtils.launchApp(getActivity(), message.version);
            } else {
                AppUtils.installApk(getActivity(), message.savePath);
            }
            return;
        }
        if ("folder".equals(message.category)) {
            Statistics.trackClick(getActivity(), "history_open_category");
            openFolder(message.savePath);
        } else {
            // Any dots are stripped from the extension FileUtil returns, so the tracked event is
            // history_open_ followed by the bare extension.
            String eventName = FileUtil.getFileExtension(message.savePath).replace(".", "");
            Statistics.trackClick(getActivity(), "history_open_" + eventName);
            FileUtil.openFile(getActivity(), new File(message.savePath));
        }
    }

    /**
     * message may be null. The bulk-delete path in the SelectOrDeleteHistoryEvent handler passes
     * null together with the current tab tag, and HistoryDialogCallback receives both.
     */
    void confirmDelete(final TransferFileInfo message, Object tag) {
        new MaterialDialog.Builder(mainActivity, 1)
                .content(R.string.if_delete)
                .contentColorRes(R.color.textColor)
                .positiveText(R.string.delete_confirm)
                .positiveColorRes(R.color.primary)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.textColor_secondary)
                .callback(new HistoryDialogCallback(this, message, tag))
                .show();
    }

    /**
     * Expects extra shaped like (N){V}. For "(3){1.2}", splitting on the literal "){" gives "(3"
     * and "1.2}", so fileType becomes 3 and version becomes "1.2". Empty or null extra, or a split
     * that does not give exactly two parts, leaves both fields unchanged. A non-numeric N makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void parseItemExtra(TransferFileInfo item, String extra) {
        if (!TextUtils.isEmpty(extra)) {
            String[] array = extra.split("\\)\\{");
            if (array.length == 2) {
                item.fileType = Integer.valueOf(array[0].replace("(", ""));
                item.version = array[1].replace("}", "");
            }
        }
    }

    /**
     * Hides one item by marking its row with d1_l8 = 1 so later loads skip it. file.startTime is
     * the row id here, since loadHistory fills it from _id. Any failure of the update is
     * swallowed, and the item still leaves the list.
     */
    void deleteItem(TransferFileInfo file, boolean b) {
        if (file == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("d1_l8", 1);
            HistoryManager.getInstance().updateHistoryById(values, file.startTime);
        } catch (Exception e) {
        }

        // Only received items (direction 0) have their file and MediaStore entry deleted when b is
        // true. The toast reports success when deleteFileAndMedia returns 1 or more.
        if (b && file.direction == 0) {
            int deleteResult = deleteFileAndMedia(file);
            Logger.info("history", "----delete file----- " + deleteResult);
            if (deleteResult >= 1) {
                Toast.makeText(getActivity(), R.string.file_delete_success, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(getActivity(), R.string.file_delete_fail, Toast.LENGTH_SHORT)
                        .show();
            }
        }

        // Removes the item from whichever list currentList aliases, then rebinds the adapter so
        // the row disappears at once.
        currentList.remove(file);
        refreshList();
    }

    /**
     * An empty or null path stops here with a toast. Otherwise a text/x-vcalendar view intent is
     * tried against two explicit activities in turn; startActivity throws when a component is not
     * installed, which moves on to the next attempt, and a toast is the last resort.
     */
    private void importVcalendar(String file) {
        if (TextUtils.isEmpty(file)) {
            Logger.debug("history", "file not exits----importVcalendar-------");
            Toast.makeText(getActivity(), R.string.file_not_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.fromFile(new File(file));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/x-vcalendar");
        try {
            intent.setComponent(new ComponentName("com.mediatek.calendarimporter",
                    "com.mediatek.calendarimporter.ShowCalendarActivity"));
            startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setComponent(new ComponentName("com.mediatek.calendarimporter",
                        "com.mediatek.calendarimporter.ShowPreviewActivity"));
                startActivity(intent);
            } catch (Exception e2) {
                Toast.makeText(getActivity(), R.string.open_calendar_store_position,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The progress dialog is created once and cannot be cancelled by the user. It is shown only
     * while the activity exists and is not finishing, and the import itself runs on ImportThread
     * with the path and row id.
     */
    private void importContacts(String file, long id) {
        if (contactProgressDialog == null) {
            contactProgressDialog = new ProgressDialog(getActivity());
            contactProgressDialog.setCancelable(false);
            contactProgressDialog.setMessage(getActivity().getString(R.string.import_contact));
        }
        if (!contactProgressDialog.isShowing() && getActivity() != null
                && !getActivity().isFinishing()) {
            Logger.info("history", "contactProDialog show!");
            contactProgressDialog.show();
        }
        new ImportThread(this, file, id).start();
    }

    /**
     * The title is set even when the tab does not change, but the lists are only swapped and
     * rebound when the tag differs. Switching also leaves check mode and clears selections, so a
     * selection made on one tab is not kept on the other.
     */
    void switchTab(String what, CharSequence title) {
        directionTab.setText(title);
        if (what.equals(directionTab.getTag())) {
            return;
        }

        directionTab.setTag(what);
        if ("send".equals(what)) {
            currentList = sendList;
        } else {
            currentList = receiveList;
        }
        refreshList();
        if (adapter.isCheckMode()) {
            editButton.setText(R.string.edit);
            adapter.setCheckMode(false);
            updateSelectionCount();
            adapter.deselectAll();
        }
    }

    /**
     * Falls back to the generic open-file icon for empty or unlisted categories. Audio shares the
     * play icon with video, and the four contact-type categories share the import icon.
     */
    private int categoryIconRes(String cat) {
        int icon = R.drawable.ic_history_open_file;
        if (TextUtils.isEmpty(cat)) {
            return icon;
        }
        if ("app".equals(cat)) {
            icon = R.drawable.ic_app_install;
        } else if ("image".equals(cat)) {
            icon = R.drawable.ic_media_attachment;
        } else if ("video".equals(cat)) {
            icon = R.drawable.ic_media_play;
        } else if ("audio".equals(cat)) {
            icon = R.drawable.ic_media_play;
        } else if ("phonecall".equals(cat)) {
            icon = R.drawable.ic_history_import;
        } else if ("name_card".equals(cat)) {
            icon = R.drawable.ic_history_import;
        } else if ("vcard".equals(cat)) {
            icon = R.drawable.ic_history_import;
        } else if ("sms".equals(cat)) {
            icon = R.drawable.ic_history_import;
        }
        return icon;
    }

    /**
     * Unlike the phone-call import, this dialog cannot be cancelled. The row is marked deleted
     * right after the import thread is started, not after it finishes, so the item leaves the
     * history whatever the import's outcome.
     */
    private void importSms(String path, long id) {
        if (smsProgressDialog == null) {
            smsProgressDialog = new ProgressDialog(getActivity());
            smsProgressDialog.setMessage(getActivity().getString(R.string.import_sms));
            smsProgressDialog.setCancelable(false);
        }
        if (!smsProgressDialog.isShowing() && getActivity() != null
                && !getActivity().isFinishing()) {
            smsProgressDialog.show();
        }
        SmsCsvTransfer importThread = new SmsCsvTransfer(getActivity());
        importThread.startImportThread(path);

        markDeletedById(id);
    }

    /**
     * Marks the row with d1_l8 = 1 and drops the first item in currentList whose startTime equals
     * id. If no item matches, only the database row changes.
     */
    void markDeletedById(long id) {
        ContentValues values = new ContentValues();
        values.put("d1_l8", 1);
        HistoryManager.getInstance().updateHistoryById(values, id);

        // Remove in list
        for (TransferFileInfo message : currentList) {
            if (message.startTime == id) {
                currentList.remove(message);
                // Leaving the loop right after remove is required, because continuing a for-each
                // over a list changed this way throws ConcurrentModificationException on the next
                // step.
                break;
            }
        }

        handler.sendEmptyMessage(3);
    }

    /**
     * True only for sent items (direction 1) with status 101; both click paths return early for
     * these.
     */
    boolean isSendFailed(TransferFileInfo message) {
        return message.direction == 1
                && message.getStatus() == 101;
    }

    /**
     * Tries three component names of the platform contacts vCard importer in turn. It then clears
     * the component so any app handling a text/x-vcard view can take it, and shows a toast only if
     * all four attempts throw. Unlike importVcalendar, the path is not checked for emptiness
     * first.
     */
    private void importVcard(String file) {
        Uri uri = Uri.fromFile(new File(file));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/x-vcard");

        try {
            intent.setComponent(new ComponentName("com.android.contacts",
                    "com.android.contacts.vcard.ImportVCardActivity"));
            startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setComponent(new ComponentName("com.android.contacts",
                        "com.android.contacts.ImportVCardActivity"));
                startActivity(intent);
            } catch (Exception e2) {
                try {
                    intent.setComponent(new ComponentName("com.android.contacts",
                            "com.android.contacts.common.vcard.ImportVCardActivity"));
                    startActivity(intent);
                } catch (Exception e3) {
                    try {
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (Exception e4) {
                        Toast.makeText(getActivity(), R.string.import_and_save_linkman,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Same flow as importSms, except this progress dialog can be cancelled with back. The row is
     * hidden as soon as CallLogImporter has been started.
     */
    private void importPhonecall(String path, long id) {
        if (phonecallProgressDialog == null) {
            phonecallProgressDialog = new ProgressDialog(getActivity());
            phonecallProgressDialog.setMessage(getActivity().getString(R.string.import_phonecall));
            phonecallProgressDialog.setCancelable(true);
        }
        if (!phonecallProgressDialog.isShowing() && getActivity() != null
                && !getActivity().isFinishing()) {
            phonecallProgressDialog.show();
        }
        CallLogImporter importThread = new CallLogImporter(getActivity());
        importThread.startImport(path);

        markDeletedById(id);
    }

    /**
     * The path is passed as a selection argument and matched exactly.
     */
    private int deleteFileAndMedia(TransferFileInfo file) {
        // On API 14 and above, the MediaStore Files row for the path is deleted and the method
        // falls through to remove the file itself. Below that, audio, image and video items return
        // the MediaStore delete count without touching the file, and other categories fall
        // through.
        String path = file.savePath;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Uri uri = MediaStore.Files.getContentUri("external");
            getActivity().getContentResolver().delete(uri, MediaStore.Files.FileColumns.DATA
                    + " = ?",
                    new String[] {path});
        } else {
            if ("audio".equals(file.category)) {
                return getActivity().getContentResolver().delete(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media.DATA + " = ?", new String[] {path});
            } else if ("image".equals(file.category)) {
                return getActivity().getContentResolver().delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + " = ?", new String[] {path});
            } else if ("video".equals(file.category)) {
                return getActivity().getContentResolver().delete(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + " = ?", new String[] {path});
            }
        }
        // Starts at 1 and becomes -1 when a directory cannot be removed. For a plain file it is
        // whatever FileUtil.deleteFile returns, and deleteItem compares that value with 1.
        int result = 1;
        File f = new File(file.savePath);
        if (f.isDirectory()) {
            try {
                FileUtil.deleteDirectory(f);
            } catch (IOException e) {
                result = -1;
            }
        } else {
            result = FileUtil.deleteFile(getActivity(), f);
        }
        return result;
    }

    /**
     * Opening is left to subscribers of OpenFolderEvent on the default EventBus.
     */
    private void openFolder(String path) {
        EventBus.getDefault().post(new OpenFolderEvent(path));

    }

    /**
     * Shows a dialog with a single OK button and the text from buildDetailMessage.
     */
    void showDetails(TransferFileInfo message) {
        MaterialDialog dlg = new MaterialDialog.Builder(getActivity())
                .title(R.string.detail_info)
                .content(buildDetailMessage(message))
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.jrumbutton_list_item)
                .build();
        dlg.show();
    }

    /**
     * Empty, null or unlisted categories, including the contact types, fall to the generic file
     * label.
     */
    private int categoryLabelRes(String cat) {
        return "app".equals(cat) ? R.string.content_category_app
                : "audio".equals(cat) ? R.string.content_category_audio
                        : "video".equals(cat) ? R.string.content_category_video
                                : "image".equals(cat) ? R.string.content_category_image
                                        : "folder".equals(cat) ? R.string.content_category_folder
                                                : R.string.content_category_file;
    }

    /**
     * Builds five lines: name, category label, path, size, and endTime as date and time.
     * Formatter.formatFileSize renders the size, so 1536 bytes shows as about 1.5 KB.
     */
    private String buildDetailMessage(TransferFileInfo item) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.history_file)).append(item.displayName);
        sb.append("\n").append(getString(R.string.history_category)).append(
                getString(categoryLabelRes(item.category)));
        sb.append("\n").append(getString(R.string.history_path)).append(item.savePath);
        sb.append("\n").append(getString(R.string.history_size)).append(
                Formatter.formatFileSize(getActivity(), item.totalSize));
        sb.append("\n").append(getString(R.string.history_time)).append(
                DateUtils.formatDate(item.endTime, "yyyy/MM/dd kk:mm:ss"));
        return sb.toString();
    }

    /**
     * Runs from onCreate, before the view is attached anywhere. The tab starts on receive, and its
     * tag, not its text, is what switchTab and the event handlers compare. Loading starts only if
     * userVisible is set; otherwise onHidden, which is empty here, is called.
     */
    private void initViews() {
        storageMode = DisplayUtils.getDisplayMode(getActivity());

        stickyListView = (StickyListHeadersListView) rootView.findViewById(R.id.listview_content);
        stickyListView.setOnItemClickListener(itemClickListener);

        directionTab = (TextView) rootView.findViewById(R.id.history_tab);
        directionTab.setText(R.string.filter_receive);
        directionTab.setTag("receive");
        directionTab.setOnClickListener(new HistoryClickListener(this));

        headerLayout = (RelativeLayout) rootView.findViewById(R.id.layout_header);
        // setOnClickListener marks the view clickable even with a null listener, so taps on the
        // header are consumed rather than reaching views beneath it.
        headerLayout.setOnClickListener(null);

        editButton = (TextView) rootView.findViewById(R.id.btn_list_edit);
        editButton.setOnClickListener(new HistoryRefreshClickListener(this));

        emptyView = (TextView) rootView.findViewById(R.id.empty);
        thumbnailLoader = new ThumbnailLoader(getActivity());
        // Thumbnails are requested square, using the thumbnail_size dimension for both width and
        // height.
        int size = getResources().getDimensionPixelOffset(R.dimen.thumbnail_size);
        thumbnailLoader.setSize(size, size);
        iconLoader = new IconLoader(getActivity(), R.drawable.logo_default);
        if (userVisible) {
            startLoading();
        } else {
            onHidden();
        }

    }

    /**
     * The adapter is created on the first call and bound to currentList after the footer is added;
     * later calls hand it the current list and notify it. When the adapter reports zero rows, the
     * empty view replaces the list.
     */
    final void refreshList() {
        if (adapter == null) {
            adapter = new HistoryAdapter(getActivity(), currentList, stickyListView,
                    thumbnailLoader, iconLoader, this);
            stickyListView.addFooterView(footerView);
            stickyListView.setAdapter(adapter);
        } else {
            adapter.setTransfers(currentList);
            adapter.notifyDataSetChanged();
        }
        if (adapter.getCount() == 0) {
            stickyListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            stickyListView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Disables the edit button and posts EnableViewTask to it 200 ms later. Check mode then flips:
     * leaving it also deselects every row, and both directions post a fresh selection count.
     */
    final void toggleEditMode() {
        Logger.info("history", "edit btn was clicked");
        editButton.setEnabled(false);
        editButton.postDelayed(new EnableViewTask(this), 200);

        if (adapter != null) {
            if (adapter.isCheckMode()) {
                Statistics.trackClick(getActivity(), "history_multidelete_false");
                editButton.setText(R.string.edit);
                adapter.setCheckMode(false);
                updateSelectionCount();
                adapter.deselectAll();
            } else {
                Statistics.trackClick(getActivity(), "history_multidelete_true");
                editButton.setText(R.string.finished);
                adapter.setCheckMode(true);
                updateSelectionCount();
            }
        }
    }

    /**
     * RefreshListTask runs on a new plain thread rather than on the main thread.
     */
    private void startLoading2() {
        new Thread(new RefreshListTask(this)).start();
    }

    /**
     * 加载历史记录
     */
    final synchronized void loadHistory() {
        // Only rows with d1_l8 = 0 and s3_t2 = 2 are read, highest _id first. Because the method
        // is synchronized, two loads cannot run this body at once. The fragment's lists are not
        // touched here; the two fresh lists go out in DatabaseHistoryLoadedEvent and are merged on
        // the main thread.
        Cursor cursor = HistoryManager.getInstance().queryTable(
                "history", columns,
                "d1_l8=0 and s3_t2=2",
                null, "_id desc");
        TransferFileInfo history;
        List<TransferFileInfo> send_list = new ArrayList<TransferFileInfo>();
        List<TransferFileInfo> rece_list = new ArrayList<TransferFileInfo>();
        if (cursor != null) {
            Logger.info("history", "history cursor =" + cursor.getCount());
            while (cursor.moveToNext()) {
                history = new TransferFileInfo();
                // Cursor indexes follow the columns array, so index 0 is _id. It becomes
                // startTime, which later serves as the row id for updates. The column at index 6
                // fills both the formatted deviceName and endTime.
                history.startTime = cursor.getInt(0);// id
                history.savePath = Base64Codec.decodeBase64(cursor.getString(1));// path
                history.displayName = Base64Codec.decodeBase64(cursor.getString(2));// file name
                history.category = cursor.getString(3);// category
                history.totalSize = cursor.getLong(4);// size
                history.direction = cursor.getInt(7);
                history.deviceName = DateUtils.formatDate(cursor.getLong(6),
                        DateUtils.DATE_PATTERN);
                history.setStatus(cursor.getInt(8));
                history.mimeType = Base64Codec.decodeBase64(cursor.getString(5));
                history.iconPath = cursor.getString(10);
                history.endTime = cursor.getLong(6);
                history.finishTime = cursor.getLong(11);
                history.selected = false;

                parseItemExtra(history, cursor.getString(9));

                // Direction 1 goes to the send list with a fixed label as fileName. Every other
                // direction value counts as received and takes decoded column 5 as fileName.
                if (history.direction == 1) {
                    history.fileName = getString(R.string.sent_top_text);
                    send_list.add(history);
                } else {
                    history.fileName = Base64Codec.decodeBase64(cursor.getString(5));
                    rece_list.add(history);
                }
            }

            // The cursor is closed only when the query returned one. A null cursor still posts an
            // event carrying two empty lists.
            cursor.close();
        }

        EventBus.getDefault().post(new DatabaseHistoryLoadedEvent(send_list, rece_list));

    }

    @Override
    public void startLoading() {
        super.startLoading();
    }

    @Override
    public void onItemClick(TransferFileInfo message, View view) {

        // Null items and sent items with status 101 are ignored.
        if (message == null || isSendFailed(message)) {
            return;
        }
        // While connected, the tapped item is passed on together with its row's icon view, read
        // from the TransferItemHolder tag. Otherwise the same contact-type and status-3 rule as in
        // onListItemClick blocks opening.
        if (ConnectState.getCurrentState() == ConnectState.STATE.STATE_CONNECTED) {

            CachedSource source = CachedSource.fromProgress(message);
            List<CachedSource> sources = Arrays.asList(source);
            List<ImageView> views = Arrays.asList(((TransferItemHolder) view.getTag()).iconView);
            notifyItemsAndImages(sources, views);

        } else {
            if (("name_card".equals(message.category)
                    || "sms".equals(message.category)
                    || "phonecall".equals(message.category) || "vcard"
                        .equals(message.category))
                    && message.direction == 1
                    || message.getStatus() == 3) {
                return;
            }

            openHistoryItem(message);
        }
    }

    /**
     * Walks the list chosen by tag, where anything but "send" means receiveList, removing selected
     * items through the iterator and collecting their ids. For ids 5 and 9, mids becomes "5,9,",
     * the trailing comma is cut, and the update uses _id in (5,9). Files are deleted only for
     * received items when deleteFile is true, and each delete result is ignored.
     */
    public void deleteSelected(boolean deleteFile, Object tag) {
        String mids = "";
        List<TransferFileInfo> files = "send".equals(tag) ? sendList : receiveList;
        Iterator<TransferFileInfo> iter = files.iterator();
        while (iter.hasNext()) {
            TransferFileInfo message = iter.next();
            Logger.debug("delete_history", "---------need delete----" + message.selected);
            if (message.selected) {
                mids += message.startTime + ",";

                if (deleteFile && message.direction == 0) {
                    deleteFileAndMedia(message);
                }
                iter.remove();
            }
        }
        if (!TextUtils.isEmpty(mids)) {
            String where = mids.substring(0, mids.length() - 1);
            ContentValues values = new ContentValues();
            values.put("d1_l8", 1);
            HistoryManager.getInstance().updateHistory(values,
                    "_id in (" + where + ")");

            // The list update is posted to the handler as ListUpdateTask. Nothing is updated or
            // posted when no item was selected.
            handler.post(new ListUpdateTask(this, tag, files));
        }
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void reloadItems() {

    }

    /**
     * Always returns 0. When an adapter exists, the call also posts a fresh selection count.
     */
    @Override
    public int getItemCount() {
        if (adapter != null) {
            updateSelectionCount();
        }
        return 0;
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.trans_history);
    }

    /**
     * Requires a non-null adapter, since both counts come from it. DeleteBarTask is posted to the
     * handler 300 ms later.
     */
    public void updateSelectionCount() {

        EventBus.getDefault().post(
                new HistorySelectedCountEvent(adapter.countChecked(), adapter.getCount()));

        handler.postDelayed(new DeleteBarTask(this), 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The whole view tree is built here rather than in onCreateView. It is inflated against
        // the activity's pager for layout parameters but not attached, and the background load
        // starts at once.
        super.onCreate(savedInstanceState);
        // This registration is undone on ExitAppEvent or in onDestroy.
        EventBus.getDefault().register(this);
        appContext = LorbeToApplication.getInstance();
        mainActivity = (MainActivity) getActivity();
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_history,
                (ViewGroup) getActivity().findViewById(R.id.pager), false);

        footerView = LayoutInflater.from(appContext).inflate(R.layout.list_item_footer, null);
        initViews();
        startLoading2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so it is detached from any earlier parent before
        // being returned. ViewGroup.addView throws IllegalStateException for a child that still
        // has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        Logger.info("history", "history on create view");
        return rootView;
    }

    @Override
    public void onDestroy() {

        // The loaders need no null checks here, because initViews, called from onCreate, creates
        // both unconditionally.
        EventBus.getDefault().unregister(this);
        thumbnailLoader.release();
        iconLoader.release();
        Logger.info("history", "history ui onDestroy");
        super.onDestroy();

    }

    public void onEventMainThread(ExitAppEvent exitApp) {

        EventBus.getDefault().unregister(this);

    }

    /**
     * Only events whose status changed to 2 add an item, at the head of the list for its
     * direction, which matches the newest-first load order. The list is rebound only when that
     * direction's tab is showing, and directions other than 0 and 1 are ignored.
     */
    public void onEventMainThread(FileInformationEvent fileEvent) {
        if (fileEvent.isStatChanged()) {

            TransferFileInfo finfo = fileEvent.getInformation();

            if (fileEvent.getStatus() == 2) {
                Logger.info("history",
                        "add Item in HistoryFragement status:" + finfo.getStatus() + " filename: "
                                + finfo.displayName + " ");
                if (finfo.direction == 0) {
                    receiveList.add(0, finfo);
                    if ("receive".equals(directionTab.getTag())) {
                        currentList = receiveList;
                        refreshList();
                    }
                } else if (finfo.direction == 1) {
                    sendList.add(0, finfo);
                    if ("send".equals(directionTab.getTag())) {
                        currentList = sendList;
                        refreshList();
                    }
                }
            }
        }

    }

    public void onEventMainThread(ConnectStateEvent connectState) {
        if (adapter != null) {
            // The adapter is told it is connected only for type 3.
            adapter.setConnected(connectState.getType() == 3);
        }
    }

    /**
     * Appends the loaded items after anything already in the lists, such as items added by
     * FileInformationEvent before the load finished. If the tag is neither value, currentList
     * keeps its previous target.
     */
    public void onEventMainThread(DatabaseHistoryLoadedEvent history) {
        sendList.addAll(history.getSend_messages());
        receiveList.addAll(history.getRece_messages());
        if ("receive".equals(directionTab.getTag())) {
            currentList = receiveList;
        } else if ("send".equals(directionTab.getTag())) {
            currentList = sendList;
        }
        refreshList();

    }

    /**
     * Button 0 selects or deselects every row and posts the count directly. Button 1 opens the
     * delete confirmation with a null message and the current tab's tag, and other button values
     * do nothing.
     */
    public void onEventMainThread(SelectOrDeleteHistoryEvent delete) {
        if (delete.getButton() == 0) {
            if (delete.isSelectAll()) {
                adapter.selectAll();
                EventBus.getDefault().post(
                        new HistorySelectedCountEvent(adapter.getCount(), adapter.getCount()));
            } else {
                adapter.deselectAll();
                EventBus.getDefault().post(new HistorySelectedCountEvent(0, adapter.getCount()));
            }
        } else if (delete.getButton() == 1) {
            Object tag = directionTab.getTag();
            Statistics.trackClick(getActivity(), "history_delete_histories");
            confirmDelete(null, tag);
        }

    }

    @Override
    public void onPause() {
        // Pauses both loaders while the fragment is paused; the null checks guard against loaders
        // that initViews has not yet created.
        super.onPause();
        NoOpLogger.logError("HistoryFragment");
        if (thumbnailLoader != null) {
            thumbnailLoader.pause();
        }
        if (iconLoader != null) {
            iconLoader.pause();
        }
    }

    @Override
    public void onResume() {
        // Resumes the loaders paused in onPause, with the same null checks.
        super.onResume();
        NoOpLogger.logDebug("HistoryFragment");
        if (thumbnailLoader != null) {
            thumbnailLoader.resume();
        }
        if (iconLoader != null) {
            iconLoader.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
