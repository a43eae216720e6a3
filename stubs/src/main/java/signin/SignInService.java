/*
 * Stand-in for the app's sign-in service, which can't be had here.
 * Accounts are kept in memory, for as long as the app runs; one account at a time is signed in.
 */
package signin;

import com.ralrorio.baseproject.app.UserManager;

import java.util.HashMap;

public class SignInService {
    static HashMap<String, String> accounts = new HashMap<>();

    /* The email of the account signed in, or null */
    static String signedIn;

    public static void signup(String email, String password, UserManager.SignupListener listener) {
        if (accounts.containsKey(email)) {
            listener.onEmailExists();
        } else if (password.length() < 6) {
            listener.onWeakPassword();
        } else if (email.isEmpty()) {
            listener.onError();
        } else {
            accounts.put(email, password);
            signedIn = email;
            listener.onAccountCreated();
        }
    }

    public static void login(String email, String password, UserManager.SigninListener listener) {
        if (email != null && password != null && password.equals(accounts.get(email))) {
            signedIn = email;
            listener.onLoggedIn();
        } else {
            listener.onError();
        }
    }

    public static void logout() {
        signedIn = null;
    }
}
