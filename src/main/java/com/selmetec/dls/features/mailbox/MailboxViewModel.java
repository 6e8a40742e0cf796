/*
 * Loads mailbox messages and sends new ones off the calling thread, exposing each result as a
 * UiState through read-only LiveData. getMessageByType and getSendMessage each hand a lambda to
 * the injected Executor. The lambda calls the repository synchronously and posts its UiState to
 * the matching mutable LiveData, which observers see through the LiveData getter. The nested
 * Factory builds the view model with the repository and executor it was given.
 */
package com.selmetec.dls.features.mailbox;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.data.Message;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

public final class MailboxViewModel extends ViewModel {
    private final Executor executor;
    /**
     * These are the writable backing fields. Each is the same object as its public LiveData
     * counterpart, so the view model can post to it while observers only get the read-only type.
     */
    private final MutableLiveData<UiState<List<Message>>> _messageLiveData;
    private final MutableLiveData<UiState<ResponseBody>> _sendMessageLiveData;
    private final MailboxRepository mailboxRepository;
    private final LiveData<UiState<List<Message>>> messageLiveData;
    private final LiveData<UiState<ResponseBody>> sendMessageLiveData;

    public MailboxViewModel(MailboxRepository mailboxRepository, Executor executor) {
        Intrinsics.checkNotNullParameter(mailboxRepository, "mailboxRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.mailboxRepository = mailboxRepository;
        this.executor = executor;
        MutableLiveData<UiState<List<Message>>> mutableLiveData = new MutableLiveData<>();
        this._messageLiveData = mutableLiveData;
        this.messageLiveData = mutableLiveData;
        MutableLiveData<UiState<ResponseBody>> sendMutableLiveData = new MutableLiveData<>();
        this._sendMessageLiveData = sendMutableLiveData;
        this.sendMessageLiveData = sendMutableLiveData;
    }

    public final LiveData<UiState<List<Message>>> getMessageLiveData() {
        return this.messageLiveData;
    }

    public final LiveData<UiState<ResponseBody>> getSendMessageLiveData() {
        return this.sendMessageLiveData;
    }

    public final void getMessageByType(int type) {
        // Returns at once; the result arrives later through messageLiveData, and each request run
        // by the executor posts its own UiState.
        this.executor.execute(() -> runGetMessageByType(this, type));
    }

    // Entry point used by the background runnable to load messages of the given type.
    public static void runGetMessageByType(MailboxViewModel model, int type) {
        loadMessagesByType(model, type);
    }

    private static final void loadMessagesByType(MailboxViewModel mailboxViewModel, int type) {
        Intrinsics.checkNotNullParameter(mailboxViewModel, "this$0");
        UiState<List<Message>> messageByTypeTask = mailboxViewModel.mailboxRepository.getMessageByTypeTask(type);
        // postValue rather than setValue because this runs on an executor thread. LiveData hands
        // the value to the main thread, and if several posts arrive before it does, observers see
        // only the last.
        mailboxViewModel._messageLiveData.postValue(messageByTypeTask);
    }

    public final void getSendMessage(final int senderId, final int recipientId, final String title, final String content, final int messageType) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        MailboxViewModel model = this;
        // The repository call runs on the executor; title and content are captured as they were
        // when this method was called.
        this.executor.execute(() -> sendMessage(model, senderId, recipientId, title, content, messageType));
    }

    private static final void sendMessage(MailboxViewModel mailboxViewModel, int senderId, int recipientId, String title, String content, int messageType) {
        Intrinsics.checkNotNullParameter(mailboxViewModel, "this$0");
        Intrinsics.checkNotNullParameter(title, "$title");
        Intrinsics.checkNotNullParameter(content, "$content");
        UiState<ResponseBody> sendMessage = mailboxViewModel.mailboxRepository.getSendMessage(senderId, recipientId, title, content, messageType);
        // Posts from the executor thread, as in loadMessagesByType; the ResponseBody wrapped in
        // the UiState is passed on to observers.
        mailboxViewModel._sendMessageLiveData.postValue(sendMessage);
    }

    /**
     * Lets a ViewModelProvider build MailboxViewModel with constructor arguments, which the
     * default provider cannot pass.
     */
    public static final class Factory implements ViewModelProvider.Factory {
        private final Executor executor;
        private final MailboxRepository mailboxRepository;

        public Factory(MailboxRepository mailboxRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(mailboxRepository, "mailboxRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.mailboxRepository = mailboxRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // isAssignableFrom accepts MailboxViewModel itself or any of its supertypes, such as
            // ViewModel. Any other class, such as an unrelated view model, is rejected.
            if (!modelClass.isAssignableFrom(MailboxViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            // The unchecked cast holds because, after the check above, T is a supertype of
            // MailboxViewModel.
            return (T) new MailboxViewModel(this.mailboxRepository, this.executor);
        }
    }
}
