/*
 * Acts on a choice from the three-item friend sheet, calling MainActivity for the friend captured
 * when the sheet was opened.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.setname.UserInfo;
import com.lorbeto.views.AndouDialog;

class FriendMenuClickListener implements AndouDialog.OnActionSheetItemClick {
    final FriendItemClickListener parent;
    final  UserInfo avatarItem;
    
    FriendMenuClickListener(FriendItemClickListener parent, UserInfo avatarItem){
        this.parent = parent;
        this.avatarItem = avatarItem;
    }
    
    @Override
    public void onClick(int which) {
        // Indexes follow the sheet order. 0 calls magicSomeone and 2 calls apKickOff, while
        // 1 has no action here.
        switch (which) {
            case 0 :
                // magicSomeone receives only the friend's name, while apKickOff below receives the
                // whole UserInfo.
                parent.activity.magicSomeone(avatarItem.getName());
                break;
            case 2:
                parent.activity.apKickOff(avatarItem);
                break;
            default :
                break;
        }
    }
}
