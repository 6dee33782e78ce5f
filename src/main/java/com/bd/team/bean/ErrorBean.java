/*
 * Plain code-and-message pair kept in private fields; unlike DataClass it has no JSON method and
 * no Expose marks.
 */
package com.bd.team.bean;

public class ErrorBean {

    private int code;
    private String msgs;

    public int getCode() {
        return code;
    }

    public String getMsgs() {
        return msgs;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsgs(String msgs) {
        this.msgs = msgs;
    }
}
