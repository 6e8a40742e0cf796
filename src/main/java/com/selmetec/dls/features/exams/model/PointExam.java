/*
 * Holds a name and a point total for one exam, read by Gson and passed between Android components
 * as a Parcelable.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PointExam implements Parcelable {
    @SerializedName("NumberOfPoints")
    public double points;
    @SerializedName("Name")
    public String name;
    
	/**
	 * The parcel order is name then points, the reverse of the field order; writeToParcel must
	 * keep the same sequence.
	 */
	public PointExam(Parcel source) {
		name = source.readString();
		points = source.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeDouble(points);
	}
	
	public static final Creator<PointExam> CREATOR = new Creator<PointExam>() {

		@Override
		public PointExam createFromParcel(Parcel source) {
			return new PointExam(source);
		}

		@Override
		public PointExam[] newArray(int size) {
			return new PointExam[size];
		}
    };
}
