/*
 * Tells the RPC handler that the given unit has been viewed, sending its id as the only parameter
 * after the session pk and a fresh action token, and always returns null.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.data.Unit;

public abstract class DlsGetUnitInfoReadTask extends DlsWebTask<Unit, Void, Void> {
	
	@Override
	public Void doInBackground(Unit... params) {
		Unit unit = params[0];
		StringBuilder url = new StringBuilder(getRpcHandlerUrl());
        url.append("?data[method]=JsonPregledKursa.setPregledanaJedinica");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=");
        url.append(pk());
        url.append("&data[id][]=");
        url.append(getNextWebActionToken());
        url.append("&data[params][]=" + unit.id);
        
		// Marks the unit as read; the response is not used
		getDlsResponseBody(url.toString());
		return null;
    }
}
