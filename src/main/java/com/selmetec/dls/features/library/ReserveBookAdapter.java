/*
 * Lists the places where a book can be reserved, one row per BookLocation, with rows alternating
 * between white and light gray. Each row shows the text from locationWithAvailableCopies and a
 * reserve button that posts a ReserveBookEvent for that location on the default EventBus. The list
 * passed to the constructor is kept by reference, and nothing in the adapter changes it. Holders
 * are built from the item_library_reserve layout and read their colors once, when they are
 * created.
 */
package com.selmetec.dls.features.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.library.events.ReserveBookEvent;
import com.selmetec.dls.features.library.model.BookLocation;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class ReserveBookAdapter extends RecyclerView.Adapter {

    /**
     * This is a non-static inner class, so every holder keeps a reference to the adapter that
     * created it.
     */
    public final class ReserveHolder extends RecyclerView.ViewHolder {
        private TextView location;
        private Button reserve;
        private int COLOR_WHITE;
        private int COLOR_LIGHT_GRAY;

        public ReserveHolder(View itemView) {
            super(itemView);
            View locationView = itemView.findViewById(R.id.library_reserve_location);
            this.location = (TextView) locationView;
            View reserveView = itemView.findViewById(R.id.library_reserve_reserve);
            this.reserve = (Button) reserveView;
            this.COLOR_WHITE = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
            this.COLOR_LIGHT_GRAY = ContextCompat.getColor(itemView.getContext(), R.color.very_light_gray);
        }

        
        public final int getCOLOR_LIGHT_GRAY() {
            return this.COLOR_LIGHT_GRAY;
        }

        
        public final int getCOLOR_WHITE() {
            return this.COLOR_WHITE;
        }

        
        public final TextView getLocation() {
            return this.location;
        }

        
        public final Button getReserve() {
            return this.reserve;
        }

        
        public final void setCOLOR_LIGHT_GRAY(int i) {
            this.COLOR_LIGHT_GRAY = i;
        }

        
        public final void setCOLOR_WHITE(int i) {
            this.COLOR_WHITE = i;
        }

        
        public final void setLocation(TextView textView) {
            this.location = textView;
        }

        
        public final void setReserve(Button button) {
            this.reserve = button;
        }
    }

    private final List<BookLocation> locations;

    
    public ReserveBookAdapter(List<BookLocation> list) {
        this.locations = list;
    }

    /**
     * Uses the same parity rule as the book list: position 0 is white and position 1 is light
     * gray. Only the reserve button gets a click listener, not the whole row.
     */
    public void onBindViewHolder(ReserveHolder reserveHolder, int i) {
        BookLocation bookLocation = this.locations.get(i);
        reserveHolder.itemView.setBackgroundColor(i % 2 == 0 ? reserveHolder.getCOLOR_WHITE() : reserveHolder.getCOLOR_LIGHT_GRAY());
        reserveHolder.getLocation().setText(bookLocation.locationWithAvailableCopies());
        // The listener is set again on each bind, so a recycled row reserves the location it
        // currently shows.
        reserveHolder.getReserve().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventBus.getDefault().post(new ReserveBookEvent(bookLocation));
            }
        });
    }

    
    /**
     * The cast relies on every holder coming from onCreateViewHolder below.
     */
    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ReserveHolder) holder, position);
    }

    
    @Override
    public ReserveHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_library_reserve, viewGroup, false);
        return new ReserveHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.locations.size();
    }
}
