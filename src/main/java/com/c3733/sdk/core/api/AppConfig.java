package com.c3733.sdk.core.api;

import com.c3733.sdk.core.manager.PrefStore;

/**
 * Holds the base URL of every request (API, H5 pages, image upload). The default is a placeholder
 * host; a URL stored as PrefStore's TEST_MODE replaces it when init() runs (SdkApiClient.initSdk
 * runs it first). Paths are appended with no separator, so the base always ends with "/".
 */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();

    static final String DEFAULT_BASE_URL = "https://api.sdk.example/";
    static final String DEFAULT_UPLOAD_URL = "https://image.upload.example/upload";

    private String baseUrl = DEFAULT_BASE_URL;
    private String uploadUrl = DEFAULT_UPLOAD_URL;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /** Selects the host: the TEST_MODE URL when one is stored, otherwise the placeholder. */
    public final void init() {
        String testUrl = PrefStore.getInstance().getTestMode();
        if (testUrl.startsWith("http")) {
            baseUrl = testUrl.endsWith("/") ? testUrl : testUrl + "/";
            uploadUrl = baseUrl + "upload";
        } else {
            baseUrl = DEFAULT_BASE_URL;
            uploadUrl = DEFAULT_UPLOAD_URL;
        }
    }

    public final String getApiBaseUrl() {
        return baseUrl;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getH5BaseUrl() {
        return baseUrl;
    }

    public final String getUploadUrl() {
        return uploadUrl;
    }

    public final String getUserAgent() {
        return "u.sdk.example";
    }
}
