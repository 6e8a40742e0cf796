/*
 * Creates or edits a wall post, optionally with one uploaded file, and returns whether the server
 * accepted it. When a file path is given, uploadAttachment first sends the file as a multipart
 * upload through WebApiManager and returns the server's temporary upload descriptor.
 * doInBackground then builds a WallServis.savePost URL whose fields depend on whether idPost is 0
 * (new post) or not (edit), and appends the descriptor's fields as attachment keys. A failed
 * upload is logged, and the post is still saved without the attachment.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.util.UrlParamAppender;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.data.EduWallPostAttachment;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.util.Files;
import com.selmetec.dls.util.JSONTools;

import app.events.TextJoin;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public abstract class DlsEduWallSavePost extends
		DlsWebTask<DlsWebParams.EduWallSavePost, Void, Boolean> {

	private static final String TAG = "DlsEduWallSavePost";

	@Override
	public Boolean doInBackground(
			DlsWebParams.EduWallSavePost... parameters) {
		// Stays false unless the savePost reply confirms success.
		Boolean result = false;

		DlsWebParams.EduWallSavePost params = parameters[0];

		EduWallPostAttachment uploadResult = null;

		if (params.attachmentFilePath != null) {
			// The IOException caught here comes from reading the file. Network errors during the
			// upload are handled inside uploadAttachment, which returns null.
			try {
				uploadResult = uploadAttachment(params.attachmentFilePath,
						params.attachmentFileMimeType);
			} catch (IOException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		StringBuilder eduWallRequest = new StringBuilder(getRpcHandlerUrl());
		eduWallRequest
				.append("?data[method]=WallServis.savePost&data[licence][]=&data[licence][]=")
				.append(pk()).append("&data[id][]=")
				.append(String.valueOf(getNextWebActionToken()));

		// idPost 0 creates a post: it sends the parent, course and wall ids and fixed values for
		// post type, date, UID and author. Any other value edits the post with that ID.
		if (params.idPost == 0) {
			eduWallRequest.append("&data[params][post][IDParent]=")
					.append(String.valueOf(params.idParent))
					.append("&data[params][post][Sadrzaj]=");
			
			// The third argument is the key that must follow the content, because the next
			// statement appends only the course id value.
			UrlParamAppender.appendEncoded(params.sadrzaj, eduWallRequest, "&data[params][post][IDKurs]=");
			eduWallRequest
					.append(String.valueOf(params.idKurs))
					.append("&data[params][post][IDPostType]=1&data[params][post][DatumUnosa]=1&data[params][post][UID]=1&data[params][post][Naslov]=&data[params][post][DatumZavrsetka]=&data[params][post][IDKorisnikUneo]=1&data[params][post][IDWall]=")
					.append(String.valueOf(params.idWall))
					.append("&data[params][post][WallZaPogrupu]=false");
		} else {
			eduWallRequest
					.append("&data[params][post][ID]=")
					.append(String.valueOf(params.idPost))
					.append("&data[params][post][Sadrzaj]=");
			UrlParamAppender.appendEncoded(params.sadrzaj, eduWallRequest, "&data[params][post][IDParent]=");
			
			// When editing, a parent id of 0 is sent as an empty value instead of "0".
			eduWallRequest.append(
					params.idParent != 0 ? String.valueOf(params.idParent) : "")
					.append("&data[params][post][Naslov]=&data[params][post][DatumZavrsetka]=");
		}

		// Every attachment key must follow the form
		// data[params][post][attachment][tmpName][field]. The pieces appended below, including the
		// TextJoin calls, build this form together, so their order cannot change. Only the
		// name and slika values pass through Uri.encode.
		if (uploadResult != null) {
			// The temporary name is embedded unencoded in the brackets of every attachment key, so
			// the server can group all the fields of this upload under it.
			String newFileTmpName = uploadResult.getUploadTmpName();
			String newFileName = uploadResult.getUploadName();
			String newFileType = uploadResult.getUploadType();
			int newFileSize = uploadResult.getUploadFileSize();
			String newFileStorageType = uploadResult.getUploadFileType();
			String newFileImage = uploadResult.getUploadImage();
			int newFileResType = uploadResult.getUploadIDResourceType();

			eduWallRequest
					.append("&data[params][post][attachment][")
					.append(newFileTmpName)
					.append("][attID]=false&data[params][post][attachment][");
			TextJoin.append(eduWallRequest, newFileTmpName,
					"][attType]=false&data[params][post][attachment][", newFileTmpName, "][name]=");
			eduWallRequest
					.append(Uri.encode(newFileName))
					.append("&data[params][post][attachment][")
					.append(newFileTmpName)
					.append("][opis]=&data[params][post][attachment][")
					.append(newFileTmpName);
			TextJoin.append(eduWallRequest, "][type]=", newFileType,
					"&data[params][post][attachment][", newFileTmpName);
			TextJoin.append(eduWallRequest, "][tmp_name]=", newFileTmpName,
					"&data[params][post][attachment][", newFileTmpName);
			eduWallRequest
					.append("][size]=")
					.append(newFileSize)
					.append("&data[params][post][attachment][")
					.append(newFileTmpName).append("][slika]=")
					.append(Uri.encode(newFileImage))
					.append("&data[params][post][attachment][")
					.append(newFileTmpName).append("][file_type]=");
			TextJoin.append(eduWallRequest, newFileStorageType,
					"&data[params][post][attachment][", newFileTmpName,
					"][jeLink]=0&data[params][post][attachment][");
			TextJoin.append(eduWallRequest, newFileTmpName,
					"][img_url]=false&data[params][post][attachment][", newFileTmpName,
					"][error]=0&data[params][post][attachment][");
			eduWallRequest
					.append(newFileTmpName).append("][IDResourceType]=")
					.append(String.valueOf(newFileResType));
		}

		// One savePost request is sent in both cases, with or without an attachment.
		String _result = getDlsResponseBody(eduWallRequest.toString());

		if (_result != null) {
			try {
				JSONObject _resObj = new JSONObject(_result);
				// Success requires the "error" key to be present and JSON null. A missing key or a
				// non-null error leaves the result false.
				if (_resObj.has("error") && _resObj.isNull("error")) {
					result = true;
				}
			} catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return result;
	}

	/**
	 * Reads the whole file into memory and posts it with fixed method fields. Returns null for a
	 * null path, a network IOException, an empty body, a reply without a result and a null error,
	 * or unparsable JSON. An IOException from Files.fileRead propagates to the caller.
	 */
	private EduWallPostAttachment uploadAttachment(String attachmentFilePath,
			String fileMimeType) throws IOException {
		if (attachmentFilePath == null) {
			return null;
		}
		byte[] fileBytes = Files.fileRead(attachmentFilePath);

		File file = new File(attachmentFilePath);
		String fileName = file.getName();

		if (fileMimeType == null) {
			// Used when the caller gives no MIME type, so the multipart part still has a media
			// type.
			fileMimeType = "application/octet-stream";
		}

		Response response;
		try {
			// The licence value "," + pk() gives an empty first entry followed by pk(), the same
			// pair the query-string requests send.
			response = WebApiManager.get(getContext()).getWebApi()
					.eduWallPostUploadFile(
							MultipartBody.Part.createFormData("filename", "_upload_file"),
							MultipartBody.Part.createFormData("method", "WallServis.uploadAttachment"),
							MultipartBody.Part.createFormData("id", "1"),
							MultipartBody.Part.createFormData("params", ""),
							MultipartBody.Part.createFormData("licence", "," + pk()),
							MultipartBody.Part.createFormData(
									"_upload_file",
									fileName,
									RequestBody.create(MediaType.parse(fileMimeType),
											fileBytes))
					).execute();
		} catch (IOException e) {
			Log.e(TAG, "doInBackground: ", e);
			return null;
		}

		// Retrofit leaves body() null when the HTTP status is not successful.
		if (response.body() == null) {
			return null;
		}

		try {
			// The raw Response type requires a cast. string() reads the body fully and can be
			// called only once.
			JSONObject jResponse = new JSONObject(((ResponseBody) response.body()).string());
			if (jResponse.has("result") && jResponse.has("error")
					&& jResponse.isNull("error")) {
				JSONObject resObj = jResponse.getJSONObject("result");
				if (resObj != null) {
					EduWallPostAttachment result = new EduWallPostAttachment();
					result.setUploadTmpName(JSONTools.getString(resObj, "tmp_name"));
					result.setUploadName(JSONTools.getString(resObj, "name"));
					result.setUploadType(JSONTools.getString(resObj, "type"));
					result.setUploadFileSize(JSONTools.getInt(resObj, "size"));
					result.setUploadFileType(JSONTools.getString(resObj, "file_type"));
					result.setUploadImage(JSONTools.getString(resObj, "slika"));
					result.setUploadIDResourceType(JSONTools.getInt(resObj, "IDResourceType"));
					return result;
				}
			}

		} catch (JSONException e) {
			Log.e(TAG, "uploadAttachment: ", e);
		}
		return null;
	}

}
