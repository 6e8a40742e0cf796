/*
 * Represents one basic exam entry with an id, a name and its ExamParts. Gson fills it, and it is a
 * Parcelable so it can be passed with its parts attached.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.dls.features.exams.model.wrappers.ExamParts;

import com.google.gson.annotations.SerializedName;

public class ExamBasicPart implements Parcelable {
    @SerializedName("Id")
    public int id;
    @SerializedName("Name")
    public String name;
    @SerializedName("ExamParts")
    private ExamParts examParts;
    
	public ExamBasicPart(Parcel source) {
		id = source.readInt();
		name = source.readString();
		examParts = source.readParcelable(ExamParts.class.getClassLoader());
	}



	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Never returns null: when the JSON or parcel had no parts, a fresh empty ExamParts is
	 * returned, so changes made to it are not kept on this object.
	 */
	public ExamParts examParts() {
		return examParts == null ? new ExamParts() : examParts;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeParcelable(examParts, flags);
	}
	
	public static final Creator<ExamBasicPart> CREATOR = new Creator<ExamBasicPart>() {

		@Override
		public ExamBasicPart createFromParcel(Parcel source) {
			return new ExamBasicPart(source);
		}

		@Override
		public ExamBasicPart[] newArray(int size) {
			return new ExamBasicPart[size];
		}
    };
}
