/*
 * Base for beans that carry a code and a message and fill themselves from JSON:
 * getDataClassFromStr has Gson parse a fresh instance of the runtime subclass, reading only
 * Expose-marked fields, and copy then moves that instance's values onto this object.
 */
package com.bd.team.bean;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Field;

public abstract class DataClass {

    @Expose
    public int code;

    @Expose
    public String msgs;

    public boolean copy(DataClass data){
        if(data==null){
            return false;
        }
        code=data.code;
        msgs=data.msgs;

        // Copies every field declared on data's own class, Expose or not, so a field Gson skipped
        // overwrites this object's value with its default.
        Field[] fields=data.getClass().getDeclaredFields();
        for(Field field:fields){
            field.setAccessible(true);
            try {
                field.set(this,field.get(data));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void getDataClassFromStr(String str){

        try {
            if (TextUtils.isEmpty(str)){
                return;
            }
            GsonBuilder gson=new GsonBuilder();
            gson.excludeFieldsWithoutExposeAnnotation();
            copy(gson.create().fromJson(str, this.getClass()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
