/*
 * Dialog that lets the user get a file from the camera, an image picker or any openable content.
 * It reads the chosen file fully into memory and passes its bytes, name, MIME type and size to the
 * target fragment through onActivityResult, then dismisses itself. Each button starts an activity
 * for result from this fragment, and onActivityResult builds the result intent. On the camera
 * path, the temp photo path is kept in the fragment arguments so onCreate can restore it if the
 * fragment is recreated before the result arrives.
 */
package com.selmetec.dls.features.homework

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.selmetec.dls.R
import okio.Buffer
import okio.Source
import okio.source
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChooseFileDialog : DialogFragment() {

    /**
     * Path of the temp file handed to the camera app. It is read back in onActivityResult for
     * REQUEST_CAMERA_IMAGE and mirrored in the arguments bundle.
     */
    private var currentPhotoPath: String? = null

    var chooseFileCamera: Button? = null
    var chooseFileGallery: Button? = null
    var chooseFileManager: Button? = null

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // createTempFile puts a unique part between the prefix and ".jpg", so two captures in the
        // same second still get different files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // Uses the app-specific external pictures directory. If getExternalFilesDir returns null,
        // createTempFile falls back to the default temp directory.
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        currentPhotoPath = image.path
        // Stored in the arguments so the path survives fragment recreation while the camera app is
        // in front; onCreate reads it back.
        requireArguments().putString(CURRENT_PHOTO_PATH_ARG, currentPhotoPath)

        return image
    }

    fun onCameraClick(view: View) {
        // Without write storage permission, the request goes through the activity and this method
        // returns at once. Capture only starts on a later tap, once permission has been granted.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // storage permission request code
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                33594
            )
            return
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity is null when no app can handle the capture intent; in that case the tap
        // does nothing.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            var photoFile: File? = null
            try {
                // If the temp file cannot be created, the error is logged, photoFile stays null
                // and no capture starts.
                photoFile = this.createImageFile()
            } catch (ex: IOException) {
                Log.e(TAG, "takePicture: ", ex)
            }

            if (photoFile != null) {
                // The camera app gets a content URI from the FileProvider registered under the
                // package name plus ".provider". It writes the photo into the temp file rather
                // than returning it in the result intent.
                val photoURI = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().packageName + ".provider",
                    photoFile
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                startActivityForResult(intent, REQUEST_CAMERA_IMAGE)
            }
        }
    }

    fun onGalleryClick(view: View) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Limits the picker to images. CATEGORY_OPENABLE asks only for URIs that can be opened as
        // streams.
        intent.type = "image/*"

        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, REQUEST_GALLERY_IMAGE)
        } else {
            Toast.makeText(context, "No image app installed.", Toast.LENGTH_SHORT).show()
        }
    }

    fun onFileManagerClick(view: View) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"

        if (intent.resolveActivity(requireActivity().packageManager) == null) {
            intent.type = "*/*"
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Shares the gallery request code, so onActivityResult handles a file manager pick through
        // the same content URI branch.
        startActivityForResult(intent, REQUEST_GALLERY_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed pick forwards nothing, and the dialog stays open.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Reassignable copy, because the camera branch replaces it with a fresh Intent; the photo
        // itself comes back in the temp file, not in the result intent.
        var data = data
        var dataByteArray: ByteArray? = null
        var fileName = ""
        var mimeType: String? = null
        var size: Long = 0

        // Camera branch: the whole photo is read into a byte array with okio, then the name, type
        // and size are taken from the file itself.
        if (requestCode == REQUEST_CAMERA_IMAGE) {
            val picture = File(currentPhotoPath!!)
            var source: Source? = null
            try {
                source = picture.source()
                val buffer = Buffer()
                buffer.writeAll(source)
                dataByteArray = buffer.readByteArray()
            } catch (e: IOException) {
                Log.e(TAG, "onActivityResult: ", e)
            } finally {
                source?.close()
            }
            fileName = picture.name
            // The MIME type comes from the path's extension, so ".jpg" maps to "image/jpeg".
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(
                    currentPhotoPath
                )
            )
            // The length must be read before the temp file is deleted below, because afterwards
            // length() returns 0.
            size = picture.length()
            data = Intent()
            // Once its bytes are in memory the temp file is removed, so only the byte array
            // carries the photo onward.
            picture.delete()
        } else {
            // Picker branch: the result intent and its URI are required here.
            val uri = data!!.data
            val contentResolver = requireContext().contentResolver
            // If the stream cannot be opened, dataByteArray stays null and the result is still
            // forwarded with the metadata only.
            val reader = try {
                contentResolver.openInputStream(uri!!)
            } catch (e: FileNotFoundException) {
                Log.e(TAG, "onActivityResult: ", e)
                null
            }

            if (reader != null) {
                val source = reader.source()
                val buffer = Buffer()
                try {
                    buffer.writeAll(source)
                    dataByteArray = buffer.readByteArray()
                } catch (e: IOException) {
                    Log.e(TAG, "onActivityResult: ", e)
                } finally {
                    source.close()
                }
            }

            // The MIME type comes from the content provider and may be null.
            mimeType = contentResolver.getType(uri!!)

            // get file information
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(uri, null, null, null, null)
                if (cursor != null) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    cursor.moveToFirst()
                    fileName = cursor.getString(nameIndex)
                    size = cursor.getLong(sizeIndex)
                }
            } finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
        }

        // The extras go onto the picker's result intent, or onto the fresh intent for the camera.
        // The byte array extra is null if reading failed.
        data!!.putExtra(FILE_BYTE_ARRAY_EXTRA, dataByteArray)
        data.putExtra(FILE_NAME_EXTRA, fileName)
        data.putExtra(FILE_MIME_TYPE_EXTRA, mimeType)
        data.putExtra(FILE_SIZE_EXTRA, size)
        // The caller must set a target fragment before showing the dialog. It receives the
        // original request code, 0 for camera or 1 for the pickers, and then the dialog closes.
        targetFragment!!.onActivityResult(requestCode, resultCode, data)
        dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the photo path after recreation. On a fresh instance it is null, because
        // newInstance supplies an empty bundle.
        currentPhotoPath = requireArguments().getString(CURRENT_PHOTO_PATH_ARG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.setTitle(R.string.homework_choose_file_from)

        val layout = inflater.inflate(R.layout.dialog_choose_file, container, false)

        chooseFileCamera = layout.findViewById(R.id.dialog_chose_file_camera)
        chooseFileGallery = layout.findViewById(R.id.dialog_chose_file_gallery)
        chooseFileManager = layout.findViewById(R.id.dialog_choose_file_file_manager)

        chooseFileCamera!!.setOnClickListener { onCameraClick(it) }
        chooseFileGallery!!.setOnClickListener { onGalleryClick(it) }
        chooseFileManager!!.setOnClickListener { onFileManagerClick(it) }

        return layout
    }

    companion object {
        val TAG: String = "ChooseFileDialog"

        const val FILE_BYTE_ARRAY_EXTRA: String = "extra_file_byte_array"
        const val FILE_SIZE_EXTRA: String = "extra_file_size"
        const val FILE_NAME_EXTRA: String = "extra_file_name"
        const val FILE_MIME_TYPE_EXTRA: String = "extra_mime_type"

        private const val CURRENT_PHOTO_PATH_ARG = "arg_current_photo_path"

        private const val REQUEST_CAMERA_IMAGE = 0
        private const val REQUEST_GALLERY_IMAGE = 1
        private const val REQUEST_FILE = 2

        /**
         * Starts with an empty arguments bundle, so requireArguments never throws and
         * createImageFile always has a bundle to write into.
         */
        fun newInstance(): ChooseFileDialog {
            val args = Bundle()
            val fragment = ChooseFileDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
