/*
 * Handles a tap on an entry in MainActivity's connected-friends view by opening an action sheet
 * for that friend. When the access-point setting reports enabled, the sheet has three items and
 * FriendMenuClickListener handles the choice. Otherwise it shows the first two items, and
 * FriendSingleClickListener handles the choice. Each label is a format string filled with the
 * friend's nickname.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.core.log.Logger;
import com.lorbeto.setname.UserInfo;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.ConnectedFriendsItemView;

class FriendItemClickListener implements  ConnectedFriendsItemView.ClickListener {
    final MainActivity activity;
    
    FriendItemClickListener(MainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(int index) {
        // Checking the index against the current count means a tap on an empty list, or one past
        // the end after the list shrank, does nothing.
        if (activity.connectedFriendsItem.getCount() > 0 && index < activity.connectedFriendsItem.getCount()) {
            final UserInfo avatarItem = activity.connectedFriendsItem.getAvatarItem(index);
            Logger.debug("MainActivity", "index is " + index);
            // Only this branch adds the third item, whose index 2 is the one
            // FriendMenuClickListener answers with apKickOff. The item order here must stay in
            // step with that switch.
            if(activity.apSetting.isApEnabled()){
                new AndouDialog(activity).setTitle("")
                        .setItems(new int[] { 2130838118,
                                2130838119,
                                2130838124 },
                                new String[] {
                                                         String.format(activity.getString(2131231193), avatarItem.getNickName()),
                                                         String.format(activity.getString(2131231202), avatarItem.getNickName()),
                                                         String.format(activity.getString(2131231201), avatarItem.getNickName()) },
                                new FriendMenuClickListener(this, avatarItem)).show();
            } else {
                new AndouDialog(activity).setTitle("")
                .setItems(new int[] { 2130838118,
                        2130838119,},
                        new String[] {
                                                 String.format(activity.getString(2131231193), avatarItem.getNickName()),
                                                 String.format(activity.getString(2131231202), avatarItem.getNickName()),},
                        new FriendSingleClickListener(this, avatarItem)).show();
            }
        }
    }
}
