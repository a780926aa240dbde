/*
 * Holds one sticky header view's title, checkbox and id, so clicks and repaints can find headers
 * by id.
 */
package com.lorbeto.ui.fragment.res;

import android.widget.TextView;

class HeaderHolder {

    HeaderHolder(MediaAudioFragment fragment) {
        this.fragment = fragment;
    }

    TextView title;
    TextView checkBox;
    long headerId;

    final MediaAudioFragment fragment;
}
