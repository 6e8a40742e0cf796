/*
 * Shows one checkbox per playlist, with checked state kept in a boolean array shared with the
 * dialog that owns the adapter. Binding reads flags from the array, and toggling a box writes back
 * into it. The owner can therefore read the selection directly, without extra callbacks. The array
 * must be at least as long as the playlist list.
 */
package com.selmetec.dls.features.videoarchive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.videoarchive.model.Playlist;

import java.util.List;

public class AddToPlaylistAdapter extends RecyclerView.Adapter<AddToPlaylistAdapter.PlaylistHolder> {
    /**
     * Index i holds the flag for playlists.get(i). This is the caller's array instance, not a
     * copy.
     */
    private boolean[] checkedItems;
    private List<Playlist> playlists;

    public static class PlaylistHolder extends RecyclerView.ViewHolder {
        private boolean[] checkedItems;
        CheckBox checkBox;

        public PlaylistHolder(View view, boolean[] checkedItems) {
            super(view);
            this.checkedItems = checkedItems;
            this.checkBox = (CheckBox) view.findViewById(R.id.item_add_to_playlist_check_box);
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Writes into the shared array at the row's current adapter position, which
                    // keeps the flag aligned with the playlist shown in this row.
                    checkedItems[getAdapterPosition()] = isChecked;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(PlaylistHolder playlistHolder, int i) {
        Playlist playlist = (Playlist) this.playlists.get(i);
        playlistHolder.checkBox.setText(playlist.name);
        // Restores the stored flag, because recycled holders would otherwise show the previous
        // row's checkbox state.
        playlistHolder.checkBox.setChecked(this.checkedItems[i]);
    }

    @Override
    public PlaylistHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PlaylistHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_to_paylist, viewGroup, false), this.checkedItems);
    }

    @Override
    public int getItemCount() {
        return this.playlists.size();
    }

    public AddToPlaylistAdapter(List<Playlist> playlists, boolean[] checkedItems) {
        this.playlists = playlists;
        this.checkedItems = checkedItems;
    }
}
