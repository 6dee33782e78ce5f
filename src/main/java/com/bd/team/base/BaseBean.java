/*
 * Response bean adding an untyped data field, marked @Expose for Gson, to DataClass.
 */
package com.bd.team.base;

import com.google.gson.annotations.Expose;

import com.bd.team.bean.DataClass;

/**
 * @描述 基本的bean实体类
 */

public class BaseBean extends DataClass {

    @Expose
    public Object data;
}
