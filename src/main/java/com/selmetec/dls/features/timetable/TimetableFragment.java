/*
 * Shows one month of a course timetable as a grid of days and lets the user open a day's entries
 * or copy them into the device calendar. The fragment reads its year, month and day arguments and
 * loads that month through a loader. It splits the response into all, required, optional and event
 * lists keyed by day of month and passes them to the grid adapter. Each load also stores its four
 * lists in the shared TimetableActivity.mapOfSparseArrays, which the filter menu reads to refilter
 * this page and its two neighbours. Calendar inserts go through an activity-scoped view model
 * whose result is shown as a toast.
 */
package com.selmetec.dls.features.timetable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.ResponseDls;
import com.selmetec.dls.features.timetable.wrappers.MonthlyCourseSchedule;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * The fragment is its own loader callback, so the single TIMETABLE_LOADER id drives both the
 * progress display and the result handling in onLoadFinished.
 */
public class TimetableFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Response<ResponseDls>> {
    private static final String YEAR_ARG = "arg_year";
    private static final String MONTH_ARG = "arg_month";
    private static final String DAY_ARG = "arg_day";
    private static final String SHOW_CURRENT_ARG = "arg_show_current_day";
    private static final String POPUP_DIALOG_TAG = "tag_popup_dialog";
    private static final int TIMETABLE_LOADER = 0;

    /**
     * Menu item id to mark as checked when the options menu is inflated. onOptionsItemSelected
     * writes it on all three pages, so each page checks the same filter when its menu is next
     * built.
     */
    private int menuSelectionId = 0;
    /**
     * Key offsets into TimetableActivity.mapOfSparseArrays. They must match the +50, +100 and +150
     * that onLoadFinished uses to store the required, optional and event lists, or the menu reads
     * the wrong lists.
     */
    static private final int REQUIRED_ID=50;
    static private final int OPTIONAL_ID=100;
    static private final int EVENT_ID=150;

    /**
     * Entries of the loaded month keyed by 1-based day of month. Each successful load replaces
     * them as a whole.
     */
    private SparseArray<List<Timetable>> allItems;
    private SparseArray<List<Timetable>> requiredItems;
    private SparseArray<List<Timetable>> optionalItems;
    private SparseArray<List<Timetable>> eventItems;


