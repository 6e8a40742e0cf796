/*
 * Fetches a test's summary and its list of tasks from the web API and parses the JSON replies into
 * a Test object that the caller passes in. getTestDataRepo fills the Test's header fields.
 * startTestRepo clears the Test's questions and passes the reply text to loadItems. loadItems
 * picks a per-type loader from each task's "tip" value, and each loader builds one TestItem
 * subclass with the shared fields plus that type's answer lists. Both public calls run the request
 * with execute(), so they block the calling thread, and they report failures as UiState.Error
 * instead of throwing.
 */
package com.selmetec.dls.features.test

import android.annotation.SuppressLint
import android.text.Html
import android.util.Log

import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.CheckTestItem
import com.selmetec.dls.data.ConnectTestItem
import com.selmetec.dls.data.FillTestItem
import com.selmetec.dls.data.RadioTestItem
import com.selmetec.dls.data.Test
import com.selmetec.dls.data.TestItem
import com.selmetec.dls.data.TextTestItem
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.util.JSONTools

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * The constructor is private, so callers get the single shared instance through getInstance.
 */
class TestDetailsRepository private constructor(private val webApiManager: WebApiManager) {

    /**
     * getInt and getString throw JSONException when a key is missing or has the wrong type, while
     * optString and optInt fall back to an empty string and 0. Any such exception reaches
     * loadItems, which then discards the whole question list. Answers are added in the order of
     * the "odgovor" array.
     */
    private fun loadCheckItem(o: JSONObject): TestItem {
        val item = CheckTestItem()
        item.type = TestItem.TYPE_CHECK
        item.id = o.getInt("id")
        item.image = o.optString("slika")
        item.tempId = o.getInt("tempID")
        item.text = o.getString("tekst")
        item.worthPoints = o.getInt("vredi_poena")
        item.isFormula = o.optInt("jeFormula")
        val arrAnswers: JSONArray? = o.getJSONArray("odgovor")
        if (arrAnswers != null) {
            val arrLen = arrAnswers.length()
            for (i2 in 0 until arrLen) {
                val a = arrAnswers.getJSONObject(i2)
                val name = a.getString("tekst")
                item.addAnswer(a.getInt("id"), name, a.optString("slika"))
            }
        }
        return item
    }

    /**
     * Builds two separate lists. Offered answers are keyed by "redni_broj" and need a "slika"
     * value, because getString throws here where the other loaders use optString. Given answers
     * are keyed by "id" and carry no image.
     */
    private fun loadConnectItem(o: JSONObject): TestItem {
        val item = ConnectTestItem()
        item.type = TestItem.TYPE_CONNECT
        item.id = o.getInt("id")
        item.image = o.optString("slika")
        item.tempId = o.getInt("tempID")
        item.text = o.getString("tekst")
        item.worthPoints = o.getInt("vredi_poena")
        item.isFormula = o.optInt("jeFormula")
        val arrAnswers: JSONArray? = o.getJSONArray("ponudjeni_odgovori")
        if (arrAnswers != null) {
            val arrLen = arrAnswers.length()
            for (i2 in 0 until arrLen) {
                val a = arrAnswers.getJSONObject(i2)
                val name = a.getString("tekst")
                item.addOfferedAnswer(a.getInt("redni_broj"), name, a.getString("slika"))
            }
        }
        val arrGivenAnswers: JSONArray? = o.getJSONArray("dati_odgovori")
        if (arrGivenAnswers != null) {
            val giverArrLen: Int = arrGivenAnswers.length()
            for (index in 0 until giverArrLen) {
                val a = arrGivenAnswers.getJSONObject(index)
                val name = a.getString("tekst")
                item.addGivenAnswer(a.getInt("id"), name)
            }
        }
        return item
    }

