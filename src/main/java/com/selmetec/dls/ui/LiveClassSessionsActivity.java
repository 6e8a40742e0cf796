/*
 * Lists the student's live class sessions and refreshes them from a web task without blocking the
 * UI thread. On resume, a GCM message or the refresh menu item, a loader thread posts a UI step
 * that hides the empty notice. It then starts the task and waits on a shared monitor until the
 * task's onPostExecute notifies it. A final UI step stops the spinner, copies the fetched sessions
 * into the student's list that backs the adapter, and toggles the empty notice. Tapping a session
 * checks its play status and either shows a toast or opens LiveVideoActivity with the stream link.
 */
package com.selmetec.dls.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmetec.dls.R;
import com.selmetec.dls.data.LiveClassSession;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.chat.DialogClickHandler;
import com.selmetec.dls.features.video.LiveVideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.gcm.NotificationLab;
import com.selmetec.dls.ui.adapter.LiveClassSessionListAdapter;
import com.selmetec.dls.util.UITools;
import com.selmetec.dls.web.DlsGetLiveClassSessionsTask;

import java.util.ArrayList;
import java.util.List;

public class LiveClassSessionsActivity extends BaseActivity {
    public static final String TAG = LiveClassSessionsActivity.class.getSimpleName();
    /**
     * Holds the last non-empty fetched result; it stays null until a fetch returns at least one
     * session.
     */
    List<LiveClassSession> liveClassSessions;

