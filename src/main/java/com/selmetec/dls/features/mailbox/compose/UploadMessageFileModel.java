/*
 * Holds the id, full path and type of an uploaded message file, read by Gson from the fullpath, id
 * and type keys.
 */
package com.selmetec.dls.features.mailbox.compose;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class UploadMessageFileModel {
    @SerializedName("fullpath")
    private final String fullPath;

    @SerializedName("id")
    private final int id;

    @SerializedName("type")
    private final String type;

    /**
     * The null checks cover direct construction; id is a primitive int and cannot be null.
     */
    public UploadMessageFileModel(int id, String fullPath, String type) {
        Intrinsics.checkNotNullParameter(fullPath, "fullPath");
        Intrinsics.checkNotNullParameter(type, "type");
        this.id = id;
        this.fullPath = fullPath;
        this.type = type;
    }

    public final String getFullPath() {
        return this.fullPath;
    }

    public final int getId() {
        return this.id;
    }

    public final String getType() {
        return this.type;
    }
}
