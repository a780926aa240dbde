/*
 * Runs the receiving side of a phone-data import screen. The user picks categories in a grid, and
 * the start button starts an ImportTaskQueue and sends a sync request that lists those choices.
 * Progress then arrives as EventBus events on the main thread: start events recolor the background
 * and status bar, count events store per-category totals, and finished-count or Save events move
 * the progress bar. When a contact, call-log or SMS category ends, its first queued file goes to
 * the importer, and a pending flag stays set until the matching Save event reports its end. The
 * all-finished event stops the importer, asks the system to restore the saved default SMS app and
 * shows the finished layout, while resetViews clears the counts whenever the view is rebuilt or
 * restored.
 */
package com.lorbeto.importdata;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.importdata.ExchangeAllFinishedEvent;
import com.lorbeto.core.importdata.ExchangeCateCountEvent;
import com.lorbeto.core.importdata.ExchangeCateFinishedCountEvent;
import com.lorbeto.core.importdata.ExchangeCateStartOrEndEvent;
import com.lorbeto.core.importdata.ExchangeProgressManager;
import com.lorbeto.core.importdata.SyncMessage;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.phone.waiter.ProgressStreamer;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.importdata.clean.ImportTaskQueue;
import com.lorbeto.importdata.event.SaveContactEvent;
import com.lorbeto.importdata.event.SavePhonecallEvent;
import com.lorbeto.importdata.event.SaveSmsEvent;
import com.lorbeto.importdata.event.StatusBarEvent;
import com.lorbeto.importdata.view.ExchangeImportProgress;
import com.lorbeto.importdata.view.FadeAnimationHelper;
import com.lorbeto.views.MyGridView;
import com.lorbeto.views.MyListView;
import com.lorbeto.views.RevealView;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

public class NewPhoneReduplicateFragment extends ExchangeBaseFragment implements View.OnClickListener {
    /**
     * Default SMS package read in onCreate. It is assigned only on API levels above KitKat and
     * stays null otherwise; onAllFinished uses it only when it is non-empty.
     */
    java.lang.String defaultSmsPackage;
    RelativeLayout progressLayout;
    /**
     * Resolved colors in a fixed index order: 0 name card, 1 phonecall, 2 sms, 3 video, 4 audio, 5
     * image, 6 app, 7 finished. startCateAnimation, onImportStarted and showFinishedState all
     * index into it by this order, so reordering breaks all three.
     */
    public int[] cateColors;
    FadeAnimationHelper countIndicator;
    RelativeLayout startLayout;
    RelativeLayout cancelLayout;
    MyGridView gridView;
    ImportItemAdapter gridAdapter;
    TextView startButton;
    private TextView statusText;
    MyListView listView;
    ReduplicateItemAdapter listAdapter;
    ExchangeImportProgress progressBar;
    ImageView resultImage;
    private TextView countText;
    private TextView cateNameText;
    private ImageView cateIcon;
    private TextView accessibilityTip;
    LinearLayout idleLayout;
    LinearLayout tipLayout;
    LinearLayout resultLayout;
    RevealView revealView;
    /**
     * A fresh queue is created on each startImport and is null before the first one, which is why
     * every use checks for null first.
     */
    ImportTaskQueue importer;
    MaterialDialog waitDialog;
    /**
     * Resolved color the reveal view last showed. It is passed as the first argument of each
     * StatusBarEvent and then replaced by the new color.
     */
    int currentColor;
    /**
     * Per-category item counts from ExchangeCateCountEvent. They are the divisors for media
     * progress and decide whether an ended record category gets an empty result row at once;
     * resetViews sets them back to zero.
     */
    private int nameCardCount = 0;
    private int smsCount = 0;
    private int phonecallCount = 0;
    private int videoCount = 0;
    private int audioCount = 0;
    private int imageCount = 0;
    private int appCount = 0;
    /**
     * Set by startImport and cleared by onAllFinished or cancelImport; isBusy reads it.
     */
    private boolean importRunning = false;
    /**
     * Each flag is true while a record file handed to the importer has not yet reported its end
     * through the matching Save event.
     */
    boolean nameCardPending = false;
    boolean smsPending = false;
    boolean phonecallPending = false;
    /**
     * Package-visible selection flags. This class only reads them, in buildSyncMessage and
     * onImportStarted.
     */
    boolean nameCardSelected = false;
    boolean smsSelected = false;
    boolean appSelected = false;
    boolean photoSelected = false;
    boolean audioSelected = false;
    boolean videoSelected = false;
    boolean phonecallSelected = false;
    /**
     * Holds a color resource id, not a resolved color as in cateColors; onImportStarted overwrites
     * it with the first selected category's resource.
     */
    int themeColor = ColorRes.exchangeDefault;
    /**
     * Totals remembered from the last non-end Save event, so that the end event can label the
     * result row with a count.
     */
    private int nameCardTotal = 0;
    private int phonecallTotal = 0;
    private int smsTotal = 0;

