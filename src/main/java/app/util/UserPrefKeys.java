/*
 * Read-only accessors for stored login and identity values: each getter returns the string
 * SecurePrefs holds under one fixed key, so these keys must match the ones used when the values
 * are written.
 */
package app.util;

public class UserPrefKeys {

    public static String getAvatarImage() {
        return SecurePrefs.getString("Wz_last_avatar_img");
    }

   /**
    * This key has no Wz_ or user_nia_ prefix and is looked up exactly as lastID.
    */
   public static String getLastId() {
        return SecurePrefs.getString("lastID");
   }

    public static String getFullName() {
        return SecurePrefs.getString("Wz_last_full_name");
    }

    public static String getLoginToken() {
        return SecurePrefs.getString("Wz_last_login_token");
    }

    public static String getBirthday() {
        return SecurePrefs.getString("user_nia_birthday");
    }

    public static String getNation() {
        return SecurePrefs.getString("user_nia_nation");
    }

    public static String getSex() {
        return SecurePrefs.getString("user_nia_sex");
    }

    public static String getIdEndDate() {
        return SecurePrefs.getString("user_nia_id_end_date");
    }

    public static String getCardType() {
        return SecurePrefs.getString("card_type");
    }

}
