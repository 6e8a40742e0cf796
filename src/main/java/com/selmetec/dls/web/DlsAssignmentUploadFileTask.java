/*
 * Uploads the file attached to an assignment as a multipart request through the Retrofit web API
 * and returns the server's FileUploadResponse, or null when anything fails. The file is read fully
 * into memory through an Okio buffer. It is then sent under a time-stamped name with its MIME
 * type, next to fixed form fields that name AssignmentServis.uploadFile and carry the assignment
 * id.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.Assignment;
import com.selmetec.dls.features.FileUploadResponse;
import com.selmetec.dls.features.RpcHandlerResponse;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.assignmentexecution.AssignmentFile;

import okio.Buffer;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class DlsAssignmentUploadFileTask extends DlsWebTask<Assignment, Void, FileUploadResponse> {

	private static final String TAG = "DlsAssignmentUploadFile";
	
	@Override
	public FileUploadResponse doInBackground(Assignment... params) {
		FileUploadResponse content = null;
		Assignment assignment = params[0];
		AssignmentFile file = assignment.assignmentFile;
		InputStream inputStream = file.getInputStream();
		// Without a stream there is nothing to send, so null is returned before any network call.
		if (inputStream == null) {
			return null;
		}
		
		Source source = Okio.source(file.getInputStream());
		Buffer sink = new Buffer();
		byte[] bytes;
		try {
			// writeAll drains the whole source into the buffer and readByteArray empties it into
			// the array, so the file must fit in memory.
			sink.writeAll(source);
			bytes = sink.readByteArray();
			source.close();
			sink.clear();
		}
		catch (IOException e) {
			Log.e("UploadFileTask", "Error reading bytes from inputStream", e);
			try {
				source.close();
			} catch (IOException ignored) {
			}
			return null;
		}
		
		// The prefix is the local time as 12 digits, two each for year, month, day, hour, minute
		// and second, plus an underscore. Names from repeated uploads of one file therefore differ
		// unless they are made in the same second.
		String tmpName = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_" + file.getName();
		// fall back to a generic type when the file's type is unknown
		String fileMimeType = file.getMimeType();
		String mimeType = fileMimeType != null ? fileMimeType : "application/octet-stream";
		
		try {
			Response<RpcHandlerResponse<FileUploadResponse>> response = WebApiManager.get(getContext()).getWebApi().taskUploadFile(MultipartBody.Part.createFormData("filename", "textfile"),
					(MultipartBody.Part.createFormData("method", "AssignmentServis.uploadFile")),
					(MultipartBody.Part.createFormData("id", "1")),
					(MultipartBody.Part.createFormData("params", String.valueOf(assignment.id))),
					(MultipartBody.Part.createFormData("licence", "," + pk())),
					MultipartBody.Part.createFormData("textfile", tmpName, RequestBody.create(MediaType.parse(mimeType), bytes))).execute();
			RpcHandlerResponse<FileUploadResponse> body = response.body();
			// HTTP success, a non-null body and the body's own success flag must all hold;
			// otherwise content stays null.
			if (response.isSuccessful() && body != null && body.isSuccessful()) {
				if (body.result != null) {
					content = body.result;
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "doInBackground: ", e);
		}
		return content;
	}
}
