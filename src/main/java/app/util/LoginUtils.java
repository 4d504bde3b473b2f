/*
 * Keeps the login session in two places, the SecurePrefs store and the LoginState singleton, and
 * moves data between them. The save methods write a server response into prefs and LoginState,
 * while restoreLogin, restoreLoginState and refreshAccountState rebuild LoginState from prefs.
 * clearSession resets everything and can post a sticky LoginStateEvent. CTID copies live under the
 * external Documents/CTID folder, named with the masked full name from LoginState, so LoginState's
 * full name must be set before saving, checking or deleting them. Asset JSON maps of register
 * types and nations supply the labels that saveOtherUser stores.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.jpush.entity.LoginStateJBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginBySmsResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.OtherUserEntity;
import cn.gov.obdavio.ns.wz.main.entity.resp.RefreshTokenResp;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaLoginResponseEntity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import app.events.LoginStateEvent;
import app.login.LoginState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import org.greenrobot.eventbus.EventBus;

/**
 * 入参、写入 用LoginResp
 *
 */
public class LoginUtils {

    private LoginUtils() {}

    /**
     * 设置是否弹出隐私政策
     */
    public static void setShouldShowPolicy(boolean isShowPrivatePolicyTip) {
        // restoreLoginState reads this key back into LoginState's first-launch flag, which
        // isLoggedIn returns.
        SecurePrefs.putValue("isShouldShowPolicy", isShowPrivatePolicyTip);
    }

    /**
     * 同步 登录信息到本地 保存登录信息到 SharePrefs
     */
    public static void saveLogin(LoginResp loginResp) {
        // LoginState is updated first. The push alias is then the response uid with the
        // appendVersionSuffix ending, e.g. uid abc becomes alias abc02.
        LoginState.getInstance().updateFromLoginResp(loginResp, true);
        setJPushAlias(appendVersionSuffix(loginResp.getUid()));
    }

    /**
     * 从 login json 保存 登录信息到 SharePrefs
     */
    public static void saveLoginJson(String loginJson) {
        // parseLoginResp fills period and forces id_type to 101 before the response is saved.
        LoginResp loginResp = parseLoginResp(loginJson);
        saveLogin(loginResp);
    }

    /**
     * 从SharedPrefs 读取登录信息
     *
     * @return 是否具备登录条件
     */
    public static boolean restoreLogin() {
        // Every field of the rebuilt response falls back to an empty string, so with nothing
        // stored the result depends on how LoginState judges empty values.
        LoginResp loginResp = buildLoginResp();
        LoginState.getInstance().updateFromLoginResp(loginResp, false);
        // The alias is derived from LoginState's uid after the update, not read from prefs
        // directly.
        setJPushAlias(appendVersionSuffix(LoginState.getInstance().getUid()));
        return LoginState.getInstance().isLoggedIn();
    }

    /**
     * 注销登录接口
     */
    public static void logout() {
        // Passes a null bean, so the posted event carries no LoginStateJBean.
        clearSession(null, true);
    }

    /**
     * Steps run in this order: LoginState is reset, the stored token goes through
     * setLoginToken(null), CTID files matching LoginState's current full name are deleted, and the
     * push alias is set to empty.
     */
    public static void clearSession(LoginStateJBean bean, boolean shouldPostEvent) {
        LoginState.getInstance().clearSession();

        setLoginToken(null);
        deleteCtidFiles();
        setJPushAlias("");

        if (shouldPostEvent) {
            final LoginStateEvent event = new LoginStateEvent().setLoginState(bean);
            // As a sticky event, it stays with EventBus, so subscribers that register later still
            // receive the latest one.
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * 清空登录信息，是否需要发送事件
     */
    public static void logoutWithEvent(boolean sendLogout) {
        clearSession(null, sendLogout);
    }


    /**
     * 修改JPush别名
     */
    @Deprecated
    public static void setJPushAlias(final String uid) {
        // The result callback is empty, so the outcome of the alias change is not checked.
        JPushInterface.setAlias(WzApp.getContext(), uid, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String s, Set<String> set) {
            }
        });
    }


