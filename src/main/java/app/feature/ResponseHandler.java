/*
 * Turns the outcome of a Retrofit call into a Resource.Success or Resource.Error on a LiveData. A
 * successful reply must carry a BaseCallback body, whose own success flag and status decide the
 * result. A "no_auth" status also clears the stored user and finishes the calling activity. A
 * failed reply with code 422 is read as a JSON body holding status and message, and other failed
 * replies use the HTTP reason phrase. Any exception during handling becomes an Error too.
 */
package app.feature;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.data.Resource;
import okhttp3.ResponseBody;
import app.session.UserManager;

import com.pelrezo.instashop.data.remote.callbacks.BaseCallback;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import java.io.Reader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.Objects;

import org.json.JSONObject;

public final class ResponseHandler implements Callback {
   public final Context context;
   public final MutableLiveData liveData;

   public ResponseHandler(MutableLiveData liveData, Context context) {
      this.liveData = liveData;
      this.context = context;
   }

   /**
    * A null throwable message becomes the text "null" through String.valueOf.
    */
   @Override
   public final void onFailure(Call call, Throwable t) {
      this.liveData.setValue(new Resource.Error(-1, "", String.valueOf(t.getMessage())));
   }

   @Override
   public final void onResponse(Call call, Response response) {
      try {
         Object body = response.body();
         if (response.isSuccessful() && body != null) {
            if (body instanceof BaseCallback) {
               if (((BaseCallback)body).isSuccess()) {
                  this.liveData.setValue(new Resource.Success<>(body));
               } else if (Objects.equals(((BaseCallback)body).getStatus(), "no_auth")) {
                  WeakReference<Context> reference = new WeakReference<>(this.context);
                  Context current = reference.get();
                  if (current != null) {
                     ((UserManager)UserManager.Companion.getInstance(current)).clear();
                     if (current instanceof Activity) {
                        ((Activity)current).finish();
                        SplashActivity.Companion.createIntent(current);
                     }
                  }

                  int code = response.code();
                  this.liveData.setValue(new Resource.Error(code, "", "status " + ((BaseCallback)body).getStatus()));
               } else if (!Objects.equals(((BaseCallback)body).getStatus(), "")) {
                  this.liveData.setValue(new Resource.Error(-1, "", ((BaseCallback)body).getStatus()));
               } else {
                  this.liveData.setValue(new Resource.Error(-1, "", "status " + ((BaseCallback)body).getStatus()));
               }
            } else {
               int code = response.code();
               this.liveData.setValue(new Resource.Error(code, "", "T is not BaseCallback"));
            }
            return;
         }

         // Reached for error codes, and also for a successful reply with no body. An empty 204,
         // for example, becomes an Error with code 204.
         okhttp3.Response raw = response.raw();
         int code = raw.code();
         if (code == 422) {
            ResponseBody errorBody = response.errorBody();
            Reader reader = errorBody.charStream();
            StringWriter writer = new StringWriter();
            // Copies the whole error body into a string in 8192-char chunks until read returns -1.
            char[] buffer = new char[8192];
            int read = reader.read(buffer);

            while(read >= 0) {
               writer.write(buffer, 0, read);
               read = reader.read(buffer);
            }

            String errorText = writer.toString();
            JSONObject errorJson = new JSONObject(errorText);
            // A missing errorBody, malformed JSON or absent key throws, and the catch below turns
            // it into an Error.
            this.liveData.setValue(new Resource.Error(response.code(), errorJson.getString("status"), errorJson.getString("message")));
            return;
         }

         String message = raw.message();
         if (message == null) {
            message = "Response null body!";
         }

         this.liveData.setValue(new Resource.Error(code, "", message));
      } catch (Exception e) {
         this.liveData.setValue(new Resource.Error(response.code(), "", String.valueOf(e.getMessage())));
      }

   }
}
