/*
 * Holds a video playlist that Gson fills from JSON keys and that Android passes between components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order.
 * CREATOR rebuilds instances through that constructor. toString gives the text shown for the
 * playlist. videosCount has no annotation, so Gson matches it by its field name.
 */
package com.selmetec.dls.features.videoarchive.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Entitet koji predstavlja listu za prikazivanje video-snimaka
 */
public class Playlist implements Parcelable {
    /** Identifikator */
    @SerializedName("ID")
    public int id;
    /** Naziv liste */
    @SerializedName("Naziv")
    public String name;
    /** Broj snimaka u listi */
    public int videosCount;
    /** ID korisnika */
    @SerializedName("IdKorisnik")
    public Integer userId;
    /** Opis liste */
    @SerializedName("Opis")
    public String description;

    public Playlist(int id, String name, int videosCount) {
        this.id = id;
        this.name = name;
        this.videosCount = videosCount;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: id, name, videosCount,
     * description. Changing one side without the other shifts every later value.
     */
    public Playlist(Parcel in) {
        id = in.readInt();
        name = in.readString();
        videosCount = in.readInt();
        description = in.readString();
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    public Playlist() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Adds the count only when it is positive. For example, "Sport" with 3 videos shows "Sport
        // (3)", and with 0 videos just "Sport". The digits follow the default locale.
        if (videosCount > 0) {
            return String.format(Locale.getDefault(), "%s (%d)", name, videosCount);
        }
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(videosCount);
        dest.writeString(description);
    }
}
