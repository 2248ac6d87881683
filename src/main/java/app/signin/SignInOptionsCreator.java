/*
 * Rebuilds GoogleSignInOptions from a parcel written in the SafeParcelable layout.
 * createFromParcel reads fields by id until the end position given in the object header, then
 * passes all ten values to the options constructor. Fields absent from the parcel keep their
 * defaults: 0 for id 1, false for the three flags with ids 4 to 6, and null for the lists, the
 * account and the strings.
 */
package app.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInOptionsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        ArrayList scopes = null;
        Account account = null;
        String field7 = null;
        String field8 = null;
        ArrayList extensions = null;
        String field10 = null;
        // Returns the absolute position just past this object's data; the loop below stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        boolean field4 = false;
        boolean field5 = false;
        boolean field6 = false;
        // each field header carries its field id in the low 16 bits; unknown ids are skipped
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    // Ids 2 and 9 are typed lists, each built with its element type's creator; id
                    // 3 is a nested Account.
                    scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 3:
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 4:
                    field4 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    extensions = SafeParcelReader.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    break;
                case 10:
                    field10 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping uses the size given in the header, so an unknown id is passed over
                    // and the next header is read correctly.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 10, and the extensions list goes through
        // the constructor's own map first. That constructor is package-private in
        // play-services-auth, so it is reached by reflection.
        try {
            Constructor<GoogleSignInOptions> constructor = GoogleSignInOptions.class.getDeclaredConstructor(int.class, ArrayList.class,
                    Account.class, boolean.class, boolean.class, boolean.class, String.class, String.class, ArrayList.class,
                    String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(field1, scopes, account, field4, field5, field6, field7, field8, extensions, field10);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an unchecked IllegalStateException with the original
            // exception as its cause.
            throw new IllegalStateException(e);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns a typed array, so callers can cast the result to GoogleSignInOptions[].
        return new GoogleSignInOptions[size];
    }
}