    public static void start(Context context) {
        Intent intent = new Intent(context, LiveClassSessionsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Null until onCreateOptionsMenu runs, so the refresh spinner code checks it before use.
     */
    Menu menu;
    LinearLayout layoutProgressBar;
    /**
     * Monitor shared by the loader thread, which waits on it, and
     * GetLiveClassSessionsTask.onPostExecute, which notifies it.
     */
    final Object loadControl = new Object();
    private ListView listLiveClassSessions;
    private LiveClassSessionLoader loader;
    LiveClassSessionListAdapter liveClassSessionListAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class_sessions);
        // The adapter wraps the student's own list object, so refreshes change that list in place
        // instead of replacing it.
        liveClassSessionListAdapter = new LiveClassSessionListAdapter(this,
                R.layout.activity_live_class_sessions, app.getStudent().liveClassSessions);
        listLiveClassSessions = (ListView) findViewById(R.id.listLiveClassSessions);
        listLiveClassSessions.setAdapter(liveClassSessionListAdapter);
        // Kind 1 makes ActivityItemClickListener call dispatchLiveClassItemClick, which reaches
        // handleItemClick.
        listLiveClassSessions.setOnItemClickListener(new ActivityItemClickListener(this, 1));
        TextView txtLiveClassSessionsEmptyNotice =
            (TextView) findViewById(R.id.txtLiveClassSessionsEmptyNotice);
        txtLiveClassSessionsEmptyNotice.setVisibility(View.GONE);
        this.layoutProgressBar = (LinearLayout) findViewById(R.id.layoutLiveClassSessionsProgressBar);
        this.layoutProgressBar.setVisibility(View.GONE);

        // Must be created here because onResume calls loadLiveClassSessionList, which reads
        // loader.running.
        loader = new LiveClassSessionLoader();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_live_class_sessions, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Inner class so it can reach the activity's monitor and field and supply the activity as its
     * context.
     */
    public class GetLiveClassSessionsTask extends DlsGetLiveClassSessionsTask {

        @Override
        public void onPostExecute(List<LiveClassSession> liveClassSessions) {
            super.onPostExecute(liveClassSessions);
            // An empty result keeps the previous list. For example, if one fetch returns 3
            // sessions and the next returns 0, the field still holds the 3 and they are shown
            // again.
            if (liveClassSessions.size() > 0) {
                LiveClassSessionsActivity.this.liveClassSessions = liveClassSessions;
            }
            // Wakes the loader thread blocked in performPing. The notify must hold the same
            // monitor, or Java throws IllegalMonitorStateException.
            synchronized (loadControl) {
                loadControl.notify();
            }
        }

        @Override
        public Context getContext() {
            return LiveClassSessionsActivity.this;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears notification id 3 each time the screen returns, before reloading.
        NotificationLab.get(this).cancel(3);
        loadLiveClassSessionList();
    }

    @Override
    public void onGcmMessageReceived(Intent intent) {
        // A missing extra reads as 0, which takes the reload branch. Only id 2 opens the chat
        // sessions screen instead.
        int which = intent.getIntExtra("notificationId", 0);
        if (2 == which) {
            startActivity(new Intent(this, ChatSessionsActivity.class));
        } else {
            NotificationLab.get(this).cancel(3);
            loadLiveClassSessionList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedId = item.getItemId();
        // Refresh restarts the spinner; if a load is already running, no second load starts.
        if (selectedId == R.id.menu_live_class_sessions_refresh) {
            loadLiveClassSessionList();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drives one load cycle in the order ping, then performPing on a worker thread,
     * hideEmptyNotice on the UI thread, the blocking wait, and finally onPingComplete on the UI
     * thread.
     */
    public class LiveClassSessionLoader {
        /**
         * Becomes true once the first load cycle completes.
         */
        boolean pinged = false;
        /**
         * True from ping until onPingComplete. loadLiveClassSessionList checks it so only one
         * loader thread runs at a time.
         */
        boolean running = false;

        /**
         * These static entry points let LoaderTaskRunnable reach the private loader methods by
         * kind (0, 1, other).
         */
        public static void dispatchHideEmptyNotice(LiveClassSessionLoader loader) {
            loader.hideEmptyNotice();
        }

        public static void dispatchPingComplete(LiveClassSessionLoader loader) {
            loader.onPingComplete();
        }

        public static void dispatchPerformPing(LiveClassSessionLoader loader) {
            loader.performPing();
        }

        public void ping() {
            // Loading blocks while waiting for the task, so it runs on its own thread
            running = true;
            new Thread(new LoaderTaskRunnable(this, 0)).start();
        }

        /**
         * Runs on the worker thread started by ping. UI work is posted with runOnUiThread because
         * views must not be touched from this thread.
         */
        private void performPing() {
            running = true;
            LiveClassSessionsActivity.this.runOnUiThread(new LoaderTaskRunnable(this, 1));
            try {
                // wait() needs the monitor held; wait() then releases it, so onPostExecute can
                // take it and notify.
                synchronized(LiveClassSessionsActivity.this.loadControl) {
                    try {
                        GetLiveClassSessionsTask getLiveClassSessionsTask = new GetLiveClassSessionsTask();
                        //executes task
                        getLiveClassSessionsTask.execute();

                        //now lock thread
                        LiveClassSessionsActivity.this.loadControl.wait();

                    } catch (InterruptedException e) {
                        // After an interrupt, the finally block still posts the completion step,
                        // so the spinner stops and running resets.
                        e.printStackTrace();
                    }
                }
            }
            finally{
                //done in UI thread
                LiveClassSessionsActivity.this.runOnUiThread(new LoaderTaskRunnable(this, 2));
            }
        }

        /**
         * Runs on the UI thread after every load, whether it succeeded or was interrupted.
         */
        private void onPingComplete() {
            Menu menu = LiveClassSessionsActivity.this.menu;
            if (menu != null) {
                MenuItem item = menu.findItem(R.id.menu_live_class_sessions_refresh);
                if (item != null) {
                    View actionView = item.getActionView();
                    if (actionView != null) {
                        // Stops the rotating refresh icon set by loadLiveClassSessionList and
                        // restores the plain menu item.
                        actionView.clearAnimation();
                        item.setActionView(null);
                    }
                }
            }
            LiveClassSessionsActivity.this.layoutProgressBar.setVisibility(View.GONE);
            // Clears and refills the same list the adapter holds, then notifyDataSetChanged
            // redraws it. If nothing was ever fetched, the list ends up empty.
            LiveClassSessionsActivity.this.app.getStudent().liveClassSessions.clear();
            if (LiveClassSessionsActivity.this.liveClassSessions != null) {
                LiveClassSessionsActivity.this.app.getStudent().liveClassSessions.addAll(LiveClassSessionsActivity.this.liveClassSessions);
            }
            LiveClassSessionsActivity.this.liveClassSessionListAdapter.notifyDataSetChanged();
            TextView txtLiveClassSessionsEmptyNotice =
                    (TextView) findViewById(R.id.txtLiveClassSessionsEmptyNotice);
            // The notice shows only when the list is empty after the refill.
            if (LiveClassSessionsActivity.this.app.getStudent().liveClassSessions.isEmpty()) {
                txtLiveClassSessionsEmptyNotice.setVisibility(View.VISIBLE);
            } else {
                txtLiveClassSessionsEmptyNotice.setVisibility(View.GONE);
            }
            pinged = true;
            // Reset last, so a new load can start only after the UI has been updated.
            running = false;
        }


        /**
         * Called through LoaderTaskRunnable kind 1 on the UI thread as a load begins.
         */
        private void hideEmptyNotice() {
            TextView txtLiveClassSessionsEmptyNotice =
                    (TextView) LiveClassSessionsActivity.this.findViewById(R.id.txtLiveClassSessionsEmptyNotice);
            txtLiveClassSessionsEmptyNotice.setVisibility(View.GONE);
        }

    }


    /**
     * Shows a spinning refresh icon in the menu item, then starts a load unless one is running.
     * Before the menu exists, the spinner is skipped but the load still starts.
     */
    private void loadLiveClassSessionList() {
        // Start refresh progress indicator
        Menu menu = this.menu;
        if (menu != null) {
            // Refresh indicator
            LayoutInflater inflater = (LayoutInflater) LiveClassSessionsActivity.this.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            ImageView refreshIcon = (ImageView) inflater.inflate(
                    R.layout.imageview_refresh_action, null);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            // Infinite repeat keeps the icon spinning until onPingComplete clears the action view.
            rotation.setRepeatCount(Animation.INFINITE);
            refreshIcon.startAnimation(rotation);
            MenuItem refreshMenuItem = menu.findItem(R.id.menu_live_class_sessions_refresh);
            refreshMenuItem.setActionView(refreshIcon);
        }

        if (!loader.running) {
            loader.ping();
        }

    }

    /**
     * Picks the response from the session's play status: not started, paused, ended or forbidden
     * each show a toast. Any other status tries to play a stream.
     */
    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object selectedItem = parent.getItemAtPosition(position);
        if (selectedItem instanceof LiveClassSession) {
            LiveClassSession liveClassSession = (LiveClassSession) selectedItem;
            int playStatus = liveClassSession.getPlayStatus();
            if (playStatus != LiveClassSession.STATUS_NOT_STARTED) {
                // Paused and any status at or above STATUS_ENDED are tested first, so the
                // forbidden test below sees only statuses under STATUS_ENDED.
                if (playStatus == LiveClassSession.STATUS_PAUSED || playStatus >= LiveClassSession.STATUS_ENDED) {
                    Context context = parent.getContext();
                    int stringId = playStatus == LiveClassSession.STATUS_PAUSED ? R.string.live_class_video_paused
                            : R.string.live_class_video_ended;
                    Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
                } else if(playStatus >= LiveClassSession.STATUS_FORBIDDEN) {
                    Context context = parent.getContext();
                    Toast.makeText(context, R.string.live_class_video_forbidden, Toast.LENGTH_SHORT).show();
                } else {
                    // If there is more than one stream type available,
                    // then ask user which to use
                    final List<String> streamTypes = new ArrayList<String>();
                    // The HTTP link is preferred; RTSP is added only when there is no HTTP link,
                    // so the list holds zero or one entry here.
                    if (null != liveClassSession.getHttpLink()) {
                        streamTypes.add("HTTP");
                    } else if (null != liveClassSession.getRtspLink()) {
                        streamTypes.add("RTSP");
                    }
                    // With no link, the user gets an alert. With one, it plays at once. With more,
                    // a chooser dialog is shown.
                    switch (streamTypes.size()) {
                        case 0:
                            // Nothing available to start a stream. Tell the user.
                            UITools.alert(getBaseContext(), getString(R.string.app_name),
                                    R.mipmap.ic_launcher, null,
                                    getString(R.string.live_class_video_not_available),
                                    getString(R.string.ok));
                            return;
                        case 1:
                            final String streamType = streamTypes.get(0);
                            playLiveClassStream(streamType, liveClassSession);
                            return;
                        default:
                            // The dialog items follow the order of streamTypes, so a chosen index
                            // maps back to the same entry.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(getString(R.string.live_class_select_stream_type))
                                    .setItems(
                                            streamTypes.toArray(new String[streamTypes.size()]),
                                            new DialogClickHandler(
                                                    this, streamTypes, liveClassSession, 2
                                            )
                                    );
                            builder.show();
                    }
                }
            } else {
                Context context = parent.getContext();
                Toast.makeText(context, R.string.live_class_video_not_started, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps "HTTP", "RTSP" or "RTMP" to the session's matching link. Any other type leaves the list
     * empty, and nothing starts.
     */
    public void playLiveClassStream(String streamType, LiveClassSession liveClassSession) {
        final ArrayList<String> playUrls = new ArrayList<String>();
        if (streamType.contentEquals("HTTP")) {
            playUrls.add(liveClassSession.getHttpLink());

        } else if (streamType.contentEquals("RTSP")) {
            playUrls.add(liveClassSession.getRtspLink());
        } else if (streamType.contentEquals("RTMP")) {
            playUrls.add(liveClassSession.getRtmpLink());
        }
        if (!playUrls.isEmpty()) {
            VideoParams videoParams = new VideoParams(
                    playUrls,
                    liveClassSession.getName(),
                    liveClassSession.getStreamName(),
                    liveClassSession.getId()
            );
            LiveVideoActivity.start(this, videoParams);
        }
    }



    /**
     * Static entry point that forwards a chooser-dialog selection to the private handler.
     */
    public static void dispatchStreamChoice(
        LiveClassSessionsActivity activity,
        List<String> streamTypes,
        LiveClassSession liveClassSession,
        DialogInterface dialog,
        int item
    ) {
        activity.handleStreamChoice(streamTypes, liveClassSession, dialog, item);
    }

    /**
     * The item index must be within streamTypes, since it selects the stream type by position.
     */
    private void handleStreamChoice(
        List<String> streamTypes,
        LiveClassSession liveClassSession,
        DialogInterface dialog,
        int item
    ) {
        dialog.dismiss();
        String streamType = streamTypes.get(item);
        playLiveClassStream(streamType, liveClassSession);
    }

    public static void dispatchLiveClassItemClick(
        LiveClassSessionsActivity activity, AdapterView<?> parent, View view, int position, long id
    ) {
        activity.handleItemClick(parent, view, position, id);
    }

}
