/*
 * Fetches the full profile of the currently stored user by UID from the RPC handler and writes it
 * into that same User object in place, returning null. It does nothing when no user is set. A null
 * response, a missing korisnik object or a parse error leaves the user partly or wholly unchanged.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.User;
import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetUserTask extends DlsWebTask<Void, Void, Void> {

    private final static String TAG = DlsGetUserTask.class.getSimpleName();

	@Override
	public Void doInBackground(Void... params) {
		User user = getApp().getStudent().getUser();
		// No request is sent without a user, because the UID is needed as the first parameter.
		if(user == null) {
			return null;
		}
		StringBuilder url = new StringBuilder(getRpcHandlerUrl());
        url.append("?data[method]=KorisnikServis.getKorisnikByUID");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=");
        url.append(pk());
        // Sends a fixed id of 1 instead of a fresh action token, followed by the UID and a literal
        // true as the two parameters.
        url.append("&data[id][]=1");
		url.append("&data[params][]=" + user.UID);
		url.append("&data[params][]=true");

		String response = getDlsResponseBody(url.toString());

        if(response != null) {
	        try {
		    	JSONObject json = new JSONObject(response);
	            json = json.getJSONObject("result");
	            if (json != null) {
	            	// All profile fields live under korisnik. A JSONException here or on a later
	            	// field stops the copy, so fields already assigned keep their new values and
	            	// the rest keep the old ones.
	            	JSONObject jsonInfo = json.getJSONObject("korisnik");
	            	user.profileImageUrl = JSONTools.getString(jsonInfo, "Slika");
	            	user.groupName = JSONTools.getString(jsonInfo, "NazivGrupe");
	            	user.subGroupName = JSONTools.getString(jsonInfo, "NazivPodGrupe");
	            	user.accessLevel = JSONTools.getString(jsonInfo, "NazivNivoPristupa");
	            	user.groupId = JSONTools.getInt(jsonInfo, "IDGrupa");
	            	user.enrollDate = JSONTools.getString(jsonInfo, "DatumUpisa");
	            	user.parentsName = JSONTools.getString(jsonInfo, "ImeRoditelja");
	            	user.jmbg = JSONTools.getString(jsonInfo, "MaticniBroj");
	            	user.birthDate = JSONTools.getString(jsonInfo, "DatumRodjenja");
	            	user.birthplace = JSONTools.getString(jsonInfo, "MestoRodjenja");
	            	user.Citizenship = JSONTools.getString(jsonInfo, "Drzavljanstvo");
	            	user.residenceAddress = JSONTools.getString(jsonInfo, "AdresaStalnogBoravka");
	            	user.residencePostalNumber = JSONTools.getString(jsonInfo, "PostBrStalnogBoravka");
	            	user.residenceCity = JSONTools.getString(jsonInfo, "MestoStalnogBoravka");
	            	user.residencePAK = JSONTools.getString(jsonInfo, "PAKStalnogBoravka");
	            	user.onlineMultimedia = JSONTools.getString(jsonInfo, "MultimedijaSaNeta");
	            	// The three flags arrive as integers and are true only for exactly 1; 0, 2 or
	            	// any other value gives false.
	            	user.newMessageMail = JSONTools.getInt(jsonInfo, "MailONovimPorukama") == 1;
	            	user.receiveNotifications = JSONTools.getInt(jsonInfo, "PrimiPorukeObavestenja") == 1;
					user.PrikaziCitat = JSONTools.getInt(jsonInfo, "PrikaziCitat") == 1;
	            	user.homePhoneNumber = JSONTools.getString(jsonInfo, "KucniTelefon");
	            	user.mobilePhoneNumber = JSONTools.getString(jsonInfo, "MobilniTelefon");
	            	user.studyTypeId = JSONTools.getInt(jsonInfo, "IDTipStudiranja");
	            	user.studyTypeUid = JSONTools.getString(jsonInfo, "UIDTipStudiranja");
	            }
	        } catch(JSONException e) {
	        	Log.e(TAG, "doInBackground: ", e);
	        }
        }
		return null;
    }
}
