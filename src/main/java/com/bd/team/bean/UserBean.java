/*
 * Holds public string fields and one flag with no logic; being Serializable, Java serialization
 * writes every field.
 */
package com.bd.team.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    public String token;
    public String userid,username;
    public String imgUrl,user_sig,equipment_name,account;
    public boolean init_status;
}
