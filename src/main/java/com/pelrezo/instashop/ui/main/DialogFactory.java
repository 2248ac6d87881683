/*
 * Zero-argument function that returns a new CallLiveData on each call; MainActivity's lazy request
 * holder invokes it once.
 */
package com.pelrezo.instashop.ui.main;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.feature.CallLiveData;

public final class DialogFactory extends Lambda implements Function0 {
   public static final DialogFactory instance = new DialogFactory();

   public DialogFactory() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return new CallLiveData<>();
   }
}
