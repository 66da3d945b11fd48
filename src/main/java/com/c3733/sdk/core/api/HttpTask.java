package com.c3733.sdk.core.api;

/**
 * A request kept aside by LoginTask until the session is renewed: its URL, its params JSON (sent
 * as the body, re-signed before it starts) and the handler that gets its result.
 */
public final class HttpTask extends HttpRequestThread {
    private String params;
    private CallbackHandler handler;

    /** Copies the given task, since a thread starts only once. A null task leaves the url "". */
    public HttpTask(HttpTask task) {
        url = task == null ? "" : task.url;
        if (task != null) {
            params = task.params;
            handler = task.handler;
        }
        setContentType("application/json");
    }

    public final String getUrl() {
        return url;
    }

    public final String getParams() {
        return params;
    }

    public final void setParams(String params) {
        this.params = params;
    }

    @Override
    public final byte[] getRequestBody() {
        return params == null ? null : params.getBytes();
    }

    @Override
    protected final void onError(int code, String msg) {
        if (handler != null) {
            handler.dispatchFailure(code, msg);
        }
    }

    @Override
    protected final void onResult(String content) {
        if (handler != null) {
            handler.dispatchSuccessString(content);
        }
    }
}
