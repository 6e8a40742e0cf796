/*
 * Saves a test's answers in one ajaxSaveTest request and rebuilds its graded items from the reply.
 * doInBackground builds the URL from the test's identifiers and adds each question's own web
 * parameters. When saveEnd is set, it also adds an end marker and a history id chosen by test
 * type. It then sends the request synchronously and passes any reply to loadItems. loadItems reads
 * the overall score and replaces test.testResults with one TestItem per task, built by a loader
 * chosen from the task's "tip" field. The same Test object is changed in place and returned.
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

public abstract class DlsSaveTest extends DlsWebTask<Test, Void, Test> {
    private static final String TAG = DlsSaveTest.class.getSimpleName();

    /**
     * When true, the request also carries saveEnd=1 and the history id that matches the test type;
     * when false, only the answers are saved.
     */
    protected boolean saveEnd = false;

    @Override
    public Test doInBackground(Test... params) {
        Test test = params[0];

        StringBuilder stringBuilder = new StringBuilder(getRpcHandlerUrl());
        // The first licence entry is left empty and the second carries the session key from pk().
        stringBuilder.append("?data[method]=JsonTls.ajaxSaveTest&data[licence][]=&data[licence][]=");
        stringBuilder.append(pk());
        stringBuilder.append("&data[id][]=");
        stringBuilder.append(getNextWebActionToken());
        stringBuilder.append("&data[params][data][testID]=");
        stringBuilder.append(test.id);
        stringBuilder.append("&data[params][data][vrstaTesta]=");
        stringBuilder.append(test.testType);
        stringBuilder.append("&data[params][data][IDTestIstorijaTemp]=");
        stringBuilder.append(test.historyTempId);
        stringBuilder.append("&data[params][data][sacuvaj_test]=");
        stringBuilder.append("1");
        if (saveEnd) {
            stringBuilder.append("&data[params][data][saveEnd]=");
            stringBuilder.append("1");
            // Each test type sends its history id under a different parameter name; course tests
            // use IDIKST, while single, module and unit tests all send testModuleId. Any other
            // type gets only the saveEnd flag.
            if (test.testType == Test.COURSE_TEST) {
                stringBuilder.append("&data[params][data][IDIKST]=");
                stringBuilder.append(test.IDIKST);
            } else if (test.testType == Test.SINGLE_TEST) {
                stringBuilder.append("&data[params][data][idIstorijaTest]=");
                stringBuilder.append(test.testModuleId);
            } else if (test.testType == Test.MODULE_TEST) {
                stringBuilder.append("&data[params][data][IDIstorijaTestoviModul]=");
                stringBuilder.append(test.testModuleId);
            } else if (test.testType == Test.UNIT_TEST) {
                stringBuilder.append("&data[params][data][IDIstorijaElement]=");
                stringBuilder.append(test.testModuleId);
            }
        }

        // Passing true sends every question, completed or not; with three items whose params are
        // "a=1", "b=2" and "c=3", this yields "a=1&b=2&c=3".
        String params2 = getTestResults(test, true);
        // An empty test yields an empty string, and skipping the separator keeps the URL from
        // ending in a stray "&".
        if (params2.length() > 0) {
            stringBuilder.append("&");
            stringBuilder.append(params2);
        }

        String webResponse = getDlsResponseBody(stringBuilder.toString());

        // A null reply leaves the test exactly as it was sent, including its previous testResults.
        if (webResponse != null) {
            loadItems(test, webResponse);
        }
        return test;
    }

    /**
     * Joins each selected item's getWebParams output with "&", adding the separator only between
     * pieces; with useAllItems false, only items whose isCompleted is true are included.
     */
    private String getTestResults(Test test, boolean useAllItems) {
        StringBuilder sb = new StringBuilder();
        int count = test.questionFormats.size();
        for (int i = 0; i < count; i++) {
            TestItem testItem = test.questionFormats.get(i);
            if (useAllItems || testItem.isCompleted()) {
                String s = testItem.getWebParams("&");
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * The keys id, tempID, tekst, vredi_poena and odgovor are read with getters that throw
     * JSONException when a key is absent, which ends loadItems for the whole reply; jeFormula uses
     * optInt and defaults to 0.
     */
    private TestItem loadCheckItem(JSONObject result) throws JSONException {
        final CheckTestItem item = new CheckTestItem();
        item.type = TestItem.TYPE_CHECK;
        item.id = result.getInt("id");
        item.tempId = result.getInt("tempID");
        item.text = result.getString("tekst");
        item.worthPoints = result.getInt("vredi_poena");
        item.isFormula = result.optInt("jeFormula");

        final JSONArray givenAnswersJSON = result.getJSONArray("odgovor");
        if (givenAnswersJSON != null) {
            for (int i = 0, length = givenAnswersJSON.length(); i < length; ++i) {
                final JSONObject givenAnswerJSON = givenAnswersJSON.getJSONObject(i);
                final String tekst = givenAnswerJSON.getString("tekst");
                // addAnswer and addResult are called together for each entry, so answers and their
                // results are added in the same order as the response array.
                item.addAnswer(
                        givenAnswerJSON.getInt("id"),
                        tekst,
                        givenAnswerJSON.optString("slika"));

                item.addResult(
                        givenAnswerJSON.has("izabran") && givenAnswerJSON.getInt("izabran") == 1,
                        givenAnswerJSON.has("je_tacno") && givenAnswerJSON.getBoolean("je_tacno"),
                        givenAnswerJSON.has("odgovoreno_tacno") && givenAnswerJSON.getBoolean("odgovoreno_tacno")
                );
            }
        }

        // Marked as graded even when the reply has no komentar or osvojeno_poena; those two fields
        // are then left at whatever the item already holds.
        item.hasResult = true;

        if (result.has("komentar")) {
            item.resultComment = result.getString("komentar");
        }

        if (result.has("osvojeno_poena")) {
            item.resultWonPoints = result.getInt("osvojeno_poena");
        }

        return item;
    }

    private TestItem loadConnectItem(JSONObject result) throws JSONException {
        final ConnectTestItem item = new ConnectTestItem();
        item.type = TestItem.TYPE_CONNECT;

        item.id = result.getInt("id");
        item.tempId = result.getInt("tempID");
        item.text = result.getString("tekst");
        item.worthPoints = result.getInt("vredi_poena");
        item.isFormula = result.optInt("jeFormula");

        // isNull is true both when ponudjeni_odgovori is missing and when it is JSON null, so
        // either case skips the offered answers without an exception.
        final boolean isNull = result.isNull("ponudjeni_odgovori");
        if (!isNull) {
            final JSONArray questionsJSON = result.getJSONArray("ponudjeni_odgovori");
            if (questionsJSON != null) {
                for (int i = 0, length = questionsJSON.length(); i < length; ++i) {
                    final JSONObject questionJSON = questionsJSON.getJSONObject(i);
                    final String questionText = questionJSON.getString("tekst");
                    // Offered answers are keyed by their position number "redni_broj", and "slika"
                    // is required here, unlike the optional image field in the check and radio
                    // loaders.
                    item.addOfferedAnswer(questionJSON.getInt("redni_broj"), questionText, questionJSON.getString("slika"));
                }
            }
        }


        final JSONArray answersJSON = result.getJSONArray("dati_odgovori");
        if (answersJSON != null) {
            for (int i = 0, length = answersJSON.length(); i < length; ++i) {
                final JSONObject answerJSON = answersJSON.getJSONObject(i);

                final String answerText = answerJSON.getString("tekst");
                item.addGivenAnswer(answerJSON.getInt("id"), answerText);

                // A missing given or correct value becomes -1.
                final int resultGiven = answerJSON.has("vrednost_datog_odgovora") ? answerJSON.getInt("vrednost_datog_odgovora") : -1;
                final int resultCorrect = answerJSON.has("vrednost_tacnog_odgovora") ? answerJSON.getInt("vrednost_tacnog_odgovora") : -1;
                // The correctness flag is read as a string and compared with "true" ignoring case,
                // so "TRUE" counts as correct, and any other value or a missing key counts as
                // wrong.
                final boolean resultIsCorrect = answerJSON.has("odgovoreno_tacno") && answerJSON.getString("odgovoreno_tacno").compareToIgnoreCase("true") == 0;

                item.addResult(resultGiven, resultCorrect, resultIsCorrect);
            }
        }

        item.hasResult = true;

        if (result.has("komentar")) {
            item.resultComment = result.getString("komentar");
        }

        if (result.has("osvojeno_poena")) {
            item.resultWonPoints = result.getInt("osvojeno_poena");
        }

        return item;
    }

    private TestItem loadFillItem(JSONObject result) throws JSONException {
        final FillTestItem item = new FillTestItem();
        item.type = TestItem.TYPE_FILL;

        item.id = result.getInt("id");
        item.tempId = result.getInt("tempID");
        item.text = result.getString("tekst");
        item.worthPoints = result.getInt("vredi_poena");
        item.isFormula = result.optInt("jeFormula");

        // Given answers are read before the offered answers, which are optional; each given answer
        // is added with true as its third argument.
        final JSONArray questionsJSON = result.getJSONArray("dati_odgovori");
        if (questionsJSON != null) {
            for (int i = 0, length = questionsJSON.length(); i < length; ++i) {
                final JSONObject answerJSON = questionsJSON.getJSONObject(i);

                final String answerText = answerJSON.getString("tekst");

                item.addGivenAnswer(answerJSON.getInt("id"), answerText, true);

                final String correctAnswer = answerJSON.has("vrednost_tacnog_odgovora") ? answerJSON.getString("vrednost_tacnog_odgovora") : "";

                // If odgovoreno_tacno is missing, the result is recorded as an empty answer marked
                // wrong, whatever the other keys hold.
                boolean isCorrect = false;
                String answer = "";
                if (answerJSON.has("odgovoreno_tacno")) {
                    isCorrect = answerJSON.getString("odgovoreno_tacno").compareToIgnoreCase("true") == 0;
                    // When the given value is missing, a correct answer reuses the correct value:
                    // with odgovoreno_tacno "true" and vrednost_tacnog_odgovora "42", the answer
                    // recorded is "42"; a wrong answer with no given value records "".
                    answer = answerJSON.has("vrednost_datog_odgovora") ? answerJSON.getString("vrednost_datog_odgovora") : (isCorrect ? correctAnswer : "");
                }
                item.addResult(answer, correctAnswer, isCorrect);
            }
        }

        final boolean isNull = result.isNull("ponudjeni_odgovori");
        if (!isNull) {
            final JSONArray answersJSON = result.getJSONArray("ponudjeni_odgovori");
            if (answersJSON != null) {
                for (int i = 0, length = answersJSON.length(); i < length; ++i) {
                    final JSONObject answerJSON = answersJSON.getJSONObject(i);
                    // Fill-in offered answers carry an extra tmp_id integer, which the connect
                    // loader does not read.
                    item.addOfferedAnswer(answerJSON.getInt("id"), answerJSON.getString("tekst"), answerJSON.getInt("tmp_id"));
                }
            }
        }

        item.hasResult = true;

        if (result.has("komentar")) {
            item.resultComment = result.getString("komentar");
        }

        if (result.has("osvojeno_poena")) {
            item.resultWonPoints = result.getInt("osvojeno_poena");
        }

        return item;
    }

    /**
     * Replaces the value of every "slika" field in the JSON string with "...".
     */
    private String removeBase64Images(String webResponse) {
        // Scans from the start for each "slika":" header and replaces everything up to the next
        // double quote with three dots; for example {"slika":"QUJD"} becomes {"slika":"..."}.
        int base64Start;
        int base64End;
        int base64Header;
        final String SLIKA_HEADER = "\"slika\":\"";
        String out = webResponse;
        int pos = 0;
        do {
            base64Header = out.indexOf(SLIKA_HEADER, pos);
            if (base64Header == -1) break;
            base64Start = base64Header + SLIKA_HEADER.length();
            base64End = out.indexOf("\"", base64Start);
            // An unterminated value stops the scan and returns the string with only the earlier
            // replacements.
            if (base64End == -1) break;
            out = out.substring(0, base64Start) + "..." + out.substring(base64End);
            // Resuming at the start of the replaced value skips the inserted dots, and the next
            // indexOf moves on to the following header.
            pos = base64Start;
        } while (true);

        return out;
    }


    private void loadItems(Test test, String webResponse) {
        String validJson = removeBase64Images(webResponse);
        try {
            // A reply without a "result" object throws JSONException, which is caught below, so
            // the test keeps its earlier results.
            final JSONObject testResult = new JSONObject(webResponse).getJSONObject("result");
            if (testResult == null) return;

            // The overall points and percentage are assigned before "zadaci" is read, so a reply
            // that lacks that array still updates these two fields.
            test.resultsWonPoints = JSONTools.getInt(testResult, "osvojeno");
            test.resultsWonPercentage = JSONTools.getString(testResult, "procenat_osvojeno");

            JSONArray zadaciJSON = testResult.getJSONArray("zadaci");
            if (zadaciJSON != null) {
                // The previous results are cleared only once the task array has been obtained; an
                // exception later in the loop leaves the list holding only the items parsed before
                // it.
                test.testResults.clear();

                TestItem testItem;
                for (int i = 0, length = zadaciJSON.length(); i < length; ++i) {
                    final JSONObject result = zadaciJSON.getJSONObject(i);
                    final int type = result.getInt("tip");
                    // Read before the switch, so a per-type loader cannot affect it; an empty
                    // string is passed as the fallback argument.
                    final String imageUrl = JSONTools.getString(result, "url_slika", "");
                    switch (type) {
                        case TestItem.TYPE_RADIO:
                            testItem = loadRadioItem(result);
                            break;
                        case TestItem.TYPE_CHECK:
                            testItem = loadCheckItem(result);
                            break;
                        case TestItem.TYPE_TEXT:
                            testItem = loadTextItem(result);
                            break;
                        case TestItem.TYPE_CONNECT:
                            testItem = loadConnectItem(result);
                            break;
                        case TestItem.TYPE_FILL:
                            testItem = loadFillItem(result);
                            break;
                        default:
                            // A task with an unknown "tip" is skipped, so testResults may hold
                            // fewer items than the reply lists.
                            continue;
                    }
                    // Image fields are set here, after the type-specific loader, and take
                    // precedence over any image values the loader set.
                    testItem.image = JSONTools.getString(result, "slika", "");
                    testItem.imageUrl = imageUrl;
                    test.testResults.add(testItem);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "loadItems: ", e);
        }
    }

    /**
     * Reads the same fields as loadCheckItem and records each answer's selected, correct and
     * answered-correctly flags the same way; only the item class and type differ.
     */
    private TestItem loadRadioItem(JSONObject result) throws JSONException {
        final RadioTestItem item = new RadioTestItem();
        item.type = TestItem.TYPE_RADIO;
        item.id = result.getInt("id");
        item.tempId = result.getInt("tempID");
        item.text = result.getString("tekst");
        item.worthPoints = result.getInt("vredi_poena");
        item.isFormula = result.optInt("jeFormula");

        final JSONArray givenAnswersJSON = result.getJSONArray("odgovor");
        if (givenAnswersJSON != null) {
            for (int i = 0, length = givenAnswersJSON.length(); i < length; ++i) {
                final JSONObject givenAnswerJSON = givenAnswersJSON.getJSONObject(i);
                String answerText = givenAnswerJSON.getString("tekst");
                item.addAnswer(
                        givenAnswerJSON.getInt("id"),
                        answerText,
                        givenAnswerJSON.optString("slika"));

                item.addResult(
                        givenAnswerJSON.has("izabran") && givenAnswerJSON.getInt("izabran") == 1,
                        givenAnswerJSON.has("je_tacno") && givenAnswerJSON.getBoolean("je_tacno"),
                        givenAnswerJSON.has("odgovoreno_tacno") && givenAnswerJSON.getBoolean("odgovoreno_tacno"));
            }
        }

        item.hasResult = true;

        if (result.has("komentar")) {
            item.resultComment = result.getString("komentar");
        }

        if (result.has("osvojeno_poena")) {
            item.resultWonPoints = result.getInt("osvojeno_poena");
        }

        return item;
    }

    private TestItem loadTextItem(JSONObject result) throws JSONException {
        final TextTestItem item = new TextTestItem();
        item.type = TestItem.TYPE_TEXT;

        item.id = result.getInt("id");
        item.tempId = result.getInt("tempID");
        item.text = result.getString("tekst");
        item.worthPoints = result.getInt("vredi_poena");
        item.isFormula = result.optInt("jeFormula");

        // Unlike the check and radio loaders, each text answer carries its own vredi_poena, which
        // is required; a missing given or correct value becomes an empty string.
        final JSONArray answersJSON = result.getJSONArray("odgovor");
        if (answersJSON != null) {
            for (int i = 0, length = answersJSON.length(); i < length; ++i) {
                final JSONObject answerJSON = answersJSON.getJSONObject(i);
                String text = answerJSON.getString("tekst");
                item.addAnswer(
                        answerJSON.getInt("id"),
                        text, answerJSON.getInt("vredi_poena"));

                final String resultGiven = answerJSON.has("vrednost_datog_odgovora") ? answerJSON.getString("vrednost_datog_odgovora") : "";
                final String resultCorrect = answerJSON.has("vrednost_tacnog_odgovora") ? answerJSON.getString("vrednost_tacnog_odgovora") : "";
                // Uses the same case-insensitive "true" comparison as the connect and fill
                // loaders, so a missing key counts as incorrect.
                final boolean resultIsCorrect = answerJSON.has("odgovoreno_tacno") && answerJSON.getString("odgovoreno_tacno").compareToIgnoreCase("true") == 0;

                item.addResult(resultGiven, resultCorrect, resultIsCorrect);
            }
        }

        item.hasResult = true;

        if (result.has("komentar")) {
            item.resultComment = result.getString("komentar");
        }

        if (result.has("osvojeno_poena")) {
            item.resultWonPoints = result.getInt("osvojeno_poena");
        }
        return item;
    }
}
