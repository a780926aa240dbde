/*
 * Posted by StaggeredButtonsInListener to animate create_button in 150 ms after join_button,
 * passing true and then false to createAndJoinBtnAnimIn.
 */
package com.lorbeto.views;

class DelayedCreateButtonInRunnable implements Runnable {
    final StaggeredButtonsInListener this$1;

    DelayedCreateButtonInRunnable(StaggeredButtonsInListener outer) {
        this.this$1 = outer;
    }

    public void run() {
        this.this$1.this$0.createAndJoinBtnAnimIn(this.this$1.this$0.create_button, true, false);
    }
}
