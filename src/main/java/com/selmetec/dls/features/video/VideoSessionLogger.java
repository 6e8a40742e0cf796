/*
 * Tracks watch time for one video session and reports the session as watched at most once. All
 * state is static, so INSTANCE and every caller share a single session. The expected sequence is
 * reset, then the id and duration setters, then start/stop pairs that add elapsed wall-clock time
 * to spentTime, and log to report once the threshold is met.
 */
package com.selmetec.dls.features.video;

import android.content.Context;

public final class VideoSessionLogger {
    public static final VideoSessionLogger INSTANCE = new VideoSessionLogger();
    /**
     * 15 minutes in milliseconds, the viewing time after which a session counts as watched.
     */
    private static final long WATCHED_SESSION_TIME = 900000;
    private static int sessionId = 0;

    private static long spentTime = 0;
    private static long startTime = 0;
    private static boolean watched = false;
    /**
     * -1 marks an unknown duration, which disables the short-video shortcut in log.
     */
    private static long duration = -1;

    private VideoSessionLogger() {
    }

    public final long getDuration() {
        return duration;
    }

    public final int getSessionId() {
        return sessionId;
    }

    public final long getSpentTime() {
        return spentTime;
    }

    public final void setDuration(long duration) {
        VideoSessionLogger.duration = duration;
    }

    public final void setSessionId(int sessionId) {
        VideoSessionLogger.sessionId = sessionId;
    }

    public final void setSpentTime(long spentTime) {
        VideoSessionLogger.spentTime = spentTime;
    }

    public final void log(Context context) {
        long duration = VideoSessionLogger.duration;
        // Reported once the session was watched long enough, or right away for short videos
        if (WATCHED_SESSION_TIME <= spentTime || (0 <= duration && duration < WATCHED_SESSION_TIME + 1)) {
            // The watched flag limits reporting to one per session until reset. An id of 0 or
            // below is never reported.
            if (!watched && sessionId > 0) {
                Context applicationContext = context.getApplicationContext();
                new LogWatchedSessionTask(applicationContext).execute(new Integer[]{Integer.valueOf(sessionId)});
                watched = true;
            }
        }
    }

    public final void reset() {
        sessionId = 0;
        duration = -1;
        watched = false;
        spentTime = 0;
        startTime = 0;
    }

    public final void start() {
        startTime = System.currentTimeMillis();
    }

    public final void stop() {
        // A startTime of 0 means start has not run since reset, so there is no interval to add.
        if (startTime != 0) {
            long previousSpentTime = spentTime;
            long currentTimeMillis = System.currentTimeMillis();
            long sessionStart = startTime;
            spentTime = previousSpentTime + (currentTimeMillis - sessionStart);
        }
    }
}
