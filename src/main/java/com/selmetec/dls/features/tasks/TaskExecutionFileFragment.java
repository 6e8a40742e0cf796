/*
 * Lets the user pick, upload and delete the single file attached to the task held by the
 * activity-scoped TaskViewModel. The picker result fills task.taskFile and task.fileName. After
 * that, every UI change flows through the view model's TaskFileState LiveData: handlers set a
 * state, and the observer registered in onViewCreated redraws the buttons and progress bar from
 * it. Upload and delete each set LOADING first, start a call on the view model, and observe the
 * LiveData it returns to move to the next state and show a toast. The view model must already hold
 * the task when onCreate runs, since the task is read there.
 */
package com.selmetec.dls.features.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Task;
import com.selmetec.dls.features.FileUploadResponse;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class TaskExecutionFileFragment extends Fragment {

    /**
     * Request code matched in onActivityResult to recognise the file picker's result.
     */
    public static final int  REQUEST_CHOOSE_FILE      = 1;

    TextView selectFileButton;
    View uploadFileButton;

    Task task;
    /**
     * Last state applied to the views; onSelectFileClicked reads it to choose between deleting and
     * picking.
     */
    TaskFileState state;
    TaskViewModel taskViewModel;
    ProgressBar fileTaskProgressbar;

    public TaskExecutionFileFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests and cancelled picks are ignored, so the current state stays
        // as it was.
        if (requestCode == REQUEST_CHOOSE_FILE && resultCode == Activity.RESULT_OK) {
            Uri filePath = data.getData();
            if (filePath == null) return;
            Task.TaskFile taskFile = new Task.TaskFile();
            try {
                 // A file URI is read straight from disk. The name is what follows the last slash
                 // and the MIME type is guessed from the extension, e.g. /sdcard/a/report.pdf
                 // gives the name report.pdf.
                 if (filePath.getScheme().equals("file")) {
                     String path = filePath.getPath();
                     taskFile.inputStream = new FileInputStream(path);
                     taskFile.name = path.substring(path.lastIndexOf('/')+1);
                     taskFile.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
                 }
                 else {
                     // Content URIs go through the resolver: the stream and MIME type come from
                     // the provider, and the display name from the first row of a query. If the
                     // query returns no row, the name stays null.
                     ContentResolver contentResolver = getContext().getContentResolver();
                     if (contentResolver == null) return;
                     taskFile.inputStream = contentResolver.openInputStream(filePath);
                     taskFile.mimeType = contentResolver.getType(filePath);
                     Cursor returnCursor = contentResolver.query(filePath, null, null, null, null);
                     if (returnCursor != null) {
                         if (returnCursor.moveToFirst()) {
                             taskFile.name = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                         }
                         returnCursor.close();
                     }
                 }
            } catch (FileNotFoundException e) { return; }
            // Switching to UPLOAD_FILE makes the observer show the chosen name and the upload
            // button; nothing is sent yet.
            task.fileName = taskFile.name;
            task.taskFile = taskFile;
            taskViewModel.getTaskFileState().setValue(TaskFileState.UPLOAD_FILE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so all task fragments share one view model and one task object.
        taskViewModel = new ViewModelProvider((ViewModelStoreOwner) getActivity()).get(TaskViewModel.class);
        this.task = taskViewModel.task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_execution_file, container, false);
        selectFileButton = (TextView) view.findViewById(R.id.txtTaskFileSelectBtn);
        uploadFileButton = view.findViewById(R.id.layoutTaskFileUploadBtn);
        fileTaskProgressbar = (ProgressBar) view.findViewById(R.id.fileTaskProgressBar);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Observed with the view lifecycle, so redraws stop once the view is destroyed, even while
        // the fragment lives on.
        taskViewModel.getTaskFileState().observe(getViewLifecycleOwner(), value -> applyFileState((TaskFileState) value));

        selectFileButton.setOnClickListener(this::onSelectFileClicked);
        uploadFileButton.setOnClickListener(this::onUploadButtonClicked);
    }

    private void applyFileState(TaskFileState value){
        // A null state is treated as SELECT_FILE.
        state = value == null ? TaskFileState.SELECT_FILE : value;
        switch (state) {
            case SELECT_FILE:
                selectFileButton.setEnabled(true);
                selectFileButton.setText(R.string.task_file_select);
                uploadFileButton.setVisibility(View.GONE);
                fileTaskProgressbar.setVisibility(View.GONE);
                break;
            case UPLOAD_FILE:
                selectFileButton.setEnabled(true);
                selectFileButton.setText(task.fileName);
                uploadFileButton.setVisibility(View.VISIBLE);
                fileTaskProgressbar.setVisibility(View.GONE);
                break;
            case FILE_UPLOADED:
                selectFileButton.setEnabled(true);
                selectFileButton.setText(task.fileName);
                uploadFileButton.setVisibility(View.GONE);
                fileTaskProgressbar.setVisibility(View.GONE);
                break;
            // LOADING leaves the button text unchanged; it only locks the picker and shows the
            // progress bar.
            case LOADING:
                selectFileButton.setEnabled(false);
                uploadFileButton.setVisibility(View.GONE);
                fileTaskProgressbar.setVisibility(View.VISIBLE);
                break;
        }

        // A task with status 1 can no longer be changed
        if (task.status == Task.STATUS_WAITING_INSTRUCTOR_RESPONSE){
            // Runs after the switch, so it overrides whatever the state enabled or showed.
            uploadFileButton.setVisibility(View.GONE);
            selectFileButton.setEnabled(false);
        }
    }

    private void onSelectFileClicked(View v){
        // When a file is already on the server, tapping the name offers to delete it instead of
        // picking a new one.
        if (state == TaskFileState.FILE_UPLOADED){
            showDeleteFileDialog();
        } else {
            // ACTION_GET_CONTENT with any MIME type and CATEGORY_OPENABLE limits the picker to
            // items that can be opened as a stream, which onActivityResult relies on.
            Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("*/*");
            chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(chooseFile, REQUEST_CHOOSE_FILE);
        }
    }

    private void onUploadButtonClicked(View v){
        // LOADING is set before the call so the controls stay locked while it runs.
        taskViewModel.getTaskFileState().setValue(TaskFileState.LOADING);
        // uploadFile returns a new LiveData on each call; it is observed with the fragment's own
        // lifecycle.
        taskViewModel.uploadFile().observe(this,response -> {
            onFileUploadResult((FileUploadResponse) response);
        });
    }

    private void onFileUploadResult(FileUploadResponse response){
        // Success means a non-null response that reports more than zero uploaded. Anything else
        // returns to UPLOAD_FILE so the user can retry.
        if(response != null && response.getUploaded() > 0){
            taskViewModel.getTaskFileState().setValue(TaskFileState.FILE_UPLOADED);
            Toast.makeText(getContext(), getString(R.string.task_file_upload_finished), Toast.LENGTH_SHORT).show();
        }
        else {
            taskViewModel.getTaskFileState().setValue(TaskFileState.UPLOAD_FILE);
            Toast.makeText(getContext(), getString(R.string.task_file_upload_failed), Toast.LENGTH_SHORT).show();

        }
    }

    public void showDeleteFileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(getString(R.string.task_file_already_uploaded));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.yes), (dialog, id) -> {
            onDeleteDialogConfirmed(dialog, id);
        });
        builder.setNegativeButton(getString(R.string.no), (dialog, id) -> {
            onDeleteDialogCancelled(dialog, id);
        });
        builder.show();
    }

    public static void onDeleteDialogCancelled(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void onDeleteDialogConfirmed(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Same pattern as upload: lock the controls with LOADING, then wait for the Boolean from
        // deleteFile.
        taskViewModel.getTaskFileState().setValue(TaskFileState.LOADING);
        taskViewModel.deleteFile().observe(this, result -> onFileDeleteResult((Boolean) result));
    }

    private void onFileDeleteResult(Boolean result){
        // Only an explicit true counts as success, and it returns to SELECT_FILE so a new file can
        // be picked. Null or false goes back to UPLOAD_FILE with an error toast.
        if(result != null && result){
            taskViewModel.getTaskFileState().setValue(TaskFileState.SELECT_FILE);
            Toast.makeText(getContext(), getString(R.string.task_file_deleted), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(getContext(), getString(R.string.task_file_delete_failed) + "\n" + "Error deleting files." , Toast.LENGTH_SHORT).show();
            taskViewModel.getTaskFileState().setValue(TaskFileState.UPLOAD_FILE);
        }
    }
}
