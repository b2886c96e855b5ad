/*
 * Holds one song's fields as plain values, each with a getter and setter and no checks, so a field
 * that is never set stays 0 or null. The adapter reads the title, category name and duration for
 * each row.
 */
package com.selrerix.creflodollar.item;

/**
 * One song of the latest feed.
 */
public class ItemLatest {
    private int id;
    private int categoryId;
    private String categoryName;
    /**
     * The title; LatestGridAdapter.filter lower-cases it and matches the search text against it.
     */
    private String mp3Name;
    private String mp3Url;
    private String shareUrl;
    private String description;
    /**
     * Text that is shown as given in the row, such as "3:00", rather than a number of seconds.
     */
    private String duration;
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMp3Name() {
        return mp3Name;
    }

    public void setMp3Name(String mp3Name) {
        this.mp3Name = mp3Name;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
