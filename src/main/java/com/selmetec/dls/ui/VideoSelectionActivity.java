/*
 * Offers a choice between live classes and the video archive, using two count buttons that open
 * the matching activities. The live class button shows a count supplied by the caller through
 * start. start stores that count as an int extra under a private key, and onCreate reads it back
 * with 0 as the default. No count is set on the archive button here.
 */
package com.selmetec.dls.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmetec.dls.R;
import com.selmetec.dls.features.videoarchive.VideoArchiveActivity;
import com.selmetec.dls.ui.views.CountButton;

public class VideoSelectionActivity extends BaseActivity {

    /**
     * Private key, so the count can only be supplied through start.
     */
    private static final String LIVE_CLASS_COUNT_EXTRA = "lastLiveClassCount";

    public static void start(Context context, int lastLiveClassCount) {
        Intent intent = new Intent(context, VideoSelectionActivity.class);
        intent.putExtra(
                VideoSelectionActivity.LIVE_CLASS_COUNT_EXTRA,
                lastLiveClassCount
        );
        context.startActivity(intent);
    }

    CountButton liveClassCountButton;
    CountButton videoArchiveCountButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_selection);
        this.liveClassCountButton = (CountButton) findViewById(R.id.live_class_count_button);
        this.videoArchiveCountButton = (CountButton) findViewById(R.id.video_archive_count_button);
        this.liveClassCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveClassSessionsActivity.start(VideoSelectionActivity.this);
            }
        });
        this.videoArchiveCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoArchiveActivity.start(VideoSelectionActivity.this);
            }
        });
        // Launching this activity without start, or without the extra, shows a count of 0 on the
        // live class button.
        int liveClassCount = getIntent().getIntExtra(VideoSelectionActivity.LIVE_CLASS_COUNT_EXTRA, 0);
        this.liveClassCountButton.setCount(liveClassCount);
    }
}
