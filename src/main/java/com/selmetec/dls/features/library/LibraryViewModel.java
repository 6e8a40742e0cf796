/*
 * Loads library categories and searched books off the main thread and passes the results to
 * observers through LiveData. Each load method queues a repository call on the supplied Executor
 * and posts the UiState that call returns to the matching MutableLiveData. The two getters return
 * those same objects, typed as read-only LiveData. Factory holds the repository and executor so a
 * ViewModelProvider can build this class with its constructor arguments.
 */
package com.selmetec.dls.features.library;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.ResponseCpp;
import com.selmetec.dls.features.library.model.Book;
import com.selmetec.dls.features.library.model.Category;

import java.util.List;
import java.util.concurrent.Executor;

public final class LibraryViewModel extends ViewModel {

    public static final class Factory implements ViewModelProvider.Factory {
        private final LibraryRepository libraryRepository;
        private final Executor executor;

        public Factory(LibraryRepository libraryRepository, Executor executor) {
            this.libraryRepository = libraryRepository;
            this.executor = executor;
        }

        @Override
        
        public <T extends ViewModel> T create(Class<T> cls) {
            // The check is true for LibraryViewModel and for any supertype such as ViewModel. Any
            // other requested class throws IllegalArgumentException.
            if (cls.isAssignableFrom(LibraryViewModel.class)) {
                return (T) new LibraryViewModel(this.libraryRepository, this.executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    private final LibraryRepository libraryRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<ResponseCpp<List<Category>>>> _libraryCategoriesLiveData;
    private final LiveData<UiState<ResponseCpp<List<Category>>>> libraryCategoriesLiveData;
    private final MutableLiveData<UiState<ResponseCpp<List<Book>>>> _libraryBooksLiveData;
    private final LiveData<UiState<ResponseCpp<List<Book>>>> libraryBooksLiveData;

    
    public LibraryViewModel(LibraryRepository libraryRepository, Executor executor) {
        this.libraryRepository = libraryRepository;
        this.executor = executor;
        // One instance is stored in two fields: the underscore field is used for posting, and the
        // other is handed to observers.
        MutableLiveData<UiState<ResponseCpp<List<Category>>>> categoriesLiveData = new MutableLiveData<>();
        this._libraryCategoriesLiveData = categoriesLiveData;
        this.libraryCategoriesLiveData = categoriesLiveData;
        MutableLiveData<UiState<ResponseCpp<List<Book>>>> booksLiveData = new MutableLiveData<>();
        this._libraryBooksLiveData = booksLiveData;
        this.libraryBooksLiveData = booksLiveData;
    }

    public final LiveData<UiState<ResponseCpp<List<Book>>>> getLibraryBooksLiveData() {
        return this.libraryBooksLiveData;
    }

    public final LiveData<UiState<ResponseCpp<List<Category>>>> getLibraryCategoriesLiveData() {
        return this.libraryCategoriesLiveData;
    }

    /**
     * Each call queues a separate task, so observers end up holding the result of whichever task
     * posts last.
     */
    public final void getLibraryBooks(final String uid, final String searchQuery) {
        this.executor.execute(new Runnable() {
            @Override
            
            public final void run() {
                UiState<ResponseCpp<List<Book>>> libraryRepositoryBooks = libraryRepository.getLibraryRepositoryBooks(uid, searchQuery);
                // postValue is used because this runs on an executor thread, where setValue would
                // throw. If two values are posted before the main thread handles them, only the
                // later one is delivered.
                _libraryBooksLiveData.postValue(libraryRepositoryBooks);
            }
        });
    }

    /**
     * Works like getLibraryBooks, but takes no arguments and posts to the categories LiveData.
     */
    public final void getLibraryCategories() {
        this.executor.execute(new Runnable() {
            @Override
            
            public final void run() {
                UiState<ResponseCpp<List<Category>>> libraryRepositoryCategory = libraryRepository.getLibraryRepositoryCategory();
                _libraryCategoriesLiveData.postValue(libraryRepositoryCategory);
            }
        });
    }
}
