/*
 * MultiCallback implements many unrelated callback interfaces, and the integer kind given at
 * construction selects which behaviour each method runs. setEnabled receives a feature-gate
 * result. Most kinds start one feature on true and do nothing on false, and kind 2 fans out into
 * further gate checks whose callbacks are MultiCallback instances of kinds 17, 18 and 19. The
 * other overrides forward to fragment or chart-adapter helpers, read the events database, or build
 * component instances. No state is kept in the object besides kind; every effect lands on shared
 * static flags and singletons of the managers it touches.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.h4_2
import anr.AnrMonitor
import anr.AnrTracker
import bridge.BridgeCallbacks
import bridge.BridgeSettings
import chartaxis.ChartAxis
import chartdata.ChartEntry
import chartformat.AxisLabelFormatter
import chartformat.EntryLabelFormatter
import chartview.ViewportHandler
import com.selmetec.dls.features.login.LoginFragment
import com.selmetec.dls.features.timetable.TimetableFragment
import com.selmetec.dls.features.userservices.learning_diary.LearningDiaryPagerAdapter
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import common.Preconditions
import common.StubCalls
import comparators.Comparators
import components.ComponentCreator
import components.QualifiedKey
import crash.CrashHandler
import errors.ErrorReport
import events.EventTasks
import events.EventsFeature
import events.SettingsListener
import eventstore.CursorReaders
import eventstore.EventStore
import eventstore.StoreFunction
import executors.MainThreadExecutor
import features.AppSettings
import features.AppSettingsManager
import features.AppUtils
import features.Feature
import features.FeatureCallback
import features.FeatureCheck
import features.FeatureGate
import features.GateKeepers
import features.Instrumentation
import features.ReportFileFilters
import indexing.IndexingFeature
import integrity.IntegrityManager
import java.io.File
import java.util.concurrent.TimeUnit
import listeners.ValueListener
import matching.MatchingManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import protection.ProtectionManager
import protection.RulesManager
import reports.MonitorState
import reports.ReportFiles
import sdk.AccessTokens
import sdk.ApiRequest
import sdk.ApiRequestFactory
import sdk.LogBehavior
import sdk.RequestBatch
import sdk.RequestBatchTask
import sdk.RequestCallbacks
import sdk.RequestMethod
import sdk.UserSettings
import shield.ViewUtils
import shieldreports.ShieldReport
import sorting.ListSorting
import startup.StartupFeature
import storage.StoreException
import suggestions.SuggestionsManager
import transport.TransportCallback
import v4.Source
import versions.VersionEntry
import versions.VersionPublisher
import versions.VersionRegistrar

/**
 * One instance serves whichever interface it is registered for, so the meaning of a call depends
 * on both the method and kind. A kind that a method does not list explicitly falls into that
 * method's else branch.
 */
