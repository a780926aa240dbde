/*
 * Shows four cards and a back area, each bound in onCreateView to its own listener object that
 * receives this fragment, so the click handling lives in those listener classes. Three cards get
 * QR-code listeners and the third card an iPhone listener. The layout is inflated without
 * attaching, and the view fields are set only there. Pause and resume pass the class name to
 * NoOpLogger.
 */
package com.lorbeto.importdata;

import com.lorbeto.R;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorbeto.core.storage2.NoOpLogger;

public class NewPhoneImportFromFragment extends ExchangeBaseFragment {

    /**
     * Assigned in onCreateView and null before it runs; if the layout lacks an id, the
     * setOnClickListener call that follows throws.
     */
    CardView cardOne, cardTwo, cardThree, cardFour;
    RelativeLayout backLayout;
    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    public static int counter;

    /**
     * Arguments are stored under "param1" and "param2" so they are restored when the system
     * recreates the fragment.
     */
    public static NewPhoneImportFromFragment newInstance(String param1, String param2) {
        NewPhoneImportFromFragment fragment = new NewPhoneImportFromFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void reset() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager inserts the view into the container.
        View view = inflater.inflate(R.layout.fragment_new_phone_import_from, container, false);

        backLayout = (RelativeLayout) view.findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new ImportFromBackClickListener(this));

        cardOne = (CardView) view.findViewById(R.id.card_one);
        cardOne.setOnClickListener(new ImportFromQrcodeClickListener(this));

        cardTwo = (CardView) view.findViewById(R.id.card_two);
        cardTwo.setOnClickListener(new ImportFromQrcodeAltClickListener(this));

        cardThree = (CardView) view.findViewById(R.id.card_three);
        cardThree.setOnClickListener(new ImportFromIphoneClickListener(this));

        cardFour = (CardView) view.findViewById(R.id.card_four);
        cardFour.setOnClickListener(new ImportFromQrcodeOtherClickListener(this));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("NewPhoneImportFromFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("NewPhoneImportFromFragment");
    }
}
