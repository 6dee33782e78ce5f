/*
 * Category from selectClassify replies; its id is what selectTaskByClassify takes as classifyId.
 */
package com.bd.team.bean;

public class ClassifyBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
