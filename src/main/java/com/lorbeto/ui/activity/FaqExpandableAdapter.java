/*
 * Feeds an ExpandableListView in FaqActivity from string-array resources. One array gives the
 * group headings, and twelve more give the child entries, matched by index: the group at position
 * i shows the i-th child array. Group rows are inflated from a layout and reuse recycled views
 * through the view tag. Child rows are built in code and passed to the activity's highlightText
 * along with its question and answer prefixes. Item ids are simply positions.
 */
package com.lorbeto.ui.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorbeto.R;

public class FaqExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Supplies resources, the Context for new child views, and the highlighting helper with its
     * two prefixes.
     */
    final FaqActivity activity;
	 // 定义组的显示内容
    private String[] groupTitles;
  // 定义子显示的内容
    private String[][] childTitles;
    LayoutInflater inflater;
    
    /**
     * Builds a child row that fills the parent's width and wraps its height. It has 36 pixels of
     * left padding against 15 on the other sides, so child text sits indented under its heading.
     */
    public TextView createChildView() {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView childView = new TextView(activity);
        childView.setBackgroundColor(activity.getResources().getColor(2131296524));
        childView.setLayoutParams(lp);
        childView.setPadding(36, 15, 15, 15);
        // The text appearance is applied before setTextColor, so the explicit color below replaces
        // any color the style sets.
        childView.setTextAppearance(activity, android.R.style.TextAppearance);
        childView.setTextColor(activity.getResources().getColor(2131296270));
        childView.setEnabled(false);
        childView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        return childView;
    }
    
    public FaqExpandableAdapter(FaqActivity activity) {
    	super();
    	this.activity = activity;
    	this.groupTitles = activity.getResources().getStringArray(2131623958);
    	// The order of these arrays decides which group each belongs to, because getChild and
    	// getChildrenCount index them by group position. A group position with no matching inner
    	// array would throw ArrayIndexOutOfBoundsException when that group expands.
    	this.childTitles = new String[][] {
     		activity.getResources().getStringArray(2131623942),
	     	activity.getResources().getStringArray(2131623940),
	     	activity.getResources().getStringArray(2131623946),
	     	activity.getResources().getStringArray(2131623939),
	     	activity.getResources().getStringArray(2131623936),
	     	activity.getResources().getStringArray(2131623943),
	     	activity.getResources().getStringArray(2131623944),
	     	activity.getResources().getStringArray(2131623947),
	     	activity.getResources().getStringArray(2131623941),
	     	activity.getResources().getStringArray(2131623945),
	     	activity.getResources().getStringArray(2131623937),
	     	activity.getResources().getStringArray(2131623938),
    	};
    	this.inflater = LayoutInflater.from(activity);
    }

    @Override
	public Object getChild(int groupPosition, int childPosition) {
		return childTitles[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
            // Each call builds a new row instead of recycling convertView. The full text is set
            // before highlightText marks spans inside it.
            TextView textView = createChildView();
            textView.setText(getChild(groupPosition, childPosition).toString());
            // The text from each question prefix up to the next answer prefix is highlighted.
            activity.highlightText(textView, getChild(groupPosition, childPosition).toString(), activity.questionPrefix, activity.answerPrefix, activity.getResources().getColor(2131296267));
            return textView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childTitles[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupTitles.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		TextView textView = null;
		// On first inflation the header TextView is looked up once and stored in the view tag, so
		// recycled headers skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(2130968673, null);
			textView = (TextView) convertView.findViewById(R.id.lblListHeader);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		textView.setText(getGroup(groupPosition) + "");
		// Pressed state is set on every bind, so a recycled header never keeps the expansion look
		// of the group it showed before.
		if (isExpanded) // true is Expanded or false is not isExpanded
			textView.setPressed(true);
		else
			textView.setPressed(false);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids stay stable because both id methods return positions and the arrays are assigned
		// only in the constructor.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
