package com.lorbeto.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.cache.ImageLoader;
import com.lorbeto.core.cache.ImageLoader2;
import com.lorbeto.core.phone.device.PackageScanner;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.event.SelectedCountEvent;
import com.lorbeto.intent.LoadListener;
import com.lorbeto.ui.fragment.res.model.FolderSource;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Browses the folders under a storage root. A tap on a folder reports its path to the listener's
 * onLoaded, which opens it; a tap on a file reports it to onItemClick. Each cell's check box
 * selects its entry for sending. Photos show their thumbnails, other entries an icon of their
 * kind.
 */
public class SharedFileBrowser extends GridView implements AdapterView.OnItemClickListener {

    /**
     * The entries shown; refreshToDir lists a folder and the caller puts the result here.
     */
    public final List<FolderSource> fileList = new ArrayList<FolderSource>();

    private final ImageLoader thumbnails;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private BaseAdapter adapter;
    private LoadListener listener;
    private String rootPath;
    private volatile String currentDir;
    private int selectedCount;

    public static class ViewHolder {
        public ImageView fileIcon;
        TextView name;
        CheckBox checkBox;
        int position;
    }

    public SharedFileBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        thumbnails = new ImageLoader(context, size, size);
        setOnItemClickListener(this);
    }

    public void setOnFileBrowserListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * The browser reports to its LoadListener and needs nothing else from the fragment holding it.
     */
    public void setParent(Fragment parent) {
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setPauseWork(boolean pause) {
        thumbnails.setPauseWork(pause);
    }

    public void pause() {
        thumbnails.setPauseWork(false);
        thumbnails.setExitTasksEarly(true);
    }

    public void resume() {
        thumbnails.setExitTasksEarly(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void stop() {
        thumbnails.setExitTasksEarly(true);
    }

    /**
     * Lists a folder, sub-folders first and then by name; hidden entries only when the setting
     * shows them. Runs off the UI thread; null when the path is no readable folder.
     */
    public List<FolderSource> refreshToDir(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return null;
        }
        currentDir = path;
        boolean showHidden = AppPreferences.isShowHiddenFile();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        List<FolderSource> result = new ArrayList<FolderSource>();
        for (File file : files) {
            if (!showHidden && file.isHidden()) {
                continue;
            }
            FolderSource source = new FolderSource();
            source.path = file.getAbsolutePath();
            source.displayName = file.getName();
            source.size = file.isDirectory() ? 0 : file.length();
            source.lastModified = file.lastModified();
            source.type = PackageScanner.classifyFile(source.path);
            result.add(source);
        }
        return result;
    }

    /**
     * The folder above the one shown, or null at the root.
     */
    public String up() {
        if (currentDir == null || currentDir.equals(rootPath)) {
            return null;
        }
        File parent = new File(currentDir).getParentFile();
        return parent != null ? parent.getAbsolutePath() : null;
    }

    /**
     * Shows fileList as it now stands.
     */
    public void setAdapter() {
        if (adapter == null) {
            adapter = new FileAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public FolderSource getItem(int position) {
        return fileList.get(position);
    }

    public void removeOneItem(int position) {
        if (fileList.remove(position).selected) {
            selectedCount--;
        }
        setAdapter();
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * The selected entries. Their selection is cleared as they are handed over.
     */
    public List<FolderSource> getSelectedItems() {
        List<FolderSource> result = new ArrayList<FolderSource>();
        for (FolderSource source : fileList) {
            if (source.selected) {
                source.selected = false;
                result.add(source);
            }
        }
        selectedCount = 0;
        return result;
    }

    /**
     * The icons of the checked cells on screen, which are unchecked as they are handed over.
     */
    public List<ImageView> getSelectedViews() {
        List<ImageView> result = new ArrayList<ImageView>();
        for (ViewHolder holder : holders) {
            if (holder.checkBox.isChecked() && holder.checkBox.isShown()) {
                result.add(holder.fileIcon);
                holder.checkBox.setChecked(false);
            }
        }
        return result;
    }

    /**
     * The entry at position with the selected ones; the selection stays as it is.
     */
    public List<FolderSource> getSelectedList(int position) {
        FolderSource item = getItem(position);
        List<FolderSource> result = new ArrayList<FolderSource>();
        result.add(item);
        for (FolderSource source : fileList) {
            if (source.selected && source != item) {
                result.add(source);
            }
        }
        return result;
    }

    public void cancelSelect() {
        for (FolderSource source : fileList) {
            source.selected = false;
        }
        for (ViewHolder holder : holders) {
            holder.checkBox.setChecked(false);
        }
        selectedCount = 0;
        EventBus.getDefault().post(new SelectedCountEvent(0));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener == null || position >= fileList.size()) {
            return;
        }
        FolderSource source = fileList.get(position);
        if ("folder".equals(source.type)) {
            listener.onLoaded(source.path);
        } else {
            listener.onItemClick(source.path, position, view);
        }
    }

    private static int iconFor(String type) {
        if ("folder".equals(type)) {
            return R.drawable.ic_progress_folder;
        } else if ("app".equals(type)) {
            return R.drawable.default_file_icon_apk;
        } else if ("image".equals(type)) {
            return R.drawable.default_file_icon_picture;
        } else if ("video".equals(type) || "audio".equals(type)) {
            return R.drawable.default_file_icon_video;
        }
        return R.drawable.default_file_icon_unknow;
    }

    private class FileAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public Object getItem(int position) {
            return fileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                Context context = getContext();
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                FrameLayout frame = new FrameLayout(context);
                holder = new ViewHolder();
                holder.fileIcon = new ImageView(context);
                holder.fileIcon.setId(R.id.icon);
                holder.fileIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frame.addView(holder.fileIcon, new FrameLayout.LayoutParams(size, size));
                holder.checkBox = new CheckBox(context);
                holder.checkBox.setId(R.id.checkbox);
                holder.checkBox.setFocusable(false);
                holder.checkBox.setTag(holder);
                holder.checkBox.setOnCheckedChangeListener(this);
                frame.addView(holder.checkBox, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                cell.addView(frame);
                holder.name = new TextView(context);
                holder.name.setId(R.id.name);
                holder.name.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.name.setMaxLines(2);
                holder.name.setEllipsize(TextUtils.TruncateAt.END);
                cell.addView(holder.name);
                cell.setTag(holder);
                holders.add(holder);
                convertView = cell;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FolderSource source = fileList.get(position);
            holder.position = position;
            holder.name.setText(source.getDisplayName());
            holder.checkBox.setChecked(source.selected);
            ImageLoader2.cancelWork(holder.fileIcon);
            holder.fileIcon.setImageResource(iconFor(source.type));
            if ("image".equals(source.type)) {
                thumbnails.display(source.path, holder.fileIcon, null);
            }
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            ViewHolder holder = (ViewHolder) button.getTag();
            if (holder.position >= fileList.size()) {
                return;
            }
            FolderSource source = fileList.get(holder.position);
            if (source.selected != checked) {
                source.selected = checked;
                selectedCount += checked ? 1 : -1;
                EventBus.getDefault().post(new SelectedCountEvent(selectedCount));
            }
        }
    }
}
