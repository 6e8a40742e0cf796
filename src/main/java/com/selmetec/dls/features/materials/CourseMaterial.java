/*
 * Course record that Gson fills from the JSON keys in the SerializedName annotations and that is
 * passed between components as a Parcelable. The parcel constructor and writeToParcel must handle
 * the same fields in the same order, which differs from the declaration order. CREATOR rebuilds
 * instances through that constructor.
 */
package com.selmetec.dls.features.materials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CourseMaterial implements Parcelable {
    @SerializedName("UidCourse")
    public String courseUid;

    @SerializedName("UidSubject")
    public String subjectUid;

    @SerializedName("Semester")
    public String semester;

    @SerializedName("CourseName")
    public String courseName;

    @SerializedName("CourseCode")
    public String courseCode;

    @SerializedName("NumberOfAttendies")
    public int numberOfAttendances;

    @SerializedName("NumberOfClasses")
    public int numberOfClasses;

    @SerializedName("SchoolYear")
    public String schoolYear;

    @SerializedName("IsArchive")
    public boolean isArchive;

    @SerializedName("NumberOfSemester")
    public int numberOfSemester;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both methods.
     */
    public CourseMaterial(Parcel parcel) {
        courseName = parcel.readString();
        courseCode = parcel.readString();
        courseUid = parcel.readString();
        subjectUid = parcel.readString();
        numberOfClasses = parcel.readInt();
        numberOfSemester = parcel.readInt();
        semester = parcel.readString();
        numberOfAttendances = parcel.readInt();
        schoolYear = parcel.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isArchive = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeString(courseCode);
        dest.writeString(courseUid);
        dest.writeString(subjectUid);
        dest.writeInt(numberOfClasses);
        dest.writeInt(numberOfSemester);
        dest.writeString(semester);
        dest.writeInt(numberOfAttendances);
        dest.writeString(schoolYear);
        dest.writeByte((byte) (isArchive ? 1 : 0));
    }

    public static final Parcelable.Creator<CourseMaterial> CREATOR = new Parcelable.Creator<CourseMaterial>() {
        public CourseMaterial createFromParcel(Parcel in) {
            return new CourseMaterial(in);
        }

        public CourseMaterial[] newArray(int size) {
            return new CourseMaterial[size];
        }
    };
}
