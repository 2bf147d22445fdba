/*
 * Key-value storage contract: initialize with a Context, then save strings or booleans and read
 * them back with fallback defaults.
 */
package com.galdetix.env.cache;

import android.content.Context;

public interface ICacheService {

    ICacheService initialize(Context context);//初始化方法

    void save(String key, String value);//保存

    void save(String key, boolean bool);

    String get(String key, String defaultValue);//获取

    boolean get(String key, boolean defaultValue);
}