    /**
     * Each given answer carries a flag that defaults to true when "vrednost_datog_odgovora" is
     * absent. Offered answers are optional and are keyed by "id" with an extra "tmp_id".
     */
    private fun loadFillItem(obj: JSONObject): TestItem {
        val i = FillTestItem()
        i.type = TestItem.TYPE_FILL
        i.id = obj.getInt("id")
        i.image = obj.optString("slika")
        i.tempId = obj.getInt("tempID")
        i.text = obj.getString("tekst")
        i.worthPoints = obj.getInt("vredi_poena")
        i.isFormula = obj.optInt("jeFormula")
        val arrGivenAnswers: JSONArray? = obj.getJSONArray("dati_odgovori")
        if (arrGivenAnswers != null) {
            val arrLen: Int = arrGivenAnswers.length()
            for (givenIndex in 0 until arrLen) {
                val a = arrGivenAnswers.getJSONObject(givenIndex)
                val name = a.getString("tekst")
                i.addGivenAnswer(a.getInt("id"), name, a.optBoolean("vrednost_datog_odgovora", true))
            }
        }
        // isNull is true both when the key is missing and when it holds JSON null, so a task
        // without offered answers skips this block instead of throwing.
        if(!obj.isNull(("ponudjeni_odgovori")))
        {
            val arrOfferedAnswers: JSONArray? = obj.getJSONArray("ponudjeni_odgovori")
            if (arrOfferedAnswers != null) {
                val offeredArrLen: Int = arrOfferedAnswers.length()

                for (offeredIndex in 0 until offeredArrLen) {
                    val a = arrOfferedAnswers.getJSONObject(offeredIndex)
                    val name = a.getString("tekst")
                    i.addOfferedAnswer(a.getInt("id"), name, a.getInt("tmp_id"))
                }
            }
        }
        return i
    }

