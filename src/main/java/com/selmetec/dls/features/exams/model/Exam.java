/*
 * Models one exam with its name, mark, counts and nested details, filled by Gson from JSON and
 * passed between Android components as a Parcelable. The nested ExamDetailsWrapper is written as a
 * Parcelable of its own, so its list of ExamDetail records goes along with the exam.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.dls.features.exams.model.wrappers.ExamDetailsWrapper;

import com.google.gson.annotations.SerializedName;

public class Exam implements Parcelable {
    @SerializedName("NumberOfFailedExams")
    public int numberOfTries;
    @SerializedName("ExamName")
    public String name;
    @SerializedName("ExamMark")
    public int mark;
    @SerializedName("NumberTakingTheExam")
    public int numberOfApplications;
    @SerializedName("Details")
    public ExamDetailsWrapper examDetailsWrapper;
    
	/**
	 * The parcel order is name, mark, applications, tries, details, which is not the field order.
	 * writeToParcel uses the same sequence, and the two must change together.
	 */
	public Exam(Parcel source) {
		name = source.readString();
		mark = source.readInt();
		numberOfApplications = source.readInt();
		numberOfTries = source.readInt();
		examDetailsWrapper = source.readParcelable(ExamDetailsWrapper.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(mark);
		dest.writeInt(numberOfApplications);
		dest.writeInt(numberOfTries);
		dest.writeParcelable(examDetailsWrapper, flags);
	}
	
	public static final Creator<Exam> CREATOR = new Creator<Exam>() {
		@Override
		public Exam createFromParcel(Parcel source) {
			return new Exam(source);
		}

		@Override
		public Exam[] newArray(int size) {
			return new Exam[size];
		}
	};
}
