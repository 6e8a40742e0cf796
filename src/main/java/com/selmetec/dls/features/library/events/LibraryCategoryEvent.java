/*
 * Holds either a list of categories with an empty message or a fresh empty list with a message.
 * Both public constructors pass through the private one, and the setters can replace either field
 * later.
 */
package com.selmetec.dls.features.library.events;

import com.selmetec.dls.features.library.model.Category;

import java.util.ArrayList;
import java.util.List;

public final class LibraryCategoryEvent {
    private List<Category> categories;
    private String message;

    
    private LibraryCategoryEvent(List<Category> categories, String message) {
        this.categories = categories;
        this.message = message;
    }

    public LibraryCategoryEvent(List<Category> categories) {
        this(categories, "");
    }

    /**
     * A message-only event gets its own new empty ArrayList, so getCategories returns a list
     * rather than null on this path.
     */
    public LibraryCategoryEvent(String message) {
        this(new ArrayList(), message);
    }

    public final List<Category> getCategories() {
        return this.categories;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
