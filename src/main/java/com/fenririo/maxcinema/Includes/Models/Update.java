/*
 * Describes an app release: a record id, a flag saying whether the user may skip it, the integer
 * version code, a display name and a link string. The constructor sets every field once, and the
 * getters only read them afterward.
 */
package com.fenririo.maxcinema.Includes.Models;

public class Update {
    private int id;
    private boolean canBeIgnored;
    private int versionCode;
    private String versionName;
    private String link;

    public Update(int id, boolean canBeIgnored, int vCode, String vName, String link) {
        this.id = id;
        this.canBeIgnored = canBeIgnored;
        this.versionCode = vCode;
        this.versionName = vName;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public boolean isCanBeIgnored() {
        return canBeIgnored;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLink() {
        return link;
    }
}
