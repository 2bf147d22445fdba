/*
 * A user profile that extends Response2345, so it also carries the response fields, with private
 * profile fields behind plain getters and setters. getUserInfo builds a User from a JSON object
 * string, one key per field. isBindEmail and isBindPhone derive binding state from the email and
 * phone fields. userType is never read from JSON and changes only through setUserType.
 */
package com.zendevan.library1.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *用户实体类。
 */
@SuppressWarnings({"NullableProblems", "unused"})
public class User extends Response2345 implements Serializable {
    // Read with optInt, so a value that is absent or not numeric becomes 0.
    private int passid;
    private String extra;
    private String uid;// 统计使用的id

    /**
     * 1 代表是游客登录，0代表用户登录
     */
    private int userType;
    /**
     * 用户对象
     */
    private String nickname;
    private String avatar;
    private String username;
    private String email;
    // An int flag; isBindEmail treats only 1 as bound.
    private int email_status;
    private String phone;
    private String phone_redundancy;
    private String m_uid;
    // reg_time and reg_ip come from the snake-case keys, and regTime and regIp come from the
    // camel-case keys. Each is filled only from its own key and the pairs are never merged, so
    // reading one pair gives "" when the JSON used the other.
    private String reg_time;
    private String login_ip;
    private String reg_ip;
    private String area;
    private String bday;
    private String login_time;
    private String name;
    private int gid;
    private int gender;
    private String qq;

    /**
     * regTime注册时间
     * regIp注册IP
     */
    private String regTime;
    private String regIp;

