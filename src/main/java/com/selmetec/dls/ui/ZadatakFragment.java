/*
 * Shows one test question on a page: the question text and image in a WebView, the answer controls
 * for the item's type, and an optional result comment in a second WebView. onCreate reads the
 * position, count and TestItem from the arguments, onCreateView binds the layout views, and
 * onViewCreated loads the question page and calls at most one create*TestItem builder, chosen by
 * item.type and given the saved state so earlier choices can be restored. User input goes straight
 * into the TestItem through listeners, and onSaveInstanceState copies the current choices into the
 * Bundle under the same keys the builders read back. When item.hasResult is set, the controls are
 * disabled and colored by correctness instead of taking input. Both WebViews share one
 * FullscreenWebChromeClient, which swaps a full-screen custom view into rootLayout, while the
 * nested image getter and AsyncTask fetch inline HTML images off the main thread.
 */
package com.selmetec.dls.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.CheckTestItem;
import com.selmetec.dls.data.ConnectTestItem;
import com.selmetec.dls.data.FillTestItem;
import com.selmetec.dls.data.RadioTestItem;
import com.selmetec.dls.data.TestItem;
import com.selmetec.dls.data.TextTestItem;
import com.selmetec.dls.ui.views.FillTestItemView;
import com.selmetec.dls.ui.views.FlowLayout;
import com.selmetec.dls.ui.views.QuestionInTestView;
import com.selmetec.dls.ui.views.TextTestItemView;
import com.selmetec.dls.util.StringTools;
import com.selmetec.dls.util.UITools;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ZadatakFragment extends Fragment {

    private static final String TAG = "ZadatakFragment";

    /**
     * Relative path that marks server-hosted images and scripts; makeHtmlComment and LoadImage put
     * a fixed host prefix in front of it so the path can be fetched from content that has no base
     * URL.
     */
    static final String HTML_IMAGE = "/linkdl/script";

    /**
     * The normal page content, hidden while a WebView shows a full-screen custom view in
     * rootLayout.
     */
    private View contentView;
    /**
     * Non-null only while a custom view is shown; onStop and onShowCustomView use it as the "full
     * screen is active" flag.
     */
    private View fullscreenView;
    private FrameLayout rootLayout;
    /**
     * Callback from onShowCustomView that must be told when the custom view goes away; cleared
     * once it has been called.
     */
    private WebChromeClient.CustomViewCallback exitFullscreenCallback;
    /**
     * Created once and kept across view re-creation because the instance is retained; it is
     * installed on the question WebView and, when needed, on the comment WebView.
     */
    private WebChromeClient fullscreenWebChromeClient;

    private TestItem item;
    private QuestionInTestView questionInTestView;
    private WebView iframeView;
    private WebView web;
    private TextView positionTextView;
    private TextView pointsTextView;
    private LinearLayout commentTitleLayout;
    private LinearLayout commentLayout;
    private LinearLayout radioButtonLayout;
    private LinearLayout checkBoxLayout;
    private ViewGroup textLayout;
    private ViewGroup fillLayout;
    /**
     * One-based or zero-based as given by the caller; it is only formatted into the position label
     * together with count.
     */
    private int position;
    private int count;
    /**
     * Pixel sizes converted from dp once in onCreate and reused for every margin and padding the
     * builders set.
     */
    private int margin8dp;
    private int margin4dp;
    private int margin1dp;
    private int margin1halfdp;

    public ZadatakFragment() {
    }

    public void setProperText(TextView tvBtn, String text, boolean withHtml) {
        setProperText(tvBtn, text, withHtml, "");
    }

    /**
     * An empty base64Image means no image; otherwise the decoded bitmap is placed as the left
     * compound drawable, and a malformed base64 string is only logged so the text is still set.
     */
    public void setProperText(TextView tvBtn, String text, boolean withHtml, String base64Image) {
        if (!base64Image.isEmpty()) {
            try {
                byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                tvBtn.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), decodedByte), null, null, null);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "setProperText(TextView tvBtn, String text, String base64Image)", e);
            }
        }

        // The text is always parsed once. When withHtml is set, the string form of that result is
        // parsed a second time with a DlsImageGetter, so markup that the first pass left as text,
        // such as escaped tags, is read as HTML and its images are loaded into tvBtn.
        Spanned html = Html.fromHtml(text);
        if (withHtml) {
            html = Html.fromHtml(html.toString(), new DlsImageGetter(tvBtn), null);
        }

        tvBtn.setText(html);
    }

    /**
     * Builds one CheckBox per answer, with a thin gray separator before every answer except the
     * first. Each box's tag is its answer index, which the change listener passes to
     * CheckTestItem.setChecked.
     */
    private void createCheckTestItem(@Nullable Bundle savedInstanceState) {
        // Saved selections come back as a string such as "[0][2]", written by onSaveInstanceState
        // for each checked box.
        String checkItemClicked = "";
        if (savedInstanceState != null && savedInstanceState.containsKey("check_checked_index_list")) {
            checkItemClicked = savedInstanceState.getString("check_checked_index_list");
        }

        // Clearing first keeps a rebuilt view from stacking a second set of boxes on top of the
        // old ones.
        checkBoxLayout.removeAllViews();
        checkBoxLayout.setVisibility(View.VISIBLE);

        final CheckTestItem item = (CheckTestItem) this.item;
        for (int i = 0; i < item.getAnswerCount(); i++) {
            if (i > 0) {
                View below = new View(getActivity());
                LinearLayout.LayoutParams belowParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, margin1dp);
                belowParams.setMargins(0, margin4dp, 0, margin4dp);
                below.setLayoutParams(belowParams);
                below.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_gray));
                checkBoxLayout.addView(below);
            }

            final CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setTag(i);
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            checkBox.setPadding(0, 0, 8, 0);

            checkBox.setTextColor(ContextCompat.getColor(getContext(),R.color.total_black));
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));

            setProperText(checkBox, item.getAnswerText(i), item.isHtml(), item.getAnswerImage(i));

            checkBox.setTypeface(DlsApp.fonts.getUbuntuRegularTypeFace());

            // Graded items are read-only, so no listener is attached and the box is disabled.
            if (this.item.hasResult) {
                checkBox.setEnabled(false);
            } else {
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (buttonView instanceof CheckBox) {
                            CheckBox changedBox = (CheckBox) buttonView;
                            item.setChecked((Integer) changedBox.getTag(), isChecked);
                        }
                });
            }

            // Correct choices turn green. Otherwise an incorrect choice turns red and a missed one
            // turns blue; if both tests hold, blue wins because it is applied last.
            if (this.item.hasResult) {
                if (item.isCorrectAnswerGiven(i)) {
                    checkBox.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_green));
                    checkBox.setTextColor(ContextCompat.getColor(getContext(),R.color.total_white));
                } else {
                    if (item.isIncorrectAnswerGiven(i)) {
                        checkBox.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_red));
                        checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
                    }
                    if (item.isMissedAnswer(i)) {
                        checkBox.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_blue));
                        checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
                    }
                }
            }

            checkBoxLayout.addView(checkBox);
            // The brackets make the match exact. With "[1][10]" saved, index 0 looks for "[0]" and
            // stays clear, while index 1 finds "[1]"; without brackets, "1" would also match
            // inside "10". The box is checked after its listener is set, so restoring also writes
            // the choice back into the item.
            if (checkItemClicked != null && checkItemClicked.contains("[" + String.valueOf(i) + "]")) {
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Lays out each connect answer as its own FlowLayout row: the answer text followed by a blue
     * tappable slot that opens a dialog of offered answers. Separators and, for graded items,
     * result labels are added to fillLayout ahead of each row.
     */
    private void createConnectTestItem(@Nullable Bundle savedInstanceState) {
        // Saved entries have the form "answerId=sourceIndex", as built by onSaveInstanceState; a
        // source index of -1 means the slot was cleared.
        String[] connectValues = null;
        if (savedInstanceState != null && savedInstanceState.containsKey("connect_values_list")) {
            connectValues = savedInstanceState.getStringArray("connect_values_list");
        }

        fillLayout.removeAllViews();
        fillLayout.setVisibility(View.VISIBLE);

        final ConnectTestItem item = (ConnectTestItem) this.item;
        ViewGroup rowLayout = createFlowLayout();

        for (int i = 0; i < item.getAnswerCount(); i++) {
            String textLines = item.getAnswerText(i);
            if (item.isHtml()) {
                final TextView questionTextView = new TextView(getActivity());
                questionTextView.setPadding(margin1halfdp, margin4dp, margin1halfdp, margin4dp);
                questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
                setProperText(questionTextView, textLines, item.isHtml());
                questionTextView.setTypeface(DlsApp.fonts.getUbuntuRegularTypeFace());
                rowLayout.addView(questionTextView);
            } else {
                // Plain text is split into one TextView per word, with line breaks turned into
                // spaces, so the FlowLayout can wrap the words and place the slot right after the
                // last one.
                String[] lines = StringTools.split(textLines.replace("<br />", " "), " ", false);
                for (String line : lines) {
                    final TextView cell = new TextView(getActivity());
                    cell.setPadding(margin1halfdp, margin4dp, margin1halfdp, margin4dp);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
                    cell.setText(Html.fromHtml(line));
                    cell.setTypeface(DlsApp.fonts.getUbuntuRegularTypeFace());
                    rowLayout.addView(cell);
                }
            }

            final LinearLayout.LayoutParams clickParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clickParams.setMargins(margin4dp, margin4dp, margin4dp, margin4dp);

            final TextView clickView = new TextView(getActivity());
            clickView.setLayoutParams(clickParams);
            clickView.setPadding(margin8dp, 0, margin8dp, 0);
            clickView.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
            clickView.setHintTextColor(ContextCompat.getColor(getContext(),R.color.total_white));
            clickView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
            clickView.setGravity(Gravity.CENTER_HORIZONTAL);
            clickView.setHint(".....");
            clickView.setTypeface(DlsApp.fonts.getUbuntuRegularTypeFace());
            // The tag holds the answer index that the dialog and clearConnectAnswer pass to
            // setAnswerValue.
            clickView.setTag(i);
            // A graded item shows the answer that was given; an ungraded one restores the saved
            // choice, if any.
            if (this.item.hasResult) {
                String givenAnswer = item.getGivenAnswer(i);
                setProperText(clickView, givenAnswer, item.isHtml());
            } else {
                if (connectValues != null) {
                    for (String s : connectValues) {
                        String prefix = String.valueOf(item.getAnswerId(i));
                        // The "=" after the prefix keeps answer id 1 from matching an entry for id
                        // 17. Example: the entry "17=2" for answer id 17 fills the slot with
                        // offered answer 2.
                        if (s.startsWith(prefix + "=")) {
                            String sourceIndex = s.substring(prefix.length() + 1);
                            if (!sourceIndex.equalsIgnoreCase("-1")) {
                                setProperText(clickView,
                                        item.getOfferedAnswerText(Integer.valueOf(sourceIndex)),
                                        item.isHtml());
                                break;
                            }
                        }
                    }
                }
            }

            final LinearLayout clickHolder = new LinearLayout(getActivity());
            // The slot's holder, not the text view, takes the clicks, so the whole blue area is
            // tappable even while the text is empty and only the hint shows.
            clickHolder.setClickable(true);

            clickHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sky_blue));
            if (this.item.hasResult) {
                clickHolder.setEnabled(false);
            } else {
                clickHolder.setOnClickListener(view -> {
                        // The dialog lists every offered answer. Picking row "which" shows that
                        // text and image in the slot and stores the index; the Clear button
                        // empties the slot and stores -1.
                        final String[] offeredAnswers = new String[item.getOfferedAnswerCount()];
                        final String[] offeredAnswerImages =
                                new String[item.getOfferedAnswerImageCount()];
                        for (int j = 0; j < offeredAnswers.length; j++) {
                            offeredAnswers[j] = item.getOfferedAnswerText(j);
                        }

                        for (int k = 0; k < offeredAnswerImages.length; k++) {
                            offeredAnswerImages[k] = item.getAnswerImage(k);
                        }

                        final AlertDialog.Builder selectAnswerDialog = new AlertDialog.Builder(getActivity());
                        selectAnswerDialog.setTitle(getString(R.string.test_select_answer));

                        selectAnswerDialog.setAdapter(
                                new FillDialogListAdapter(offeredAnswers, item.isHtml(), offeredAnswerImages),
                                (dialog, which) -> {
                                        setProperText(clickView, offeredAnswers[which], item.isHtml(),
                                                offeredAnswerImages[which]);
                                        item.setAnswerValue((int) clickView.getTag(), which);
                                });
                        selectAnswerDialog.setNegativeButton(getString(R.string.clear),
                                (dialog, which) -> clearConnectAnswer(clickView, item, dialog, which));
                        selectAnswerDialog.show();
                });
            }
            clickHolder.addView(clickView);

            rowLayout.addView(clickHolder);

            // The separator goes into fillLayout before this answer's result label and row, so it
            // sits between consecutive answers.
            if (i > 0) {
                View below = new View(getActivity());
                LinearLayout.LayoutParams belowParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, margin1dp);
                belowParams.setMargins(0, margin4dp, 0, margin4dp);
                below.setLayoutParams(belowParams);
                below.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_gray));
                fillLayout.addView(below);
            }

            // Correct answers get a green "correct" label. Otherwise the expected answer is shown
            // in red for a wrong answer and in blue for a missed one, and both labels appear when
            // both tests hold.
            if (this.item.hasResult) {
                if (item.isCorrectAnswerGiven(i)) {
                    TextView correctAnswerText = new TextView(getActivity());
                    correctAnswerText.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    correctAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
                    correctAnswerText.setText(getString(R.string.test_result_correct));
                    correctAnswerText.setTypeface(DlsApp.fonts.getUbuntuRegularTypeFace());
                    correctAnswerText.setTextColor(ContextCompat.getColor(getContext(), R.color.test_green));
                    fillLayout.addView(correctAnswerText);
                } else {
                    if (item.isIncorrectAnswerGiven(i)) {
                        TextView wrongAnswerText = new TextView(getActivity());
                        wrongAnswerText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        wrongAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
                        setProperText(wrongAnswerText, item.getCorrectAnswer(i), item.isHtml());
                        wrongAnswerText.setTypeface(DlsApp.fonts.getUbuntuRegularTypeFace());
                        wrongAnswerText.setTextColor(ContextCompat.getColor(getContext(),R.color.test_red));
                        fillLayout.addView(wrongAnswerText);
                    }
                    if (item.isMissedAnswer(i)) {
                        TextView missedAnswerText = new TextView(getActivity());
                        missedAnswerText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        missedAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
                        setProperText(missedAnswerText, item.getCorrectAnswer(i), item.isHtml());
                        missedAnswerText.setTypeface(DlsApp.fonts.getUbuntuRegularTypeFace());
                        missedAnswerText.setTextColor(ContextCompat.getColor(getContext(),R.color.test_blue));
                        fillLayout.addView(missedAnswerText);
                    }
                }
            }
            fillLayout.addView(rowLayout);
            // Each answer gets a fresh row, so after the loop rowLayout is the empty one made
            // here.
            rowLayout =  createFlowLayout();
        }

        // Skips the empty row left after the last answer, so no blank FlowLayout with margins is
        // added.
        if (rowLayout.getChildCount() > 0) {
            fillLayout.addView(rowLayout);
        }
    }

    /**
     * Delegates the whole fill UI to FillTestItemView, which reports answers through a
     * TestItemAnswerListener bound to the item; unlike the check, radio and connect builders,
     * nothing is restored from the saved state here.
     */
    private void createFillTestItem() {
        fillLayout.removeAllViews();
        fillLayout.setVisibility(View.VISIBLE);
        final FillTestItem item = (FillTestItem) this.item;

        FillTestItemView fillTestItemView = new FillTestItemView(getContext(),
                new TestItemAnswerListener(item));
        fillTestItemView.setUp(item);

        fillLayout.addView(fillTestItemView);
    }

    /**
     * Each row fills the width and gets an 8dp margin on all sides; the FlowLayout wraps its
     * children onto new lines.
     */
    private FlowLayout createFlowLayout() {
        FlowLayout rowLayout = new FlowLayout(getActivity());
        final LinearLayout.LayoutParams flowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        flowParams.setMargins(margin8dp, margin8dp, margin8dp, margin8dp);
        rowLayout.setLayoutParams(flowParams);
        return rowLayout;
    }

    /**
     * Builds one RadioButton per answer inside a plain LinearLayout, not a RadioGroup, so
     * onRadioCheckedChanged enforces single selection. A saved index of -1 means nothing was
     * selected.
     */
    private void createRadioTestItem(@Nullable Bundle savedInstanceState) {
        int selectedIndex = -1;
        if (savedInstanceState != null && savedInstanceState.containsKey("radio_checked_index")) {
            selectedIndex = savedInstanceState.getInt("radio_checked_index");
        }

        final RadioTestItem item = (RadioTestItem) this.item;

        for (int i = 0; i < item.getAnswerCount(); i++) {
            if (i > 0) {
                View below = new View(getActivity());
                LinearLayout.LayoutParams belowParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, margin1dp);
                belowParams.setMargins(0, margin4dp, 0, margin4dp);
                below.setLayoutParams(belowParams);
                below.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_gray));
                radioButtonLayout.addView(below);
            }

            final RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setTag(i);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
            radioButton.setPadding(0, 0, 8, 0);

            radioButton.setTextColor(ContextCompat.getColor(getContext(),R.color.total_black));
            setProperText(radioButton, item.getAnswerText(i), item.isHtml(), item.getAnswerImage(i));

            radioButton.setTypeface(DlsApp.fonts.getUbuntuRegularTypeFace());

            if (this.item.hasResult) {
                radioButton.setEnabled(false);
            } else {
                // The listener is given this fragment so the static handler can reach
                // radioButtonLayout and uncheck the other buttons.
                radioButton.setOnCheckedChangeListener(
                        (buttonView, isChecked) -> onRadioCheckedChanged(this, item, buttonView, isChecked));
            }

            // Same coloring as the check items: green for correct; otherwise red for an incorrect
            // choice and blue for a missed one, with blue applied last.
            if (this.item.hasResult) {
                if (item.isCorrectAnswerGiven(i)) {
                    radioButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_green));
                    radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
                } else {
                    if (item.isIncorrectAnswerGiven(i)) {
                        radioButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_red));
                        radioButton.setTextColor(ContextCompat.getColor(getContext(),R.color.total_white));
                    }
                    if (item.isMissedAnswer(i)) {
                        radioButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_blue));
                        radioButton.setTextColor(ContextCompat.getColor(getContext(),R.color.total_white));
                    }
                }
            }
            radioButtonLayout.addView(radioButton);

            // The button is checked only after it has been added to the layout. The listener then
            // runs with the earlier buttons in place, unchecks them and writes the index into the
            // item.
            if (i == selectedIndex) {
                radioButton.setChecked(true);
            }
        }

        radioButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates the text answer UI to TextTestItemView, which reports input through a
     * TestItemAnswerListener; no saved state is read here.
     */
    private void createTextTestItem() {
        textLayout.removeAllViews();
        textLayout.setVisibility(View.VISIBLE);

        final TextTestItem item = (TextTestItem) this.item;

        TextTestItemView testItemView = new TextTestItemView(getContext(),
                new TestItemAnswerListener(item));

        testItemView.setUp(item);

        textLayout.addView(testItemView);
    }

    /**
     * Used by the connect dialog's Clear button: it empties the slot and stores -1 for the answer
     * index in the slot's tag, the same value that onSaveInstanceState then saves and the restore
     * code skips.
     */
    public static void clearConnectAnswer(@NonNull TextView clickView, @NonNull ConnectTestItem item,
                                   DialogInterface dialog, int which) {
        clickView.setText("");
        item.setAnswerValue((int) clickView.getTag(), -1);
    }

    /**
     * Handles single selection by hand. When a button turns on, every other RadioButton in the
     * layout is set off. Those calls run this handler again with isChecked false, which does
     * nothing, so there is no loop. Only then is the tag index stored as the chosen item.
     */
    public static void onRadioCheckedChanged(ZadatakFragment fragment, @NonNull RadioTestItem item,
                                             @NonNull CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < fragment.radioButtonLayout.getChildCount(); i++) {
                View child = fragment.radioButtonLayout.getChildAt(i);
                if (child != buttonView && child instanceof RadioButton) {
                    ((RadioButton) child).setChecked(false);
                }
            }

            @Nullable Integer index = (Integer) buttonView.getTag();
            item.setItemIndex(index);
        }
    }

    /**
     * Wraps comment or question text in a minimal HTML page with zero margins. Backticks become
     * apostrophes, and a paragraph tag is added only when the trimmed text does not already begin
     * with one.
     */
    private String makeHtmlComment(String text) {
        String html = "<html><head></head>";
        html = html + "<body style=\"margin: 0; padding: 0\">\n";
        html = html + "<div style=\"margin: 0; padding: 0; font-family: Helvetica;\">";
        text = text.replace("`", "'" );
        if (!text.trim().startsWith("<p>")) {
            html = html + "<p>";
        }
        html = html + text;
        if (!text.trim().startsWith("<p>")) {
            html = html + "</p>";
        }
        html = html + "</div>";
        html = html + "</body>";
        html = html + "</html>";

        // Pages loaded with loadData have no base URL, so when the marker text appears, every
        // occurrence of HTML_IMAGE gets the host prefix. Example: a src of HTML_IMAGE plus
        // "/f.png" becomes the prefix plus HTML_IMAGE plus "/f.png".
        if (html.contains("Wirisformula")) {
            html = html.replace(HTML_IMAGE, "https://www2.portal.example" + HTML_IMAGE);
        }

        return html;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dp values are converted to pixels here once so the builders do not repeat the
        // conversion; 1.5 dp is rounded by UITools.
        margin8dp = UITools.dipToPixel(getActivity(), 8.0f);
        margin4dp = UITools.dipToPixel(getActivity(), 4.0f);
        margin1dp = UITools.dipToPixel(getActivity(), 1.0f);
        margin1halfdp = UITools.dipToPixel(getActivity(), 1.5f);

        // Without arguments, item stays null, and onViewCreated reads item unconditionally.
        final Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position");
            count = args.getInt("count");
            item = (TestItem) args.getSerializable("item");
        }

        // The retained instance keeps item, the margins and the shared chrome client across
        // configuration changes, while the views are rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds and stores views; all content is filled in onViewCreated, where the saved
        // state is available to the builders.
        View view = inflater.inflate(R.layout.fragment_test_execution_holder, container, false);

        questionInTestView = view.findViewById(R.id.questionInTestView);
        contentView = view.findViewById(R.id.view_content);
        rootLayout = view.findViewById(R.id.layout_root);

        iframeView = view.findViewById(R.id.web_view_iframe);

        web = view.findViewById(R.id.webTestItemCommentText);

        positionTextView = view.findViewById(R.id.txtTestItemPosition);
        pointsTextView = view.findViewById(R.id.txtTestItemPoints);
        commentTitleLayout = view.findViewById(R.id.layoutTestItemCommentTitle);
        commentLayout = view.findViewById(R.id.layoutTestItemCommentText);
        radioButtonLayout = view.findViewById(R.id.layoutTestItemDataRadioButton);
        checkBoxLayout = view.findViewById(R.id.layoutTestItemDataCheckbox);
        textLayout = view.findViewById(R.id.layoutTestItemDataText);
        fillLayout = view.findViewById(R.id.layoutTestItemDataFill);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Both WebViews are destroyed before the view hierarchy is released, so they stop loading
        // and free their resources.
        iframeView.destroy();
        web.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        web.onPause();
        iframeView.onPause();
        // pauseTimers applies to all WebViews in the process, not only this one, and onResume
        // reverses it.
        iframeView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        web.onResume();
        iframeView.onResume();
        iframeView.resumeTimers();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Counts only matching controls, skipping the separator views. The count therefore equals
        // the tag index set by the builders, which is the index the restore code compares against.
        int itemIndex = 0;
        switch (item.type) {
            case TestItem.TYPE_CHECK: // check box
                final StringBuilder checkItemClicked = new StringBuilder();

                // Without a view, no controls exist, so nothing is saved and the builder restores
                // no checks.
                if (getView() != null) {
                    for (int i = 0; i < checkBoxLayout.getChildCount(); i++) {
                        View child = checkBoxLayout.getChildAt(i);
                        if (child instanceof CheckBox) {
                            if (((CheckBox) child).isChecked()) {
                                checkItemClicked.append("[").append(itemIndex).append("]");
                            }

                            ++itemIndex;
                        }
                    }

                    savedInstanceState.putString("check_checked_index_list",
                            checkItemClicked.toString());
                }
                break;
            case TestItem.TYPE_RADIO: // radio button
                if (getView() != null) {
                    for (int i = 0; i < radioButtonLayout.getChildCount(); i++) {
                        View child = radioButtonLayout.getChildAt(i);
                        if (child instanceof RadioButton) {
                            if (((RadioButton) child).isChecked()) {
                                // Saves the position of the first checked button and stops; if
                                // none is checked, the key is left out and the builder uses -1.
                                savedInstanceState.putInt("radio_checked_index", itemIndex);
                                break;
                            }

                            ++itemIndex;
                        }
                    }
                }
                break;
            // Connect choices are read from the item rather than from the views, so they are saved
            // even when no view exists.
            case TestItem.TYPE_CONNECT: // connect
                final ArrayList<String> selectedIndexes = new ArrayList<>();
                final ConnectTestItem item = (ConnectTestItem) this.item;
                for (int i = 0; i < item.getAnswerCount(); i++) {
                    String answerSerialNumber = String.valueOf(item.getAnswerSerialNumber(i));
                    if (answerSerialNumber.length() > 0) {
                        selectedIndexes.add(item.getAnswerId(i) + "=" + answerSerialNumber);
                    }
                }
                if (selectedIndexes.size() > 0) {
                    savedInstanceState.putStringArray("connect_values_list",
                            selectedIndexes.toArray(new String[selectedIndexes.size()]));
                }
                break;
            default:
                // purposedly left empty
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Leaving full screen on stop removes the custom view and sends the pending callback
        // before the fragment goes to the background.
        if (fullscreenView != null) {
            fullscreenWebChromeClient.onHideCustomView();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The position format takes position and then count; one point uses its own string instead
        // of the numeric format.
        positionTextView.setText(String.format(getString(R.string.test_num_questions), position, count));
        pointsTextView.setText(item.worthPoints == 1 ? getString(R.string.test_num_points1) : String.format(getString(R.string.test_num_points), item.worthPoints));

        questionInTestView.setVisibility(View.GONE);

        // The question is rendered as an inline HTML page in the iframe WebView. JavaScript is on
        // for the script loaded in the head, and the base URL lets relative image and script paths
        // in item.text and item.image resolve against the server.
        iframeView.setVisibility(View.VISIBLE);
        if (fullscreenWebChromeClient == null) {
            fullscreenWebChromeClient = new FullscreenWebChromeClient();
        }
        iframeView.setWebChromeClient(fullscreenWebChromeClient);
        iframeView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        iframeView.getSettings().setJavaScriptEnabled(true);
        iframeView.getSettings().setLoadWithOverviewMode(true);
        iframeView.getSettings().setUseWideViewPort(true);
        iframeView.getSettings().setSupportZoom(false);

        // item.text and item.image are inserted into the page as they are, so item.text may carry
        // its own markup.
        String html = "<html><head>" +
                "<style>" +
                "body { background-color: #E8E8E8; color: #333; font-family: Arial, sans-serif; }" +
                ".question-text { margin: 16px; color: #33B5E5; font-size: 40px;}" +
                ".question-image { margin: 8px; }" +
                ".question-video { margin: 8px; }" +
                ".result-mark { /* styles for the result mark image view */ }" +
                "</style>" +
                "<script type='text/javascript' src='" + "https://www2.portal.example/linkdl//script/mathjax.js" + "'></script>" +
                "</head>" +

                "<body>" +
                "<div class='question-text'>" + item.text + "</div>" +
                "<img class='question-image' src='" + item.image + "' />" +
                "</body>" +
                "</html>";

        iframeView.loadDataWithBaseURL("https://www2.portal.example/linkdl/", html, "text/html", "UTF-8", null);

        // Only the builder for the item's type runs; unknown types show no answer controls.
        switch (item.type) {
            case TestItem.TYPE_TEXT: // text
                createTextTestItem();
                break;
            case TestItem.TYPE_RADIO: // radio button
                createRadioTestItem(savedInstanceState);
                break;
            case TestItem.TYPE_CHECK: // check box
                createCheckTestItem(savedInstanceState);
                break;
            case TestItem.TYPE_CONNECT: // connect
                createConnectTestItem(savedInstanceState);
                break;
            case TestItem.TYPE_FILL: // fill
                createFillTestItem();
                break;
            default:
                // purposedly left empty
        }

        // A null or empty comment hides both the comment title and the comment body.
        if (item.resultComment == null || item.resultComment.isEmpty()) {
            commentTitleLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        } else {
            commentTitleLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);

            web.setVisibility(View.VISIBLE);

            web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            // JavaScript and the full-screen client are enabled only for comments that embed
            // frames or audio players; other comments load as static HTML.
            if (item.resultComment.contains("iframe") || item.resultComment.contains("audio controls")) {
                if (fullscreenWebChromeClient == null) {
                    fullscreenWebChromeClient = new FullscreenWebChromeClient();
                }
                web.setWebChromeClient(fullscreenWebChromeClient);
                web.getSettings().setJavaScriptEnabled(true);
                web.getSettings().setLoadWithOverviewMode(true);
                web.getSettings().setUseWideViewPort(true);
            }

            // The comment is wrapped by makeHtmlComment, which also prefixes server paths, because
            // loadData gives the page no base URL.
            web.loadData(makeHtmlComment(item.resultComment), "text/html; charset=utf-8", "utf-8");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before the view exists or after it is gone, and the WebView
        // fields then refer to no usable views.
        if (getView() == null) {
            return;
        }

        if (isVisibleToUser) {
            web.onResume();
            iframeView.onResume();
        } else {
            web.onPause();
            iframeView.onPause();
            // Loading the plain text of the wrapped question into the iframe replaces whatever
            // page was playing there when the user swipes away.
            if (item.hasWeb()) {
                iframeView.loadData(Html.fromHtml(makeHtmlComment(item.text)).toString(),
                        "text/html; charset=utf-8", "UTF-8");
            }
            questionInTestView.pauseVideo();
        }
    }

    /**
     * Dialog list for the connect slots; row i shows answers[i] with images[i] as its left
     * drawable, using the same setProperText as the rest of the fragment.
     */
    public class FillDialogListAdapter extends ArrayAdapter<String> {
        private String[] answers;
        private boolean isHtml;
        private String[] images;

        public FillDialogListAdapter(String[] answers, boolean isHtml, String[] images) {
            super(getActivity(), R.layout.item_dialog_fill, answers);

            this.answers = answers;
            this.isHtml = isHtml;
            this.images = images;
        }

        @Override
        public @NonNull
        View getView(int position, View convertView, ViewGroup parent) {
            View listItemView = convertView;
            if (convertView == null) {
                final TextView answerTextView = new TextView(getContext());
                listItemView = answerTextView;

                // These are raw pixels, not dp, unlike the margins the fragment computes.
                answerTextView.setPadding(8, 8, 8, 8);
            } else {
                // a recycled row must not keep the previous answer's image
                ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            setProperText((TextView) listItemView, answers[position], isHtml, images[position]);
            return listItemView;
        }
    }

    /**
     * Shared by both WebViews through the fragment field. Showing a custom view hides contentView
     * and stacks the view full-size in rootLayout, and hiding it undoes both steps and notifies
     * the stored callback.
     */
    public class FullscreenWebChromeClient extends WebChromeClient {

        @Override
        public void onHideCustomView() {

            rootLayout.removeView(fullscreenView);
            fullscreenView = null;
            contentView.setVisibility(View.VISIBLE);
            // The callback is null when hide runs without an active custom view, such as a second
            // hide; the exception is logged and the view state is still reset.
            try {
                exitFullscreenCallback.onCustomViewHidden();
            } catch (NullPointerException e) {
                Log.e("FSWebChromeClient", "onHideCustomView: ", e);
            }
            exitFullscreenCallback = null;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one custom view is allowed at a time: a second request is refused at once by
            // reporting it hidden.
            if (fullscreenView != null) {
                callback.onCustomViewHidden();
                return;
            }

            fullscreenView = view;
            exitFullscreenCallback = callback;
            // Add the custom view to the root view and hide the content view
            fullscreenView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.addView(fullscreenView);

            contentView.setVisibility(View.GONE);
        }

        private void hideCustomView(View view) {
            onHideCustomView();
        }
    }

    /**
     * Html.ImageGetter that returns a placeholder drawable at once and swaps in the downloaded
     * image later, so parsing never waits on the network.
     */
    public class DlsImageGetter implements Html.ImageGetter {
        private TextView mTextView;

        public DlsImageGetter(TextView textView) {
            mTextView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Level 0 holds the preview sized to its own bounds; LoadImage adds the real image as
            // level 1 and switches to it.
            LevelListDrawable lld = new LevelListDrawable();
            Drawable preview = ContextCompat.getDrawable(mTextView.getContext(),
                    R.drawable.image_getter_preview);

            lld.addLevel(0, 0, preview);
            lld.setBounds(0, 0, preview.getIntrinsicWidth(), preview.getIntrinsicHeight());

            // Each image tag starts its own task, passing the source, the drawable to update and
            // the TextView to refresh.
            new LoadImage().execute(source, lld, mTextView);

            return lld;
        }
    }

    /**
     * Downloads and decodes one image in the background, then installs it in the placeholder
     * drawable on the main thread.
     */
    public class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;
        private TextView mTextView;

        @Override
        public Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            mTextView = (TextView) params[2];

            // The prefix is added only while the fragment is attached; otherwise the relative path
            // is tried as it stands.
            if (source.contains(HTML_IMAGE)) {
                if (getActivity() != null) {
                    source = source.replace(HTML_IMAGE, "https://www2.portal.example" + HTML_IMAGE);
                }
            }

            // Any IOException while fetching is logged and gives a null bitmap, which
            // onPostExecute ignores, leaving the preview in place.
            try (InputStream is = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A failed download or a detached fragment leaves the drawable at its preview level.
            if (bitmap != null && getActivity() != null) {
                BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);

                mDrawable.addLevel(1, 1, d);
                // The image is shown at twice its pixel size; a 100 by 40 bitmap gets bounds of
                // 200 by 80.
                mDrawable.setBounds(0, 0, bitmap.getWidth() * 2, bitmap.getHeight() * 2);
                mDrawable.setLevel(1);

                // re-set the text so the TextView lays out the loaded image
                TextView t = mTextView;
                t.setText(t.getText());
            }
        }
    }
}
