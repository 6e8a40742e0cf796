/*
 * Backs a personal record screen with three LiveData streams, one each for profile photo upload,
 * account deletion and program certification. Photo uploads run on the app executor: a bitmap is
 * JPEG-encoded or a content URI is read into memory, a MIME type and file extension are resolved,
 * and upload sends a blocking multipart request that posts the result or null. Deletion and
 * certification are enqueued through RpcHandlerResponseCallback and assign their LiveData value
 * directly. Both of those skip the request while their LiveData already holds a non-null result,
 * so each succeeds at most once per ViewModel.
 */
package com.selmetec.dls.ui.personalrecord

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.DlsApp
import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.certification.ProgramCertification
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException

class PersonalRecordViewModel(application: Application) : AndroidViewModel(application) {

	/**
	 * Created on first use, which can happen on an executor thread when an upload runs first.
	 */
	private val webApiManager: WebApiManager by lazy { WebApiManager.get(application) }
	/**
	 * Requires the application to be a DlsApp; any other Application type throws a
	 * ClassCastException here.
	 */
	private val executor = (application as DlsApp).executor

	private val _requestCertLiveData = MutableLiveData<ProgramCertification?>()
	val requestCertLiveData: LiveData<ProgramCertification?> = _requestCertLiveData

	private val _deleteUserLiveData = MutableLiveData<DeletionResponse?>()
	val deleteUserLiveData: LiveData<DeletionResponse?> = _deleteUserLiveData

	private val _uploadPhotoLiveData = MutableLiveData<ProfilePhoto?>()
	val uploadPhotoLiveData: LiveData<ProfilePhoto?> = _uploadPhotoLiveData

	fun uploadPhoto(bitmap: Bitmap) {
		// Compression and upload both run off the calling thread, since upload blocks on the
		// network.
		executor.execute { compressAndUploadBitmap(bitmap, this) }
	}

	fun uploadPhoto(uri: Uri) {
		executor.execute { uploadPhotoFromUri(this, uri) }
	}

	/**
	 * Uses execute(), so this must only run on a background thread; both callers reach it through
	 * executor tasks.
	 */
	private fun upload(bs: ByteArray, mimeType: String, extension: String) {
		try {
			val response = webApiManager.webApi.uploadProfilePhoto(
				MultipartBody.Part.createFormData("method", "KorisnikServis.uploadUserPhoto"),
				MultipartBody.Part.createFormData("licence", "," + webApiManager.pk()),
				MultipartBody.Part.createFormData("params", ""),
				MultipartBody.Part.createFormData("id", "1"),
				MultipartBody.Part.createFormData("filename", "upload_picture"),
				MultipartBody.Part.createFormData(
					"upload_picture", "profile_img.$extension",
					RequestBody.create(mimeType.toMediaTypeOrNull(), bs)
				)
			).execute()
			// postValue is needed because this runs on the executor thread; a response without a
			// body posts null, the same as a failure.
			_uploadPhotoLiveData.postValue(response.body()?.result)
		} catch (e: IOException) {
			Log.e("UploadProfilePhoto", e.message, e)
			_uploadPhotoLiveData.postValue(null)
		}
	}

	fun deleteUser() {
		// A non-null value means a deletion already succeeded, so no second request is sent.
		if (_deleteUserLiveData.value != null) return
		webApiManager.webApi.deleteUser("KorisnikServis.obrisiNalog", "", webApiManager.pk(), 1)
			.enqueue(object : RpcHandlerResponseCallback<DeletionResponse>() {

				override fun onSuccess(data: DeletionResponse) {
					_deleteUserLiveData.value = data
				}

				override fun onError(code: Int, errorMessage: String, e: Throwable?) {
					// Resetting to null on error lets a later call try again.
					_deleteUserLiveData.value = null
				}
			})
	}

	fun getProgramCertification() {
		// Same guard as deleteUser: a certification already received is not requested again.
		if (_requestCertLiveData.value != null) return
		webApiManager.webApi.getProgramCertification(
			"JsonSertifikatServis.IzradaSertifikataOOdslusanomProgramu", "", webApiManager.pk(), 1
		).enqueue(object : RpcHandlerResponseCallback<ProgramCertification>() {

			override fun onSuccess(data: ProgramCertification) {
				_requestCertLiveData.value = data
			}

			override fun onError(code: Int, errorMessage: String, e: Throwable?) {
				_requestCertLiveData.value = null
			}
		})
	}

	companion object {
		@JvmStatic
		private fun compressAndUploadBitmap(bitmap: Bitmap, model: PersonalRecordViewModel) {
			val stream = ByteArrayOutputStream()
			// Quality 100 keeps the most detail at the cost of a larger upload.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
			val bs = stream.toByteArray()
			val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType("image/jpeg")
			// The !! throws if MimeTypeMap knows no extension for image/jpeg.
			model.upload(bs, "image/jpeg", ext!!)
		}

		@JvmStatic
		private fun uploadPhotoFromUri(model: PersonalRecordViewModel, uri: Uri) {
			val contentResolver = model.getApplication<DlsApp>().contentResolver
			val bs: ByteArray?
			try {
				// The whole content is read into memory. Any IOException is handled
				// here, posting null like a failed upload.
				bs = contentResolver.openInputStream(uri)?.use { it.readBytes() }
			} catch (e: IOException) {
				Log.e("UploadProfilePhoto", e.message, e)
				model._uploadPhotoLiveData.postValue(null)
				return
			}
			var mimeType = contentResolver.getType(uri)
			// When the resolver cannot tell the type, the content is sent as JPEG.
			if (mimeType == null) mimeType = "image/jpeg"
			val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
			// bs is null when openInputStream returns null; without an extension no file name can
			// be built, so both cases post null like a failed upload.
			if (bs == null || ext == null) {
				model._uploadPhotoLiveData.postValue(null)
				return
			}
			model.upload(bs, mimeType, ext)
		}
	}
}
