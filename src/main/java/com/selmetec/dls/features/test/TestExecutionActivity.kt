/*
 * Runs a timed test: an activity shows each question in a ViewPager, lets the user jump between
 * unanswered questions, and confirms abort or finish through dialogs. A TickerHandler message loop
 * owns the countdown; a java.util.Timer posts a tick each second, the handler decrements the
 * test's secondsLeft, redraws the counter, and on reaching zero stops the clock and sends the
 * results as expired. Lifecycle callbacks only post messages to that handler, so the handler must
 * exist before onPause, onResume or any dialog is used. Results are saved through SaveTestTask and
 * then offered in a dialog that can open TestResultsActivity.
 */
package com.selmetec.dls.features.test

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.data.Test
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.ui.adapter.ZadatakFragmentAdapter
import com.selmetec.dls.web.DlsSaveTest
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class TestExecutionActivity : BaseActivity(), View.OnClickListener {
    private var test: Test? = null
    private var testAdapter: ZadatakFragmentAdapter? = null
    private var pager: ViewPager? = null
    /**
     * True once the "all done" toast has been shown for the current run of completed questions;
     * reset whenever navigation finds an unanswered question, so the toast is shown only once per
     * run.
     */
    private var notifiedFinished = false
    /**
     * Kept so that a new results dialog can dismiss the previous one instead of stacking, since
     * results may be offered from onResume, onCreate and after saving.
     */
    private var resultsDialog: AlertDialog? = null
    /**
     * Start and end of the current foreground stretch in milliseconds, used only when isTimer is
     * set to add elapsed seconds to the application's timer.
     */
    var timer1: Long = 0
    var timer2: Long = 0
    var isTimer = false
    var tickerHandler: Handler? = null


    var progressBar: ProgressBar? = null

    /**
     * Builds a non-cancelable dialog from the sent message, the won points and the won percentage,
     * where a null percentage is shown as "0". Close finishes with RESULT_TEST_FINISHED; the other
     * button opens the results screen.
     */
    fun offerTestResults(context: Context?, test: Test) {
        resultsDialog?.dismiss()
        val adb = AlertDialog.Builder(context)
        adb.setTitle(getString(R.string.app_name))
        adb.setIcon(R.mipmap.ic_launcher)
        adb.setMessage("""
               ${getString(R.string.test_finished_sent)}
               
               
               """.trimIndent() + """
               ${String.format(getString(R.string.test_finished_points), test.resultsWonPoints)}
               
               """.trimIndent() + String.format(getString(R.string.test_finished_percentage),
                if (test.resultsWonPercentage != null) test.resultsWonPercentage else "0") +
                           "%"
        )
        adb.setCancelable(false)
        adb.setPositiveButton(getString(R.string.close)) { dialog, id ->
            onOfferResultsDismissClicked(this, dialog, id)
        }
        adb.setNegativeButton(getString(R.string.test_finished_results)) { dialog, id ->
            onOfferShowResultsClicked(this, test, dialog, id)
        }
        resultsDialog = adb.show()
    }

    private fun offerTestResults(test: Test) {
        offerTestResults(this, test)
    }

    private fun cancelTest() {
        // A finished test needs no confirmation: the caller gets RESULT_TEST_FINISHED and the
        // activity closes at once.
        if (test!!.isFinished) {
            setResult(RESULT_TEST_FINISHED)
            finish()
        } else {
            val adb = AlertDialog.Builder(this)
            adb.setTitle(getString(R.string.app_name))
            adb.setIcon(R.mipmap.ic_launcher)
            adb.setMessage(getString(R.string.test_confirm_abort))
            adb.setPositiveButton(getString(R.string.yes)) { dialog, id ->
                onCancelYesClicked(this, dialog, id)
            }
            adb.setNegativeButton(getString(R.string.no)) { dialog, id ->
                onCancelNoClicked(dialog, id)
            }
            // The shown dialog is handed to the handler, which dismisses it on TIMER_STOP, so a
            // pending confirmation closes if time runs out while it is open.
            val dialog = adb.show()
            val msg = Message()
            msg.what = TIMER_SET_DIALOG
            msg.obj = dialog
            tickerHandler!!.sendMessage(msg)
        }
    }

    private fun finishTest() {
        if (test!!.isFinished) {
            val adb = AlertDialog.Builder(this)
            adb.setTitle(getString(R.string.app_name))
            adb.setIcon(R.mipmap.ic_launcher)
            adb.setMessage(getString(R.string.test_finished_sent))
            adb.setPositiveButton(getString(R.string.ok), null)
            adb.show()
        } else {
            val adb = AlertDialog.Builder(this)
            adb.setTitle(getString(R.string.app_name))
            adb.setIcon(R.mipmap.ic_launcher)
            var msg = getString(R.string.test_confirm_finish)
            // When questions are still unanswered, their count is put before the confirmation
            // text, e.g. 3 unanswered gives the count line, a blank line, then the question.
            val numIncomplete = test!!.numIncomplete
            if (numIncomplete > 0) msg = """
                    ${java.lang.String.format(getString(R.string.test_num_unanswered), numIncomplete)}
                    
                    $msg
                    """.trimIndent()
            adb.setMessage(msg)
            adb.setPositiveButton(getString(R.string.yes)) { dialog, id ->
                onFinishYesClicked(this, dialog, id)
            }
            adb.setNegativeButton(getString(R.string.no)) { dialog, id ->
                onFinishNoClicked(dialog, id)
            }
            // Registered with the handler for the same reason as in cancelTest: expiry or a later
            // dialog dismisses it.
            val dialog = adb.show()
            val msg1 = Message()
            msg1.what = TIMER_SET_DIALOG
            msg1.obj = dialog
            tickerHandler!!.sendMessage(msg1)
        }
    }

    /**
     * Reads the maximum duration as "a:b" and sets secondsLeft to a * 60 + b, e.g. "15:30" gives
     * 930 and the fallback 15 and 0 gives 900. TIMER_INIT then stores the test in the application
     * as the running test, which is where onCreate finds it after recreation.
     */
    private fun initTest() {
        var durHr: Int
        var durMin: Int
        try {
            val duration = test!!.maxTestDuration
                    .indexOf(":")
            durHr = test!!.maxTestDuration
                    .substring(0, duration).toInt()
            durMin = test!!.maxTestDuration
                    .substring(duration + 1).toInt()
        } catch (e: NumberFormatException) {
            Log.e(TAG, "initTest: ", e)
            durHr = 15
            durMin = 0
        }
        test!!.secondsLeft = durHr * 60 + durMin
        val msg = Message()
        msg.what = TIMER_INIT
        msg.obj = test
        tickerHandler!!.sendMessage(msg)
        notifiedFinished = false
    }

    private fun initViews() {
        findViewById<View>(R.id.layoutTestExecutionGoPrevBtn).setOnClickListener(this)
        findViewById<View>(R.id.layoutTestExecutionGoNextBtn).setOnClickListener(this)
        (findViewById<View>(R.id.txtTestExecutionTimer) as TextView)
                .typeface = DlsApp.fonts.lightTypeface
    }

    private fun onOfferShowResultsClicked(activity: TestExecutionActivity, test: Test,
                                          dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        activity.showResults(test)
    }

    /**
     * Passes the test and the timer flag to the results screen, then closes this activity with
     * RESULT_TEST_FINISHED so the caller knows the test ended.
     */
    private fun showResults(test: Test) {
        val intent = Intent(this, TestResultsActivity::class.java)
        intent.putExtra("test", test)
        intent.putExtra("timer", isTimer)
        startActivity(intent)
        setResult(RESULT_TEST_FINISHED)
        finish()
    }

    /**
     * Next and previous jump to the nearest unanswered question in that direction, wrapping around
     * the list; when every question is completed they just step one page, with a one-time toast.
     */
    override fun onClick(view: View) {
        val id = view.id
        val currentItem = pager!!.currentItem
        var offset: Int
        var found: Boolean
        when (id) {
            R.id.layoutTestExecutionGoNextBtn -> {
                offset = currentItem + 1
                found = false
                // Forward search first covers the questions after the current one.
                for (i in offset until test!!.questionFormats.size) {
                    if (!test!!.questionFormats[i]
                                    .isCompleted) {
                        found = true
                        notifiedFinished = false
                        pager!!.currentItem = i
                        break
                    }
                }
                // Then it wraps to the start; "0 until offset" includes the current question.
                // Example with 5 questions, current 2 and only question 1 unanswered: 3 and 4
                // fail, the wrap finds 1.
                if (!found) for (i in 0 until offset) {
                    if (!test!!.questionFormats[i]
                                    .isCompleted) {
                        found = true
                        notifiedFinished = false
                        pager!!.currentItem = i
                        break
                    }
                }
                if (!found) {
                    if (!notifiedFinished) {
                        if (!test!!.isFinished) {
                            Toast.makeText(this, getString(R.string.test_all_done),
                                    Toast.LENGTH_SHORT).show()
                        }
                        notifiedFinished = true
                    }
                    // With nothing unanswered, move one page forward, wrapping from past the last
                    // page back to 0.
                    offset = if (offset < test!!.questionFormats.size) offset else 0
                    pager!!.currentItem = offset
                }
            }
            R.id.layoutTestExecutionGoPrevBtn -> {
                offset = currentItem - 1
                found = false
                // Backward search covers questions before the current one, down to 0.
                var i = offset
                while (i >= 0) {
                    if (!test!!.questionFormats[i]
                                    .isCompleted) {
                        found = true
                        notifiedFinished = false
                        pager!!.currentItem = i
                        break
                    }
                    i--
                }
                if (!found) {
                    // Then it wraps from the last question down to, but excluding, offset, which
                    // still includes the current question.
                    i = test!!.questionFormats.size - 1
                    while (i > offset) {
                        if (!test!!.questionFormats[i]
                                        .isCompleted) {
                            found = true
                            notifiedFinished = false
                            pager!!.currentItem = i
                            break
                        }
                        i--
                    }
                }
                if (!found) {
                    if (!notifiedFinished) {
                        if (!test!!.isFinished) {
                            Toast.makeText(this, getString(R.string.test_all_done),
                                    Toast.LENGTH_SHORT).show()
                        }
                        notifiedFinished = true
                    }
                    // With nothing unanswered, step back one page, wrapping from -1 to the last
                    // page.
                    offset = if (offset >= 0) offset else test!!.questionFormats.size - 1
                    pager!!.currentItem = offset
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_execution)
        progressBar = findViewById(R.id.progressBar)
        // txtTimer is a companion field, shared with TickerHandler, which writes the countdown
        // into it.
        txtTimer = findViewById(R.id.txtTestExecutionTimer)
        try {
            // A fresh start reads the test from the intent; a recreation takes it from the
            // application's running test instead.
            if (savedInstanceState == null) {
                val bundle = intent.extras
                isTimer = bundle!!.getBoolean("timer",
                        false)
                test = bundle.getSerializable("test") as Test?
                if (test != null) {
                    title = test!!.name
                    tickerHandler = TickerHandler(this, test!!)
                }
                pager = findViewById(R.id.pager)
                testAdapter = ZadatakFragmentAdapter(supportFragmentManager,
                        test!!.questionFormats)
                pager!!.adapter = testAdapter
                pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageScrolled(position: Int, positionOffset: Float,
                                                positionOffsetPixels: Int) {}
                    override fun onPageSelected(position: Int) {
                        onConfigurationChanged(resources
                                .configuration)
                    }
                })
                // Order matters: initTest needs tickerHandler, and TIMER_START must follow it so
                // the countdown begins from the parsed duration.
                initTest()
                initViews()
                tickerHandler!!.sendEmptyMessage(TIMER_START)
            } else {
                // The running test was stored in the application by TIMER_INIT; its secondsLeft
                // carries the remaining time across recreation.
                test = (applicationContext as DlsApp).runningTest ?: throw  (NullPointerException("test is null"))
                tickerHandler = TickerHandler(this, test!!)
                title = test!!.name
                initViews()
                // A finished test shows its testResults pages and the results dialog instead of
                // the questions, and the clock is not resumed.
                if (test!!.isFinished) {
                    pager = findViewById(R.id.pager)
                    testAdapter = ZadatakFragmentAdapter(supportFragmentManager,
                            test!!.testResults)
                    pager!!.adapter = testAdapter
                    offerTestResults(test!!)
                } else {
                    pager = findViewById(R.id.pager)
                    testAdapter = ZadatakFragmentAdapter(supportFragmentManager,
                            test!!.questionFormats)
                    pager!!.adapter = testAdapter
                    // Keeps every question page alive off screen, so no page is recreated while
                    // the user moves between them.
                    pager!!.offscreenPageLimit = test!!.questionFormats.size - 1
                    // TIMER_RESUME restarts the clock only if time remains, otherwise it stops it.
                    tickerHandler!!.sendEmptyMessage(TIMER_RESUME)
                }
            }
        } catch (e: Exception) {
            Log.e("TestExecutionActivity", "onCreate: ", e)
            // If the handler exists, the clock is stopped and the user gets an error dialog whose
            // OK finishes the activity; otherwise the activity finishes immediately.
            if (tickerHandler != null) {
                tickerHandler!!.sendEmptyMessage(TIMER_STOP)
                val adb = AlertDialog.Builder(this)
                adb.setTitle(R.string.app_name)
                adb.setIcon(R.mipmap.ic_launcher)
                adb.setMessage(R.string.test_prepare_problem)
                adb.setPositiveButton(getString(R.string.ok)) { dialog, id ->
                    onCreateExitClicked(this, dialog, id)
                }
                adb.show()
            } else finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_test_execution, menu)
        return true
    }

    /**
     * Back is consumed and routed to the abort confirmation; any other key returns false without
     * calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                cancelTest()
                return true
            }
        }
        return false
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> cancelTest()
            R.id.menu_test_execution_finish -> finishTest()
        }
        return true
    }

    /**
     * With isTimer set, adds the whole seconds since onResume to the application's timer, e.g.
     * resumed at 10000 ms and paused at 75500 ms adds 65; the remainder is dropped.
     */
    override fun onPause() {
        super.onPause()
        if (isTimer) {
            val timer = (applicationContext as DlsApp)
            timer2 = System.currentTimeMillis()
            timer.timer += ((timer2 - timer1) / 1000).toInt()
        }
        tickerHandler!!.sendEmptyMessage(TIMER_RUN_IN_BACKGROUND)
    }

    override fun onDestroy() {
        // TIMER_CANCEL only stops the Timer thread; secondsLeft and any registered dialog stay as
        // they are.
        tickerHandler?.sendEmptyMessage(TIMER_CANCEL)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (isTimer) timer1 = System.currentTimeMillis()
        if (test != null) {
            // A test that finished while in the background stops its clock, redraws the counter,
            // switches the pager to its results and offers them, skipping the foreground flag.
            if (test!!.isFinished) {
                tickerHandler!!.sendEmptyMessage(TIMER_STOP)
                tickerHandler!!.sendEmptyMessage(TIMER_HANDLER_UPDATE_SCREEN_COUNTER)
                pager = findViewById(R.id.pager)
                testAdapter = ZadatakFragmentAdapter(supportFragmentManager,
                        test!!.testResults)
                pager!!.adapter = testAdapter
                offerTestResults(test!!)
                return
            }
        }
        tickerHandler!!.sendEmptyMessage(TIMER_RUN_IN_FOREGROUND)
    }

    /**
     * @param workInBackground if true, sending will be done in the background task and no GUI and no return value
     */
    fun sendResults(isFinished: Boolean, isExpired: Boolean,
                    workInBackground: Boolean) {
        // The test is marked finished before saving, so cancelTest, finishTest and onResume treat
        // it as done from here on.
        test!!.isFinished = isFinished
        SaveTestTask(isFinished, isExpired, workInBackground)
                .execute(test)
    }

    /**
     * Saves the test via DlsSaveTest; when workInBackground is set, no progress bar, toast or
     * results dialog is shown.
     */
    inner class SaveTestTask(saveEnd: Boolean, isExpired: Boolean, private val workInBackground: Boolean) : DlsSaveTest() {
        private var progressMsg: String? = null
        override fun getContext(): Context? = this@TestExecutionActivity

        override fun onPostExecute(result: Test) {
            if (!workInBackground) {
                progressBar!!.visibility = View.GONE
                offerTestResults(context, result)
            }
        }

        override fun onPreExecute() {
            if (!workInBackground) {
                progressBar!!.visibility = View.VISIBLE
                Toast.makeText(this@TestExecutionActivity, progressMsg,
                        Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * The toast text is chosen at construction: the expired message when time ran out, the
         * finished message otherwise.
         */
        init {
            this.saveEnd = saveEnd
            if (!workInBackground) progressMsg = getString(
                    if (isExpired) R.string.test_time_expired_sending else R.string.test_finished_sending)
        }
    }

    /**
     * Handler created on the activity's thread, so its messages, including ticks posted from the
     * Timer thread, are handled there; it holds the at-most-one registered dialog and the Timer.
     */
    class TickerHandler(context: Context, var test: Test) : Handler() {
        private val TICK_DELAY = 1000 // ms
        private var clockTimer: Timer? = null
        private var dialog: DialogInterface? = null
        private val mActivity: TestExecutionActivity
        var app: DlsApp

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TIMER_HANDLER_TICK -> {
                    // Decrements only while time remains; the tick that reaches zero queues
                    // TIMER_STOP before the expired send, so the clock halts and any confirmation
                    // dialog is dismissed before results go out.
                    if (test.secondsLeft > 0) {
                        --test.secondsLeft
                        sendEmptyMessage(TIMER_HANDLER_UPDATE_SCREEN_COUNTER)
                        if (test.secondsLeft <= 0) {
                            sendEmptyMessage(TIMER_STOP)
                            sendEmptyMessage(TIMER_HANDLER_SEND_RESULTS_TIME_EXPIRED)
                        }
                    }
                    return
                }
                TIMER_INIT -> {
                    // Stores the test as the application's running test, from which onCreate
                    // restores it after recreation.
                    app!!.setRunningTest(msg.obj as Test)
                    return
                }
                TIMER_HANDLER_UPDATE_SCREEN_COUNTER -> {
                    // Formats minutes and seconds from secondsLeft, e.g. 125 gives "02:05"; from
                    // 60 seconds or less the counter turns yellow on black text. Nothing is drawn
                    // when the test works in the background.
                    mActivity!!.runOnUiThread {
                        val counter = String.format(Locale.getDefault(), "%02d:%02d",
                                test.secondsLeft / 60, test.secondsLeft % 60)
                        if (!test.workInBackground) {
                            txtTimer!!.text = counter
                            if (test.secondsLeft <= 60) {
                                txtTimer!!
                                        .setBackgroundColor(ContextCompat.getColor(app, R.color.breaking_yellow))
                                txtTimer!!
                                        .setTextColor(ContextCompat.getColor(app, R.color.total_black))
                            }
                        }
                    }
                    return
                }
                TIMER_START -> {
                    // Ticks start one second after start and repeat every second; no return here,
                    // so the switch falls through to the counter refresh below.
                    clockTimer = Timer()
                    clockTimer!!.scheduleAtFixedRate(TestClockHandler(),
                            TICK_DELAY.toLong(), TICK_DELAY.toLong())
                }
                TIMER_HANDLER_SEND_RESULTS_TIME_EXPIRED -> {
                    mActivity!!.sendResults(true, true,
                            test.workInBackground)
                    return
                }
                TIMER_STOP -> {
                    // Zeroes the remaining time, so a later TIMER_RESUME keeps the clock stopped,
                    // then restores the normal counter colours.
                    test.secondsLeft = 0
                    if (clockTimer != null) {
                        clockTimer!!.cancel()
                        clockTimer = null
                    }
                    if (dialog != null) {
                        dialog!!.dismiss()
                        dialog = null
                    }
                    txtTimer!!.setBackgroundColor(Color.TRANSPARENT)
                    txtTimer!!
                            .setTextColor(ContextCompat.getColor(app!!, R.color.total_white))
                    return
                }
                TIMER_CANCEL -> {
                    if (clockTimer != null) {
                        clockTimer!!.cancel()
                        clockTimer = null
                    }
                    return
                }
                TIMER_RUN_IN_FOREGROUND -> {
                    // Registers the test with the application only if none is running, then clears
                    // the background flag that TIMER_RUN_IN_BACKGROUND sets in onPause.
                    if (app!!.runningTest == null) app!!.runningTest = test
                    app!!.isRunningTestInBackground = false
                    return
                }
                TIMER_RUN_IN_BACKGROUND -> {
                    app!!.isRunningTestInBackground = true
                    return
                }
                TIMER_SET_DIALOG -> {
                    // Replaces the registered dialog, dismissing the previous one; a null obj just
                    // clears it.
                    if (dialog != null) dialog!!.dismiss()
                    dialog = if (msg.obj != null) (msg.obj as DialogInterface) else null
                    return
                }
                // No return: after choosing stop or start, the counter refresh below also runs.
                TIMER_RESUME -> if (test.secondsLeft <= 0) {
                    sendEmptyMessage(TIMER_STOP)
                } else sendEmptyMessage(TIMER_START)
                else -> {
                    super.handleMessage(msg)
                    return
                }
            }
            // after starting or resuming the countdown, refresh the shown counter
            sendEmptyMessage(TIMER_HANDLER_UPDATE_SCREEN_COUNTER)
        }

        /**
         * Runs on the Timer's own thread and only posts a tick message, leaving the decrement to
         * the handler.
         */
        internal inner class TestClockHandler : TimerTask() {
            override fun run() {
                this@TickerHandler.sendEmptyMessage(TIMER_HANDLER_TICK)
            }
        }

        init {
            // The context must be a TestExecutionActivity, otherwise this cast throws.
            mActivity = context as TestExecutionActivity
            app = context.applicationContext as DlsApp
        }
    }

    companion object {
        @JvmStatic
        fun onCancelYesClicked(activity: TestExecutionActivity, dialog: DialogInterface,
                                   id: Int) {
            dialog.dismiss()
            activity.tickerHandler!!.sendEmptyMessage(TIMER_STOP)
            activity.setResult(RESULT_TEST_FINISHED)
            activity.finish()
        }

        @JvmStatic
        fun onCancelNoClicked(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onFinishYesClicked(activity: TestExecutionActivity, dialog: DialogInterface,
                                   id: Int) {
            dialog.dismiss()
            activity.tickerHandler!!.sendEmptyMessage(TIMER_STOP)
            activity.sendResults(true, false, false)
        }

        @JvmStatic
        fun onFinishNoClicked(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onOfferResultsDismissClicked(activity: TestExecutionActivity,
                                             dialog: DialogInterface, id: Int) {
            dialog.dismiss()
            activity.setResult(RESULT_TEST_FINISHED)
            activity.finish()
        }

        @JvmStatic
        fun onCreateExitClicked(activity: TestExecutionActivity, dialog: DialogInterface,
                                    id: Int) {
            dialog.dismiss()
            activity.finish()
        }

        private val TAG = "TestExecutionActivity"
        /**
         * RESULT_TEST_FINISHED is the result code every closing path sets once the test is aborted
         * or finished.
         */
        const val REQUEST_TEST = 18
        const val RESULT_TEST_FINISHED = 19
        /**
         * Message codes for TickerHandler; each must stay distinct, as handleMessage dispatches on
         * them.
         */
        private const val TIMER_HANDLER_TICK = 1001
        private const val TIMER_HANDLER_UPDATE_SCREEN_COUNTER = 1002
        private const val TIMER_HANDLER_SEND_RESULTS_TIME_EXPIRED = 1003
        private const val TIMER_START = 1004 // countdown start
        private const val TIMER_STOP = 1005
        private const val TIMER_RUN_IN_FOREGROUND = 1006
        private const val TIMER_RUN_IN_BACKGROUND = 1007
        private const val TIMER_INIT = 1008
        private const val TIMER_SET_DIALOG = 1009
        private const val TIMER_RESUME = 1010
        private const val TIMER_CANCEL = 1011
        var txtTimer: TextView? = null
    }
}
