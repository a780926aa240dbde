package com.lorbeto.views;

class ConnectionDialog$2$1 implements Runnable {
    final ConnectionDialog$2 this$1;

    ConnectionDialog$2$1(ConnectionDialog$2 outer) {
        this.this$1 = outer;
    }

    /**
     * Animates the create button in, with true and false as its flags.
     */
    public void run() {
        this.this$1.this$0.createAndJoinBtnAnimIn(this.this$1.this$0.create_button, true, false);
    }
}
