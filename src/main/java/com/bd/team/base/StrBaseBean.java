/*
 * Holds a response with an integer code, string data and message.
 */
package com.bd.team.base;

/**
 * 字符串类型返回
 */
public class StrBaseBean {
    public int code;
    public String datastr;
    public String msgs;
}
