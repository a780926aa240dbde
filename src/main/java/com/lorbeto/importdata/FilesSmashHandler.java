/*
 * Handler that turns progress messages from the file-smashing work into updates on
 * OldPhoneFilesSmashFragment. Each per-type message adjusts the fragment's running fileCount,
 * refreshes its title and reports progress for one row type. The no-argument Handler constructor
 * binds to the Looper of the constructing thread, so every update runs on that thread. Message
 * 100013 ends the pass. Message 200004 hands a total to ExchangeCounter and requests
 * OldPhonePreventRestoreFragment.
 */
package com.lorbeto.importdata;

import android.os.Handler;
import android.os.Message;

import com.lorbeto.importdata.event.SwitchFragmentEvent;

import de.greenrobot.event.EventBus;

class FilesSmashHandler extends Handler {
    final OldPhoneFilesSmashFragment fragment;

    FilesSmashHandler(OldPhoneFilesSmashFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 100005-100012: files added per type; 200005-200012: files removed per type
        if (msg.what == 100005) {

            // For 100005 to 100007, arg1 is both added to fileCount and passed on. For example,
            // 100006 with arg1 = 12 adds 12 and reports 12 for type 1.
            fragment.fileCount += msg.arg1;
            fragment.updateTitle();

            fragment.onFileProgress(0, msg.arg1);
        } else if (msg.what == 100006) {

            fragment.fileCount += msg.arg1;
            fragment.updateTitle();

            fragment.onFileProgress(1, msg.arg1);
        } else if (msg.what == 100007) {

            fragment.fileCount += msg.arg1;
            fragment.updateTitle();

            fragment.onFileProgress(2, msg.arg1);
        } else if (msg.what == 100008) {

            // From 100008 on, fileCount grows by one per message whatever arg1 holds. These codes
            // map to types out of order: 100008 to 6, 100009 to 4, 100010 to 3, 100011 to 5 and
            // 100012 to 7.
            fragment.fileCount++;
            fragment.updateTitle();

            fragment.onFileProgress(6, msg.arg1);
        } else if (msg.what == 100009) {

            fragment.fileCount++;
            fragment.updateTitle();

            fragment.onFileProgress(4, msg.arg1);
        } else if (msg.what == 100010) {

            fragment.fileCount++;
            fragment.updateTitle();

            fragment.onFileProgress(3, msg.arg1);
        } else if (msg.what == 100011) {

            fragment.fileCount++;
            fragment.updateTitle();

            fragment.onFileProgress(5, msg.arg1);
        } else if (msg.what == 100012) {

            fragment.fileCount++;
            fragment.updateTitle();

            fragment.onFileProgress(7, msg.arg1);
        } else if (msg.what == 100013) {

            // waitingView may be null, so the spinner is stopped only when it exists. The action
            // button is re-enabled either way.
            if (fragment.waitingView != null) {
                fragment.waitingView.stopSpinning();
            }

            fragment.actionButton.setEnabled(true);

            // Copies the final fileCount into the static ExchangeCounter.doneCount.
            ExchangeCounter.doneCount = fragment.fileCount;
        } else if (msg.what == 200005) {
            // Removal for types 0 to 2 subtracts arg1, then resets that type's progress to 0
            // instead of passing arg1 on.
            fragment.fileCount -= msg.arg1;
            fragment.updateTitle();
            fragment.onFileProgress(0, 0);
        } else if (msg.what == 200006) {
            fragment.fileCount -= msg.arg1;
            fragment.updateTitle();
            fragment.onFileProgress(1, 0);
        } else if (msg.what == 200007) {
            fragment.fileCount -= msg.arg1;
            fragment.updateTitle();
            fragment.onFileProgress(2, 0);
        } else if (msg.what == 200008) {
            // For types 6, 4, 3, 5 and 7, fileCount drops by one only when arg2 is -1. Any other
            // arg2 still refreshes the title and progress without changing the count.
            if (msg.arg2 == -1) {
                fragment.fileCount--;
            }
            fragment.updateTitle();
            fragment.onFileProgress(6, msg.arg1);
        } else if (msg.what == 200009) {
            if (msg.arg2 == -1) {
                fragment.fileCount--;
            }
            fragment.updateTitle();
            fragment.onFileProgress(4, msg.arg1);
        } else if (msg.what == 200010) {
            if (msg.arg2 == -1) {
                fragment.fileCount--;
            }
            fragment.updateTitle();
            fragment.onFileProgress(3, msg.arg1);
        } else if (msg.what == 200011) {
            if (msg.arg2 == -1) {
                fragment.fileCount--;
            }
            fragment.updateTitle();
            fragment.onFileProgress(5, msg.arg1);
        } else if (msg.what == 200012) {
            if (msg.arg2 == -1) {
                fragment.fileCount--;
            }
            fragment.updateTitle();
            fragment.onFileProgress(7, msg.arg1);
        } else if (msg.what == 200004) {
            // arg1 becomes ExchangeCounter.totalCount. fileCount and the title are left unchanged
            // for this code.
            ExchangeCounter.totalCount = msg.arg1;
            EventBus.getDefault().post(new SwitchFragmentEvent(ExchangeFragmentType.OldPhonePreventRestoreFragment));
        }
    }
}
