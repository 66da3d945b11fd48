package com.c3733.sdk.core.account.entity;

/**
 * A sub-account as the play-time count keys it: by its id.
 */
public class SubAccount {
    private final String id;

    public SubAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
