/*
 * View model that fetches the ChatUser for a chat session once and exposes it as LiveData.
 */
package com.selmetec.dls.features.chat;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.data.ChatSession;
import com.selmetec.dls.data.ChatUser;
import com.selmetec.dls.web.DlsChatGetChatTask;

public class ChatViewModel extends AndroidViewModel {
    private MutableLiveData chatTask;

    public ChatViewModel(final Application application) {
        super(application);
    }

    public MutableLiveData getChatTask(final ChatSession session) {
        // The task starts only on the first call; later calls return the same LiveData and ignore
        // their session argument.
        if (chatTask == null) {
            chatTask = new MutableLiveData();
            new ChatGetChatTask().execute(session);
        }
        return chatTask;
    }

    @SuppressLint("StaticFieldLeak")
    public class ChatGetChatTask extends DlsChatGetChatTask {
        private ChatGetChatTask() {}

        @Override
        public Context getContext() {
            // Uses the Application as context rather than an activity, which a view model can
            // outlive.
            return ChatViewModel.this.getApplication();
        }

        @Override
        public void onPostExecute(ChatUser chatUser) {
            super.onPostExecute(chatUser);
            // Publishes the result, null included, to observers of the LiveData returned by
            // getChatTask.
            ChatViewModel.this.chatTask.setValue(chatUser);
        }
    }
}
