/*
 * Wraps an exam's ExamDetail list for Gson and for parceling, so Exam can write its details as one
 * nested Parcelable.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.dls.features.exams.model.ExamDetail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailsWrapper implements Parcelable {
    @SerializedName("ExamDetails")
    List<ExamDetail> examDetails;
    
	public ExamDetailsWrapper(Parcel source) {
		// createTypedArrayList rebuilds each element through ExamDetail.CREATOR. It gives back
		// null when a null list was written, and examDetails() then turns that into an empty list.
		examDetails = source.createTypedArrayList(ExamDetail.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(examDetails);
	}
	
	public static final Creator<ExamDetailsWrapper> CREATOR = new Creator<ExamDetailsWrapper>() {
		@Override
		public ExamDetailsWrapper createFromParcel(Parcel source) {
			return new ExamDetailsWrapper(source);
		}

		@Override
		public ExamDetailsWrapper[] newArray(int size) {
			return new ExamDetailsWrapper[size];
		}
	};
	
	/**
	 * Additions to the empty fallback list are not kept.
	 */
	public List<ExamDetail> examDetails() {
		return examDetails == null ? new ArrayList<ExamDetail>() : examDetails;
	}
}
