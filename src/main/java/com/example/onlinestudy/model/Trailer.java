/*
 * Plain holder for one trailer list entry: five text fields with getters and setters and no
 * checks, so any of them may be null. The date is kept as unparsed text, not as a date type, and
 * the image is a URL string, not loaded image data.
 */
package com.example.onlinestudy.model;

/**
 * A trailer (预告) list item: name, image URL, description, author and date, all text.
 */
public class Trailer {
    private String name;
    private String image;
    private String description;
    private String author;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
