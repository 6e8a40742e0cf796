/*
 * Shows a list of books in a RecyclerView, one row per Book with its title and author, with rows
 * alternating between white and light gray. Tapping a row posts an OpenBookDialogEvent for that
 * book on the default EventBus. The adapter keeps the list it was built with, and setData empties
 * and refills that same list before asking the RecyclerView to rebind every row. Each holder looks
 * up its two colors once, when onCreateViewHolder builds it from the item_library_book layout.
 */
package com.selmetec.dls.features.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.library.events.OpenBookDialogEvent;
import com.selmetec.dls.features.library.model.Book;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Objects;

public final class BooksAdapter extends RecyclerView.Adapter {

    /**
     * Caches the row's two text views and both background colors so each bind skips the view
     * lookups and resource reads.
     */
    public static final class BookHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView author;
        private int COLOR_WHITE;
        private int COLOR_LIGHT_GRAY;

        public BookHolder(View itemView) {
            super(itemView);
            View titleView = itemView.findViewById(R.id.library_book_title);
            this.title = (TextView) titleView;
            View authorView = itemView.findViewById(R.id.library_book_author);
            this.author = (TextView) authorView;
            this.COLOR_WHITE = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
            this.COLOR_LIGHT_GRAY = ContextCompat.getColor(itemView.getContext(), R.color.very_light_gray);
        }

        
        public final TextView getAuthor() {
            return this.author;
        }

        
        public final int getCOLOR_LIGHT_GRAY() {
            return this.COLOR_LIGHT_GRAY;
        }

        
        public final int getCOLOR_WHITE() {
            return this.COLOR_WHITE;
        }

        
        public final TextView getTitle() {
            return this.title;
        }

        
        public final void setAuthor(TextView textView) {
            this.author = textView;
        }

        
        public final void setCOLOR_LIGHT_GRAY(int i) {
            this.COLOR_LIGHT_GRAY = i;
        }

        
        public final void setCOLOR_WHITE(int i) {
            this.COLOR_WHITE = i;
        }

        
        public final void setTitle(TextView textView) {
            this.title = textView;
        }
    }

    private final List<Book> books;

    
    /**
     * The list is kept by reference, not copied, and setData clears and refills it, so the caller
     * must pass a mutable list.
     */
    public BooksAdapter(List<Book> list) {
        this.books = list;
    }

    /**
     * Called from the generic override below. Even positions get white and odd positions get light
     * gray, so 0 is white, 1 is gray and 2 is white again.
     */
    public void onBindViewHolder(BookHolder bookHolder, int i) {
        Book book = this.books.get(i);
        bookHolder.itemView.setBackgroundColor(i % 2 == 0 ? bookHolder.getCOLOR_WHITE() : bookHolder.getCOLOR_LIGHT_GRAY());
        // The listener is replaced on every bind, so a recycled holder posts the book bound to it
        // now and not the one it showed before.
        bookHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventBus.getDefault().post(new OpenBookDialogEvent(book));
            }
        });
        bookHolder.getTitle().setText(book.getTitle());
        bookHolder.getAuthor().setText(book.getAuthor());
    }

    
    /**
     * The adapter is declared without a holder type, so this cast relies on every holder coming
     * from onCreateViewHolder.
     */
    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BookHolder) holder, position);
    }

    
    @Override
    public BookHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_library_book, viewGroup, false);
        return new BookHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.books.size();
    }

    public final void setData(List<? extends Book> list) {
        this.books.clear();
        List<Book> books = this.books;
        // This check runs after the clear, so a null argument leaves the adapter empty and throws
        // a NullPointerException before the redraw is requested.
        Objects.requireNonNull(list);
        books.addAll(list);
        // Marks the whole data set as changed, so every visible row is rebound and no per-item
        // animations run.
        notifyDataSetChanged();
    }
}
