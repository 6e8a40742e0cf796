package com.selmetec.dls.features.materials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One material category with its lectures. The view models rename the reply's CategoryName,
 * ShowPresence and UidCategory keys (and Materials.CourseMaterialDetail) to name, showPresence, uid
 * and materials before Gson reads them; the reply's own keys are accepted too.
 */
public class Category implements Parcelable {
    @SerializedName(value = "name", alternate = {"CategoryName"})
    public String name;

    @SerializedName(value = "showPresence", alternate = {"ShowPresence"})
    public boolean showPresence;

    @SerializedName(value = "uid", alternate = {"UidCategory"})
    public String uid;

    @SerializedName("materials")
    public List<Material> materials;

    /**
     * Must read in the same order writeToParcel writes.
     */
    public Category(Parcel parcel) {
        name = parcel.readString();
        showPresence = parcel.readByte() != 0;
        uid = parcel.readString();
        materials = parcel.createTypedArrayList(Material.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (showPresence ? 1 : 0));
        dest.writeString(uid);
        dest.writeTypedList(materials);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
