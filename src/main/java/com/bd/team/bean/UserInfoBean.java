/*
 * Adds Expose-marked fields to DataClass, so getDataClassFromStr fills them, along with code and
 * msgs, from JSON.
 */
package com.bd.team.bean;

import com.google.gson.annotations.Expose;

public class UserInfoBean extends DataClass{

    @Expose
    public String firendid;
    @Expose
    public String firendname;
    @Expose
    public String imgUrl;
    @Expose
    public String note;
    @Expose
    public Integer whether_firends;
}
