/*
 * Shared singleton comparator that orders Scope objects lexicographically by scope URI; "email"
 * sorts before "profile" because 'e' comes before 'p'. Arguments that are not Scope objects throw
 * ClassCastException.
 */
package app.signin;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeIdComparator implements Comparator {
    public static final ScopeIdComparator INSTANCE = new ScopeIdComparator();

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Scope firstScope = (Scope) first;
        Scope secondScope = (Scope) second;
        // reading CREATOR makes sure GoogleSignInAccount is initialized
        Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
        return firstScope.getScopeUri().compareTo(secondScope.getScopeUri());
    }
}
