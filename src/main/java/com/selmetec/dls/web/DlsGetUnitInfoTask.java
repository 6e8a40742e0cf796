/*
 * Loads a unit's content and element list from the RPC handler into the Unit passed first. When
 * the task was built with a non-zero course id, it then fetches the user's notes for that course
 * through the Retrofit web API and copies the note whose unit name matches. The unit's HTML
 * description is wrapped into a full page whose stylesheet follows the dark theme preference. Both
 * stages log and swallow their own errors, so the same Unit is returned even when nothing could be
 * loaded.
 */
package com.selmetec.dls.web;

import android.util.Log;

import androidx.preference.PreferenceManager;

import com.selmetec.dls.data.Element;
import com.selmetec.dls.data.Unit;
import com.selmetec.dls.features.RpcHandlerResponse;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.userservices.notes.Note;
import com.selmetec.dls.util.JSONTools;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public abstract class DlsGetUnitInfoTask extends DlsWebTask<Unit, Void, Unit> {

    private final static String TAG = DlsGetUnitInfoTask.class.getSimpleName();

    /**
     * Zero, the default from the no-argument constructor, turns off the notes lookup.
     */
    private int courseId = 0;
    public DlsGetUnitInfoTask() {

    }

    public DlsGetUnitInfoTask(int courseId)
    {
        this.courseId=courseId;
    }

	
	@Override
	public Unit doInBackground(Unit... params) {
        Unit unit = params[0];
        StringBuilder url = new StringBuilder(getRpcHandlerUrl());

        url.append("?data[method]=JsonPregledKursa.getJedinicaInfo");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=");
        url.append(pk());
        url.append("&data[id][]=");
        url.append(getNextWebActionToken());
        url.append("&data[params][]=" + unit.id);
        try {
            String response = getDlsResponseBody(url.toString());
            if (response != null) {
                JSONObject json = new JSONObject(response);
                json = json.getJSONObject("result");
                if (json != null) {
                    // The optInt fallbacks are used when a key is absent: the teacher id becomes
                    // Unit.UNDEFINED_TEACHER_ID, spent time 0 and withTeacher 1. vremeCitanja and
                    // BrojOtvaranja are required, and a missing one throws and skips everything
                    // after it, including the elements.
                    unit.teacherId = json.optInt("IDVoditelj", Unit.UNDEFINED_TEACHER_ID);
                    unit.readTime = json.getInt("vremeCitanja");
                    unit.spentTime = json.optInt("ProvedenoVreme");
                    unit.openingCount = json.getInt("BrojOtvaranja");
                    unit.withTeacher = json.optInt("nacin_pracenja_kursa", 1);
                    // Only the first entry of the Opis array is used as the page body.
                    String content = json.getJSONArray("Opis").getString(0);
                    unit.content = makeHtmlPage2(content);
                    JSONArray elementArray = json.getJSONArray("Elementi");
                    // Cleared before refilling so that a repeated load does not duplicate
                    // elements; if parsing fails inside the loop, the list holds only the elements
                    // read so far.
                    unit.elementList.clear();
                    for (int i = 0; i < elementArray.length(); i++) {
                        JSONObject elementJson = elementArray.getJSONObject(i);
                        Element element = new Element();
                        element.setId(JSONTools.getInt(elementJson, "ID"));
                        element.setName(JSONTools.getString(elementJson, "Naziv"));
                        element.setTypeName(JSONTools.getString(elementJson, "NazivTipa"));
                        element.setTypeId(JSONTools.getInt(elementJson, "IDTip"));
                        element.setLink(JSONTools.getString(elementJson, "link"));
                        element.setTestType(JSONTools.getInt(elementJson, "vrstaTesta"));
                        element.watched = JSONTools.getBoolean(elementJson, "jePregledan");
                        element.main = JSONTools.getBoolean(elementJson, "jePodrazumevani");
                        element.transcriptType = JSONTools.getInt(elementJson, "tipTranskripta");
                        element.elementHistoryId = elementJson.optInt("IDIstorijaElement");
                        unit.elementList.add(element);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "doInBackground: ", e);
        }



        if(courseId != 0) {
            ArrayList<Note> notes = null;
            try {
                // execute() runs the call synchronously on this background thread, and the notes
                // request is still sent when the unit info above failed.
                Response<RpcHandlerResponse<ArrayList<Note>>> response = WebApiManager.get(getContext()).getWebApi().notes("NotesService.getAllNotesByUser","",pk(),1,courseId).execute();
                if(response.isSuccessful()) {
                    RpcHandlerResponse<ArrayList<Note>> rpcResponse = response.body();
                    if (rpcResponse != null && rpcResponse.isSuccessful())
                        notes = rpcResponse.result;
                }
                if(notes!=null)
                {
                for(int i =0;i<notes.size();i++)
                {
                    // The first note whose unit name equals unit.name wins; with no match,
                    // unit.note keeps its previous value.
                    if(notes.get(i).getUnitName().equals(unit.name))
                    {
                        unit.note = notes.get(i).getContent();
                        break;
                    }
                }
                }
            } catch (IOException e) {
                Log.e("UnitInfoTask", e.getMessage(), e);
            }




        }
        return unit;
    }

	/**
	 * Builds a complete UTF-8 HTML page around the fragment: a viewport meta tag, one of two
	 * stylesheets chosen by the is_dark_theme preference (light when unset), 8px body padding, and
	 * a MathJax script loaded after the content.
	 */
	private String makeHtmlPage2(String content) 
    {
        content = "<!DOCTYPE html>\n" +
                  "<html>\n" +
                  "<head>\n" +
				  "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n" +
		  		  "<meta name=\"viewport\" content=\"target-densitydpi=high-dpi, initial-scale=1.0, maximum-scale=2.0\" />\n" +
                  (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_dark_theme", false) ?
                          "<link href=\"https://www.course-portal.example/dl/portal/views/default/css-dark-mode/style-" + "its" + ".css\" rel=\"stylesheet\" />\n" :
                          "<link href=\"https://www.course-portal.example/dl/portal/views/default/css/style-" + "its" + ".css\" rel=\"stylesheet\" />\n") +
		  		  "<style> body { padding:8px; } </style>\n" +
                  "</head>\n" +
                  "<body>\n" +
				  content +
                  "<script src=\"https://www2.course-portal.example/dl//script/mathjax.js\"></script>\n" +
				  "</body>\n" + 
				  "</html>\n"; 
        return content;
    }
}
