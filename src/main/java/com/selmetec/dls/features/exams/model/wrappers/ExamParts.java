/*
 * Wraps the ExamPart list for Gson and parceling. The no-argument constructor builds the empty
 * fallback that ExamBasicPart.examParts() returns.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.dls.features.exams.model.ExamPart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExamParts implements Parcelable {
    @SerializedName("ExamPartInfo")
    private List<ExamPart> examParts;
    
    public ExamParts() {
    }
    
	public ExamParts(Parcel source) {
		// Each element is rebuilt through ExamPart.CREATOR; a list written as null reads back as
		// null.
		examParts = source.createTypedArrayList(ExamPart.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(examParts);
	}
	
	public static final Creator<ExamParts> CREATOR = new Creator<ExamParts>() {

		@Override
		public ExamParts createFromParcel(Parcel source) {
			return new ExamParts(source);
		}

		@Override
		public ExamParts[] newArray(int size) {
			return new ExamParts[size];
		}
    };
    
    /**
     * Null-safe view: a missing list yields a new empty one, and changes to it are not kept.
     */
    public List<ExamPart> examParts() {
    	return examParts == null ? new ArrayList<ExamPart>() : examParts;
    }
}