class MultiCallback(val kind: Int) : FeatureCallback, ActivityResultCallback<Any?>, OnFailureListener,
    AxisLabelFormatter, EntryLabelFormatter, TransportCallback, StoreFunction, ValueListener, ComponentCreator {

    /**
     * The source argument is ignored, and only kind is stored.
     */
    constructor(source: Source, kind: Int) : this(kind)

    /**
     * Most branches return at once when z is false. Kind 16 is the only one that also acts on
     * false. A guarded branch first asks ViewUtils.isDisabled for a class and skips its work if
     * that class is disabled, then reports any Throwable to ViewUtils.handleThrowable under the
     * same class.
     */
    override fun setEnabled(z: Boolean) {
        when (kind) {
            2 -> {
                if (!z) return
                // The three checks are queued only while auto-logging is on. Each one later calls
                // setEnabled on a fresh MultiCallback. Kind 19 has no case of its own, so it runs
                // the else branch that starts ANR tracking.
                if (UserSettings.isAutoLogEnabled()) {
                    GateKeepers.loadAsync(
                        FeatureCheck(
                            MultiCallback(17),
                            Feature.CrashReport
                        )
                    )
                    GateKeepers.loadAsync(
                        FeatureCheck(
                            MultiCallback(18),
                            Feature.ErrorReport
                        )
                    )
                    GateKeepers.loadAsync(
                        FeatureCheck(
                            MultiCallback(19),
                            Feature.AnrReport
                        )
                    )
                }
            }

            3 -> {
                if (!z) return
                if (ViewUtils.isDisabled(EventsFeature::class.java)) return
                try {
                    val activityLifecycleTracker = SettingsListener()
                    // The listener is added before loadAsync, so it is already in the callbacks
                    // list when the asynchronous load starts.
                    AppSettingsManager.callbacks.add(activityLifecycleTracker)
                    AppSettingsManager.loadAsync()
                } catch (e: Throwable) {
                    ViewUtils.handleThrowable(
                        EventsFeature::class.java,
                        e
                    )
                }
            }

            4 -> {
                if (!z) return
                // Kinds 4 to 6 each only set a flag. Because false returns early, these flags are
                // never cleared here.
                AccessTokens.featureFlagOne = true
            }

            5 -> {
                if (!z) return
                AccessTokens.featureFlagTwo = true
            }

            6 -> {
                if (!z) return
                AccessTokens.featureFlagThree = true
            }

            8 -> {
                if (!z) return
                if (ViewUtils.isDisabled(StartupFeature::class.java)) return
                try {
                    // The inner catch swallows an Exception thrown while scheduling the task. The
                    // outer catch only sees Throwables that are not Exceptions, and those go to
                    // handleThrowable.
                    try {
                        AccessTokens.executor()
                            .execute(EventTasks(4))
                    } catch (e: Exception) {
                        // the task is skipped when it cannot be scheduled
                    }
                } catch (e: Throwable) {
                    ViewUtils.handleThrowable(
                        StartupFeature::class.java,
                        e
                    )
                }
            }

            9 -> {
                if (!z) return
                if (ViewUtils.isDisabled(MatchingManager::class.java)) return
                try {
                    // The flag is set before start runs, so it stays true even if start throws.
                    MatchingManager.enabled = true
                    MatchingManager.instance.start()
                } catch (e: Throwable) {
                    ViewUtils.handleThrowable(
                        MatchingManager::class.java,
                        e
                    )
                }
            }

            10 -> {
                if (!z) return
                if (ViewUtils.isDisabled(IndexingFeature::class.java)) return
                try {
                    val task = EventTasks(10)
                    try {
                        AccessTokens.executor()
                            .execute(task)
                    } catch (e: Exception) {
                        // the task is skipped when it cannot be scheduled
                    }
                } catch (e: Throwable) {
                    ViewUtils.handleThrowable(
                        IndexingFeature::class.java,
                        e
                    )
                }
            }

            11 -> {
                if (!z) return
                if (ViewUtils.isDisabled(SuggestionsManager::class.java)) return
                try {
                    SuggestionsManager.enabled = true
                    SuggestionsManager.instance.start()
                } catch (e: Throwable) {
                    ViewUtils.handleThrowable(
                        SuggestionsManager::class.java,
                        e
                    )
                }
            }

            12 -> {
                if (!z) return
                if (ViewUtils.isDisabled(IntegrityManager::class.java)) return
                try {
                    IntegrityManager.enabled.set(true)
                    IntegrityManager.start()
                } catch (e: Throwable) {
                    ViewUtils.handleThrowable(
                        IntegrityManager::class.java,
                        e
                    )
                }
            }

            13 -> {
                if (!z) return
                if (ViewUtils.isDisabled(ProtectionManager::class.java)) return
                try {
                    ProtectionManager.enabled = true
                    ProtectionManager.instance.start()
                } catch (e: Throwable) {
                    ViewUtils.handleThrowable(
                        ProtectionManager::class.java,
                        e
                    )
                }
            }

            14 -> {
                if (!z) return
                if (ViewUtils.isDisabled(RulesManager::class.java)) return
                try {
                    val manager = RulesManager.instance
                    // This is a second, instance-level disabled check on the singleton, made after
                    // the class-level check.
                    if (!ViewUtils.isDisabled(manager)) {
                        try {
                            val settings: AppSettings? =
                                AppSettingsManager.querySettings(
                                    AccessTokens.appId(),
                                    false
                                )
                            // Null settings leave whatever rules were stored earlier in place.
                            if (settings != null) {
                                RulesManager.rules = settings.rulesConfig
                            }
                        } catch (e: Throwable) {
                            ViewUtils.handleThrowable(
                                manager,
                                e
                            )
                        }
                    }
                    // RulesManager is enabled whenever rules exist, including rules kept from an
                    // earlier run when this query failed or returned null.
                    if (RulesManager.rules != null) {
                        RulesManager.enabled = true
                    }
                } catch (e: Throwable) {
                    ViewUtils.handleThrowable(
                        RulesManager::class.java,
                        e
                    )
                }
            }

            15 -> {
                if (!z) return
                val callback = BridgeCallbacks(0)
                val behavior = LogBehavior.APP_EVENTS
                try {
                    // This is a GET to a path built from "/cloudbridge_settings" and the app id,
                    // with BridgeCallbacks(0) handling the response.
                    val request = ApiRequest(
                        null,
                        Preconditions.appendPath(
                            "/cloudbridge_settings",
                            AccessTokens.appId()
                        ),
                        null,
                        RequestMethod.GET,
                        callback
                    )
                    // The returned flag is not used.
                    AccessTokens.isLoggingEnabled(behavior)
                    request.executeAsync()
                } catch (e: JSONException) {
                    Preconditions.stackTraceString(e)
                    AccessTokens.isLoggingEnabled(behavior)
                }
            }

            // Kind 16 mirrors z into MonitorState.active, setting true on enable and false on
            // disable.
            16 -> {
                if (z) {
                    if (ViewUtils.isDisabled(MonitorState::class.java)) return
                    try {
                        MonitorState.active.set(true)
                    } catch (e: Throwable) {
                        ViewUtils.handleThrowable(
                            MonitorState::class.java,
                            e
                        )
                    }
                } else {
                    if (ViewUtils.isDisabled(MonitorState::class.java)) return
                    try {
                        MonitorState.active.set(false)
                    } catch (e: Throwable) {
                        ViewUtils.handleThrowable(
                            MonitorState::class.java,
                            e
                        )
                    }
                }
            }

            17 -> {
                if (!z) return
                // Holding CrashHandler.lock means two concurrent enables install at most one
                // handler. The second call finds installed non-null and only logs a warning.
                synchronized(CrashHandler.lock) {
                    if (UserSettings.isAutoLogEnabled()) {
                        Instrumentation.init()
                    }
                    if (CrashHandler.installed != null) {
                        Log.w(
                            CrashHandler.tag,
                            "Already enabled!"
                        )
                    } else {
                        // The previous default handler is captured and passed into the new
                        // CrashHandler before the new one replaces it as the process default.
                        val defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? =
                            Thread.getDefaultUncaughtExceptionHandler()
                        CrashHandler.installed = CrashHandler(
                            defaultUncaughtExceptionHandler
                        )
                        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.installed)
                    }
                }
                if (FeatureGate.isEnabled(Feature.CrashShield)) {
                    BridgeSettings.crashShieldEnabled = true
                    if (UserSettings.isAutoLogEnabled() && !AppUtils.isRestricted()) {
                        // A missing report directory, or a null result from listFiles, becomes an
                        // empty array, so the loop simply does nothing.
                        val files: Array<File> =
                            ReportFiles.reportDir()
                                ?.listFiles(ReportFileFilters(2)) ?: arrayOf()
                        val requests: MutableList<Any?> = ArrayList()
                        for (file in files) {
                            val report = ShieldReport(file)
                            // Invalid report files are skipped and produce no request.
                            if (report.isValid()) {
                                val json = JSONObject()
                                try {
                                    // Each request body is {"crash_shield": <report text>}, POSTed
                                    // to "<appId>/instruments" with RequestCallbacks(report, 3)
                                    // handling the reply.
                                    json.put(
                                        "crash_shield",
                                        report.toString()
                                    )
                                    val request = ApiRequestFactory.newPostRequest(
                                        null,
                                        String.format(
                                            "%s/instruments",
                                            AccessTokens.appId()
                                        ),
                                        json,
                                        RequestCallbacks(
                                            report,
                                            3
                                        )
                                    )
                                    requests.add(request)
                                } catch (e: JSONException) {
                                }
                            }
                        }
                        // All collected requests go out in one batch on the shared executor. When
                        // no valid reports are found, nothing is sent.
                        if (requests.isNotEmpty()) {
                            val batch =
                                RequestBatch(
                                    requests
                                )
                            RequestBatchTask(batch).executeOnExecutor(
                                AccessTokens.executor(),
                                *arrayOf<Void?>()
                            )
                        }
                    }
                    // shieldEnabled is set whenever the CrashShield gate is on, even when
                    // auto-logging is off or the app is restricted and no reports were sent.
                    ViewUtils.shieldEnabled = true
                }
                // The result of this check is discarded.
                FeatureGate.isEnabled(Feature.ThreadCheck)
            }

            18 -> {
                if (!z) return
                // Error reports are sent only when auto-logging is on and the app is not
                // restricted.
                if (!UserSettings.isAutoLogEnabled() || AppUtils.isRestricted()) return
                val dir = ReportFiles.reportDir()
                val files: Array<File> =
                    if (dir == null) arrayOf() else dir.listFiles(ReportFileFilters(4)) ?: arrayOf()
                val reports: MutableList<ErrorReport> = ArrayList()
                for (file in files) {
                    val report = ErrorReport(file)
                    // Files whose report lacks a message or a timestamp are left out of both the
                    // upload and the list handed to the callback.
                    if (report.message != null && report.timestamp != null) {
                        reports.add(report)
                    }
                }
                // The sort runs before truncation, so the comparator decides which reports fill
                // the upload.
                ListSorting.sortWith(
                    reports,
                    Comparators(3)
                )
                val array = JSONArray()
                var i = 0
                // At most 1000 reports are uploaded. With 1500 valid reports, indices 0 to 999 of
                // the sorted list go into the array, yet RequestCallbacks still receives all 1500.
                while (i < reports.size && i < 1000) {
                    array.put(reports[i])
                    i++
                }
                ReportFiles.sendReports(
                    "error_reports",
                    array,
                    RequestCallbacks(reports, 4)
                )
            }

            else -> {
                // This else branch handles kind 19 and every other kind not listed above.
                if (!z) return
                // The early returns inside this block release the class lock as they leave.
                synchronized(AnrTracker::class.java) {
                    if (ViewUtils.isDisabled(AnrTracker::class.java)) return
                    try {
                        // getAndSet lets only the first enable proceed. started stays true even if
                        // sending or scheduling below fails, so later enables never retry.
                        if (AnrTracker.started.getAndSet(true)) return
                        if (UserSettings.isAutoLogEnabled()) {
                            AnrTracker.sendPending()
                        }
                        if (ViewUtils.isDisabled(AnrMonitor::class.java)) return
                        try {
                            // checkTask runs immediately and then repeatedly. With fixed delay,
                            // each 500 ms wait begins after the previous run finishes.
                            AnrMonitor.scheduler.scheduleWithFixedDelay(
                                AnrMonitor.checkTask,
                                0,
                                500,
                                TimeUnit.MILLISECONDS
                            )
                        } catch (e: Throwable) {
                            ViewUtils.handleThrowable(
                                AnrMonitor::class.java,
                                e
                            )
                        }
                    } catch (e: Throwable) {
                        ViewUtils.handleThrowable(
                            AnrTracker::class.java,
                            e
                        )
                    }
                }
            }
        }
    }

    /**
     * Every failure is forwarded to the login fragment's error logger, whatever the kind.
     */
    override fun onFailure(it: Exception) {
        LoginFragment.logTwitterLoginError(it)
    }

    /**
     * Kind 20 ignores the result. Every other kind casts it to a nullable Map, so a non-map result
     * throws ClassCastException.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            // nothing to do for this result
            20 -> {}
            else -> TimetableFragment.onEmptyMapResult(result as Map<*, *>?)
        }
    }

    // errors are ignored
    override fun onError(e: Exception?) {}

    /**
     * The axis label comes from the adapter's line-axis formatter for every kind.
     */
    override fun formatPagerTitle(f: Float, axis: ChartAxis?): String {
        return LearningDiaryPagerAdapter.formatLineAxisLabel(f, axis)
    }

    override fun formatPagerEntry(
        value: Float,
        entry: ChartEntry?,
        dataSetIndex: Int,
        viewPortHandler: ViewportHandler?
    ): String {
        // Kind 24 produces the bar percent label, and every other kind produces the bar percent
        // value.
        return when (kind) {
            24 -> LearningDiaryPagerAdapter.formatBarPercentLabel(
                value,
                entry,
                dataSetIndex,
                viewPortHandler
            )

            else -> LearningDiaryPagerAdapter.formatBarPercentValue(
                value,
                entry,
                dataSetIndex,
                viewPortHandler
            )
        }
    }

    /**
     * The argument type depends on kind: a database for kind 28, and a Throwable cause for all
     * other kinds.
     */
    override fun apply(arg: Any?): Any? {
        return when (kind) {
            28 -> {
                // A null database fails at arg!! with NullPointerException. The join keeps only
                // transport contexts referenced by at least one event, and distinct collapses
                // contexts that have several events into one row each.
                arg as SQLiteDatabase?
                EventStore.readCursor(
                    arg!!.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf()
                    ), CursorReaders(
                        2
                    )
                )
            }

            else -> {
                // This branch never returns a value. It always throws StoreException and wraps arg
                // as the cause, which may be null.
                arg as Throwable?
                throw StoreException(
                    "Timed out while trying to open db.",
                    arg
                )
            }
        }
    }

    /**
     * Kinds 0 to 6 return a registrar-provided instance or the main-thread executor singleton.
     * Kind 7 builds a version publisher, and any other kind goes to the sessions registrar.
     */
    override fun createComponent(componentContainer: h4_2?): Any? {
        return when (kind) {
            0 -> ExecutorsRegistrar.a.get()
            1 -> ExecutorsRegistrar.c.get()
            2 -> ExecutorsRegistrar.b.get()
            3 -> MainThreadExecutor.INSTANCE
            4 -> TransportRegistrar.a(componentContainer)
            5 -> FirebaseInstallationsRegistrar.a(componentContainer)
            6 -> FirebaseMessagingRegistrar.a(componentContainer)
            7 -> {
                // A null container throws NullPointerException here, before the registrar is
                // touched.
                val set = componentContainer!!.c(QualifiedKey.of(VersionEntry::class.java))
                // the shared registrar is created once, on first use
                var registrar = VersionRegistrar.instance
                // The check outside the lock avoids locking once the instance exists. The second
                // read inside the lock stops two threads that both saw null from each creating a
                // registrar.
                if (registrar == null) {
                    synchronized(VersionRegistrar::class.java) {
                        registrar = VersionRegistrar.instance
                        if (registrar == null) {
                            registrar = VersionRegistrar(0)
                            VersionRegistrar.instance = registrar
                        }
                    }
                }
                // Each kind-7 call returns a new publisher, and all of them share the single
                // registrar.
                VersionPublisher(set, registrar)
            }

            else -> FirebaseSessionsRegistrar.a(componentContainer)
        }
    }

    /**
     * p1 is passed to StubCalls.consume, and then the method always throws NullPointerException
     * without returning.
     */
    override fun invoke(p1: Any?) {
        StubCalls.consume(p1)
        throw NullPointerException()
    }
}
