package com.lorbeto.views;

class ConnectionDialog$21$1 implements Runnable {
    final ConnectionDialog$21 this$1;

    ConnectionDialog$21$1(ConnectionDialog$21 outer) {
        this.this$1 = outer;
    }

    /**
     * Animates the create button in with both flags true.
     */
    public void run() {
        this.this$1.this$0.createAndJoinBtnAnimIn(this.this$1.this$0.create_button, true, true);
    }
}
