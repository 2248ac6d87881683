/*
 * Rebuilds a GoogleSignInAccount from a parcel written in the SafeParcelable layout.
 * createFromParcel reads the object header to learn where the object ends, then reads one field
 * per header until it reaches that point, keeping each value in a local named for its field id. It
 * then hands all twelve values to the account constructor. Fields absent from the parcel keep
 * their defaults: null for the strings, the URI and the scope list, and 0 for ids 1 and 8.
 */
package app.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        String field2 = null;
        String field3 = null;
        String field4 = null;
        Uri uri = null;
        String field5 = null;
        String field7 = null;
        String field9 = null;
        long field8 = 0;
        String field11 = null;
        String field12 = null;
        ArrayList scopes = null;
        // Returns the absolute position just past this object's data; the loop below stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        // each field header carries its field id in the low 16 bits; unknown ids are skipped
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    // Field 6 is a nested Uri read with its own creator; field 10 is a list of
                    // Scope objects read the same way.
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 7:
                    field7 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 11:
                    field11 = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping uses the size given in the header, so an id this reader does not
                    // know is passed over and the next header is read correctly.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 12 in order.
        // The constructor is package-private in play-services-auth, so it is reached by
        // reflection.
        try {
            Constructor<GoogleSignInAccount> constructor = GoogleSignInAccount.class.getDeclaredConstructor(int.class, String.class,
                    String.class, String.class, String.class, Uri.class, String.class, long.class, String.class, List.class,
                    String.class, String.class);
            constructor.setAccessible(true);
            // uri is the sixth argument, between field5 and field7, which keeps the arguments in
            // field-id order.
            return constructor.newInstance(field1, field2, field3, field4, field5, uri, field7, field8, field9, scopes, field11, field12);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, for example no constructor with this signature, becomes an
            // unchecked IllegalStateException with the original exception as its cause.
            throw new IllegalStateException(e);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns a typed array, so callers can cast the result to GoogleSignInAccount[].
        return new GoogleSignInAccount[size];
    }
}
