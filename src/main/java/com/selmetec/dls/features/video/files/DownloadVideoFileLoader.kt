/*
 * Downloads a video file into the app's external Downloads directory off the main thread and
 * returns the local File, or null on failure. The file name works as a cache key: if a file with
 * that name already exists, it is returned without any request. args builds the Bundle that holds
 * the URL and the name under the two key constants.
 */
package com.selmetec.dls.features.video.files

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.util.Log
import com.selmetec.dls.features.BaseLoader
import okhttp3.ResponseBody
import okio.Sink
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import retrofit2.Call

class DownloadVideoFileLoader(context: Context, private val fileUrl: String,
                              private val fileName: String): BaseLoader<File>(context) {

    override fun loadInBackground(): File? {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // Lowercased so that, for example, "Lecture.MP4" and "lecture.mp4" resolve to the same
        // local file.
        val fileName = fileName.toLowerCase()
        val file = File(dir, fileName)

        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (ex: IOException) {
                Log.e(TAG, "loadInBackground: ", ex)
                return null
            }
        } else {
            return file
        }

        // From here on, every failure path deletes the empty placeholder created above, so the
        // exists check on a later call never returns it as a finished download.
        val call: Call<ResponseBody> = webApi.downloadVideoFile(fileUrl)
        val response = try {
            call.execute()
        } catch (ex: IOException) {
            Log.e(TAG, "loadInBackground: ", ex)
            file.delete()
            return null
        }

        if (!response.isSuccessful) {
            Log.d(TAG, "loadInBackground: ${response.code()}, ${response.message()}")
            file.delete()
            return null
        }

        val fileData = response.body() ?: run { file.delete(); return null }
        try {
            val sink: Sink = file.sink()
            // use closes both the buffered sink and the response body, even when writeAll throws.
            sink.buffer().use { buffered ->
                fileData.use { buffered.writeAll(it.source()) }
            }
        } catch (ex: IOException) {
            Log.e(TAG, "loadInBackground: ", ex)
            file.delete()
            return null
        }

        return file
    }

    companion object {
        private const val TAG: String = "DownloadVideoFileLoader"
        const val FILE_URL_ARG: String = "arg_file_url"
        const val FILE_NAME_ARG: String = "arg_file_name"

        fun args(fileUrl: String, fileName: String): Bundle =
            Bundle(2).apply {
                putString(FILE_URL_ARG, fileUrl)
                putString(FILE_NAME_ARG, fileName)
            }
    }
}
