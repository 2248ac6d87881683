/*
 * Runs the home screen: a right-side drawer menu, an auto-advancing image slider and a category
 * list filled by one home request. onCreate binds the layout by hand and throws as soon as any
 * required view is missing. It then attaches the lazily built CategoryAdapter to the recycler,
 * starts the request through requestData and fills the drawer from the current user and the app
 * settings. Request results reach dataObserver, while UiStatusView callbacks show or hide the
 * scroll content and can run the request again. One lazily created main-thread Handler posts
 * sliderRunnable, which is restarted when the user drags the slider and removed in onDestroy.
 */
package com.pelrezo.instashop.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ui.auth.OkClickListener;

import api.ApiRequestBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.UserModel;
import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.custom_view.DrawerMenuView;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import androidx.core.app.ActivityCompat;

import app.ui.home.CategoryAdapter;
import app.ui.home.CategoryItemListener;
import app.ui.home.DrawerMenuClickListener;
import app.ui.home.DrawerToggleListener;
import app.ui.home.FavoritesClickListener;

import androidx.viewbinding.ViewBindings;

import me.relex.circleindicator.CircleIndicator3;

import app.dispatch.CallbackDispatcher;

import app.feature.CallLiveData;
import app.feature.TextBinder;

import app.handlers.ScreenStateObserver;

import com.pelrezo.instashop.databinding.ActivityMainBinding;
import com.pelrezo.instashop.databinding.DrawerMenuBinding2;

public final class MainActivity extends BaseActivity {
   public static final MainActivity.Companion Companion = new MainActivity.Companion();
   /**
    * Set only in onCreate; the listeners, the slider runnable and onBackPressed all read it, so
    * none of them may run before onCreate assigns it.
    */
   public ActivityMainBinding binding;
   /**
    * Built on the first getCategoryAdapter() call and cached afterwards, so the recycler's adapter
    * and the one that gets the item listener in onCreate are the same object.
    */
   public final kotlin.Lazy categoryAdapterLazy = kotlin.LazyKt.lazy(InstanceFactory.instance);
   /**
    * One CallLiveData per activity, created on first use; every requestData call, retries
    * included, reuses this same instance.
    */
   public final kotlin.Lazy dataRequesterLazy = kotlin.LazyKt.lazy(DialogFactory.instance);
   /**
    * The same Handler must both post and remove sliderRunnable, because removeCallbacks only
    * clears callbacks queued on that handler.
    */
   public final kotlin.Lazy handlerLazy = kotlin.LazyKt.lazy(MainHandlerFactory.instance);
   public final ScreenStateObserver dataObserver = new ScreenStateObserver(this, 5);
   /**
    * One listener instance is shared by all thirteen drawer entries wired in setupListeners.
    */
   public final DrawerMenuClickListener drawerMenuListener = new DrawerMenuClickListener(this, 0);
   // Moves the slider one page on, back to the first page after the last, and schedules itself again
   public final Runnable sliderRunnable = new Runnable() {
      @Override
      public final void run() {
         int currentItem = binding.viewPagerSlider.getCurrentItem();
         RecyclerView.Adapter adapter = binding.viewPagerSlider.getAdapter();
         // With 4 pages, item 3 is at least 3, so the slider wraps to 0, while item 1 moves to 2.
         // With an empty adapter the count is 0, so the limit is -1 and item 0 is sent back to 0.
         if (currentItem >= adapter.getItemCount() - 1) {
            binding.viewPagerSlider.setCurrentItem(0, true);
         } else {
            binding.viewPagerSlider.setCurrentItem(currentItem + 1, true);
         }
         // postDelayed takes milliseconds, so the slide interval comes straight from the settings
         // value. The chain goes on until removeCallbacks clears it.
         getHandler().postDelayed(this, getAppSettings().getSlider_change_time());
      }
   };

   public final Handler getHandler() {
      return (Handler) this.handlerLazy.getValue();
   }

   public final CategoryAdapter getCategoryAdapter() {
      return (CategoryAdapter) this.categoryAdapterLazy.getValue();
   }

   /**
    * Each call reads getUserId() and getToken2() again, so the request is rebuilt with the
    * credentials current at that moment. The request object itself is the single cached instance.
    */
   public final void requestData() {
      CallLiveData callLiveData = (CallLiveData) this.dataRequesterLazy.getValue();
      // The request object is observed by dataObserver, and so is the result of load, which is
      // observed tied to this activity's lifecycle.
      callLiveData.observe(this.dataObserver);
      callLiveData.load(ApiRequestBuilder.INSTANCE.getService(false).getHome("1", getUserId(), getToken2()), this)
            .observe(this, this.dataObserver);
   }

