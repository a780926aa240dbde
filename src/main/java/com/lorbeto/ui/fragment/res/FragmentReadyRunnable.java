/*
 * Polls every 10 ms on the calling thread until the fragment reports resumed, then posts a
 * ResetRunnable built from this object to the UI thread.
 */
package com.lorbeto.ui.fragment.res;

class FragmentReadyRunnable implements Runnable {
	
	final BaseFragment fragment;
	FragmentReadyRunnable(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		while (!fragment.resumed) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		fragment.getActivity().runOnUiThread(new ResetRunnable(this));
	}
}
