/*
 * Builds the month-grouped calendar the UI shows by merging per-day course duties from the duties
 * service, future live classes and homework entries held in homeworksMap into CalendarData
 * entries. getCalendarDataState is the entry point. It clears the shared maps and list, fills
 * liveClassesMap, then walks the server's day keys and attaches matching live classes and
 * homeworks to each day. It then appends days known only from the maps, sorts the list and groups
 * it by month. The duty, date and JSON fields are scratch state shared by the set and add helpers,
 * so each set call must run before its add call. Requests are executed synchronously on the
 * calling thread.
 */
package com.selmetec.dls.features.calendar

import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.homework.Homework
import com.selmetec.dls.features.homework.HomeworkListRepository
import com.selmetec.dls.features.homework.wrappers.HWResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.ResponseBody
import retrofit2.Response

class CalendarDataRepository private constructor(
    private val webApiManager: WebApiManager,
) {
    /**
     * Keys are day-start epoch seconds from convertDateToSeconds, and each value collects every
     * live class on that day.
     */
    private val liveClassesMap = HashMap<Long, ArrayList<CalendarDuty>>()
    /**
     * Same layout for homeworks, keyed by each homework's untilDateToSeconds value.
     */
    private val homeworksMap = HashMap<Long, ArrayList<CalendarDuty>>()
    /**
     * Holds the module object being read in getCalendarDataState and is reassigned for every
     * module.
     */
    var module: JSONObject? = null
    /**
     * Built by setHomeworkDuty and read by addHomeworkDutyToMap, so for each homework the setter
     * must run first.
     */
    private var homeworkDuty: CalendarDuty? = null
    private var liveClassDuty: CalendarDuty? = null
    private var courseModules: JSONArray? = null

    /**
     * Rebuilt on each getCalendarDataState call; setDataByMonths expects it sorted by date.
     */
    private var calendarDataItems: ArrayList<CalendarData> = ArrayList()
    private val dataByMonths = ArrayList<CalendarDataByMonth>()
    /**
     * Day key read by both add...DutyToMap helpers; it must be set before they run, or the !!
     * throws.
     */
    private var dateInSeconds: Long? = null
    /**
     * Current live class entry, read by setLiveClassDuty.
     */
    private var jsonLiveClass: JsonObject? = null

    /**
     * Moved to the earliest loaded day after a successful load.
     */
    val calendar = GregorianCalendar(TimeZone.getTimeZone("Europe/Belgrade"))

    private var resultName: String = ""

    /**
     * inputFormat reads full timestamps, while outputFormat keeps only the day, which parseDate
     * uses to drop the time.
     */
    private val inputFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val outputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Keys of 0 or less are skipped, which covers dates that convertDateToSeconds could not parse.
     */
    private fun addHomeworkDutyToMap() {
        dateInSeconds!!.let {
            if (it > 0) {
                if (homeworksMap.containsKey(it)) {
                    homeworksMap[it]?.add(homeworkDuty!!)
                } else {
                    homeworksMap[it] = arrayListOf(homeworkDuty!!)
                }
            }
        }
    }

    /**
     * A day matches when the decimal string of its key equals date, so the server's day key must
     * be the same seconds value; on a match, that day's whole list is appended to the duties.
     */
    private fun addHomeworksToDuties(date: String, calendarData: CalendarData) {
        val iterator: Iterator<Map.Entry<Long, ArrayList<CalendarDuty>>> =
            homeworksMap.entries.iterator()
        while (iterator.hasNext()) {
            val pair = iterator.next() as Map.Entry<Long, ArrayList<CalendarDuty>>
            val key: Long = pair.key
            if (key.toString() == date) {
                calendarData.duties.addAll(pair.value)
            }
        }
    }

    /**
     * Mirrors addHomeworkDutyToMap for live classes.
     */
    private fun addLiveClassDutyToMap() {
        dateInSeconds!!.let {
            if (it > 0) {
                if (liveClassesMap.containsKey(it)) {
                    liveClassesMap[it]?.add(liveClassDuty!!)
                } else {
                    liveClassesMap[it] = arrayListOf(liveClassDuty!!)
                }
            }
        }
    }

    private fun addLiveClassesToDuties(date: String, calendarData: CalendarData) {
        val iterator: Iterator<Map.Entry<Long, ArrayList<CalendarDuty>>> =
            liveClassesMap.entries.iterator()
        while (iterator.hasNext()) {
            val pair = iterator.next() as Map.Entry<Long, ArrayList<CalendarDuty>>
            val key: Long = pair.key
            if (key.toString() == date) {
                calendarData.duties.addAll(pair.value)
            }
        }
    }

    /**
     * Both formats are switched to the Europe/Belgrade zone before parsing, so day boundaries are
     * taken there; an unparseable string gives 0, which the map helpers ignore.
     */
    private fun convertDateToSeconds(dateInString: String): Long {
        inputFormat.timeZone = TimeZone.getTimeZone("Europe/Belgrade")
        outputFormat.timeZone = TimeZone.getTimeZone("Europe/Belgrade")
        return try {
            parseDate(dateInString)
        } catch (e: ParseException) {
            0L
        }
    }

    /**
     * An IOException gives null. The !! in getLiveClasses then throws an exception that
     * getLiveClasses does not catch, so getCalendarDataState returns UiState.Error.
     */
    private fun getFutureLiveClasses(): Response<ResponseBody>? {
        return try {
            webApiManager.webApi.featuredLiveClasses(
                "LiveClassServis.getFuturedClassesForUser",
                "",
                webApiManager.pk(),
                LIVE_CLASS_ID
            )
                .execute()
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Asks the homework repository for this month's list; getHomeworks uses only a UiState.Success
     * result.
     */
    private fun getHomeworkState(): UiState<HWResponse<List<Homework>>> {
        return HomeworkListRepository.getInstance(webApiManager).getHomeworks("thismonth")
    }

    /**
     * For each homework, sets dateInSeconds and homeworkDuty, then files the duty under that day;
     * any non-success state leaves homeworksMap unchanged.
     */
    private fun getHomeworks() {
        when (val homeworkState = getHomeworkState()) {
            is UiState.Success -> {
                val homeworks = homeworkState.data.response
                for (homework in homeworks!!) {
                    dateInSeconds = homework.untilDateToSeconds
                    setHomeworkDuty(homework)
                    addHomeworkDutyToMap()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Each entry of the "result" array becomes a LiveClass duty filed under the day of its
     * DatumOdrzavanja value. Malformed JSON or a wrongly typed field stops the loop and keeps the
     * classes already filed.
     */
    private fun getLiveClasses() {
        try {
            val queryResponse = getFutureLiveClasses()
            val jsonObject = parseJSON(queryResponse?.body()!!.string())
            for (job in jsonObject.asJsonObject.getAsJsonArray("result")) {
                jsonLiveClass = job.asJsonObject
                val dateOfClass = jsonLiveClass!!.get("DatumOdrzavanja").asString

                dateInSeconds = convertDateToSeconds(dateOfClass)
                setLiveClassDuty()
                addLiveClassDutyToMap()
            }
        } catch (e: JsonParseException) {
            println(e.stackTrace)
        } catch (e: IllegalStateException) {
            println(e.stackTrace)
        }
    }

    /**
     * Runs synchronously for one month and year; its exceptions reach the catch in
     * getCalendarDataState.
     */
    private fun getUserDuties(month: Int, year: Int): Response<ResponseBody> {
        return webApiManager.webApi.userDuties(
            "ObavezeServis.getKorisnikObaveze",
            "",
            webApiManager.pk(),
            CALENDAR_ID,
            month,
            year
        ).execute()
    }

    /**
     * Parses the full timestamp, formats it back as a date only and parses that, which gives
     * midnight of the same day. For example, "2021-03-15 14:30:00" and "2021-03-15 08:00:00" both
     * give the seconds of 2021-03-15 00:00 in the formats' zone.
     */
    @Throws(ParseException::class)
    private fun parseDate(dateInString: String): Long {
        return outputFormat.parse(outputFormat.format(inputFormat.parse(dateInString))).time / 1000L
    }

    private fun parseJSON(json: String): JsonElement {
        return JsonParser.parseString(json)
    }


    /**
     * Returns one CalendarData for each homework day not already in calendarItems; the caller
     * appends them.
     */
    private fun setCalendarHomeworks(calendarItems: ArrayList<CalendarData>): ArrayList<CalendarData> {
        val calendarDataItems = ArrayList<CalendarData>()
        for (entry: MutableMap.MutableEntry<Long, ArrayList<CalendarDuty>> in homeworksMap.entries) {
            if (calendarItems.none { it.date == entry.key }) {
                calendarDataItems.add(CalendarData(entry.key, entry.value))
            }
        }

        return calendarDataItems
    }


    /**
     * Same as setCalendarHomeworks for live-class days.
     */
    private fun setCalendarLiveClasses(calendarItems: ArrayList<CalendarData>): ArrayList<CalendarData> {
        val calendarDataItems = ArrayList<CalendarData>()
        for (entry: MutableMap.MutableEntry<Long, ArrayList<CalendarDuty>> in liveClassesMap.entries) {
            if (calendarItems.none { it.date == entry.key }) {
                calendarDataItems.add(CalendarData(entry.key, entry.value))
            }
        }
        return calendarDataItems
    }

    /**
     * The task, assignment, test order must match setModuleConstant and setModuleType, so that the
     * array, label and key describe the same module kind; a course holding several kinds reports
     * only the first.
     */
    private fun setCourseModules(course: JSONObject): JSONArray {
        return when {
            course.has("task") -> course.getJSONArray("task")
            course.has("assignment") -> course.getJSONArray("assignment")
            course.has("test") -> course.getJSONArray("test")
            else -> JSONArray()
        }
    }

    /**
     * Groups runs of consecutive items with equal month and year, so it relies on
     * sortCalendarItemsByDate having run. For items in January, January and March it produces two
     * groups; an empty list leaves dataByMonths empty.
     */
    private fun setDataByMonths() {
        dataByMonths.clear()

        var currentMonth = -1
        var currentYear = -1
        var monthDataItem: CalendarDataByMonth? = null

        for (calendarDataItem in calendarDataItems) {
            val month = calendarDataItem.month
            val year = calendarDataItem.year

            if (month != currentMonth || year != currentYear) {
                monthDataItem?.let {
                    dataByMonths.add(it)
                }
                currentMonth = month
                currentYear = year
                monthDataItem = CalendarDataByMonth(
                    month,
                    year,
                    ArrayList<CalendarData>()
                )
            }
            monthDataItem?.calendarDataItems?.add(calendarDataItem)
        }

        // Adds the last group, which the loop only adds when a new month starts.
        monthDataItem?.let {
            dataByMonths.add(it)
        }
    }

    private fun setHomeworkDuty(homework: Homework) {
        homeworkDuty = CalendarDuty(
            homework.homeworkName,
            CalendarDuty.HOMEWORK,
            homework.subjectName
        )
    }

    /**
     * Opis becomes the duty name and Naziv its course name.
     */
    private fun setLiveClassDuty() {
        val description = jsonLiveClass!!.get("Opis").asString
        val title = jsonLiveClass!!.get("Naziv").asString

        liveClassDuty = CalendarDuty(
            description,
            CalendarDuty.LIVE_CLASS,
            title
        )
    }

    /**
     * The labels equal CalendarDuty.TASK, ASSIGNMENT and TEST, so getColor recognises these
     * duties.
     */
    private fun setModuleConstant(course: JSONObject): String {
        return when {
            course.has("task") -> "Task"
            course.has("assignment") -> "Assignment"
            course.has("test") -> "Test"
            else -> ""
        }
    }

    private fun setModuleType(course: JSONObject): String {
        return when {
            course.has("task") -> "task"
            course.has("assignment") -> "assignment"
            course.has("test") -> "test"
            else -> ""
        }
    }

    private fun sortCalendarItemsByDate() {
        if (calendarDataItems.size > 1) {
            calendarDataItems.sortBy { it.date }
        }
    }

    /**
     * The order is fixed: the maps are cleared before getLiveClasses refills liveClassesMap, and
     * that must finish before the day loop reads it. Any throwable, such as a failed request or a
     * missing "result" object, becomes UiState.Error.
     */
    fun getCalendarDataState(month: Int, year: Int): UiState<List<CalendarDataByMonth>> {
        return try {
            val queryResponse = getUserDuties(month, year)
            val response = queryResponse.body()?.string() ?: ""

            // Each name in the result object is a day key in epoch seconds, reused as a string to
            // match the map keys.
            val results = JSONObject(response).getJSONObject("result").names()

            liveClassesMap.clear()
            homeworksMap.clear()
            calendarDataItems.clear()

            getLiveClasses()

            for (r in (0 until (results?.length() ?: 0)).toList().indices) {
                resultName = results?.getString(r) ?: ""

                val courses = JSONObject(response).getJSONObject("result")
                    .getJSONObject(resultName).getJSONObject("kursevi")

                if (resultName.isEmpty()) continue
                // Keys below CONST_1_1_2016 are skipped; a key that is not a number throws in
                // toLong and ends the call in UiState.Error.
                if (resultName.toLong() < CONST_1_1_2016)
                    continue

                val dateInSeconds = resultName.toLong()
                val calendarDataItem = CalendarData(dateInSeconds)

                val coursesKeys = courses.names()
                for (course in 0 until coursesKeys!!.length()) {

                    val courseKey = coursesKeys.getString(course)

                    val result = courses.getJSONObject(courseKey)

                    courseModules = setCourseModules(result)

                    val moduleName = setModuleConstant(result)
                    val moduleType = setModuleType(result)

                    // Read from the same array as courseModules, so the loop visits each module
                    // once.
                    val coursesTasksCount = result.getJSONArray(moduleType).length()

                    var courseName = ""
                    for (i in coursesTasksCount.let { 0 until it }) {
                        module = courseModules!!.getJSONObject(i)
                        // courseName is reset for each course and stays empty when NazivKursa is
                        // absent.
                        if (result.has("NazivKursa"))
                            courseName = result.optString("NazivKursa", "")

                        calendarDataItem.duties.add(
                            CalendarDuty(
                                module!!.getString("naziv"), moduleName, courseName
                            )
                        )
                    }
                }

                // Live classes and homeworks on this day join the course duties in the same entry.
                addLiveClassesToDuties(resultName, calendarDataItem)
                addHomeworksToDuties(resultName, calendarDataItem)

                calendarDataItems.add(calendarDataItem)
            }

            // Days with live classes or homeworks but no server entry get their own CalendarData.
            setCalendarLiveClasses(calendarDataItems).also {
                calendarDataItems.addAll(it)
            }

            setCalendarHomeworks(calendarDataItems).also {
                calendarDataItems.addAll(it)
            }

            if (calendarDataItems.isEmpty()) {
                UiState.Empty
            } else {
                sortCalendarItemsByDate()

                // After sorting, index 0 is the earliest day; its seconds are multiplied by 1000
                // because calendar takes milliseconds.
                val mCurrentCalendarDataState = calendarDataItems[0]
                calendar.timeInMillis = mCurrentCalendarDataState.date * 1000L

                setDataByMonths()
                UiState.Success(dataByMonths)
            }
        } catch (throwable: Throwable) {
            UiState.Error(throwable)
        }
    }

    companion object {
        private const val CALENDAR_ID: Int = 1
        private const val LIVE_CLASS_ID: Int = 1
        const val CONST_1_1_2016: Long = 1451606400
        const val PAUSED: Long = 943916400

        private var instance: CalendarDataRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): CalendarDataRepository {
            if (instance == null) {
                instance = CalendarDataRepository(webApiManager)
            }
            return instance!!
        }
    }

}
