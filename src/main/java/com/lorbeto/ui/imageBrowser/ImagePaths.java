/*
 * Holds one static list of image paths that ImagePathAdapter reads. The two loaders clear and
 * refill the existing list from a cursor or a NamedSource list, while setSinglePath swaps in a new
 * list.
 */
package com.lorbeto.ui.imageBrowser;

import android.database.Cursor;
import android.text.TextUtils;

import com.lorbeto.core.cache.PathAdapter;
import com.lorbeto.ui.fragment.res.model.NamedSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePaths {
	public static List<String> paths;
	public static final PathAdapter adapter = new ImagePathAdapter();
	public static void loadPathsFromCursor(Cursor cursor) {
		if (ImagePaths.paths == null) {
			ImagePaths.paths = new ArrayList<String>();
		}
		ImagePaths.paths.clear();
		if (cursor != null) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Takes column 1 of every row; a null cursor leaves the list empty.
				ImagePaths.paths.add(cursor.getString(1));
			}
		}
	}
	
	public static void setSinglePath(String path) {
		// Replaces the list with a new one-element list instead of reusing it.
		ImagePaths.paths = new ArrayList<String>(Arrays.asList(path));
	}
	
	public static void loadPathsFromList(List<NamedSource> list) {
		if (ImagePaths.paths == null) {
			ImagePaths.paths = new ArrayList<String>();
		}
		ImagePaths.paths.clear();
		for (NamedSource item : list) {
			// Null or empty paths are skipped, so indexes can shift: sources with paths a, empty,
			// b give [a, b], where b is at index 1.
			if (!TextUtils.isEmpty(item.path)) {
				ImagePaths.paths.add(item.path);
			}
		}
	}
}
