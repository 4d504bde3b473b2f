/*
 * Holds the current user's profile and session in one shared object and broadcasts changes through
 * a static java.util.Observable. Plain setters change memory only. saveLoginToken, saveAvatar,
 * saveBadgeCode, setIdDates and updatePeriod also write to SecurePrefs, and the two update methods
 * do so when their cache flag is true. getLoginToken and getCardType reload from SecurePrefs when
 * their field is empty. Each update method and each notify method sets a LoginNotifier type code
 * before notifying observers. reset drops the instance, but the notifier and its registered
 * observers stay.
 */
package app.login;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.OtherUserEntity;

import app.util.LoginUtils;
import app.util.Logger;
import app.util.SecurePrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 描述: 登录状态
 */
public class LoginState {
    /**
     * Static so that observers stay attached after reset replaces the instance.
     */
    private static final LoginNotifier notifier = new LoginNotifier();
    private static LoginState instance;
    //身份证
    private String id_num;
    private String uid;
    //姓名
    private String full_name;
    //登录token
    private String loginToken;
    //是否登录
    private boolean isLogin;
    //用户头像标识
    private String avatar;
    //头像
    private String avatar_img;
    //手机号
    private String mobile_num;
    //身份证期限
    private String period;
    //身份证起始日期
    private String id_start_date;
    //身份证到期日期
    private String id_end_date;
    //是否体验用户
    private boolean isExpUser;
    //徽章码
    private String badgeCode;

    //国籍
    private String nia_nation;
    //国籍名称
    private String nia_nation_name;
    //证件类型名称
    private String nia_card_type_name;
    private int nia_state;
    //证件类型
    private String cardType;
    private String nia_shut_tips;
    //生日
    private String nia_birthday;
    //证件到期时间
    private String nia_expiryday;
    //性别，"1"为男
    private String nia_sex;
    //性别名称
    private String nia_sex_name;
    private String nia_extra;
    //体验用户信息
    private LoginResp.ExpUserInfoBean expUserInfo;
    //微信绑定状态
    private int weChatBind;
    private int score;
    private boolean isPolice;
    private boolean isWaiter;
    /**
     * Backs isFirstLaunch and setFirstLaunch; no other method in the class reads or writes it.
     */
    private boolean isVerified;
    //可信标签
    private boolean braraLin;

    private LoginState() {
    }

    /**
     * The next getInstance builds an empty LoginState, while code still holding the old object
     * keeps its values. Observers receive TYPE_LOGOUT.
     */
    public static void reset() {
        if (instance != null) {
            instance = null;
        }
        notifier.setState(LoginNotifier.TYPE_LOGOUT);
        notifier.notifyObservers();
    }

    public String getUid() {
        return uid;
    }

    /**
     * True until the privacy policy is agreed; LoginUtils.restoreLoginState loads it from the
     * stored policy flag. Neither update method nor any save method touches it.
     */
    public boolean isFirstLaunch() {
        return isVerified;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        isVerified = firstLaunch;
    }

    /**
     * After reset this returns a new object with every field at its default.
     */
    public static LoginState getInstance() {
        if (instance == null) {
            synchronized (LoginState.class) {
                if (instance == null) {
                    instance = new LoginState();
                }
            }
        }
        return instance;
    }

    public String getNiaExtra() {
        return nia_extra;
    }

    public void setNiaExtra(String nia_extra) {
        this.nia_extra = nia_extra;
    }

    public String getNiaSex() {
        return nia_sex;
    }

    public void setNiaSex(String nia_sex) {
        this.nia_sex = nia_sex;
    }

    public String getNiaExpiryDay() {
        return nia_expiryday;
    }

    public void setNiaExpiryDay(String nia_expiryday) {
        this.nia_expiryday = nia_expiryday;
    }

    public LoginResp.ExpUserInfoBean getExpUserInfo() {
        return expUserInfo;
    }

