/*
 * Static file helpers: recursive folder deletion and re-creation, whole-file reading into bytes,
 * MIME type lookup, and stream reading into bytes or a UTF-8 string. fileRead opens the file and
 * hands a buffered stream to loadBytesFromStream, which can unwrap gzip and copies the data in
 * BUFFER_SIZE chunks. I/O errors are logged rather than thrown and mostly yield null.
 */
package com.selmetec.dls.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

/**
 * Various static methods for file systems.
 */
public final class Files {

    private static final String TAG = Files.class.getSimpleName();
    /**
     * Size of read chunks, stream buffers and the output's initial capacity.
     */
    private static final int BUFFER_SIZE = 10000;

    private Files() {
    }

    /**
     * Deletes depth first, since a directory can only be removed once empty; the result tells only
     * whether the top folder itself went.
     */
    private static boolean deleteFolder(final File folder) {
        if (folder.exists()) {
            for (final File file : folder.listFiles()) {
                if (file.isDirectory()) {
                    deleteFolder(file);
                } else {
                    file.delete();
                }
            }
        }
        return folder.delete();
    }

    /**
     * Reads given file as array of bytes.
     *
     * @param fileName Name of the file to read.
     * @return File as array of bytes, null on error.
     */
    public static byte[] fileRead(final String fileName) {
        byte[] result = null;

        try {
            final FileInputStream inputStream = new FileInputStream(fileName);
            // No content encoding is passed, so the bytes are returned as stored, without gzip
            // unwrapping.
            result = loadBytesFromStream(new BufferedInputStream(inputStream,
                    BUFFER_SIZE), null);
            inputStream.close();
        } catch (final IOException e) {
            Log.e(TAG, "fileRead: ", e);
            result = null;
        }

        return result;
    }

    public static String getMimeType(final Context context, final String fileName) {
        String type = null;
        final String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);

        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        // When the extension gives no type, the file becomes a content Uri under the authority
        // packageName + ".provider" and the ContentResolver is asked; FileProvider throws if the
        // file lies outside that provider's configured paths.
        if (type == null) {
            final String authority = context.getPackageName() + ".provider";
            final Uri uri = FileProvider.getUriForFile(context, authority, new File(fileName));
            if (uri != null) {
                final ContentResolver contentResolver = context.getContentResolver();
                type = contentResolver.getType(uri);
            }
        }

        return type;
    }

    private static byte[] loadBytesFromStream(
            InputStream inputStream,
            @Nullable final String contentEncoding
    ) {
        // Only the encoding name gzip, in any letter case, wraps the stream; the GZIPInputStream
        // constructor reads the gzip header, which is why it can fail here.
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
            try {
                inputStream = new GZIPInputStream(inputStream);
            } catch (final IOException e) {
                Log.e(TAG, "loadBytesFromStream: ", e);
                return null;
            }
        }

        byte[] data = null;
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(BUFFER_SIZE);
        try {
            int bytesCount;
            final byte[] smallBuffer = new byte[BUFFER_SIZE];
            // Reading stops when read returns -1 at end of stream, or 0; the input stream is left
            // open for the caller to close.
            while ((bytesCount = inputStream.read(smallBuffer, 0, BUFFER_SIZE)) > 0) {
                byteArrayOutputStream.write(smallBuffer, 0, bytesCount);
                byteArrayOutputStream.flush();
            }
            data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (final IOException e) {
            Log.e(TAG, "loadBytesFromStream: ", e);
            data = null;
        }

        return data;
    }

    /**
     * Returns null for null input or when the reader cannot be set up or closed; a read error part
     * way is logged and the text gathered so far is returned. Closing the reader also closes the
     * given stream.
     */
    public static StringBuffer loadStringFromStream(final InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        StringBuffer sb;
        boolean hasBom = false;
        try {
            sb = new StringBuffer();
            final InputStreamReader input = new InputStreamReader(inputStream, "UTF-8");
            try {
                int readed;
                final char data[] = new char[BUFFER_SIZE];
                do {
                    readed = input.read(data, 0, BUFFER_SIZE);
                    int index = 0;
                    if (readed != -1) {
                        // Looks for a byte order mark until one has been found
                        if (!hasBom) {
                            if (readed >= 1 && data[0] == '\uFEFF') {
                                hasBom = true;
                                index = 1;
                            }
                        }
                        sb.append(data, index, readed - index);
                    }
                } while (readed != -1);
            } catch (final IOException e) {
                Log.e(TAG, "loadStringFromStream: ", e);
            } finally {
                input.close();
            }
        } catch (final IOException e) {
            Log.e(TAG, "loadStringFromStream: ", e);
            sb = null;
        }

        return sb;
    }

    /**
     * Removes the folder under given name if it already exists and {@code empty} equals true.
     *
     * @param empty      If a folder exists, it will be removed.
     * @param folderName Name of the folder.
     */
    public static void makeFolder(final boolean empty, final String folderName) {
        final File folder = new File(folderName);

        if (folder.exists()) {
            if (empty) {
                deleteFolder(folder);
            }
        }

        // Runs in every case: it recreates a folder just deleted, creates a missing one with any
        // parents, and leaves a kept one alone; its result is not checked.
        folder.mkdirs();
    }
}
