/*
 * Builds a screen with a back area and two tappable images, and hands each click to a separate
 * listener object constructed with this fragment. Each time the view is created it first posts a
 * StatusBarEvent carrying the status_bar colour on the default EventBus, then inflates the layout
 * and wires the listeners. The back area is hidden while ExchangePhoneFragmentManager reports
 * old-phone mode. Pause and resume pass the class name to NoOpLogger.
 */
package com.lorbeto.importdata;

import com.lorbeto.R;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.importdata.event.StatusBarEvent;

import de.greenrobot.event.EventBus;

public class ChangePhoneMainFragment extends ExchangeBaseFragment {

    /**
     * View fields are assigned only in onCreateView, so they are null before the first view is
     * created.
     */
    ImageView firstImage;
    ImageView thirdImage;
    RelativeLayout backLayout;

    private final float offset;
    private Handler handler;

    public ChangePhoneMainFragment() {
        this.offset = 0.0f;
        this.handler = new Handler();
    }

    public static ChangePhoneMainFragment newInstance(String param1, String param2) {
        // Values go through setArguments rather than the constructor so the system can rebuild the
        // fragment with the no-argument constructor and still restore them.
        ChangePhoneMainFragment fragment = new ChangePhoneMainFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void reset() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getResources needs the fragment to be attached, which holds by the time onCreateView
        // runs; posting here resends the colour whenever the view is rebuilt.
        EventBus.getDefault().post(new StatusBarEvent(getResources().getColor(R.color.status_bar)));


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_change_phone_main, container, false);

        backLayout = (RelativeLayout) view.findViewById(R.id.back_layout);
        // The mode is read once per view creation, so a later mode change takes effect only when
        // the view is rebuilt.
        if(ExchangePhoneFragmentManager.isOldPhoneMode()){
            backLayout.setVisibility(View.GONE);
        }
        // The listener is attached even when the area is hidden, but a GONE view receives no
        // clicks.
        backLayout.setOnClickListener(new RemoveFragmentClickListener(this));

        firstImage = (ImageView) view.findViewById(R.id.first_image);
        firstImage.setOnClickListener(new ChangePhoneImportClickListener(this));

        thirdImage = (ImageView) view.findViewById(R.id.third_image);
        thirdImage.setOnClickListener(new ChangePhoneScanClickListener(this));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("ChangePhoneMainFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("ChangePhoneMainFragment");
    }
}
