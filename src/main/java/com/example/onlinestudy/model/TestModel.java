package com.example.onlinestudy.model;

/**
 * A named list item for screens filled with sample data.
 */
public class TestModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
