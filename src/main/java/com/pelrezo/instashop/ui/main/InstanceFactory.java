/*
 * Zero-argument function returning a new CategoryAdapter on every call; MainActivity's lazy
 * adapter field invokes it once, on first access.
 */
package com.pelrezo.instashop.ui.main;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.ui.home.CategoryAdapter;

public final class InstanceFactory extends Lambda implements Function0 {
   public static final InstanceFactory instance = new InstanceFactory();

   public InstanceFactory() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return new CategoryAdapter();
   }
}