    private fun loadItems(test: Test, s: String) {
        // Copy of the response with the image values elided
        var shortened = s
        var start = 0
        while (true) {
            start = shortened.indexOf("\"slika\":\"", start)
            if (start == -1) break
            start += "\"slika\":\"".length
            val end = shortened.indexOf("\"", start + 1)
            if (end == -1) break
            shortened = shortened.substring(0, start) + "..." + shortened.substring(end)
        }
        try {
            val root = JSONObject(s).getJSONObject("result")
            if (root != null) {
                // This is set before the tasks are parsed, so it keeps its value even when a later
                // task fails and the list is cleared.
                test.historyTempId = JSONTools.getInt(root, "IDTestIstorijaTemp")
                val jsonQuestions = root.getJSONArray("zadaci")
                if (jsonQuestions != null) {
                    // Clearing first makes a repeated load replace the questions instead of
                    // appending to them.
                    test.questionFormats.clear()
                    val len = jsonQuestions.length()
                    for (i in 0 until len) {
                        val o = jsonQuestions.getJSONObject(i)
                        val type = o.getInt("tip")
                        // An absent "url_slika" gives an empty string, which is then copied onto
                        // every item that is built.
                        val imageUrl: String? = JSONTools.getString(o, "url_slika", "")
                        val formatItem: TestItem?
                        when (type) {
                            TestItem.TYPE_CHECK -> {
                                formatItem = loadCheckItem(o)
                            }
                            TestItem.TYPE_CONNECT -> {
                                formatItem = loadConnectItem(o)
                            }
                            TestItem.TYPE_FILL -> {
                                formatItem = loadFillItem(o)
                            }
                            TestItem.TYPE_RADIO -> {
                                formatItem = loadRadioItem(o)
                            }
                            TestItem.TYPE_TEXT -> {
                                formatItem = loadTextItem(o)
                            }
                            else -> {
                                formatItem = null
                            }
                        }
                        if (null != formatItem) {
                            formatItem.imageUrl = imageUrl
                            test.questionFormats.add(formatItem)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // On any parse error the list is emptied, so callers see either all tasks or none,
            // never a partial set.
            Log.e(TAG, "loadItems: ", e)
            test.questionFormats.clear()
        }
    }

    private fun loadRadioItem(o: JSONObject): TestItem {
        val item = RadioTestItem()
        item.type = TestItem.TYPE_RADIO
        item.id = o.getInt("id")
        item.image = o.optString("slika")
        item.tempId = o.getInt("tempID")
        item.text = o.getString("tekst")
        item.worthPoints = o.getInt("vredi_poena")
        item.isFormula = o.optInt("jeFormula")
        val arrAnswers = o.getJSONArray("odgovor")
        // Only radio items turn their HTML text into plain text. The other types keep the raw
        // markup.
        item.text = Html.fromHtml(item.text).toString()
        if (arrAnswers != null) {
            val arrLen = arrAnswers.length()
            for (i2 in 0 until arrLen) {
                val a = arrAnswers.getJSONObject(i2)
                val name = a.getString("tekst")
                item.addAnswer(a.getInt("id"), name, a.optString("slika"))
            }
        }
        return item
    }

    private fun loadTextItem(o: JSONObject): TestItem {
        val item = TextTestItem()
        item.type = TestItem.TYPE_TEXT
        item.id = o.getInt("id")
        item.image = o.optString("slika")
        item.tempId = o.getInt("tempID")
        item.text = o.getString("tekst")
        item.worthPoints = o.getInt("vredi_poena")
        item.isFormula = o.optInt("jeFormula")
        val arrAnswers: JSONArray? = o.getJSONArray("odgovor")
        if (arrAnswers != null) {
            val arrLen: Int = arrAnswers.length()
            for (i2 in 0 until arrLen) {
                val a = arrAnswers.getJSONObject(i2)
                val name = a.getString("tekst")
                // Each text answer stores its own point value, read from the answer object rather
                // than from the task.
                item.addAnswer(a.getInt("id"), name, a.getInt("vredi_poena"))
            }
        }
        return item
    }

    /**
     * Reads and updates only params[0], so at least one Test must be passed. The same object is
     * returned inside the Success result.
     */
    fun getTestDataRepo(
        modulId: Int,
        queryParameter: Map<String, Int>,
        vararg params: Test
    ): UiState<Test> {
        var response: Response<ResponseBody>
        try {
            response = webApiManager.getWebApi().getTestData("JsonTls.getTestData", "", webApiManager.pk(), 1, modulId, queryParameter).execute();
        } catch (exception: Throwable) {
            return UiState.Error(exception)
        }
        // The flag is cleared only after the request succeeds, and it is set to true only once
        // every header field has parsed. If parsing fails partway, it stays false while some
        // fields may already hold new values.
        params[0].dataLoaded = false
        // Retrofit's body() is null for unsuccessful responses, and the !! turns that into an
        // exception that is returned as an Error.
        val s = try { response.body()!!.string() } catch (exception: Throwable) { return UiState.Error(exception) }
        try {
            val root = JSONObject(s).getJSONObject("result")
            if (root != null) {
                params[0].id = JSONTools.getInt(root, "testID")
                params[0].name = JSONTools.getString(root, "nazivTesta")
                params[0].maxTestDuration =
                    JSONTools.getString(root, "predvidjenoVremeTrajanja")
                params[0].numberOfQuestions = JSONTools.getInt(root, "brojPitanja")
                params[0].pointsWorth = JSONTools.getInt(root, "vrediPoena")
                params[0].pointsWon = JSONTools.getInt(root, "osvojenoPoena")
                params[0].percentageWon = JSONTools.getInt(root, "procenatOsvojen", 0)
                params[0].timesOpened = JSONTools.getInt(root, "brojOtvaranja")
                params[0].maxTimesOpened = JSONTools.getInt(root, "maxBrojOtvaranja")
                params[0].allowed = JSONTools.getBoolean(root, "dozvoljenRad")
                // Only the exact value 1 marks the test as not for tablets. Any other number
                // counts as allowed.
                params[0].notForTablet = JSONTools.getInt(root, "nijeZaTabletUredjaje") == 1
                params[0].unitId = JSONTools.getInt(root, "IDIstorijaNastavniModul")
                params[0].testModuleId = JSONTools.getInt(root, "IDIstorijaTestoviModul")
                params[0].dataLoaded = true
            }
        } catch (exception: JSONException) {
            return UiState.Error(exception)
        }
        return UiState.Success(params[0])
    }

    fun startTestRepo(
        id: Int,
        timeLimit: Int,
        queryParameter: Map<String, Int>,
        vararg params: Test
    ): UiState<Test> {
        var response: Response<ResponseBody>
        try {
            response = webApiManager.getWebApi().startTest("JsonTls.startTest", "", webApiManager.pk(), 1, id, timeLimit, queryParameter).execute()
        } catch (exception: Throwable) {
            return UiState.Error(exception)
        }
        // The questions are cleared before the body is read, so a failed read leaves no stale
        // questions behind.
        params[0].questionFormats.clear()
        val s = try { response.body()!!.string() } catch (exception: Throwable) { return UiState.Error(exception) }
        loadItems(params[0], s)
        // Returns Success whenever the body was read, even if loadItems hit a parse error and left
        // the list empty.
        return UiState.Success(params[0])
    }

    companion object {
        private const val TAG = "DlsStartTestTask"
        /**
         * The instance holds its WebApiManager for as long as the process lives, so the
         * static-field lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: TestDetailsRepository? = null

        @JvmStatic
        fun getInstance(
            webApiManager: WebApiManager
        ): TestDetailsRepository {
            // The first manager passed is kept for good. Later calls return the same instance and
            // ignore their argument.
            if (null == instance) {
                instance = TestDetailsRepository(webApiManager)
            }
            return instance!!
        }
    }
}