    /**
     * 是否有 上次登录 信息缓存
     */
    public static boolean hasLastLogin() {
        final String lastId = SecurePrefs.getStringOrDefault("lastID", null);
        final String lastTokenLastLogin = SecurePrefs.getStringOrDefault("Wz_last_full_name", null);
        final String login_token = SecurePrefs.getStringOrDefault("Wz_last_login_token", null);
        final String Wz_last_avatar_img = SecurePrefs.getStringOrDefault("Wz_last_avatar_img", null);

        // Only lastID and Wz_last_full_name decide the result, and both must be non-null.
        return lastId != null && lastTokenLastLogin != null;
    }

    /**
     * 清空临时登录信息--用户资料
     */
    public static void clearAccountState() {
        // Resets the fields in LoginState only; prefs keep their values, so restoreLoginState or
        // refreshAccountState would bring them back.
        LoginState.getInstance().setCardType("101");
        LoginState.getInstance().setIdNum("");
        LoginState.getInstance().setMobileNum("");
        LoginState.getInstance().setLoginToken("");
    }

    /**
     * 删除ctid 缓存--登出时删除
     */
    public static void deleteCtidFiles() {
        try {
            File ctidFile = new File(WzApp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/CTID");
            if (!ctidFile.exists()) {
                return;
            }

            File[] files = ctidFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    // A file matches when its name contains the masked current full name, which is
                    // the prefix saveCtidFile puts on every file it writes.
                    return s.contains(DataMasker.maskName(LoginState.getInstance().getFullName()));
                }
            });
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // The boolean returned by delete is ignored, so a file that cannot be removed
                    // is skipped silently.
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清理数据缓存
     */
    public static void clearPrefs() {
        Map<String, String> values = new HashMap<>();
        // Keys are overwritten with empty strings rather than removed, and card_type returns to
        // its default of 101.
        values.put("lastID", "");
        values.put("User_Uid", "");
        values.put("Wz_last_login_token", "");
        values.put("Wz_last_full_name", "");
        values.put("lastID", "");
        values.put("User_Mobile", "");
        values.put("user_phone", "");

        values.put("Wz_last_avatar_img", "");
        values.put("User_AvatarID", "");
        values.put("User_Period", "");
        values.put("card_type", "101");
        SecurePrefs.putAll(values);
    }


