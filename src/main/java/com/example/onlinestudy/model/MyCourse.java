/*
 * Plain holder for one course row: image, title, content, play count, charge flag, expert and
 * date, each with a getter and a setter. It does not implement Parcelable, so unlike the other
 * models it cannot be put into an Intent or Bundle as a Parcelable. Play count and date are kept
 * as Strings, so no number or date parsing happens here.
 */
package com.example.onlinestudy.model;

public class MyCourse {

    private String courseImage;
    private String courseTitle;
    private String courseContent;
    private String coursePlayCount;
    /**
     * Boolean flag read through isCourseCharge; it is false until setCourseCharge is called.
     */
    private boolean courseCharge;
    private String courseExpert;
    private String courseDate;

    public MyCourse(){}

    public String getCourseImage() {
        return courseImage;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseContent() {
        return courseContent;
    }

    public String getCoursePlayCount() {
        return coursePlayCount;
    }

    public String getCourseExpert(){ return courseExpert;}

    public String getCourseDate(){ return courseDate;}

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCourseContent(String courseContent) {
        this.courseContent = courseContent;
    }

    public void setCoursePlayCount(String coursePlayCount) {
        this.coursePlayCount = coursePlayCount;
    }

    public void setCourseExpert(String courseExpert){ this.courseExpert=courseExpert;}

    public void setCourseDate(String courseDate){ this.courseDate=courseDate;}

    public boolean isCourseCharge() {
        return courseCharge;
    }

    public void setCourseCharge(boolean courseCharge) {
        this.courseCharge = courseCharge;
    }
}
