/*
 * After a closing animation ends, shows the join and create layouts again, moves the dialog to
 * STATE_CREATED and posts a ConnectStateEvent on the default EventBus for the device type that was
 * created. It posts exactly one event: the iPhone and Windows Phone branches return early.
 */
package com.lorbeto.views;

import android.view.View;

import com.lorbeto.event.ConnectStateEvent;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import de.greenrobot.event.EventBus;

class CloseToCreatedListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    CloseToCreatedListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.this$0.join_layout.setVisibility(View.VISIBLE);
        this.this$0.create_layout.setVisibility(View.VISIBLE);
        this.this$0.stateChange(ConnectState.STATE.STATE_CREATED);
        EventBus eventBus = EventBus.getDefault();
        // Device type in the event: 0 Android, 1 iPhone, 2 Windows Phone
        if (this.this$0.current_create_type == CREATE_TYPE.TYPE_IPHONE) {
            eventBus.post(new ConnectStateEvent(1, 1, true));
            return;
        }
        if (this.this$0.current_create_type == CREATE_TYPE.TYPE_WP) {
            eventBus.post(new ConnectStateEvent(1, 2, true));
            return;
        }
        // Any other create type, including a null current_create_type, reaches this Android event.
        // For example, TYPE_WP instead posts (1, 2, true) above and returns.
        eventBus.post(new ConnectStateEvent(1, 0, true));
    }
}
