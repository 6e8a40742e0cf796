/*
 * Lists the student's chat sessions and opens a live chat when one is tapped. Loading runs through
 * ChatSessionLoader: loadChatSessionList starts a spinning refresh icon and a background thread,
 * which launches ChatGetChatSessionsTask and waits on loadControl until the task's onPostExecute
 * notifies it, then posts onSessionsLoaded to the UI thread. onSessionsLoaded copies the fetched
 * list into the student's chatSessions, which also backs the list adapter, and stops the refresh
 * icon. Tapping a session runs ChatGetChatTask, which shows a progress bar and starts
 * LiveChatActivity with the returned ChatUser.
 */
package com.selmetec.dls.features.chat;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmetec.dls.R;
import com.selmetec.dls.data.ChatSession;
import com.selmetec.dls.data.ChatUser;
import com.selmetec.dls.gcm.NotificationLab;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;
import com.selmetec.dls.ui.adapter.ChatSessionListAdapter;
import com.selmetec.dls.web.DlsChatGetChatSessionsTask;
import com.selmetec.dls.web.DlsChatGetChatTask;

import java.util.List;

public class ChatSessionsActivity extends BaseActivity {
    /**
     * Monitor shared by the loader thread, which waits on it, and the sessions task, which
     * notifies it once its result is in.
     */
    final Object loadControl = new Object();
    /**
     * Latest non-empty result from the sessions task; read by onSessionsLoaded.
     */
    List<ChatSession> chatSessions;
    ListView listChatSessions;
    ProgressBar chatProgressBar;
    Menu menu;
    TextView emptyTextView;
    ChatSessionListAdapter chatSessionListAdapter;
    private ChatSessionLoader loader;

    private void onChatUserLoaded(ChatUser chatUser) {
        chatProgressBar.setVisibility(View.GONE);
        if (chatUser != null) {
            startActivity(LiveChatActivity.newIntentFromSessions(this, chatUser));
        }
    }

    // Entry point of ItemClickHandler (kind 0).
    public static void handleItemClick(ChatSessionsActivity activity, AdapterView<?> adapterView, View view, int index, long id) {
        activity.handleItemClick(adapterView, view, index, id);
    }

