/*
 * Shows file transfer progress and history: a sticky-header list of TransferFileInfo items, plus
 * two sliding panels that show live speed and size, then finished totals. Main-thread event bus
 * callbacks copy task lists from ProgressManager or ToBeSendManager into progressItems, refresh
 * the adapter and slide the panels. Tapping a row routes the item by its category to a viewer, an
 * importer, a loader dialog or a folder. The root view is inflated once in onCreate and returned
 * again by every onCreateView, so the views bound in initViews outlive view recreation.
 */
package com.lorbeto.ui.fragment;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.R;
import com.lorbeto.appicon.IconLoader;
import com.lorbeto.appicon.ThumbnailLoader;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.progress.ProgressManager;
import com.lorbeto.core.progress.ProgressManagerEvent;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.provider.HistoryManager;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.event.ClearProgressUiEvent;
import com.lorbeto.event.OpenFolderEvent;
import com.lorbeto.event.ProgressShowEvent;
import com.lorbeto.intent.SoundPlayer;
import com.lorbeto.statistics.Statistics;
import com.lorbeto.statistics.StatisticsFragment;
import com.lorbeto.tobesend.TobeSendListManagerEvent;
import com.lorbeto.tobesend.ToBeSendManager;
import com.lorbeto.ui.fragment.res.adapter.ProgressItemListener;
import com.lorbeto.ui.fragment.res.adapter.ProgressListAdapter;
import com.lorbeto.ui.fragment.res.control.TransferSpeedFormatter;
import com.lorbeto.views.runingtext.RiseNumberTextView;
import com.lorbeto.views.sticky.listview.StickyListHeadersListView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProgressFragment extends StatisticsFragment implements ProgressItemListener {
    /**
     * Dialog to show while loading msg data entries
     */
    private ProgressDialog vcardProgressDialog;
    /**
     * Like the other two dialogs, this one is created lazily on first use and then reused, so its
     * message and cancelable setting are applied only once.
     */
    private ProgressDialog contactProgressDialog;
    private ProgressDialog phonecallProgressDialog;
    ImageView closeButton;
    TextView topLabelView;
    TextView bottomLabelView;
    int displayMode;
    LinearLayout topPanel;
    LinearLayout bottomPanel;
    TextView speedValueView;
    TextView speedUnitView;
    TextView sizeValueView;
    TextView sizeUnitView;
    TextView sizeLabelView;
    TextView totalSizeView;
    /**
     * Both rising counters are set to 00.00 by showFinishedStats, and a delayed
     * ProgressAnimationRunnable then takes them over.
     */
    RiseNumberTextView sizeRiseView;
    RiseNumberTextView speedRiseView;
    private ProgressListAdapter progressAdapter;
    /**
     * Wrapped by Collections.synchronizedList, so each single call is locked. The adapter is built
     * over this same list object, and the code here clears and refills it rather than assigning a
     * new list, so the adapter keeps seeing the current contents.
     */
    public List<TransferFileInfo> progressItems = Collections.synchronizedList(new ArrayList<TransferFileInfo>());
    /**
     * Created with the looper of the thread that constructs the fragment. It is used to delay the
     * finished-stats animation.
     */
    Handler mainHandler = new Handler();
    private View rootView;
    public StickyListHeadersListView historyList;
    private TextView emptyView;
    private ThumbnailLoader thumbnailLoader;
    private IconLoader iconLoader;
    /**
     * True between onPause and onResume. While it is true, a type 0 progress event still reloads
     * the list but does not post the event that opens the progress screen.
     */
    private boolean paused = false;
    /**
     * Starts true. onHistoryVisible sets it to false and onHistoryHidden sets it back to true. A
     * ClearProgressUiEvent clears finished tasks only while it is true.
     */
    private boolean historyVisible = true;

    public ProgressFragment() {
        historyVisible = true;
    }

    /**
     * Writes 1 into that history column for the row with the given id. Callers pass the item's
     * startTime as this id.
     */
    private void markAsRead(long id) {
        ContentValues values = new ContentValues();
        values.put("d1_l8", 1);
        HistoryManager.getInstance().updateHistoryById(values, id);
    }

    /**
     * Both numbers are formatted with two decimals in the default locale, so a speed value of 1.5
     * shows as 1.50. The units are inserted into the localized unit templates.
     */
    private void showTransferStats(TransferSpeedFormatter transferSpeedFormatter) {
        String speedStr = String.format("%.2f", transferSpeedFormatter.getSpeedValue());
        speedValueView.setText(speedStr);
        speedUnitView.setText(String.format(getString(R.string.speed_unit), transferSpeedFormatter.getSpeedUnit()));
        sizeValueView.setText(String.format("%.2f", transferSpeedFormatter.getSizeValue()));
        sizeUnitView.setText(String.format(getString(R.string.size_unit), transferSpeedFormatter.getSizeUnit()));
    }

    private void openVcalendarFile(final String filePath) {
        // A null or empty path only logs an error and shows a toast. No intent is sent.
        if (TextUtils.isEmpty(filePath)) {
            Logger.error("progress", "file not exits----importVcalendar-------");
            Toast.makeText(getActivity(), R.string.no_file_found, Toast.LENGTH_SHORT).show();
        } else {
            Uri uri = Uri.fromFile(new File(filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setDataAndType(uri, "text/x-vcalendar");
            // Two importer activities in the same package are tried in turn. startActivity throws
            // when a target is missing, which moves to the next attempt, and a toast is shown if
            // neither can start.
            try {
                intent.setComponent(new ComponentName("com.mediatek.calendarimporter", "com.mediatek.calendarimporter.ShowCalendarActivity"));
                startActivity(intent);
            } catch (Exception e) {
                try {
                    intent.setComponent(new ComponentName("com.mediatek.calendarimporter", "com.mediatek.calendarimporter.ShowPreviewActivity"));
                    startActivity(intent);
                } catch (Exception e1) {
                    Toast.makeText(getActivity(), R.string.no_previewer_cal, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the dialog once and shows it only when the activity exists and is not finishing. A
     * LooperThread bound to this fragment is started whatever the dialog's state.
     */
    private void showContactProgress(String contactFilePath, long id) {
        if (contactProgressDialog == null) {
            contactProgressDialog = new ProgressDialog(getActivity());
            contactProgressDialog.setCancelable(true);
            contactProgressDialog.setMessage(getActivity().getString(R.string.progress_contacts_loading_message));
        }
        // Showing a dialog for an activity that is being closed is avoided. In that case the
        // dialog is simply not shown, and the thread below still starts.
        if (!contactProgressDialog.isShowing() && getActivity() != null &&
                !getActivity().isFinishing()) {
            Logger.debug("progress", "contactProDialog show!");
            contactProgressDialog.show();
        }
        new LooperThread(this).start();
    }

    /**
     * Returns true at the first item with status 1. An empty list returns false.
     */
    private boolean hasPendingItem(List<TransferFileInfo> list) {
        for (TransferFileInfo fileInfo : list) {
            if (fileInfo.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The checks run in order. For example, an item with category app and a path ending in .vcs
     * never reaches the app branch, because the .vcs suffix test comes first and sends it to the
     * calendar importer.
     */
    private void openHistoryItem(TransferFileInfo info) {
        if (info.category.equals("name_card")) {
            Statistics.trackClick(getActivity(), "history_open_namecard");
            showContactProgress(info.savePath, info.startTime);
        } else if (info.category.equals("vcard")) {
            Statistics.trackClick(getActivity(), "history_open_vcard");
            openVcardFile(info.savePath);
        } else if (info.category.equals("phonecall")) {
            Statistics.trackClick(getActivity(), "history_open_phonecall");
            showPhonecallProgress(info.savePath, info.startTime);
        } else if (info.category.equals("vcs") || info.savePath.endsWith(".vcs") || info.savePath.endsWith(".VCS")) {
            Statistics.trackClick(getActivity(), "history_open_vcalendar");
            openVcalendarFile(info.savePath);
        } else if (info.category.equals("sms")) {
            Statistics.trackClick(getActivity(), "history_open_sms");
            showVcardProgress(info.savePath, info.startTime);
        } else if (info.category.equals("app")) {
            Statistics.trackClick(getActivity(), "history_open_app");
            FileUtil.openFile(getActivity(), info.savePath);
        } else if ("folder".equals(info.category)) {
            Statistics.trackClick(getActivity(), "history_open_category");
            openFolder(info.savePath);
        } else {
            // The fallback appends whatever extension FileUtil reports, with every dot removed, to
            // the tracking key, and then opens the path as a File.
            String extension = FileUtil.getFileExtension(info.savePath).replace(".", "");
            Statistics.trackClick(getActivity(), "history_open_" + extension);
            FileUtil.openFile(getActivity(), new File(info.savePath));
        }
    }

    /**
     * Resets both counters to 00.00 and writes the unit labels at once. The numbers themselves are
     * left to a ProgressAnimationRunnable posted 700 ms later on mainHandler.
     */
    private void showFinishedStats(TransferSpeedFormatter transferSpeedFormatter) {
        speedRiseView.setText("00.00");
        sizeLabelView.setText(String.format(getString(R.string.file_size), transferSpeedFormatter.getSpeedUnit()));
        sizeRiseView.setText("00.00");
        totalSizeView.setText(transferSpeedFormatter.getSizeUnit());
        mainHandler.postDelayed(new ProgressAnimationRunnable(this, transferSpeedFormatter), 700);
    }

    /**
     * Tries three import activity names in the platform contacts package. If all fail, the
     * component is cleared so any app that handles text/x-vcard can take the intent. A toast
     * appears only if that also fails.
     */
    private void openVcardFile(final String filePath) {
        Uri uri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/x-vcard");
        try {
            intent.setComponent(new ComponentName("com.android.contacts", "com.android.contacts.vcard.ImportVCardActivity"));
            startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setComponent(new ComponentName("com.android.contacts", "com.android.contacts.ImportVCardActivity"));
                startActivity(intent);
            } catch (Exception e1) {
                try {
                    intent.setComponent(new ComponentName("com.android.contacts", "com.android.contacts.common.vcard.ImportVCardActivity"));
                    startActivity(intent);
                } catch (Exception e2) {
                    try {
                        // With no explicit component the intent resolves by action and MIME type
                        // alone, so this is the widest attempt.
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (Exception e3) {
                        Toast.makeText(getActivity(), R.string.no_app_for_vcard, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Creates its dialog once and shows it when the activity can host it. Then it marks the
     * history row with the given id as read, whether or not the dialog was shown.
     */
    private void showVcardProgress(String contactFilePath, long id) {
        if (vcardProgressDialog == null) {
            vcardProgressDialog = new ProgressDialog(getActivity());
            vcardProgressDialog.setMessage(getActivity().getString(R.string.progress_sms_loading_message));
            vcardProgressDialog.setCancelable(true);
        }
        if (!vcardProgressDialog.isShowing() && getActivity() != null &&
                !getActivity().isFinishing()) {
            vcardProgressDialog.show();
        }
        markAsRead(id);
    }

    /**
     * Hides the progress screen first, then asks for the folder to be opened. Both events go to
     * the default bus in that order.
     */
    private void openFolder(String folderPath) {
        EventBus.getDefault().post(new ProgressShowEvent(false));
        EventBus.getDefault().post(new OpenFolderEvent(folderPath));
    }

    /**
     * Same flow as the SMS loader, with its own dialog and message: create once, show if possible,
     * then mark the row read.
     */
    private void showPhonecallProgress(String phonecallFilePath, long id) {
        if (phonecallProgressDialog == null) {
            phonecallProgressDialog = new ProgressDialog(getActivity());
            phonecallProgressDialog.setMessage(getActivity().getString(R.string.progress_phonecall_loading_message));
            phonecallProgressDialog.setCancelable(true);
        }
        if (!phonecallProgressDialog.isShowing() && getActivity() != null &&
                !getActivity().isFinishing()) {
            phonecallProgressDialog.show();
        }
        markAsRead(id);
    }

    /**
     * An item counts as failed only when status 1 comes with error code 101. Status 1 with any
     * other code is not failed here.
     */
    private boolean isFailedItem(TransferFileInfo info) {
        return info.getStatus() == 1 && info.errorCode == 101;
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it. It binds the view
     * fields, sets default KB/S and MB units in the templates, and sizes the thumbnail loader to
     * the preview icon dimension in both axes.
     */
    private void initViews() {
        displayMode = DisplayUtils.getDisplayMode(getActivity());
        historyList = (StickyListHeadersListView) rootView.findViewById(R.id.list);
        closeButton = (ImageView) rootView.findViewById(R.id.bt_close_settings);
        closeButton.setOnClickListener(new ProgressCancelListener(this));
        topLabelView = (TextView) rootView.findViewById(R.id.tv_current);
        bottomLabelView = (TextView) rootView.findViewById(R.id.tv_last);
        topPanel = (LinearLayout) rootView.findViewById(R.id.ll_speed);
        bottomPanel = (LinearLayout) rootView.findViewById(R.id.ll_last);
        bottomPanel.clearAnimation();
        speedValueView = (TextView) rootView.findViewById(R.id.tv_current_speed);
        speedUnitView = (TextView) rootView.findViewById(R.id.tv_current_unit);
        speedUnitView.setText(String.format(getString(R.string.speed_unit), "KB/S"));
        sizeValueView = (TextView) rootView.findViewById(R.id.tv_last_speed);
        sizeUnitView = (TextView) rootView.findViewById(R.id.tv_last_unit);
        sizeUnitView.setText(String.format(getString(R.string.size_unit), "MB"));
        speedRiseView = (RiseNumberTextView) rootView.findViewById(R.id.tv_last_size);
        sizeLabelView = (TextView) rootView.findViewById(R.id.tv_last_size_label);
        sizeRiseView = (RiseNumberTextView) rootView.findViewById(R.id.tv_current_rise);
        totalSizeView = (TextView) rootView.findViewById(R.id.tv_last_rise);
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
        thumbnailLoader = new ThumbnailLoader(getActivity());
        // getDimensionPixelOffset truncates the dimension to whole pixels, and that value is used
        // for both width and height.
        int size = getResources().getDimensionPixelOffset(R.dimen.file_preview_icon_size);
        thumbnailLoader.setSize(size, size);
        iconLoader = new IconLoader(getActivity(), R.drawable.ic_default_app_logo);
    }

    /**
     * The first call builds the adapter over progressItems and attaches it; later calls only
     * notify it. Afterwards, an adapter count of zero shows just the empty text, and any other
     * count shows just the list.
     */
    private void refreshList() {
        if (progressAdapter == null) {
            progressAdapter = new ProgressListAdapter(getActivity(), progressItems, historyList, thumbnailLoader, this);
            historyList.setAdapter(progressAdapter);
        } else {
            progressAdapter.notifyDataSetChanged();
        }
        if (progressAdapter.getCount() == 0) {
            historyList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Показываем список с прогрессом, если он еще не показан
     */
    private void showListIfNeeded() {
        // listShown stops the slide from rerunning on every update. resetTransferState clears it,
        // so the first update after a finished transfer slides the panels again.
        if (!listShown) {
            listShown = true;
            animateButtons(true);
        }
    }

    /**
     * Set by the first list update and cleared when a transfer-finished event arrives.
     */
    boolean listShown = false;

    //сбрасываем состояние списка и панели
    private void resetTransferState() {
        // Plays the success sound and then slides the panels so the finished-stats panel comes
        // into view.
        SoundPlayer.getInstance().playSound(getActivity(), R.raw.success);
        listShown = false;
        animateButtons(false);
    }

    @Override
    public void onProgressItemClick(TransferFileInfo info) {
        //can't open failed progress item
        if (info != null) {
            if (isFailedItem(info)) {
                return;
            }
            // Besides the three categories the comment names, pending vcard and app items are
            // ignored too.
            if (("name_card".equals(info.category) || "sms".equals(info.category) || "phonecall".equals(info.category) || "vcard".equals(info.category) || "app".equals(info.category)) && info.getStatus() == 1) {
                //can't open pending name cards, sms and call data items
                return;
            }
            // An item with error code 3 never opens, whatever its status.
            if (info.errorCode == 3) {
                return;
            }
            openHistoryItem(info);
        }
    }



    /**
     * Animate the speed panels and their labels
     *
     * @param showList Animate the top panel in if true, else the bottom panel
     */
    public void animateButtons(boolean showList) {
        AnimatorSet animatorSet = null;
        ObjectAnimator firstButtonAnimator = null;
        ObjectAnimator secondButtonAnimator = null;
        ObjectAnimator firstLabelAnimator = null;
        ObjectAnimator secondLabelAnimator = null;

        // Both offsets are whole pixels from dimension resources. Panels move by the panel height,
        // labels by the label height.
        int buttonPanelHeight = getResources().getDimensionPixelOffset(R.dimen.panel_height);
        int buttonPanelLabelHeight = getResources().getDimensionPixelOffset(R.dimen.button_label_height);
        // Both current translations are read before any move. If both are still 0, for instance, a
        // showList call takes the shortcut below, and no animation runs.
        float topPanelY = ViewHelper.getTranslationY(topPanel);
        float bottomPanelY = ViewHelper.getTranslationY(bottomPanel);

        //Если уже показана правильная панель, а сверху по какой-то причине лежит кнопка, делаем свернутое состояние и уходим
        if (showList && topPanelY == bottomPanelY) {
            bottomPanel.setVisibility(View.INVISIBLE);
            bottomPanel.clearAnimation();
            bottomLabelView.setVisibility(View.INVISIBLE);
            return;
        }
        if (showList) {
            // Showing the list moves the top panel up from one panel height below into place while
            // the bottom panel rises out by the same amount. With a height of 48 px, the top panel
            // goes 48 to 0 and the bottom panel goes 0 to -48.
            firstButtonAnimator = ObjectAnimator.ofFloat(topPanel, "translationY", buttonPanelHeight,
                    0);
            secondButtonAnimator = ObjectAnimator.ofFloat(bottomPanel, "translationY", 0,
                    -buttonPanelHeight);
            firstLabelAnimator = ObjectAnimator.ofFloat(topLabelView, "translationY", buttonPanelLabelHeight,
                    0);
            secondLabelAnimator = ObjectAnimator.ofFloat(bottomLabelView, "translationY", 0,
                    -buttonPanelLabelHeight);
        } else {
            // The reverse case first makes the bottom panel and its label visible, because the
            // shortcut above may have hidden them. They then come up from below while the top
            // panel and its label leave upward.
            bottomPanel.setVisibility(View.VISIBLE);
            firstButtonAnimator = ObjectAnimator.ofFloat(topPanel, "translationY", 0,
                    -buttonPanelHeight);
            secondButtonAnimator = ObjectAnimator.ofFloat(bottomPanel, "translationY", buttonPanelHeight,
                    0);
            bottomLabelView.setVisibility(View.VISIBLE);
            firstLabelAnimator = ObjectAnimator.ofFloat(bottomLabelView, "translationY", buttonPanelLabelHeight,
                    0);
            secondLabelAnimator = ObjectAnimator.ofFloat(topLabelView, "translationY", 0,
                    -buttonPanelLabelHeight);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(firstButtonAnimator, secondButtonAnimator, firstLabelAnimator, secondLabelAnimator);
        // All four animators run together for 500 ms.
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Returns the history state flag
     */
    public boolean isHistoryVisible() {
        return historyVisible;
    }

    /**
     * Callback on history hidden
     */
    public void onHistoryHidden() {
        // Stops ProgressManager monitoring and pauses both loaders. The null checks cover a call
        // before initViews has built the loaders.
        ProgressManager.getInstance().stopMonitoring();
        historyVisible = true;
        Logger.debug("progress", "history on onHistoryHidden");
        if (thumbnailLoader != null) {
            thumbnailLoader.pause();
        }
        if (iconLoader != null) {
            iconLoader.pause();
        }
    }

    /**
     * Callback on history shown
     */
    public void onHistoryVisible() {
        // Starts monitoring and resumes image loading, with the same null guards as
        // onHistoryHidden.
        ProgressManager.getInstance().startMonitoring();
        historyVisible = false;
        Logger.debug("progress", "history on onHistoryVisible");
        if (thumbnailLoader != null) {
            thumbnailLoader.resume();
        }
        if (iconLoader != null) {
            iconLoader.resume();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, and unregistering in onDestroy, keeps the bus subscription across view
        // recreation for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        // The activity's progress root is passed only for layout parameters, because attach is
        // false. The resulting view is kept and reused by each onCreateView.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_main_progress, (ViewGroup) getActivity().findViewById(R.id.ll_progress_root), false);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // Because rootView is reused, it is detached from any earlier parent. Adding a view that
        // still has a parent throws.
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        // The reused root may still sit in the container from an earlier view, and adding a view
        // that already has a parent throws.
        if (parentView != null) {
            parentView.removeView(rootView);
        }
        Logger.debug("progress", "history on create view");
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases both loaders. The adapter, if it was ever created, is taken off the default bus
        // along with this fragment before the superclass runs.
        thumbnailLoader.release();
        iconLoader.release();
        Logger.debug("progress", "history ui onDestroy");
        if (progressAdapter != null) {
            EventBus.getDefault().unregister(progressAdapter);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ProgressManagerEvent pmEvent) {
        // The event type picks the branch: 0 reloads the task list, 3 empties it, 2 shows live
        // speed and size, and 1 resets the panels and shows the finished totals.
        if (pmEvent.getType() == 0) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            //Отображаем список с прогрессом, если сверху панель, анимируем переход только в том случае, если есть элементы для отображения.
            List<TransferFileInfo> transferItemList = ProgressManager.getInstance().getAllTasks();
            // Nothing happens when both the shown list and the manager's list are empty. An empty
            // update before any transfer therefore leaves the screen untouched.
            if (progressItems.size() > 0 || transferItemList.size() > 0) {
                //Если нет незавершенных элементов, открываем
                if (transferItemList.size() > 0 && !paused && !hasPendingItem(transferItemList)) {
                    // Posted only when there are tasks, the fragment is not paused, and no task
                    // has status 1. Two tasks with one at status 1 keep the screen closed.
                    EventBus.getDefault().post(new ProgressShowEvent(true));
                }
                // Sorts the list object the manager returned, in place, by TransferFileInfo's
                // natural order, before it is copied.
                Collections.sort(transferItemList);
                Logger.debug("progress", "list size is = " + transferItemList.size());
                // Clear and addAll are two separate locked calls on the synchronized list, so the
                // copy replaces the old contents rather than merging with them.
                progressItems.clear();
                progressItems.addAll(transferItemList);
                refreshList();
                showListIfNeeded();
            }
        } else if (pmEvent.getType() == 3) {
            // Type 3 only empties the shown list and refreshes it. listShown and the panel
            // positions stay as they are.
            progressItems.clear();
            refreshList();
        } else if (pmEvent.getType() == 2) {
            Logger.debug("progress", "----finished size:" + pmEvent.getTransferedBytes() + " speed is :" + pmEvent.getMovingAverageSpeed());
            // Type 2 formats the moving average speed with the bytes sent so far. Type 1 below
            // uses the overall average instead.
            showTransferStats(TransferSpeedFormatter.create(pmEvent.getMovingAverageSpeed(), pmEvent.getTransferedBytes()));
        } else if (pmEvent.getType() == 1) {
            // The reset runs first, so the sound and the panel slide start together with the
            // zeroed counters.
            resetTransferState();
            Logger.debug("progress", "finish size: " + pmEvent.getTransferedBytes());
            showFinishedStats(TransferSpeedFormatter.create(pmEvent.getAverageSpeed(), pmEvent.getTransferedBytes()));
        }
    }

    public void onEventMainThread(ClearProgressUiEvent clearProgressUiEvent) {
        Logger.debug("progress", "clear progress fragment and tasks " + historyVisible);
        // Finished tasks are cleared only while historyVisible is true. Otherwise the event is
        // just logged.
        if (historyVisible) {
            ProgressManager.getInstance().clearFinished();
        }
    }

    public void onEventMainThread(TobeSendListManagerEvent tobeSendListManagerEvent) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        //В целях оптимизации не перезапускаем лист, если его еще нет
        List<TransferFileInfo> transferItemList = ToBeSendManager.getInstance().getTasks();
        // The same reload as type 0 of the progress event, but it reads the to-be-sent queue and
        // neither checks paused nor posts the open event.
        if (progressItems.size() > 0 || transferItemList.size() > 0) {
            Collections.sort(transferItemList);
            Logger.debug("progress", "list size is = " + transferItemList.size());
            progressItems.clear();
            progressItems.addAll(transferItemList);
            refreshList();
            showListIfNeeded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("HistoryFragment");
        // Only the type 0 progress handler reads this flag.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("HistoryFragment");
        paused = false;
    }


    @Override
    public void onStart() {
        super.onStart();
    }
}
