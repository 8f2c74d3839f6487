/*
 * Plain serializable holder, so a whole profile can be put into an Intent or Bundle extra. The
 * numbers are primitives, so a field missing from the reply reads as 0, 0.0 or false.
 */
package com.milavan.station.pie.net.dto;

import java.io.Serializable;

/**
 * A courier's profile and stats, as the server sends them (login, selfinfo, team members).
 */
public class UserInfo implements Serializable {

    /**
     * Courier id; a team member's id is the target of a task transfer.
     */
    private long id;
    private String name;
    private String picURL;
    /**
     * Kept as text, so leading zeros or a plus sign survive.
     */
    private String mobile;
    private String studentId;
    /**
     * 0 not set, 1 male, 2 female.
     */
    private int gender;
    /**
     * Tasks grabbed.
     */
    private int taskCount;
    /**
     * Earnings of finished tasks.
     */
    private double totalMoney;
    /**
     * Average rating from clients.
     */
    private double star;
    /**
     * Defaults to false when the reply omits it.
     */
    private boolean teamManager;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    /**
     * Held as a binary double, so an amount such as 0.1 is not stored exactly.
     */
    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * A plain average; no range is checked here.
     */
    public double getStar() {
        return star;
    }

    public void setStar(double star) {
        this.star = star;
    }

    /**
     * Boolean getter in the isX form that bean-style serializers expect for a boolean field.
     */
    public boolean isTeamManager() {
        return teamManager;
    }

    public void setTeamManager(boolean teamManager) {
        this.teamManager = teamManager;
    }
}
