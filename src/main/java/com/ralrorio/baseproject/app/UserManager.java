package com.ralrorio.baseproject.app;

import android.content.Context;

import com.ralrorio.baseproject.app.data.PropertyManager;

import org.json.JSONObject;

import signin.SignInService;

/**
 * Runs sign-in actions described by JSON events, resolving credentials through PropertyManager and
 * running the configured result events.
 */
public class UserManager {

    /**
     * "email" and "pass" name properties, not values. A missing "provider", "email" or "pass" key
     * throws, and the signup is never started.
     */
    public static void signup(JSONObject event, Context context) {
        try {
            // Get the Event object name if this Event triggers an action
            String objectKey = event.optString("object_key");
            // Get the authentication provider
            String provider = event.getString("provider");
            // Get the email and password values from their properties
            String email = PropertyManager.get(event.getString("email")).toString();
            String password = PropertyManager.get(event.getString("pass")).toString();
            // Get the Events that should be trigger in each result
            Object onvalid = event.opt("onvalid");
            Object oninvalid = event.opt("oninvalid");
            Object onexists = event.opt("onexists");
            Object onweakpassword = event.opt("onweakpassword");

            // The listener may run after this method returns, so it only uses the captured context
            // and event values.
            SignInService.signup(email, password, new SignupListener() {
                @Override
                public void onAccountCreated() {
                    runEvent(onvalid, context);
                }

                @Override
                public void onEmailExists() {
                    runEvent(onexists, context);
                }

                @Override
                public void onWeakPassword() {
                    runEvent(onweakpassword, context);
                }

                @Override
                public void onError() {
                    runEvent(oninvalid, context);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs the Event given for a result, if there is one.
     */
    private static void runEvent(Object eventObject, Context context) {
        // The event runs with no caller and a null argument to execute.
        if (eventObject != null) new Event(eventObject, null, context).execute(null);
    }

    /**
     * Callback for the results of a signup process.
     */
    public interface SignupListener {

        /**
         * When the signup process is done
         */
        void onAccountCreated();

        /**
         * If the given email has already been used for another account
         */
        void onEmailExists();


        /**
         * If the password is too weak
         */
        void onWeakPassword();

        /**
         * If the signup process had any problem
         */
        void onError();
    }

    /**
     * "provider" must be present even though only SignInService.logout is called. Without it,
     * nothing is logged out.
     */
    public static void logout(JSONObject event) {
        try {
            // Get the authentication provider
            String provider = event.getString("provider");
            SignInService.logout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Unlike signup, "email" and "pass" are optional and are passed as null when absent.
     * "provider" is still required.
     */
    public static void login(JSONObject event, Context context) {
        try {
            // Get the Event object name if this Event triggers an action
            String objectKey = event.optString("object_key");
            // Get the authentication provider
            String provider = event.getString("provider");
            // Get the email and password values from their properties, if given
            String email = null;
            String password = null;
            if (event.has("email")) {
                email = PropertyManager.get(event.getString("email")).toString();
            }

            if (event.has("pass")) {
                password = PropertyManager.get(event.getString("pass")).toString();
            }
            // Get the Events that should be trigger in each result
            Object onvalid = event.opt("onvalid");
            Object oninvalid = event.opt("oninvalid");

            SignInService.login(email, password, new SigninListener() {
                @Override
                public void onLoggedIn() {
                    runEvent(onvalid, context);
                }

                @Override
                public void onError() {
                    runEvent(oninvalid, context);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Callback for the results of a login process.
     */
    public interface SigninListener {

        /**
         * When the login process is done
         */
        void onLoggedIn();

        /**
         * If the authentication process had any problem
         */
        void onError();
    }

    /**
     * Callback for the results of a password recovery request.
     */
    public interface ForgotPasswordListener {

        /**
         * When the email has been sent
         */
        void onEmailSent();

        /**
         * If the process had any problem
         */
        void onError();
    }
}
