/*
 * Plain holder for the decoded answer; keys absent from the JSON leave code at 0 and msg and data
 * null.
 */
package com.jaltetor.upgradecore.bean;

/**
 * The upgrade check's decoded answer: {"code":..,"msg":..,"data":{..UnityUpdateResponse..}}.
 */
public class CommonResponse {
    public int code;
    public String msg;
    public UnityUpdateResponse data;

    public int getCode() {
        return code;
    }


    public String getMsg() {
        return msg;
    }


    public UnityUpdateResponse getData() {
        return data;
    }

}
