/*
 * Calls the Kotlin helpers in JsonPrefs through their file class JsonPrefsKt, along with
 * GsonUtils, on small JSON texts. It covers typed reads with a default, string arrays, and turning
 * a map into BridgeParams and back through JSON.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import app.util4.GsonUtils;
import bridge.BridgeParams;

/** The bridge JSON readers: values, defaults on absent keys and type mismatches, null skipping. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonPrefsTest {

    @Test
    public void readsValuesAndFallsBackToDefaults() {
        BridgeParams params = JsonPrefsKt.toJsonObject("{\"name\":\"a\",\"count\":3,\"flag\":\"x\"}");
        assertEquals("a", JsonPrefsKt.getString(params, "name", ""));
        assertEquals(3, JsonPrefsKt.getInt(params, "count", 0));
        // An absent key returns the given default, here 7.
        assertEquals(7, JsonPrefsKt.getInt(params, "missing", 7));
        // a present key holding a non-number gives the default
        assertEquals(5, JsonPrefsKt.getInt(params, "flag", 5));
        // name holds a string, so asking for it as an object gets the null default.
        assertNull(JsonPrefsKt.getJsonObject(params, "name", null));
    }

    @Test
    public void readsAStringArrayWithoutQuotes() {
        BridgeParams params = JsonPrefsKt.toJsonObject("{\"payTypeList\":[\"wechat\",\"alipay\"]}");
        // Each element is compared as its bare text, wechat rather than the quoted JSON form.
        assertArrayEquals(new String[]{"wechat", "alipay"}, JsonPrefsKt.getStringArray(params, "payTypeList", null));
    }

    @Test
    public void mapToParamsSkipsNullValuesAndRoundTrips() {
        Map<String, String> map = new HashMap<>();
        map.put("k", "v");
        map.put("gone", null);
        BridgeParams params = GsonUtils.mapToParams(map);
        // A null map value is left out of the params, not stored as JSON null.
        assertFalse(params.has("gone"));
        // Serialising and parsing again keeps the remaining key and its value.
        BridgeParams back = GsonUtils.fromJson(GsonUtils.convert2Json(params), BridgeParams.class);
        assertEquals("v", GsonUtils.optString(back, "k", ""));
    }
}
