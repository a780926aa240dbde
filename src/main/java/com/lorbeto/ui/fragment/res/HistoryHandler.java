/*
 * Dispatches on message.what for the history screen. Codes 7 and 3 refresh the list, and 7 first
 * empties the current, send and receive lists. Codes 2222 and 202 write arg1 and arg2 into the
 * contact and SMS progress dialogs. Codes 4, 201 and 203 close a dialog and show a toast. Every
 * dialog or toast branch first checks that the activity exists and is not finishing.
 */
package com.lorbeto.ui.fragment.res;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class HistoryHandler extends Handler {
	HistoryHandler(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	final HistoryFragment fragment;

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		case 7:
			fragment.currentList.clear();
			fragment.sendList.clear();
			fragment.receiveList.clear();
			fragment.refreshList();
			break;
		case 3:
			fragment.refreshList();
			break;
		case 2222:
			if (fragment.contactProgressDialog != null
					&& fragment.contactProgressDialog.isShowing()) {
				if (fragment.getActivity() == null
						|| fragment.getActivity().isFinishing()) {
					break;
				}
				// arg1 and arg2 fill the two placeholders of the format string in that order, for
				// example 3 and 10.
				int i = message.arg1;
				int j = message.arg2;
				String msg = fragment.getActivity().getString(2131231125);
				Object aobj[] = new Object[2];
				aobj[0] = Integer.valueOf(i);
				aobj[1] = Integer.valueOf(j);
				msg = String.format(msg, aobj);
				fragment.contactProgressDialog.setMessage(msg);
				// The dialog closes once both numbers are equal, so 10 with 10 dismisses it while
				// 3 with 10 leaves it open.
				if (i == j) {
					fragment.contactProgressDialog.dismiss();
				}
			}
			break;
		case 4:
			if (fragment.getActivity() == null
					|| fragment.getActivity().isFinishing())
				break;
			if (fragment.contactProgressDialog != null
					&& fragment.contactProgressDialog.isShowing())
				fragment.contactProgressDialog.dismiss();
			// message.obj must be a String or null. ImportThread sends its import result here, and
			// any value other than "1", including null, selects the second toast.
			if ("1".equals((String) message.obj))
				Toast.makeText(fragment.getActivity(),
						2131231308, Toast.LENGTH_SHORT)
						.show();
			else
				Toast.makeText(fragment.getActivity(),
						2131231307,
						Toast.LENGTH_SHORT).show();
			break;
		case 201:
			if (fragment.getActivity() == null
					|| fragment.getActivity().isFinishing())
				break;
			if (fragment.smsProgressDialog != null
					&& fragment.smsProgressDialog.isShowing())
				fragment.smsProgressDialog.dismiss();
			// Duration 1 equals Toast.LENGTH_LONG, and the text is the same resource shown for a
			// "1" result of code 4.
			Toast.makeText(fragment.getActivity(),
					2131231308, 1).show();
			break;
		case 202:
			if (fragment.smsProgressDialog == null
					|| !fragment.smsProgressDialog.isShowing()
					|| fragment.getActivity() == null
					|| fragment.getActivity().isFinishing())
				break;
			// Unlike 2222, this branch never dismisses the dialog; codes 201 and 203 do that.
			int j = message.arg1;
			int k = message.arg2;
			String msg = fragment.getActivity().getString(2131231126);
			Object aobj1[] = new Object[2];
			aobj1[0] = Integer.valueOf(j);
			aobj1[1] = Integer.valueOf(k);
			msg = String.format(msg, aobj1);
			fragment.smsProgressDialog.setMessage(msg);
			break;
		case 203:
			if (fragment.getActivity() == null
					|| fragment.getActivity().isFinishing())
				break;
			if (fragment.smsProgressDialog != null
					&& fragment.smsProgressDialog.isShowing())
				fragment.smsProgressDialog.dismiss();
			Toast.makeText(fragment.getActivity(),
					2131231307, 1).show();
			break;

		}
	}

}
