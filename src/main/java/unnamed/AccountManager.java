/*
 * Stores the session in preferences under fixed keys and reads it back on every call. Nothing is
 * cached in the object, so all callers see the same values. login writes the user and the token,
 * and isLogin and ensureLogin test only the token. The current account is kept as JSON text.
 * logout clears the user and the account but leaves the city.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qualazo.shebao.data.model.LoginResponse;
import com.qualazo.shebao.data.model.SocialDataBean;

/**
 * The session: the logged-in user with the token sent to
 * the server, the chosen city and the current account. All of it is kept in preferences, so every
 * screen and every new activity sees the same session.
 */
public class AccountManager {

    private static final String KEY_TOKEN = "session_token";
    private static final String KEY_USER_ID = "session_user_id";
    private static final String KEY_USER_NAME = "session_user_name";
    private static final String KEY_PHONE = "session_phone";
    private static final String KEY_AVATAR = "session_avatar";
    private static final String KEY_ACCOUNT = "session_account";
    private static final String KEY_CITY_NAME = "session_city_name";
    private static final String KEY_CITY_CODE = "session_city_code";
    private static final String KEY_ADCODE = "session_adcode";

    /**
     * Created on first use; getInstance is synchronized so two threads cannot create two
     * instances.
     */
    private static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /** Keeps the user a login answered with. */
    public void login(LoginResponse.DataBean user) {
        // The current account is not written here and stays whatever was set before.
        PreferenceUtils.put(KEY_TOKEN, user.getToken());
        PreferenceUtils.put(KEY_USER_ID, user.getUserId());
        PreferenceUtils.put(KEY_USER_NAME, user.getUserName());
        PreferenceUtils.put(KEY_PHONE, user.getPhone());
        PreferenceUtils.put(KEY_AVATAR, user.getAvatarIndex());
    }

    public boolean isLogin() {
        // Only the token decides, so a stored user id without a token counts as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    /** Opens the login page when nobody is logged in; returns whether somebody is. */
    public boolean ensureLogin() {
        if (isLogin()) {
            return true;
        }
        Context context = AppContext.getContext();
        // The activity is named by a string. The application context is not an activity, so
        // startActivity needs the new-task flag.
        Intent intent = new Intent().setClassName(context, "com.qualazo.shebao.ui.login.LoginActivity");
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return false;
    }

    /** The token sent with each request: empty when nobody is logged in. */
    public String getToken() {
        String token = PreferenceUtils.getString(KEY_TOKEN);
        // Null becomes empty, so callers always get a String to send.
        return token == null ? "" : token;
    }

    /** The logged-in user's id, 0 when nobody is logged in. */
    public int getUserId() {
        return PreferenceUtils.getInt(KEY_USER_ID, 0);
    }

    public String getUserName() {
        return PreferenceUtils.getString(KEY_USER_NAME);
    }

    public String getPhone() {
        return PreferenceUtils.getString(KEY_PHONE);
    }

    public int getAvatarIndex() {
        return PreferenceUtils.getInt(KEY_AVATAR, 0);
    }

    /** The account the screens show, or null when none is chosen. */
    public SocialDataBean getSocialData() {
        String json = PreferenceUtils.getString(KEY_ACCOUNT);
        // Parsed anew on each call. Changing the returned object changes nothing stored until it
        // is passed to setSocialData.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, SocialDataBean.class);
    }

    public void setSocialData(SocialDataBean account) {
        if (account == null) {
            // Null is treated as forgetting the account.
            clearUser();
        } else {
            PreferenceUtils.put(KEY_ACCOUNT, new Gson().toJson(account));
        }
    }

    /** Forgets the current account. */
    public void clearUser() {
        PreferenceUtils.remove(KEY_ACCOUNT);
    }

    public String getCityName() {
        return PreferenceUtils.getString(KEY_CITY_NAME);
    }

    public String getCityCode() {
        return PreferenceUtils.getString(KEY_CITY_CODE);
    }

    public String getAdcode() {
        return PreferenceUtils.getString(KEY_ADCODE);
    }

    public void saveCity(String name, String code, String adcode) {
        PreferenceUtils.put(KEY_CITY_NAME, name);
        PreferenceUtils.put(KEY_CITY_CODE, code);
        PreferenceUtils.put(KEY_ADCODE, adcode);
    }

    /** Forgets the user, the token and the current account; the city stays. */
    public void logout() {
        // The city keys are kept, so after logging back in the city need not be chosen again.
        PreferenceUtils.remove(KEY_TOKEN);
        PreferenceUtils.remove(KEY_USER_ID);
        PreferenceUtils.remove(KEY_USER_NAME);
        PreferenceUtils.remove(KEY_PHONE);
        PreferenceUtils.remove(KEY_AVATAR);
        clearUser();
    }
}
