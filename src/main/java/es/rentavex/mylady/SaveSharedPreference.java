/*
 * Keeps the signed-in user's session values as strings in the app's default SharedPreferences,
 * behind static setters and getters that share one key per value. Every setter opens an editor,
 * writes one key and commits synchronously, so a getter called right after sees the new value.
 * Getters fall back to "" for a key never written, so callers cannot tell a missing value from a
 * stored empty one. The logged-in flag is also kept as a string.
 */
package es.rentavex.mylady;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SaveSharedPreference {
    /**
     * Key names inside the preferences file; renaming one leaves values saved under the old name
     * unread.
     */
    static final String PREF_USER_ID= "idUser";
    static final String PREF_USER_NAME= "name";
    static final String PREF_USER_TOKEN= "token";
    static final String PREF_USER_LOCATION= "location";
    static final String PREF_USER_ISLOGED ="loget";
    static final String PREF_USER_NEWS ="news";
    static final String PREF_USER_UID ="uid";

    /**
     * Every method goes through this, so all values live in the single default preferences file
     * for the context's package.
     */
    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setPrefUserUid(Context ctx, String uid) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_UID, uid);
        // commit writes to disk before returning and blocks the calling thread; apply would return
        // first.
        editor.commit();
    }
    public static void setPrefUserLocation(Context ctx, String location) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_LOCATION, location);
        editor.commit();
    }
    /**
     * Removes only the location key, after which getPrefUserLocation returns its default again.
     */
    public static void setPrefUserLocationRemove(Context ctx) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.remove(PREF_USER_LOCATION);
        editor.commit();
    }

    public static void setUserId(Context ctx, String userID) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_ID, userID);
        editor.commit();
    }

    public static void setPrefUserNews(Context ctx, String leido) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_NEWS, leido);
        editor.commit();
    }
    public static void setPrefUserName (Context ctx, String userName) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_NAME, userName);
        editor.commit();
    }
    public static void setPrefUserToken (Context ctx, String userToken) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_TOKEN, userToken);
        editor.commit();
    }
    public static void setPrefUserIsloged(Context ctx, String loged) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_ISLOGED, loged );
        editor.commit();
    }
    public static String getUserIsLoged(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_USER_ISLOGED, "");
    }
    public static String getPrefUserNews(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_USER_NEWS, "");
    }
    public static String getPrefUserLocation(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_USER_LOCATION, "");
    }
    public static String getPrefUserUid(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_USER_UID,"");
    }

    public static String getPrefUserName(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_USER_NAME,"");
    }
    public static String getUserToken(Context ctx){
        return getSharedPreferences(ctx).getString(PREF_USER_TOKEN,"");
    }
    /**
     * The profile screen compares this with profile ids and voter ids to block self-votes and
     * repeat votes.
     */
    public static String getUserId(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_USER_ID, "");
    }
    /**
     * clear wipes every key in the default preferences, including name, token, uid and the
     * logged-in flag, not only the id.
     */
    public static void clearUserId(Context ctx)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.clear();
        editor.commit();
    }
}
