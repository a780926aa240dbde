/*
 * Shows the device's launchable apps in a sticky-header grid where the user checks apps to send,
 * and mixes in up to four download entries parsed from JSON plus rotating recommended tiles.
 * startScan clears the shared items list and starts an AppLoadThread with the fragment's handler.
 * The JSON loader, package install and remove broadcasts and tile shuffles each edit items and
 * then post message 3 to that handler. The AppGridAdapter holds the checked state, and every
 * selection change is broadcast as a SelectedCountEvent on EventBus. onCreate must run before
 * onCreateView, because it inflates the reused root view, builds the adapter and reads the display
 * mode and system-app preference that onResume later rechecks.
 */
package com.lorbeto.ui.fragment.res;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.appicon.AppIconLoader;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.event.SelectedCountEvent;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.statistics.Statistics;
import com.lorbeto.ui.activity.DownloadTaskManager;
import com.lorbeto.ui.activity.MainActivity;
import com.lorbeto.ui.fragment.res.model.AppSource;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.ConnectState;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.lorbeto.views.sticky.grid.StickyGridHeadersGridView;
import com.plattysoft.leonids.ParticleSystem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own grid click and long-click listener, so tap and long-press routing for every tile
 * kind lives in this class.
 */
public class NewAppFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private View rootView;
    /**
     * Holds 19 drawables: ten circles, eight icons and one "more". randomIconId relies on this
     * count when it draws a particle image.
     */
    int[] iconResIds = {R.drawable.app_circle_1,
            R.drawable.app_circle_2,
            R.drawable.app_circle_3,
            R.drawable.app_circle_4,
            R.drawable.app_circle_5,
            R.drawable.app_circle_6,
            R.drawable.app_circle_7,
            R.drawable.app_circle_8,
            R.drawable.app_circle_9,
            R.drawable.app_circle_10,
            R.drawable.app_icon_1,
            R.drawable.app_icon_2,
            R.drawable.app_icon_3,
            R.drawable.app_icon_4,
            R.drawable.app_icon_5,
            R.drawable.app_icon_6,
            R.drawable.app_icon_7,
            R.drawable.app_icon_8,
            R.drawable.app_more};
    /**
     * Set by reportShuffleClick so the shuffle-click statistic is sent at most once per fragment
     * instance.
     */
    boolean shuffled = false;
    private MainActivity mainActivity;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    private ProgressWheel progressWheel;
    private TextView hintText;
    AppGridAdapter adapter;
    /**
     * The list behind the grid adapter. Every insert, remove and shuffle below changes it in place
     * and then signals the handler.
     */
    ArrayList<AppSource> items = new ArrayList<AppSource>();
    private ArrayList<AppSource> recommendedItems = new ArrayList<AppSource>();
    Context context;
    public StickyGridHeadersGridView gridView;
    List<HeaderHolder2> holders;
    PackageManager packageManager;
    AppSource placeholderItem;
    List<AppSource> jsonItems = new ArrayList<AppSource>();
    List<ImageView> iconViews = new ArrayList<ImageView>();
    private AppLoadThread scanThread;
    AppIconLoader iconLoader;
    boolean isModeEnabled;
    String label;
    /**
     * Ad display mode read from preferences in onCreate. It decides how many recommended tiles are
     * shown and whether a shuffle tile is added.
     */
    int displayMode = 2;
    /**
     * Static, so the tag set by the most recent onCreate (base text plus mode number) is shared by
     * all instances.
     */
    public static String impressionTag = "Impression Mode";
    public void postSelectedCount() {
        // The posted count comes from getItemCount, so it is 0 until the adapter exists.
        EventBus.getDefault().post(new SelectedCountEvent(getItemCount()));
    }
    /**
     * Builds a grid entry for an installed package. It returns null when there is no
     * ApplicationInfo, when the package has no launch intent or the lookup throws, or when the
     * package is on the exclusion list below. Callers must handle null.
     */
    AppSource buildAppItem(PackageManager pm, PackageInfo pi,int flags) {
        ApplicationInfo ai = pi.applicationInfo;
        if (ai == null)
            return null;
        try {
            if (pm.getLaunchIntentForPackage(ai.packageName) == null)
                return null;
        } catch (final Exception e) {
            return null;
        }
        String pkgName = ai.packageName;
        Logger.debug("app_share", "Pkgname is " + pkgName);
        // other file sharing apps are not listed
        if (!TextUtils.isEmpty(pkgName)
                && (("com.dewmobile.kuaiya.play".equals(pkgName))
                || ("com.lenovo.anyshare".equals(pkgName))
                || ("com.lorbeto".equals(pkgName))
                || ("cn.xender".equals(pkgName))
                || ("com.dewmobile.kuaiya".equals(pkgName)))) {
            return null;
        }

        AppSource item = new AppSource();
        item.type = "app";
        // A relative request path that carries the package name. The icon is looked up by package,
        // not by file.
        item.source = "/waiter/downloadAppIcon?ic=" + pkgName;
        item.appId = pkgName;
        item.displayName = ai.loadLabel(pm).toString();
        item.path = ai.sourceDir;
        item.appVersion = pi.versionCode;
        item.appName = pi.versionName;
        // Uses the APK file's modification time as the install time.
        item.installTime = new File(item.path).lastModified();
        // An empty sourceDir gives size 0 instead of the length of a file built from an empty
        // path.
        item.size = (TextUtils.isEmpty(ai.sourceDir) ? 0 : new File(ai.sourceDir).length());
        item.flags = flags;
        return item;
    }

    /**
     * Runs at most once per fragment: once jsonItems holds anything, later calls return at once.
     * Each array element becomes a flags-2 download entry, with icon_path kept in signature and
     * apk_path in outputName.
     */
    synchronized void loadJsonApps(String json) {
        if (jsonItems.size() > 0) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                AppSource item = new AppSource();
                item.appId = "";
                item.displayName = obj.getString("name");
                item.path = "";
                item.appVersion = 0;
                item.appName = "";
                item.size = obj.getLong("size");
                item.signature = obj.getString("icon_path");
                item.outputName = obj.getString("apk_path");
                item.flags = 2;
                jsonItems.add(item);
                // Caps the entries at four. For a six-element array only the first four are kept.
                if (jsonItems.size() == 4) {
                    break;
                }
            }
        } catch (Exception e) {
            // On a parse error, entries read before the failure stay in jsonItems and are still
            // inserted below.
            Logger.error("app_share", "json is bad");
        }
        // Puts the JSON entries ahead of all existing entries, so they occupy the first grid
        // positions.
        items.addAll(0, jsonItems);
        handler.sendEmptyMessage(3);
    }

    /**
     * Swaps the content and loading layouts. The wheel animation is started only while loading and
     * cleared when content is shown.
     */
    void setLoadingVisible(boolean loading) {

        if (loading) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            progressWheel.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.progress_loading));
        } else {
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            progressWheel.clearAnimation();
        }
    }

    private Handler handler = new AppHandler(this);

    /**
     * Sorts in place with a locale-aware Collator, so names compare by the user's language rules
     * rather than raw character codes.
     */
    final void sortByName(List<AppSource> items) {
        Collator coll = Collator.getInstance();
        Collections.sort(items, new AppNameComparator(this, coll));
    }

    /**
     * The first call creates the adapter over items and registers it as the grid's scroll and
     * recycler listener. Later calls keep that adapter, drop all checks, redraw, reset the header
     * and publish the new count of 0.
     */
    final void setupAdapter() {
        Logger.debug("app_share", "@setAdapter ");
        if (adapter == null) {
            adapter = new AppGridAdapter(this, items, gridView);
            gridView.setAdapter(adapter);
            gridView.setOnScrollListener(adapter);
            gridView.setRecyclerListener(adapter);
        } else {
            adapter.clearAllChecks();
            adapter.notifyDataSetChanged();
            adapter.updateHeaderVisibility(0);
            postSelectedCount();
        }
    }

    /**
     * Undoes a selection after it has been consumed. It clears the adapter's checks, restores each
     * header's count badge background, and posts the updated count.
     */
    private void clearSelection() {
        adapter.clearCheckedStates();
        Iterator iterator = adapter.mHeaderHolders.iterator();
        while (iterator.hasNext()) {
            HeaderHolder2 holder = (HeaderHolder2) iterator.next();
            holder.mCount.setBackgroundResource(R.drawable.selected_count);
        }
        adapter.updateHeaderVisibility(0);

        postSelectedCount();
    }

    /**
     * Returns the entries whose selected flag is set and clears that flag as it goes. A second
     * call right after returns an empty list.
     */
    private List<AppSource> collectSelected() {
        List<AppSource> list = new ArrayList<AppSource>();
        for (int i = 0; i < items.size(); i++) {
            AppSource item = items.get(i);
            if (item.selected) {
                item.selected = false;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Collects the thumbnails of visible rows that show a check mark and hides those marks. Only
     * recycled holders the adapter still tracks are scanned.
     */
    private List<ImageView> collectVisibleIcons() {
        List<ImageView> list = new ArrayList<ImageView>();
        if (list.size() > 0) {
            list.clear();
        }
        Iterator iterator = adapter.mItemHolders.iterator();
        while (iterator.hasNext()) {
            ItemHolder holder = (ItemHolder) iterator.next();
            if (holder.mCheckIcon.getVisibility() == View.VISIBLE) {
                list.add(holder.mThumb);
                holder.mCheckIcon.setVisibility(View.GONE);
            }
        }
        return list;
    }

    /**
     * Requires rootView to be inflated already, so it runs only after the inflate in onCreate.
     */
    private void initViews() {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        hintText = (TextView) rootView.findViewById(R.id.loading_hint);
        hintText.setText(R.string.app_refresh);
        gridView = (StickyGridHeadersGridView) rootView.findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(NewAppFragment.this);
        gridView.setOnItemLongClickListener(NewAppFragment.this);
    }

    private void reportShuffleClick() {
        if (!shuffled) {
            Statistics.trackAd(getActivity(), impressionTag, "pingstart shuffle click");
            shuffled = true;
        }
    }
    /**
     * Clearing items before the thread starts keeps stale entries from mixing with the new scan
     * results.
     */
    private void startScan(){
        if (items.size() > 0) {
            items.clear();
        }
        scanThread = new AppLoadThread(this, handler);
        scanThread.start();
    }
    @Override
    public void startLoading() {
        super.startLoading();
        if (iconLoader != null) {
            iconLoader.setPaused(false);
        }
        Logger.debug("app_share", "------onVisible------");
    }

    /**
     * Synchronized with loadJsonApps so a broadcast and the JSON insert do not edit items at the
     * same time. Replaced packages leave the list unchanged.
     */
    public synchronized void onPackageChanged(Intent intent) {
        if (intent == null) {
            return;
        }
        Logger.debug("app_share", "-----action is----------" + intent.getAction());
        String packageName = "";
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            // replaced packages keep their entries
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            String packageNameStr = intent.getDataString();
            if (!TextUtils.isEmpty(packageNameStr)) {
                // The data string has the form "package:<name>", so dropping the eight-character
                // prefix leaves the package name.
                packageName = packageNameStr.substring("package:".length());
            }
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Logger.debug("app_share", "-----packageName----------" + packageName);
            PackageInfo packageInfo = null;
            try {
                if (packageManager != null) {
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (packageInfo != null) {

                        // Scans a snapshot. It finds any existing non-download entry for the same
                        // package, and the index of the last flags-0 entry, where the new entry
                        // goes.
                        ArrayList<AppSource> copyItems = new ArrayList<AppSource>(items);
                        AppSource replacedItem = null;
                        int lastNormalIndex = -1;
                        for (int i = 0; i < copyItems.size(); i++) {
                            AppSource item = copyItems.get(i);
                            if (item.appId != null && item.appId.equals(packageInfo.packageName) && item.flags != 2) {
                                replacedItem = item;
                            }
                            if (item.flags == 0) {
                                lastNormalIndex = i;
                            }
                        }
                        // Example: with items [j, j, a0, b0, p], where j are JSON entries and p is
                        // the placeholder, lastNormalIndex is 3, so the new app goes in at 4, just
                        // after b0. If buildAppItem returns null, nothing is inserted, but an
                        // older entry for the package is still removed.
                        AppSource item = buildAppItem(packageManager, packageInfo, 0);
                        if (item != null) {
                            if (lastNormalIndex >= 0) {
                                items.add(lastNormalIndex + 1, item);
                            } else {
                                items.add(item);
                            }
                        }
                        if (replacedItem != null) {
                            items.remove(replacedItem);
                        }
                        // Created lazily the first time a package is added. Its flags value is 3,
                        // which sets it apart from app (0) and download (2) entries.
                        if (placeholderItem == null) {
                            placeholderItem = new AppSource();
                            placeholderItem.appId = "";
                            placeholderItem.displayName = "";
                            placeholderItem.path = "";
                            placeholderItem.appVersion = 0;
                            placeholderItem.appName = "";
                            placeholderItem.installTime = 0;
                            placeholderItem.size = 0;
                            placeholderItem.flags = 3;
                        }
                        // keep the placeholder as the last entry
                        if (items.contains(placeholderItem)) {
                            items.remove(placeholderItem);
                        }
                        items.add(placeholderItem);
                        handler.sendEmptyMessage(3);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            String packageNameStr = intent.getDataString();
            if (!TextUtils.isEmpty(packageNameStr)) {
                packageName = packageNameStr.substring("package:".length());
            }
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Logger.debug("app_share", "uninstalled PkgName is " + packageName);
            // This aliases items rather than copying it. The method returns right after the first
            // removal, so the for-each loop never advances over the changed list.
            ArrayList<AppSource> copyItems = items;
            for (AppSource item : copyItems) {
                // Only the first matching non-download entry is removed, and the handler is
                // signalled only when a match is found.
                if (item.appId.equals(packageName) && item.flags != 2) {
                    items.remove(item);
                    handler.sendEmptyMessage(3);
                    return;
                }

            }
        }
    }

    @Override
    public void onHidden() {
        Logger.debug("app_share", "------onHidden------");
        if (iconLoader != null) {
            iconLoader.setPaused(true);
        }
    }

    @Override
    public void loadData() {
        startScan();
    }

    @Override
    public void refreshData() {
        // Like the second branch of setupAdapter, but without notifyDataSetChanged, so only
        // checks, header and count are reset.
        adapter.clearAllChecks();
        adapter.updateHeaderVisibility(0);
        postSelectedCount();
    }

    @Override
    public void reloadItems() {
        // The order matters: the selection is read and cleared, then the checked thumbnails are
        // gathered and unmarked, both are handed on, and only then is the adapter selection reset.
        List<AppSource> list = collectSelected();
        List<ImageView> viewsList = collectVisibleIcons();
        notifyItemsAndImages(list, viewsList);
        clearSelection();
    }

    @Override
    public int getItemCount() {
        int count;
        if (adapter != null) {
            count = adapter.getCheckedCount();
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.lorbeto_default_apps);
    }
    /**
     * nextInt(19) yields 0 to 18, and the modulo by the 19-entry array leaves that index
     * unchanged, so any drawable may be chosen.
     */
    int randomIconId() {
        Random rand = new Random();
        int index = rand.nextInt(19) % iconResIds.length;
        return iconResIds[index];
    }

    /**
     * Selects which window of recommendedItems shuffleRecommended copies into the leading slots.
     */
    int pageIndex = 0;

    /**
     * Overwrites the first count slots of items with a wrapping window of recommendedItems. count
     * is 3 in MODE_2 and MODE_3 and 4 otherwise. Example: with count 3, seven recommendations and
     * pageIndex 2, the offsets are 6, 0 and 1. Nothing happens unless there are more
     * recommendations than slots.
     */
    void shuffleRecommended() {
        int count = 4;
        if (displayMode == AppPreferences.MODE_3 || displayMode == AppPreferences.MODE_2) {
            count = 3;
        }
        if (recommendedItems.size() > count) {
            for (int i = 0; i < count; i++) {
                int offset = pageIndex * count + i;
                offset %= recommendedItems.size();
                // Replaces by removal and insertion at the same index, so items must already hold
                // at least count entries (four where slot 3 is used).
                items.remove(i);
                items.add(i, recommendedItems.get(offset));
            }
            // In MODE_3, slot 3 becomes a shuffle tile marked by appVersion -101, which
            // onItemClick recognises.
            if (displayMode == AppPreferences.MODE_3) {
                AppSource item = new AppSource();
                item.flags = 2;
                item.displayName = getString(com.lorbeto.R.string.shuffle);
                item.appName = item.displayName;
                item.appVersion = -101;
                items.remove(3);
                items.add(3, item);
            }
            // In MODE_4, slot 3, just filled from recommendations, becomes a shuffle tile whose
            // outputName equals its displayName. onItemClick and onItemLongClick use that equality
            // to detect it.
            if (displayMode == AppPreferences.MODE_4) {
                AppSource item = new AppSource();
                item.flags = 2;
                item.displayName = getString(com.lorbeto.R.string.shuffle);
                item.outputName = item.displayName;
                items.remove(3);
                items.add(3, item);
            }
            handler.sendEmptyMessage(3);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates once against the pager for layout parameters without attaching it. onCreateView
        // then hands back this same view each time.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.content_grid,
                (ViewGroup) getActivity().findViewById(R.id.pager), false);
        context = getActivity();
        mainActivity = (MainActivity) getActivity();
        // Remembered so that onResume can rescan when the system-app preference changes.
        isModeEnabled = AppPreferences.isShowSystemApp(getActivity());
        packageManager = getActivity().getPackageManager();
        displayMode = AppPreferences.getAdMode(getActivity());
        impressionTag = "Impression Mode" + displayMode;
        Statistics.trackAd(getActivity(), impressionTag, "");
        label = this.getString(R.string.shuffle);
        if (iconLoader == null) {
            iconLoader = new AppIconLoader(context, R.drawable.default_app_icon);
        }
        // Syncs icon loading with the current visibility before any views exist.
        if (userVisible) {
            startLoading();
        } else {
            onHidden();
        }

        initViews();
        setupAdapter();
        if (AppPreferences.isNeedExternalAd(getActivity())) {
            // The particle burst needs API 14 or later and runs only in MODE_2 when an external ad
            // is wanted. It starts 50dp from the left and 170dp down.
            if (Build.VERSION.SDK_INT >= 14 && displayMode == AppPreferences.MODE_2) {
                int offsetY = AppUtils.dpToPx(getActivity(), 170f);
                int offsetX =  AppUtils.dpToPx(getActivity(), 50f);
                // Creates at most 100 particles with a 1000 ms lifetime, using a random drawable
                // from iconResIds.
                final ParticleSystem mediumBurst = new ParticleSystem(getActivity(), 100, randomIconId(), 1000L);
                mediumBurst.setScaleRange(0.7f, 1.3f);
                mediumBurst.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 180);
                mediumBurst.setRotationSpeedRange(90f, 180f);
                mediumBurst.setAcceleration(0.00013f,90);
                mediumBurst.setFadeOut(2000L, new AccelerateInterpolator());

                // Emits 100 particles per second for 3000 ms from the computed point.
                mediumBurst.emit(offsetX, offsetY, 100, 3000);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The reused root view may still belong to the container of an earlier view creation.
        // Detaching it first prevents adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts a scan that may still be running. iconLoader is destroyed without a null
        // check because onCreate always creates it.
        if (scanThread != null && !scanThread.isInterrupted()) {
            scanThread.interrupt();
        }
        iconLoader.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Ignores positions outside items, so a tap that races a list change does not index past
        // the end.
        if (position < 0 || position >= items.size()) {
            return;
        }
        AppSource item = items.get(position);
        // The MODE_4 shuffle tile only plays a particle burst and records the click. It is never
        // checked.
        if (item.outputName.equals(item.displayName)) {
            if (Build.VERSION.SDK_INT >= 14) {
                final ParticleSystem mediumBurst = new ParticleSystem(getActivity(), 100, randomIconId(), 800L);
                mediumBurst.setSpeedRange(0.1f, 0.25f).oneShot(v, 100);
            }
            reportShuffleClick();
        } else if (item.flags == 2) {
            // Flags-2 entries are tracked taps when appVersion is a sentinel (-100, or -101 for
            // the MODE_3 shuffle tile). Otherwise they start a download named displayName plus
            // ".apk" from the URL in outputName.
            if (item.appVersion == -100) {
                Statistics.trackAd(getActivity(),impressionTag,"pingstart click");
            } else if (item.appVersion == -101) {
                new Random();
                final ParticleSystem mediumBurst = new ParticleSystem(getActivity(), 100, randomIconId(), 800L);
                mediumBurst.setSpeedRange(0.1f, 0.25f).oneShot(v, 100);
                Statistics.trackAd(getActivity(),impressionTag,"parbat shuffle click");
            } else {
                DownloadTaskManager.getInstance().createDownloadTask(item.displayName + ".apk",
                        "000000000000000", item.outputName, item.appId);
            }
        } else {
            if (adapter != null) {
                // Ordinary entries toggle their check through the adapter, using the row holder
                // kept as the view tag. The new count is posted even when no adapter exists.
                adapter.toggleItemChecked(position, (ItemHolder) v.getTag());
            }
            postSelectedCount();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position >= items.size()) {
        }
        final AppSource item = items.get(position);
        // Download and shuffle tiles consume the long press without a menu. Returning true keeps
        // it from also being handled as a click.
        if (item.flags == 2 || item.outputName.equals(item.displayName)) {
            return true;
        }
        if (adapter != null) {
            // A checked entry is unchecked before its menu opens, so the menu action does not also
            // carry the selection.
            if (adapter.isItemChecked(position)) {
                adapter.toggleItemChecked(position, (ItemHolder) view.getTag());
                postSelectedCount();
            }
        }
        // The app's own entry offers only the open action.
        if (items.get(position).appId.equals(getActivity().getPackageName())) {
            new AndouDialog(getActivity())
                    .setTitle(items.get(position).displayName)
                    .setItems(new int[] { R.drawable.ic_open_normal },
                            new int[] { R.string.app_open }, new AppActionListener(this, item, view))
                    .show();
        } else {
            int[] titleIds;
            int[] iconIds;
            // In the order of AppMenuListener's actions: send, open, uninstall (not for flags-4
            // entries), and share, which is offered only while not connected.
            if (item.flags != 4) {
                titleIds = new int[] {R.string.app_send, R.string.app_open, R.string.file_rubbish};
                iconIds = new int[] {R.drawable.ic_send_normal, R.drawable.ic_open_normal, R.drawable.ic_delete_normal};
                if (ConnectState.getCurrentState() != ConnectState.STATE.STATE_CONNECTED) {
                    titleIds = new int[] {R.string.app_send, R.string.app_open, R.string.file_rubbish, R.string.app_share};
                    iconIds = new int[] {R.drawable.ic_send_normal, R.drawable.ic_open_normal, R.drawable.ic_delete_normal,R.drawable.ic_share_normal};
                }
            } else {
                titleIds = new int[] {R.string.app_send, R.string.app_open};
                iconIds = new int[] {R.drawable.ic_send_normal, R.drawable.ic_open_normal};
                if (ConnectState.getCurrentState() != ConnectState.STATE.STATE_CONNECTED) {
                    titleIds = new int[] {R.string.app_send, R.string.app_open,  R.string.app_share};
                    iconIds = new int[] {R.drawable.ic_send_normal, R.drawable.ic_open_normal, R.drawable.ic_share_normal};
                }
            }
            new AndouDialog(getActivity())
                    .setTitle(items.get(position).displayName)
                    .setItems(iconIds, titleIds,
                            new AppMenuListener(this, item, view, position))
                    .show();
        }

        return true;
    }

    /**
     * Cancels pending icon loads while paused. onResume restarts them.
     */
    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("NewAppFragment");
        iconLoader.cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("NewAppFragment");
        iconLoader.resumeAll();
        // Rescans only when the system-app preference differs from the value last seen. Otherwise
        // the current list is kept.
        boolean mode = AppPreferences.isShowSystemApp(this.getActivity());
        if (isModeEnabled != mode) {
            isModeEnabled = mode;
            startScan();
        }
    }
}
