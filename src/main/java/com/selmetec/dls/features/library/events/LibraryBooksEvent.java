/*
 * Holds either a list of books with an empty message or an empty list with a message. Each public
 * constructor picks one of those cases and passes it to the private constructor.
 */
package com.selmetec.dls.features.library.events;

import com.selmetec.dls.features.library.model.Book;

import java.util.ArrayList;
import java.util.List;

public final class LibraryBooksEvent {
    private List<? extends Book> books;
    private String message;

    
    private LibraryBooksEvent(List<? extends Book> list, String message) {
        this.books = list;
        this.message = message;
    }

    public LibraryBooksEvent(List<? extends Book> books) {
        this(books, "");
    }

    public LibraryBooksEvent(String message) {
        this(new ArrayList(), message);
    }

    /**
     * The unchecked cast makes the list readable as Book. Adding elements through it can put the
     * wrong subtype into a list meant for a narrower type.
     */
    public final List<Book> getBooks() {
        return (List<Book>) this.books;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setBooks(List<? extends Book> books) {
        this.books = books;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
