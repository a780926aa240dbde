/*
 * Feedback conversation screen. onCreate installs the toolbar, attaches a measured but hidden
 * header to the message list, and wires the from-email row and the clear-input button to listeners
 * that receive this activity. Any exception during that setup is logged and the activity finishes.
 * Finishing hides the keyboard and slides the screen down.
 */
package com.lorbeto.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;

public class ConversationActivity extends BaseActivity {
    RelativeLayout headerView;
    /**
     * headerHeight and headerPaddingTop keep the header's measured height and original top padding
     * from before the padding is made negative, which are the values needed to restore it.
     */
    int headerHeight;
    int headerPaddingTop;
    EditText inputField;

    private ListView listView;

    /**
     * Measures a view that has not been laid out. The width spec comes from getChildMeasureSpec
     * with an unspecified parent and no padding. The height is EXACTLY when the params give a
     * positive pixel height, for example 48 gives EXACTLY 48. WRAP_CONTENT (-2) and MATCH_PARENT
     * (-1) are not positive and give UNSPECIFIED, so the view reports its natural height.
     */
    private void measureView(View cell) {
        ViewGroup.LayoutParams p = cell.getLayoutParams();
        if (p == null) {
            // Params missing from a view default to MATCH_PARENT width by WRAP_CONTENT height.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        cell.measure(childWidthSpec, childHeightSpec);
    }

    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setupHeader() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        // Inflated with listView as parent but without attaching, so the ListView's layout params
        // are generated and addHeaderView does the attaching.
        headerView = (RelativeLayout) inflater.inflate(R.layout.header_conversation, listView, false);
        listView.addHeaderView(headerView);

        // hide headerView after measuring its height and paddings
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerPaddingTop = headerView.getPaddingTop();
        // A top padding of minus the measured height, for example -120 for a 120px header, pulls
        // the content up out of view; GONE then removes it from layout as well.
        headerView.setPadding(headerView.getPaddingLeft(), -headerHeight, headerView.getPaddingRight(),headerView.getPaddingBottom());
        headerView.setVisibility(View.GONE);

    }

    @Override
    public void finish() {
        super.finish();
        hideKeyboard();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    void initExtras() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        setupToolbar(R.id.toolbar, R.string.title_feedback);
        try {
            listView = (ListView) findViewById(R.id.messages);
            setupHeader();
            initExtras();

            View fromEmail = findViewById(R.id.from_email);
            fromEmail.setOnClickListener(new ConversationContactClickListener(this));
            if (!TextUtils.isEmpty("")) {
                fromEmail.setVisibility(View.GONE);
            }

            inputField = (EditText) findViewById(R.id.compose_body_text);
            View clearInputField = findViewById(R.id.clear_input_field);
            clearInputField.setOnClickListener(new ConversationClearInputClickListener(this));

        } catch (Exception e) {
            Logger.log("test", " Exception=" + e);
            e.printStackTrace();
            finish();
        }
    }
}
