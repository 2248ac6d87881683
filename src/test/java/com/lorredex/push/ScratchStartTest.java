package com.lorredex.push;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchStartTest {
    @Test
    public void starts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.pelrezo.instashop.MyApplication);
        assertNotNull(AdpPushClient.getContext());
    }
}