    // Returns a new User on every path, never null. If userInfo is null or not the text of a JSON
    // object, the outer catch swallows the error and all fields keep their defaults (null strings,
    // 0 ints). Otherwise a missing string key yields "" and a missing or non-numeric int key
    // yields 0. For example, {"passid":"7"} gives passid 7, because optInt accepts numeric
    // strings, and nickname "".
    public static User getUserInfo(String userInfo) {
        User user = new User();
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            try {
                // Each setter runs in its own try, so one failing step does not skip the rest.
                user.setPassid(jsonObject.optInt("passid"));
            } catch (Exception ignored) {
            }
            try {
                user.setNickname(jsonObject.optString("nickname"));
            } catch (Exception ignored) {
            }
            try {
                user.setAvatar(jsonObject.optString("avatar"));
            } catch (Exception ignored) {
            }
            try {
                user.setUsername(jsonObject.optString("username"));
            } catch (Exception ignored) {
            }
            try {
                user.setEmail(jsonObject.optString("email"));
            } catch (Exception ignored) {
            }
            try {
                user.setEmail_status(jsonObject.optInt("email_status"));
            } catch (Exception ignored) {
            }
            try {
                user.setPhone(jsonObject.optString("phone"));
            } catch (Exception ignored) {
            }
            try {
                user.setPhone_redundancy(jsonObject.optString("phone_redundancy"));
            } catch (Exception ignored) {
            }
            try {
                user.setM_uid(jsonObject.optString("m_uid"));
            } catch (Exception ignored) {
            }
            try {
                user.setReg_time(jsonObject.optString("reg_time"));
            } catch (Exception ignored) {
            }
            try {
                user.setRegTime(jsonObject.optString("regTime"));
            } catch (Exception ignored) {
            }
            try {
                user.setLogin_ip(jsonObject.optString("login_ip"));
            } catch (Exception ignored) {
            }
            try {
                user.setReg_ip(jsonObject.optString("reg_ip"));
            } catch (Exception ignored) {
            }
            try {
                user.setRegIp(jsonObject.optString("regIp"));
            } catch (Exception ignored) {
            }
            try {
                user.setArea(jsonObject.optString("area"));
            } catch (Exception ignored) {
            }
            try {
                user.setBday(jsonObject.optString("bday"));
            } catch (Exception ignored) {
            }
            try {
                user.setLogin_time(jsonObject.optString("login_time"));
            } catch (Exception ignored) {
            }
            try {
                user.setName(jsonObject.optString("name"));
            } catch (Exception ignored) {
            }
            try {
                user.setGid(jsonObject.optInt("gid"));
            } catch (Exception ignored) {
            }
            try {
                user.setGender(jsonObject.optInt("gender"));
            } catch (Exception ignored) {
            }
            try {
                user.setQq(jsonObject.optString("qq"));
            } catch (Exception ignored) {
            }
            try {
                user.setUid(jsonObject.optString("uid"));
            } catch (Exception ignored) {
            }

            // extra has no inner try; a failure here goes to the outer catch after every other
            // field is already set.
            user.setExtra(jsonObject.optString("extra"));
        } catch (Exception ignored) {
        }
        return user;
    }

    public String getArea() {
        return area;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBday() {
        return bday;
    }

    public String getEmail() {
        return email;
    }

    public int getEmail_status() {
        return email_status;
    }

    public String getExtra() {
        return extra;
    }

    public int getGender() {
        return gender;
    }

    public int getGid() {
        return gid;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public String getLogin_time() {
        return login_time;
    }

    public String getM_uid() {
        return m_uid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPassid() {
        return passid;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_redundancy() {
        return phone_redundancy;
    }

    public String getQq() {
        return qq;
    }

    public String getRegIp() {
        return regIp;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getReg_ip() {
        return reg_ip;
    }

    public String getReg_time() {
        return reg_time;
    }

    public String getUid() {
        return uid;
    }

    public int getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    // True only when email is non-empty and email_status is exactly 1. A non-empty email with
    // status 0 gives false, and so does status 1 with an email of "" or null.
    @SuppressWarnings("unused")
    public boolean isBindEmail() {
        boolean isValue = false;
        if (!TextUtils.isEmpty(email) && email_status == 1) {
            isValue = true;
        }
        return isValue;
    }

    // True when either phone or phone_redundancy is non-empty. After getUserInfo a missing key
    // gives "", so a profile with neither key reports false.
    @SuppressWarnings("unused")
    public boolean isBindPhone() {
        return !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(phone_redundancy);
    }

    @SuppressWarnings("unused")
    public void setArea(String area) {
        this.area = area;
    }

    @SuppressWarnings("unused")
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @SuppressWarnings("unused")
    public void setBday(String bday) {
        this.bday = bday;
    }

    @SuppressWarnings("unused")
    public void setEmail(String email) {
        this.email = email;
    }

    @SuppressWarnings("unused")
    public void setEmail_status(int email_status) {
        this.email_status = email_status;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @SuppressWarnings("unused")
    public void setGid(int gid) {
        this.gid = gid;
    }

    @SuppressWarnings("unused")
    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }

    @SuppressWarnings("unused")
    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    @SuppressWarnings("unused")
    public void setM_uid(String m_uid) {
        this.m_uid = m_uid;
    }

    @SuppressWarnings("unused")
    public void setName(String name) {
        this.name = name;
    }

    @SuppressWarnings("unused")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassid(int passid) {
        this.passid = passid;
    }

    @SuppressWarnings("unused")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @SuppressWarnings("unused")
    public void setPhone_redundancy(String phone_redundancy) {
        this.phone_redundancy = phone_redundancy;
    }

    @SuppressWarnings("unused")
    public void setQq(String qq) {
        this.qq = qq;
    }

    @SuppressWarnings("unused")
    public void setRegIp(String regIp) {
        this.regIp = regIp;
    }

    @SuppressWarnings("unused")
    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    @SuppressWarnings("unused")
    public void setReg_ip(String reg_ip) {
        this.reg_ip = reg_ip;
    }

    @SuppressWarnings("unused")
    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    // This is the only way userType changes; getUserInfo never reads it, so parsed users stay at 0
    // until this is called.
    public void setUserType(int userType) {
        this.userType = userType;
    }

    @SuppressWarnings("unused")
    public void setUsername(String username) {
        this.username = username;
    }

    // Prints profile fields only; extra, uid, regTime, regIp and the inherited Response2345 fields
    // are left out.
    @Override
    public String toString() {
        return "User{" +
                "passid=" + passid +
                "', nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", email_status='" + email_status + '\'' +
                ", phone='" + phone + '\'' +
                ", phone_redundancy='" + phone_redundancy + '\'' +
                ", m_uid='" + m_uid + '\'' +
                ", reg_time='" + reg_time + '\'' +
                ", login_ip='" + login_ip + '\'' +
                ", reg_ip='" + reg_ip + '\'' +
                ", area='" + area + '\'' +
                ", bday='" + bday + '\'' +
                ", login_time='" + login_time + '\'' +
                ", name='" + name + '\'' +
                ", gid=" + gid +
                "', gender=" + gender +
                "', qq='" + qq +
                "',userType='" + userType;
    }
}
