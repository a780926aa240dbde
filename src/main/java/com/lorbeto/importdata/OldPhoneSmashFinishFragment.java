/*
 * Builds a summary screen that shows the total count from ExchangeCounter as a styled prefix of a
 * description. It first recolors the status bar through an EventBus StatusBarEvent. The icon and
 * action label depend on whether ExchangeCounter reports completion and, when it does, on whether
 * a network is available. Taps on the root layout go to SmashFinishBackListener and taps on the
 * action button go to SmashFinishNextListener, while showDialog opens an ExchangeDialog whose
 * events go to SmashFinishProgressListener.
 */
package com.lorbeto.importdata;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.storage2.SpanUtils;
import com.lorbeto.importdata.event.StatusBarEvent;
import com.lorbeto.importdata.view.ExchangeDialog;

import de.greenrobot.event.EventBus;

public class OldPhoneSmashFinishFragment extends ExchangeBaseFragment {
    TextView descriptionView;
    public void onBackPressed(){
    }
    Handler handler= new Handler();
    Button actionButton;
    RelativeLayout rootLayout;
    ImageView iconView;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OldPhoneSmashFinishFragment.
     */
    public static OldPhoneSmashFinishFragment newInstance(String param1, String param2) {
        OldPhoneSmashFinishFragment fragment = new OldPhoneSmashFinishFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }
    TextView hintView;
    /**
     * dpos is where string O begins in the joined text, which is the length of the count prefix.
     * If the count prints as 128, dpos is 3, so [0,3) gets style f plus bold and [3,end) gets
     * style g.
     */
    private void setupDescription(){
        String desc = getString(StringRes.O);
        String full = ExchangeCounter.totalCount + desc;
        int dpos = full.indexOf(desc);
        // the count prefix and the description get separate text styles
        SpannableStringBuilder spanned = new SpannableStringBuilder(full);
        spanned.setSpan(new TextAppearanceSpan(this.activity, StyleRes.f), 0, dpos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpanUtils.boldRange(spanned, 0, dpos);
        spanned.setSpan(new TextAppearanceSpan(this.activity, StyleRes.g), dpos, full.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.descriptionView.setText(spanned, TextView.BufferType.SPANNABLE);
    }

    public OldPhoneSmashFinishFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        EventBus.getDefault().post(new StatusBarEvent(getResources().getColor(ColorRes.j)));
        View layout = inflater.inflate(LayoutRes.l, container, false);
        rootLayout = (RelativeLayout)layout.findViewById(IdRes.d);
        rootLayout.setOnClickListener(new SmashFinishBackListener(this));
        iconView = (ImageView)layout.findViewById(IdRes.av);
        descriptionView = (TextView)layout.findViewById(IdRes.at);
        // This call must come after the descriptionView lookup above, because setupDescription
        // writes into that field.
        this.setupDescription();
        hintView = (TextView)layout.findViewById(IdRes.au);
        hintView.setText(StringRes.P);
        actionButton = (Button)layout.findViewById(IdRes.as);
        // When complete, the icon is k and the label depends on the network: Q when a network is
        // available, W when it is not. When not complete, the icon is j and the label is N, with
        // no network check. The click listener is attached after the label is chosen, in every
        // case.
        if (ExchangeCounter.isComplete()){
            iconView.setImageResource(DrawableRes.k);
            if (NetworkUtils.isNetworkAvailable(activity)){
                actionButton.setText(StringRes.Q);
            } else {
                actionButton.setText(StringRes.W);
            }
        } else {
            iconView.setImageResource(DrawableRes.j);
            actionButton.setText(StringRes.N);
        }
        actionButton.setOnClickListener(new SmashFinishNextListener(this));
        return layout;
    }
    /**
     * Shows an ExchangeDialog with message j whose listener is a SmashFinishProgressListener
     * holding this fragment.
     */
    final void showDialog(){
        new ExchangeDialog(this.activity).setMessageResource(StringRes.j).setListener(new SmashFinishProgressListener(this)).show();
    }

    /**
     * Opens the system privacy settings screen, and FLAG_ACTIVITY_NEW_TASK starts it as its own
     * task.
     */
    public void openPrivacySettings(){
        Intent in = new Intent(Settings.ACTION_PRIVACY_SETTINGS);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    @Override
    public void onPause() {
        super.onPause();
         NoOpLogger.logError("OldPhoneSmashFinishFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("OldPhoneSmashFinishFragment");
    }
}
