package com.c3733.sdk.core.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

    @Test
    public void testModeIsStoredAndMissingKeysReadEmpty() {
        PrefStore store = PrefStore.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("", store.getString("nothing"));
        store.setTestMode("http://127.0.0.1:1/");
        assertEquals("http://127.0.0.1:1/", store.getTestMode());
    }
}
