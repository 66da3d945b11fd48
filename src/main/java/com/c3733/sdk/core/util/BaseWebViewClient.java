package com.c3733.sdk.core.util;

import android.webkit.WebViewClient;

/**
 * The base of the SDK's web view clients.
 */
public class BaseWebViewClient extends WebViewClient {
}
