/*
 * Loads the FAQ entries for an integer key off the main thread. getFaq submits a job to the
 * executor that asks the repository for that key's UiState and posts it to a private
 * MutableLiveData, which observers read through getFaqLiveData. The Factory passes the repository
 * and executor in when a ViewModelProvider creates the model.
 */
package com.selmetec.dls.features.learningsupport.faq;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class FaqViewModel
extends ViewModel {
    private final Executor executor;
    private final LiveData<UiState<ArrayList<Faq>>> faqLiveData;
    private final FaqRepository faqRepository;
    private final MutableLiveData<UiState<ArrayList<Faq>>> _faqLiveData;

    public FaqViewModel(FaqRepository faqRepository, Executor executor) {
        this.faqRepository = faqRepository;
        this.executor = executor;
        this._faqLiveData = new MutableLiveData<>();
        this.faqLiveData = this._faqLiveData;
    }

    public static void runFetchFaq(FaqViewModel faqViewModel, int n) {
        FaqViewModel.fetchFaq(faqViewModel, n);
    }

    // Runs on the executor and publishes the repository result.
    private static final void fetchFaq(FaqViewModel faqViewModel, int n) {
        UiState<ArrayList<Faq>> uiState = faqViewModel.faqRepository.getFaqRepository(n);
        faqViewModel._faqLiveData.postValue(uiState);
    }

    /**
     * Returns at once and each call queues its own fetch; after calls for keys 3 then 5, the live
     * data ends with whichever fetch posts last, which depends on how the executor orders them.
     */
    public final void getFaq(int n) {
        this.executor.execute(() -> FaqViewModel.runFetchFaq(this, n));
    }

    public final LiveData<UiState<ArrayList<Faq>>> getFaqLiveData() {
        return this.faqLiveData;
    }

    public static final class Factory
    implements ViewModelProvider.Factory {
        private final Executor executor;
        private final FaqRepository faqRepository;

        public Factory(FaqRepository faqRepository, Executor executor) {
            this.faqRepository = faqRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> class_) {
            if (class_.isAssignableFrom(FaqViewModel.class)) {
                return (T) new FaqViewModel(this.faqRepository, this.executor);
            }
            // Any class that FaqViewModel cannot be assigned to, such as another ViewModel
            // subclass, ends here.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
