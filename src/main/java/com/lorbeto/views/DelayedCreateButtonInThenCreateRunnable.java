/*
 * Posted by StaggeredButtonsInThenCreateListener to animate create_button in with both flags true,
 * where the plain variant passes false last.
 */
package com.lorbeto.views;

class DelayedCreateButtonInThenCreateRunnable implements Runnable {
    final StaggeredButtonsInThenCreateListener this$1;

    DelayedCreateButtonInThenCreateRunnable(StaggeredButtonsInThenCreateListener outer) {
        this.this$1 = outer;
    }

    public void run() {
        this.this$1.this$0.createAndJoinBtnAnimIn(this.this$1.this$0.create_button, true, true);
    }
}
