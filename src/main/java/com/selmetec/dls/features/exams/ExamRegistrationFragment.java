/*
 * Shows the exams open for registration, lets the user tick some, and submits the ticked ones.
 * onViewCreated binds the views, attaches an adapter backed by an empty list and registers on
 * EventBus. onActivityCreated starts the list loader, and ExamRegistrationCallbacks fills
 * registrationExams and checkedExamPositions and passes both to the adapter.
 * SaveRegisteredExamPositionEvent posts write into checkedExamPositions. The register menu item
 * calls registerExams, which turns the ticked uids into a JSON array and starts the register
 * loader, handled by RegisterExamsCallbacks. checkedExamPositions survives recreation through the
 * saved state and controls whether the menu item is shown.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.LoaderCallbacksCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.RegistrationExam;
import com.selmetec.dls.features.exams.model.wrappers.ExamError;
import com.selmetec.dls.features.exams.model.wrappers.ExamErrorList;
import com.selmetec.dls.features.exams.model.wrappers.ExamRegistrationResponse;
import com.selmetec.dls.features.exams.model.wrappers.ExamSuccessRegistrationResponse;
import com.selmetec.dls.features.exams.model.wrappers.RegistrationExams;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ExamRegistrationFragment extends BaseFragment {

  /**
   * Loader ids must differ so the list loader and the register loader can live side by side in the
   * same LoaderManager.
   */
  private static final int REGISTRATION_EXAMS_LOADER = 0;
  private static final int REGISTER_EXAMS_LOADER = 1;

  /**
   * Bundle key that carries the JSON array of selected uids from registerExams to the register
   * loader.
   */
  private static final String JSON_ARRAY_ARG = "arg_json_array";
  private static final String CHECKED_POSITIONS_STATE = "state_checked_positions";

  public static final String TAG = ExamRegistrationFragment.class.getSimpleName();

  RecyclerView recyclerView;
  ProgressBar progressBar;
  TextView errorTextView;

  private ExamRegistrationAdapter adapter;
  /**
   * One flag per entry of registrationExams, at the same index. It stays null until a list has
   * loaded or been restored, and while it is null the register menu item is hidden.
   */
  private boolean[] checkedExamPositions;

  /**
   * Replaced by each list load or successful registration. An absent list from the server becomes
   * an empty list rather than null.
   */
  List<RegistrationExam> registrationExams;

  public static ExamRegistrationFragment newInstance() {
    Bundle args = new Bundle();

    ExamRegistrationFragment fragment = new ExamRegistrationFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Collects the uid of every exam whose flag is set, in list order. For example, flags [true,
   * false, true] give a JSON array of the uids of exams 0 and 2. With nothing ticked it shows a
   * toast and sends no request.
   */
  private void registerExams() {
    // The length is only a capacity hint. The loop is bounded by registrationExams.size() and
    // indexes checkedExamPositions, so both must have the same length, which the callbacks ensure
    // when they set them.
    List<String> uids = new ArrayList<>(checkedExamPositions.length);
    for (int i = 0; i < registrationExams.size(); ++i) {
      if (checkedExamPositions[i]) {
        uids.add(registrationExams.get(i).uid);
      }
    }

    if (uids.isEmpty()) {
      Toast.makeText(getContext(), R.string.error_message_no_exam_selected, Toast.LENGTH_SHORT)
           .show();
      return;
    }

    Gson gson = new Gson();

    // The TypeToken keeps the generic type List<String>, so Gson writes a plain JSON array of
    // strings.
    Type stringListType = new TypeToken<List<String>>() {}.getType();
    StringWriter stringWriter = new StringWriter();
    try {
      // Gson reports writer failures as IOException, which is rethrown unchecked as
      // JsonIOException.
      gson.toJson(uids, stringListType, gson.newJsonWriter(stringWriter));
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
    String uidsArray = stringWriter.toString();


    Bundle args = new Bundle(1);
    args.putString(JSON_ARRAY_ARG, uidsArray);

    // restartLoader discards any earlier register loader and its cached result, so each tap sends
    // a new request with the new uids. initLoader would hand back the previous result.
    getLoaderManager().restartLoader(REGISTER_EXAMS_LOADER, args, new RegisterExamsCallbacks());
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_exam_registration;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    progressBar.setVisibility(View.VISIBLE);
    // initLoader reconnects to an existing loader after recreation, so the cached list is
    // delivered again without a new request.
    getLoaderManager().initLoader(REGISTRATION_EXAMS_LOADER, null, new ExamRegistrationCallbacks());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);

    // Restored flags are kept by ExamRegistrationCallbacks only if their length matches the
    // freshly loaded list.
    if (savedInstanceState != null) {
      checkedExamPositions = savedInstanceState.getBooleanArray(CHECKED_POSITIONS_STATE);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.exam_registration, menu);
  }

  @Override
  public void onDestroyView() {
    // Mirrors the register call in onViewCreated. Without it the bus would keep delivering events
    // to a fragment whose view is gone.
    EventBus.getDefault()
            .unregister(this);
    super.onDestroyView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_item_register_exams) {
      registerExams();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    MenuItem item = menu.findItem(R.id.menu_item_register_exams);
    // The item stays hidden until flags exist. invalidateOptionsMenu after each load makes this
    // run again.
    item.setVisible(checkedExamPositions != null);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Before any list has loaded nothing is saved, so onCreate leaves the flags null after
    // recreation.
    if (checkedExamPositions == null) {
      return;
    }
    outState.putBooleanArray(CHECKED_POSITIONS_STATE, checkedExamPositions);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    recyclerView = view.findViewById(R.id.recycler_view);
    progressBar = view.findViewById(R.id.progress_bar);
    errorTextView = view.findViewById(R.id.error_text_view);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                                                            DividerItemDecoration.VERTICAL));

    // This local shadows the field. The adapter starts empty and the field stays unset until a
    // load completes.
    List<RegistrationExam> registrationExams = new ArrayList<>();

    adapter = new ExamRegistrationAdapter(registrationExams);
    recyclerView.setAdapter(adapter);

    EventBus.getDefault()
            .register(this);
  }

  @Subscribe
  public void saveCheckedItems(SaveRegisteredExamPositionEvent event) {
    // Needs a non-null array and a position within its length, or it throws. registerExams later
    // reads these flags.
    checkedExamPositions[event.position] = event.checked;
  }

  /**
   * Handles the result of submitting the selected uids. On success the response carries a fresh
   * exam list that replaces the current one.
   */
  public class RegisterExamsCallbacks implements LoaderCallbacks<Response<ExamSuccessRegistrationResponse>> {

    @Override
    public Loader<Response<ExamSuccessRegistrationResponse>> onCreateLoader(int id, Bundle args) {
      progressBar.setVisibility(View.VISIBLE);
      // The JSON string comes from the Bundle built in registerExams.
      return new RegisterExamLoader(getContext(), args.getString(JSON_ARRAY_ARG));
    }

    @Override
    public void onLoadFinished(Loader<Response<ExamSuccessRegistrationResponse>> loader, Response<ExamSuccessRegistrationResponse> response) {
      progressBar.setVisibility(View.GONE);

      // Re-runs onPrepareOptionsMenu so the register item matches the current flags.
      getActivity().invalidateOptionsMenu();

      // A null response is reported as a connection problem. An HTTP error is reported with its
      // code in the last branch.
      if (response == null) {
        Toast.makeText(loader.getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
      } else if (response.isSuccessful()) {
        ExamRegistrationResponse registrationResponse = response.body().examRegistrationResponse;
        ExamError examError = registrationResponse.result;
        ExamErrorList errors = registrationResponse.errors;

        // ExamErrorList messages take precedence over ExamError; each message goes on its own line.
        if (errors != null && errors.messages != null && !errors.messages.isEmpty()) {
          StringBuilder builder = new StringBuilder();
          for (String message : errors.messages) {
            builder.append(message).append("\n");
          }
          errorTextView.setText(builder);
        } else {
          // ExamError messages are used only when the ExamErrorList carries none.
          if (examError != null && examError.hasErrors()) {
            errorTextView.setText(examError.examErrorMessages.errorMessages());
          } else {
            // A successful registration hides the error text and shows the list again.
            errorTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            RegistrationExams registrationExams = registrationResponse.examList;
            Context context = loader.getContext();
            if (registrationExams == null) {
              Toast.makeText(context, R.string.exams_exam_registration_error_unknown, Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(context, R.string.exams_exam_registration_success, Toast.LENGTH_LONG).show();

              ExamRegistrationFragment.this.registrationExams = registrationExams.registrationExams;
              if (ExamRegistrationFragment.this.registrationExams == null) {
                ExamRegistrationFragment.this.registrationExams = new ArrayList<>();
              }

              // The flags are reset to all false, sized to the new list. For example, 3 returned
              // exams give [false, false, false].
              checkedExamPositions = new boolean[ExamRegistrationFragment.this.registrationExams.size()];
              adapter.setData(ExamRegistrationFragment.this.registrationExams, checkedExamPositions);
            }

            // Returning here skips the code below, which only the two error-message branches
            // reach.
            return;
          }
        }

        // Error text replaces the list so the messages set above are visible.
        recyclerView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.VISIBLE);
      } else {
        // Shows the HTTP status code and its reason phrase, for example "500 Internal Server
        // Error".
        Toast.makeText(loader.getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onLoaderReset(Loader<Response<ExamSuccessRegistrationResponse>> loader) {
      // Do nothing.
    }
  }

  /**
   * Handles the initial list load. After the superclass has received the response, the code reads
   * this.response, inherited from LoaderCallbacksCpp.
   */
  public class ExamRegistrationCallbacks extends LoaderCallbacksCpp<ExamRegistrationResponse> {

    @Override
    public Loader<Response<ResultCpp<ExamRegistrationResponse>>> onCreateLoader(int id, Bundle args) {
      progressBar.setVisibility(View.VISIBLE);
      return new ExamRegistrationLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<Response<ResultCpp<ExamRegistrationResponse>>> loader, Response<ResultCpp<ExamRegistrationResponse>> response) {
      super.onLoadFinished(loader, response);

      // With a null result the list and the error text are left as they were, but the menu and the
      // progress bar below are still updated.
      if (this.response != null) {
        ExamError examError = this.response.result;
        ExamErrorList errors = this.response.errors;

        if (errors != null && errors.messages != null && !errors.messages.isEmpty()) {
          StringBuilder builder = new StringBuilder();
          for (String message : errors.messages) {
            builder.append(message).append("\n");
          }
          errorTextView.setText(builder);

          errorTextView.setVisibility(View.VISIBLE);
        } else if (examError != null && examError.hasErrors()) {
          errorTextView.setText(examError.examErrorMessages.errorMessages());

          errorTextView.setVisibility(View.VISIBLE);
        } else {
          errorTextView.setVisibility(View.GONE);

          RegistrationExams registrationExams = this.response.examList;

          // A body with no exam list is shown as "registration not in progress" rather than as an
          // empty list.
          if (registrationExams == null) {
            errorTextView.setText(R.string.exams_registration_not_in_progress);

            errorTextView.setVisibility(View.VISIBLE);
          } else {

            ExamRegistrationFragment.this.registrationExams = registrationExams.registrationExams;
            if (ExamRegistrationFragment.this.registrationExams == null) {
              ExamRegistrationFragment.this.registrationExams = new ArrayList<>();
            }

            // Example: 5 restored flags and 5 loaded exams keep the user's ticks. 5 restored flags
            // and 4 loaded exams give 4 fresh false flags.
            if (checkedExamPositions == null
                || checkedExamPositions.length != ExamRegistrationFragment.this.registrationExams.size()) {
              // Sized from the loaded list; a restored array of the same length is kept as is.
              checkedExamPositions = new boolean[ExamRegistrationFragment.this.registrationExams.size()];
            }

            errorTextView.setVisibility(View.GONE);
            adapter.setData(ExamRegistrationFragment.this.registrationExams, checkedExamPositions);
          }
        }
      }

      // Runs on every result so the register item appears once flags exist.
      getActivity().invalidateOptionsMenu();

      progressBar.setVisibility(View.GONE);
    }
  }
}
