/*
 * Supplies the list of borrowed books to the UI. getBorrowedBooks schedules loadBorrowedBooks on
 * the injected executor, which takes a UiState from the repository and posts it to a private
 * MutableLiveData. The UI observes the same object through getBorrowedBooksLiveData, exposed only
 * as LiveData. The Factory passes the repository and executor into the constructor when a
 * ViewModelProvider requests this class.
 */
package com.selmetec.dls.features.borrowedbooks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.List;
import java.util.concurrent.Executor;

public final class BorrowedBooksViewModel extends ViewModel {

    private final BorrowedBooksRepository borrowedBooksRepository;
    private final Executor executor;
    /**
     * Written only by loadBorrowedBooks; starts with no value, so observers receive nothing until
     * the first load posts.
     */
    private final MutableLiveData<UiState<List<BorrowedBook>>> _borrowedBooksLiveData;
    private final LiveData<UiState<List<BorrowedBook>>> borrowedBooksLiveData;

    public static final class Factory implements ViewModelProvider.Factory {

        private final BorrowedBooksRepository borrowedBooksRepository;

        private final Executor executor;


        public Factory(BorrowedBooksRepository borrowedBooksRepository, Executor executor) {
            this.borrowedBooksRepository = borrowedBooksRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Any class that BorrowedBooksViewModel cannot be assigned to is refused here, before
            // the unchecked cast below.
            if (!modelClass.isAssignableFrom(BorrowedBooksViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T) new BorrowedBooksViewModel(this.borrowedBooksRepository, this.executor);
        }
    }

    // Runs on the executor: loads the borrowed books and publishes the result
    public static void loadBorrowedBooks(BorrowedBooksViewModel borrowedBooksViewModel) {
        UiState<List<BorrowedBook>> uiState = borrowedBooksViewModel.borrowedBooksRepository.getBorrowedBooksRepository();
        // postValue hands the state to the main thread; back-to-back loads may collapse into one
        // delivery of the newest state.
        borrowedBooksViewModel._borrowedBooksLiveData.postValue(uiState);
    }


    public BorrowedBooksViewModel(BorrowedBooksRepository borrowedBooksRepository, Executor executor) {
        this.borrowedBooksRepository = borrowedBooksRepository;
        this.executor = executor;
        this._borrowedBooksLiveData = new MutableLiveData<>();
        this.borrowedBooksLiveData = this._borrowedBooksLiveData;
    }


    public final void getBorrowedBooks() {
        // Returns at once; the result reaches observers later through the LiveData, not through
        // this method.
        this.executor.execute(() -> loadBorrowedBooks(this));
    }

    public final LiveData<UiState<List<BorrowedBook>>> getBorrowedBooksLiveData() {
        return this.borrowedBooksLiveData;
    }
}
