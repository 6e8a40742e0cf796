/*
 * Shows one timetable entry in a dialog with no title. The entry arrives as a parcelable argument,
 * its text fields are filled once the view exists, and a loader fetches lecturer and location
 * images by the entry's uid fields. onViewCreated and onLoadFinished reuse the views found in
 * onCreateView, so they rely on it having run first. Images arrive as base64 strings and are
 * decoded to bitmaps, while failed loads show a toast instead. A button passes the entry to an
 * activity-scoped view model that adds it to a calendar.
 */
package com.selmetec.dls.features.timetable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.dls.R;
import com.selmetec.dls.features.ResponseDls;

import okio.ByteString;

import retrofit2.Response;

public class TimetableImagesPopupDialog extends DialogFragment implements LoaderManager
        .LoaderCallbacks<Response<ResponseDls>> {
    private static final String TIMETABLE_ARG = "arg_timetable";
    /**
     * Loader id. initLoader reuses an existing loader under this id instead of starting a new one,
     * so a recreated dialog reconnects to the same load.
     */
    private static final int IMAGES_LOADER = 0;

    private Timetable timetable;
    private TextView course;
    private TextView subject;
    private TextView lecturer;
    private TextView description;
    private TextView location;
    private TextView startTime;
    private ImageView lecturerImage;
    private ImageView locationImage;
    private ImageButton exportTimetableImageButton;

    /**
     * Keeps the entry in the arguments bundle, so the framework can recreate the dialog with the
     * same entry after a configuration change.
     */
    public static TimetableImagesPopupDialog newInstance(Timetable timetable) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(TIMETABLE_ARG, timetable);
        TimetableImagesPopupDialog timetableImagesPopupDialog = new TimetableImagesPopupDialog();
        timetableImagesPopupDialog.setArguments(bundle);
        return timetableImagesPopupDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        // Requires creation through newInstance, since getArguments() is otherwise null and this
        // call throws.
        timetable = getArguments().getParcelable(TIMETABLE_ARG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_timetable_popup_images, container, false);
        course = v.findViewById(R.id.dialog_timetable_popup_course);
        subject = v.findViewById(R.id.dialog_timetable_popup_subject);
        lecturer = v.findViewById(R.id.dialog_timetable_popup_lecturer);
        description = v.findViewById(R.id.dialog_timetable_popup_description);
        location = v.findViewById(R.id.dialog_timetable_popup_location);
        startTime = v.findViewById(R.id.dialog_timetable_popup_start_time);
        lecturerImage = v.findViewById(R.id.dialog_timetable_popup_lecturer_image);
        locationImage = v.findViewById(R.id.dialog_timetable_popup_location_image);
        exportTimetableImageButton = v.findViewById(R.id.exportTimetableImageButton);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateLoader reads the timetable field, which onCreate has already set by the time
        // this runs.
        LoaderManager loaderManager = getLoaderManager();
        loaderManager.initLoader(IMAGES_LOADER, null, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        course.setText(timetable.courseName);
        subject.setText(timetable.subject);
        lecturer.setText(timetable.lecturer);
        description.setText(timetable.description);
        // Example: a location of "A12" is shown as "Location: A12".
        location.setText(String.format("Location: %s", timetable.location));
        startTime.setText(timetable.getClassDuration());
        // The lambda captures this dialog, so a click uses the timetable field as it stands at
        // that moment.
        exportTimetableImageButton.setOnClickListener(v -> addTimetableToCalendar(v));
    }

    /**
     * The view model comes from the host activity's store, so any other owner that asks that
     * activity for this class gets the same instance; the calendar work itself happens inside
     * addToCalendar.
     */
    private void addTimetableToCalendar(View v) {
        FragmentActivity context = getActivity();
        TimetableCalendarViewModel vm = (TimetableCalendarViewModel) new ViewModelProvider((ViewModelStoreOwner) context)
                .get(TimetableCalendarViewModel.class);
        vm.addToCalendar(timetable);
    }

    @NonNull
    @Override
    public Loader<Response<ResponseDls>> onCreateLoader(int id, @Nullable Bundle args) {
        // Only the lecturer and location uids of the entry go into the request; id and args are
        // ignored.
        return new TimetableImagesLoader(getContext(), timetable.uidLecturer, timetable.uidLocation);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Response<ResponseDls>> loader, Response<ResponseDls> data) {
        Toast toast;
        if (data == null) {
            // Loader has failed to get response
            toast = Toast.makeText(getContext(), R.string.error_message_internet_connection,
                    Toast.LENGTH_SHORT);
        } else if (data.isSuccessful() && data.body() != null) {
            // Display bitmap images
            Bitmap lecturerBitmap = base64ToBitmap(data.body().result.lecturerImage);
            // Each image is handled on its own, so one can show without the other. A missing or
            // undecodable image leaves that view's current drawable as it is.
            if (lecturerBitmap != null) {
                lecturerImage.setImageBitmap(lecturerBitmap);
            }
            Bitmap locationBitmap = base64ToBitmap(data.body().result.locationImage);
            if (locationBitmap != null) {
                locationImage.setImageBitmap(locationBitmap);
            }
            return;
        } else {
            // Show response code and message
            toast = Toast.makeText(getContext(), data.code() + " " + data.message(),
                    Toast.LENGTH_SHORT);
        }
        // Reached only from the two failure branches, because the success branch returns before
        // this line.
        toast.show();
    }

    /**
     * Keeps the aspect ratio at the requested width. Example: a 400x300 source has a ratio of
     * 1.333, so at width 200 it becomes 200x150, with the height truncated to an int.
     */
    private Bitmap resizeBitmap(Bitmap source, int scaledWidth) {
        float sourceAspectRatio = (float) source.getWidth() / (float) source.getHeight();
        return Bitmap.createScaledBitmap(source, scaledWidth,
                (int) (scaledWidth / sourceAspectRatio), true);
    }

    private Bitmap base64ToBitmap(String base64Image) {
        // Null, the literal text "null" and an empty string all mean no image, and the caller
        // skips a null result.
        if (base64Image == null || base64Image.equals("null") || base64Image.isEmpty()) return null;

        ByteString byteString = ByteString.decodeBase64(base64Image);
        byte[] imageBytes = byteString.toByteArray();

        // BitmapFactory returns null when the bytes are not a decodable image, which the caller
        // also treats as no image.
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    /**
     * The dialog never stores the loader's Response in a field, so nothing here needs clearing.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Response<ResponseDls>> loader) {

    }
}