    public void setExpUserInfo(LoginResp.ExpUserInfoBean expUserInfo) {
        this.expUserInfo = expUserInfo;
    }

    public String getNiaBirthday() {
        return nia_birthday;
    }

    public void setNiaBirthday(String nia_birthday) {
        this.nia_birthday = nia_birthday;
    }

    public String getNiaShutTips() {
        return nia_shut_tips;
    }

    public void setNiaShutTips(String nia_shut_tips) {
        this.nia_shut_tips = nia_shut_tips;
    }

    public String getCardType() {
        // A null or empty field is refilled from the SecurePrefs key card_type, falling back to
        // "101", and the result is kept in memory.
        if (TextUtils.isEmpty(cardType)) {
            cardType = SecurePrefs.getStringOrDefault("card_type", "101");
        }
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getNiaNationName() {
        return nia_nation_name;
    }

    public void setNiaNationName(String nia_nation_name) {
        this.nia_nation_name = nia_nation_name;
    }

    public String getNiaSexName() {
        return nia_sex_name;
    }

    public void setNiaSexName(String nia_sex_name) {
        this.nia_sex_name = nia_sex_name;
    }

    public int getNiaState() {
        return nia_state;
    }

    public void setNiaState(int nia_state) {
        this.nia_state = nia_state;
    }

    public String getNiaCardTypeName() {
        return nia_card_type_name;
    }

    public void setNiaCardTypeName(String nia_card_type_name) {
        this.nia_card_type_name = nia_card_type_name;
    }

    public String getNiaNation() {
        return nia_nation;
    }

    public void setNiaNation(String nia_nation) {
        this.nia_nation = nia_nation;
    }

    public String getIdNum() {
        return id_num;
    }

    public void setIdNum(String id_num) {
        this.id_num = id_num;
    }

    public String getFullName() {
        return full_name;
    }

    public void setFullName(String full_name) {
        this.full_name = full_name;
    }

    public String getLoginToken() {
        // Reloads from storage when the field is null or empty. Because the stored default is also
        // empty, a missing token is looked up again on every call.
        if (TextUtils.isEmpty(loginToken)) {
            loginToken = SecurePrefs.getStringOrDefault("Wz_last_login_token", "");
        }
        return loginToken;
    }

    /**
     * Writes only the token key, so the field and the stored copy match afterwards.
     */
    public void saveLoginToken(String loginToken) {
        this.loginToken = loginToken;
        Map<String, String> cache = new HashMap<>();
        cache.put("Wz_last_login_token", loginToken);
        SecurePrefs.putAll(cache);
    }

    public boolean isLoggedIn() {
        return isLogin;
    }

    public void setLoggedIn(boolean loggedIn) {
        isLogin = loggedIn;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarImg() {
        return avatar_img;
    }

    public void setAvatarImg(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public String getMobileNum() {
        return mobile_num;
    }

    public void setMobileNum(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getIdStartDate() {
        return id_start_date;
    }

    public String getIdEndDate() {
        return id_end_date;
    }

    public void setIdEndDate(String id_end_date) {
        this.id_end_date = id_end_date;
    }

    public boolean isExpUser() {
        return isExpUser;
    }

    public void setExpUser(boolean expUser) {
        isExpUser = expUser;
    }

    public String getBadgeCode() {
        return badgeCode;
    }

    public void setBadgeCode(String badgeCode) {
        this.badgeCode = badgeCode;
    }

    public void setIdStartDate(String id_start_date) {
        this.id_start_date = id_start_date;
    }

    /**
     * Registers on the static notifier, so the observer stays until removeLoginObserver is called.
     * Observable keeps a single entry for an observer added twice and throws NullPointerException
     * for null.
     */
    public void addLoginObserver(Observer observer) {
        notifier.addObserver(observer);
    }

    public void removeLoginObserver(Observer observer) {
        notifier.deleteObserver(observer);
    }

    /**
     * Replaces the core profile fields, score, role flags and expUserInfo from the response and
     * always sets cardType to "101". The nia_* fields, nia_extra and isVerified keep their values.
     * With cache true the listed values are also written to SecurePrefs. Observers get TYPE_ZCA in
     * both cases.
     */
    public void updateFromLoginResp(LoginResp resp, boolean cache) {
        final String _uid = resp.getUid();
        final String _mobile_num = resp.getMobile_num();
        final String _full_name = resp.getFull_name();
        final String _id_num = resp.getId_num();
        final String _avatar = resp.getAvatar();
        final String _login_token = resp.getLogin_token();
        final String _avatar_img = resp.getAvatar_img();
        final String _period = resp.getPeriod();
        final String _id_start_date = resp.getId_start_date();
        final String _id_end_date = resp.getId_end_date();
        final String _badge_code = resp.getBadge_code();
        final LoginResp.ExpUserInfoBean _expUserInfo = resp.getExp_user_info();
        final boolean _isExpUser = resp.isIs_exp_user();
        final int _weChatBind = resp.getWe_chat_bind();

        isLogin = true;
        uid = _uid;
        id_num = _id_num;
        mobile_num = _mobile_num;
        full_name = _full_name;
        loginToken = _login_token;
        // String.valueOf turns a null avatar into the text "null", so the field is never null
        // after this call. The cache map below still receives the raw value.
        avatar = String.valueOf(_avatar);
        avatar_img = _avatar_img;
        period = _period;
        id_start_date = _id_start_date;
        id_end_date = _id_end_date;
        badgeCode = _badge_code;
        expUserInfo = _expUserInfo;
        isExpUser = _isExpUser;
        weChatBind = _weChatBind;
        score = resp.getScore();
        cardType = "101";
        isPolice = resp.isPolice();
        isWaiter = resp.isWaiter();
        braraLin = resp.isBraraLin();
        // Score, the role flags, braraLin, isExpUser and expUserInfo are kept in memory only.
        if (cache) {
            Map<String, String> cacheMap = new HashMap<>();
            cacheMap.put("User_Uid", _uid);
            cacheMap.put("lastID", _id_num);
            cacheMap.put("User_Mobile", _mobile_num);
            cacheMap.put("User_Period", _period);
            cacheMap.put("User_id_start_date", _id_start_date);
            cacheMap.put("User_id_end_date", _id_end_date);
            cacheMap.put("Wz_last_full_name", _full_name);
            cacheMap.put("Wz_last_login_token", _login_token);
            cacheMap.put("Wz_last_avatar_img", _avatar_img);
            cacheMap.put("User_AvatarID", _avatar);
            cacheMap.put("badge_code", _badge_code);
            cacheMap.put("card_type", "101");
            cacheMap.put("bound_wechat_status", String.valueOf(_weChatBind));
            SecurePrefs.putAll(cacheMap);
        }
        notifyLoginIdTypeChanged();
    }

    /**
     * Unlike setAvatar and setAvatarImg, writes both values to SecurePrefs. No observer is
     * notified.
     */
    public void saveAvatar(String avatarImg, String avatarId) {
        avatar_img = avatarImg;
        avatar = avatarId;
        Map<String, String> cache = new HashMap<>();
        cache.put("Wz_last_avatar_img", avatarImg);
        cache.put("User_AvatarID", avatarId);
        SecurePrefs.putAll(cache);
    }

    /**
     * Stores the value as setBadgeCode does, but also writes it to SecurePrefs without notifying
     * anyone.
     */
    public void saveBadgeCode(String badgeCode) {
        this.badgeCode = badgeCode;
        Map<String, String> cache = new HashMap<>();
        cache.put("badge_code", badgeCode);
        SecurePrefs.putAll(cache);
    }

    @Override
    public String toString() {
        return "LoginState{" +
                "id_num='" + id_num + '\'' +
                ", uid='" + uid + '\'' +
                ", full_name='" + full_name + '\'' +
                ", logintoken='" + loginToken + '\'' +
                ", isLogin=" + isLogin +
                ", avatar='" + avatar + '\'' +
                ", avatar_img='" + avatar_img + '\'' +
                ", mobile_num='" + mobile_num + '\'' +
                ", period='" + period + '\'' +
                ", id_start_date='" + id_start_date + '\'' +
                ", id_end_date='" + id_end_date + '\'' +
                ", isExpUser=" + isExpUser +
                ", badgeCode='" + badgeCode + '\'' +
                ", nia_state=" + nia_state +
                ", nia_shut_tips='" + nia_shut_tips + '\'' +
                ", nia_nation='" + nia_nation + '\'' +
                ", nia_nation_name='" + nia_nation_name + '\'' +
                ", nia_card_type_name='" + nia_card_type_name + '\'' +
                ", nia_sex='" + nia_sex + '\'' +
                ", nia_sex_name='" + nia_sex_name + '\'' +
                ", nia_birthday='" + nia_birthday + '\'' +
                ", cardType='" + cardType + '\'' +
                ", nia_expiryday='" + nia_expiryday + '}';
    }

    /**
     * Memory only, unlike saveLoginToken.
     */
    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getWeChatBind() {
        return weChatBind;
    }

    public void setWeChatBind(int weChatBind) {
        this.weChatBind = weChatBind;
    }

    public boolean isPolice() {
        return isPolice;
    }

    public void setPolice(boolean police) {
        isPolice = police;
    }

    public boolean isWaiter() {
        return isWaiter;
    }

    public void setWaiter(boolean waiter) {
        isWaiter = waiter;
    }

    public boolean isBraraLin() {
        return braraLin;
    }

    public void setBraraLin(boolean braraLin) {
        this.braraLin = braraLin;
    }

    /**
     * Fills the session from another user record. The given token and default head image replace
     * the current ones, and isLogin becomes true. uid, avatar, period, the ID dates, badgeCode,
     * isExpUser and the role flags are left as they were. Observers get TYPE_USER_CHANGED.
     */
    public void updateFromOtherUser(OtherUserEntity transUser, String loginToken, String defaultHeadImg, boolean cache) {
        this.id_num = transUser.getId_num();
        this.loginToken = loginToken;
        this.avatar_img = defaultHeadImg;
        this.full_name = transUser.getFull_name();
        this.mobile_num = transUser.getPhone_num();

        this.nia_nation = transUser.getNation();
        // Combines the key found for the nation code with the code in brackets: code C whose key
        // is K gives "K(C)".
        this.nia_nation_name = LoginUtils.findKeyByValue(LoginUtils.loadNationMap(), transUser.getNation()) + "(" + transUser.getNation() + ")";
        this.cardType = transUser.getId_type();
        this.nia_card_type_name = LoginUtils.findKeyByValue(LoginUtils.loadRegisterTypes(), transUser.getId_type());
        this.nia_sex = transUser.getSex();
        // Only "1" gives 男; any other value, including null, gives 女.
        this.nia_sex_name = "1".equals(transUser.getSex()) ? "男" : "女";
        this.nia_birthday = transUser.getBirth_date();
        this.nia_expiryday = transUser.getExpiry_date();
        this.weChatBind = transUser.getWe_chat_bind();
        this.score = transUser.getScore();
        isLogin = true;
        //信息入缓存
        if (cache) {
            Map<String, String> cached = new HashMap<>();
            cached.put("lastID", transUser.getId_num());
            cached.put("User_Mobile", transUser.getPhone_num());
            cached.put("user_nia_birthday", transUser.getBirth_date());
            cached.put("user_nia_id_end_date", transUser.getExpiry_date());
            cached.put("Wz_last_full_name", transUser.getFull_name());
            cached.put("Wz_last_login_token", loginToken);
            cached.put("user_nia_nation", transUser.getNation());
            cached.put("user_nia_nation_name", nia_nation_name);
            cached.put("card_type", transUser.getId_type());
            cached.put("card_type_name", nia_card_type_name);
            cached.put("user_nia_sex", transUser.getSex());
            cached.put("Wz_last_avatar_img", avatar_img);
            cached.put("user_nia_sex_name", "1".equals(transUser.getSex()) ? "男" : "女");
            cached.put("bound_wechat_status", String.valueOf(transUser.getWe_chat_bind()));
            SecurePrefs.putAll(cached);
        }
        notifyUserChanged();
    }

    /**
     * Needs at least one '-' in period, or split()[1] throws. Dots are removed:
     * "1234.56.78-9012.34.56" gives start "12345678" and end "90123456", and an end containing 长期
     * becomes "00000000". setIdDates stores the dates and the period is cached here, then
     * observers get TYPE_PERIOD_UPDATE.
     */
    public void updatePeriod(String period) {
        this.period = period;
        String id_start_date = period.split("-")[0].replace(".", "");
        String id_end_date = period.split("-")[1].replace(".", "");
        if (id_end_date.contains("长期")) {// 长期到期
            id_end_date = "00000000";
        }
        setIdDates(id_start_date, id_end_date);
        Map<String, String> cache = new HashMap<>();
        cache.put("User_Period", period);
        SecurePrefs.putAll(cache);
        notifier.setState(LoginNotifier.TYPE_PERIOD_UPDATE);
        notifier.notifyObservers();
    }

    /**
     * Updates both dates in memory and in SecurePrefs without notifying anyone. updatePeriod
     * depends on it to store the dates.
     */
    public void setIdDates(String id_start_date, String id_end_date) {
        this.id_start_date = id_start_date;
        this.id_end_date = id_end_date;
        Map<String, String> cache = new HashMap<>();
        cache.put("User_id_start_date", id_start_date);
        cache.put("User_id_end_date", id_end_date);
        SecurePrefs.putAll(cache);
    }

    /**
     * Blanks the token and clears isLogin and braraLin in memory only. The stored
     * Wz_last_login_token stays, so a later getLoginToken loads it back from SecurePrefs.
     * Observers get TYPE_NOT_LOGIN.
     */
    public void clearSession() {
        setLoginToken("");
        setLoggedIn(false);
        setBraraLin(false);
        notifier.setState(LoginNotifier.TYPE_NOT_LOGIN);
        notifier.notifyObservers();
    }

    /**
     * Updates memory only; nothing is written to SecurePrefs.
     */
    public void setMobileNumAndNotify(String mobileNum) {
        this.mobile_num = mobileNum;
        notifier.setState(LoginNotifier.TYPE_MOBILE_UPDATE);
        notifier.notifyObservers();
    }

    public void notifyUserChanged() {
        notifier.setState(LoginNotifier.TYPE_USER_CHANGED);
        notifier.notifyObservers();
    }

    public void notifyLoginIdTypeChanged() {
        // Logs how many observers are about to receive TYPE_ZCA.
        Logger.log("zca", "loginIdTypeNotify: " + notifier.countObservers());
        notifier.setState(LoginNotifier.TYPE_ZCA);
        notifier.notifyObservers();
    }

    /**
     * notifyObservers() is called without an argument, so each Observer gets null as arg and must
     * call getState() on this notifier to learn the change type. Every setState call in this class
     * is followed by notifyObservers.
     */
    public static final class LoginNotifier extends Observable {
        /**
         * The six codes are distinct values from 1 to 6. Observers compare values, so the
         * declaration order does not matter.
         */
        public static final int TYPE_NOT_LOGIN = 3;
        public static final int TYPE_ZCA = 1;
        public static final int TYPE_LOGOUT = 6;
        public static final int TYPE_MOBILE_UPDATE = 4;
        public static final int TYPE_PERIOD_UPDATE = 5;
        public static final int TYPE_USER_CHANGED = 2;
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int i) {
            // setChanged is needed because Observable.notifyObservers does nothing unless the
            // changed flag is set, and it clears the flag after notifying.
            this.state = i;
            setChanged();
        }
    }

}
