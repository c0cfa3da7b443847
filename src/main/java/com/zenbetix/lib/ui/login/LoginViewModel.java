/*
 * Holds the login form's state for the UI and sends login requests through the repository. Each
 * loginDataChanged call checks one field, and once both fields have been reported it sets
 * isDataValid, which login() needs to be true before it calls the repository. Results come back
 * through a listener set on the repository before each request and are posted to loginResult,
 * while isLoading marks a request in flight. The static currentLogin string is shared by all
 * instances and must be set before validation or login, since both call equals on it.
 */
package com.zenbetix.lib.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenbetix.lib.R;
import com.zenbetix.lib.data.repository.LoginRepository;
import com.zenbetix.lib.data.repository.OnLoginResultListener;
import com.zenbetix.lib.utils.SharedPrefHelper;
import com.zenbetix.lib.model.LoginResult;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

public class LoginViewModel extends ViewModel {
    /**
     * Type codes passed to loginDataChanged to pick which field is being checked.
     */
    public final static int typeUsername = 0;
    public final static int typePassword = 1;
    public static String loginMode_EMAIL = "Email";
    public static String loginMode_SMS = "SMS";
    public static String loginMode_EMAIL_SMS = "Email_SMS";

    public static String currentLogin_EMAIL = "Email";
    public static String currentLogin_SMS = "SMS";
    public static String currentLogin_EMAIL_SMS = "Email_SMS";

    public static String loginMode;
    /**
     * Compared against the currentLogin_* values to choose email or plain validation and the
     * phoneLogin flag.
     */
    public static String currentLogin;
    private LoginRepository loginRepository;
    private final String TAG = "LoginViewModel";

    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    /**
     * Starts false, so a submit before any input is rejected rather than sent.
     */
    private final MutableLiveData<Boolean> isDataValid = new MutableLiveData<>(false);

    private final MutableLiveData<FormState> usernameState = new MutableLiveData<>();
    private final MutableLiveData<FormState> passwordState = new MutableLiveData<>();

    private final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();

    LoginViewModel(LoginRepository loginRepository) {
        this.loginRepository = loginRepository;
    }

    public MutableLiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public MutableLiveData<Boolean> getIsDataValid() {
        return isDataValid;
    }

    public MutableLiveData<FormState> getUsernameState() {
        return usernameState;
    }

    public MutableLiveData<FormState> getPasswordState() {
        return passwordState;
    }

    LiveData<LoginResult> getLoginResult() {
        return loginResult;
    }

    public void login(String route, String username, String password, String realAppID, String androidID, String token) throws NoSuchAlgorithmException {
        try {
            // Rejects a submit while either field is invalid or not yet checked, posting an error
            // result instead of calling the repository.
            if (isDataValid.getValue() == null || !isDataValid.getValue()) {
                isLoading.postValue(false);
                LoginResult loginResult = new LoginResult();
                loginResult.setErrorResId(R.string.please_check_your_input);
                this.loginResult.postValue(loginResult);
                return;
            }
            isLoading.postValue(true);
            // The listener is replaced on each call, so only the latest request's owner receives
            // results; postValue accepts the callback from any thread.
            loginRepository.setOnLoginResultListener(new OnLoginResultListener() {
                @Override
                public void onLoginResult(LoginResult loginResult) {
                    LoginViewModel.this.loginResult.postValue(loginResult);
                }
            });
            int phoneLogin ;
            // phoneLogin is 1 only when currentLogin equals the SMS value (the SMS-only mode or the
            // SMS tab), else 0.
            if(!currentLogin.equals(currentLogin_EMAIL) && currentLogin.equals(currentLogin_SMS)){
                phoneLogin = 1;
            }else{
                phoneLogin = 0;
            }
            Log.d("phone_login:",""+phoneLogin);
            // The second argument 0 marks the form login; fbLogin passes 1 here instead.
            loginRepository.login(route,0,username,password,realAppID,androidID,token,phoneLogin);
        } catch ( Exception e) {
            // Any exception, including one from a null currentLogin, only clears isLoading; no
            // result is posted, so observers of loginResult see nothing.
            isLoading.postValue(false);
        }
    }
    /**
     * This path sends 1 as the second argument with an empty route, password and ids, and puts the
     * access token where login() puts the token. It skips the isDataValid check.
     */
    public void fbLogin(String userId,  String accessToken) throws NoSuchAlgorithmException {
        isLoading.postValue(true);

        loginRepository.setOnLoginResultListener(new OnLoginResultListener() {
            @Override
            public void onLoginResult(LoginResult loginResult) {
                LoginViewModel.this.loginResult.postValue(loginResult);
            }
        });

        loginRepository.login("", 1, userId, "", "", "", accessToken, 0);
    }

    /**
     * setValue means this must run on the main thread. Example: after a valid email is reported,
     * usernameState succeeds but isDataValid stays false until the password has been reported
     * once; a later blank password sets it back to false.
     */
    public void loginDataChanged(int type, String value) {
        switch (type) {
            case typeUsername:
                usernameState.setValue(
                        new FormState(isUserNameValid(value), R.string.invalid_username)
                );
                break;
            case typePassword:
                passwordState.setValue(
                        new FormState(isPasswordValid(value), R.string.invalid_password)
                );
                break;
            default:
                Log.v(TAG, "error login input field type");
        }

        if (usernameState.getValue() != null && passwordState.getValue() != null)
            isDataValid.setValue(
                    usernameState.getValue().getSuccess()
                            && passwordState.getValue().getSuccess()
            );
    }

    private boolean isUserNameValid(String username) {
        if (currentLogin.equals(currentLogin_EMAIL)) {
            return Patterns.EMAIL_ADDRESS.matcher(username).matches();
        } else if(currentLogin.equals(currentLogin_SMS)){
            return !username.trim().isEmpty();
        }
        return !username.trim().isEmpty();

    }

    private boolean isPasswordValid(String password) {
        // Trimming makes a password of only spaces invalid.
        return !password.trim().isEmpty();
    }

    /**
     * Splits every Set-Cookie header on "; " and stores all parts as one set, replacing the saved
     * one. Example: "sid=1; Path=/" adds "sid=1" and "Path=/"; duplicates across headers collapse.
     * Responses without Set-Cookie leave the stored set untouched.
     */
    public class ReceivedCookiesInterceptor implements Interceptor {
        private Activity activity;

        public ReceivedCookiesInterceptor(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                HashSet<String> cookies = new HashSet<>();
                for (String header : originalResponse.headers("Set-Cookie")) {
                    Log.i("Cookie", "Cookie：" + header);
                    String[] parts = header.split("; ");
                    for (String cookie : parts) {
                        cookies.add(cookie);
                    }
                }
                SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedPrefHelper.COOKIE_DATA, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putStringSet(SharedPrefHelper.COOKIE, cookies);
                editor.apply();
            }
            return originalResponse;
        }
    }
}
