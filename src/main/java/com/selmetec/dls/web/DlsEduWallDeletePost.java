/*
 * Asks WallServis.deletePost to remove a wall post identified by its own id and its parent post's
 * id. It then ignores the reply and returns null, so callers learn nothing of the outcome.
 */
package com.selmetec.dls.web;

public abstract class DlsEduWallDeletePost extends DlsWebTask<DlsWebParams.EduWallDeletePost, Void, Void> {

	@Override
	public Void doInBackground(DlsWebParams.EduWallDeletePost... params) {
		DlsWebParams.EduWallDeletePost post = params[0];
		
		StringBuilder sb = new StringBuilder();
		sb.append(getRpcHandlerUrl());
		sb.append("?data[method]=WallServis.deletePost");
		sb.append("&data[licence][]=");
		sb.append("&data[licence][]=");
		sb.append(pk());
		sb.append("&data[id][]=");
		sb.append(getNextWebActionToken());
		sb.append("&data[params][post][ID]=");
		sb.append(String.valueOf(post.idPost));
		sb.append("&data[params][post][IDParent]=");
		sb.append(String.valueOf(post.idParentPost));
		
		// Execute URL
		getDlsResponseBody(sb.toString());

		return null;
	}

}
