/*
 * Models one scored part of an exam with its pass flag and points, read by Gson and passed between
 * Android components as a Parcelable.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExamPart implements Parcelable {
    @SerializedName("Id")
    public int id;
    @SerializedName("IsPassed")
    public boolean passed;
    @SerializedName("Name")
    public String name;
    @SerializedName("Points")
    public int points;
    
	public ExamPart(Parcel source) {
		id = source.readInt();
		// The pass flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads
		// back as true.
		passed = source.readByte() != 0;
		name = source.readString();
		points = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeByte((byte) (passed ? 1 : 0));
		dest.writeString(name);
		dest.writeInt(points);
	}
	
	public static final Creator<ExamPart> CREATOR = new Creator<ExamPart>() {

		@Override
		public ExamPart createFromParcel(Parcel source) {
			return new ExamPart(source);
		}

		@Override
		public ExamPart[] newArray(int size) {
			return new ExamPart[size];
		}
    };
}
