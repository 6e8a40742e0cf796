/*
 * Shows one chat channel for the user passed in the intent, polls its messages on a timer, and
 * lets the user send messages and, by role or authorship, delete messages or kick their authors. A
 * ChatTimer fires LoadTimerHandler, which hops to the UI thread through TaskRunnable and starts
 * ChatGetMessagesTask unless the timer is paused or isLoading is set; that task swaps in the new
 * list and may scroll to the end. Successful send and delete reload the messages, while kick only
 * reports failure. Static helpers let ItemClickHandler, DialogClickHandler and TaskRunnable reach
 * private members.
 */
package com.selmetec.dls.features.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selmetec.dls.R;
import com.selmetec.dls.data.ChatMessage;
import com.selmetec.dls.data.ChatUser;
import com.selmetec.dls.ui.AppSettingsActivity;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapter.ChatListAdapter;
import com.selmetec.dls.util.UITools;
import com.selmetec.dls.web.DlsChatDeleteMessageTask;
import com.selmetec.dls.web.DlsChatGetMessagesTask;
import com.selmetec.dls.web.DlsChatGetUsersTask;
import com.selmetec.dls.web.DlsChatKickUserTask;
import com.selmetec.dls.web.DlsChatSendMessageTask;
import com.selmetec.dls.web.DlsWebParams;
import com.selmetec.dls.web.DlsWebTask;

