/*
 * Shows a back area and an action button and hands their clicks to QrcodeBackClickListener and
 * QrcodeNextClickListener, each built with this fragment. onCreateView inflates the layout and
 * stores both views in fields before wiring them. Pause and resume pass the class name to
 * NoOpLogger.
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

public class NewPhoneQrcodeFragment extends ExchangeBaseFragment {


    /**
     * Set in onCreateView, so it is null until the first view is created.
     */
    private Button actionButton;
    RelativeLayout backLayout;

    /**
     * Arguments go through setArguments so they come back when the system recreates the fragment.
     */
    public static NewPhoneQrcodeFragment newInstance(String param1, String param2) {
        NewPhoneQrcodeFragment fragment = new NewPhoneQrcodeFragment();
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_new_phone_qrcode, container, false);

        backLayout = (RelativeLayout) view.findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new QrcodeBackClickListener(this));

        actionButton = (Button) view.findViewById(R.id.action_button);
        // The listener gets this fragment, so clicks on the button act through the fragment rather
        // than the button.
        actionButton.setOnClickListener(new QrcodeNextClickListener(this));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("NewPhoneQrcodeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("NewPhoneQrcodeFragment");
    }
}