    /**
     * 文件夹下是否有此用户的ctid文件
     *
     * @return true 有CTID缓存, false 无CTID缓存
     */
    public static boolean hasCtidCopy() {
        // True when at least one file in the CTID folder contains the masked full name; a missing
        // folder or any exception gives false.
        boolean result = false;
        try {
            File ctidFile = new File(WzApp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/CTID");
            if (!ctidFile.exists()) {
                return result;
            }

            File[] files = ctidFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    return s.contains(DataMasker.maskName(LoginState.getInstance().getFullName()));
                }
            });
            if (files != null && files.length > 0) {
                result = true;
            }
        } catch (Exception ignored) {
        }

        return result;
    }


    @Deprecated
    public static String appendVersionSuffix(String uid) {
        // Plain concatenation, so a null uid becomes the text null02.
        return uid + "02";
    }

    public static LinkedHashMap loadRegisterTypes() {
        try {
            // 读取 assets 目录下的 JSON 文件
            InputStream inputStream = WzApp.getContext().getAssets().open("register_type.json");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            String json = outputStream.toString();

            // 解析 JSON 文件，并将结果转换成 LinkedHashMap
            LinkedHashMap<String, String> map = JsonUtils.obtain().fromJsonClass(json, LinkedHashMap.class);

            // 释放资源
            outputStream.close();
            inputStream.close();
            return map;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 展示 输入框换成 扫码 提示
     */
    public static boolean isHotelScanTipsShown() {
        // When the key is missing the default true is used, and a stored value that is not a
        // Boolean gives false.
        Object value = SecurePrefs.getValue("isShowHotelScanTips", true);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }


    public static String getLastId() {
        return SecurePrefs.getStringOrDefault("lastID", "");
    }

    /**
     * 证件类型
     *
     * @return 缓存中的证件类型
     */
    public static String getCardType() {
        // 101 is the default card type throughout this class, and getMobile and restoreLoginState
        // branch on it.
        return SecurePrefs.getStringOrDefault("card_type", "101");
    }


    public static String getMobile() {
        // Card type 101 reads User_Mobile, which saveRefreshToken writes; any other type reads
        // user_phone, which saveOtherUser writes.
        return "101".equals(getCardType()) ? SecurePrefs.getStringOrDefault("User_Mobile", "") : SecurePrefs.getStringOrDefault("user_phone", "");
    }


    private static LoginResp parseLoginResp(String json) {
        LoginResp loginResp = JsonUtils.obtain().fromJsonClass(json, LoginResp.class);
        // A missing start date gives an empty period; otherwise DateUtils formats the start and
        // end dates as a range.
        if (loginResp.getId_start_date() == null) {
            loginResp.setPeriod("");
        } else {
            loginResp.setPeriod(DateUtils.formatDateRange(loginResp.getId_start_date(), loginResp.getId_end_date()));
        }

        loginResp.setId_type("101");
        return loginResp;
    }


    /**
     * Reverse lookup that returns the first key, in iteration order, whose value equals
     * targetValue, or null when none does.
     */
    public static String findKeyByValue(LinkedHashMap<String, String> map, String targetValue) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().equals(targetValue)) {
                return entry.getKey();
            }
        }
        return null; // 如果找不到对应的 value，则返回 null
    }


    public static LinkedHashMap loadNationMap() {
        try {
            // 读取 assets 目录下的 JSON 文件
            InputStream inputStream = WzApp.getContext().getAssets().open("nia_nation.json");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            String json = outputStream.toString();

            // 解析 JSON 文件，并将结果转换成 LinkedHashMap
            LinkedHashMap<String, String> map = JsonUtils.obtain().fromJsonClass(json, LinkedHashMap.class);

            // 释放资源
            outputStream.close();
            inputStream.close();

            return map;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 读取已登录状态
     */
    public static boolean isLoggedIn() {
        // Returns LoginState's first-launch flag, which restoreLoginState loads from the
        // isShouldShowPolicy preference.
        return LoginState.getInstance().isFirstLaunch();
    }


    public static void saveSmsLogin(LoginBySmsResp resp) {
        cn.gov.obdavio.ns.wz.niaauth.entity.response.OtherUserEntity userEntity = resp.getOther_user();
        // The response score is set on the other-user entity before the entity, token and avatar
        // go to LoginState.
        userEntity.setScore(resp.getScore());

        LoginState.getInstance().updateFromOtherUser(resp.getOther_user(), resp.getLogin_token(), resp.getAvatar_img(), true);
    }

    public static void saveNiaLogin(NiaLoginResponseEntity resp) {
        cn.gov.obdavio.ns.wz.niaauth.entity.response.OtherUserEntity userEntity = resp.getOther_user();

        // Same steps as saveSmsLogin, for the NIA response type.
        userEntity.setScore(resp.getScore());

        LoginState.getInstance().updateFromOtherUser(resp.getOther_user(), resp.getLogin_token(), resp.getAvatar_img(), true);
    }


    public static String parseCtidName(String data) {
        String ctidName = "";
        JSONTokener jsonParser = new JSONTokener(data);
        try {
            // A JSONException, such as a missing ctidName key, is printed and the method returns
            // an empty string.
            JSONObject person = (JSONObject) jsonParser.nextValue();
            ctidName = person.getString("ctidName");
            Logger.log(ctidName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ctidName;
    }

    /**
     * 从SP里面回复 LoginState
     */
    public static void restoreLoginState() {
        LoginState loginState = LoginState.getInstance();

        // Reads the same pref keys that saveRefreshToken and saveOtherUser write, with
        // empty-string defaults, except card_type, which defaults to 101.
        loginState.setLoginToken(SecurePrefs.getStringOrDefault("Wz_last_login_token", ""));
        loginState.setCardType(SecurePrefs.getStringOrDefault("card_type", "101"));
        loginState.setFullName(SecurePrefs.getStringOrDefault("Wz_last_full_name", ""));
        loginState.setIdNum(SecurePrefs.getStringOrDefault("lastID", ""));
        loginState.setMobileNum(SecurePrefs.getStringOrDefault("User_Mobile", ""));
        // The cast expects a Boolean under this key; setShouldShowPolicy is its writer and true is
        // the default.
        loginState.setFirstLaunch((boolean) SecurePrefs.getValue("isShouldShowPolicy", true));

        String weChatBind = SecurePrefs.getStringOrDefault("bound_wechat_status", "");
        if (weChatBind != null) {
            // The save methods store this as String.valueOf(int), so parseInt reads it back; an
            // empty value maps to 0.
            loginState.setWeChatBind(TextUtils.isEmpty(weChatBind) ? 0 : Integer.parseInt(weChatBind));

        }

        // The NIA fields are written only by saveOtherUser, so sessions with card type 101 skip
        // them.
        if (!"101".equals(loginState.getCardType())) {
            loginState.setNiaBirthday(SecurePrefs.getStringOrDefault("user_nia_birthday", ""));
            loginState.setNiaExpiryDay(SecurePrefs.getStringOrDefault("user_nia_id_end_date", ""));
            loginState.setNiaNation(SecurePrefs.getStringOrDefault("user_nia_nation", ""));
            loginState.setNiaCardTypeName(SecurePrefs.getStringOrDefault("card_type_name", ""));
            loginState.setNiaSex(SecurePrefs.getStringOrDefault("user_nia_sex", ""));
            loginState.setNiaSexName(SecurePrefs.getStringOrDefault("user_nia_sex_name", ""));

        }
    }


    /**
     * 读取 SP信息 转换为 LoginResp
     */
    public static LoginResp buildLoginResp() {
        // Mirrors the keys of the LoginResp path; a missing WeChat status becomes 0 instead of
        // being parsed.
        String uid = SecurePrefs.getStringOrDefault("User_Uid", "");
        String login_token = SecurePrefs.getStringOrDefault("Wz_last_login_token", "");
        String full_name = SecurePrefs.getStringOrDefault("Wz_last_full_name", "");
        String id_num = SecurePrefs.getStringOrDefault("lastID", "");
        String mobile_num = SecurePrefs.getStringOrDefault("User_Mobile", "");
        String avatar_img = SecurePrefs.getStringOrDefault("Wz_last_avatar_img", "");
        String avatar_id = SecurePrefs.getStringOrDefault("User_AvatarID", "");
        String period = SecurePrefs.getStringOrDefault("User_Period", "");
        String weChatBind = SecurePrefs.getStringOrDefault("bound_wechat_status", "");

        LoginResp resp = new LoginResp();
        resp.setUid(uid);
        resp.setLogin_token(login_token);
        resp.setFull_name(full_name);
        resp.setId_num(id_num);
        resp.setMobile_num(mobile_num);
        resp.setAvatar_img(avatar_img);
        resp.setAvatar_id(avatar_id);
        resp.setPeriod(period);
        resp.setWe_chat_bind(TextUtils.isEmpty(weChatBind) ? 0 : Integer.parseInt(weChatBind));

        return resp;
    }


    public static void refreshAccountState() {
        LoginState.getInstance().setIdNum(SecurePrefs.getStringOrDefault("lastID", ""));
        // Unlike restoreLoginState, a missing card_type becomes an empty string here, not 101.
        LoginState.getInstance().setCardType(SecurePrefs.getStringOrDefault("card_type", ""));
        LoginState.getInstance().setMobileNum(SecurePrefs.getStringOrDefault("User_Mobile", ""));
        LoginState.getInstance().setLoginToken(SecurePrefs.getStringOrDefault("Wz_last_login_token", ""));
    }


    /**
     * 保存fuben
     */
    public static boolean saveCtidFile(String data) {
        boolean flag = false;
        try {
            JSONTokener jsonParser = new JSONTokener(data);
            JSONObject ctidInfo = (JSONObject) jsonParser.nextValue();
            String fileName = ctidInfo.getString("ctidName");
            String fubenData = ctidInfo.getString("ctidInfo");
            Logger.log(fileName);
            // Both ctidName and ctidInfo must be non-empty; a missing key throws JSONException,
            // which ends with false.
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fubenData)) {
                return false;
            }

            File ctidFile = new File(WzApp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/CTID");
            if (ctidFile.exists()) {
                // If the folder exists, the current user's older copies are removed through
                // deleteCtidFiles; otherwise the folder is created, and a failure returns false.
                File[] files = ctidFile.listFiles();
                if (files.length != 0) {
                    deleteCtidFiles();
                }
            } else {
                flag = ctidFile.mkdirs();
                if (!flag) {
                    return false;
                }
            }
            // The name is the masked full name followed by ctidName, e.g. masked name M and
            // ctidName c.bin give CTID/Mc.bin, which is what the contains filters in
            // deleteCtidFiles and hasCtidCopy match.
            File file = new File(ctidFile + "/" + DataMasker.maskName(LoginState.getInstance().getFullName()) + fileName);
            // createNewFile returns false when the file already exists, and the method then
            // reports failure without writing.
            flag = file.createNewFile();
            if (!flag) {
                return false;
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // ctidInfo holds Base64 text; the decoded bytes are written, and
                // try-with-resources closes the stream.
                fos.write(Base64.decode(fubenData.getBytes(), Base64.DEFAULT));
            }
            Logger.log("save fuben success:" + file.getAbsolutePath());
            return true;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 设置是否需要展示 输入框换成 扫码 提示
     */
    public static void setHotelScanTipsShown(boolean isShowHotelScanTips) {
        // isHotelScanTipsShown reads this key back.
        SecurePrefs.putValue("isShowHotelScanTips", isShowHotelScanTips);
    }


    /**
     * 保存 Refresh Token 接口返回值
     */
    public static void saveRefreshToken(RefreshTokenResp resp) {
        // Prefs are written first, then LoginState, with the card type forced to 101 in both
        // places; notifyLoginIdTypeChanged runs last, after every field is set.
        Map<String, String> values = new HashMap<>();
        values.put("Wz_last_avatar_img", resp.getAvatar_img());
        values.put("lastID", resp.getId_num());
        values.put("User_Mobile", resp.getMobile_num());
        values.put("Wz_last_full_name", resp.getFull_name());
        values.put("Wz_last_login_token", resp.getLogin_token());
        values.put("User_id_start_date", resp.getId_start_date());
        values.put("User_id_end_date", resp.getId_end_date());
        values.put("card_type", "101");
        final int weChatBindState = resp.getWe_chat_bind();
        // Stored as a decimal string so that restoreLoginState and buildLoginResp can parse it
        // back.
        values.put("bound_wechat_status", String.valueOf(weChatBindState));
        SecurePrefs.putAll(values);

        LoginState loginState = LoginState.getInstance();
        loginState.setMobileNum(resp.getMobile_num());
        loginState.setIdNum(resp.getId_num());
        loginState.setFullName(resp.getFull_name());
        loginState.setLoginToken(resp.getLogin_token());
        loginState.setCardType("101");

        loginState.setAvatarImg(resp.getAvatar_img());
        loginState.setIdStartDate(resp.getId_start_date());
        loginState.setIdEndDate(resp.getId_end_date());
        loginState.setWeChatBind(weChatBindState);
        loginState.setLoggedIn(true);

        loginState.setScore(resp.getScore());
        loginState.setPolice(resp.isPolice());
        loginState.setWaiter(resp.isWaiter());
        loginState.setBraraLin(resp.isBraraLin());

        LoginState.getInstance().notifyLoginIdTypeChanged();
    }


    public static void saveOtherUser(RefreshTokenResp resp) {
        // Stores an account of a type other than 101: the ID type from otherUser becomes
        // card_type, and the NIA-specific fields are filled. LoginState is updated afterwards and
        // notifyUserChanged runs last.
        Map<String, String> values = new HashMap<>();
        OtherUserEntity otherUser = resp.getOther_user();
        values.put("Wz_last_avatar_img", resp.getAvatar_img());
        values.put("lastID", otherUser.getId_num());
        values.put("user_phone", otherUser.getPhone_num());
        values.put("user_nia_birthday", otherUser.getBirth_date());
        values.put("user_nia_id_end_date", otherUser.getExpiry_date());
        values.put("Wz_last_full_name", otherUser.getFull_name());
        values.put("Wz_last_login_token", resp.getLogin_token());
        values.put("user_nia_nation", otherUser.getNation());

        // The label is the nation key found by value, followed by the code in brackets, e.g. key K
        // for code 01 gives K(01); when no key matches, the text starts with null.
        final String nationText = findKeyByValue(LoginUtils.loadNationMap(), otherUser.getNation()) + "(" + otherUser.getNation() + ")";
        values.put("user_nia_nation_name", nationText);
        values.put("card_type", otherUser.getId_type());

        // The card type name is the register-type key whose value equals the ID type, or null when
        // none matches.
        values.put("card_type_name", findKeyByValue(LoginUtils.loadRegisterTypes(), otherUser.getId_type()));
        values.put("user_nia_sex", otherUser.getSex());
        // A sex code of 1 gives 男; any other value, null included, gives 女.
        final String genderName = "1".equals(otherUser.getSex()) ? "男" : "女";
        values.put("user_nia_sex_name", genderName);

        final int weChatBindState = otherUser.getWe_chat_bind();
        values.put("bound_wechat_status", String.valueOf(weChatBindState));

        SecurePrefs.putAll(values);

        LoginState loginState = LoginState.getInstance();
        loginState.setMobileNum(otherUser.getPhone_num());
        loginState.setIdNum(otherUser.getId_num());
        loginState.setNiaBirthday(otherUser.getBirth_date());
        loginState.setNiaExpiryDay(otherUser.getExpiry_date());

        loginState.setFullName(otherUser.getFull_name());
        loginState.setLoginToken(resp.getLogin_token());
        loginState.setNiaNation(otherUser.getNation());
        loginState.setCardType(otherUser.getId_type());

        loginState.setNiaCardTypeName(findKeyByValue(loadRegisterTypes(),otherUser.getId_type()));
        loginState.setNiaSex(otherUser.getSex());
        loginState.setAvatarImg(resp.getAvatar_img());
        loginState.setNiaSexName("1".equals(otherUser.getSex()) ? "男" : "女");
        loginState.setWeChatBind(weChatBindState);
        loginState.setLoggedIn(true);
        loginState.setScore(resp.getScore());


        LoginState.getInstance().notifyUserChanged();
    }

    /**
     * 存token 到SP
     */
    public static void setLoginToken(String login_token) {
        // clearSession passes null here.
        if (TextUtils.isEmpty(login_token)) {
            SecurePrefs.remove("Wz_last_login_token");
        }
        SecurePrefs.putValue("Wz_last_login_token", login_token);
    }

}