    /**
     * Only ChatSession items start a fetch; other item types are ignored and the progress bar
     * stays hidden.
     */
    private void handleItemClick(final AdapterView<?> adapterView, View view, int index, long id) {
        final Object sessionObj = adapterView.getItemAtPosition(index);
        if (sessionObj instanceof ChatSession) {
            final ChatSession session = (ChatSession) sessionObj;
            new ChatGetChatTask().execute(session);
            chatProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void loadChatSessionList() {
        // Before onCreateOptionsMenu has run there is no menu, so the spinning icon is skipped but
        // the load still starts.
        if (menu != null) {
            ImageView imageView = (ImageView) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.imageview_refresh_action, null);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            animation.setRepeatCount(Animation.INFINITE);
            imageView.startAnimation(animation);
            MenuItem refreshMenuItem = menu.findItem(R.id.menu_chat_sessions_refresh);
            // Replacing the item's view with the animated image shows progress; onSessionsLoaded
            // removes it again.
            refreshMenuItem.setActionView(imageView);
        }
        // running stays true from here until onSessionsLoaded, so repeated refresh taps or
        // notifications during a load start no second thread.
        if (!loader.running) {
            loader.running = true;
            loader.ping();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChatSessionsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_sessions);
        listChatSessions = (ListView) findViewById(R.id.listChatSessions);
        emptyTextView = (TextView) findViewById(R.id.txtChatSessionsEmptyNotice);
        chatProgressBar = (ProgressBar) findViewById(R.id.chatProgressBar);
        // The adapter wraps the student's own chatSessions list, so onSessionsLoaded refreshes the
        // view by changing that list in place and calling notifyDataSetChanged.
        chatSessionListAdapter = new ChatSessionListAdapter(this, R.layout.activity_chat_sessions, app.getStudent().chatSessions);
        listChatSessions.setAdapter(chatSessionListAdapter);
        listChatSessions.setOnItemClickListener(this::handleItemClick);
        emptyTextView.setVisibility(View.GONE);
        loader = new ChatSessionLoader();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_chat_sessions, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public void onGcmMessageReceived(final Intent intent) {
        final int notificationId = intent.getIntExtra("notificationId", 0);
        // A notificationId of 3 opens live class sessions; any other id, including a missing extra
        // read as 0, clears notification 2 and reloads the list.
        if (notificationId == 3) {
            LiveClassSessionsActivity.start(this);
        } else {
            NotificationLab.get(this).cancel(2);
            loadChatSessionList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_chat_sessions_refresh) {
            loadChatSessionList();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationLab.get(this).cancel(2);
        // Loads automatically only until one load has completed, and only while the student has no
        // sessions; after that, reloads come from the refresh item or a notification.
        if (!this.loader.pinged && app.getStudent().chatSessions.isEmpty()) {
            loadChatSessionList();
        }
    }

    public class ChatGetChatSessionsTask extends DlsChatGetChatSessionsTask {
        @Override
        public Context getContext() {
            return ChatSessionsActivity.this;
        }

        @Override
        public void onPostExecute(List<ChatSession> chatSessions) {
            super.onPostExecute(chatSessions);
            // An empty result leaves the field unchanged.
            if (chatSessions.size() > 0) {
                ChatSessionsActivity.this.chatSessions = chatSessions;
            }

            // Wakes the loader thread blocked in loadSessionsInBackground.
            synchronized (loadControl) {
                loadControl.notify();
            }
        }
    }

    public class ChatSessionLoader {
        /**
         * running guards against overlapping loads; pinged records that at least one load has
         * finished and is checked by onResume.
         */
        boolean running = false, pinged = false;

        public void ping() {
            // The wait in loadSessionsInBackground would block the UI, so it runs on its own
            // thread.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadSessionsInBackground();
                        }
                    }).start();
        }

        void loadSessionsInBackground() {
            running = true;
            // View changes must be made on the UI thread, hence runOnUiThread from the worker.
            ChatSessionsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideEmptyNotice();
                }
            });
            try {
                // blocks until the sessions task signals completion
                synchronized (loadControl) {
                    try {
                        // The task is started while this thread holds the lock, so its notify
                        // cannot run before wait releases the lock and the wakeup is not lost.
                        new ChatGetChatSessionsTask().execute();
                        loadControl.wait();
                    } catch (InterruptedException e) {
                        // On interruption the wait ends early, and onSessionsLoaded still runs
                        // through the finally block.
                        e.printStackTrace();
                    }
                }
            } finally {
                ChatSessionsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSessionsLoaded();
                    }
                });
            }
        }

        void onSessionsLoaded() {
            if (ChatSessionsActivity.this.menu != null) {
                final MenuItem refreshMenuItem = ChatSessionsActivity.this.menu.findItem(R.id.menu_chat_sessions_refresh);
                if (refreshMenuItem != null) {
                    final View refreshMenuActionView = refreshMenuItem.getActionView();
                    if (refreshMenuActionView != null) {
                        refreshMenuActionView.clearAnimation();
                        refreshMenuItem.setActionView(null);
                    }
                }
            }
            // Clearing before addAll makes the student's list match the latest fetch; if no fetch
            // ever returned sessions, the list ends empty.
            ChatSessionsActivity.this.app.getStudent().chatSessions.clear();
            if (ChatSessionsActivity.this.chatSessions != null) {
                ChatSessionsActivity.this.app.getStudent().chatSessions.addAll(chatSessions);
            }
            ChatSessionsActivity.this.chatSessionListAdapter.notifyDataSetChanged();
            // The empty notice is shown only after a load finishes, never during one, since
            // loadSessionsInBackground hides it first.
            if (ChatSessionsActivity.this.app.getStudent().chatSessions.isEmpty()) {
                ChatSessionsActivity.this.emptyTextView.setVisibility(View.VISIBLE);
            } else {
                ChatSessionsActivity.this.emptyTextView.setVisibility(View.GONE);
            }
            // Reset last so a new load can start only after this one's results are applied.
            pinged = true;
            running = false;
        }

        void hideEmptyNotice() {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    public class ChatGetChatTask extends DlsChatGetChatTask {
        @Override
        public Context getContext() {
            return ChatSessionsActivity.this;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // handleItemClick also shows the progress bar; both paths hide it in onPostExecute.
            chatProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(ChatUser chatUser) {
            super.onPostExecute(chatUser);
            chatProgressBar.setVisibility(View.GONE);
            // A null ChatUser only hides the progress bar and opens no chat.
            if (chatUser != null) {
                startActivity(LiveChatActivity.newIntentFromSessions(getContext(), chatUser));
            }
        }
    }
}
