/*
 * Shows a back area and an action button, each wired to a listener object built with this
 * fragment, which carries the screen's navigation. Unlike the other screens, it keeps no view
 * fields: both views are locals in onCreateView and stay reachable only through the inflated
 * layout and their listeners. Pause and resume pass the class name to NoOpLogger.
 */
package com.lorbeto.importdata;

import com.lorbeto.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorbeto.core.storage2.NoOpLogger;

public class NewPhoneQrcodeForIphoneFragment extends ExchangeBaseFragment {

    /**
     * Uses setArguments so the strings are restored when the system recreates the fragment with
     * its no-argument constructor.
     */
    public static NewPhoneQrcodeForIphoneFragment newInstance(String param1, String param2) {
        NewPhoneQrcodeForIphoneFragment fragment = new NewPhoneQrcodeForIphoneFragment();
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
        View view = inflater.inflate(R.layout.fragment_new_phone_qrcode_for_iphone, container, false);

        // A local is enough because nothing outside this method touches the back area after its
        // listener is set.
        RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new QrcodeForIphoneBackClickListener(this));

        // Looked up by the action_button id; if the layout lacks it, the setOnClickListener call
        // that follows throws.
        Button button = (Button) view.findViewById(R.id.action_button);
        button.setOnClickListener(new QrcodeForIphoneNextClickListener(this));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("NewPhoneQrcodeForIphoneFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("NewPhoneQrcodeForIphoneFragment");
    }
}
