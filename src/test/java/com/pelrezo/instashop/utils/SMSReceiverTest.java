package com.pelrezo.instashop.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {
    private String received;

    private void receive(int status, String message) {
        SMSReceiver receiver = new SMSReceiver();
        receiver.listener = code -> received = code;
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(status))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void handsTheFirstDigitRunOfARetrievedSmsToTheListener() {
        receive(CommonStatusCodes.SUCCESS, "Your code is 4821, valid for 5 minutes");
        assertEquals("4821", received);
    }

    @Test
    public void ignoresAFailedRetrieval() {
        receive(CommonStatusCodes.TIMEOUT, "Your code is 4821");
        assertNull(received);
    }
}
