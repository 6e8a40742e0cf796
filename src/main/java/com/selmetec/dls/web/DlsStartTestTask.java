/*
 * Requests a test from the JSON-RPC handler and turns the returned task list into typed question
 * objects on the given Test. doInBackground builds a GET URL whose extra identifier parameter
 * depends on the test type, fetches the body and hands it to loadItems. loadItems reads the result
 * object, stores the history temp id, and dispatches each entry by its "tip" value to one of five
 * per-type loaders. The loaders read the same header fields and differ only in how they read
 * answers. The Test passed in is changed and returned, so the caller sees the parsed items on the
 * same instance.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.CheckTestItem;
import com.selmetec.dls.data.ConnectTestItem;
import com.selmetec.dls.data.FillTestItem;
import com.selmetec.dls.data.RadioTestItem;
import com.selmetec.dls.data.Test;
import com.selmetec.dls.data.TestItem;
import com.selmetec.dls.data.TextTestItem;
import com.selmetec.dls.util.JSONTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsStartTestTask extends DlsWebTask<Test, Void, Test> {

  private static final String TAG = "DlsStartTestTask";

  @Override
  public Test doInBackground(Test... params) {
    // Only the first argument is used. Its questionFormats list is emptied first, so a failed
    // request returns the test with no items instead of ones left from an earlier start.
    Test test = params[0];
    test.questionFormats.clear();
    StringBuilder sb = new StringBuilder(getRpcHandlerUrl());
    sb.append("?data[method]=JsonTls.startTest");
    sb.append("&data[licence][]=&data[licence][]=").append(pk());
    sb.append("&data[id][]=").append(getNextWebActionToken());
    sb.append("&data[params][parametri][testID]=").append(test.id);
    sb.append("&data[params][parametri][vrstaTesta]=").append(test.testType);
    // Single, unit and module tests all send testModuleId, each under a different parameter name,
    // while course tests send IDIKST; any other type adds no identifier parameter.
    if (test.testType == Test.SINGLE_TEST) {
      sb.append("&data[params][parametri][idIstorijaTest]=").append(test.testModuleId);
    } else if (test.testType == Test.COURSE_TEST) {
      sb.append("&data[params][parametri][IDIKST]=").append(test.IDIKST);
    } else if (test.testType == Test.UNIT_TEST) {
      sb.append("&data[params][parametri][IDIstorijaElement]=").append(test.testModuleId);
    } else if (test.testType == Test.MODULE_TEST) {
      sb.append("&data[params][parametri][IDIstorijaTestoviModul]=").append(test.testModuleId);
    }
    // A null body skips parsing and leaves questionFormats empty.
    String response = getDlsResponseBody(sb.toString());
    if (response != null) {
      loadItems(test, response);
    }
    return test;
  }

  /**
   * Builds a check item. "id", "tempID", "tekst" and "vredi_poena" are required and throw
   * JSONException when missing, while "slika" and "jeFormula" fall back to an empty string and 0.
   * Each entry of the required "odgovor" array becomes one answer, in array order.
   */
  private TestItem loadCheckItem(JSONObject testItem) throws JSONException {
    CheckTestItem taskFormat = new CheckTestItem();
    taskFormat.type = TestItem.TYPE_CHECK;
    taskFormat.id = testItem.getInt("id");
    taskFormat.image = testItem.optString("slika");
    taskFormat.tempId = testItem.getInt("tempID");
    taskFormat.text = testItem.getString("tekst");
    taskFormat.worthPoints = testItem.getInt("vredi_poena");
    taskFormat.isFormula = testItem.optInt("jeFormula");

    JSONArray answers = testItem.getJSONArray("odgovor");
    if (answers != null) {
      for (int i = 0, isz = answers.length(); i < isz; i++) {
        JSONObject answer = answers.getJSONObject(i);
        int id = answer.getInt("id");
        String text = answer.getString("tekst");
        String image = answer.optString("slika");
        taskFormat.addAnswer(id, text, image);
      }
    }
    return taskFormat;
  }

  /**
   * Builds a connect item with two answer lists: offered answers keyed by their "redni_broj"
   * position, and given answers keyed by "id". Each offered answer's "slika" is read with
   * getString, so an offered answer without that key throws and, through loadItems, leaves the
   * test with no items.
   */
  private TestItem loadConnectItem(JSONObject testItem) throws JSONException {
    ConnectTestItem taskFormat = new ConnectTestItem();
    taskFormat.type = TestItem.TYPE_CONNECT;
    taskFormat.id = testItem.getInt("id");
    taskFormat.image = testItem.optString("slika");
    taskFormat.tempId = testItem.getInt("tempID");
    taskFormat.text = testItem.getString("tekst");
    taskFormat.worthPoints = testItem.getInt("vredi_poena");
    taskFormat.isFormula = testItem.optInt("jeFormula");

    JSONArray offeredAnswers = testItem.getJSONArray("ponudjeni_odgovori");
    if (offeredAnswers != null) {
      for (int i = 0, isz = offeredAnswers.length(); i < isz; i++) {
        JSONObject answer = offeredAnswers.getJSONObject(i);
        int id = answer.getInt("redni_broj");
        String text = answer.getString("tekst");
        String image = answer.getString("slika");
        taskFormat.addOfferedAnswer(id, text, image);
      }
    }

    JSONArray givenAnswers = testItem.getJSONArray("dati_odgovori");
    if (givenAnswers != null) {
      for (int i = 0, isz = givenAnswers.length(); i < isz; i++) {
        JSONObject answer = givenAnswers.getJSONObject(i);
        int id = answer.getInt("id");
        String text = answer.getString("tekst");
        taskFormat.addGivenAnswer(id, text);
      }
    }
    return taskFormat;
  }

  /**
   * Builds a fill item. "dati_odgovori" is required, and each given answer carries a flag that is
   * true when "vrednost_datog_odgovora" is absent.
   */
  private TestItem loadFillItem(JSONObject testItem) throws JSONException {
    FillTestItem taskFormat = new FillTestItem();
    taskFormat.type = TestItem.TYPE_FILL;
    taskFormat.id = testItem.getInt("id");
    taskFormat.image = testItem.optString("slika");
    taskFormat.tempId = testItem.getInt("tempID");
    taskFormat.text = testItem.getString("tekst");
    taskFormat.worthPoints = testItem.getInt("vredi_poena");
    taskFormat.isFormula = testItem.optInt("jeFormula");

    JSONArray givenAnswers = testItem.getJSONArray("dati_odgovori");
    if (givenAnswers != null) {
      for (int i = 0, isz = givenAnswers.length(); i < isz; i++) {
        JSONObject answer = givenAnswers.getJSONObject(i);
        int id = answer.getInt("id");
        String text = answer.getString("tekst");
        boolean value = answer.optBoolean("vrednost_datog_odgovora", true);
        taskFormat.addGivenAnswer(id, text, value);
      }
    }

    // isNull is true both when the key is missing and when it holds JSON null, so either case
    // leaves the item with no offered answers instead of throwing.
    if (!testItem.isNull("ponudjeni_odgovori")) {
      JSONArray offeredAnswers = testItem.getJSONArray("ponudjeni_odgovori");
      if (offeredAnswers != null) {
        for (int i = 0, isz = offeredAnswers.length(); i < isz; i++) {
          JSONObject answer = offeredAnswers.getJSONObject(i);
          int id = answer.getInt("id");
          String text = answer.getString("tekst");
          int index = answer.getInt("tmp_id");
          taskFormat.addOfferedAnswer(id, text, index);
        }
      }
    }
    return taskFormat;
  }

  /**
   * Fills test.historyTempId and test.questionFormats from the response. The items are all or
   * nothing: a JSONException from any entry clears the list, although historyTempId may already be
   * set from the same response.
   */
  private void loadItems(Test test, String response) {
    String res = response;
    String marker = "\"slika\":\"";
    String ellipsis = "...";

    int off = 0;
    int markerLen = marker.length();

    // Shorten every image value to "..." in a copy of the response.
    for (;;) {
      int mkOff = res.indexOf(marker, off);
      if (mkOff != -1) {
        mkOff = mkOff + markerLen;
        int mkOffEnd = res.indexOf("\"", mkOff + 1);
        if (mkOffEnd != -1) {
          String head = res.substring(0, mkOff);
          String tail = res.substring(mkOffEnd);
          res = head + ellipsis + tail;
          off = mkOff;
        } else {
          break;
        }
      } else {
        break;
      }
    }

    try {
      // If "result" is missing or not an object, getJSONObject throws and the catch below leaves
      // the list empty.
      JSONObject result = new JSONObject(response).getJSONObject("result");
      if (result != null) {
        test.historyTempId = JSONTools.getInt(result, "IDTestIstorijaTemp");

        JSONArray taskItems = result.getJSONArray("zadaci");
        if (taskItems != null) {
          test.questionFormats.clear();
          for (int i = 0, isz = taskItems.length(); i < isz; i++) {
            JSONObject testItem = taskItems.getJSONObject(i);
            int itemType = testItem.getInt("tip");
            // Read once per entry and assigned after the type-specific loader runs, so every item
            // type gets it the same way.
            String imageUrl = JSONTools.getString(testItem, "url_slika", "");
            TestItem taskFormat = null;
            switch (itemType) {
            case TestItem.TYPE_RADIO: {
              taskFormat = loadRadioItem(testItem);
              break;
            }
            case TestItem.TYPE_CHECK: {
              taskFormat = loadCheckItem(testItem);
              break;
            }
            case TestItem.TYPE_TEXT: {
              taskFormat = loadTextItem(testItem);
              break;
            }
            case TestItem.TYPE_CONNECT: {
              taskFormat = loadConnectItem(testItem);
              break;
            }
            case TestItem.TYPE_FILL: {
              taskFormat = loadFillItem(testItem);
              break;
            }
            // Entries with an unknown "tip" produce no item and are skipped. For example, 4
            // entries, one of them with an unknown type, yield 3 items.
            default: {
              break;
            }
            }
            if (taskFormat != null) {
              taskFormat.imageUrl = imageUrl;
              test.questionFormats.add(taskFormat);
            }
          }
        }
      }
    } catch (JSONException e) {
      Log.e(TAG, "loadItems: ", e);
      test.questionFormats.clear();
    }
  }

  /**
   * Builds a radio item the same way as loadCheckItem; only the concrete class and the type
   * constant differ.
   */
  private TestItem loadRadioItem(JSONObject testItem) throws JSONException {
    RadioTestItem taskFormat = new RadioTestItem();
    taskFormat.type = TestItem.TYPE_RADIO;
    taskFormat.id = testItem.getInt("id");
    taskFormat.image = testItem.optString("slika");
    taskFormat.tempId = testItem.getInt("tempID");
    taskFormat.text = testItem.getString("tekst");
    taskFormat.worthPoints = testItem.getInt("vredi_poena");
    taskFormat.isFormula = testItem.optInt("jeFormula");

    JSONArray answers = testItem.getJSONArray("odgovor");
    if (answers != null) {
      for (int i = 0, isz = answers.length(); i < isz; i++) {
        JSONObject answer = answers.getJSONObject(i);
        int id = answer.getInt("id");
        String text = answer.getString("tekst");
        String image = answer.optString("slika");
        taskFormat.addAnswer(id, text, image);
      }
    }
    return taskFormat;
  }

  /**
   * Builds a text item. Each of its answers carries its own required "vredi_poena" score instead
   * of the image that radio and check answers read.
   */
  private TestItem loadTextItem(JSONObject testItem) throws JSONException {
    TextTestItem taskFormat = new TextTestItem();
    taskFormat.type = TestItem.TYPE_TEXT;
    taskFormat.id = testItem.getInt("id");
    taskFormat.image = testItem.optString("slika");
    taskFormat.tempId = testItem.getInt("tempID");
    taskFormat.text = testItem.getString("tekst");
    taskFormat.worthPoints = testItem.getInt("vredi_poena");
    taskFormat.isFormula = testItem.optInt("jeFormula");

    JSONArray answers = testItem.getJSONArray("odgovor");
    if (answers != null) {
      for (int i = 0, isz = answers.length(); i < isz; i++) {
        JSONObject answer = answers.getJSONObject(i);
        int id = answer.getInt("id");
        String text = answer.getString("tekst");
        int worthPoints = answer.getInt("vredi_poena");
        taskFormat.addAnswer(id, text, worthPoints);
      }
    }
    return taskFormat;
  }
}
