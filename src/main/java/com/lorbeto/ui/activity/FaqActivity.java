/*
 * FAQ screen. onCreate picks question and answer prefixes by locale, makes the root layout close
 * the screen through a listener, and fills an expandable list from FaqExpandableAdapter.
 * highlightText colors each stretch of a text that runs from a start marker up to the next end
 * marker.
 */
package com.lorbeto.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.statistics.StatisticsActivity;

public class FaqActivity extends StatisticsActivity {

	/**
	 * Both prefixes are set in onCreate before the adapter is constructed with this activity.
	 */
	String questionPrefix;
	String answerPrefix;
	private RelativeLayout backButton;

	ExpandableListView listView;
	ExpandableListAdapter adapter;

	/**
	 * Colors each range from an occurrence of from up to, but not including, the next occurrence
	 * of to. Each later search for from starts at the previous end. For example, fullText "Q:a
	 * A:b" with from "Q:" and to "A:" colors "Q:a " (0 to 4), and the loop ends when no further
	 * "Q:" is found.
	 */
	final void highlightText(TextView textView, String fullText, String from, String to, int highlightColor) {
		SpannableStringBuilder textToDisplay = new SpannableStringBuilder(fullText);
		// Span to paint text color
        
        int start = fullText.indexOf(from);
        int end = fullText.indexOf(to);
        
        while (start >= 0) {
        	Log.d("faq", "start-" + start + ",to-" + end);
        	textToDisplay.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	
        	start = fullText.indexOf(from, end);
        	if (start >= 0) {
        		end = fullText.indexOf(to, start);
        	}
            
        }
       
        textView.setText(textToDisplay);
	}



	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		// French and Portuguese get "Q" and "R" with a fullwidth colon; every other locale gets
		// "Q:" and "A:" with ASCII colons.
		if (AppUtils.isFrench()) {
			questionPrefix = "Q：";
			answerPrefix = "R：";
		} else if (AppUtils.isPortuguese()) {
			questionPrefix = "Q：";
			answerPrefix = "R：";
		} else {
			questionPrefix = "Q:";
			answerPrefix = "A:";
		}
		backButton = (RelativeLayout) findViewById(R.id.rootLayout);
		backButton.setOnClickListener(new FaqBackClickListener(this));

		listView = (ExpandableListView) findViewById(R.id.list);
		adapter = new FaqExpandableAdapter(this);
		listView.setAdapter(adapter);
	}

}
