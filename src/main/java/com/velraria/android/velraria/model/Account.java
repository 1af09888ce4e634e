/*
 * Serializable holder of a member's session and profile, so it can travel in a Bundle, as
 * ShellListFragment.newInstance does. Only memberId and token are set by the constructor, and they
 * have no setters, so a different session needs a new Account. Every other field keeps its default
 * (null, 0 or false) until its setter runs. AppUtils.notifyShellExpiring compares getShellHours
 * against the saved notiHours.
 */
package com.velraria.android.velraria.model;

import java.io.Serializable;

/**
 * The logged-in member: the session's member id and token, and the profile that the server sends.
 */
public class Account implements Serializable {
    /**
     * Sent as "member_id" with every authenticated request, converted to text there.
     */
    private int memberId;
    /**
     * Sent as "token" alongside memberId; the server's refusal of it leads to logoutUnauthorized.
     */
    private String token;
    private String username;
    private String email;
    private String msg;
    private String gender;
    private String location;
    private String status;
    private int userLevel;
    private long joined;
    private String avatar;
    private boolean freeshellApproved;
    private int freeshellExpireTime;
    private String message;
    private String error;
    /**
     * Defaults to 0. With the default notiHours of 0, an Account whose hours were never set passes
     * the check 0 > 0 as false and does get the expiry notification.
     */
    private int shellHours;

    /**
     * The session pair is fixed here; profile values are added afterwards through the setters.
     */
    public Account(int memberId, String token) {
        this.memberId = memberId;
        this.token = token;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setJoined(long joined) {
        this.joined = joined;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFreeshellApproved(boolean freeshellApproved) {
        this.freeshellApproved = freeshellApproved;
    }

    public void setFreeshellExpireTime(int freeshellExpireTime) {
        this.freeshellExpireTime = freeshellExpireTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getShellHours() {
        return shellHours;
    }

    public void setShellHours(int shellHours) {
        this.shellHours = shellHours;
    }
}
