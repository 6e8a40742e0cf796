package com.selmetec.dls.features.support;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.x0_2;

import com.selmetec.dls.data.Email;

import app.events.DispatchRunnable;

import java.util.concurrent.Executor;

public final class SendEmailViewModel extends ViewModel {
    private final SendEmailRepository sendEmailRepository;
    private final Executor executor;
    private final c0_2 _sendEmailLiveData;
    /**
     * Not final: after setSendEmailLiveData, the getter no longer returns _sendEmailLiveData.
     */
    private LiveData sendEmailLiveData;

    // Entry point for the task posted to the executor by sendEmail().
    public static void runSendEmail(Email email, SendEmailViewModel model) {
        model.performSendEmail(email);
    }

    private final void performSendEmail(Email email) {
        // A null email is ignored, and nothing is sent.
        if (email != null) {
            this.sendEmailRepository.sendEmail(email.getSubject(), email.getMessage(), email.getType());
        }

    }

    public final LiveData getSendEmailLiveData() {
        return this.sendEmailLiveData;
    }

    public final void sendEmail(Email email) {
        // The send runs inside the executor task, not on the calling thread; a null email is
        // passed through and dropped later.
        this.executor.execute(new DispatchRunnable(27, email, this));
    }

    public final void setSendEmailLiveData(LiveData sendEmailLiveData) {
        this.sendEmailLiveData = sendEmailLiveData;
    }

    public SendEmailViewModel(SendEmailRepository sendEmailRepository, Executor executor) {
        super();
        this.sendEmailRepository = sendEmailRepository;
        this.executor = executor;
        this._sendEmailLiveData = new c0_2();
        this.sendEmailLiveData = (LiveData)this._sendEmailLiveData;
    }

    public static final class Factory implements x0_2 {
        private final SendEmailRepository sendEmailRepository;
        private final Executor executor;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Accepts this class or any of its supertypes; any other class is rejected before the
            // unchecked cast.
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
