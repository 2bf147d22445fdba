/*
 * Contract for models that build themselves from a JSONObject and may throw JSONException.
 */
package com.zendevan.library1.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hand-written JSON readers for models that parse their own fields.
 */
public interface IConvertJson {

    interface IConvertModel<T> {
        T createFromJson(JSONObject object) throws JSONException;
    }
}
