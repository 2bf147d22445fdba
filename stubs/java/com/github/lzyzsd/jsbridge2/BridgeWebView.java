package com.github.lzyzsd.jsbridge2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the JsBridge WebView library (com.github.lzyzsd jsbridge fork, not served): the
 * page gets window.WebViewJavascriptBridge (registerHandler / callHandler) once it has loaded,
 * and messages go both ways as JSON {handlerName, data, callbackId} / {responseId, responseData}.
 */
public class BridgeWebView extends WebView {

    public static final String SCHEME = "yy://";

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},cbs={},uid=1;"
            + "function send(m){WebViewJavascriptBridgeNative.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){var id='cb_'+(uid++)+'_'+Date.now();cbs[id]=cb;m.callbackId=id;}send(m);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=cbs[m.responseId];if(c){delete cbs[m.responseId];c(m.responseData);}return;}"
            + "var r=null;if(m.callbackId){var i=m.callbackId;r=function(d){send({responseId:i,responseData:d});};}"
            + "var h=handlers[m.handlerName];if(h){h(m.data,r);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "WebViewJavascriptBridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler; its answer comes back through callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            m.put("handlerName", handlerName);
            m.put("data", data);
            if (callBack != null) {
                String id = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(id, callBack);
                m.put("callbackId", id);
            }
        } catch (JSONException e) {
            return;
        }
        // Sent at once, even before injectBridge has run on the page; the JsBridge library holds
        // calls made before the page finishes loading and sends them after its script is in place.
        // Here such a call reaches no handler and its callBack is never answered.
        dispatch(m);
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void dispatch(JSONObject message) {
        final String js = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        post(() -> evaluateJavascript(js, null));
    }

    /** A message the page sent: a call of a registered handler or the answer to callHandler. */
    void onMessage(String json) {
        try {
            JSONObject m = new JSONObject(json);
            String responseId = m.optString("responseId", "");
            if (!responseId.isEmpty()) {
                CallBackFunction cb = callbacks.remove(responseId);
                if (cb != null) cb.onCallBack(m.optString("responseData", null));
                return;
            }
            final String callbackId = m.optString("callbackId", "");
            CallBackFunction answer = callbackId.isEmpty() ? data -> { } : data -> {
                JSONObject r = new JSONObject();
                try {
                    r.put("responseId", callbackId);
                    r.put("responseData", data);
                } catch (JSONException ignored) {
                    // keys are fixed strings
                }
                dispatch(r);
            };
            BridgeHandler handler = handlers.get(m.optString("handlerName", ""));
            if (handler != null) handler.handler(m.optString("data", null), answer);
        } catch (JSONException e) {
            // not a bridge message
        }
    }

    private class NativeSide {
        @JavascriptInterface
        public void send(final String json) {
            post(() -> onMessage(json));
        }
    }
}
