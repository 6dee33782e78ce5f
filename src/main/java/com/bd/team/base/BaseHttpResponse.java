/*
 * HTTP response holder with code, msg and typed data; ret defaults to -1.
 */
package com.bd.team.base;

public class BaseHttpResponse<T> {
    public int code;
    public String msg;
    public T data;
    public int ret = -1;
}
