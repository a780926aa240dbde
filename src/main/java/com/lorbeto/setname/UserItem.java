package com.lorbeto.setname;

/**
 * One row of the user list, filled from the "user" table.
 */
class UserItem {

    String key;
    String nickName;
    int deviceType;

    final NameSetActivity activity;

    UserItem(final NameSetActivity activity) {
        this.activity = activity;
    }
}
