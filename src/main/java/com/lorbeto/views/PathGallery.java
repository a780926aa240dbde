/*
 * Shows a slash-separated path as a row of clickable segments. setPath splits the string into
 * (name, prefix) pairs and fills a scrolling container with one inflated view per segment,
 * starting at the start index. It also puts segment 0 into a separate first-segment view. Each
 * segment view carries its prefix as its tag, and one shared click listener hands that prefix to
 * the registered IPathItemClickListener.
 */
package com.lorbeto.views;

import com.lorbeto.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.core.log.Logger;

import java.util.ArrayList;

public class PathGallery extends LinearLayout {
	private final static String TAG = "PathGallery";
	private LayoutInflater mInflater = LayoutInflater.from(getContext());
	private ArrayList<Pair<String, String>> mPathSegments = new ArrayList<Pair<String, String>>();

	/**
	 * Segments before this index are not inflated into the scroll container; the default 1 skips
	 * segment 0, which initFirstPathView shows in its own view.
	 */
	private int mPathStartIndex = 1;

	IPathItemClickListener mPathItemClickListener;

	public PathGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void addPathSegmentViews() {
		LinearLayout pathContainer = (LinearLayout) findViewById(R.id.path_container);
		pathContainer.removeAllViews();
		final HorizontalScrollView pathScrollView = (HorizontalScrollView) findViewById(R.id.path_scroll);
		for (int i = mPathStartIndex; i < mPathSegments.size(); i += 1) {
			Pair<String, String> segment = mPathSegments.get(i);
			LinearLayout child = (LinearLayout) mInflater.inflate(R.layout.path_segment, pathContainer, false);

			TextView textView = (TextView) child.findViewById(R.id.path_segment_name);
			textView.setText(segment.first);
			textView.setTag(segment.second);
			textView.setOnClickListener(pathItemClickListener);

			pathContainer.addView(child);
			// A scroll to the right end is posted 100 ms later for each added segment, so it runs
			// after this method returns and the newest segment ends up in view.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					if (pathScrollView != null) {
						pathScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					}
				}
			}, 100);
		}
	}

	private void initFirstPathView() {
		TextView textView = (TextView) findViewById(R.id.path_segment_first);
		if (mPathSegments.size() > 0 && textView != null) {
			textView.setText(mPathSegments.get(0).first);
			textView.setTag(mPathSegments.get(0).second);
			textView.setOnClickListener(pathItemClickListener);
		}
	}

	private View.OnClickListener pathItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			String segmentPath = (String) view.getTag();
			// The root segment of a path like "/a" has an empty prefix, so clicking it is ignored
			// here.
			if (mPathItemClickListener != null && !TextUtils.isEmpty(segmentPath)) {
				mPathItemClickListener.onPathItemClickListener(segmentPath);
			}
		}
	};

	/**
	 * Each slash closes a segment paired with the path up to that slash, and the text after the
	 * last slash pairs with the whole path; "/a/b" yields ("", ""), ("a", "/a"), ("b", "/a/b").
	 */
	private void parsePathSegments() {
		mPathSegments.clear();
		if (mPath == null) {
			return;
		}
		int start = 0;
		while (start != -1) {
			int end;
			end = mPath.indexOf("/", start);
			if (end == -1) {
				mPathSegments.add(new Pair<String, String>(mPath.substring(start), mPath));
				Logger.log(TAG, "end " + mPath.substring(start) + " " + mPath);
				break;
			} else {
				mPathSegments.add(new Pair<String, String>(mPath.substring(start, end), mPath.substring(0, end)));
				Logger.log(TAG, mPath.substring(start, end) + " " + mPath.substring(0, end));
			}
			start = end + 1;
		}
	}

	private String mPath;

	/**
	 * Parsing must come first because both view steps read mPathSegments. A null path clears the
	 * segments, which empties the container and leaves the first view unchanged.
	 */
	public void setPath(String path) {
		mPath = path;
		parsePathSegments();
		addPathSegmentViews();
		initFirstPathView();
	}

	public void setPathItemClickListener(IPathItemClickListener pathItemClickListener) {
		mPathItemClickListener = pathItemClickListener;
	}

	/**
	 * Takes effect on the next setPath; views already shown are not rebuilt.
	 */
	public void setPathStartIndex(int pathStartIndex) {
		mPathStartIndex = pathStartIndex;
	}

	public interface IPathItemClickListener {
		public void onPathItemClickListener(String path);
	}
}
