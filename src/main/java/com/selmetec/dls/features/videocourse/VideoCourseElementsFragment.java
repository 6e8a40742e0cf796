/*
 * Lists the course elements passed in as arguments and acts on a tap according to the element's
 * type id. Ids 11, 13, 14 and 17 start a test through StartTestFromElementsTask, which opens
 * TestExecutionActivity when the test has questions. Id 1 publishes the element to the
 * activity-scoped VideoCourseViewModel. Any other type is downloaded with DownloadFileLoader and
 * opened in an external viewer through a FileProvider URI. Item clicks are switched off while a
 * download runs and switched back on in onLoadFinished, and Adapter picks each icon with the same
 * type grouping as the click handler.
 */
package com.selmetec.dls.features.videocourse;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Element;
import com.selmetec.dls.data.Test;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.test.TestExecutionActivity;
import com.selmetec.dls.web.DlsStartTestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCourseElementsFragment extends BaseFragment implements ListView.OnItemClickListener, LoaderManager.LoaderCallbacks<File> {
    /**
     * The same id is used by initLoader and destroyLoader, so only one download runs at a time.
     */
    private static final int DOWNLOAD_FILE_LOADER = 0;
    private static final String ELEMENTS_ARG = "arg_elements";
    private List<Element> elements;
    ListView listView;
    ProgressBar progressBar;

    public static VideoCourseElementsFragment newInstance(List<Element> elements) {
        Bundle args = new Bundle();
        // The cast means callers must pass an ArrayList; any other List type throws
        // ClassCastException here.
        args.putSerializable(ELEMENTS_ARG, (ArrayList<Element>) elements);
        VideoCourseElementsFragment fragment = new VideoCourseElementsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_course_elements;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        elements = (List<Element>) getArguments().getSerializable(ELEMENTS_ARG);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        listView = view.findViewById(R.id.list_view);
        progressBar = view.findViewById(R.id.progress_bar);
        // The adapter shares the elements list, so a click position indexes the same list in
        // onItemClick.
        Adapter adapter = new Adapter(getContext(), elements);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public Loader<File> onCreateLoader(int id, @Nullable Bundle args) {
        progressBar.setVisibility(View.VISIBLE);
        // The argument keys must match the ones DownloadFileLoader.args writes in onItemClick.
        return new DownloadFileLoader(getContext(), args.getString("arg_file_url"), args.getString("arg_file_name"));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<File> loader, File data) {
        // Turns item clicks back on after the default branch of onItemClick switched them off.
        listView.setOnItemClickListener(this);
        progressBar.setVisibility(View.GONE);

        if (null != data) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", data);
            String url = uri.toString();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The extension is taken from the content URI string; an unknown extension gives a
            // null type, which shows the download-complete toast instead of starting a viewer.
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            String type = mime.getMimeTypeFromExtension(ext);
            intent.setDataAndType(uri, type);
            // Lets the receiving app read the file behind the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (type == null) {
                Toast.makeText(getContext(), R.string.download_complete, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), R.string.error_message_no_app, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Destroying the loader after each result makes the next initLoader with this id start a
        // new download instead of reusing the finished loader and its file.
        getLoaderManager().destroyLoader(DOWNLOAD_FILE_LOADER);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<File> loader) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Element element = elements.get(position);
        switch (element.getTypeId()) {
            case 11:
            case 17:
            case 13:
            case 14:
                // The task's onPostExecute hides the progress bar again.
                progressBar.setVisibility(View.VISIBLE);
                StartTestFromElementsTask task = new StartTestFromElementsTask(view.getContext());
                task.execute(new Test(element));
                break;
            case 1:
                FragmentActivity activity = getActivity();
                // Scoping the ViewModel to the activity shares the chosen element with whatever
                // else observes it there; the cast assumes the fragment is attached.
                VideoCourseViewModel viewModel = (VideoCourseViewModel) new ViewModelProvider((ViewModelStoreOwner) activity).get(VideoCourseViewModel.class);
                viewModel.getElement().setValue(element);
                break;
            default:
                // Clicks stay off until onLoadFinished, so a second tap cannot start another
                // download while one runs.
                listView.setOnItemClickListener(null);
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    getLoaderManager().initLoader(
                            DOWNLOAD_FILE_LOADER,
                            DownloadFileLoader.args(element.getLink(), element.getName()),
                            this);
                } else {
                    // no download starts here, so clicks must work again
                    listView.setOnItemClickListener(this);
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 33594);
                }
        }
    }

    /**
     * Recycles row views and sets each row's icon and name from its element.
     */
    public static class Adapter extends ArrayAdapter<Element> {
        private final List<Element> elements;

        public Adapter(Context context, List<Element> elements) {
            super(context, R.layout.item_video_course_element, elements);
            this.elements = elements;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_course_element, parent, false);
            }
            Element element = elements.get(position);

            ImageView imageView = convertView.findViewById(R.id.item_video_course_element_image);

            int imageResId;
            // Must stay in step with the type grouping in onItemClick so the icon matches what a
            // tap does.
            switch (element.getTypeId()) {
                case 11:
                case 17:
                case 13:
                case 14:
                    imageResId = R.drawable.ic_assignment_black_24dp;
                    break;
                case 1:
                    imageResId = R.drawable.ic_ondemand_video_black_24dp;
                    break;
                default:
                    imageResId = R.drawable.ic_insert_drive_file_black_24dp;
            }
            imageView.setImageResource(imageResId);

            TextView textView = convertView.findViewById(R.id.item_video_course_element_name);
            textView.setText(element.getName());

            return convertView;
        }
    }

    public class StartTestFromElementsTask extends DlsStartTestTask {

        @SuppressLint("StaticFieldLeak")
        private Context appContext;

        public StartTestFromElementsTask(Context context) {
            // Holds only the application context, which getContext returns and the launch Intent
            // is built with.
            this.appContext = context.getApplicationContext();
        }

        @SuppressLint("MissingSuperCall")
        @Override
        public void onPostExecute(Test test) {
            progressBar.setVisibility(View.GONE);
            // Opens the test only if it has at least one question format and the fragment is still
            // added; otherwise the tap ends with the progress bar hidden.
            if (test.questionFormats.size() > 0 && VideoCourseElementsFragment.this.isAdded()) {
                Intent intent = new Intent(getContext(), TestExecutionActivity.class);
                intent.putExtra("test", test);
                startActivity(intent);
            }
        }

        @Override
        public Context getContext() {
            return appContext;
        }
    }
}
