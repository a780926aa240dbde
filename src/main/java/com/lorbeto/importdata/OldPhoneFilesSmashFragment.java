/*
 * Drives the old phone's file erase screen. In onCreate a CleanManager is built around a
 * FilesSmashHandler bound to this fragment. Building the view sets up the list, starts the
 * spinner, disables the action button and starts the scan. Per-type progress comes in through
 * onFileProgress, which updates the adapter's item model and any on-screen row showing that type.
 * A row whose count falls to zero is removed, sliding off when visible. Tearing down the view, or
 * calling reset, stops the spinner, zeroes fileCount and resets the manager.
 */
package com.lorbeto.importdata;

import com.lorbeto.R;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.importdata.clean.CleanManager;
import com.lorbeto.importdata.event.StatusBarEvent;
import com.lorbeto.importdata.view.ExchangeWaitingView;
import com.lorbeto.views.MyListView;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

public class OldPhoneFilesSmashFragment extends ExchangeBaseFragment {

    RelativeLayout rootLayout;
    MyListView fileList;
    TextView sizeText;
    ExchangeWaitingView waitingView;
    Button actionButton;

    /**
     * Created in setupList; updateCount and onFileProgress dereference it, so progress must not be
     * handled before onCreateView has run.
     */
    FileTypeAdapter adapter;
    CleanManager smashManager;

    /**
     * The number shown in the title by updateTitle. It is zeroed in onCreate, reset and
     * onDestroyView.
     */
    int fileCount = 0;

