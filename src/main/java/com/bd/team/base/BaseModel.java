/*
 * Serializable envelope holding a typed result plus an error code and message. The two-argument
 * constructor fills only the error fields and leaves result null until setResult is called; the
 * no-argument constructor leaves errcode 0 and errmsg null. Serializing the envelope also requires
 * result to be serializable.
 */
package com.bd.team.base;

import java.io.Serializable;

/**
 * @描述 普通model
 */

public class BaseModel<T> implements Serializable {
    private T result;
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public BaseModel(int errcode, String errmsg) {

        this.errcode = errcode;
        this.errmsg = errmsg;
    }

    public BaseModel() {
    }
}
