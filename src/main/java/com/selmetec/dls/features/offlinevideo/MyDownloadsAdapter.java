/*
 * Shows a RecyclerView list of offline downloads in which each row's buttons and click behavior
 * depend on the download's state. ListAdapter diffs each submitted list by URI for identity and by
 * equals for content; onCreateViewHolder inflates a row binding, and onBindViewHolder hands each
 * item to MyDownloadHolder.bind. bind wires the retry and delete buttons through
 * MyDownloadClickListener back to the holder's static handlers, which call the adapter's Listener.
 * A completed row also gets an IndexedViewClickListener, and playDownloadClick starts
 * OfflineVideoActivity with the download's URI and name.
 */
package com.selmetec.dls.features.offlinevideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.databinding.ItemMyDownloadBinding;
import com.selmetec.dls.features.assignmentexecution.IndexedViewClickListener;
import com.selmetec.dls.features.video.OfflineVideoActivity;
import com.selmetec.dls.features.video.VideoParams;

import java.util.ArrayList;
import java.util.Objects;

public final class MyDownloadsAdapter extends ListAdapter<MyDownload, MyDownloadsAdapter.MyDownloadHolder> {

    /**
     * Receives the retry and delete requests made from rows; nothing here changes the list, so any
     * visible update must come from a newly submitted list.
     */
    public interface Listener {
        void retryDownload(MyDownload myDownload);

        void deleteDownload(MyDownload myDownload);
    }

    private final Listener listener;

    public MyDownloadsAdapter(Listener listener) {
        super(new DiffUtil.ItemCallback<MyDownload>() {
            @Override
            public boolean areItemsTheSame(@NonNull MyDownload oldItem, @NonNull MyDownload newItem) {
                // Rows are matched by URI, so two downloads with the same URI count as one item,
                // and a download whose URI changes is handled as a removal plus an insertion.
                return Objects.equals(oldItem.getUri(), newItem.getUri());
            }

            @Override
            public boolean areContentsTheSame(@NonNull MyDownload oldItem, @NonNull MyDownload newItem) {
                // A matched row is rebound only when equals returns false, for example when the
                // download's state changes from 2 to 3.
                return oldItem.equals(newItem);
            }
        });

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyDownloadHolder holder, int position) {
        MyDownload myDownload = getItem(position);
        holder.bind(myDownload);
    }

    @NonNull
    @Override
    public MyDownloadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMyDownloadBinding binding = ItemMyDownloadBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);

        // Every holder gets the same adapter-level listener, so retry and delete requests from any
        // row reach a single callback.
        return new MyDownloadHolder(binding, listener);
    }

    public static final class MyDownloadHolder extends RecyclerView.ViewHolder {

        private final ItemMyDownloadBinding binding;
        private final Listener listener;

        public MyDownloadHolder(ItemMyDownloadBinding binding, Listener listener) {
            super(binding.getRoot());

            this.binding = binding;
            this.listener = listener;
        }

        public static void onDeleteClick(MyDownloadHolder holder, MyDownload download, View view) {
            deleteDownloadClick(holder, download, view);
        }

        public static void onRetryClick(MyDownloadHolder holder, MyDownload download, View view) {
            retryDownloadClick(holder, download, view);
        }

        public static void onPlayClick(View itemView, MyDownload download, View view) {
            playDownloadClick(itemView, download, view);
        }

        /**
         * Holders are recycled, so bind first re-enables the row and clears its click listener;
         * without this reset, a row reused for a download that is not complete could keep an
         * earlier item's click action or disabled state.
         */
        public void bind(@NonNull MyDownload myDownload) {
            View itemView = this.itemView;

            itemView.setEnabled(true);
            itemView.setOnClickListener(null);

            binding.myDownloadNameTextView.setText(myDownload.getName());

            // State 3 shows play and makes the row clickable, and state 4 shows retry. Any other
            // state disables the row and hides both buttons.
            switch (myDownload.getState()) {

                // completed: playable
                case 3: {

                    binding.retryImageButton.setVisibility(View.GONE);
                    binding.playImageView.setVisibility(View.VISIBLE);

                    // This is the only place that sets a row click listener, and bind cleared it
                    // above, so only rows in state 3 respond to row taps. The code 7, the item
                    // view and the download are passed to IndexedViewClickListener.
                    itemView.setOnClickListener(new IndexedViewClickListener(7, itemView, myDownload));
                    break;
                }

                // failed: can be retried
                case 4: {

                    binding.retryImageButton.setVisibility(View.VISIBLE);
                    binding.playImageView.setVisibility(View.GONE);

                    break;
                }

                default: {
                    binding.retryImageButton.setVisibility(View.GONE);
                    binding.playImageView.setVisibility(View.GONE);
                    // Disabling the row view does not disable its child views, so the delete
                    // button, which gets its listener below, still responds in these states.
                    itemView.setEnabled(false);
                    break;
                }
            }

            // Retry and delete listeners are attached in every state and replace those left from
            // the row's previous item, even though retry is visible only in state 4. Codes 0 and 1
            // select retry and delete in MyDownloadClickListener.
            binding.retryImageButton.setOnClickListener(new MyDownloadClickListener(this, myDownload, 0));
            binding.deleteImageButton.setOnClickListener(new MyDownloadClickListener(this, myDownload, 1));
        }

        private static final void playDownloadClick(View itemView, MyDownload download, View view) {
            OfflineVideoActivity.Companion companion = OfflineVideoActivity.Companion;
            Context context = itemView.getContext();
            // VideoParams takes a list of URI strings, so this download's single URI is wrapped in
            // a one-element ArrayList.
            ArrayList list = kotlin.collections.CollectionsKt.arrayListOf(download.getUri().toString());
            String name = download.getName();
            companion.start(context, new VideoParams(list, name));
        }

        private static final void retryDownloadClick(MyDownloadHolder holder, MyDownload download, View view) {
            // Neither handler uses the clicked view; both forward the captured download to the
            // listener stored on the holder.
            holder.listener.retryDownload(download);
        }

        private static final void deleteDownloadClick(MyDownloadHolder holder, MyDownload download, View view) {
            holder.listener.deleteDownload(download);
        }

        public final Listener getListener() {
            return listener;
        }
    }
}
