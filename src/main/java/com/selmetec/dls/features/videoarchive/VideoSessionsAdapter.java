/*
 * RecyclerView adapter that shows sessions in a grid and reports taps to a Listener. setData
 * replaces the adapter's own list and redraws every row. Each bind attaches a SessionClickListener
 * for a row tap and a lambda for the download button, both calling the listener passed to the
 * adapter.
 */
package com.selmetec.dls.features.videoarchive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.videoarchive.model.VideoSession;

import java.util.ArrayList;
import java.util.List;

class VideoSessionsAdapter extends RecyclerView.Adapter<VideoSessionsAdapter.VideoSessionHolder> {

    public static class VideoSessionHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView courseName;
        TextView date;
        ImageView watchedImageView;
        ImageButton removeButton;
        ImageButton addButton;
        ImageButton videoSessionDownloadButton;
        ProgressBar downloadItemProgressBar;

        public VideoSessionHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_video_session_name);
            courseName = itemView.findViewById(R.id.item_video_session_course_name);
            date = itemView.findViewById(R.id.item_video_session_date);
            watchedImageView = itemView.findViewById(R.id.watchedImageView);
            removeButton = itemView.findViewById(R.id.item_video_session_remove_button);
            addButton = itemView.findViewById(R.id.item_video_session_add_button);
            videoSessionDownloadButton = itemView.findViewById(R.id.videoSessionDownloadButton);
            downloadItemProgressBar = itemView.findViewById(R.id.downloadItemProgressBar);
        }

        /**
         * Static bridge used by SessionClickListener; it only forwards the session to
         * onSessionClicked, and the view is ignored.
         */
        public static void dispatchSessionClick(Listener listener, VideoSession session, View view) {
            listener.onSessionClicked(session);
        }

        /**
         * Rebinds every field on each call, because holders are recycled: the watch date replaces
         * the session date and shows the watched icon when it is non-empty. The remove and add
         * buttons and the download progress bar are hidden on every bind.
         */
        public void bind(final VideoSession videoSession, final Listener listener) {
            itemView.setOnClickListener(new SessionClickListener(videoSession, listener));

            name.setText(videoSession.getName());
            courseName.setText(videoSession.getCourseName());
            if(videoSession.getWatchDate().isEmpty()){
                date.setText(videoSession.getDate());
                watchedImageView.setVisibility(View.GONE);
            }else{
                date.setText(videoSession.getWatchDate());
                watchedImageView.setVisibility(View.VISIBLE);
            }

            removeButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            downloadItemProgressBar.setVisibility(View.GONE);
            // The position is read at click time from getBindingAdapterPosition, so it reflects
            // later moves and can be RecyclerView.NO_POSITION (-1) if the row is no longer bound.
            videoSessionDownloadButton.setOnClickListener(v -> {
                listener.onDownloadClicked(videoSession, getBindingAdapterPosition());
            });
        }
    }

    /**
     * Owned by the adapter: setData copies elements in, so the caller's list is not kept.
     */
    private final List<VideoSession> videoSessions = new ArrayList<>();
    private final Listener listener;

    public VideoSessionsAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public VideoSessionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_video_session;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new VideoSessionHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoSessionHolder holder, int position) {
        holder.bind(videoSessions.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return videoSessions.size();
    }

    /**
     * Clears then adds, so an empty list empties the grid; notifyDataSetChanged redraws all rows
     * with no per-item animation.
     */
    public void setData(List<VideoSession> data) {
        videoSessions.clear();
        videoSessions.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Implemented by the fragment: a row tap requests playback and a download tap requests a
     * download.
     */
    public interface Listener {
        void onSessionClicked(VideoSession session);
        void onDownloadClicked(VideoSession session, int position);
    }
}
