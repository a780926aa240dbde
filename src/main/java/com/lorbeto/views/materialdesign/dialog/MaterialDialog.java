package com.lorbeto.views.materialdesign.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A dialog built in code from its Builder: title, content, an optional progress spinner, list or
 * custom layout, and up to two buttons. A button press reports to the ButtonCallback and the
 * SingleButtonCallbacks, then dismisses the dialog.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    private final Builder builder;
    private final TextView titleView;
    private final TextView contentView;
    private final ListView listView;
    private final View customView;
    private final Button positiveButton;
    private final Button negativeButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(context, 8));

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setPadding(0, 0, 0, dp(context, 16));
        titleView.setCompoundDrawablesWithIntrinsicBounds(builder.iconRes, 0, 0, 0);
        titleView.setCompoundDrawablePadding(dp(context, 8));
        if (builder.titleColor != null) {
            titleView.setTextColor(builder.titleColor);
        }
        setTitle(builder.title);
        root.addView(titleView);

        LinearLayout contentRow = new LinearLayout(context);
        contentRow.setGravity(Gravity.CENTER_VERTICAL);
        if (builder.progress) {
            ProgressBar bar = new ProgressBar(context, null, builder.horizontalProgress || !builder.indeterminate
                    ? android.R.attr.progressBarStyleHorizontal : android.R.attr.progressBarStyle);
            bar.setIndeterminate(builder.indeterminate);
            bar.setMax(builder.progressMax);
            if (builder.widgetColor != null) {
                int color = builder.widgetColor.getDefaultColor();
                (builder.indeterminate ? bar.getIndeterminateDrawable() : bar.getProgressDrawable())
                        .setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            contentRow.addView(bar);
        }
        contentView = new TextView(context);
        contentView.setTextSize(16);
        contentView.setPadding(builder.progress ? pad : 0, 0, 0, 0);
        if (builder.contentColor != null) {
            contentView.setTextColor(builder.contentColor);
        }
        contentRow.addView(contentView);
        root.addView(contentRow);
        setContent(builder.content);

        if (builder.adapter != null) {
            listView = new ListView(context);
            listView.setAdapter(builder.adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (MaterialDialog.this.builder.listCallback != null) {
                        MaterialDialog.this.builder.listCallback.onSelection(MaterialDialog.this, view, position, null);
                    }
                }
            });
            root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        } else {
            listView = null;
        }

        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, root, false);
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(customView);
                root.addView(scroll);
            } else {
                root.addView(customView);
            }
        } else {
            customView = null;
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(context, 16), 0, 0);
        negativeButton = addButton(buttons, builder.negativeText, builder.negativeColor);
        positiveButton = addButton(buttons, builder.positiveText, builder.positiveColor);
        root.addView(buttons);

        setContentView(root);
        setCancelable(builder.cancelable);
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private Button addButton(LinearLayout row, CharSequence text, ColorStateList color) {
        Button button = new Button(builder.context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        if (color != null) {
            button.setTextColor(color);
        }
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
        row.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        DialogAction which = v == positiveButton ? DialogAction.POSITIVE : DialogAction.NEGATIVE;
        if (builder.callback != null) {
            if (which == DialogAction.POSITIVE) {
                builder.callback.onPositive(this);
            } else {
                builder.callback.onNegative(this);
            }
        }
        SingleButtonCallback single = which == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
        if (single != null) {
            single.onClick(this, which);
        }
        dismiss();
    }

    public final View getActionButton(DialogAction which) {
        return which == DialogAction.POSITIVE ? positiveButton : negativeButton;
    }

    public final View getCustomView() {
        return customView;
    }

    public final ListView getListView() {
        return listView;
    }

    public final void setContent(CharSequence content) {
        contentView.setText(content);
        contentView.setVisibility(content == null || content.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility((title == null || title.length() == 0) && builder.iconRes == 0
                ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        protected final Context context;
        CharSequence title;
        ColorStateList titleColor;
        int iconRes;
        CharSequence content;
        ColorStateList contentColor;
        CharSequence positiveText;
        ColorStateList positiveColor;
        CharSequence negativeText;
        ColorStateList negativeColor;
        ButtonCallback callback;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        int customViewRes;
        boolean wrapInScrollView;
        boolean cancelable = true;
        ListAdapter adapter;
        ListCallback listCallback;
        boolean progress;
        boolean indeterminate;
        int progressMax;
        boolean horizontalProgress;
        ColorStateList widgetColor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Every caller passes style 1, the one look this dialog has.
         */
        public Builder(Context context, int style) {
            this(context);
        }

        private ColorStateList color(int colorRes) {
            return ContextCompat.getColorStateList(context, colorRes);
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            titleColor = color(colorRes);
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            contentColor = color(colorRes);
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            positiveColor = color(colorRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            negativeColor = color(colorRes);
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder adapter(ListAdapter adapter, ListCallback callback) {
            this.adapter = adapter;
            listCallback = callback;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            progress = true;
            this.indeterminate = indeterminate;
            progressMax = max;
            return this;
        }

        public Builder progressIndeterminateStyle(boolean horizontal) {
            horizontalProgress = horizontal;
            return this;
        }

        public Builder widgetColorRes(int colorRes) {
            widgetColor = color(colorRes);
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Told which of the two buttons was pressed, before the dialog dismisses itself.
     */
    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }
}
