/*
 * Carries the Book whose row was tapped in BooksAdapter, and the book can be read or replaced
 * through the getter and setter.
 */
package com.selmetec.dls.features.library.events;

import com.selmetec.dls.features.library.model.Book;

public final class OpenBookDialogEvent {
    private Book book;

    public OpenBookDialogEvent(Book book) {
        this.book = book;
    }

    public final Book getBook() {
        return this.book;
    }

    public final void setBook(Book book) {
        this.book = book;
    }
}
