package com.selmetec.dls.features.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.google.android.exoplayer2.PlaybackParameters
import com.selmetec.dls.databinding.ItemPlaybackSpeedBinding
import java.util.Locale

/**
 * The speeds offered in the player's speed list, slowest first. Each row gives the playback
 * parameters for its speed, with the pitch left unchanged.
 */
class PlaybackSpeedAdapter(
    private val speeds: List<Float> = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
) : BaseAdapter() {
    override fun getCount(): Int = speeds.size

    override fun getItem(position: Int): PlaybackParameters = PlaybackParameters(speeds[position])

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is rebound instead of inflated again.
        val view = if (convertView != null) {
            ItemPlaybackSpeedBinding.bind(convertView)
        } else {
            ItemPlaybackSpeedBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        }

        // Same format as the speed shown on the controls, e.g. "1.25x".
        view.playbackSpeedItemTextView.text = "%.2fx".format(Locale.US, speeds[position])
        return view.root
    }
}
