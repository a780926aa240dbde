/*
 * When an animation ends, removes the row at the captured position from the fragment's adapter.
 * The position is fixed when the listener is built and is not re-read when the animation finishes.
 */
package com.lorbeto.importdata;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class FilesSmashAnimEndListener extends AnimatorListenerAdapter {
    final OldPhoneFilesSmashFragment fragment;
    final int position;

    FilesSmashAnimEndListener(OldPhoneFilesSmashFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void onAnimationEnd(Animator animation) {
        fragment.adapter.removeItem(position);
    }
}
