/*
 * Pulls a numeric one-time code out of an SMS delivered by the Play services SMS Retriever
 * broadcast. onReceive ignores other actions and unsuccessful statuses, then passes the first run
 * of digits to the public listener field. If no listener is set, the code is dropped.
 */
package com.pelrezo.instashop.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SMSReceiver extends BroadcastReceiver {

    public OtpListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) return;

        BaseBundle extras = intent.getExtras();
        Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

        if (smsRetrieverStatus.getStatusCode() == CommonStatusCodes.SUCCESS) {
            // Get SMS message contents
            String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (message != null) {
                // Only the first run of digits is taken, so "Code 4821, valid 5 min" yields
                // "4821". A message without digits reports nothing.
                Pattern pattern = Pattern.compile("\\d+");
                Matcher matcher = pattern.matcher(message);
                if (matcher.find()) {
                    String otp = matcher.group();
                    if (listener != null) listener.onCodeReceived(otp);
                }
            }
        }
    }

    public interface OtpListener {
        void onCodeReceived(String code);
    }
}
