/*
 * Shows one test question: setUpQuestion fills the text, picks video or image, and sets the result
 * mark from a TestItem. The view binding is created in the constructor and dropped when the view
 * detaches, and the other instance methods reach the child views through getBinding. One
 * MediaController, made with the view, serves every video and is hidden by pauseVideo.
 */
package com.selmetec.dls.ui.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selmetec.dls.R;
import com.selmetec.dls.data.TestItem;
import com.selmetec.dls.databinding.QuestionInTestViewBinding;
import com.selmetec.dls.ui.FullscreenImageActivity;

import com.squareup.picasso.Picasso;

/**
 * Custom view. It represents one question while it is being questioned in the test.
 * It hides or shows elements like text, image, video, result mark depending on the data provided.
 */
public final class QuestionInTestView extends ConstraintLayout {

    @Nullable
    private QuestionInTestViewBinding _binding;
    /**
     * Created once and re-anchored to the video view each time a video item is set up.
     */
    private final MediaController mediaController;

    @SuppressWarnings("NullableProblems")
    public QuestionInTestView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        mediaController = new MediaController(context);
        _binding = QuestionInTestViewBinding.inflate(LayoutInflater.from(context), this);
    }

    private QuestionInTestViewBinding getBinding() {
        // Assertions aside, this returns the field as it stands, which is null once
        // onDetachedFromWindow has run.
        assert _binding != null;
        return _binding;
    }

    /**
     * Opens full screen image display for a given test item.
     *
     * @param testItem Test item to display.
     */
    public static void openFullscreenImage(final TestItem testItem, final View view) {
        startFullscreen(testItem, view);
    }

    private static void startFullscreen(final TestItem testItem, final View view) {
        // Passes the item's imageUrl and an empty string to FullscreenImageActivity, started from
        // the clicked view's context.
        FullscreenImageActivity.start(view.getContext(), testItem.imageUrl, "");
    }

    public String getText() {
        return getBinding().questionTextView.getText().toString();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        _binding = null;
    }

    public void pauseVideo() {
        getBinding().questionVideoView.pause();
        mediaController.hide();
    }

    /**
     * Sets up the item to display.
     *
     * @param testItem Item to display.
     */
    public void setUpQuestion(final TestItem testItem) {
        //set up question text
        if (testItem.text == null || testItem.text.isEmpty()) {
            getBinding().questionTextView.setVisibility(GONE);
        } else {
            // HTML text is converted to plain text first; the literal break and emphasis tags are
            // then replaced or stripped from either kind of text.
            final String text = testItem.isHtml() ? Html.fromHtml(testItem.text, 0).toString() : testItem.text;

            getBinding().questionTextView.setVisibility(VISIBLE);
            getBinding().questionTextView.setText(
                    text.replace("<br />", "\n")
                            .replace("<em>", "")
                            .replace("</em>", "")
            );
        }

        //set up question media (image or video)
        if (testItem.hasVideo()) {
            // Video wins over image when an item has both; with neither, both media views keep
            // whatever visibility an earlier setup gave them.
            getBinding().questionImageView.setVisibility(GONE);
            getBinding().questionVideoView.setVisibility(VISIBLE);
            mediaController.setAnchorView(getBinding().questionVideoView);
            getBinding().questionVideoView.setMediaController(mediaController);
            // The path comes from getProperVideoUrl, and playback starts at once.
            getBinding().questionVideoView.setVideoPath(testItem.getProperVideoUrl());
            getBinding().questionVideoView.start();
        } else if (testItem.hasImage()) {
            getBinding().questionImageView.setOnClickListener(view -> openFullscreenImage(testItem, view));
            getBinding().questionVideoView.setVisibility(GONE);
            getBinding().questionImageView.setVisibility(VISIBLE);
            Picasso.get().load(testItem.imageUrl).into(getBinding().questionImageView);
        }

        //set up result mark
        if (!testItem.hasResult) {
            // INVISIBLE keeps the mark's space in the layout, unlike GONE.
            getBinding().resultMarkImageView.setVisibility(INVISIBLE);
        } else {
            getBinding().resultMarkImageView.setVisibility(VISIBLE);
            // Any positive resultWonPoints shows the ok mark; zero or negative shows the fail
            // mark.
            if (testItem.resultWonPoints > 0) {
                getBinding().resultMarkImageView.setImageResource(R.drawable.test_result_ok);
            } else {
                getBinding().resultMarkImageView.setImageResource(R.drawable.test_result_fail);
            }
        }
    }
}
