/*
 * Requests JsonPregledPoruka.deleteMessage for one message id and discards the reply, so the task
 * always returns null and gives no success signal. The tip parameter is sent with an empty value.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.data.Message;

public abstract class DlsDeleteMessageTask extends DlsWebTask<Message, Void, Void>{

	@Override
	public Void doInBackground(Message... params) {
		Message message = params[0];

		String rpcUrl = getRpcHandlerUrl();
		String pk = pk();
		
		String webAction = 
			"?data[method]=JsonPregledPoruka.deleteMessage" + 
			"&data[licence][]=" + 
			"&data[licence][]=" + pk +
			"&data[id][]=" + getNextWebActionToken() +
			"&data[params][data][0][message_id]=" + String.valueOf(message.id) +
			"&data[params][data][0][tip]=";
		
		getDlsResponseBody(rpcUrl + webAction);

		return null;
	}
}
