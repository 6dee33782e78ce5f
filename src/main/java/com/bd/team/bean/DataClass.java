package com.bd.team.bean;

import android.text.TextUtils;

import b.c.a.g_2;
import b.c.a.t;
import b.c.a.x.a_2;

import java.lang.reflect.Field;

/**
 * Base for beans that fill themselves from a string, copying the parsed result's field values into
 * this instance.
 */
public abstract class DataClass {

    @a_2
    public int code;

    @a_2
    public String msgs;

    public boolean copy(DataClass data){
        if(data==null){
            return false;
        }
        code=data.code;
        msgs=data.msgs;

        // getDeclaredFields returns only fields declared in data's own class, not inherited ones,
        // so code and msgs are copied by hand above.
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
            // Null or empty input returns at once and leaves every field unchanged.
            if (TextUtils.isEmpty(str)){
                return;
            }
            g_2 gson=new g_2();
            gson.c();
            copy(gson.b().i(str, this.getClass()));
        } catch (t e) {
            e.printStackTrace();
        }
    }
}
