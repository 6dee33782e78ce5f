/*
 * Tags that travel with a request so a screen running several requests can tell their results
 * apart.
 */
package com.bd.team.api;

/**
 * 请求标记,界面按它区分各个请求的结果
 */
public enum RequestType {
    REQUEST0, REQUEST1, REQUEST2, REQUEST3
}
