package app.feature;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.n_2;
import androidx.lifecycle.o_2;

import app.common.CommonUtils;
import app.coroutines.ApiCall;
import app.data.Resource;

import com.pelrezo.instashop.R;

import java.lang.ref.WeakReference;

public final class CallLiveData<T> {
   public final n_2<Resource<T>> result = new n_2<>();

   public final LiveData<Resource<T>> load(ApiCall<T> call, Context context) {
      n_2<Resource<T>> liveData = this.result;
      // Loading is set first, so it comes before either the offline error or the call's result.
      liveData.j(Resource.Loading.INSTANCE);
      WeakReference<Context> reference = new WeakReference<>(context);
      Context current = reference.get();
      // A null context skips the offline check, and the call is still enqueued.
      if (current != null && !CommonUtils.isNetworkAvailable(current)) {
         String message = current.getString(R.string.you_are_offline);
         // Code -1 marks an error with no HTTP status.
         liveData.j(new Resource.Error(-1, "", message));
      } else {
         call.enqueue(new ResponseHandler(liveData, context));
      }

      return liveData;
   }

   public final CallLiveData<T> observe(o_2<Resource<T>> observer) {
      this.result.i(null);
      this.result.h(observer);
      return this;
   }
}
