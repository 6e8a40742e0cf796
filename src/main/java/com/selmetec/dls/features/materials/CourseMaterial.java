package com.selmetec.dls.features.materials;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Course entry that can be passed in a Bundle as a Parcelable.
 */
public class CourseMaterial implements Parcelable {
    @fb.b_2("UidCourse")
    public String courseUid;

    @fb.b_2("UidSubject")
    public String subjectUid;

    @fb.b_2("Semester")
    public String semester;

    @fb.b_2("CourseName")
    public String courseName;

    @fb.b_2("CourseCode")
    public String courseCode;

    @fb.b_2("NumberOfAttendies")
    public int numberOfAttendances;

    @fb.b_2("NumberOfClasses")
    public int numberOfClasses;

    @fb.b_2("SchoolYear")
    public String schoolYear;

    @fb.b_2("IsArchive")
    public boolean isArchive;

    @fb.b_2("NumberOfSemester")
    public int numberOfSemester;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field means changing both methods together, or values shift into the wrong fields.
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
        // The boolean travels as one byte, 1 for true and 0 for false.
        isArchive = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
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