import app.events.TextJoin;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handed to the adapter and refreshed in place (clear, then addAll), so its size before a
     * refresh tells whether new messages arrived.
     */
    List<ChatMessage> chatMessageList = new ArrayList<>();
    ChatListAdapter chatListAdapter;
    /**
     * User and channel this screen acts as, read from the chat_user extra; without extras it stays
     * null and timer-driven loads skip.
     */
    ChatUser chatUser;
    EditText msgEntry;
    ListView listChat;
    /**
     * Recreated in each onStart and cancelled and nulled in onStop, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    ChatTimer chatTimer;
    /**
     * Kept from onCreateOptionsMenu so loads can show and clear the spinning refresh view; null
     * until the menu exists, and loads then run without a spinner.
     */
    Menu menu;
    /**
     * Set in the get-messages task's onPreExecute and cleared in its onPostExecute; only the timer
     * path checks it.
     */
    boolean isLoading;	// chat messages loading in progress
    private ProgressBar progressBar;
    /**
     * Empty when the extra is absent; onGcmMessageReceived compares it to decide whether to close.
     */
    private String callerActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_chat);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // get intent data
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chatUser = (ChatUser) extras.getSerializable("chat_user");
            callerActivity = extras.getString("caller_activity", "");
        }

        chatListAdapter = new ChatListAdapter(this, R.layout.activity_live_chat, chatMessageList);

        listChat = (ListView) findViewById(R.id.listChat);
        listChat.setAdapter(chatListAdapter);
        // Kind 1 routes item clicks to handleItemClick here, which opens the moderation dialog.
        listChat.setOnItemClickListener(new ItemClickHandler(this, 1));

        msgEntry = (EditText) findViewById(R.id.editLiveChatMessage);

        findViewById(R.id.layoutLiveChatSendBtn).setOnClickListener(this);

        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.live_chat, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The three checks are independent and the call always falls through to the base handler.
        if (id == R.id.menu_chat_users) {
            // Fetches the channel's users and lists their names in a dialog; see ChatGetUsersTask.
            new ChatGetUsersTask().execute(chatUser.getChannel());
        }

        if (id == R.id.menu_chat_refresh) {
            loadChatMessages();
        }

        if (id == R.id.menu_chat_settings) {
            Intent i = new Intent(this, AppSettingsActivity.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The fresh timer is marked running here, but its task is scheduled only in onResume.
        chatTimer = new ChatTimer();
        chatTimer.resume();
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String key = getString(R.string.settings_live_chat_refresh_key);
        // The period is stored as a string of seconds; with the default "15" the task repeats
        // every 15000 ms, starting at once with delay 0.
        String refreshPeriodSec = prefs.getString(key, "15");

        // Keeps onResume after onPause from adding a second periodic task to the same timer.
        if (chatTimer.isFirstStart) {
            chatTimer.isFirstStart = false;
            LoadTimerHandler loadTimerHandler = new LoadTimerHandler();
            chatTimer.scheduleAtFixedRate(loadTimerHandler, 0, Integer.valueOf(refreshPeriodSec) * 1000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only clears the running flag; the timer keeps ticking and LoadTimerHandler ignores the
        // ticks.
        chatTimer.pause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the timer thread and drops the reference; a tick already posted to the UI thread
        // then finds chatTimer null and does nothing.
        chatTimer.cancel();
        chatTimer = null;
    }

    @Override
    public void onGcmMessageReceived(Intent intent) {
        int messageType = intent.getIntExtra("notificationId", 0);
        // For notification id 2 the base handler is skipped; the screen closes itself only when
        // opened through newIntentFromSessions.
        if (messageType == 2) {
            if (callerActivity.equals("ChatSessionsActivity")) {
                onBackPressed();
            }
            return;
        }

        super.onGcmMessageReceived(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layoutLiveChatSendBtn) {
            // send chat message
            boolean isChecked = checkDataMessage();
            // Whitespace-only input is rejected by checkDataMessage, which shows an alert instead.
            if (isChecked) {
                String text = ((EditText)findViewById(R.id.editLiveChatMessage)).getText().toString();

                DlsChatSendMessageTask task = new ChatSendMessageTask();
                // The request carries the sender's channel, id, name and role from chatUser along
                // with the untrimmed text.
                DlsWebParams.SendChatMessage params = DlsWebTask.getParams().new SendChatMessage();
                params.channel = chatUser.getChannel();
                params.userId = chatUser.getId();
                params.userName = chatUser.getName();
                params.userRole = chatUser.getRole();
                params.text = text;

                task.execute(params);
            }
        }
    }

    /**
     * Timer with a running flag that gates the periodic load without stopping the timer thread;
     * cancel also clears the flag.
     */
    public class ChatTimer extends Timer {
        private boolean isRunning = false;
        /**
         * True until onResume schedules the load task on this timer.
         */
        boolean isFirstStart = true;

        @Override
        public void cancel() {
            isRunning = false;
            super.cancel();
        }

        public void pause() {
            isRunning = false;
        }

        public void resume() {
            isRunning = true;
        }

        public boolean isRunning() {
            return isRunning;
        }
    }

    /**
     * Fired on the timer's background thread; it does no work there and only posts a TaskRunnable
     * of kind 1 to the UI thread, where loadIfRunning decides whether to fetch.
     */
    public class LoadTimerHandler extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new TaskRunnable(this, 1));
        }

        public static void runPendingLoad(LoadTimerHandler handler) {
            handler.loadIfRunning();
        }

        /**
         * Skips the fetch when the activity has stopped (timer null), is paused, has no chat user,
         * or isLoading is still set from an earlier fetch.
         */
        private void loadIfRunning() {
            if(chatTimer != null && chatTimer.isRunning()) {
                if (chatUser != null && !isLoading) {
                    loadChatMessages();
                }
            }
        }
    }

    /**
     * Replaces the refresh menu item with an endlessly rotating image, removed by
     * ChatGetMessagesTask when it finishes, then starts the fetch. It does not check isLoading, so
     * manual refresh, send and delete can start a fetch while another runs.
     */
    public void loadChatMessages() {
        // show refresh progress
        if (menu != null) {
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImageView iv = (ImageView) li.inflate(R.layout.imageview_refresh_action, null);

            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            rotation.setRepeatCount(Animation.INFINITE);
            iv.startAnimation(rotation);

            MenuItem menuItem = menu.findItem(R.id.menu_chat_refresh);
            menuItem.setActionView(iv);
        }

        // load chat messages
        ChatGetMessagesTask task = new ChatGetMessagesTask();
        // The request needs only channel and user id, so chatUser must be non-null here.
        DlsWebParams.GetChatMessages params = DlsWebTask.getParams().new GetChatMessages();
        params.channel = chatUser.getChannel();
        params.userId = chatUser.getId();
        task.execute(params);
    }

    private boolean checkDataMessage(){


        // Trims before measuring so spaces or newlines alone count as empty; the alert is tied to
        // the message entry view.
        if(((EditText)findViewById(R.id.editLiveChatMessage)).getText().toString().trim().length() == 0){
            UITools.alert(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editLiveChatMessage), "Morate uneti poruku.", getString(R.string.ok));
            return false;
        }

        return true;
    }

    /**
     * Fetch task whose hooks bracket isLoading and the refresh spinner; the result replaces the
     * whole message list.
     */
    public class ChatGetMessagesTask extends DlsChatGetMessagesTask {

        @Override
        public void onPreExecute(){
            super.onPreExecute();

            isLoading = true;
        }

        @Override
        public void onPostExecute(List<ChatMessage> response) {
            super.onPostExecute(response);

            // remove progress
            Menu menu = LiveChatActivity.this.menu;
            if (menu != null) {
                final MenuItem menuItem = menu.findItem(R.id.menu_chat_refresh);
                if (menuItem != null) {
                    View actionView = menuItem.getActionView();
                    if (actionView != null) {
                        actionView.clearAnimation();
                        menuItem.setActionView(null);
                    }
                }
            }

            boolean showMsgNotify = false;
            // New messages are inferred from size alone: 10 shown and 12 returned counts as new,
            // while one deletion plus one addition leaves 10 and does not.
            if (response.size() > chatMessageList.size()) {
                // new message received
                showMsgNotify = true;
            }

            chatMessageList.clear();
            chatMessageList.addAll(response);
            chatListAdapter.notifyDataSetChanged();

            isLoading = false;

            // load settings
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LiveChatActivity.this);
            String key = getString(R.string.settings_live_chat_scroll_key);
            // Auto-scroll is on when the preference was never set.
            boolean isChecked = prefs.getBoolean(key, true);

            // check new message and scroll settings
            if (showMsgNotify && isChecked) {
                // Reaches scrollToBottom through TaskRunnable kind 0, posted to the list's queue
                // rather than run here.
                listChat.post(new TaskRunnable(this, 0));
            }
        }

        public static void scrollToLatest(ChatGetMessagesTask task) {
            task.scrollToBottom();
        }

        private void scrollToBottom() {
            // The count is at least 1 here because scrolling is only requested when the response
            // grew, so the index is never negative.
            listChat.setSelection(chatListAdapter.getCount() - 1);
        }

        @Override
        public Context getContext() {
            return LiveChatActivity.this;
        }
    }

    public class ChatSendMessageTask extends DlsChatSendMessageTask {

        @Override
        public void onPreExecute(){
            super.onPreExecute();

            String text = getString(R.string.msg_compose_sending);
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPostExecute(Boolean response) {
            super.onPostExecute(response);

            // On failure the error string is shown with the server's message on a following line
            // when one exists, and the entry text is kept; on success the entry is cleared and the
            // list reloaded so the sent message appears.
            if (!response) {
                String text = getString(R.string.error);
                String r = getErrorMessage();
                if (r != null) {
                    text = TextJoin.concat(text, "\n", r);
                }
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
            else {
                // clear msg entry
                msgEntry.setText("");

                // update chat messages
                loadChatMessages();
            }
        }

        @Override
        public Context getContext() {
            return LiveChatActivity.this;
        }
    }

    /**
     * Delete request whose success reloads the list so the removed message disappears; failures
     * are reported like sends.
     */
    public class ChatDeleteMessageTask extends DlsChatDeleteMessageTask {

        @Override
        public void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Boolean response) {
            super.onPostExecute(response);

            if (!response) {
                String text = getString(R.string.error);
                String r = getErrorMessage();
                if (r != null) {
                    text = TextJoin.concat(text, "\n", r);
                }
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
            else {
                // update chat messages
                loadChatMessages();
            }
        }

        @Override
        public Context getContext() {
            return LiveChatActivity.this;
        }
    }

    /**
     * Reports only failures; on success nothing on screen changes and no reload starts.
     */
    public class ChatKickUserTask extends DlsChatKickUserTask {

        @Override
        public void onPostExecute(Boolean response) {
            super.onPostExecute(response);

            if (!response) {
                String text = getString(R.string.error);
                String r = getErrorMessage();
                if (r != null) {
                    text = TextJoin.concat(text, "\n", r);
                }
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Context getContext() {
            return LiveChatActivity.this;
        }
    }

    public class ChatGetUsersTask extends DlsChatGetUsersTask {

        @Override
        public void onPreExecute(){
            super.onPreExecute();

            // The progress bar is hidden again before the finishing check, so it never stays
            // visible.
            getProgressBar(LiveChatActivity.this).setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(List<ChatUser> response) {
            super.onPostExecute(response);

            getProgressBar(LiveChatActivity.this).setVisibility(View.GONE);

            // No dialog is built once the activity is finishing.
            if (isFinishing()) return;

            List<String> names = new ArrayList<>();
            for(ChatUser u : response) {
                names.add(u.getName());
            }

            // Names keep the response's order; the items are display only and a click just
            // dismisses.
            String[] options = new String[response.size()];
            names.toArray(options);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.chat_present_users);
            builder.setItems(options, (dialog, which) -> {

                dialog.dismiss();
            });
            builder.create().show();
        }

        @Override
        public Context getContext() {
            return LiveChatActivity.this;
        }
    }

    public static Intent newIntent(Context context, ChatUser chatUser) {
        Intent intent = new Intent(context, LiveChatActivity.class);
        intent.putExtra("chat_user", chatUser);
        return intent;
    }

    /**
     * Marks the caller so a notification with id 2 closes this screen via onBackPressed.
     */
    public static Intent newIntentFromSessions(Context context, ChatUser chatUser) {
        Intent intent = new Intent(context, LiveChatActivity.class);
        intent.putExtra("chat_user", chatUser);
        intent.putExtra("caller_activity", "ChatSessionsActivity");
        return intent;
    }

    /**
     * Static entry points let the handler classes, which hold only a BaseActivity, reach private
     * members after casting.
     */
    public static void handleItemClick(LiveChatActivity activity, AdapterView parent, View view, int position, long id) {
        activity.showModerationDialog(parent, view, position, id);
    }

    public static ProgressBar getProgressBar(LiveChatActivity activity) {
        return activity.progressBar;
    }

    public static void handleDialogClick(LiveChatActivity activity, int[] actionIds, ChatMessage msg, DialogInterface dialog, int which) {
        activity.applyModerationChoice(actionIds, msg, dialog, which);
    }

    /**
     * which indexes the options shown, and actionIds maps it to 1 for delete or 2 for kick. Both
     * requests identify the acting user through chatUser; delete names the message id, kick the
     * message author's id.
     */
    private void applyModerationChoice(int[] actionIds, ChatMessage msg, DialogInterface dialog, int which) {
        // delete chat message action
        if (actionIds[which] == 1) {
            // send delete chat message
            ChatDeleteMessageTask task = new ChatDeleteMessageTask();
            DlsWebParams.DeleteChatMessage params = DlsWebTask.getParams().new DeleteChatMessage();
            params.channel = chatUser.getChannel();
            params.userId = chatUser.getId();
            params.userRole = chatUser.getRole();
            params.userName = chatUser.getName();
            params.messageId = msg.getId();
            task.execute(params);
        }

        // kick user action
        if (actionIds[which] == 2) {
            // send kick user request
            ChatKickUserTask task = new ChatKickUserTask();
            DlsWebParams.KickChatUser params = DlsWebTask.getParams().new KickChatUser();
            params.channel = chatUser.getChannel();
            params.userId = chatUser.getId();
            params.userRole = chatUser.getRole();
            params.userName = chatUser.getName();
            params.kickUserId = msg.getUserId();
            task.execute(params);
        }
    }

    /**
     * Builds options from the acting user's rights over the clicked message; an item that is not a
     * ChatMessage is ignored.
     */
    private void showModerationDialog(final AdapterView parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof ChatMessage) {
            ChatMessage msg = (ChatMessage) obj;
            String[] options = null;
            int[] actionIds = null;

            // role 3 can delete the message or kick its author
            if (chatUser.getRole() == 3) {
                options = new String[2];
                actionIds = new int[2];
                options[0] = "Obrisi poruku";
                actionIds[0] = 1;
                options[1] = "Izbaci korisnika";
                actionIds[1] = 2;
            }
            // the author can delete own message
            else if (chatUser.getId() == msg.getUserId()) {
                options = new String[1];
                actionIds = new int[1];
                options[0] = "Obrisi poruku";
                actionIds[0] = 1;
            }

            // Still null when the user is neither role 3 nor the author, so no dialog is shown.
            if (options != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle("Odaberite");
                // Kind 0 sends the choice back to applyModerationChoice with these actionIds and
                // this message.
                builder.setItems(options, new DialogClickHandler(this, actionIds, msg, 0));
                builder.create().show();
            }
        }
    }

}
