/*
 * Zero-argument function returning a new Handler on the main thread's Looper; MainActivity's lazy
 * handler field invokes it once, so slider posts run on the UI thread.
 */
package com.pelrezo.instashop.ui.main;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class MainHandlerFactory extends Lambda implements Function0 {
   public static final MainHandlerFactory instance = new MainHandlerFactory();

   public MainHandlerFactory() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return new Handler(Looper.getMainLooper());
   }
}
