/*
 * Holds one graded activity of an exam (code, name, mark and points), read by Gson and carried
 * between Android components as a Parcelable.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class ExamDetail implements Parcelable {
    @SerializedName("ActivityCode")
    public String code;
    @SerializedName("ActivityName")
    public String name;
    @SerializedName("Mark")
    public int mark;
    @SerializedName("NumberOfPoints")
    public double points;
    
	public ExamDetail(Parcel source) {
		code = source.readString();
		name = source.readString();
		mark = source.readInt();
		points = source.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Builds a label from the name with the mark shown as a percentage: name "Oral" with mark 85
	 * gives "Oral (85%)". The default locale decides how the number's digits are rendered.
	 */
	public String nameWithPercent() {
		return String.format(Locale.getDefault(), "%s (%d%%)", name, mark);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeInt(mark);
		dest.writeDouble(points);
	}
	
	public static final Creator<ExamDetail> CREATOR = new Creator<ExamDetail>() {

		@Override
		public ExamDetail createFromParcel(Parcel source) {
			return new ExamDetail(source);
		}

		@Override
		public ExamDetail[] newArray(int size) {
			return new ExamDetail[size];
		}
    };
}
