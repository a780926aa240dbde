/*
 * Builds and binds one transfer row view for a TransferFileInfo record. The constructor inflates
 * the layout and then calls refresh. refresh binds text, icons and the state icon click through
 * bindData, then sets the checkbox from the record's selected flag. updateInfo swaps in a new
 * record and rebinds. toggleCheckMode cross-fades between the state icon and the checkbox, and
 * HideOnEndListener hides the view that faded out.
 */
package com.lorbeto.ui.fragment.res.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.appicon.IconLoader;
import com.lorbeto.appicon.ThumbnailLoader;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.app.AppUtils;
import com.lorbeto.views.ConnectState;
import com.lorbeto.views.ConnectState.STATE;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class TransferItemHolder implements View.OnClickListener {
    private Context context;
    IconLoader imageLoader;
    ThumbnailLoader appIconLoader;

    private View rootView;
    public TextView titleView;
    public ImageView iconView;
    private TextView nameView;
    private ImageView stateIcon;
    private TextView statusView;
    private TextView speedView;
    private TextView descView;
    private ImageView typeIcon;
    private CheckBox checkBox;

    TransferFileInfo info;
    private LayoutInflater inflater;
    ItemActionListener actionListener;

    public TransferItemHolder(TransferFileInfo info, Context context, IconLoader imageLoader,
                              ThumbnailLoader iconLoader) {
        this.info = info;
        this.context = context;

        this.imageLoader = imageLoader;
        this.appIconLoader = iconLoader;

        this.inflater = LayoutInflater.from(this.context);

        // refresh below reads the views that inflateItem sets, so info and context must be
        // non-null for construction to succeed.
        if (!(info == null || context == null)) {
            inflateItem();
        }
        refresh();
    }

    /**
     * Spans up to one minute give seconds with one decimal: 45300 ms becomes 453 tenths and then
     * 45.3. Longer spans pass whole minutes and leftover seconds to the second format, so 125000
     * ms gives 2 and 5.
     */
    private String formatDuration(long millis) {
        {
            if (millis <= 60000) {
                return String.format(context.getString(2131231150), new Object[]{
                        Float.valueOf((1.0f * ((float) ((10 * millis) / 1000))) / 10.0f)});
            }
            return String.format(context.getString(2131231149),
                    new Object[]{Long.valueOf(millis / 1000 / 60), Long.valueOf((millis / 1000) % 60)});
        }
    }

    public int iconForType(String str) {
        // Null, empty or unlisted types fall through to the default icon; video and audio share
        // one icon.
        if (!TextUtils.isEmpty(str)) {
            if ("app".equals(str)) {
                return 2130838216;
            }
            if ("image".equals(str)) {
                return 2130838211;
            }
            if ("video".equals(str) || "audio".equals(str)) {
                return 2130838224;
            }
        }
        return 2130838220;
    }

    public void inflateItem() {
        this.rootView = inflater.inflate(2130968690, null);
        // The tag lets code that holds only the row view get this holder back through getTag.
        this.rootView.setTag(this);
        this.statusView = (TextView) this.rootView.findViewById(R.id.tv_status);
        this.stateIcon = (ImageView) this.rootView.findViewById(R.id.img_state);
        this.typeIcon = (ImageView) this.rootView.findViewById(R.id.img_type);
        this.descView = (TextView) this.rootView.findViewById(R.id.tv_desc);
        this.nameView = (TextView) this.rootView.findViewById(R.id.tv_name);
        this.speedView = (TextView) this.rootView.findViewById(R.id.tv_speed);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.img_icon);
        this.checkBox = (CheckBox) this.rootView.findViewById(R.id.cbx_check);
        this.titleView = (TextView) this.rootView.findViewById(R.id.tv_separator);
        this.descView.setVisibility(View.VISIBLE);
    }

    public void crossFade(View target, View toShow) {
        // View.VISIBLE is 0. The fade runs unless target is already hidden and toShow is already
        // visible, so a repeated call in the settled state does nothing.
        if (target.getVisibility() == 0 || toShow.getVisibility() != 0) {
            Animator hide0 = ObjectAnimator.ofFloat(target, "alpha", new float[]{1.0f, 0.0f});
            Animator hide1 = ObjectAnimator.ofFloat(target, "scaleX", new float[]{1.0f, 0.0f});
            Animator hide2 = ObjectAnimator.ofFloat(target, "scaleY", new float[]{1.0f, 0.0f});
            Animator show0 = ObjectAnimator.ofFloat(toShow, "alpha", new float[]{0.0f, 1.0f});
            Animator show1 = ObjectAnimator.ofFloat(toShow, "scaleX", new float[]{0.0f, 1.0f});
            Animator show2 = ObjectAnimator.ofFloat(toShow, "scaleY", new float[]{0.0f, 1.0f});
            // toShow is made visible before the set starts so that its fade-in is drawn. target is
            // only hidden at the end, by HideOnEndListener.
            toShow.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet
                    .playTogether(new Animator[]{hide0, hide1, hide2, show0, show1, show2});
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.addListener(new HideOnEndListener(this, target));
            animatorSet.start();
            return;
        }
    }

    public void updateInfo(TransferFileInfo info) {
        // A null record keeps the current one, but the views are still rebound.
        if (info != null) {
            this.info = info;
        }
        refresh();
    }

    public void toggleCheckMode(boolean checked) {
        if (checked) {
            // Check mode shows the checkbox in place of the state icon; leaving check mode
            // reverses the fade.
            crossFade(this.stateIcon, this.checkBox);
        } else {
            crossFade(this.checkBox, this.stateIcon);
        }
    }

    public void setActionListener(ItemActionListener itemActionListener) {
        this.actionListener = itemActionListener;
    }

    public void updateStateIcon() {
        int i = 0;
        // Order of precedence: a connected state gives the same icon to every row. Otherwise an
        // app with direction 1 whose saved file AppUtils reports as up to date gets a fixed icon,
        // and anything else uses the category icon.
        if (ConnectState.getCurrentState() == STATE.STATE_CONNECTED) {
            i = 2130838130;
        } else if (this.info.direction == 1 && "app".equals(this.info.category) && AppUtils.isUpToDate(this.context, this.info.savePath)) {
            i = 2130838216;
        } else {
            i = iconForType(this.info.category);
        }
        this.stateIcon.setImageResource(i);
    }

    public void setChecked(boolean checked) {
        this.info.selected = checked;
        this.checkBox.setChecked(checked);
    }

    public void toggleChecked() {
        // Flips from the checkbox's shown state, not from the record flag, and then writes both.
        setChecked(!this.checkBox.isChecked());
    }

    public void refreshChecked() {
        setChecked(this.info.selected);
    }

    public void refresh() {
        // Binding runs first, then the checkbox is reset from info.selected, so a record swapped
        // in by updateInfo also brings its selection.
        bindData();
        refreshChecked();
        Logger.debug("rece_adp", new StringBuilder("-----mInfo-------").append(this.info.savePath).toString());
    }

    public void bindData() {
        this.stateIcon.setEnabled(true);
        this.stateIcon.setOnClickListener(new SendClickListener(this));
        this.statusView.setTextColor(this.context.getResources().getColor(2131296532));
        // Shows endTime minus finishTime. TransferSource.fillProgress sets both to 0, which takes
        // the one-minute-or-less branch and gives 0.0.
        this.statusView.setText(formatDuration(this.info.endTime - this.info.finishTime));
        this.speedView.setTextColor(this.context.getResources().getColor(2131296532));
        // Formatter.formatFileSize shows the total size as a readable byte count.
        this.speedView.setText(Formatter.formatFileSize(this.context, this.info.totalSize));
        this.nameView.setTextColor(this.context.getResources().getColor(2131296537));
        this.nameView.setText(this.info.displayName);
        this.appIconLoader.display(this.iconView, this.info.savePath);
        // Direction 0 rows show fileName and a type icon chosen from iconPath. Direction 1 rows,
        // which is what TransferSource.fillProgress sets, show mimeType (the remote nickname
        // there) and an icon keyed by this device's id. Any other direction leaves both views as
        // they were last bound.
        if (this.info.direction == 0) {
            this.descView.setText(String.format(this.context.getString(2131231145), new Object[]{this.info.fileName}));
            // Both fixed literals map to the same drawable. A "PC" prefix or
            // TransferFileInfo.DEFAULT_KEY maps to another, and any other value, null included,
            // goes to the image loader.
            if ("000000000000000".equals(this.info.iconPath)) {
                this.typeIcon.setImageResource(2130838098);
            } else if ("000000000000001".equals(this.info.iconPath)) {
                this.typeIcon.setImageResource(2130838098);
            } else if ((this.info.iconPath != null && this.info.iconPath.startsWith("PC")) || TransferFileInfo.DEFAULT_KEY.equals(this.info.iconPath)) {
                this.typeIcon.setImageResource(2130838097);
            } else {
                this.imageLoader.display(this.typeIcon, this.info.iconPath);
            }
        } else if (this.info.direction == 1) {
            this.descView.setText(String.format(this.context.getString(2131231147), new Object[]{this.info.mimeType}));
            this.imageLoader.display(this.typeIcon, AppPreferences.getDeviceId());
        }
        updateStateIcon();
    }

    public View getRootView() {
        return this.rootView;
    }

    @Override
    public void onClick(View view) {
    }
}
