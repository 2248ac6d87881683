/*
 * Calls SMSReceiver.onReceive with an SMS_RETRIEVED intent whose status is TIMEOUT, and checks
 * that the receiver's listener is never called even though a message text is present.
 */
package com.pelrezo.instashop.utils;

import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OTP-by-SMS path is AuthTest's; here only a retrieval that did not succeed, which hands nothing on. */
@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {
    /**
     * Stays null unless the receiver calls the listener, so null after onReceive means nothing was
     * handed on.
     */
    private String received;

    @Test
    public void ignoresAFailedRetrieval() {
        SMSReceiver receiver = new SMSReceiver();
        receiver.listener = code -> received = code;
        // A message text is set as well, so the test shows that the TIMEOUT status alone keeps the
        // code from being passed on.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is 4821"));
        assertNull(received);
    }
}
