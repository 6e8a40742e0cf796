/*
 * Holds one accepted exam entry that Gson fills from the JSON keys on its fields. It is also a
 * Parcelable, so it can travel between Android components by writing and reading its five fields
 * in one fixed order.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AcceptedExam implements Parcelable {
    @SerializedName("Ects")
    public int ects;
    @SerializedName("ImePrezimeProfesora")
    public String professorName;
    @SerializedName("NazivPredmeta")
    public String examName;
    @SerializedName("NazivPredmetaDrugeSkole")
    public String name;
    @SerializedName("Ocena")
    public String mark;
    
	/**
	 * Reads the fields in exactly the order writeToParcel writes them: one int, then four strings.
	 * Changing either side alone shifts every later value.
	 */
	public AcceptedExam(Parcel in) {
		ects = in.readInt();
		professorName = in.readString();
		examName = in.readString();
		name = in.readString();
		mark = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ects);
		dest.writeString(professorName);
		dest.writeString(examName);
		dest.writeString(name);
		dest.writeString(mark);
	}
	
	public static final Creator<AcceptedExam> CREATOR = new Creator<AcceptedExam>() {

		@Override
		public AcceptedExam createFromParcel(Parcel source) {
			return new AcceptedExam(source);
		}

		@Override
		public AcceptedExam[] newArray(int size) {
			return new AcceptedExam[size];
		}
    };
}
