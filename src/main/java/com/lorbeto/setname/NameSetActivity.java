/*
 * Screen where the user sets a nickname and avatar, with three swipeable storage pages below: a
 * two-slice ring chart, a five-slice usage chart and a user grid. An avatar from the camera or
 * gallery lands in photoFile, goes through CropImage, and is decoded back into avatarView, which
 * sets photoChanged. On back or home, saveAndExit stores the avatar (when photoChanged is set) and
 * the name, then posts OpenMainRunnable. onCreate must run initViewPager before showStats and
 * showUsageChart, because the chart and label fields are only bound there. photoFile's path
 * survives recreation through the saved-state key "current_photo_file".
 */
package com.lorbeto.setname;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.R;
import com.lorbeto.appicon.IconLoader;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.cropimage.CropImage;
import com.lorbeto.intent.BitmapUtil;
import com.lorbeto.ui.activity.BaseActivity;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.RunningTextView;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;
import com.lorbeto.views.piechart.DeviceUtils;
import com.lorbeto.views.piechart.Entry;
import com.lorbeto.views.piechart.PieChart;
import com.lorbeto.views.piechart.PieData;
import com.lorbeto.views.piechart.PieDataSet;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NameSetActivity extends BaseActivity implements Handler.Callback, ViewPager.OnPageChangeListener, View.OnClickListener
{
    /**
     * Bound to this activity as its Handler.Callback; used to post the delayed init runnable and
     * the exit runnable.
     */
    private Handler handler = new Handler(this);
    private ImageView avatarView;
    TextView nameView;
    private TextView historyText, totalText;
    private PieChart historyChart;
    private PieChart usageChart;
    private List<View> views;
    ViewPager viewPager;
    List<UserItem> users;
    TextView emptyView;
    LinearLayout userListLayout;

    EditText nameEdit;

    /**
     * 临时文件，用于保存修改头像的结果
     */
    File photoFile;

    private GridView userGrid;
    UserListAdapter userAdapter;
    private ProfilePagerAdapter pagerAdapter;

    /**
     * Set to true each time avatarView gets a new image (crop result, default icon or letter
     * avatar); saveAndExit only writes the avatar when this is true.
     */
    boolean photoChanged = false;

    private List<Float> usageValues;
    private List<Integer> chartValues;

    private CardView card;
    ProfileDivider profileDivider;

    /**
     * Crop output size in pixels, both set to 110dp in onCreate; at a density of 2 that gives 220
     * x 220.
     */
    private int cropWidth;
    private int cropHeight;
    RunningTextView appSizeView;
    RunningTextView imageSizeView;
    TextView totalSizeLabel;
    RunningTextView otherSizeView;
    LinearLayout nameLayout;
    LinearLayout avatarLayout;
    Context context;

    /**
     * Bitmap read from AppPreferences in onCreate; it is recycled in onDestroy.
     */
    Bitmap avatarBitmap;
    IconLoader iconLoader;


    /**
     * Takes the image drawable, or the background when there is no image drawable, and returns its
     * bitmap after BitmapUtil.normalize. Both are cast to BitmapDrawable.
     */
    private Bitmap toBitmap(ImageView imageView) {
        BitmapDrawable dw = (BitmapDrawable) imageView.getDrawable();
        if (dw == null) {
            dw = (BitmapDrawable) imageView.getBackground();
        }

        return BitmapUtil.normalize(dw.getBitmap());
    }

    /**
     * Sizes the usage ring from the pager's current height. For example, a 300px pager at density
     * 1 gives a 218px diameter and a hole radius of 109 - 24 = 85px. It then feeds the five
     * values, in audio, video, app, document, picture order, to setSecondPieData and starts the
     * animation.
     */
    final void showUsageChart(float music, float videos, float app, float document, float picture, String totalSize) {
        usageValues = new ArrayList<Float>();

        usageChart.setHoleColorTransparent(true);
        float vpHeight = viewPager.getHeight()
                - DeviceUtils.convertDpToPixel(82);
        usageChart.setDiameter(vpHeight);
        usageChart.setHoleRadius(vpHeight / 2f - DeviceUtils.convertDpToPixel(24));
        usageChart.setDrawHoleEnabled(true);
        usageChart.setRotationAngle(270);

        usageValues.add(music);
        usageValues.add(videos);
        usageValues.add(app);
        usageValues.add(document);
        usageValues.add(picture);
        usageChart.setDrawCenterText(true);
        String text = getString(R.string.title_storage_usage);
        // The title resource is a format string; totalSize fills its placeholder, for example
        // "0MB" from onCreate.
        usageChart.setCenterText(String.format(text, totalSize));
        usageChart.setDrawBottomEnable(true);
        setSecondPieData(usageValues);
        usageChart.animateXY(1500, 1500);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It closes neither stream, so the caller
     * owns closing both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("name_set", "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode + " , system RESULT_OK " +RESULT_OK );

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera wrote straight into photoFile through EXTRA_OUTPUT, so the file can
                // go to cropping with no copy.
                case CAPTURE_PHOTO_REQUEST: {
                    Logger.info("gp", "照相机回来了吗");
                    cropPhoto(photoFile);
                    break;
                }

                // The picked content URI is copied into photoFile so the crop step always works on
                // a plain file path. If opening or copying throws, cropPhoto is skipped and only a
                // log entry remains.
                case PICK_PHOTO_REQUEST: {
                    FileOutputStream out = null;
                    InputStream in = null;
                    try {
                        in = getContentResolver()
                                .openInputStream(data.getData());
                        out = new FileOutputStream(photoFile);
                        copyStream(in, out);
                        cropPhoto(photoFile);
                    } catch (Exception e) {
                        Logger.error("name_set", "Error while creating temp file " + e);
                    } finally {
                        // Both streams are closed in finally whether the copy succeeded or not; a
                        // failed close is swallowed.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                    }

                    break;
                }

                // The returned "image-path" extra only gates this branch. The bitmap itself is
                // decoded from photoFile, the same path that buildCropIntent passed in.
                case CROP_PHOTO_REQUEST: {
                    String photoPath = data.getStringExtra("image-path");
                    if (photoPath != null) {
                        Logger.debug("name_set", "---PICK----"
                                + data);
                        // The old drawing-cache bitmap is captured before the image is replaced
                        // and recycled only afterwards, and only if it has not been recycled
                        // already.
                        Bitmap old = avatarView.getDrawingCache();
                        avatarView.setDrawingCacheEnabled(false);
                        Bitmap bitmap = BitmapFactory.decodeFile(photoFile
                                .getPath());
                        avatarView.setDrawingCacheEnabled(true);
                        avatarView.setImageBitmap(BitmapUtil.normalize(bitmap));

                        photoChanged = true;
                        // 显示裁剪后的图片

                        if (old != null && !old.isRecycled()) {
                            old.recycle();
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.storage_history_tab:
                viewPager.setCurrentItem(0);
                historyChart.animateXY(1500, 1500);
                break;
            case R.id.storage_usage_tab:
                viewPager.setCurrentItem(1);
                usageChart.animateXY(1500, 1500);
                break;
            case R.id.storage_user_list_text:
                viewPager.setCurrentItem(2);
                refreshUserList();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_set_layout);
        DisplayUtils.init(this);
        // DisplayUtils.init is called just before, ahead of these dpToPx conversions.
        cropWidth = DisplayUtils.dpToPx(this,110);
        cropHeight = DisplayUtils.dpToPx(this,110);
        context = this;
        // DeviceUtils is initialised here, before any convertDpToPixel call in showStats or
        // showUsageChart.
        DeviceUtils.init(getResources());

        users = new ArrayList<UserItem>();
        LorbeToApplication app = (LorbeToApplication) getApplication();

        nameView = (TextView) findViewById(R.id.nickname);
        avatarView = (ImageView) findViewById(R.id.avatar);
        card = (CardView) findViewById(R.id.card_layout);

        nameLayout = (LinearLayout) findViewById(R.id.set_name);
        nameLayout.setOnClickListener(new NameSetClickListener(this));
        avatarLayout = (LinearLayout) findViewById(R.id.set_avatar);
        avatarLayout.setOnClickListener(new SetNameSecondClickListener(this));


        //init actionBar
        setupToolbar(R.id.toolbar_layout, R.string.title_profile);
        appSizeView = (RunningTextView) findViewById(R.id.app_size);
        imageSizeView = (RunningTextView) findViewById(R.id.media_size);
        totalSizeLabel = (TextView) findViewById(R.id.storage_usage_text);
        otherSizeView = (RunningTextView) findViewById(R.id.other_size);
        // profileDivider must be bound before initViewPager, which hands it the pager.
        profileDivider = (ProfileDivider) findViewById(R.id.profile_divider);

        avatarBitmap = AppPreferences.getImeiBitmap();

        if (avatarBitmap != null) {
            avatarView.setImageBitmap(avatarBitmap);
        } else{
            // With no stored bitmap the camera icon is shown, and photoChanged becomes true, so a
            // later save writes that icon as the avatar.
            setDefaultAvatar(0);
        }



        initViewPager();

        // Zero counts take the placeholder branch of showStats.
        showStats(0, 0);
        //demo data
        showUsageChart(0, 0, 0, 0, 0, "0MB");

        loadUsers();
    }

    @Override
    protected void onDestroy() {
        // The avatar bitmap taken from preferences is recycled here, and the icon loader is
        // released when one was assigned.
        super.onDestroy();
        Logger.debug("name_set", "------onDestroy-----");
        photoChanged = false;
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
        if (iconLoader != null) {
            iconLoader.release();
        }
    }

    /**
     * Each value becomes an entry at its list index, so index 0 (free) takes the grey colour and
     * index 1 (used) the red one.
     */
    private void setFirstPieData(List<Integer> storageValues) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < storageValues.size(); i++) {
            yVals1.add(new Entry(storageValues.get(i), i));
        }


        PieDataSet dataSet = new PieDataSet(yVals1);
        dataSet.setSliceSpace(3f);

        colors.add(Color.rgb(128, 128, 128));
        colors.add(Color.rgb(243, 108, 96));

        dataSet.setColors(colors);

        PieData data = new PieData(yVals1, dataSet);
        historyChart.setData(data);
        historyChart.invalidate();
    }

    /**
     * Draws the ring with a fixed 177dp diameter and a hole radius of 88.5 - 33 = 55.5dp. For
     * example, showStats(3, 5) gives total 8, labels "5" and "3", a centre title formatted with 8,
     * and slices [3, 5].
     */
    final void showStats(int freeCount, int usedCount)
    {
        chartValues = new ArrayList<>();

        int total = freeCount + usedCount;

        historyChart.setHoleColorTransparent(true);
        historyChart.setDiameter(DeviceUtils.convertDpToPixel(177));
        historyChart.setHoleRadius(DeviceUtils.convertDpToPixel(177) / 2f - DeviceUtils.convertDpToPixel(33));
        historyChart.setDrawHoleEnabled(true);
        historyChart.setDrawBottomEnable(false);

        historyChart.setRotationAngle(270);

        if (total > 0)
        {
            historyText.setText(String.valueOf(usedCount));
            totalText.setText(String.valueOf(freeCount));

            historyChart.setDrawCenterText(true);
            String text = getString(R.string.title_history);

            historyChart.setCenterText(String.format(text,total));

            historyChart.setCenterTextSize(DeviceUtils.convertDpToPixel(18));
            historyChart.setCenterTextColor(Color.rgb(97, 97, 97));

            chartValues.add(freeCount);
            chartValues.add(usedCount);

            setFirstPieData(chartValues);

        }
        else
        {
            historyText.setText("0");
            totalText.setText("0");

            historyChart.setDrawCenterText(false);

            chartValues.add(1);
            chartValues.add(0);

            setFirstPieData(chartValues);
        }

        historyChart.animateXY(1500, 1500);
    }

    /**
     * Builds five coloured slices from the values. The labels are written into the same scales
     * array passed to setScaletext, but only after setData has given the chart the new entries
     * that getPercentOfTotal is asked about.
     */
    private void setSecondPieData(List<Float> usageValues)
    {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        String[] scales = new String[usageValues.size()];
        String[] titles = {getString(R.string.title_audio), getString(R.string.title_video), getString(R.string.title_app), getString(R.string.title_document), getString(R.string.title_picture)};
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int i = 0; i < usageValues.size(); i++)
        {
            entries.add(new Entry(usageValues.get(i), i));
        }

        usageChart.setScaletext(scales);

        PieDataSet ds1 = new PieDataSet(entries);
        ds1.setSliceSpace(3f);

        colors.add(Color.rgb(0, 150, 136));  //colorTeal500
        colors.add(Color.rgb(37, 155, 36)); //colorGreen500
        colors.add(Color.rgb(139,195, 67)); //colorLight_Green500
        colors.add(Color.rgb(205, 220, 57)); //colorLime500
        colors.add(Color.rgb(255, 193, 7)); //colorAmber500

        ds1.setColors(colors);

        PieData d = new PieData(entries, ds1);

        usageChart.setData(d);

        // The loop runs over the five titles and reads usageValues by the same index, so
        // usageValues must hold at least five items.
        for (int i = 0; i < titles.length; i++)
        {
            scales[i] = titles[i] + usageChart.getPercentOfTotal(usageValues.get(i));
        }

        usageChart.invalidate();
    }

    /**
     * Always shows the camera icon, whatever id is passed in.
     */
    private void setDefaultAvatar(int id) {
        avatarView.setImageResource(R.drawable.ic_operation_camera);
        photoChanged = true;
    }

    /**
     * Does nothing unless external storage is mounted. photoFile must already point at a file,
     * since its URI is the camera's output target.
     */
    final void captureFromCamera()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            try {
                startActivityForResult(intent, CAPTURE_PHOTO_REQUEST);
            } catch (ActivityNotFoundException e) {
                // 没有系统带的照相机
                Logger.error("name_set", "activity not found for capture");
            }
        }
    }

    /**
     * The quoted 'IMG' is a literal for SimpleDateFormat, so the name takes the form
     * IMG_yyyyMMdd_HHmmss.jpg. java.sql.Date extends java.util.Date, so format accepts it.
     */
    final String createImageFileName() {
        long nowMs = System.currentTimeMillis();
        Date now = new Date(nowMs);
        CharSequence format = "'IMG'_yyyyMMdd_HHmmss";
        String timeStamp = new SimpleDateFormat(format.toString()).format(now);
        return  timeStamp + ".jpg";
    }

    /**
     * Inflates the three pages with no parent and binds the chart, label and user-grid fields they
     * contain. Page order must match the tab ids in onClick and the indices in onPageSelected.
     */
    private void initViewPager()
    {
        views = new ArrayList<>();

        viewPager = (ViewPager) findViewById(R.id.viewpager_storage);

        LayoutInflater inflater = LayoutInflater.from(this);
        //add view to viewpager
        View v1 = inflater.inflate(R.layout.fragment_storage_ring_item,null);
        historyChart = (PieChart) v1.findViewById(R.id.ring_chart);
        historyText = (TextView) v1.findViewById(R.id.storage_history_text);
        totalText = (TextView) v1.findViewById(R.id.storage_total_text);

        views.add(v1);

        View v2 = inflater.inflate(R.layout.fragment_storage_usage_item,null);
        usageChart = (PieChart) v2.findViewById(R.id.polar_chart);

        views.add(v2);

        View v3 = inflater.inflate(R.layout.fragment_storage_user_list_item,null);
        userListLayout = (LinearLayout) v3.findViewById(R.id.user_list_layout);
        userGrid = (GridView) v3.findViewById(R.id.storage_user_list);
        emptyView = (TextView) v3.findViewById(R.id.user_list_empty);

        userListLayout.setOnClickListener(new DeleteHistoryClickListener(this));


        views.add(v3);

        pagerAdapter = new ProfilePagerAdapter(this, views);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(0);

        // With three pages, a limit of 2 keeps every page alive from any position, so the charts
        // are not recreated when the user swipes.
        viewPager.setOffscreenPageLimit(2);

        profileDivider.setViewPager(viewPager);

        // SetNameInitRunnable runs 500 ms later on this activity's handler.
        handler.postDelayed(new SetNameInitRunnable(this), 500);
    }

    /**
     * Builds a letter avatar at half the name_set_avatar_size dimension. A nickname "alice" gives
     * "A" (uppercased in the default locale), and an empty nickname gives "X". The old cache
     * bitmap is recycled after the swap, as in the crop branch.
     */
    final void setNameAvatar()
    {
        final int size = (int) (getResources().getDimension(R.dimen.name_set_avatar_size) / 2);
        final String nickname = AppPreferences.getNickname();
        final String nick = TextUtils.isEmpty(nickname) ? "" : "" + nickname.charAt(0);
        String text = nick.toUpperCase(Locale.getDefault());
        String portrait = TextUtils.isEmpty(text) ? "X" : text;
        Bitmap old = avatarView.getDrawingCache();
        avatarView.setDrawingCacheEnabled(false);
        Bitmap builder = (new AvatarBuilder(this)).build(size, portrait);
        avatarView.setDrawingCacheEnabled(true);
        avatarView.setImageBitmap(builder);
        photoChanged = true;

        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(AppPreferences.getNickname())){
                Toast.makeText(this,R.string.profile_cannot_be_empty,Toast.LENGTH_LONG).show();
                return true;
            }else {
                saveAndExit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                saveAndExit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

        viewPager.setCurrentItem(arg0);
        if (arg0==0)
        {
            historyChart.animateXY(1500, 1500);
        }
        else if (arg0==1)
        {
            usageChart.animateXY(1500, 1500);
        }
        else if (arg0==2)
        {
            refreshUserList();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String saved = savedInstanceState.getString("current_photo_file");
        if (saved != null){
            photoFile = new File(saved);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshName();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("current_photo_file", photoFile.toString());
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.debug("name_set","onTrimMemory--------"+ level);
    }

    final void pickFromGallery() {
        // Any failure to start the gallery picker, including a missing picker, is swallowed.
        try {
            startActivityForResult(createPickImageIntent(), PICK_PHOTO_REQUEST);
        } catch (Exception e) {
        }
    }

    public static Intent createPickImageIntent()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        intent.setDataAndType(uri, "image/*");
        return intent;
    }

    /**
     * Removes the MediaStore row whose _data column equals the file's absolute path, then deletes
     * the file itself if it still exists.
     */
    final void deleteTempPhoto() {
        if (photoFile != null) {
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{photoFile.getAbsolutePath()});
            if (photoFile.exists())
                FileUtil.deleteFile(this, photoFile);
        }
    }

    /**
     * The icon and string arrays are parallel: camera, gallery and delete, in that order.
     * ActionSheetItemClickListener receives the choice.
     */
    final void showAvatarOptions()
    {
        new AndouDialog(this).setTitle(R.string.editor_portrait_set).setItems(new int[] {R.drawable.ic_action_camera, R.drawable.ic_action_collections, R.drawable.ic_profile_delete}, new int[] {R.string.editor_portrait_from_camera, R.string.editor_portrait_from_set, R.string.editor_portrait_delete}, new ActionSheetItemClickListener(this)).show();

    }

    /**
     * The dialog is built first so its custom view exists. The edit box is then filled with the
     * display name, watched by NameTextWatcher, and its cursor put at the end.
     */
    final void showNameDialog()
    {
        final MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.name_set).customView(R.layout.name_set_dialog_show, true).positiveText(R.string.dialog_btn_ok).positiveColorRes(R.color.dialogPositiveText).negativeText(R.string.dialog_btn_cancel).negativeColorRes(R.color.dialogPositiveText).callback(new NameDialogCallback(this)).build();
        nameEdit = (EditText) dialog.getCustomView().findViewById(R.id.edit_name);
        nameEdit.setText(AvatarUtil.getDisplayName());
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        nameEdit.setSelection(nameEdit.getText().length()); //move cursor to end of edittext.
        dialog.show();

    }

    /**
     * Any failure to start the crop screen is only logged, and the avatar stays unchanged.
     */
    protected void cropPhoto(File f) {
        try {
            Intent i = buildCropIntent(f);
            Logger.debug("name_set", "--------intent " + i);
            startActivityForResult(i, CROP_PHOTO_REQUEST);
        } catch (Exception e) {
            Logger.error("name_set", "doCropPhoto exception " + e);
        }
    }

    /**
     * Asks CropImage for a scaled 1:1 crop of the given file at cropWidth x cropHeight.
     */
    public Intent buildCropIntent(File file) {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", file.getAbsolutePath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        return intent;
    }

    /**
     * Loads users in a LoadUsersTask that receives this activity; refreshUserList later shows
     * them.
     */
    private void loadUsers() {
        new LoadUsersTask(this).execute(new Object[0]);
    }

    /**
     * The adapter is created on first use and reused after that. A null or empty list hides the
     * grid and its layout and shows the empty view instead.
     */
    public void refreshUserList() {
        if (users != null && users.size() > 0) {
            if (userAdapter == null) {
                userAdapter = new UserListAdapter(NameSetActivity.this, users);
            }
            userGrid.setAdapter(userAdapter);
            userGrid.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            userListLayout.setVisibility(View.VISIBLE);
        } else {
            userGrid.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            userListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the stored nickname. Failing that it sets a hint: a fixed message when the device name
     * is "unknown" (any case), the device name itself when it is shorter than 13 characters, for
     * example a 12-character name, and a generic string otherwise.
     */
    private void refreshName() {

        String nickName = AppPreferences.getNickname();
        String deviceName = AvatarUtil.getDeviceName();
        Logger.debug("name_set", "---------oldName----" + nickName);
        if (!TextUtils.isEmpty(nickName)){
            nameView.setText(nickName);
        } else if ("unknown".equalsIgnoreCase(deviceName)){
            String unknow = getResources().getString(R.string.device_is_unknown_hint);
            nameView.setHint(unknow);
        } else if (deviceName.length()< 13){
            nameView.setHint(deviceName);
        } else {
            String unknow = getResources().getString(R.string.stircky_unknow);
            nameView.setHint(unknow);
        }
    }


    /**
     * The saved name is the view's text, or its hint when the text is empty, so a device-name hint
     * becomes the nickname. The avatar is saved first and only when photoChanged is set. A blank
     * name skips AvatarUtil.updateName. The toast appears if either part changed, and
     * OpenMainRunnable is posted in every case.
     */
    private void saveAndExit() {
        String name = nameView.getText() + "";
        if (TextUtils.isEmpty(name)) {
            name = nameView.getHint() + "";
        }

        boolean updateName = false;
        boolean updateAvatar = false;
        updateAvatar = photoChanged;
        if (updateAvatar)
            saveAvatarPhoto();
        if (!TextUtils.isEmpty(name.trim())) {
            if (AvatarUtil.updateName(name)) {
                updateName = true;
            }
        }
        if (updateAvatar || updateName) {
            Toast.makeText(context, R.string.name_set_successful, Toast.LENGTH_SHORT).show();
        }
        handler.post(new OpenMainRunnable(this));
    }

    /**
     * Saves the avatar view's current bitmap under the device id, then posts PhotoChangedEvent on
     * the default EventBus.
     */
    private void saveAvatarPhoto() {
        AvatarUtil.saveAvatar(AppPreferences.getDeviceId(), toBitmap(avatarView));
        EventBus.getDefault().post(new PhotoChangedEvent());
    }

    /**
     * Request codes that route onActivityResult: capture, pick and crop.
     */
    private static final int CAPTURE_PHOTO_REQUEST = 0;
    private static final int PICK_PHOTO_REQUEST = 1;
    private static final int CROP_PHOTO_REQUEST = 2;

}
