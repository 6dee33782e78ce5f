/*
 * Mutable holder of twenty private fields, each with a getter that returns the stored value and a
 * setter that stores the argument, with no validation or other logic between them.
 */
package com.bd.team.bean;

import java.util.List;

public class TaskBean {

    /**
     * These fields are typed as Object, so the compiler knows nothing of their shape; callers must
     * check the runtime type with instanceof before casting.
     */
    private Object account;
    private Object accountId;
    private Object auditList;
    /**
     * Numbers use boxed types, so any of them may be null; unboxing a null one, as in int i =
     * getId(), throws NullPointerException.
     */
    private Integer classifyId;
    /**
     * createTime is kept as text; nothing here parses it or checks its format.
     */
    private String createTime;
    private Object evaluate;
    private String headline;
    private Integer id;
    private String img;
    /**
     * getImgList and setImgList pass the list reference straight through, so changes made to the
     * list through either side show up in this bean.
     */
    private List<String> imgList;
    /**
     * money and money2 hold binary floating-point values, which cannot represent most decimal
     * fractions exactly.
     */
    private Double money;
    private Double money2;
    private String name;
    private Object orderNumber;
    private String phone;
    private String place;
    private String require;
    private Integer type;
    private Integer type2;
    private Integer type4;

    public Object getAccount() {
        return account;
    }

    public void setAccount(Object account) {
        this.account = account;
    }

    public Object getAccountId() {
        return accountId;
    }

    public void setAccountId(Object accountId) {
        this.accountId = accountId;
    }

    public Object getAuditList() {
        return auditList;
    }

    public void setAuditList(Object auditList) {
        this.auditList = auditList;
    }

    public Integer getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(Integer classifyId) {
        this.classifyId = classifyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(Object evaluate) {
        this.evaluate = evaluate;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getMoney2() {
        return money2;
    }

    public void setMoney2(Double money2) {
        this.money2 = money2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Object orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getRequire() {
        return require;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType2() {
        return type2;
    }

    public void setType2(Integer type2) {
        this.type2 = type2;
    }

    public Integer getType4() {
        return type4;
    }

    public void setType4(Integer type4) {
        this.type4 = type4;
    }
}