    /**
     * Stores the two strings under "param1" and "param2" in the argument bundle; nothing in this
     * class reads them back.
     */
    public static NewPhoneReduplicateFragment newInstance(String param1, String param2) {
        NewPhoneReduplicateFragment fragment = new NewPhoneReduplicateFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills a SyncMessage with the selection flags, this device's IP address and the stored
     * nickname, and returns its string form for SharekClient. The parameter order differs from the
     * setter order: music feeds setAudios and photo feeds setPhotos.
     */
    private java.lang.String buildSyncMessage(boolean namecard, boolean sms, boolean app, boolean photo, boolean music, boolean video, boolean phonecall) {
        SyncMessage message = new SyncMessage();
        message.setCode("new_version_code");
        message.setIp(NetworkUtils.getIpAddress(getActivity()));
        message.setNickname(AppPreferences.getNickname());
        message.setContact(namecard);
        message.setSms(sms);
        message.setPhonecall(phonecall);
        message.setPhotos(photo);
        message.setVideos(video);
        message.setAudios(music);
        message.setApp(app);
        return message.toString();
    }

    /**
     * Every caller passes the color being left as first and the color being entered as second.
     */
    private void postStatusBarEvent(int first, int second) {
        EventBus.getDefault().post(new StatusBarEvent(first, second));
    }

    /**
     * Creates the list adapter on first use, which also covers the null set by onDestroyView.
     * Inserting at index 0 puts the most recently finished category at the top.
     */
    private void addCateItem(ReduplicateItem item) {
        if (listAdapter == null) {
            listAdapter = new ReduplicateItemAdapter(this, com.lorbeto.importdata.NewPhoneReduplicateFragment.this.getActivity());
            listView.setAdapter(listAdapter);
        }
        listAdapter.items.add(0, item);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a result row whose label is the localized name followed by the count in brackets, so
     * sms with total 42 gives "<sms label> (42)". An unknown category string adds no row, and only
     * the app row gets a subtitle.
     */
    private void addCategory(java.lang.String cate, int total) {
        Logger.debug("list_add", "one category is added " + cate + " and this cate count = " + total);
        com.lorbeto.importdata.ReduplicateItem item = new com.lorbeto.importdata.ReduplicateItem(this);
        if ("name_card".equalsIgnoreCase(cate)) {
            item.label = getString(StringRes.nameCard) + " (" + total + ")";
            item.iconResId = DrawableRes.nameCardListIcon;
            addCateItem(item);
        } else if ("phonecall".equalsIgnoreCase(cate)) {
            item.label = getString(StringRes.phonecall) + " (" + total + ")";
            item.iconResId = DrawableRes.phonecallListIcon;
            addCateItem(item);
        } else if ("sms".equalsIgnoreCase(cate)) {
            item.label = getString(StringRes.sms) + " (" + total + ")";
            item.iconResId = DrawableRes.smsListIcon;
            addCateItem(item);
        } else if ("video".equalsIgnoreCase(cate)) {
            item.label = getString(StringRes.video) + " (" + total + ")";
            item.iconResId = DrawableRes.videoListIcon;
            addCateItem(item);
        } else if ("audio".equalsIgnoreCase(cate)) {
            item.label = getString(StringRes.audio) + " (" + total + ")";
            item.iconResId = DrawableRes.audioListIcon;
            addCateItem(item);
        } else if ("image".equalsIgnoreCase(cate)) {
            item.label = getString(StringRes.image) + " (" + total + ")";
            item.iconResId = DrawableRes.imageListIcon;
            addCateItem(item);
        } else if ("app".equalsIgnoreCase(cate)) {
            item.label = getString(StringRes.app) + " (" + total + ")";
            item.iconResId = DrawableRes.appListIcon;
            item.subtitle = "app";
            addCateItem(item);
        }
    }

    // Checks whether this app's accessibility service is switched on in the system settings.
    private boolean isAccessibilityEnabled(android.content.Context context) {
        // A missing ACCESSIBILITY_ENABLED setting is swallowed and leaves the flag at 0, so the
        // service list is never read and the result stays false.
        boolean ret = false;
        int accessibilityEnabled = 0;
        // The list entry to look for has the form
        // "<package>/<package>.exchangephone.service.MyAccessibilityService".
        java.lang.String service = context.getPackageName() + "/" + context.getPackageName() + ".exchangephone.service.MyAccessibilityService";
        try {
            accessibilityEnabled = android.provider.Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (android.provider.Settings.SettingNotFoundException e) {
        }
        android.text.TextUtils.SimpleStringSplitter colonSplitter = new android.text.TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            java.lang.String settingValue = android.provider.Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                // Entries are compared without regard to case, and the loop stops at the first
                // match; a null setting value is treated as no match.
                while (colonSplitter.hasNext()) {
                    java.lang.String accessabilityService = colonSplitter.next();
                    if (accessabilityService.equalsIgnoreCase(service)) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Changes only the category label and the icon (with a fade), not any count value.
     */
    private void updateCount(int imageId, int textId) {
        cateNameText.setText(textId);
        countIndicator.fadeOutImage(cateIcon, imageId);
    }

    /**
     * Stores the reported count. For the three record categories, a count of zero also clears the
     * pending flag, since nothing of that kind will be saved. Because the checks call
     * cate.equalsIgnoreCase, a null category throws a NullPointerException.
     */
    private void updateTransferCount(String cate, int count) {
        Logger.debug("transfer", "transferCateCount cate =" + cate + ",count = " + count);
        if (cate.equalsIgnoreCase("name_card")) {
            nameCardCount = count;
            if (count == 0) {
                nameCardPending = false;
            }
        }

        if (cate.equalsIgnoreCase("phonecall")) {
            phonecallCount = count;
            if (count == 0) {
                phonecallPending = false;
            }
        }

        if (cate.equalsIgnoreCase("sms")) {
            smsCount = count;
            if (count == 0) {
                smsPending = false;
            }
        }

        if (cate.equalsIgnoreCase("video")) {
            videoCount = count;
        }

        if (cate.equalsIgnoreCase("audio")) {
            audioCount = count;
        }

        if (cate.equalsIgnoreCase("image")) {
            imageCount = count;
        }

        if (cate.equalsIgnoreCase("app")) {
            appCount = count;
        }
    }

    /**
     * Looks up the progress map's entry for the category and submits only its first
     * TransferFileInfo. It returns true only when something was submitted, and callers store that
     * result as the pending flag. A missing or empty list, or an importer that was never started,
     * gives false.
     */
    private boolean startCateTransfer(java.lang.String cate) {
        java.lang.Object result = ExchangeProgressManager.getInstance().getProgressMap().get(cate);
        boolean transfered = false;
        if ((result != null) && (((java.util.List<com.lorbeto.core.progress.TransferFileInfo>) result).size() > 0) && (importer != null)) {
            importer.submit(((java.util.List<com.lorbeto.core.progress.TransferFileInfo>) result).get(0));
            transfered = true;
        }
        return transfered;
    }

    /**
     * The counter shows the raw count and the bar shows an integer percentage, for example 3 of 8
     * gives 300 / 8 = 37. A total of 0 counts as complete and sets 100, which also avoids a
     * division by zero.
     */
    private void updateProgress(int progress, int total) {
        countText.setText(progress + "");
        if (total == 0) {
            progressBar.setProgress(100);
        } else {
            progressBar.setProgress((progress * 100) / total);
        }
    }

    /**
     * On a category start, the reveal animation and status bar change run only when the paint
     * color differs from the category color, so a repeated start of the same category does not
     * replay them. The counter, label, icon and bar are reset on every start, and an unknown
     * category does nothing.
     */
    private void startCateAnimation(String cate) {
        if ("name_card".equalsIgnoreCase(cate)) {
            if (revealView.getPaintColor() != cateColors[0]) {
                revealView.setPaintColor(cateColors[0]);
                revealView.show(revealView, new BgAnimEndListenerE(this));
                postStatusBarEvent(currentColor, cateColors[0]);
                currentColor = cateColors[0];
            }
            countText.setText("0");
            updateCount(DrawableRes.nameCardIcon, StringRes.nameCard);
            progressBar.setProgress(0);
        } else if ("phonecall".equalsIgnoreCase(cate)) {
            if (revealView.getPaintColor() != cateColors[1]) {
                revealView.setPaintColor(cateColors[1]);
                revealView.show(revealView, new BgAnimEndListenerD(this));
                postStatusBarEvent(currentColor, cateColors[1]);
                currentColor = cateColors[1];
            }
            countText.setText("0");
            updateCount(DrawableRes.phonecallIcon, StringRes.phonecall);
            progressBar.setProgress(0);
        } else if ("sms".equalsIgnoreCase(cate)) {
            if (revealView.getPaintColor() != cateColors[2]) {
                revealView.setPaintColor(cateColors[2]);
                revealView.show(revealView, new BgAnimEndListenerG(this));
                postStatusBarEvent(currentColor, cateColors[2]);
                currentColor = cateColors[2];
            }
            countText.setText("0");
            updateCount(DrawableRes.smsIcon, StringRes.sms);
            progressBar.setProgress(0);
        } else if ("video".equalsIgnoreCase(cate)) {
            if (revealView.getPaintColor() != cateColors[3]) {
                revealView.setPaintColor(cateColors[3]);
                revealView.show(revealView, new BgAnimEndListenerH(this));
                postStatusBarEvent(currentColor, cateColors[3]);
                currentColor = cateColors[3];
            }
            countText.setText("0");
            updateCount(DrawableRes.videoIcon, StringRes.video);
            progressBar.setProgress(0);
        } else if ("audio".equalsIgnoreCase(cate)) {
            if (revealView.getPaintColor() != cateColors[4]) {
                revealView.setPaintColor(cateColors[4]);
                revealView.show(revealView, new BgAnimEndListenerC(this));
                postStatusBarEvent(currentColor, cateColors[4]);
                currentColor = cateColors[4];
            }
            countText.setText("0");
            updateCount(DrawableRes.audioIcon, StringRes.audio);
            progressBar.setProgress(0);
        } else if ("image".equalsIgnoreCase(cate)) {
            if (revealView.getPaintColor() != cateColors[5]) {
                revealView.setPaintColor(cateColors[5]);
                revealView.show(revealView, new ReduplicateBackgroundOneListener(this));
                postStatusBarEvent(currentColor, cateColors[5]);
                currentColor = cateColors[5];
            }
            countText.setText("0");
            updateCount(DrawableRes.imageIcon, StringRes.image);
            progressBar.setProgress(0);
        } else if ("app".equalsIgnoreCase(cate)) {
            if (revealView.getPaintColor() != cateColors[6]) {
                revealView.setPaintColor(cateColors[6]);
                revealView.show(revealView, new ReduplicateBackgroundTwoListener(this));
                postStatusBarEvent(currentColor, cateColors[6]);
                currentColor = cateColors[6];
            }
            countText.setText("0");

            updateCount(DrawableRes.appIcon, StringRes.app);
            progressBar.setProgress(0);
        }
    }

    /**
     * Finished counts move the bar only for video, audio, image and app; the three record
     * categories get their progress from the Save events instead. Until a count event has stored a
     * non-zero total, finished counts for a media category are ignored.
     */
    private void updateCateProgress(String cate, int progress) {
        if (!(cate.equalsIgnoreCase("name_card") || cate.equalsIgnoreCase("phonecall") || cate.equalsIgnoreCase("sms"))) {
            if (cate.equalsIgnoreCase("video")) {
                if (videoCount != 0) {
                    updateProgress(progress, videoCount);
                }
            } else if (cate.equalsIgnoreCase("audio")) {
                if (audioCount != 0) {
                    updateProgress(progress, audioCount);
                }
            } else if (cate.equalsIgnoreCase("image")) {
                if (imageCount != 0) {
                    updateProgress(progress, imageCount);
                }
            } else if (cate.equalsIgnoreCase("app")) {
                if (appCount != 0) {
                    updateProgress(progress, appCount);
                }
            }
        }
    }

    // Asks the system to make the given package the default SMS app again.
    final void openDefaultSmsSettings(java.lang.String defaultSms) {
        android.content.Intent intent = new android.content.Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultSms);
        startActivity(intent);
    }

    /**
     * The importer is created and started, and the progress manager is given its context, before
     * the request goes out, so that end events arriving later find a live importer. The grid
     * adapter's applySelections runs before buildSyncMessage reads the selection flags. The wait
     * dialog shown last is dismissed by onImportStarted.
     */
    private void startImport() {
        importer = new ImportTaskQueue(AppContext.getContext());
        ExchangeProgressManager.getInstance().setContext(AppContext.getContext());
        importer.start();
        importRunning = true;
        startButton.setVisibility(View.GONE);
        startButton.setEnabled(false);
        startButton.setText(getString(StringRes.importing));
        if (gridAdapter != null) {
            gridAdapter.applySelections();
            setupGrid();
        }
        SharekClient.sendNamecardAsync(buildSyncMessage(nameCardSelected, smsSelected, appSelected, photoSelected, audioSelected, videoSelected, phonecallSelected));
        showWaitDialog(StringRes.waitMessage);
    }

    /**
     * The importer stops first, then the saved default SMS app is offered back. "all_finished" and
     * "END" are queued to ProgressStreamer in that order before the finished screen is shown.
     */
    private void onAllFinished() {
        if (importer != null) {
            importer.stop();
        }
        importRunning = false;
        if (!TextUtils.isEmpty(defaultSmsPackage)) {
            openDefaultSmsSettings(defaultSmsPackage);
        }
        ProgressStreamer.enqueueInfo("all_finished");
        ProgressStreamer.enqueueInfo("END");
        showFinishedState();
    }

    /**
     * Switches to the finished color (index 7), fills the bar, and swaps the progress layout for
     * the result image; the label and icon go back to the name card ones.
     */
    private void showFinishedState() {
        revealView.setPaintColor(cateColors[7]);
        revealView.show(revealView, new ReduplicateBackgroundThreeListener(this));
        postStatusBarEvent(currentColor, cateColors[7]);
        currentColor = cateColors[7];
        progressBar.setProgress(100);
        statusText.setText(StringRes.importFinished);
        countText.setText(StringRes.importComplete);
        listView.setVisibility(View.VISIBLE);
        listView.setFocusable(true);
        updateCount(DrawableRes.nameCardIcon, StringRes.nameCard);
        progressLayout.setVisibility(View.GONE);
        resultImage.setVisibility(View.VISIBLE);
    }

    /**
     * The first call creates the adapter and also makes it the grid's item-click listener. Later
     * calls only refresh the existing adapter.
     */
    private void setupGrid() {
        if (gridAdapter == null) {
            gridAdapter = new ImportItemAdapter(this, getActivity());
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dismisses the wait dialog from startImport and switches to the result layout. The first
     * selected category in the order name card, phonecall, sms, photo, video, audio, app sets the
     * opening color, label and icon; this order puts image before video, unlike the cateColors
     * index order. If nothing is selected, resId stays 0 and the animation and progress reset are
     * skipped.
     */
    public void onImportStarted() {
        dismissWaitDialog();
        idleLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        listView.setFocusable(true);
        accessibilityTip.setVisibility(View.GONE);
        // The default color is resolved here so that the first StatusBarEvent starts from it
        // rather than from the color of an earlier run.
        currentColor = this.getResources().getColor(ColorRes.exchangeDefault);
        int resId = 0;
        int textResId = 0;
        int imgResId = 0;
        if (nameCardSelected) {
            themeColor = ColorRes.nameCard;
            resId = cateColors[0];
            textResId = StringRes.nameCard;
            imgResId = DrawableRes.nameCardIcon;
        } else if (phonecallSelected) {
            themeColor = ColorRes.phonecall;
            resId = cateColors[1];
            textResId = StringRes.phonecall;
            imgResId = DrawableRes.phonecallIcon;
        } else if (smsSelected) {
            themeColor = ColorRes.sms;
            resId = cateColors[2];
            textResId = StringRes.sms;
            imgResId = DrawableRes.smsIcon;
        } else if (photoSelected) {
            themeColor = ColorRes.image;
            resId = cateColors[5];
            textResId = StringRes.image;
            imgResId = DrawableRes.imageIcon;
        } else if (videoSelected) {
            themeColor = ColorRes.video;
            resId = cateColors[3];
            textResId = StringRes.video;
            imgResId = DrawableRes.videoIcon;
        } else if (audioSelected) {
            themeColor = ColorRes.audio;
            resId = cateColors[4];
            textResId = StringRes.audio;
            imgResId = DrawableRes.audioIcon;
        } else if (appSelected) {
            themeColor = ColorRes.app;
            resId = cateColors[6];
            textResId = StringRes.app;
            imgResId = DrawableRes.appIcon;
        }
        if (resId != 0) {
            revealView.setPaintColor(resId);
            revealView.show(revealView, new DefaultBgAnimEndListener(this));
            postStatusBarEvent(currentColor, resId);
            currentColor = resId;
            countText.setText("0");
            progressBar.setProgress(0);
            progressLayout.setVisibility(View.VISIBLE);
            resultImage.setVisibility(View.GONE);
            updateCount(imgResId, textResId);
        }
    }

    /**
     * The non-cancelable dialog is built once from the inherited activity and then reused. Each
     * call replaces its message text, and show is called only when the dialog is not already
     * visible.
     */
    public void showWaitDialog(int resId) {
        if (waitDialog == null) {
            waitDialog = new MaterialDialog.Builder(activity).customView(LayoutRes.waitDialog, true).cancelable(false).build();
        }
        android.view.View view = waitDialog.getCustomView();
        if (view != null) {
            TextView tip = (TextView) (view.findViewById(IdRes.dialogMessage));
            tip.setText(resId);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * For name card, phonecall and sms, the first queued file goes to the importer and the pending
     * flag takes the submit result. If the stored count is zero or less, the bar is set to
     * complete, the progress manager is unpaused and an empty row is added at once; otherwise the
     * row and the unpause wait for the Save event's end. For example, sms with count 0 gives a
     * full bar and the row "<sms label> (0)". Media categories add their row directly with their
     * count, and app also shows the accessibility tip.
     */
    public void onCateEnd(java.lang.String cate) {
        if (android.text.TextUtils.equals(cate, "name_card")) {
            nameCardPending = startCateTransfer("name_card");
            if (nameCardCount <= 0) {
                updateProgress(0, 0);
                ExchangeProgressManager.getInstance().setPaused(false);
                addCategory("name_card", 0);
            }
        } else if (android.text.TextUtils.equals(cate, "phonecall")) {
            phonecallPending = startCateTransfer("phonecall");
            if (phonecallCount <= 0) {
                updateProgress(0, 0);
                ExchangeProgressManager.getInstance().setPaused(false);
                addCategory("phonecall", 0);
            }
        } else if (android.text.TextUtils.equals(cate, "sms")) {
            smsPending = startCateTransfer("sms");
            if (smsCount <= 0) {
                updateProgress(0, 0);
                ExchangeProgressManager.getInstance().setPaused(false);
                addCategory("sms", 0);
            }
        } else if (android.text.TextUtils.equals(cate, "image")) {
            if (imageCount <= 0) {
                updateProgress(0, 0);
            }
            addCategory("image", imageCount);
        } else if (android.text.TextUtils.equals(cate, "video")) {
            if (videoCount <= 0) {
                updateProgress(0, 0);
            }
            addCategory("video", videoCount);
        } else if (android.text.TextUtils.equals(cate, "audio")) {
            if (audioCount <= 0) {
                updateProgress(0, 0);
            }
            addCategory("audio", audioCount);
        } else if (android.text.TextUtils.equals(cate, "app")) {
            if (appCount <= 0) {
                updateProgress(0, 0);
            }
            addCategory("app", appCount);
            accessibilityTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the counts only, leaving the pending flags, importRunning and Save totals unchanged,
     * and returns the screen to the idle layout. The importer is stopped but its reference is
     * kept.
     */
    public void resetViews() {
        startButton.setEnabled(false);
        nameCardCount = 0;
        smsCount = 0;
        phonecallCount = 0;
        videoCount = 0;
        audioCount = 0;
        imageCount = 0;
        appCount = 0;
        idleLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        accessibilityTip.setVisibility(View.GONE);
        if (importer != null) {
            importer.stop();
        }
    }

    public boolean isBusy() {
        // Busy while the import runs or while any record save is still outstanding, even after
        // importRunning has been cleared.
        return this.importRunning || nameCardPending || smsPending || phonecallPending;
    }

    public boolean isIdle() {
        // Idle is judged only by whether the idle layout is visible, which resetViews restores.
        return idleLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Two independent steps that can both run in one call: outstanding record saves clear their
     * flags and stop the importer, and a running import is flagged as cancelled on the progress
     * manager.
     */
    public void cancelImport() {
        if (nameCardPending || smsPending || phonecallPending) {
            nameCardPending = false;
            smsPending = false;
            phonecallPending = false;
            if (importer != null) {
                importer.stop();
            }
        }
        if (importRunning) {
            importRunning = false;
            ExchangeProgressManager.getInstance().setCancelled(true);
        }
    }

    public void reset() {
        resetViews();
    }

    public void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            // Dismissing is skipped while the activity is finishing.
            if (!activity.isFinishing()) {
                waitDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.startButton) {
            startImport();
        } else if (v.getId() == IdRes.startLayout) {
            postDisconnectEvent();
        } else if (v.getId() == IdRes.accessibilityTip) {
            if (!isAccessibilityEnabled(activity)) {
                startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        } else if (v.getId() == IdRes.cancelLayout) {
            postDisconnectEvent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Colors are resolved once here, in the index order the category methods rely on.
        super.onCreate(savedInstanceState);
        // Registered for the fragment's lifetime. Unregistered on ExitAppEvent or in onDestroy.
        EventBus.getDefault().register(this);

        cateColors = new int[]{
                getResources().getColor(ColorRes.nameCard),
                getResources().getColor(ColorRes.phonecall),
                getResources().getColor(ColorRes.sms),
                getResources().getColor(ColorRes.video),
                getResources().getColor(ColorRes.audio),
                getResources().getColor(ColorRes.image),
                getResources().getColor(ColorRes.app),
                getResources().getColor(ColorRes.finished)};
        countIndicator = new FadeAnimationHelper(getActivity());
        // getDefaultSmsPackage is called only above KitKat, so on API 19 and below
        // defaultSmsPackage stays null and onAllFinished skips the SMS prompt.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            defaultSmsPackage = android.provider.Telephony.Sms.getDefaultSmsPackage(getActivity());
        }
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Views are bound before resetViews runs at the end, because it touches the button, list,
        // layouts and tip. setupGrid needs gridView bound first.
        android.view.View rootView = inflater.inflate(LayoutRes.fragmentNewPhoneReduplicate, container, false);
        startLayout = (RelativeLayout) (rootView.findViewById(IdRes.startLayout));
        startLayout.setOnClickListener(this);
        cancelLayout = (RelativeLayout) (rootView.findViewById(IdRes.cancelLayout));
        cancelLayout.setOnClickListener(this);
        gridView = (MyGridView) (rootView.findViewById(IdRes.categoryGrid));
        setupGrid();
        startButton = (TextView) (rootView.findViewById(IdRes.startButton));
        startButton.setEnabled(false);
        startButton.setOnClickListener(this);

        statusText = (TextView) (rootView.findViewById(IdRes.statusText));

        listView = (MyListView) (rootView.findViewById(IdRes.resultList));

        progressBar = (ExchangeImportProgress) (rootView.findViewById(IdRes.importProgress));
        resultImage = (ImageView) (rootView.findViewById(IdRes.resultImage));

        countText = (TextView) (rootView.findViewById(IdRes.countText));

        progressLayout = (RelativeLayout) (rootView.findViewById(IdRes.progressLayout));
        cateNameText = (TextView) (rootView.findViewById(IdRes.cateName));
        cateIcon = (ImageView) (rootView.findViewById(IdRes.cateIcon));

        idleLayout = (android.widget.LinearLayout) (rootView.findViewById(IdRes.idleLayout));
        tipLayout = (LinearLayout) (rootView.findViewById(IdRes.tipLayout));
        resultLayout = (LinearLayout) (rootView.findViewById(IdRes.resultLayout));
        revealView = (RevealView) rootView.findViewById(IdRes.revealView);

        accessibilityTip = (TextView) rootView.findViewById(IdRes.accessibilityTip);
        accessibilityTip.setOnClickListener(this);

        resetViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check is needed because an ExitAppEvent may already have unregistered
        // this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (importer != null) {
            importer.stop();
        }
        Logger.info("test", "ReduplicateFragment onDestroy----------");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapters are dropped so that addCateItem and setupGrid recreate them against the
        // next set of views, and resetViews then clears the counts.
        listAdapter = null;
        gridAdapter = null;
        resetViews();
        Logger.info("test", "ReduplicateFragment onDestroyView----------");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info("test", "ReduplicateFragment onDetach----------");
    }

    /**
     * Once unregistered, the fragment receives no further import events, even if it stays alive.
     */
    public void onEventMainThread(ExitAppEvent event) {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ExchangeAllFinishedEvent event) {
        onAllFinished();
    }

    public void onEventMainThread(ExchangeCateCountEvent event) {
        updateTransferCount(event.getCate(), event.getCount());
    }

    public void onEventMainThread(ExchangeCateFinishedCountEvent event) {
        updateCateProgress(event.getCate(), event.getFinishedCount());
    }

    /**
     * Start events recolor the screen for the category; end events hand off to onCateEnd.
     */
    public void onEventMainThread(ExchangeCateStartOrEndEvent event) {
        if (event.isStart()) {
            startCateAnimation(event.getCate());
        } else {
            onCateEnd(event.getCate());
        }
    }

    /**
     * Non-end events move the bar by finished over total and remember the total. The end event
     * shows the success toast only when the result is exactly "1", adds the row with the
     * remembered total, clears the pending flag and unpauses the progress manager.
     */
    public void onEventMainThread(SaveContactEvent event) {
        if (event.isEnd()) {
            if ("1".equals(event.getResult())) {
                android.widget.Toast.makeText(getActivity(), StringRes.saveSuccess, android.widget.Toast.LENGTH_SHORT).show();
            } else {
                android.widget.Toast.makeText(getActivity(), StringRes.saveFailed, android.widget.Toast.LENGTH_SHORT).show();
            }
            addCategory("name_card", nameCardTotal);
            nameCardPending = false;
            ExchangeProgressManager.getInstance().setPaused(false);
        } else {
            nameCardTotal = event.getTotalCount();
            updateProgress(event.getFinishedCount(), event.getTotalCount());
        }
    }

    /**
     * Follows the contact pattern, but with long toasts; on the end event the flag and unpause
     * come before the row is added.
     */
    public void onEventMainThread(SavePhonecallEvent event) {
        if (event.isEnd()) {
            if (android.text.TextUtils.equals("1", event.getResult())) {
                android.widget.Toast.makeText(getActivity(), StringRes.saveSuccess, android.widget.Toast.LENGTH_LONG).show();
            } else {
                android.widget.Toast.makeText(getActivity(), StringRes.saveFailed, android.widget.Toast.LENGTH_LONG).show();
            }
            phonecallPending = false;
            ExchangeProgressManager.getInstance().setPaused(false);
            addCategory("phonecall", phonecallTotal);
        } else {
            phonecallTotal = event.getTotalCount();
            updateProgress(event.getFinishedCount(), event.getTotalCount());
        }
    }

    /**
     * Follows the same pattern for SMS, with the row added before the progress manager is
     * unpaused.
     */
    public void onEventMainThread(SaveSmsEvent event) {
        if (event.isEnd()) {
            if (android.text.TextUtils.equals("1", event.getResult())) {
                android.widget.Toast.makeText(getActivity(), StringRes.saveSuccess, android.widget.Toast.LENGTH_LONG).show();
            } else {
                android.widget.Toast.makeText(getActivity(), StringRes.saveFailed, android.widget.Toast.LENGTH_LONG).show();
            }
            smsPending = false;
            addCategory("sms", smsTotal);
            ExchangeProgressManager.getInstance().setPaused(false);
        } else {
            smsTotal = event.getTotalCount();
            updateProgress(event.getFinishedCount(), event.getTotalCount());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("ReduplicateFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("test", "ReduplicateFragment onResume----------");
        NoOpLogger.logDebug("ReduplicateFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("test", "ReduplicateFragment onStop----------");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Restored view state is replaced by the idle layout with zeroed counts, so a rebuilt view
        // never shows progress from an earlier run.
        super.onViewStateRestored(savedInstanceState);
        resetViews();
        Logger.info("test", "ReduplicateFragment onViewStateRestored----------");
    }
}
