/*
 * Registers one fixed bridge object under _dsbridge whose call method forwards every page call to
 * the private call method. That method finds the target object by namespace, picks the method by
 * reflection and builds the JSON reply. Objects sit in a map keyed by namespace, so adding another
 * object under the same namespace replaces the first. Async methods get a PageCallback that posts
 * their answers to the main thread, where evaluateJavascript runs them in the page.
 */
package com.nf.android.eoa.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JavaScript bridge for the H5 pages. The page calls
 * {@code window._dsbridge.call(method, JSON.stringify({data: arg, _dscbstub: callbackName}))};
 * "method" may carry a namespace ("ns.method", none for objects added with a null namespace).
 * The object's @JavascriptInterface method {@code (Object)} answers at once with
 * {@code {"code":0,"data":result}}; a method {@code (Object, CompletionHandler)} answers later by
 * calling the page's function callbackName with the same kind of object. callHandler goes the
 * other way: it calls the page's global function of that name and hands back its result.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    /**
     * Keyed by namespace; addJavascriptObject stores a null namespace under "", the same key that
     * call uses for a method name with no dot.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    /**
     * Async answers may come from any thread; they are posted through this handler because the
     * WebView is used from the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // The bridge works only with JavaScript on, since the page reaches it by script.
        getSettings().setJavaScriptEnabled(true);
        // super is called directly, so this single bridge object is the only interface this class
        // registers with the WebView; page objects go into the map instead.
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                // Runs on the WebView's JavaScript thread, not the main thread; the string
                // returned is what the page's call expression gets back.
                return DWebView.this.call(methodName, argStr);
            }
        }, BRIDGE_NAME);
    }

    /**
     * Makes the @JavascriptInterface methods of object callable from the page under namespace
     * (null for none).
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        // A null object is ignored, which leaves any earlier object for that namespace in place.
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    /**
     * Calls the page's global function method and hands its result to handler, parsed from JSON
     * (a JSONObject for an object, null when the function is missing or returns nothing).
     */
    public void callHandler(String method, final OnReturnValue<Object> handler) {
        // The function is called with no arguments; a name that is missing or not a function gives
        // null instead of a script error.
        String script = "(function(){var f=window['" + method + "'];return typeof f==='function'?f():null;})()";
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Object result = null;
                // evaluateJavascript hands back JSON text, so a JS null arrives as the text null;
                // both it and undefined become a null result.
                if (value != null && !"null".equals(value) && !"undefined".equals(value)) {
                    try {
                        // Numbers, booleans, strings, arrays and objects come back as their
                        // org.json types; the text 42 gives an Integer, and an object gives a
                        // JSONObject.
                        result = new JSONTokener(value).nextValue();
                    } catch (JSONException e) {
                        // Text that does not parse as JSON is passed on as the raw string.
                        result = value;
                    }
                }
                if (handler != null) {
                    handler.onValue(result);
                }
            }
        });
    }

    private String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            // The reply starts as a failure, so every early return below sends code -1 with no
            // data.
            ret.put("code", -1);
            String namespace = "";
            String name = methodName;
            // Splits at the last dot, so "a.b.m" looks up namespace "a.b" and method "m".
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                name = methodName.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                Log.w(TAG, "no object for namespace '" + namespace + "'");
                return ret.toString();
            }
            Object arg = null;
            String callback = null;
            if (argStr != null && argStr.length() > 0) {
                // argStr has to be the text of a JSON object; anything else throws, and the outer
                // catch returns code -1.
                JSONObject args = new JSONObject(argStr);
                if (args.has("_dscbstub")) {
                    callback = args.getString("_dscbstub");
                }
                if (args.has("data")) {
                    arg = args.get("data");
                }
            }
            Method method = null;
            boolean async = false;
            try {
                // The two-argument form is tried first, so when both overloads exist the call is
                // handled as async.
                method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                async = true;
            } catch (NoSuchMethodException e) {
                try {
                    method = target.getClass().getMethod(name, Object.class);
                } catch (NoSuchMethodException e1) {
                    Log.w(TAG, "no method " + methodName);
                    return ret.toString();
                }
            }
            // Only annotated methods can be called, so public methods of the object that lack the
            // annotation stay out of the page's reach.
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                Log.w(TAG, "method " + methodName + " is not a @JavascriptInterface");
                return ret.toString();
            }
            if (async) {
                // Code 0 here means only that the call started; the answer reaches the page later
                // through the PageCallback, and never arrives when the page gave no callback name.
                method.invoke(target, arg, new PageCallback(callback));
                ret.put("code", 0);
            } else {
                Object result = method.invoke(target, arg);
                ret.put("code", 0);
                // A null result leaves data out of the reply, because org.json's put with a null
                // value removes the key.
                ret.put("data", result);
            }
        } catch (Exception e) {
            // Any reflection or JSON failure ends here with code -1, and so does an exception
            // thrown inside the called method, which arrives wrapped by invoke.
            Log.e(TAG, "call " + methodName + " failed", e);
        }
        return ret.toString();
    }

    /** Hands an async method's answers to the page function named by the call. */
    private class PageCallback implements CompletionHandler<Object> {
        private final String callback;

        PageCallback(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete() {
            reply(null, true);
        }

        @Override
        public void complete(Object data) {
            reply(data, true);
        }

        @Override
        public void setProgressData(Object data) {
            reply(data, false);
        }

        private void reply(Object data, boolean done) {
            // With no callback name from the page there is nowhere to send the answer, so it is
            // dropped.
            if (callback == null) {
                return;
            }
            JSONObject value = new JSONObject();
            try {
                value.put("code", 0);
                value.put("data", data);
            } catch (JSONException e) {
                Log.e(TAG, "reply failed", e);
                return;
            }
            // Progress replies keep the page function; the final one also deletes it. Callback cb1
            // with data 5 gives cb1({"code":0,"data":5});delete window.cb1; so any reply after
            // that finds no function.
            final String script = callback + "(" + value + ");" + (done ? "delete window." + callback + ";" : "");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback is null because the page's return value is not needed.
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
