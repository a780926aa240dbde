/*
 * Shares through the Facebook SDK, either by presenting a Facebook share dialog or by uploading a
 * photo with a Graph request. share checks that the Facebook app is installed and starts a status
 * update; while publish permission is being requested, the wanted action waits in pendingAction.
 * Session changes reach onSessionStateChange through StatusCallbackAdapter, which replays the
 * waiting action once the token is updated, drops it on cancellation or refusal, and always
 * notifies the handler. Upload results return through PhotoUploadCallback to showRequestResult.
 */
package com.lorbeto.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.FacebookDialog.Callback;
import com.facebook.widget.FacebookDialog.PhotoShareDialogBuilder;
import com.facebook.widget.FacebookDialog.ShareDialogBuilder;
import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.app.AppUtils;

import java.util.Arrays;

/**
 * @ClassName: FacebookShare
 * @Description: 通过Facebook分享
 */
public class FacebookShare {
	/**
	 * Single slot for the action waiting on permissions or session state; a new request overwrites
	 * it.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private final String pendingActionKey = "com.facebook.samples.hellofacebook:PendingAction";
	Activity activity;
	private UiLifecycleHelper uiHelper;
	private Handler handler;
	private String message = "";

	private StatusCallback statusCallback = new StatusCallbackAdapter(this);
	public GraphUser user;

	private Callback dialogCallback = new ShareDialogListener(this);
	public boolean canPresentShareDialog;
	public boolean canPresentPhotoDialog;

	public FacebookShare(Activity act, Handler handler, String shareString) {

		activity = act;
		this.handler = handler;
		this.message = shareString;
		// The helper forwards Session state changes to statusCallback, which leads to
		// onSessionStateChange.
		uiHelper = new UiLifecycleHelper(act, statusCallback);
		// Both capability flags are computed once here and not refreshed, so installing or
		// updating the Facebook app later has no effect on this instance.
		canPresentShareDialog = FacebookDialog.canPresentShareDialog(activity,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
		canPresentPhotoDialog = FacebookDialog.canPresentShareDialog(activity,
				FacebookDialog.ShareDialogFeature.PHOTOS);
	}

	private PhotoShareDialogBuilder createPhotoShareBuilder(Bitmap... bitmaps) {

		PhotoShareDialogBuilder builder = new PhotoShareDialogBuilder(activity)
				.addPhotos(Arrays.asList(bitmaps));
		return builder;
	}

	void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Cancellation or refusal matters only while an action waits: the user sees an alert and
		// the action is dropped. OPENED_TOKEN_UPDATED follows newly granted permissions, so the
		// waiting action is retried then.
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.cancelled)
					.setMessage(R.string.permission_not_granted)
					.setPositiveButton(R.string.ok, null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
		// The handler receives this message on every state change, whichever branch ran.
		handler.sendEmptyMessage(1310752);

	}

	void showRequestResult(String message, GraphObject result,
			FacebookRequestError error) {
		String title = null;
		String alertMessage = null;
		if (error == null) {
			title = activity.getString(R.string.success);
			// On success result must be non-null; its name property fills the action_message
			// format along with message.
			String id = result.cast(NamedGraphObject.class).getName();
			alertMessage = activity.getString(R.string.action_message, message,
					id);
		} else {
			title = activity.getString(R.string.error);
			alertMessage = error.getErrorMessage();
		}

		new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(alertMessage)
				.setPositiveButton(R.string.ok, null).show();
	}

	/**
	 * Performs the specified action, asking for the publish permission first
	 * when the session is open but lacks it.
	 * 
	 * @param action
	 *            the action to perform
	 * @param allowNoSession
	 *            whether to attempt the action without a logged-in session. For
	 *            some dialogs, this can be OK.
	 */
	private void performPendingAction(PendingAction action,
			boolean allowNoSession) {
		// Cases: with publish permission the action runs now; with an open session lacking it,
		// permission is requested and the action waits; with no session, or one not opened, it
		// runs only if allowNoSession.
		Session session = Session.getActiveSession();
		if (session != null) {
			pendingAction = action;
			if (hasPublishPermission()) {
				handlePendingAction();
				return;
			}
			if (session.isOpened()) {
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
						activity, "publish_actions"));
				return;
			}
		}
		if (allowNoSession) {
			pendingAction = action;
			handlePendingAction();
		}
	}

	private void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but
		// we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		// NONE and any other value fall to default and do nothing.
		switch (previouslyPendingAction) {
		case POST_PHOTO:
			postPhoto();
			break;
		case POST_STATUS_UPDATE:
			postStatusUpdate();
			break;
		default:
			break;
		}
	}

	private ShareDialogBuilder createShareDialogBuilder() {

		ShareDialogBuilder builder = (ShareDialogBuilder) new ShareDialogBuilder(
				activity)
				.setName(activity.getString(R.string.fb_share_name))
				.setApplicationName(
						activity.getString(R.string.fb_application_name))
				.setDescription(
						activity.getString(R.string.fb_share_description))
				.setLink(activity.getString(R.string.fb_share_link));
		return builder;
	}

	private void postStatusUpdate() {
		Logger.info("test", "-----canPresentShareDialog is------------"
				+ canPresentShareDialog);
		Logger.info("test", "-----hasPublishPermission is------------"
				+ hasPublishPermission());
		Logger.info("test", "-----user is------------" + user);
		// Presenting is tracked by uiHelper so the dialog's pending call is kept; without dialog
		// support the update is queued again instead.
		if (canPresentShareDialog) {
			FacebookDialog shareDialog = createShareDialogBuilder().build();
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} else {
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}

	}

	private void postPhoto() {
		// Posts the launcher icon: the photo dialog first, then a direct upload when publish
		// permission exists, otherwise the action is queued again.
		Bitmap image = BitmapFactory.decodeResource(activity.getResources(),
				R.mipmap.ic_launcher);

		if (canPresentPhotoDialog) {

			FacebookDialog shareDialog = createPhotoShareBuilder(image).build();
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} else if (hasPublishPermission()) {
			Request request = Request.newUploadPhotoRequest(
					Session.getActiveSession(), image, new PhotoUploadCallback(
							this));
			request.executeAsync();
		} else {
			pendingAction = PendingAction.POST_PHOTO;
		}
	}

	private boolean hasPublishPermission() {
		// True only for an active session whose granted permissions include publish_actions.
		Session session = Session.getActiveSession();
		return session != null
				&& session.getPermissions().contains("publish_actions");
	}

	public void share() {
		// Without the Facebook app nothing is attempted; with it, the dialog support flag decides
		// whether a missing session is acceptable.
		boolean flag = AppUtils.isInstalled(activity, "com.facebook.katana");
		if (!flag) {
			Toast.makeText(activity, "You have no Facebook",
					Toast.LENGTH_LONG).show();
		} else {
			performPendingAction(PendingAction.POST_STATUS_UPDATE,
					canPresentShareDialog);
		}
	}

}
