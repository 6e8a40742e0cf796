/*
 * Lists the files of a course's repositories and opens them. onActivityCreated starts two loaders
 * that fill one shared adapter: one for the whole course and one for the current module. Clicking
 * an element either publishes it to VideoCourseViewModel (repository 5) or downloads it with
 * DownloadRepositoryFileLoader and opens it in an app chosen by its extension.
 */
package com.selmetec.dls.features.videocourse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.RpcHandlerLoader;
import com.selmetec.dls.features.videocourse.model.Repository;
import com.selmetec.dls.features.videocourse.model.RepositoryElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RepositoryFragment extends BaseFragment {

    private static final String COURSE_HISTORY_ID_ARG = "arg_course_history_id";
    private static final String MODULE_ID_ARG = "arg_module_id";

    /**
     * Loader ids within this fragment's LoaderManager. Each id holds one loader, so the two
     * repository loads and the download need distinct ids.
     */
    private static final int REPOSITORY_LOADER = 0;
    private static final int REPOSITORY_MODULE_LOADER = 1;
    private static final int DOWNLOAD_FILE_LOADER = 2;

    private int courseHistoryId;

    private int moduleId;

    /**
     * Created in onCreate rather than onViewCreated, so its data survives a recreated view of the
     * same fragment instance.
     */
    private RepositoryAdapter adapter;

    /**
     * This factory sets the arguments that onCreate reads with getArguments(). Without them that
     * call returns null.
     */
    public static RepositoryFragment newInstance(int courseHistoryId, int moduleId) {
        Bundle args = new Bundle();
        args.putInt(COURSE_HISTORY_ID_ARG, courseHistoryId);
        args.putInt(MODULE_ID_ARG, moduleId);
        RepositoryFragment fragment = new RepositoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ListView listView;

    TextView emptyView;

    ProgressBar progressBar;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_repository;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The two loaders report to separate RepositoryCallbacks that fill the same adapter. Their
        // results merge through RepositoryAdapter.setData: the second to finish is appended,
        // unless it starts with the same element, in which case it replaces the first.
        super.onActivityCreated(savedInstanceState);

        // ucitava sve repozitorijume za dati ucenicki kurs bez obzira na id modula
        getLoaderManager().initLoader(REPOSITORY_LOADER, null, new RepositoryCallbacks());
        // ucitava sve repozitorijume za dati ucenicki kurs koji pripadaju datom modulu
        getLoaderManager().initLoader(REPOSITORY_MODULE_LOADER, null, new RepositoryCallbacks());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseHistoryId = getArguments().getInt(COURSE_HISTORY_ID_ARG);
        moduleId = getArguments().getInt(MODULE_ID_ARG);
        adapter = new RepositoryAdapter(getContext(), new ArrayList<>());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        progressBar = view.findViewById(R.id.progress_bar);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RepositoryElement repositoryElement = getAdapter(RepositoryFragment.this).getItem(position);
                if (repositoryElement == null) {
                    return;
                }
                // Repository 5 elements are not downloaded. They are set on the activity-scoped
                // VideoCourseViewModel, which other parts of the same activity can observe.
                if (repositoryElement.repositoryId == 5) {
                    VideoCourseViewModel viewModel = new ViewModelProvider(getActivity()).get(VideoCourseViewModel.class);
                    viewModel.getRepositoryElement().setValue(repositoryElement);
                }
                else {
                    // initLoader reuses an existing loader with the same id and ignores new
                    // arguments. That is why onLoadFinished destroys DOWNLOAD_FILE_LOADER after
                    // each result.
                    getLoaderManager().initLoader(DOWNLOAD_FILE_LOADER,
                            DownloadRepositoryFileLoader.args(repositoryElement.id),
                            new DownloadFileCallbacks());
                }
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Static accessors through which the inner callback classes reach the fragment's adapter and
     * ids.
     */
    public static RepositoryAdapter getAdapter(RepositoryFragment fragment) {
        return fragment.adapter;
    }

    public static int getCourseHistoryId(RepositoryFragment fragment) {
        return fragment.courseHistoryId;
    }

    public static int getModuleId(RepositoryFragment fragment) {
        return fragment.moduleId;
    }

    /**
     * Shared by both repository loaders: onCreateLoader picks the query by loader id, and a
     * success merges all elements into the adapter.
     */
    public class RepositoryCallbacks extends RpcHandlerLoader.Callbacks<List<Repository>> {

        @Override
        public void onSuccess(List<Repository> repositories) {
            progressBar.setVisibility(View.GONE);
            ArrayList<RepositoryElement> repositoryElements = new ArrayList<>();
            for (Repository repository : repositories) {
                repositoryElements.addAll(repository.repositoryElements);
            }
            getAdapter(RepositoryFragment.this).setData(repositoryElements);
            // Checks the adapter's merged data, not just this result. An empty second load
            // therefore hides the empty view while the first load's elements are listed.
            if (getAdapter(RepositoryFragment.this).getData().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The module loader passes moduleId; the course-wide loader passes 0.
            if (id == REPOSITORY_MODULE_LOADER) {
                return new RepositoryLoader(getContext(), getCourseHistoryId(RepositoryFragment.this),
                        getModuleId(RepositoryFragment.this));
            }
            return new RepositoryLoader(getContext(), getCourseHistoryId(RepositoryFragment.this), 0);
        }

        @Override
        public void onFailure(String message) {
            // On failure the adapter keeps whatever it already held, and only a long toast reports
            // the message.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public class DownloadFileCallbacks implements LoaderManager.LoaderCallbacks<File> {

        @Override
        public Loader<File> onCreateLoader(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            return new DownloadRepositoryFileLoader(getContext(),
                    args.getInt(DownloadRepositoryFileLoader.FILE_REPOSITORY_ELEMENT_ID_ARG));
        }

        @Override
        public void onLoadFinished(Loader<File> loader, File data) {
            progressBar.setVisibility(View.GONE);

            if (data != null) {
                // pokusa se otvoriti file sa odgovarajucom aplikacijom u zavisnosti od extenzije
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The authority must match a FileProvider declared as packageName + ".provider",
                // or getUriForFile throws IllegalArgumentException. The read-grant flag lets the
                // viewer app open the file.
                Uri fileUri = FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".provider", data);
                // The MIME type comes from the URI's extension, for example .pdf gives
                // application/pdf. With no known type nothing is opened, and the user only sees
                // that the download finished.
                String mime = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));
                intent.setDataAndType(fileUri, mime);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (mime != null) {
                    try {
                        // ActivityNotFoundException means no installed app handles this type, so a
                        // short toast is shown instead.
                        getContext().startActivity(intent);
                    }
                    catch (ActivityNotFoundException exc) {
                        Toast.makeText(getContext(), R.string.error_message_no_app,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getContext(), R.string.download_complete, Toast.LENGTH_SHORT).show();
                }
            }

            // Runs after every result, including null, so the next click creates a fresh loader
            // with that element's id.
            getLoaderManager().destroyLoader(DOWNLOAD_FILE_LOADER);
        }

        @Override
        public void onLoaderReset(Loader<File> loader) {
        }
    }
}
