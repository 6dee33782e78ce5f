package com.bd.team.bean;

import b.c.a.x.a_2;

/**
 * whether_firends is a boxed Integer and may be null; unboxing it then throws.
 */
public class UserInfoBean extends DataClass{

    @a_2
    public String firendid;
    @a_2
    public String firendname;
    @a_2
    public String imgUrl;
    @a_2
    public String note;
    @a_2
    public Integer whether_firends;
}
