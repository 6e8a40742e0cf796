/*
 * Uploads the file attached to a task as a multipart form through the Retrofit web API and returns
 * the server's parsed upload result. The input stream is first read fully into memory. Then a
 * timestamp-prefixed, URL-encoded file name and a media type are prepared, and the request runs
 * synchronously on the background thread. A missing stream, a read error, a transport error or an
 * unsuccessful response each return null.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.Task;
import com.selmetec.dls.features.FileUploadResponse;
import com.selmetec.dls.features.RpcHandlerResponse;
import com.selmetec.dls.features.WebApiManager;

import okio.Buffer;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class DlsTaskUploadFileTask extends DlsWebTask<Task, Void, FileUploadResponse> {

  private static final String TAG = "DlsTaskUploadFileTask";

  @Override
  public FileUploadResponse doInBackground(Task... params) {
    Task task = params[0];
    Task.TaskFile file = task.taskFile;
    // Without a stream there is nothing to send, so no request is made.
    if (file.inputStream == null) {
      return null;
    }

    // Get file contents from input stream.
    Source source = Okio.source(file.inputStream);
    Buffer byteBuffer = new Buffer();
    byte[] contents;
    // The whole file is buffered as a byte array for RequestBody.create below. The source is
    // closed on both the success path and the failure path.
    try {
      byteBuffer.writeAll(source);
      contents = byteBuffer.readByteArray();
      source.close();
      byteBuffer.clear();
    } catch (IOException e) {
      Log.e("UploadFileTask", "Error reading bytes from inputStream", e);
      try {
        source.close();
      } catch (IOException ignored) {
        // Nothing more can be done with a stream that fails to close.
      }
      return null;
    }

    // Prepare file name and media type.
    String encodedFilename = null;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
      String date = sdf.format(new Date());
      // The name gets a yyMMddHHmmss prefix from the device clock and locale, and URLEncoder turns
      // spaces into "+", so "my file.txt" becomes "<timestamp>_my+file.txt".
      encodedFilename = date + "_" + URLEncoder.encode(file.name, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    String mimeType = file.mimeType;
    // Files with no known type are sent as generic binary data.
    if (mimeType == null) {
      mimeType = "application/octet-stream";
    }

    final String idPart = String.valueOf(task.id);

    // Upload file.
    try {
      Response<RpcHandlerResponse<FileUploadResponse>> retrofitResponse = WebApiManager.get(getContext())
          .getWebApi()
          .taskUploadFile(
              MultipartBody.Part.createFormData("filename", "textfile"),
              MultipartBody.Part.createFormData("method", "TaskServis.uploadFile"),
              MultipartBody.Part.createFormData("id", "1"),
              MultipartBody.Part.createFormData("params", idPart),
              MultipartBody.Part.createFormData("licence", "," + pk()),
              MultipartBody.Part.createFormData("textfile", encodedFilename,
                  RequestBody.create(MediaType.parse(mimeType), contents)))
          .execute();

      RpcHandlerResponse<FileUploadResponse> response = retrofitResponse.body();
      // Retrofit's body() is null for non-2xx replies. The RPC-level isSuccessful check must also
      // pass before the result is returned.
      if (retrofitResponse.isSuccessful() && response != null && response.isSuccessful()) {
        return response.result;
      }
    } catch (IOException e) {
      Log.e(TAG, "doInBackground: ", e);
    }
    return null;
  }
}
