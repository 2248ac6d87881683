package app.feature;

import android.app.Activity;

import app.handlers.EventStoreFunction;
import app.handlers.ScreenStateObserver;
import app.upload.ViewStateHandler;

import billing.client.PurchaseHelper;

public final class PurchaseFlow {
   public Activity activity;
   public ScreenStateObserver callback;
   /**
    * The callback that ResultCallback passes to consume after a matching success.
    */
   public final EventStoreFunction consumeCallback = EventStoreFunction.FOUR;
   public PurchaseRequest product;
   public PurchaseListener listener;
   /**
    * Made by the constructor, which also starts its setup (callback hears the outcome); ResultCallback
    * calls consume on it.
    */
   public PurchaseHelper purchaseClient;
   public ResultCallback resultCallback;
   public final ViewStateHandler purchaseLauncher;

   public PurchaseFlow(Activity activity, PurchaseRequest product, PurchaseListener listener) {
      this.activity = activity;
      this.product = product;
      this.listener = listener;
      this.callback = new ScreenStateObserver(this, 7);
      this.resultCallback = new ResultCallback(this);
      this.purchaseLauncher = new ViewStateHandler(this, 6);
      // The store's public key for this app is not in the source: purchase signatures are refused.
      this.purchaseClient = new PurchaseHelper(activity, null);
      this.purchaseClient.startSetup(this.callback);
   }

   public static final class PurchaseRequest {
      public final String dataId;
      public final String sku;

      public PurchaseRequest(String dataId, String sku) {
         this.dataId = dataId;
         this.sku = sku;
      }
   }

   public interface PurchaseListener {
      void onStart();

      void onSuccess(PurchaseRequest request, String orderId);

      void onError(String message);

      void onProcessing(String message);
   }
}
