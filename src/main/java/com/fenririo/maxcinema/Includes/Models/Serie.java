/*
 * Immutable series record (id, title, image, story) that Android components can pass to each other
 * as a Parcelable, for example inside an Intent extra. The Parcel constructor and writeToParcel
 * must handle the fields in the same order, and the platform rebuilds instances through CREATOR.
 */
package com.fenririo.maxcinema.Includes.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Serie implements Parcelable {
    private int id;
    private String title;
    private String image;
    private String story;

    public Serie(int id, String title, String image, String story) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.story = story;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int id, then the title, image
     * and story strings. Changing one side without the other shifts every later field.
     */
    protected Serie(Parcel in) {
        id = in.readInt();
        title = in.readString();
        image = in.readString();
        story = in.readString();
    }

    /**
     * The platform finds this static field by name and uses it to rebuild Serie objects and arrays
     * from a Parcel.
     */
    public static final Creator<Serie> CREATOR = new Creator<Serie>() {
        @Override
        public Serie createFromParcel(Parcel in) {
            return new Serie(in);
        }

        @Override
        public Serie[] newArray(int size) {
            return new Serie[size];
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

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(image);
        parcel.writeString(story);
    }
}
