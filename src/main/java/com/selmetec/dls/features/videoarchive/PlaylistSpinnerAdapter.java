/*
 * A playlist spinner adapter that keeps its own reference to the item list, so it can return the
 * list without its first entry.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;

import com.selmetec.dls.features.CustomSpinnerAdapter;
import com.selmetec.dls.features.videoarchive.model.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSpinnerAdapter extends CustomSpinnerAdapter<Playlist> {

    private List<Playlist> items;

    public PlaylistSpinnerAdapter(Context context, List<Playlist> items) {
        super(context, items);
        this.items = items;
    }

    /**
     * Copies the list and removes index 0, leaving the adapter's own list unchanged: [X, A, B]
     * gives [A, B]. A null list returns null; an empty list makes remove(0) throw.
     */
    public List<Playlist> actualPlaylists() {
        if (items != null) {
            List<Playlist> playlists = new ArrayList<>(items);
            playlists.remove(0);
            return playlists;
        }
        return null;
    }
}
