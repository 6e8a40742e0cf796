/*
 * Serves as an item-click listener for two unrelated lists, using the untyped fields target and
 * extra. Kind 0 forwards multimedia-list clicks to UnitViewActivity, and any other kind forwards
 * playback-speed clicks to VideoActivity.
 */
package com.selmetec.dls.features.unitview;

import android.view.View;
import android.widget.AdapterView;

import com.selmetec.dls.features.video.PlaybackSpeedAdapter;
import com.selmetec.dls.features.video.VideoActivity;

import java.util.List;

public final class UnitViewItemClickListener implements AdapterView.OnItemClickListener {
    public final Object extra;
    public final int kind;
    public final Object target;

    public UnitViewItemClickListener(int kind, Object obj, Object extra) {
        this.kind = kind;
        this.target = obj;
        this.extra = extra;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 0:
                // For kind 0, target must be a UnitViewActivity and extra the List of items shown.
                // Otherwise the casts throw.
                final UnitViewActivity unitViewActivity = (UnitViewActivity) this.target;
                UnitViewActivity.onMultimediaItemClick(unitViewActivity, (List) this.extra, adapterView, view, i, j);
                return;
            default:
                // Here the roles of the two fields swap: target must be the PlaybackSpeedAdapter
                // and extra the VideoActivity, matching the argument order of
                // handlePlaybackSpeedSelected.
                final PlaybackSpeedAdapter adapter = (PlaybackSpeedAdapter) this.target;
                VideoActivity.handlePlaybackSpeedSelected(adapter, (VideoActivity) this.extra, adapterView, view, i, j);
                return;
        }
    }
}
