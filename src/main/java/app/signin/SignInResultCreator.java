/*
 * Rebuilds a SignInAccount from a parcel written in the SafeParcelable layout. Only field ids 4, 7
 * and 8 are read; id 7 is a nested account read through GoogleSignInAccount.CREATOR, and every
 * other id is skipped. The three values then go to the SignInAccount constructor.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.lang.reflect.Constructor;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // An absent string field stays an empty string rather than null; an absent account stays
        // null.
        String field4 = "";
        GoogleSignInAccount googleSignInAccount = null;
        String field8 = "";
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            // These nested checks work as a switch on the field id: 4 and 8 are strings and 7 is
            // the account.
            if (fieldId != 4) {
                if (fieldId != 7) {
                    if (fieldId != 8) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        field8 = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    googleSignInAccount = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                }
            } else {
                field4 = SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor is package-private in play-services-auth, so it is reached by
        // reflection.
        try {
            Constructor<SignInAccount> constructor = SignInAccount.class.getDeclaredConstructor(String.class, GoogleSignInAccount.class,
                    String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(field4, googleSignInAccount, field8);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an IllegalStateException with the original exception
            // as its cause.
            throw new IllegalStateException(e);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SignInAccount[size];
    }
}
