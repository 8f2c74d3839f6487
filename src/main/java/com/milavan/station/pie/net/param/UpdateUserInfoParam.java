/*
 * Mutable holder for the profile fields of one update request. Every field starts at its Java
 * default (null, or 0 for gender) until a setter stores a value, and each setter stores its
 * argument unchanged.
 */
package com.milavan.station.pie.net.param;

/**
 * Profile fields the form sends to updateuserinfo. verifyCode is the SMS code for a new mobile, "" otherwise.
 */
public class UpdateUserInfoParam {

    private String picUrl;
    private String name;
    private String studentId;
    private String mobile;
    /**
     * A primitive int, so an unset gender reads as 0 and cannot be told apart from an explicit 0.
     */
    private int gender;
    /**
     * The field itself defaults to null, so a sender that needs "" must call setVerifyCode("")
     * explicitly.
     */
    private String verifyCode;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
