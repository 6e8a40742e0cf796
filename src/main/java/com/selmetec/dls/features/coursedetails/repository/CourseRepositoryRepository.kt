/*
 * Fetches a page of course repository entries and downloads one repository file into app storage,
 * wrapping each outcome in UiState. Both methods call Retrofit's execute(), so they block the
 * calling thread and must run off the main thread. getInstance hands out one shared instance built
 * with the first WebApiManager passed, and ignores later arguments. The download first asks the
 * web API for a link record, then derives a local name and URL from it, and fetches the bytes only
 * when no file of that name exists yet.
 */
package com.selmetec.dls.features.coursedetails.repository

import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Log
import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.videocourse.model.Repository
import java.io.File
import java.io.IOException
import java.util.Locale
import okio.buffer
import okio.sink

class CourseRepositoryRepository private constructor(private val webApiManager: WebApiManager) {

    companion object {
        private const val TAG = "CourseRepoRepo"

        private var INSTANCE: CourseRepositoryRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): CourseRepositoryRepository {
            if (INSTANCE == null) {
                INSTANCE = CourseRepositoryRepository(webApiManager)
            }

            return INSTANCE!!
        }
    }

    fun getRepoRepository(pageIndex: Int, pageSize: Int): UiState<List<Repository>> {
        return try {
            val repositoriesResponse = webApiManager.getWebApi()
                .repositories("JsonRepozitorijum.getRepo", "", webApiManager.pk(), 1, pageIndex, pageSize)
                .execute()

            // A missing body and a null result both become an Error wrapping
            // RpcHandlerException(null), while an empty list is still Success.
            val result = repositoriesResponse.body()?.result

            if (result == null) {
                UiState.Error(RpcHandlerException(null))
            } else {
                UiState.Success(result)
            }
        } catch (throwable: Throwable) {
            UiState.Error(throwable)
        }
    }

    fun downloadRepoFileRepository(repositoryFileId: Int): UiState<File> {
        // only the link request is turned into an error state; later failures propagate
        val repositoryLinkResponse = try {
            webApiManager.getWebApi()
                .linkForRepositoryFile("JsonRepozitorijum.download", "", webApiManager.pk(), 1, repositoryFileId)
                .execute()
        } catch (throwable: Throwable) {
            return UiState.Error(throwable)
        }

        val repositoryLink = repositoryLinkResponse.body()?.result
            ?: return UiState.Error(RpcHandlerException(null))

        // Falls back to internal files storage when getExternalFilesDir returns null, which
        // happens when external storage is unavailable.
        val dir = webApiManager.getAppContext()
            .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: webApiManager.getAppContext().filesDir

        val filename: String
        val url: String

        // When hasHttp is set, fileName holds the full URL and the local name is cut from it with
        // the last slash kept: a URL ending in /docs/a.pdf gives "/a.pdf", which File(dir, ...)
        // still places inside dir.
        if (repositoryLink.hasHttp) {
            url = repositoryLink.fileName
            filename = url.substring(url.lastIndexOf('/'))
        } else {
            url = repositoryLink.filePath
            filename = repositoryLink.fileName
        }

        // Lowercasing makes names that differ only in case share one local file.
        val file = File(dir, filename.toLowerCase(Locale.getDefault()))

        // Rejects names that resolve outside dir: "../x.pdf" canonicalizes to a path in dir's
        // parent, which fails the prefix check.
        if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            return UiState.Error(IOException("Invalid file name: $filename"))
        }

        // An existing file is returned as it is, with no new request. That is why every failure
        // path below deletes the empty file created here, so a broken download is not later
        // treated as cached.
        if (!file.exists()) {
            file.createNewFile()

            val downloadResponse = try {
                webApiManager.getWebApi().downloadFile(url)
                    .execute()
            } catch (throwable: Throwable) {
                file.delete()
                throw throwable
            }

            if (!downloadResponse.isSuccessful) {
                Log.d(
                    TAG,
                    "loadInBackground: ${downloadResponse.code()}, ${downloadResponse.message()}"
                )
                file.delete()
                // A non-2xx download yields Empty rather than Error.
                return UiState.Empty
            }

            try {
                downloadResponse.body()!!.use { body ->
                    file.sink().buffer().use { sink -> sink.writeAll(body.source()) }
                }
            } catch (throwable: Throwable) {
                file.delete()
                throw throwable
            }

            // Registers the file with the media scanner, and the callback only logs.
            MediaScannerConnection.scanFile(
                webApiManager.getAppContext(),
                arrayOf(file.absolutePath),
                null
            ) { path, uri ->
                Log.v(TAG, "file $path was scanned successfully: $uri")
            }
        }

        return UiState.Success(file)
    }
}
