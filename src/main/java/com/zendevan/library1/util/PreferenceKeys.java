/*
 * SharedPreferences key names used across the library, kept in one place so readers and writers
 * agree; changing a value loses access to data stored under the old key.
 */
package com.zendevan.library1.util;

/**
 * 定义SharedPreference中大量被使用的key
 */
public interface PreferenceKeys {

    String KEY_LOGIN_PHONE = "KEY_LOGIN_PHONEv3";
	String KEY_LOGIN_CONFIG = "loginConfigV3";
    String KEY_SY_ERROR = "initSyErrorv3";
    String KEY_LOGIN_ACCOUNT = "KEY_LOGIN_ACCOUNTv3";
    String KEY_AGREE_PROTOCOL = "agreeProtocolv3";

	String KEY_TOURIST_DEVICE_ID_ACCOUNTV3 = "key_tourist_device_Id_accountv3";
	String KEY_TOURIST_INFO_ACCOUNTV3 = "key_tourist_info_accountv3";
}
