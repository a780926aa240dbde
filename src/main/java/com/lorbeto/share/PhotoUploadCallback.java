/*
 * Completion callback for the photo upload request; it hands the response's graph object and
 * error, labelled with the photo_post string, to the owning FacebookShare, which shows the outcome
 * in an alert.
 */
package com.lorbeto.share;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.lorbeto.R;

class PhotoUploadCallback implements Request.Callback {
	final FacebookShare owner;

	PhotoUploadCallback(FacebookShare sc) {
		super();
		owner = sc;
	}

	@Override
	public void onCompleted(Response response) {
		String msg = owner.activity.getString(R.string.photo_post);
		GraphObject graphObject = response.getGraphObject();
		FacebookRequestError error = response.getError();
		owner.showRequestResult(msg, graphObject, error);
	}
}
