package com.selmetec.dls.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selmetec.dls.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user walk the folders of external storage and pick one file. The chosen file's absolute
 * path goes back as the action string of the result intent, with RESULT_OK.
 */
public class FileBrowserActivity extends BaseActivity {

    private static final int REQUEST_READ_STORAGE = 1;

    /**
     * The browser never goes above this folder.
     */
    private File rootFolder;
    private File currentFolder;
    private final List<File> entries = new ArrayList<File>();
    private ArrayAdapter<String> entryAdapter;
    private TextView txtPath;
    private TextView txtEmptyNotice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);
        txtPath = (TextView) findViewById(R.id.txtFileBrowserPath);
        txtEmptyNotice = (TextView) findViewById(R.id.txtFileBrowserEmptyNotice);
        ListView listEntries = (ListView) findViewById(R.id.listFileBrowser);
        entryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listEntries.setAdapter(entryAdapter);
        listEntries.setOnItemClickListener(new ActivityItemClickListener(this, 0));
        findViewById(R.id.btnFileBrowserUp).setOnClickListener(new FileBrowserClickListener(this, 0));
        findViewById(R.id.btnFileBrowserCancel).setOnClickListener(new FileBrowserClickListener(this, 1));

        rootFolder = Environment.getExternalStorageDirectory();
        currentFolder = rootFolder;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE);
        }
        showFolder(currentFolder);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With the permission granted the same folder is read again.
        if (requestCode == REQUEST_READ_STORAGE) {
            showFolder(currentFolder);
        }
    }

    /**
     * Lists folders first, then files, each group by name; hidden entries are left out. A folder
     * that cannot be read shows as empty.
     */
    private void showFolder(File folder) {
        currentFolder = folder;
        txtPath.setText(folder.getAbsolutePath());
        entries.clear();
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (!child.isHidden()) {
                    entries.add(child);
                }
            }
        }
        entryAdapter.clear();
        for (File entry : entries) {
            // Folders end with a slash, so they are told apart from files.
            entryAdapter.add(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
        }
        entryAdapter.notifyDataSetChanged();
        txtEmptyNotice.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnFileBrowserUp).setEnabled(!folder.equals(rootFolder));
    }

    /**
     * A folder is opened; a file is returned to the caller and the browser closes.
     */
    private void handleFileItemClick(int position) {
        File entry = entries.get(position);
        if (entry.isDirectory()) {
            showFolder(entry);
        } else {
            setResult(RESULT_OK, new Intent(entry.getAbsolutePath()));
            finish();
        }
    }

    /**
     * Goes up one folder, but not above the storage root.
     */
    private void handleUpClick() {
        File parent = currentFolder.getParentFile();
        if (!currentFolder.equals(rootFolder) && parent != null) {
            showFolder(parent);
        }
    }

    private void handleCancelClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Entry point used by ActivityItemClickListener kind 0.
     */
    public static void dispatchFileItemClick(
        FileBrowserActivity activity, AdapterView<?> parent, View view, int position, long id
    ) {
        activity.handleFileItemClick(position);
    }

    /**
     * Entry point used by FileBrowserClickListener kind 0: the up button.
     */
    public static void dispatchPrimaryClick(FileBrowserActivity activity, View view) {
        activity.handleUpClick();
    }

    /**
     * Entry point used by FileBrowserClickListener for any other kind: the cancel button.
     */
    public static void dispatchSecondaryClick(FileBrowserActivity activity, View view) {
        activity.handleCancelClick();
    }
}
