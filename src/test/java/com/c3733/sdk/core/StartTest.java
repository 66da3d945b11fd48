package com.c3733.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.utils.SDKUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initShowsTipAndAgreementThenReportsSuccess() {
        ExampleGameActivity game = TestHost.startAndInit();
        assertEquals(1, SDKUtil.initSuccessCount);
        assertNotNull(CoreApi.getCoreApi());
    }
}