   @Override
   public final void setupListeners() {
      // The views below get their click handlers here. Several listener classes are built with
      // this activity and an int, and the same class with different ints serves different views.
      binding.imgMenu.setOnClickListener(new DrawerToggleListener(this, 0));
      binding.fabFaorite.setOnClickListener(new FavoritesClickListener(this, 0));
      binding.imgBalance.setOnClickListener(new OkClickListener(this, 3));
      // Only onRetry runs the request again; only onContentHidden shows nestedContent, and the
      // other three callbacks hide it.
      binding.uiStatusView.setListener(new UiStatusView.StateListener() {
         @Override
         public final void onRefresh() {
            NestedScrollView nestedContent = binding.nestedContent;
            TextBinder.hide(nestedContent);
         }

         @Override
         public final void onRetry() {
            requestData();
         }

         @Override
         public final void onLoading() {
            NestedScrollView nestedContent = binding.nestedContent;
            TextBinder.hide(nestedContent);
         }

         @Override
         public final void onHidden() {
            NestedScrollView nestedContent = binding.nestedContent;
            TextBinder.hide(nestedContent);
         }

         @Override
         public final void onContentHidden() {
            NestedScrollView nestedContent = binding.nestedContent;
            TextBinder.show(nestedContent);
         }
      });
      binding.viewPagerSlider.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
         // Restarts the auto-slide delay once the user starts dragging
         @Override
         public final void onPageScrollStateChanged(int state) {
            if (state == 1) {
               // Clearing the pending run before posting again keeps at most one sliderRunnable
               // queued. Without this, a drag would start a second chain, and the page would
               // advance twice per interval.
               getHandler().removeCallbacks(sliderRunnable);
               Handler handler = getHandler();
               handler.postDelayed(sliderRunnable, getAppSettings().getSlider_change_time());
            }
         }

         @Override
         public final void onPageSelected(int position) {
         }
      });
      // The thirteen drawer entries share drawerMenuListener; the header views at the end get
      // their own listeners instead.
      binding.layoutDrawer.dmvOrders.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvPays.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvCharge.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvSupport.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvApi.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvNotificationTest.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvTelegramSupport.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvTelegramChannel.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvFaq.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvPrivacy.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvAboutUs.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvReview.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.dmvLogout.setOnClickListener(this.drawerMenuListener);
      binding.layoutDrawer.txtName.setOnClickListener(new DrawerMenuClickListener(this, 1));
      binding.layoutDrawer.txtEmail.setOnClickListener(new DrawerToggleListener(this, 1));
      binding.layoutDrawer.imgProfile.setOnClickListener(new FavoritesClickListener(this, 1));
   }

   @Override
   public final void onBackPressed() {
      DrawerLayout drawerLayout = binding.drawerLayout;
      // Gravity.RIGHT is an absolute side, so this check looks only at a drawer attached to the
      // right edge. When it is open, the back press is used up closing it and the activity stays.
      if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
         binding.drawerLayout.closeDrawer(Gravity.RIGHT);
         return;
      }
      super.onBackPressed();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LayoutInflater layoutInflater = getLayoutInflater();
      // The view is inflated with no parent and without attaching; it becomes the screen only
      // through setContentView further down.
      View view = layoutInflater.inflate(R.layout.activity_main, null, false);
      // Binds activity_main view by view; a missing view fails with the name of its id
      ActivityMainBinding mainBinding = null;
      // missingId is set to the next id before each lookup. A break out of the block therefore
      // leaves it on the view that was not found, and the first missing one in this order is the
      // one reported.
      int missingId = R.id.cardSlider;
      bind: {
         CardView cardSlider = (CardView) ViewBindings.findChildViewById(view, R.id.cardSlider);
         if (cardSlider == null) {
            break bind;
         }
         // The root view is cast to DrawerLayout and later passed to the binding twice, as its
         // root and as its drawerLayout field.
         DrawerLayout drawerLayout = (DrawerLayout) view;
         missingId = R.id.fabFaorite;
         FloatingActionButton fabFaorite = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fabFaorite);
         if (fabFaorite == null) {
            break bind;
         }
         missingId = R.id.imgBalance;
         ImageView imgBalance = (ImageView) ViewBindings.findChildViewById(view, R.id.imgBalance);
         if (imgBalance == null) {
            break bind;
         }
         missingId = R.id.imgMenu;
         ImageView imgMenu = (ImageView) ViewBindings.findChildViewById(view, R.id.imgMenu);
         if (imgMenu == null) {
            break bind;
         }
         missingId = R.id.indicator;
         CircleIndicator3 indicator = (CircleIndicator3) ViewBindings.findChildViewById(view, R.id.indicator);
         if (indicator == null) {
            break bind;
         }
         missingId = R.id.layoutDrawer;
         View layoutDrawerView = ViewBindings.findChildViewById(view, R.id.layoutDrawer);
         if (layoutDrawerView == null) {
            break bind;
         }
         DrawerMenuBinding2 layoutDrawer = null;
         // The nested drawer layout is bound the same way, with its own missing id, searched
         // inside layoutDrawerView rather than the whole screen.
         int missingDrawerId = R.id.dmvAboutUs;
         bindDrawer: {
            DrawerMenuView dmvAboutUs = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvAboutUs);
            if (dmvAboutUs == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvApi;
            DrawerMenuView dmvApi = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvApi);
            if (dmvApi == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvCharge;
            DrawerMenuView dmvCharge = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvCharge);
            if (dmvCharge == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvFaq;
            DrawerMenuView dmvFaq = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvFaq);
            if (dmvFaq == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvLogout;
            DrawerMenuView dmvLogout = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvLogout);
            if (dmvLogout == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvNotificationTest;
            DrawerMenuView dmvNotificationTest = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvNotificationTest);
            if (dmvNotificationTest == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvOrders;
            DrawerMenuView dmvOrders = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvOrders);
            if (dmvOrders == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvPays;
            DrawerMenuView dmvPays = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvPays);
            if (dmvPays == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvPrivacy;
            DrawerMenuView dmvPrivacy = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvPrivacy);
            if (dmvPrivacy == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvReview;
            DrawerMenuView dmvReview = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvReview);
            if (dmvReview == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvSupport;
            DrawerMenuView dmvSupport = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvSupport);
            if (dmvSupport == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvTelegramChannel;
            DrawerMenuView dmvTelegramChannel = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvTelegramChannel);
            if (dmvTelegramChannel == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.dmvTelegramSupport;
            DrawerMenuView dmvTelegramSupport = (DrawerMenuView) ViewBindings.findChildViewById(layoutDrawerView, R.id.dmvTelegramSupport);
            if (dmvTelegramSupport == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.imgProfile;
            ImageView imgProfile = (ImageView) ViewBindings.findChildViewById(layoutDrawerView, R.id.imgProfile);
            if (imgProfile == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.txtEmail;
            TextView txtEmail = (TextView) ViewBindings.findChildViewById(layoutDrawerView, R.id.txtEmail);
            if (txtEmail == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.txtName;
            TextView txtName = (TextView) ViewBindings.findChildViewById(layoutDrawerView, R.id.txtName);
            if (txtName == null) {
               break bindDrawer;
            }
            missingDrawerId = R.id.txtNewMessageCount;
            TextView txtNewMessageCount = (TextView) ViewBindings.findChildViewById(layoutDrawerView, R.id.txtNewMessageCount);
            if (txtNewMessageCount == null) {
               break bindDrawer;
            }
            NestedScrollView drawerRoot = (NestedScrollView) layoutDrawerView;
            layoutDrawer = new DrawerMenuBinding2(dmvAboutUs, dmvApi, dmvCharge, dmvFaq, dmvLogout,
                  dmvNotificationTest, dmvOrders, dmvPays, dmvPrivacy, dmvReview, dmvSupport,
                  dmvTelegramChannel, dmvTelegramSupport, imgProfile, txtEmail, txtName, txtNewMessageCount);
         }
         // This throws at once instead of breaking out of the outer block. A missing drawer child
         // is therefore named by its own id, not reported as layoutDrawer.
         if (layoutDrawer == null) {
            String message = "Missing required view with ID: "
                  .concat(layoutDrawerView.getResources().getResourceName(missingDrawerId));
            throw new NullPointerException(message);
         }
         missingId = R.id.nestedContent;
         NestedScrollView nestedContent = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.nestedContent);
         if (nestedContent == null) {
            break bind;
         }
         missingId = R.id.recyclerView;
         RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
         if (recyclerView == null) {
            break bind;
         }
         missingId = R.id.uiStatusView;
         UiStatusView uiStatusView = (UiStatusView) ViewBindings.findChildViewById(view, R.id.uiStatusView);
         if (uiStatusView == null) {
            break bind;
         }
         missingId = R.id.viewPagerSlider;
         ViewPager2 viewPagerSlider = (ViewPager2) ViewBindings.findChildViewById(view, R.id.viewPagerSlider);
         if (viewPagerSlider == null) {
            break bind;
         }
         // The binding is built only after every lookup above has succeeded, so a non-null
         // mainBinding means all views are present.
         mainBinding = new ActivityMainBinding(drawerLayout, cardSlider, drawerLayout, fabFaorite, imgBalance,
               imgMenu, indicator, layoutDrawer, nestedContent, recyclerView, uiStatusView, viewPagerSlider);
      }
      // The message carries the full resource name, for example "Missing required view with ID:
      // com.pelrezo.instashop:id/imgMenu".
      if (mainBinding == null) {
         String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
         throw new NullPointerException(message);
      }
      this.binding = mainBinding;
      setContentView(binding.drawerLayout);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      binding.recyclerView.setLayoutManager(layoutManager);
      binding.recyclerView.setAdapter(getCategoryAdapter());
      // Nested scrolling is turned off so the list scrolls together with its NestedScrollView
      // parent instead of on its own.
      binding.recyclerView.setNestedScrollingEnabled(false);
      // The item listener is attached before the home request starts.
      getCategoryAdapter().listener = new CategoryItemListener(this);
      requestData();
      // When logged in, the drawer header shows the user's photo as a circle crop, the full name
      // and the email. Otherwise it shows the avatar drawable and the login prompt strings.
      if (isLoggedIn()) {
         UserModel user = getUser();
         RequestBuilder request = (RequestBuilder) Glide.with(this).load(user.getImage())
               .circleCrop();
         request.into(binding.layoutDrawer.imgProfile);
         // The name is first and last name joined by one space; a null part is printed as the text
         // null by Java string concatenation.
         binding.layoutDrawer.txtName.setText(user.getFirst_name() + " " + user.getLast_name());
         binding.layoutDrawer.txtEmail.setText(user.getEmail());
      } else {
         RequestBuilder request = (RequestBuilder) Glide.with(this).load(R.drawable.ic_avatar)
               .circleCrop();
         request.into(binding.layoutDrawer.imgProfile);
         binding.layoutDrawer.txtName.setText(getString(R.string.login_register));
         binding.layoutDrawer.txtEmail.setText(getString(R.string.login_desc));
      }

      DrawerMenuView dmvLogout = binding.layoutDrawer.dmvLogout;
      // The logout entry is visible only while isLoggedIn() is true at creation time; it is not
      // updated later here.
      TextBinder.setVisible(dmvLogout, isLoggedIn());
      // The support entry is shown only when the setting equals exactly "1". With the literal on
      // the left, a null setting just hides the entry.
      if (!"1".equals(getAppSettings().getSupport_in_app())) {
         binding.layoutDrawer.dmvSupport.setVisibility(View.GONE);
      } else {
         binding.layoutDrawer.dmvSupport.setVisibility(View.VISIBLE);
      }

      // This entry and the next one are hidden when their setting is an empty string. The value
      // must not be null, since length() is called on it.
      if (getAppSettings().getTelegram_support().length() == 0) {
         binding.layoutDrawer.dmvTelegramSupport.setVisibility(View.GONE);
      } else {
         binding.layoutDrawer.dmvTelegramSupport.setVisibility(View.VISIBLE);
      }

      if (getAppSettings().getTelegram_channel().length() == 0) {
         binding.layoutDrawer.dmvTelegramChannel.setVisibility(View.GONE);
      } else {
         binding.layoutDrawer.dmvTelegramChannel.setVisibility(View.VISIBLE);
      }

      // The app subscribes to two fixed messaging topics on every creation of this activity.
      FirebaseMessaging.getInstance().subscribeToTopic("all");
      FirebaseMessaging.getInstance().subscribeToTopic("664");
      // The result of the token request is passed to CallbackDispatcher when the task finishes.
      FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new CallbackDispatcher(this, 8));
      // POST_NOTIFICATIONS is a runtime permission from API 33 on, so older versions skip the
      // request. A check result other than 0 means not granted; the whole array is then requested
      // once and the loop stops, so at most one permission prompt appears.
      if (Build.VERSION.SDK_INT >= 33) {
         String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
         for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != 0) {
               ActivityCompat.requestPermissions(this, permissions, 1234);
               break;
            }
         }
      }

      if ("GOOGLE".equals("GOOGLE")) {
         binding.layoutDrawer.dmvReview.setVisibility(View.GONE);
      }

      DrawerMenuView dmvApi = binding.layoutDrawer.dmvApi;
      // The API entry follows the setting returned by isApiEnabled().
      TextBinder.setVisible(dmvApi, getAppSettings().isApiEnabled());
   }

   @Override
   public final void onDestroy() {
      // The main-looper handler outlives the activity, so a queued sliderRunnable would keep
      // running and touching the old binding unless it is removed here.
      getHandler().removeCallbacks(this.sliderRunnable);
      super.onDestroy();
   }

   public static final class Companion {
      /**
       * Builds an intent for this activity, sets the launch flags, starts it from the given
       * context and returns the intent to the caller.
       */
      public final Intent start(Context context) {
         Intent intent = new Intent(context, MainActivity.class);
         intent.setFlags(268468224);
         context.startActivity(intent);
         return intent;
      }
   }
}
