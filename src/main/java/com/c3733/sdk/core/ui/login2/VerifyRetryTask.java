package com.c3733.sdk.core.ui.login2;

/**
 * After a refused account, puts the cursor back in the account field for the next try.
 */
final class VerifyRetryTask implements Runnable {

    private CountryCodeCallback owner;

    VerifyRetryTask(CountryCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.phoneInput.requestFocus();
    }
}
