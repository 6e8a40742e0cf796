/*
 * Builds a multipart/form-data body from text fields and one file part, then streams it out. A
 * caller adds fields with addParam and the file with setFile, takes getBoundary for the request's
 * Content-Type header, builds the body with getRequestDataBytes and writes it with
 * outputRequestDataBytes. The boundary is fixed per instance, so header and body must come from
 * the same object.
 */
package com.selmetec.dls.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MultipartFormUploader {

    private static final String TAG = MultipartFormUploader.class.getSimpleName();

    private final String CRLF = "\r\n";
    /**
     * "----Boundary" plus the hex form of a random long from a Random seeded with the current time
     * in milliseconds.
     */
    private String boundary;
    /**
     * A HashMap, so fields come out in no set order and adding an existing key replaces its value.
     */
    private Map<String, String> params = new HashMap<>();
    private byte[] fileData;
    private String fileField;
    private String fileName;
    private String fileType;

    public MultipartFormUploader() {
        boundary = generateRandomBoundary();
    }

    private String generateRandomBoundary() {
        return "----Boundary"
                + Long.toHexString(new Random(System.currentTimeMillis()).nextLong());
    }

    private String getBoundaryMessage(final Map<String, String> params) {
        // Opens with the first boundary line; each field then adds its header, a blank line, its
        // value and the next boundary line, so the result always ends ready for the file part.
        final StringBuilder res = new StringBuilder("--");
        res.append(boundary).append(CRLF);

        for (final Map.Entry<String, String> entry : params.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            res.append(String.format("Content-Disposition: form-data; name=\"%s\"", key))
                    .append(CRLF)
                    .append(CRLF)
                    .append(value)
                    .append(CRLF)
                    .append("--")
                    .append(boundary)
                    .append(CRLF);
        }

        return res.toString();
    }

    private String getBoundaryMessageFile(final String fileField, final String fileName,
                                          final String fileType) {
        // Header block of the file part, ending in the blank line after which the raw file bytes
        // follow.
        return String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"", fileField,
                fileName)
                + CRLF
                + "Content-Type: "
                + fileType
                + CRLF
                + CRLF;
    }

    public void addParam(final String key, final String value) {
        params.put(key, value);
    }

    public String getBoundary() {
        return boundary;
    }

    public byte[] getRequestDataBytes() {
        // The file part's headers are written on every call, whether or not setFile ran; only the
        // file bytes are left out when fileData is null.
        final StringBuilder reqData = new StringBuilder()
                .append(getBoundaryMessage(params))
                .append(getBoundaryMessageFile(fileField, fileName, fileType));

        // The closing delimiter is the boundary with a trailing "--", on its own line after the
        // file bytes.
        final StringBuilder endBoundaryMessage = new StringBuilder(CRLF)
                .append("--")
                .append(boundary)
                .append("--")
                .append(CRLF);

        byte[] reqDataBytes = null;
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(reqData.toString().getBytes("UTF-8"));
            if (fileData != null) {
                bos.write(fileData);
            }
            bos.write(endBoundaryMessage.toString().getBytes("UTF-8"));

            reqDataBytes = bos.toByteArray();
        } catch (final IOException e) {
            // On failure reqDataBytes keeps its null value, which is what the caller gets.
            Log.e(TAG, "getRequestDataBytes: ", e);
        } finally {
            try {
                bos.flush();
                bos.close();
            } catch (final IOException e) {
                Log.e(TAG, "getRequestDataBytes: ", e);
            }
        }
        return reqDataBytes;
    }

    public void outputRequestDataBytes(
            final OutputStream outputStream,
            final byte[] requestData
    ) throws IOException {
        final int stepSize = 30000; // The maximal size of one write
        int offset = 0;
        int length = stepSize;

        while (offset < requestData.length) {
            // Example: for 70000 bytes the writes are 30000, 30000 and then 10000, since offset
            // 60000 plus a full step would pass the end; an empty array writes nothing.
            if (offset + stepSize > requestData.length) {
                length = requestData.length - offset;
            }

            try {
                outputStream.write(requestData, offset, length);
                outputStream.flush();
                offset += length;
            } catch (final IOException e) {
                // Stops at the first failed write and reports it to the caller, since only part of
                // the body may have been sent.
                Log.e(TAG, "outputRequestDataBytes: ", e);
                throw e;
            }
        }
    }

    public void setFile(final String fileField, final String fileName, final String fileType,
                        final byte[] fileData) {
        this.fileField = fileField;
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileData = fileData;
    }
}
