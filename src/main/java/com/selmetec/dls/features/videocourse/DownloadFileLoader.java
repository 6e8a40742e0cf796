/*
 * Downloads a file from a URL into the app's external Downloads directory on the loader thread and
 * returns it, or null on any failure. It checks that the name stays inside that directory, creates
 * an empty file, runs the request through webApi and streams the body into the file. fileUrl and
 * fileName are protected so a subclass can set them before this method runs.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.selmetec.dls.features.BaseLoader;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loader koji preuzima fajl sa {@link #fileUrl download url}-a i upisuje ga u Downloads direktorijum
 * aplikacije. Ako fajl vec postoji, vraca se postojeci bez ponovnog preuzimanja.
 */
public class DownloadFileLoader extends BaseLoader<File> {

    private static final String TAG = DownloadFileLoader.class.getSimpleName();

    public static final String FILE_URL_ARG = "arg_file_url";
    public static final String FILE_NAME_ARG = "arg_file_name";

    protected String fileUrl;
    protected String fileName;

    public DownloadFileLoader(@NonNull Context context, String url, String name) {
        super(context);
        fileUrl = url;
        fileName = name;
    }

    @Override
    public File loadInBackground() {
        File downloadsDir = getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The name is lowercased, so names that differ only in case map to the same local file.
        File localFile = new File(downloadsDir, fileName.toLowerCase());
        // Rejects a name such as "../x" whose canonical location falls outside the downloads
        // directory.
        if (!isInsideDirectory(downloadsDir, localFile)) {
            Log.d(TAG, "loadInBackground: invalid file name " + fileName);
            return null;
        }
        if (!localFile.exists()) {
            try {
                // The file is created before the request, and every later failure path deletes it.
                // This way a partial file is never returned as already downloaded.
                localFile.createNewFile();
            } catch (IOException exc) {
                Log.e(TAG, "loadInBackground: ", exc);
                return null;
            }
            Call<ResponseBody> call = webApi.downloadFile(fileUrl);
            Response<ResponseBody> execute = null;
            try {
                execute = call.execute();
            } catch (IOException exc) {
                Log.e(TAG, "loadInBackground: ", exc);
                localFile.delete();
                return null;
            }

            if (execute.isSuccessful()) {

                Sink sink = null;
                try {
                    sink = Okio.sink(localFile);
                    BufferedSink bufferedSink = Okio.buffer(sink);

                    // prepisivanje streama iz response body-ja direktno u fajl,
                    // bez ucitavanja celog sadrzaja u memoriju
                    bufferedSink.writeAll(execute.body().source());

                    bufferedSink.close();
                } catch (IOException exc) {
                    Log.e(TAG, "loadInBackground: ", exc);
                    // Closes the raw sink and the response body so the file handle and connection
                    // are released before the partial file is deleted.
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (IOException ignored) {
                        }
                    }
                    execute.body().close();
                    localFile.delete();
                    return null;
                }
            } else {
                // A non-2xx reply is logged with its code and message and leaves no file behind.
                Log.d(TAG, "loadInBackground: " +
                        execute.code() + ", " +
                        execute.message());
                localFile.delete();
                return null;
            }
        }
        return localFile;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and appends a separator so
     * a sibling such as Downloads2 does not count as inside Downloads. Example: base /d/Downloads
     * and file /d/Downloads/../x resolves to /d/x, which lacks the prefix /d/Downloads/, so the
     * result is false. A null dir becomes the current directory, and an IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException exc) {
            Log.e(TAG, "isInsideDirectory: ", exc);
            return false;
        }
    }

    /**
     * Packs the URL and name under the two argument keys. The constructor takes them as
     * parameters, so whoever creates the loader must unpack them.
     */
    public static Bundle args(String fileUrl, String fileName) {
        Bundle b = new Bundle(2);
        b.putString(FILE_URL_ARG, fileUrl);
        b.putString(FILE_NAME_ARG, fileName);
        return b;
    }
}