    /**
     * Request code matched in onRequestPermissionsResult. CALENDAR_PERMISSIONS is the set that
     * hasPermissions requires to be fully granted.
     */
    private static final int CALENDAR_PERMISSIONS_REQUEST_CODE = 13;
    private static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
    };

    private TimetableCalendarViewModel timetableCalendarViewModel;

    private TextView monthYear;
    private FloatingActionButton timetableCalendarFab;

    private TimetableGridAdapter adapter;

    private TimetablePopupAdapter popupAdapter;

    private GridView gridView;
    private ProgressBar progressBar;
    private ActivityResultLauncher<String[]> someActivityResultLauncher;
    private int year;
    private int month;
    private boolean showCurrentDay;
    private Calendar calendar;
    String[] months;

    /**
     * Pages looked up by tag in onViewCreated. The filter menu changes the adapters of all three,
     * so all three must be present when a menu item is chosen.
     */
    TimetableFragment centerFragment;
    TimetableFragment sideFragmentNegative;
    TimetableFragment sideFragmentPositive;

    FragmentManager fragmentManager;




    @Override
    public int getLayoutResId() {
        return R.layout.fragment_timetable;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button stays hidden until onLoadFinished finds at least one day with entries.
        timetableCalendarFab.hide();
        // initLoader reuses an existing loader with this id, so a recreated view gets the earlier
        // result instead of a new request.
        getLoaderManager().initLoader(TIMETABLE_LOADER, null, this);
        // Observing with the view lifecycle owner ties the observer to the view rather than to the
        // fragment.
        timetableCalendarViewModel.getTimetableCalendarLiveData().observe(getViewLifecycleOwner(), this::handleCalendarInsertResult);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            year = getArguments().getInt(YEAR_ARG);
        }
        // The month is 0-based, as GregorianCalendar expects. The day only sets the start position
        // of the calendar and the current-day highlight.
        month = getArguments().getInt(MONTH_ARG);
        int day = getArguments().getInt(DAY_ARG);
        showCurrentDay = getArguments().getBoolean(SHOW_CURRENT_ARG);
        months = getResources().getStringArray(R.array.months);
        calendar = new GregorianCalendar(year, month, day);


        popupAdapter = new TimetablePopupAdapter(getContext(), new ArrayList<>());
        fragmentManager=getParentFragmentManager();

        // The adapter receives this same Calendar object and moves it to day 1. From here on the
        // calendar's day no longer equals the day argument, while its month and year stay the
        // same.
        adapter = new TimetableGridAdapter(getContext(), calendar, showCurrentDay, new SparseArray<>());
        // The launcher is registered in onCreate, before the fragment starts. It asks for both
        // calendar permissions each time the fragment is created, and its answer is discarded.
        someActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), TimetableFragment::emptyMapResult);
        someActivityResultLauncher.launch(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
    }



    @Override
    public Loader<Response<ResponseDls>> onCreateLoader(int id, Bundle args) {
        // Progress appears when the loader is created and is hidden again at the start of
        // onLoadFinished.
        progressBar.setVisibility(View.VISIBLE);
        return new TimetableLoader(getContext(), year, month);
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_timetable, menu);
        MenuItem menuItem = menu.findItem(menuSelectionId);
        if (menuItem != null) {
            menuItem.setChecked(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onLoaderReset(Loader<Response<ResponseDls>> loader) {
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Keys are the pages' 1-based months (the ids their loads stored them under), taken from
        // today's 0-based month across the year's end, plus the filter offset. With month index 4
        // and the required filter the keys are 54, 55 and 56; in December they are 61, 62 and 51.
        GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
        int month=(calendar.getTime().getMonth()+11)%12+1;
        int month2=calendar.getTime().getMonth()+1;
        int month3=(calendar.getTime().getMonth()+1)%12+1;


        // The chosen filter is also copied to both neighbouring pages, so their menus show the
        // same checked item.
        centerFragment.menuSelectionId = id;
        sideFragmentNegative.menuSelectionId = id;
        sideFragmentPositive.menuSelectionId = id;

        switch (id){
            case R.id.menu_item_all:
                item.setChecked(true);
                break;
            case R.id.menu_item_required:
                    month+=REQUIRED_ID;
                    month2+=REQUIRED_ID;
                    month3+=REQUIRED_ID;

                item.setChecked(true);
                break;
            case R.id.menu_item_optional:
                    month+=OPTIONAL_ID;
                    month2+=OPTIONAL_ID;
                    month3+=OPTIONAL_ID;

                item.setChecked(true);
                break;
            case R.id.menu_item_events:
                    month+=EVENT_ID;
                    month2+=EVENT_ID;
                    month3+=EVENT_ID;

                item.setChecked(true);
                break;
            // Unknown items set all three keys to 0 and so pick whatever is stored under key 0. A
            // null result shows as days with no entries.
            default:
                month=0;
                month3=0;
                month2=0;
                break;
        }

        // The center page reads the current month's key and the side pages read the previous and
        // next months' keys. A key that no page has loaded yet returns null, which the adapter
        // shows as empty.
        centerFragment.adapter.setData(TimetableActivity.mapOfSparseArrays.get(month2));
        sideFragmentNegative.adapter.setData(TimetableActivity.mapOfSparseArrays.get(month));
        sideFragmentPositive.adapter.setData(TimetableActivity.mapOfSparseArrays.get(month3));
        // Setting the adapter again makes this page's grid redraw with the new data.
        gridView.setAdapter(adapter);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When both permissions are granted, the loader is started. When either is denied, the
        // screen is left through the back action.
        if (requestCode == CALENDAR_PERMISSIONS_REQUEST_CODE && grantResults.length > 0) {
            boolean permission1 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean permission2 = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (permission1 && permission2) {
                getLoaderManager().initLoader(TIMETABLE_LOADER, null, this);
            } else {
                requireActivity().onBackPressed();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        gridView = view.findViewById(R.id.gridView);
        monthYear = view.findViewById(R.id.timetable_current_month_year);
        progressBar = view.findViewById(R.id.progress_bar);
        timetableCalendarFab = view.findViewById(R.id.timetableCalendarFab);
        // The view model is scoped to the activity, so all timetable pages share one stream of
        // insert results.
        timetableCalendarViewModel = new ViewModelProvider(requireActivity()).get(TimetableCalendarViewModel.class);

        timetableCalendarFab.setOnClickListener(this::addAllToCalendar);

        // months is indexed by the 0-based Calendar.MONTH value.
        monthYear.setText(String.format(Locale.getDefault(), "%s %d", months[calendar.get(Calendar.MONTH)],calendar.get(Calendar.YEAR)));
        // The lists start empty, so day taps and the export button work before any load finishes.
        allItems=new SparseArray<>();
        requiredItems=new SparseArray<>();
        optionalItems=new SparseArray<>();
        eventItems=new SparseArray<>();

        gridView.setOnItemClickListener(this::handleDayItemClick);
        // Each lookup uses a fixed tag in the parent fragment manager. If no page has that tag,
        // the field is left null.
        centerFragment=(TimetableFragment)fragmentManager.findFragmentByTag("centerFragment");
        sideFragmentNegative=(TimetableFragment)fragmentManager.findFragmentByTag("sideFragment-1");
        sideFragmentPositive=(TimetableFragment)fragmentManager.findFragmentByTag("sideFragment1");

    }

    private void handlePopupItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        Timetable item = popupAdapter.getItem(position);
        // Only entries with a location, a lecturer uid or a location uid open the image dialog.
        // Taps on other entries do nothing.
        if (item.location !=null || item.uidLecturer !=null || item.uidLocation !=null) {
            TimetableImagesPopupDialog context = TimetableImagesPopupDialog.newInstance(item);
            context.show(getChildFragmentManager(), POPUP_DIALOG_TAG);
        }
    }

    private void handleDayItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        // Leading blank cells get negative ids from the adapter's getItemId, so tapping them opens
        // nothing.
        if (id<0){
            return;
        }

        // The id is the 0-based day offset, while the lists are keyed by 1-based day. For a month
        // starting on a Wednesday (two blanks), position 2 gives id 0 and day 1. This lookup
        // always uses the unfiltered list.
        int index = (int) id+1;
        List<Timetable> dayItems = allItems.get(index);
        if (dayItems != null && !dayItems.isEmpty()) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_timetable_for_day, null);
            ListView listView = dialogView.findViewById(R.id.timetablesForDayListView);
            ImageButton addDayButton = dialogView.findViewById(R.id.exportForDayImageButton);

            listView.setAdapter(popupAdapter);
            listView.setOnItemClickListener(this::handlePopupItemClick);
            // The popup adapter is reused across dialogs and now holds only this day's entries.
            popupAdapter.setData(dayItems);

            addDayButton.setOnClickListener(v -> addDayToCalendar(dayItems, v));

            // The title comes from the first entry, which exists because empty days are skipped
            // above.
            String title = dayItems.get(0).getTodayDate();
            AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(title)
                    .setView(dialogView);
            dialog.show();
        }
    }

    /**
     * The month is 0-based and goes both to the calendar and to the loader. showCurrentDay turns
     * on the grid highlight for the given day.
     */
    public static TimetableFragment newInstance(int year, int month, int day, boolean showCurrentDay) {
        Bundle bundle = new Bundle();
        bundle.putInt(YEAR_ARG, year);
        bundle.putInt(MONTH_ARG, month);
        bundle.putInt(DAY_ARG, day);
        bundle.putBoolean(SHOW_CURRENT_ARG, showCurrentDay);
        TimetableFragment fragment;
        fragment = new TimetableFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void addAllToCalendar(View view) {
        if (hasPermissions()) {
            // The button is hidden before the insert is requested and only reappears after a later
            // load that finds entries.
            timetableCalendarFab.hide();
            timetableCalendarViewModel.addToCalendar(allItems);
        } else if (!hasPermissions()) {
            Toast.makeText(getContext(), "Grant calendar permissions for full functionality.", Toast.LENGTH_LONG).show();
        }
    }

    private void addDayToCalendar(List<Timetable> items, View v) {
        if (hasPermissions()) {
            timetableCalendarViewModel.addToCalendar(items);
        } else if (!hasPermissions()) {
            Toast.makeText(getContext(), "Grant calendar permissions for full functionality.", Toast.LENGTH_LONG).show();
        }
    }

    private void handleCalendarInsertResult(Boolean result) {
        // A null value is skipped without a toast.
        if (result == null) {
            return;
        }

        // true means the entries were added and false that they were already present. The false
        // case stays on screen longer.
        Toast.makeText(getContext(),
                result ? "Added to the calendar." : "Already in calendar.",
                result ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG)
                .show();
        // The shared result is cleared through the view model once it has been shown.
        timetableCalendarViewModel.clearCalendarLiveData();
    }

    private boolean hasPermissions() {
        // Returns false at the first permission that is not granted, so true means both calendar
        // permissions are held.
        for (String permission : CALENDAR_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // The result is ignored; each calendar action checks the permissions itself.
    static private void emptyMapResult(Map<String, Boolean> result) {

    }

    // Entry points of the dispatchers (TimetableFragmentClickListener, IndexedViewClickListener,
    // ChangeObserver) into the handlers above.
    public static void onDayItemClick(TimetableFragment fragment, AdapterView<?> parent, View view, int position, long id) {
        fragment.handleDayItemClick(parent, view, position, id);
    }

    public static void onPopupItemClick(TimetableFragment fragment, AdapterView<?> parent, View view, int position, long id) {
        fragment.handlePopupItemClick(parent, view, position, id);
    }

    public static void onAddDayToCalendarClick(TimetableFragment fragment, List<Timetable> items, View v) {
        fragment.addDayToCalendar(items, v);
    }

    public static void onCalendarInsertResult(TimetableFragment fragment, Boolean result) {
        fragment.handleCalendarInsertResult(result);
    }

    @Override
    public void onLoadFinished(Loader<Response<ResponseDls>> loader, Response<ResponseDls> data) {
        // Hidden first so the progress bar clears on every outcome, including errors.
        progressBar.setVisibility(View.GONE);
        if (data == null) {
            // A null response is reported as a connection problem, and an HTTP error shows its
            // code and message.
            Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            if (!data.isSuccessful()) {
                Toast.makeText(getContext(), data.code() + " " + data.message(), Toast.LENGTH_SHORT).show();
            } else {


                if (data.body() != null) {
                    MonthlyCourseSchedule monthlyCourseSchedule = data.body().result.monthlyCourseSchedule;
                    if (monthlyCourseSchedule == null) {
                        // A missing schedule becomes an empty one, so the four lists are still
                        // rebuilt and the previous ones replaced.
                        monthlyCourseSchedule = new MonthlyCourseSchedule(new ArrayList<>());
                    }

                    // Type codes 1 to 4 produce the all, required, optional and event lists, in
                    // that order. Each list is spread over the actual days of this month, for
                    // example 1 to 29 for a leap-year February.
                    allItems = monthlyCourseSchedule.getTimetablesForDays(monthlyCourseSchedule.getTimetables(calendar.get(Calendar.MONTH), 1), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    requiredItems = monthlyCourseSchedule.getTimetablesForDays(monthlyCourseSchedule.getTimetables(calendar.get(Calendar.MONTH), 2), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    optionalItems = monthlyCourseSchedule.getTimetablesForDays(monthlyCourseSchedule.getTimetables(calendar.get(Calendar.MONTH), 3), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    eventItems = monthlyCourseSchedule.getTimetablesForDays(monthlyCourseSchedule.getTimetables(calendar.get(Calendar.MONTH), 4), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }


                // With a null body, allItems keeps its previous contents, so this check then uses
                // the earlier data.
                if (allItems.size() > 0) {
                    timetableCalendarFab.show();
                }

                if (data.body() != null) {
                    // Stored under the response id plus the same offsets the filter menu adds: id
                    // 5 gives keys 5, 55, 105 and 155.
                    TimetableActivity.mapOfSparseArrays.put(data.body().id,allItems);
                    TimetableActivity.mapOfSparseArrays.put(data.body().id+50,requiredItems);
                    TimetableActivity.mapOfSparseArrays.put(data.body().id+100,optionalItems);
                    TimetableActivity.mapOfSparseArrays.put(data.body().id+150,eventItems);
                }

                // A new load always shows the unfiltered list, whatever filter is checked in the
                // menu.
                adapter.setData(allItems);
                gridView.setAdapter(adapter);
            }

        }
    }


}
