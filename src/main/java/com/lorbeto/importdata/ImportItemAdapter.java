/*
 * Backs the list of data categories the user can pick and handles taps on its rows. The
 * constructor calls loadItems once to build seven fixed rows, and getView binds each row through a
 * recycled view holder. onItemClick flips a row's checked flag, updates its check image in place
 * and keeps the fragment's start button label and enabled state in step with the number of checked
 * rows. applySelections copies every flag into the fragment's matching fields and then clears the
 * flags, so after it runs every row reads as unchecked.
 */
package com.lorbeto.importdata;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;

import java.util.ArrayList;
import java.util.List;

class ImportItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final NewPhoneReduplicateFragment fragment;
    List<ImportItem> items;
    LayoutInflater inflater;

    public ImportItemAdapter(NewPhoneReduplicateFragment fragment, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        loadItems();
    }

    /**
     * Walks the whole list on each call, so for the seven rows from loadItems the result is
     * between 0 and 7.
     */
    private int countChecked() {
        int count = 0;
        for (ImportItem it : this.items) {
            if (it.checked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a new list of seven rows in a fixed order: contact, phonecall, sms, image, video,
     * audio, app. Each row starts unchecked. applySelections and onItemClick match on the key
     * strings, so a changed key stops that row from being copied to the fragment or allowed for an
     * iOS peer.
     */
    private void loadItems() {
        this.items = new ArrayList<>();
        ImportItem item = new ImportItem(this);
        item.label = this.fragment.getString(StringRes.n);
        item.checked = false;
        item.iconResId = DrawableRes.u;
        item.backgroundResId = DrawableRes.f;
        item.key = "contact";
        this.items.add(item);
        item = new ImportItem(this);
        item.label = this.fragment.getString(StringRes.o);
        item.checked = false;
        item.iconResId = DrawableRes.t;
        item.backgroundResId = DrawableRes.e;
        item.key = "phonecall";
        this.items.add(item);
        item = new ImportItem(this);
        item.label = this.fragment.getString(StringRes.q);
        item.checked = false;
        item.iconResId = DrawableRes.v;
        item.backgroundResId = DrawableRes.h;
        item.key = "sms";
        this.items.add(item);
        item = new ImportItem(this);
        item.label = this.fragment.getString(StringRes.p);
        item.checked = false;
        item.iconResId = DrawableRes.y;
        item.backgroundResId = DrawableRes.g;
        item.key = "image";
        this.items.add(item);
        item = new ImportItem(this);
        item.label = this.fragment.getString(StringRes.r);
        item.checked = false;
        item.iconResId = DrawableRes.w;
        item.backgroundResId = DrawableRes.i;
        item.key = "video";
        this.items.add(item);
        item = new ImportItem(this);
        item.label = this.fragment.getString(StringRes.m);
        item.checked = false;
        item.iconResId = DrawableRes.x;
        item.backgroundResId = DrawableRes.d;
        item.key = "audio";
        this.items.add(item);
        item = new ImportItem(this);
        item.label = this.fragment.getString(StringRes.l);
        item.checked = false;
        item.iconResId = DrawableRes.s;
        item.backgroundResId = DrawableRes.c;
        item.key = "app";
        this.items.add(item);
    }

    /**
     * As with List.get, an index outside 0..size-1 throws IndexOutOfBoundsException. getItem,
     * getView and onItemClick all go through here.
     */
    public ImportItem getItemAt(int index) {
        return this.items.get(index);
    }

    /**
     * Maps each row's key to the fragment field it feeds. contact, phonecall and sms also copy the
     * value into a matching pending field, while the other four set only the selected field. A key
     * that matches none of the seven is not copied, but it is still cleared.
     */
    public void applySelections() {
        for (ImportItem it : this.items) {
            if ("contact".equals(it.key)) {
                this.fragment.nameCardSelected = it.checked;
                this.fragment.nameCardPending = this.fragment.nameCardSelected;
            } else if ("phonecall".equals(it.key)) {
                this.fragment.phonecallSelected = it.checked;
                this.fragment.phonecallPending = this.fragment.phonecallSelected;
            } else if ("sms".equals(it.key)) {
                this.fragment.smsSelected = it.checked;
                this.fragment.smsPending = this.fragment.smsSelected;
            } else if ("image".equals(it.key)) {
                this.fragment.photoSelected = it.checked;
            } else if ("video".equals(it.key)) {
                this.fragment.videoSelected = it.checked;
            } else if ("audio".equals(it.key)) {
                this.fragment.audioSelected = it.checked;
            } else if ("app".equals(it.key)) {
                this.fragment.appSelected = it.checked;
            }
            // Clearing runs for every row after its value is copied, so a second call with no new
            // taps writes false into every field.
            it.checked = false;
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    /**
     * The row position doubles as its id.
     */
    public long getItemId(int arg0) {
        return (long) arg0;
    }

    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ImportItemViewHolder holder;
        // With no recycled view, the row layout is inflated and its four children are cached in a
        // holder stored as the view's tag. Later binds and onItemClick read them from the tag
        // without calling findViewById.
        if (arg1 == null) {
            holder = new ImportItemViewHolder(this);
            arg1 = this.inflater.inflate(LayoutRes.b, null);
            holder.checkView = (ImageView) arg1.findViewById(IdRes.z);
            holder.iconView = (ImageView) arg1.findViewById(IdRes.A);
            holder.labelView = (TextView) arg1.findViewById(IdRes.B);
            holder.rowLayout = (RelativeLayout) arg1.findViewById(IdRes.y);
            arg1.setTag(holder);
        } else {
            holder = (ImportItemViewHolder) arg1.getTag();
        }
        Logger.log("import_item", "view is " + arg1);
        ImportItem item = getItemAt(arg0);
        // Both images are set explicitly because a recycled view may still show the previous row's
        // check state.
        if (item.checked) {
            holder.checkView.setImageResource(DrawableRes.B);
        } else {
            holder.checkView.setImageResource(DrawableRes.A);
        }
        holder.labelView.setText(item.label);
        holder.iconView.setImageResource(item.iconResId);
        holder.rowLayout.setBackgroundResource(item.backgroundResId);
        return arg1;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The tap counts when no phone is registered, when the first registered phone's device
        // type is not "ios", or when the row is contact or image. Any other tap leaves the flag,
        // the image and the start button untouched.
        ImportItem item = getItemAt(arg2);
        // an iOS peer only supports contacts and images
        if (PhoneRegistry.getInstance().size() <= 0 || !TextUtils.equals("ios", ((PhoneInfo) PhoneRegistry.getInstance().getEntries().get(0)).getDeviceType())
                || TextUtils.equals("contact", item.key) || TextUtils.equals("image", item.key)) {
            // Reads the holder that getView stored as the tag, so arg1 must be a row view produced
            // by getView.
            ImportItemViewHolder holder = (ImportItemViewHolder) arg1.getTag();
            if (item.checked) {
                item.checked = false;
                holder.checkView.setImageResource(DrawableRes.A);
            } else {
                item.checked = true;
                holder.checkView.setImageResource(DrawableRes.B);
                // Runs only when sms is turned on. On API levels above 19, if the fragment's
                // defaultSmsPackage differs from this app's package, the fragment opens the
                // default SMS settings for this package. Unchecking never triggers it.
                if ("sms".equals(item.key) && Build.VERSION.SDK_INT > 19 && !this.fragment.defaultSmsPackage.equals(this.fragment.activity.getPackageName())) {
                    this.fragment.openDefaultSmsSettings(this.fragment.activity.getPackageName());
                }
            }
            // The count is rebuilt after every toggle. With none checked the button is disabled
            // and shows the plain label k. Otherwise it is enabled and the count is appended, so
            // two checked rows show label k followed by " (2)".
            int count = countChecked();
            if (count == 0) {
                this.fragment.startButton.setEnabled(false);
                this.fragment.startButton.setText(this.fragment.getString(StringRes.k));
                return;
            }
            this.fragment.startButton.setText(this.fragment.getString(StringRes.k) + " (" + count + ")");
            this.fragment.startButton.setEnabled(true);
        }
    }
}
