/*
 * Holds one study plan with its name, a progress value, a total count, two time strings, a state
 * and an ID, and moves it across a Parcel. The three TYPE_ constants are the values the type field
 * is meant to hold; nothing here checks that a stored type is one of them. Writing and reading the
 * Parcel follow the same fixed field order.
 */
package com.example.onlinestudy.model.study;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyPlan implements Parcelable {

    //计划类型--已关闭
    public static final int TYPE_CLOSED =0;
    //计划类型--未开放
    public static final int TYPE_NOT_OPEN = 1;
    //计划类型--已开放
    public static final int TYPE_OPEN = 2;
//    planName	String	计划名称
//    finishCount	float	进度百分比
//    allCount	int	总异课数
//    startTime	String	开始时间
//    endTime	String	结束时间
//    type	int	计划类型
//    studyPlanId	int	计划ID

    //计划名称
    private String planName;
    //进度百分比
    private float finishCount;
    //总异课数
    private int allCount;
    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    //计划类型
    private int type;
    //计划ID
    private int studyPlanId;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public float getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(float finishCount) {
        this.finishCount = finishCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Stores any int unchanged; a plan built with the no-arg constructor and never given a
        // type has 0, which equals TYPE_CLOSED.
        this.type = type;
    }

    public int getStudyPlanId() {
        return studyPlanId;
    }

    public void setStudyPlanId(int studyPlanId) {
        this.studyPlanId = studyPlanId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.planName);
        // finishCount is written as a float and must be read with readFloat; reading it with
        // readInt would return its raw bits, not the value.
        dest.writeFloat(this.finishCount);
        dest.writeInt(this.allCount);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.type);
        // studyPlanId is the last value written, so a newly added field must be written and read
        // after it on both sides.
        dest.writeInt(this.studyPlanId);
    }

    public StudyPlan() {
    }

    /**
     * The seven reads mirror writeToParcel one for one: string, float, int, string, string, int,
     * int.
     */
    protected StudyPlan(Parcel in) {
        this.planName = in.readString();
        this.finishCount = in.readFloat();
        this.allCount = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.type = in.readInt();
        this.studyPlanId = in.readInt();
    }

    public static final Parcelable.Creator<StudyPlan> CREATOR = new Parcelable.Creator<StudyPlan>() {
        @Override
        public StudyPlan createFromParcel(Parcel source) {
            return new StudyPlan(source);
        }

        @Override
        public StudyPlan[] newArray(int size) {
            return new StudyPlan[size];
        }
    };
}
