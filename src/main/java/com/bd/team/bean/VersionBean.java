package com.bd.team.bean;

/**
 * Unlike UserInfoBean, no field here carries Expose; version_code is a Double and may be null.
 */
public class VersionBean extends DataClass{

    public Double version_code;
    public String file_path;
    public String version_information;
    public String update_at;
}
