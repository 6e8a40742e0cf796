/*
 * Custom row view for one offline-video download. It inflates its layout once and keeps the
 * MyDownload it currently shows. It routes pause, resume and delete taps to a Listener, together
 * with that download. update fills name, status, buttons and progress, and setListener wires the
 * buttons. Both reach the views through getBinding, which copes with the binding being cleared
 * when the view leaves the window.
 */
package com.selmetec.dls.features.offlinevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import com.selmetec.dls.R;
import com.selmetec.dls.databinding.ViewDownloadingBinding;

public final class DownloadingView extends ConstraintLayout {
    private ViewDownloadingBinding _binding;
    private final ViewDownloadingBinding inflatedBinding;
    private MyDownload myDownload;

    public DownloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        // attachToRoot true adds the inflated layout as children of this ConstraintLayout.
        // inflatedBinding keeps a permanent reference so that _binding can be restored after
        // detach.
        this.inflatedBinding = ViewDownloadingBinding.inflate(LayoutInflater.from(context), this, true);
        this._binding = this.inflatedBinding;
    }

    /**
     * _binding is null after onDetachedFromWindow and is restored here from the inflated binding;
     * setListener and update both go through here.
     */
    public final ViewDownloadingBinding getBinding() {
        ViewDownloadingBinding viewDownloadingBinding = this._binding;
        if (viewDownloadingBinding == null) {
            viewDownloadingBinding = this.inflatedBinding;
            this._binding = viewDownloadingBinding;
        }
        Intrinsics.checkNotNull(viewDownloadingBinding);
        return viewDownloadingBinding;
    }

    public final MyDownload getMyDownload() {
        return this.myDownload;
    }

    /**
     * Returns the raw field, which is null between detach and the next getBinding call. Callers
     * that need a usable binding use getBinding.
     */
    public final ViewDownloadingBinding get_binding() {
        return this._binding;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropped on detach; getBinding restores the inflated binding when the row is used again.
        this._binding = null;
    }

    /**
     * The download is read when the button is tapped, not when the listener was set, so a tap acts
     * on whatever update or setMyDownload stored last. Tapping before any download was stored
     * fails the null check with an exception.
     */
    public static final void pauseDownloadClick(Listener listener, DownloadingView downloadingView, View view) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(downloadingView, "this$0");
        MyDownload myDownload = downloadingView.myDownload;
        Intrinsics.checkNotNull(myDownload);
        listener.pauseDownload(myDownload);
    }

    /**
     * Same pattern as pauseDownloadClick, but forwards to resumeDownload.
     */
    public static final void resumeDownloadClick(Listener listener, DownloadingView downloadingView, View view) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(downloadingView, "this$0");
        MyDownload myDownload = downloadingView.myDownload;
        Intrinsics.checkNotNull(myDownload);
        listener.resumeDownload(myDownload);
    }

    /**
     * Same pattern as pauseDownloadClick, but forwards to deleteDownload.
     */
    public static final void deleteDownloadClick(Listener listener, DownloadingView downloadingView, View view) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(downloadingView, "this$0");
        MyDownload myDownload = downloadingView.myDownload;
        Intrinsics.checkNotNull(myDownload);
        listener.deleteDownload(myDownload);
    }

    public final void setListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Calling this again replaces the earlier click handlers on all three buttons.
        getBinding().stopDownloadButton.setOnClickListener(view -> pauseDownloadClick(listener, this, view));
        getBinding().restartDownloadButton.setOnClickListener(view -> resumeDownloadClick(listener, this, view));
        getBinding().deleteDownloadButton.setOnClickListener(view -> deleteDownloadClick(listener, this, view));
    }

    public final void setMyDownload(MyDownload myDownload) {
        this.myDownload = myDownload;
    }

    /**
     * Storing null here is undone by the next getBinding, which falls back to the inflated
     * binding.
     */
    public final void set_binding(ViewDownloadingBinding binding) {
        this._binding = binding;
    }

    /**
     * Both action buttons are hidden first, so each state below only turns on the one it needs and
     * no button lingers when the row is reused for another state. The view is also made visible on
     * every update.
     */
    public final void update(MyDownload myDownload) {
        Intrinsics.checkNotNullParameter(myDownload, "myDownload");
        this.myDownload = myDownload;
        getBinding().offlineVideoNameTextView.setText(myDownload.getName());
        getBinding().restartDownloadButton.setVisibility(View.GONE);
        getBinding().stopDownloadButton.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        // Under ExoPlayer's Download state numbering, 0 is queued, 1 stopped, 2 downloading, 5
        // removing and 7 restarting. Completed (3), failed (4) and any other value fall to
        // default, with an empty status and no buttons.
        switch (myDownload.getState()) {
            case 0:
                getBinding().downloadStatusTextView.setText(R.string.exo_download_paused_for_wifi);
                break;
            case 1:
                getBinding().downloadStatusTextView.setText(R.string.exo_download_paused);
                getBinding().restartDownloadButton.setVisibility(View.VISIBLE);
                getBinding().stopDownloadButton.setVisibility(View.GONE);
                break;
            case 2:
                getBinding().downloadStatusTextView.setText(R.string.exo_download_downloading);
                getBinding().restartDownloadButton.setVisibility(View.GONE);
                getBinding().stopDownloadButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                getBinding().downloadStatusTextView.setText(R.string.exo_download_removing);
                break;
            case 7:
                getBinding().downloadStatusTextView.setText(R.string.exo_download_downloading);
                getBinding().restartDownloadButton.setVisibility(View.GONE);
                getBinding().stopDownloadButton.setVisibility(View.VISIBLE);
                break;
            default:
                getBinding().downloadStatusTextView.setText("");
                break;
        }
        // The same percentage feeds both the bar and the label, so 42 puts the bar at 42 and the
        // text at "42%".
        getBinding().downloadProgressBar.setProgress(myDownload.getPercentage());
        TextView textView = getBinding().downloadPercentageTextView;
        textView.setText(myDownload.getPercentage() + "%");
    }

    /**
     * Implemented by the owner of the row to act on the download whose button was tapped.
     */
    public interface Listener {
        void deleteDownload(MyDownload myDownload);

        void pauseDownload(MyDownload myDownload);

        void resumeDownload(MyDownload myDownload);
    }
}
