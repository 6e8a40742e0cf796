/*
 * Material entry for a single lecture, filled by Gson from the JSON keys in the SerializedName
 * annotations and passed on as a Parcelable. The category adapter reads its lecture and course
 * names, material text, lecture date string and attendance flag. Parcel reading and writing go
 * field by field in one fixed order that both sides must share. CREATOR builds instances through
 * the parcel constructor.
 */
package com.selmetec.dls.features.materials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Material implements Parcelable {
    @SerializedName("SubjectCode")
    public String subjectCode;

    @SerializedName("CourseCode")
    public String courseCode;

    @SerializedName("DateOfLecture")
    public String dateOfLecture;

    @SerializedName("LectureDescription")
    public String lectureDescription;

    @SerializedName("LectureName")
    public String lectureName;

    @SerializedName("MaterialFromLecture")
    public String materialFromLecture;

    @SerializedName("IsPresent")
    public boolean isPresent;

    @SerializedName("ForPublish")
    public boolean forPublish;

    @SerializedName("CourseName")
    public String courseName;

    @SerializedName("UidCategory")
    public String uidCategory;

    @SerializedName("IdVrstaGrupeZaPredavanja")
    public int idVrstaGrupeZaPredavanja;

    @SerializedName("ClassOrdinal")
    public int classOrdinal;

    /**
     * The read order must mirror writeToParcel exactly; a mismatch shifts every later field, so it
     * either gets wrong values or fails.
     */
    public Material(Parcel parcel) {
        subjectCode = parcel.readString();
        courseCode = parcel.readString();
        dateOfLecture = parcel.readString();
        lectureDescription = parcel.readString();
        lectureName = parcel.readString();
        materialFromLecture = parcel.readString();
        // Booleans are stored as single bytes, isPresent before forPublish, and any non-zero byte
        // reads as true.
        isPresent = parcel.readByte() != 0;
        forPublish = parcel.readByte() != 0;
        courseName = parcel.readString();
        uidCategory = parcel.readString();
        idVrstaGrupeZaPredavanja = parcel.readInt();
        classOrdinal = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectCode);
        dest.writeString(courseCode);
        dest.writeString(dateOfLecture);
        dest.writeString(lectureDescription);
        dest.writeString(lectureName);
        dest.writeString(materialFromLecture);
        dest.writeByte((byte) (isPresent ? 1 : 0));
        dest.writeByte((byte) (forPublish ? 1 : 0));
        dest.writeString(courseName);
        dest.writeString(uidCategory);
        dest.writeInt(idVrstaGrupeZaPredavanja);
        dest.writeInt(classOrdinal);
    }

    public static final Parcelable.Creator<Material> CREATOR = new Parcelable.Creator<Material>() {
        public Material createFromParcel(Parcel in) {
            return new Material(in);
        }

        public Material[] newArray(int size) {
            return new Material[size];
        }
    };
}
