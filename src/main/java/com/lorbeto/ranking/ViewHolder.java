/*
 * Cached child views of one ranking row; RankingAdapter stores it as the row's tag, and
 * ProgressHandler shows or hides its button and ring.
 */
package com.lorbeto.ranking;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class ViewHolder {
    public ImageView icon;
    public TextView title,category;
    Button installButton;
    public DonutProgress progress;
}
