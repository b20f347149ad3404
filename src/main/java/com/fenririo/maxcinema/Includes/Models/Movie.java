/*
 * Immutable movie record with an id, title, poster image, story and page link. It can be flattened
 * into a Parcel so it travels as an Intent extra. writeToParcel and the Parcel constructor must
 * keep the same field order, and CREATOR is how Android rebuilds the object on the receiving side.
 */
package com.fenririo.maxcinema.Includes.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable, so a Movie can be passed between Android components in an Intent or Bundle.
 */
public class Movie implements Parcelable {
    private int id;
    private String title;
    private String image;
    private String story;
    private String link;

    public Movie(int id, String title, String image, String story, String link) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.story = story;
        this.link = link;
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected Movie(Parcel in) {
        id = in.readInt();
        title = in.readString();
        image = in.readString();
        story = in.readString();
        link = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling, and newArray supplies typed
     * arrays of Movie.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getStory() {
        return story;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new field has to be written here and read at the same position in the Parcel
        // constructor. Otherwise every later field is read shifted.
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(image);
        parcel.writeString(story);
        parcel.writeString(link);
    }
}
