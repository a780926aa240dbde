package com.lorbeto.setname;

import android.content.Context;

/**
 * The letter avatar, under the name the profile screen uses.
 */
class AvatarBuilder extends LetterAvatarBuilder {

    AvatarBuilder(Context context) {
        super(context);
    }
}
