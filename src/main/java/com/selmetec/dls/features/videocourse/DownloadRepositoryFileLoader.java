/*
 * Downloads a course repository file in two steps. First it asks the server for the file's link
 * through JsonRepozitorijum.download, then it lets DownloadFileLoader fetch that link. The
 * constructor passes no URL or name; loadInBackground fills them in before calling the parent.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.selmetec.dls.features.RpcHandlerResponse;
import com.selmetec.dls.features.videocourse.model.RepositoryLink;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadRepositoryFileLoader extends DownloadFileLoader {

    public static final String FILE_REPOSITORY_ELEMENT_ID_ARG = "arg_file_repository_element_id";

    private final int repositoryElementId;

    public DownloadRepositoryFileLoader(@NonNull Context context, int repositoryElementId) {
        super(context, "", "");
        this.repositoryElementId = repositoryElementId;
    }

    @Override
    public File loadInBackground() {
        Call<RpcHandlerResponse<RepositoryLink>> call = webApi.linkForRepositoryFile("JsonRepozitorijum.download", "", getPK(), 1, repositoryElementId);
        Response<RpcHandlerResponse<RepositoryLink>> execute = null;
        try {
            execute = call.execute();
        } catch (IOException ignored) {
        }

        // Only a successful HTTP reply whose body also reports success and carries a result
        // updates the URL and name. An IOException is dropped here.
        if (execute != null && execute.isSuccessful() && execute.body() != null && execute.body().isSuccessful()) {
            RepositoryLink r = execute.body().result;
            if (r != null) {
                // With hasHttp, the fileName field is a full URL: it becomes the download URL, and
                // its text from the last '/' onward becomes the local name. For example,
                // .../docs/a.pdf gives "/a.pdf", which File(dir, child) places directly under the
                // downloads directory. Otherwise the name is used as given and getFilePath
                // supplies the URL.
                if (r.hasHttp) {
                    fileUrl = r.fileName;
                    fileName = r.fileName.substring(r.fileName.lastIndexOf('/'));
                } else {
                    fileName = r.fileName;
                    fileUrl = r.getFilePath();
                }
            }
        }

        return super.loadInBackground();
    }

    public static Bundle args(int repositoryElementId) {
        Bundle b = new Bundle(2);
        b.putInt(FILE_REPOSITORY_ELEMENT_ID_ARG, repositoryElementId);
        return b;
    }
}
