/*
 * Sends a support email off the main thread and reports only whether it succeeded. sendEmail()
 * posts runSendEmail to the injected executor. That task calls the repository with the email's
 * subject, message and type, then posts true for a UiState.Success and false for any other state.
 * Observers read the result through getSendEmailLiveData(), which starts out as the mutable
 * instance but can be replaced by setSendEmailLiveData(). The Factory passes in the repository and
 * executor.
 */
package com.selmetec.dls.features.support;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.data.Email;

import java.util.concurrent.Executor;

public final class SendEmailViewModel extends ViewModel {
    private final SendEmailRepository sendEmailRepository;
    private final Executor executor;
    private final MutableLiveData<Boolean> _sendEmailLiveData;
    private LiveData<Boolean> sendEmailLiveData;

    // Entry point for the task posted to the executor by sendEmail().
    public static void runSendEmail(Email email, SendEmailViewModel model) {
        model.performSendEmail(email);
    }

    private final void performSendEmail(Email email) {
        // A null email posts nothing, so observers receive no value at all rather than false.
        if (email != null) {
            UiState<Email> state = this.sendEmailRepository.sendEmail(email.getSubject(), email.getMessage(), email.getType());
            // postValue is needed because this runs on the executor's thread, not the main thread.
            this._sendEmailLiveData.postValue(state instanceof UiState.Success);
        }

    }

    public final LiveData<Boolean> getSendEmailLiveData() {
        return this.sendEmailLiveData;
    }

    public final void sendEmail(Email email) {
        this.executor.execute(() -> runSendEmail(email, this));
    }

    public final void setSendEmailLiveData(LiveData<Boolean> sendEmailLiveData) {
        this.sendEmailLiveData = sendEmailLiveData;
    }

    public SendEmailViewModel(SendEmailRepository sendEmailRepository, Executor executor) {
        super();
        this.sendEmailRepository = sendEmailRepository;
        this.executor = executor;
        this._sendEmailLiveData = new MutableLiveData<>();
        this.sendEmailLiveData = this._sendEmailLiveData;
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final SendEmailRepository sendEmailRepository;
        private final Executor executor;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom accepts ViewModel itself or this class; any other class gets
            // IllegalArgumentException.
            if (!modelClass.isAssignableFrom(SendEmailViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            } else {
                return (T)(new SendEmailViewModel(this.sendEmailRepository, this.executor));
            }
        }

        public Factory(SendEmailRepository sendEmailRepository, Executor executor) {
            super();
            this.sendEmailRepository = sendEmailRepository;
            this.executor = executor;
        }
    }
}
