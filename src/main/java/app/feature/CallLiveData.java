/*
 * Runs a Retrofit call and reports its progress through a single LiveData of Resource states. The
 * LiveData shows Loading first, then either an offline Error or whatever ResponseHandler sets when
 * the call completes.
 */
package app.feature;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import api.ApiRequestBuilder;
import retrofit2.Call;
import app.data.Resource;

import com.pelrezo.instashop.R;

import java.lang.ref.WeakReference;

public final class CallLiveData<T> {
   public final MutableLiveData<Resource<T>> result = new MutableLiveData<>();

   public final LiveData<Resource<T>> load(Call<T> call, Context context) {
      MutableLiveData<Resource<T>> liveData = this.result;
      liveData.setValue(Resource.Loading.INSTANCE);
      WeakReference<Context> reference = new WeakReference<>(context);
      Context current = reference.get();
      // A null or already collected context skips the offline check, and the call is enqueued
      // anyway.
      if (current != null && !ApiRequestBuilder.isOnline(current)) {
         String message = current.getString(R.string.you_are_offline);
         liveData.setValue(new Resource.Error(-1, "", message));
      } else {
         call.enqueue(new ResponseHandler(liveData, context));
      }

      return liveData;
   }

   public final CallLiveData<T> observe(Observer<Resource<T>> observer) {
      // Clears the held value asynchronously, detaches the given observer and returns this for
      // chaining.
      this.result.postValue(null);
      this.result.removeObserver(observer);
      return this;
   }
}
