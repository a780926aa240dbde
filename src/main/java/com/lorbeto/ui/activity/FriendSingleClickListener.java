/*
 * Acts on a choice from the two-item friend sheet shown when the access-point setting is off. Only
 * index 0 has an action, calling magicSomeone with the friend's name; index 1 falls through to
 * default and does nothing.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.setname.UserInfo;
import com.lorbeto.views.AndouDialog;

class FriendSingleClickListener implements AndouDialog.OnActionSheetItemClick {
    final FriendItemClickListener parent;
    final  UserInfo avatarItem;
    
    FriendSingleClickListener(FriendItemClickListener parent, UserInfo avatarItem){
        this.parent = parent;
        this.avatarItem = avatarItem;
    }
    
    @Override
    public void onClick(int which) {
        switch (which) {
            case 0 :
                parent.activity.magicSomeone(avatarItem.getName());
                break;
            default :
                break;
        }
    }
}
