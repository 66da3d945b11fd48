/*
 * Builds a request to the SDK server by encoding its parameters into the URL query, runs it on its
 * own thread, and routes the outcome through a CallbackHandler to the main thread. Server replies
 * are sorted by their code. Some show a notice, binding, logout or error dialog, and the rest
 * reach the caller as the raw response string. Transport errors arrive through onError and become
 * failure callbacks.
 */
package com.c3733.sdk.core.api;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ApiRequest extends HttpRequestThread {
    private Map params;
    CallbackHandler callbackHandler;

    public ApiRequest(String url, Map params, ResultCallback callback) {
        this.url = url;
        this.params = params;
        callbackHandler = new CallbackHandler(callback);
        // The JSON content type is only a header. No body is written, because getRequestBody is
        // not overridden here, so every parameter travels in the query string.
        setContentType("application/json");

        if (this.params == null) {
            this.params = new HashMap();
        }

        // A caller-supplied from value is kept, otherwise "3" is added. The put goes into the map
        // the caller passed in.
        if (!this.params.containsKey("from")) {
            this.params.put("from", "3");
        }

        // append the non-null params to the url as a query string
        Set keys = this.params.keySet();
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        boolean first = true;
        for (Object keyObject : keys) {
            String key = (String) keyObject;
            String value = (String) this.params.get(key);
            // Because from is always present, the url always gains at least "?from=...". Pairs are
            // joined in map iteration order, e.g. from=3 and a="x y" give "?from=3&a=x+y". Keys
            // and values must be Strings or the casts throw ClassCastException.
            if (value != null) {
                if (!first) {
                    sb.append("&");
                }
                first = false;
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(value));
            }
        }
        this.url += sb.toString();
    }

    @Override
    protected final String readStream(InputStream in) throws IOException {
        // Signals onConnected when a 200 response body is about to be read, before it is consumed.
        callbackHandler.dispatchConnected(url);
        return super.readStream(in);
    }

    @Override
    protected final void onError(int code, String msg) {
        Logger.logWarn("onError", "code:" + code + ",msg:" + msg);
        callbackHandler.dispatchFailure(code, msg);
    }

    public final void execute() {
        boolean networkAvailable = true;
        // With no network the thread is never started, and the caller gets onSuccess with an
        // ApiResponse carrying only the unavailable message, not onFailure.
        if (!CommonUtils.isNetworkAvailable(GameSDK.defaultSDK().getContext())) {
            Logger.logError("network not avaliable!!");
            ApiResponse response = new ApiResponse();
            response.setMessage(Strings.networkUnavailable);
            callbackHandler.dispatchSuccess(response);
            networkAvailable = false;
        }

        if (networkAvailable) {
            Logger.logDebug("get");
            setMethod("POST");
            start();
        }
    }

    @Override
    protected final void onResult(String content) {
        ApiResponse response = new ApiResponse(content);
        // Codes -30 and -9 go through callbackHandler, and their tasks also dispatch a failure
        // afterwards. Codes -8, -2 and -3 are posted to a separate main-thread Handler with no
        // dispatch here. Any other code is passed on unparsed.
        switch (response.getCode()) {
            case -30:
                callbackHandler.post(new NoticeDialogTask(this, response));
                break;
            case -9:
                callbackHandler.post(new PopDialogTask(this, response));
                break;
            case -8:
                new Handler(Looper.getMainLooper()).post(new ForceLogoutTask(this));
                break;
            case -3:
            case -2:
                LoadingDialog.dismiss();
                new Handler(Looper.getMainLooper()).post(new ErrorDialogTask(this, response.getCode()));
                break;
            default:
                callbackHandler.dispatchSuccessString(content);
                break;
        }

    }

    @Override
    protected final HttpURLConnection openConnection2(String url) throws IOException {
        HttpURLConnection connection = super.openConnection2(url);
        // Adds a fixed User-Agent on top of the base connection settings.
        connection.addRequestProperty("User-Agent", "u.sdk.example");
        return connection;
    }
}
