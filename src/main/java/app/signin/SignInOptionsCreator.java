package app.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import app.extension.OptionsExtension;
import app.safeparcel.ParcelReader;

/**
 * Reads a GoogleSignInOptions from a parcel of id-tagged fields that may come in any order.
 */
public final class SignInOptionsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Absent fields keep these defaults: null, 0 or false. A repeated id overwrites the
        // earlier value.
        ArrayList scopes = null;
        Account account = null;
        String field7 = null;
        String field8 = null;
        ArrayList extensions = null;
        String field10 = null;
        int end = ParcelReader.readObjectEnd(parcel);
        int field1 = 0;
        boolean field4 = false;
        boolean field5 = false;
        boolean field6 = false;
        // each field header carries its field id in the low 16 bits; unknown ids are skipped
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1:
                    field1 = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    // Fields 2 and 9 are typed lists; a list missing from the parcel stays null.
                    scopes = ParcelReader.readTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 3:
                    account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                    break;
                case 4:
                    field4 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    field5 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    field6 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    field7 = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    field8 = ParcelReader.readString(parcel, header);
                    break;
                case 9:
                    extensions = ParcelReader.readTypedList(parcel, header, OptionsExtension.CREATOR);
                    break;
                case 10:
                    field10 = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 10, and the extensions list goes through
        // GoogleSignInOptions.v first.
        return new GoogleSignInOptions(field1, scopes, account, field4, field5, field6, field7, field8, GoogleSignInOptions.v(extensions), field10);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Array factory required by Parcelable.Creator; its elements start as null.
        return new GoogleSignInOptions[size];
    }
}
