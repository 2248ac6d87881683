package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

import app.safeparcel.ParcelReader;

/**
 * Reads a SignInAccount from parcel fields 4, 7 and 8 and skips every other id.
 */
public final class SignInResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Unlike the other creators here, missing string fields default to empty strings, not
        // null.
        String field4 = "";
        GoogleSignInAccount googleSignInAccount = null;
        String field8 = "";
        int end = ParcelReader.readObjectEnd(parcel);
        // Fields may come in any order, and a repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId != 4) {
                if (fieldId != 7) {
                    if (fieldId != 8) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        field8 = ParcelReader.readString(parcel, header);
                    }
                } else {
                    googleSignInAccount = ParcelReader.readParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                }
            } else {
                field4 = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new SignInAccount(field4, googleSignInAccount, field8);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SignInAccount[size];
    }
}
