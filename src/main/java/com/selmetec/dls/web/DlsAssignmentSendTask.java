/*
 * Sends an assignment's answer to AssignmentServis.posaljiAssignment and returns the same
 * Assignment, changed in place, with dataSent set once any response body arrives.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.util.UrlParamAppender;

import com.selmetec.dls.data.Assignment;

public abstract class DlsAssignmentSendTask extends DlsWebTask<Assignment, Void, Assignment> {

	@Override
	public Assignment doInBackground(Assignment... params) {
		Assignment assignment = params[0];
		StringBuilder sb = new StringBuilder();

		sb.append(getRpcHandlerUrl());
		sb.append("?data[method]=AssignmentServis.posaljiAssignment");
		sb.append("&data[licence][]=");
		sb.append("&data[licence][]=");
		sb.append(pk());
		sb.append("&data[id][]=");
		sb.append(getNextWebActionToken());
		sb.append("&data[params][0][txtContent]=");
		// The answer goes through UrlParamAppender with the IDIstorijaAssignment key as its third
		// argument, so the id appended next completes that parameter.
		UrlParamAppender.appendValue(assignment.answer, sb, "&data[params][0][IDIstorijaAssignment]=");
		sb.append(String.valueOf(assignment.id));
		
		// Execute URL and read response
		String webResult = getDlsResponseBody(sb.toString());
		// Only a non-null body is required; its content is not read, so a reply that reports an
		// error still sets dataSent.
		if (webResult != null) {
			assignment.dataSent = true;
		}

		return assignment;
	}

}
