/*
 * Screen that shows a medal-of-honor text and lets the user accept it. onCreate binds the views,
 * makes the checkbox gate the accept button, then gets MedalOfHonorViewModel, observes its
 * LiveData and asks it to load the text. Whatever string the view model publishes is rendered as
 * HTML.
 */
package com.selmetec.dls.features.medalofhonor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.R;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.ui.BaseActivity;

public class MedalOfHonorActivity extends BaseActivity {
    Button acceptButton;
    CheckBox agreeCheckBox;
    TextView medalOfHonorTextView;
    ProgressBar progressBar;
    MedalOfHonorViewModel viewModel;

    private static final int MEDAL_OF_HONOR_LOADER = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, MedalOfHonorActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_of_honor);

        progressBar = findViewById(R.id.progressBar);
        medalOfHonorTextView = findViewById(R.id.medalOfHonorTextView);
        agreeCheckBox = findViewById(R.id.agreeCheckBox);
        acceptButton = findViewById(R.id.acceptButton);

        // Accept is enabled only while the box is ticked, and unticking disables it again.
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                acceptButton.setEnabled(isChecked)
        );
        // The acceptance request is only enqueued, and MainActivity opens without waiting for the
        // server's answer. viewModel is read at click time, so assigning it further down in
        // onCreate works.
        acceptButton.setOnClickListener(v -> {
            viewModel.acceptMedalOfHonor();
            MainActivity.start(MedalOfHonorActivity.this);
            MedalOfHonorActivity.this.finish();
        });

        actionBar.hide();
        agreeCheckBox.setEnabled(true);

        viewModel = new ViewModelProvider(this).get(MedalOfHonorViewModel.class);

        Observer<String> observer = medalOfHonor -> {
            medalOfHonorTextView.setText(Html.fromHtml(medalOfHonor));
        };
        viewModel.getMedalOfHonorLiveData().observe(this, observer);
        // These string resources become the fallback text that the view model publishes if loading
        // fails.
        viewModel.getMedalOfHonor(
                getString(R.string.medal_of_honor_title),
                getString(R.string.medal_of_honor_message)
        );
    }
}
