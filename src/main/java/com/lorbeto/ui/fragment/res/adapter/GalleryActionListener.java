/*
 * Callback for clicks on an image grid header title when header clicks are enabled.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.view.View;

public interface GalleryActionListener {
	void onActionClick(View v);
}