    public static OldPhoneFilesSmashFragment newInstance(String param1, String param2) {
        OldPhoneFilesSmashFragment fragment = new OldPhoneFilesSmashFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OldPhoneFilesSmashFragment() {
    }

    /**
     * Created during field initialisation, before onCreate, so it already exists when CleanManager
     * is constructed with it.
     */
    Handler handler = new FilesSmashHandler(this);

    /**
     * Updates one type's count in two places. The adapter's item model is changed first, so rows
     * bound later show the new value. Then the matching live row's count text is set directly.
     * Each loop stops at its first match, so only one item and one row per type are changed.
     */
    private void updateCount(int type, int count) {
        for (FileTypeItem item : adapter.items) {
            if (item.type == type) {
                item.count = count;
                break;
            }
        }

        // Views whose tag is not a FileTypeViewHolder are skipped.
        for (View v : adapter.activeViews) {
            Object tag = v.getTag();
            if (!(tag instanceof FileTypeViewHolder)) {
                continue;
            }
            final FileTypeViewHolder vh = (FileTypeViewHolder) tag;
            if (vh.type == type) {
                vh.countView.setText(count + "");
                break;
            }
        }
    }

    /**
     * Applies a progress report and removes the type once its count reaches zero or below. For
     * example, a type at 1 that reports 0 has its count set to 0, then its index and view are
     * looked up. If no item of that type remains, the index is negative and nothing further
     * happens.
     */
    final void onFileProgress(int type, int count) {
        updateCount(type, count);
        if (count <= 0) {
            final int index = adapter.indexOfType(type);
            final View v = adapter.findViewByType(type);
            if (index >= 0) {
                // A visible row slides out before removal; a row that is off screen has no view,
                // so its item is removed from the adapter at once.
                if (v != null) {
                    animateRemove(v, index);
                } else {
                    adapter.removeItem(index);
                }
            }
        }
    }

    /**
     * Builds a two-line title from the count and the unit string. For example, a count of 12 with
     * the unit files gives "12\nfiles", and indexOf returns 3. Then [0,3), the digits plus the
     * newline, gets the large style and [3,9) the small one.
     */
    final void updateTitle() {
        final String unit = getString(R.string.smash_files);
        final String str = fileCount + "\n" + unit;
        final int splitPos = str.indexOf(unit);
        SpannableString spanStr = new SpannableString(str);
        TextAppearanceSpan bigSpan = new TextAppearanceSpan(activity, R.style.TextView_S30);
        TextAppearanceSpan smallSpan = new TextAppearanceSpan(activity, R.style.TextView_S14);
        spanStr.setSpan(bigSpan, 0, splitPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(smallSpan, splitPos, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeText.setText(spanStr, TextView.BufferType.SPANNABLE);
    }

    /**
     * The adapter also becomes the list's RecyclerListener, so it is told when rows leave the
     * screen for reuse.
     */
    private void setupList() {
        adapter = new FileTypeAdapter(this);
        fileList.setAdapter(adapter);
        fileList.setRecyclerListener(adapter);
    }

    /**
     * Slides the row left by the full screen width over 200 ms with acceleration.
     * FilesSmashAnimEndListener receives this fragment and the position captured when the
     * animation started.
     */
    protected void animateRemove(final View v, final int position) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX",
                0, -DisplayUtils.getScreenWidth(getActivity()));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator);
        set.setDuration(200);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new FilesSmashAnimEndListener(this, position));
        set.start();
    }

    /**
     * Reports false before onCreate has built the manager.
     */
    public boolean isRunning() {
        if (smashManager != null) {
            return smashManager.isBusy();
        }
        return false;
    }

    /**
     * Performs the same cleanup as onDestroyView, and also needs the view to exist because
     * waitingView is dereferenced.
     */
    public void reset() {
        waitingView.stopSpinning();
        fileCount = 0;
        smashManager.reset();
    }

    /**
     * Erases what the scan found; FilesSmashHandler counts each type down, then moves on.
     */
    public void startSmash() {
        smashManager.startDelete();
    }

    public void showConfirmDialog() {
        // The dialog's button presses are handed to FilesSmashConfirmCallback along with this
        // fragment.
        new MaterialDialog.Builder(activity, 1).
                content(R.string.smash_dialog_text_cancel).
                contentColorRes(R.color.dialog_text_color).
                positiveText(R.string.smash_dialog_positive).
                positiveColorRes(R.color.label_text_color_blue).
                negativeText(R.string.smash_dialog_negative).
                negativeColorRes(R.color.label_text_color_blue).
                callback(new FilesSmashConfirmCallback(this)).
                show();
    }

    public void showFailureDialog() {
        // Both Retry and the negative button go to FilesSmashRetryCallback, which receives this
        // fragment.
        new MaterialDialog.Builder(activity).
                title(R.string.download_failed).
                titleColorRes(R.color.dialog_text_color).
                content(R.string.smash_scan_failed).
                contentColorRes(R.color.txt_hint).
                positiveText(R.string.dialog_title_retry).
                positiveColorRes(R.color.label_text_color_blue).
                negativeText(R.string.smash_dialog_negative).
                negativeColorRes(R.color.label_text_color_blue).
                callback(new FilesSmashRetryCallback(this)).
                show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager reports through the fragment's handler, so progress is delivered on the
        // handler's looper.
        smashManager = new CleanManager(getActivity(), handler);
        fileCount = 0;
        // Counts are reset both here and in onCreateView, so a rebuilt view also starts from zero.
        ExchangeCounter.resetCounts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Asks the status bar to take this screen's gray colour before the layout is inflated.
        EventBus.getDefault().post(new StatusBarEvent(getResources().getColor(R.color.theme_gray3)));
        ExchangeCounter.resetCounts();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_old_phone_files_smash, container, false);

        rootLayout = (RelativeLayout) view.findViewById(R.id.exchange_activity_rootview);
        rootLayout.setOnClickListener(new FilesSmashClickListener(this));

        fileList = (MyListView) view.findViewById(R.id.list_content);
        sizeText = (TextView) view.findViewById(R.id.tv_select);
        waitingView = (ExchangeWaitingView) view.findViewById(R.id.waiting_view);
        waitingView.startSpinning();


        actionButton = (Button) view.findViewById(R.id.btn_service_state);
        actionButton.setText(R.string.service_start);
        // The button starts disabled with the start label; its clicks go to
        // FilesSmashToggleListener.
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(new FilesSmashToggleListener(this));

        // The adapter is set up before startScan, so the adapter is in place before the scan
        // begins.
        setupList();
        updateTitle();
        smashManager.startScan();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each teardown of the view stops the spinner and resets the counter and manager, and the
        // next onCreateView starts a fresh scan.
        waitingView.stopSpinning();
        fileCount = 0;
        smashManager.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("OldPhoneFilesSmashFragment");
    }


    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("OldPhoneFilesSmashFragment");
    }

}
