package com.example.onlinestudy.model;

/**
 * A tab of a category pager; name is the page title.
 */
public class CategoryEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
