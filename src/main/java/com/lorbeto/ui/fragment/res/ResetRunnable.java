/*
 * Under the fragment's lock, clears its pending-load flag and then loads its data, so both steps
 * happen while the lock is held.
 */
package com.lorbeto.ui.fragment.res;

class ResetRunnable implements Runnable {
	final FragmentReadyRunnable mOwner;

	ResetRunnable(FragmentReadyRunnable frr) {
		mOwner = frr;
	}

	@Override
	public void run() {
		synchronized (mOwner.fragment.lock) {
			((BaseFragment) mOwner.fragment).loadPending = false;
			mOwner.fragment.loadData();
		}
	}
}
