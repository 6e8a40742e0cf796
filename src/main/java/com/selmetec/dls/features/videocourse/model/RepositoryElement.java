/*
 * Model of one repository item that Gson fills from JSON through the @SerializedName keys and that
 * Android can pass between components as a Parcelable. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order: int id, five strings, then three ints. Changing
 * one without the other scrambles the fields on the receiving side. CREATOR is the hook the
 * Parcelable framework uses to rebuild instances through that constructor.
 */
package com.selmetec.dls.features.videocourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RepositoryElement implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("naziv")
    public String name;

    @SerializedName("opis")
    public String description;

    @SerializedName("ekstenzija")
    public String extension;

    @SerializedName("putanja")
    public String link;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("id_repozitorijum_kategorija")
    public int repositoryId;

    @SerializedName("id_modul")
    public int moduleId;

    @SerializedName("id_kurs")
    public int courseId;

    public RepositoryElement(Parcel source) {
        id = source.readInt();
        name = source.readString();
        description = source.readString();
        extension = source.readString();
        link = source.readString();
        thumb = source.readString();
        repositoryId = source.readInt();
        moduleId = source.readInt();
        courseId = source.readInt();
    }

    /**
     * Joins name and extension with a dot, so name "lesson" and extension "mp4" give "lesson.mp4".
     * A null part appears as the text "null".
     */
    public String getNameWithExtension() {
        return String.format("%s.%s", name, extension);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(extension);
        dest.writeString(link);
        dest.writeString(thumb);
        dest.writeInt(repositoryId);
        dest.writeInt(moduleId);
        dest.writeInt(courseId);
    }

    public final static Creator<RepositoryElement> CREATOR = new Creator<RepositoryElement>() {
        @Override
        public RepositoryElement createFromParcel(Parcel source) {
            return new RepositoryElement(source);
        }

        @Override
        public RepositoryElement[] newArray(int size) {
            return new RepositoryElement[size];
        }
    };
}
