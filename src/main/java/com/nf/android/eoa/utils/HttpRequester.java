/*
 * Server calls for older screens, with one AsyncHttpClientUtil per instance. The path and form are
 * kept by setRequest, prepare or request, and are posted by request or execute. The callback given
 * to setCallback turns the client's result into a JSONObject for a DataCallBack. ListCallBack and
 * BeanCallBack go one step further and read return_info into Gson beans. The callback has to be in
 * place before the answer arrives, so set it first or pass it to request or execute, which set it
 * before posting.
 */
package com.nf.android.eoa.utils;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older screens' server call: posts the form to a path of the server (through
 * AsyncHttpClientUtil, which adds the token, shows the progress dialog and toasts errors) and
 * hands the answer to a callback.
 */
public class HttpRequester {

    /** Told only of a successful answer. */
    public interface HttpReqCallBack {
        void onSuccess();
    }

    /** Given the answer as a JSONObject, or an error code and message. */
    public interface DataCallBack {
        void onSuccess(Object obj);

        void onFailure(int errorNo, String strMsg);
    }

    private final AsyncHttpClientUtil client;
    /**
     * Kept by setRequest and read by execute; until a request is set, both are null and execute
     * hands them to the client as they are.
     */
    private String url;
    private RequestParams params;

    public HttpRequester(Context context) {
        // Same as passing showDialog true.
        this(context, true);
    }

    public HttpRequester(Context context, boolean showDialog) {
        client = new AsyncHttpClientUtil(context, showDialog);
    }

    public void setTimeout(int timeout) {
        client.setTimeout(timeout);
    }

    /** Keeps the path and form for a later execute/send. */
    public void setRequest(String url, RequestParams params) {
        this.url = url;
        this.params = params;
    }

    public void prepare(String url, RequestParams params) {
        setRequest(url, params);
    }

    /** Posts now; the callback may be set before or right after. */
    public void request(String url, RequestParams params) {
        setRequest(url, params);
        // setRequest runs first, so a later execute repeats this same request.
        client.request(url, params);
    }

    public void request(String url, RequestParams params, DataCallBack callback) {
        // The callback is set before posting, so it is in place whatever the answer's timing.
        setCallback(callback);
        request(url, params);
    }

    public void post(String url, RequestParams params) {
        request(url, params);
    }

    public void requestInBackground(String url, RequestParams params) {
        request(url, params);
    }

    public void execute(DataCallBack callback) {
        setCallback(callback);
        // Reuses the path and form from the last setRequest, prepare or request, so one of those
        // must come first.
        client.request(url, params);
    }

    public void send(DataCallBack callback) {
        execute(callback);
    }

    public void setCallback(final HttpReqCallBack callback) {
        // Wraps the plain callback: success calls its onSuccess without the data, and failures go
        // nowhere.
        setCallback(new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    public void setCallback(final DataCallBack callback) {
        // Turns the client's raw result into DataCallBack calls, with error code -1 for every
        // failure.
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<Object>() {
            @Override
            public void onResult(boolean isSuccess, Object message) {
                // A Vesion2ResponeEnity carries its JSON text in entry. Any other result, null
                // included, goes through String.valueOf, so null becomes the text "null".
                String content = message instanceof Vesion2ResponeEnity
                        ? ((Vesion2ResponeEnity) message).entry : String.valueOf(message);
                if (!isSuccess) {
                    // On failure the entity's message is preferred; for any other result the
                    // failure message is the same text as content.
                    callback.onFailure(-1, message instanceof Vesion2ResponeEnity
                            ? ((Vesion2ResponeEnity) message).message : content);
                    return;
                }
                try {
                    // Success needs content to be a JSON object. An array, "null" or other text
                    // makes JSONObject throw, and that is reported as onFailure(-1, the parse
                    // message) instead.
                    callback.onSuccess(new JSONObject(content));
                } catch (JSONException e) {
                    callback.onFailure(-1, e.getMessage());
                }
            }
        });
    }

    /** Reads the answer's return_info, a list of records, as beans. */
    public abstract static class ListCallBack<T> implements DataCallBack {
        /**
         * The bean class Gson builds for each element, needed at run time because T is erased.
         */
        private final Class<T> type;

        protected ListCallBack(Class<T> type) {
            this.type = type;
        }

        @Override
        public void onSuccess(Object obj) {
            // The list is built even when return_info is missing or not an array, so onList then
            // gets an empty list, never null.
            List<T> list = new ArrayList<T>();
            JSONArray array = ((JSONObject) obj).optJSONArray("return_info");
            for (int i = 0; array != null && i < array.length(); i++) {
                // optString gives each object element's JSON text, e.g. {"id":1}, which Gson reads
                // into type with a new Gson per element.
                list.add(new Gson().fromJson(array.optString(i), type));
            }
            onList(list);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
        }

        protected abstract void onList(List<T> list);
    }

    /** Reads the answer's return_info, one record, as a bean. */
    public abstract static class BeanCallBack<T> implements DataCallBack {
        private final Class<T> type;

        protected BeanCallBack(Class<T> type) {
            this.type = type;
        }

        @Override
        public void onSuccess(Object obj) {
            // optJSONObject gives null when return_info is missing or not an object, and onBean
            // then receives null rather than an error.
            JSONObject record = ((JSONObject) obj).optJSONObject("return_info");
            onBean(record == null ? null : new Gson().fromJson(record.toString(), type));
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
        }

        protected abstract void onBean(T bean);
    }
}
