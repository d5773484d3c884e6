/*
 * Stores app settings and session values as key–value pairs in one private SharedPreferences file,
 * using static getters and setters that each call a typed helper at the bottom. Every read and
 * write goes through getSharedPrefs, which uses the static context, so setContext must run before
 * any other call. Each setter opens an editor and commits synchronously, so the value is on disk
 * when the setter returns. Readers supply a default for keys never written: usually an empty
 * string, false or 0, with the exceptions noted at their getters.
 */
package com.solrinex.cn87.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrinex.cn87.comm.Constant;

public class Config {

	/**
	 * These key strings are the names stored on disk; renaming one leaves any value saved under
	 * the old name out of reach.
	 */
	private static final String RC_TOKEN = "rc_token";
	
	private static final String RC_TYPE = "rc_type";
	
	private static final String RC_ID = "rc_id";
	private static final String NICKNAME = "nick_name";
	private static final String AVATAR = "avatar";
	private static final String KEFU = "kefu";
	private static final String TRUENAME = "truename";
	
	private static final String CONTACT_TIME = "contact_time";

	private static final String COUPONID = "couponid";
	private static final String COUPONMONEY = "couponmoney";
	/**
	 * The stored key is spelled exactly as written here; changing the spelling would orphan
	 * usernames already saved under it.
	 */
	private static final String NUMBERUSERNAME = "numberUsernaeme";
	/**
	 * Name of the preferences file that getSharedPrefs opens for every key in this class.
	 */
	public static final String SHARED_PREFERENCE_NAME = "cn87";

	/**
	 * These key constants are public, so code elsewhere can also use them with the generic
	 * getString and saveString helpers.
	 */
	public static final String USERNAME = "username";
	public static final String USERNAMEO = "usernameo";
	public static final String USERNAMEF = "usernamef";
	public static final String USERNAMET = "usernamet";
	public static final String USERNAMES = "usernames";
	public static final String USERNAMEFI = "usernamefi";
	public static final String REVISENAME = "revisename";
	public static final String TOKEN = "token";
	public static final String USERID = "userid";
	public static final String USERPHONENAME = "userphonename";
	private static final String AUTHFLAG = "authflag";
	private static final String PWDENCODED = "pwdencoded";
	private static final String CATEGORY = "category";
	private static final String STATION = "station";
	private static final String STATION_ID = "station_id";
	private static final String STATIONURL = "stationurl";
	private static final String SPFILTER = "spfilter";
	private static final String GESTURE = "gesture";
	private static final String GESTURE_ON = "gesture_on";
	private static final String SHOWGESTURE = "showgesture";
	private static final String ISFIRSTALIPAY = "isfirstalipay";
	private static final String ALIPAY = "alipay";
	private static final String HOMEICONISSUE = "homeiconissue";
	private static final String ISLOGIN = "islogin";
	private static final String POSITION = "position";
	//游戏系统状态值（开启和关闭）
	private static final String GAMESTATE = "gamestate";
	//跟单大厅（开启和关闭）
	private static final String GENDANDATING = "gendandating";
	//跟单记录（开启和关闭）
	private static final String GENDANRECORD = "gendanrecord";

	private static final String SERVERIPTEST = "serveriptest";
	private static final String GAMEURL = "gameurl";
	private static final String LOCALAPPCODE = "localappcode";

	private static final String CHECKVERSION = "checkversion";
	
	private static final String LOCALAPPPATHKEY = "localapppathkey";
	
	private static final String DIANZHU_PHONE = "dianzhuphone";	//店主联系电话
	
	private static final String CHARGENOTICE = "chargenotice";	//是否充值成功给出提示
	
	/**
	 * Shared by every static accessor; it stays null until setContext is called, and
	 * getSharedPrefs uses it without a null check.
	 */
	private static Context ctx = null;
	//服务器类型
	private static final String SERVERTYPE = "servertype";
	/**
	 * Created lazily by getInstance; it carries no state, because every accessor is static.
	 */
	public static Config config ;
	
	public Config(){
		
	}
	
	public Config(String folderPath) {
	}
	
	/**
	 * Must run before any accessor; the context is kept in a static field and used for every later
	 * read and write.
	 */
	public static void setContext(Context context) {
		ctx = context;
	}
	
	/**
	 * Returns whatever was last passed to setContext, or null before the first call.
	 */
	public static Context getContext() {
		return ctx;
	}
	
	/**
	 * Opens the preferences file on each call instead of keeping the object; a null context here
	 * throws NullPointerException.
	 */
	protected static SharedPreferences getSharedPrefs() {
		return ctx.getSharedPreferences(SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static Config getInstance() {
		if(config==null){
			  config=new Config();
			}
		return config;
	}
	
	/**
	 * Kept apart from USERNAME, so saving one never changes the other.
	 */
	public static void saveNumberUserName(String username){
		saveString(NUMBERUSERNAME, username);
	}
	
	public static String getNumberUserName(){
		return getString(NUMBERUSERNAME, "");
	}
	
	public static void saveCheckVersion(long version){
		saveLong(CHECKVERSION, version);
	}
	
	public static long getCheckVersion(){
		return getLong(CHECKVERSION, 0);
	}
	
	public static void saveLocalAppCode(int code){
		saveInt(LOCALAPPCODE, code);
	}
	
	public static int getLocalAppCode(){
		return getInt(LOCALAPPCODE, 0);
	}
	
	public static void saveLocalAppPath(String path){
		saveString(LOCALAPPPATHKEY, path);
	}
	
	public static String getAppLocalPath(){
		return getString(LOCALAPPPATHKEY, "");
	}

	
	/**
	 * Only forwards to setCouponId; both methods write the same key.
	 */
	public static void saveCouponId(String id) {
		setCouponId(id);
	}

	public static void setCouponId(String id) {
		saveString(COUPONID, id);
	}

	public static String readCouponId() {
		return getString(COUPONID, "");
	}
	
	
	/**
	 * The amount is kept as a string, so no number parsing or rounding happens here.
	 */
	public static void saveCouponMoney(String money) {
		setCouponMoney(money);
	}

	public static void setCouponMoney(String money) {
		saveString(COUPONMONEY, money);
	}

	public static String readCouponMoney() {
		return getString(COUPONMONEY, "");
	}
	/**
	 * Each save, set and read trio below follows one pattern: save forwards to set, set writes one
	 * string key, and read returns that value or an empty string.
	 */
	public static void saveUserNameo(String username){
		setUsernameo(username);
	}

	public static void setUsernameo(String usernameo) {
		saveString(USERNAMEO, usernameo);
	}

	public static String readUserNameo() {
		return getString(USERNAMEO, "");
	}
	public static void saveUserNamet(String usernamet){
		setUsernamet(usernamet);
	}

	public static void setUsernamet(String usernamet) {
		saveString(USERNAMET, usernamet);
	}

	public static String readUserNamet() {
		return getString(USERNAMET, "");
	}
	public static void saveUserNames(String usernames){
		setUsernames(usernames);
	}

	public static void setUsernames(String usernames) {
		saveString(USERNAMES, usernames);
	}

	public static String readUserNames() {
		return getString(USERNAMES, "");
	}
	public static void saveUserNamef(String usernamef){
		setUsernamef(usernamef);
	}

	public static void setUsernamef(String usernamef) {
		saveString(USERNAMEF, usernamef);
	}

	public static String readUserNamef() {
		return getString(USERNAMEF, "");
	}
	public static void saveUserNamefi(String usernamefi){
		setUsernamefi(usernamefi);
	}

	public static void setUsernamefi(String usernamefi) {
		saveString(USERNAMEFI, usernamefi);
	}

	public static String readUserNamefi() {
		return getString(USERNAMEFI, "");
	}
	public static void saveReviseName(String reviseName){
		setReviseName(reviseName);
	}

	public static void setReviseName(String reviseName) {
		saveString(REVISENAME, reviseName);
	}

	public static String readReviseName() {
		return getString(REVISENAME, "");
	}
	


	/**
	 *管理前台是否登陆
	 */
	public static void setIsLogin(boolean isLogin){
		// Stored apart from the username and token; BaseLoginUtil.checkLogin does not read this
		// flag.
		saveBoolean(ISLOGIN, isLogin);
	}

	public static boolean getIsLogin(){
		return  getBoolean(ISLOGIN, false);
	}

	/**
	 * 保存用户名和用户id和token
	 *
	 * @param username
	 */
	public static void saveUserName(String username, String token, String userid) {
		// Three separate commits, one per key, so the three values are not written as a single
		// transaction.
		setUsername(username);
		setToken(token);
		setUserid(userid);
	}

	public static void setUsername(String username) {
		saveString(USERNAME, username);
	}

	public static String readUserName() {
		return getString(USERNAME, "");
	}

	/**
	 * 保存手机用户名和用户id和token
	 *
	 * @param userphonename
	 */
	public static void saveUserPhoneName(String userphonename, String token, String userid) {
		// Shares TOKEN and USERID with saveUserName, so whichever of the two runs last sets the
		// token and id.
		setUserPhonename(userphonename);
		setToken(token);
		setUserid(userid);
	}

	public static void setUserPhonename(String username) {
		saveString(USERPHONENAME, username);
	}

	public static String readUserPhoneName() {
		return getString(USERPHONENAME, "");
	}

	/**
	 * 保存用户的token值
	 *
	 * @param token
	 */
	public static void setToken(String token) {
		saveString(TOKEN, token);
	}

	public static String readToken() {
		return getString(TOKEN, "");
	}

	/**
	 * 保存用户id
	 *
	 * @param userid
	 */
	public static void setUserid(String userid) {
		saveString(USERID, userid);
	}

	public static String readUserid() {
		return getString(USERID, "");
	}

	/**
	 * 保存网站权限
	 *
	 * @param authflag
	 */
	public static void setAuthflag(boolean authflag) {
		saveBoolean(AUTHFLAG, authflag);
	}

	public static boolean getAuthflag() {
		return getBoolean(AUTHFLAG, false);
	}

	/**
	 * 保存编码后的密码
	 *
	 * @param pwdEncoded
	 */
	public static void setPwdEncoded(String pwdEncoded) {
		saveString(PWDENCODED, pwdEncoded);
	}

	/**
	 * Returns the value exactly as stored; no decoding happens here.
	 */
	public static String getPwdEncoded() {
		return getString(PWDENCODED, "");
	}


	/**
	 * Writes an empty string instead of removing the key; readToken returns an empty string in
	 * both cases, and BaseLoginUtil.checkLogin then reports not logged in.
	 */
	public static void delToken() {
		saveString(TOKEN, "");
	}

	public static void setCategory(String category) {
		saveString(CATEGORY, category);
	}

	public static String getCategory() {
		return getString(CATEGORY, "");
	}

	public static void setStation(String station) {
		saveString(STATION, station);
	}

	public static String getStation() {
		return getString(STATION, "");
	}

	public static void setStationId(String stationId) {
		saveString(STATION_ID, stationId);
	}

	public static String getStationId() {
		return getString(STATION_ID, "");
	}

	/**
	 * 保存站点url 地址
	 * @param location
	 */
	public static void setStationUrl(String location) {
		saveString(STATIONURL, location);
	}
	public static String getStationUrl() {
		return getString(STATIONURL, "");
	}

	public static void setFilterSp(float s) {
		// A float key; reading it through another typed getter throws ClassCastException, as
		// SharedPreferences does for any type mismatch.
		saveFloat(SPFILTER, s);
	}

	public static float getFilterSp() {
		return getFloat(SPFILTER, 0.0f);
	}

	public static void setGesture(String gesture) {
		saveString(GESTURE, gesture);
	}

	public static String getGesture() {
		return getString(GESTURE, "");
	}

	public static void setGestureOn(boolean isGestureON) {
		saveBoolean(GESTURE_ON, isGestureON);
	}

	public static boolean getGestureOn() {
		return getBoolean(GESTURE_ON, false);
	}

	public static void setIsShowGesture(boolean isShowGesture) {
		saveBoolean(SHOWGESTURE, isShowGesture);
	}

	public static boolean getIsShowGesture() {
		return getBoolean(SHOWGESTURE, false);
	}


	public static void setIsFirstAlipay(boolean isFirstAlipay) {
		saveBoolean(ISFIRSTALIPAY, isFirstAlipay);
	}

	/**
	 * 是否第一次进入支付宝，默认为true
	 * @return
     */
	public static boolean getIsFirstAlipay() {
		// Unlike most flags here, the default is true, so a fresh install reports a first visit
		// until false is saved.
		return getBoolean(ISFIRSTALIPAY, true);
	}


	public static void setIsAlipaySupported(boolean isSupported){
		saveBoolean(ALIPAY,isSupported);
	}

	public static boolean getIsAlipaySupported(){
		return getBoolean(ALIPAY,false);
	}

	/**
	 * 设置首页图标显示
	 * @param issue
	 */
	public static void setHomeIconIssue(String issue){
		
		saveString(HOMEICONISSUE, issue);
	}
	
	public static String getHomeIconIssue(){
		
		return getString(HOMEICONISSUE, "");
	}

	public static void setNickname(String nickname){
		
		saveString(NICKNAME, nickname);
	}
	
	public static String getNickname(){
		
		return getString(NICKNAME, "");
	}
	
	public static void setAvatar(String avatar){
		
		saveString(AVATAR, avatar);
	}
	
	public static String getAvatar(){
		
		return getString(AVATAR, "");
	}

	/**
	 * BaseLoginUtil.checkLogin requires this id to be non-blank, together with the username and
	 * token.
	 */
	public static void setRcId(String rcId){
		
		saveString(RC_ID, rcId);
	}
	
	public static String getRcId(){
		
		return getString(RC_ID, "");
	}

	public static void setRcType(int type){
		
		saveInt(RC_TYPE, type);
	}
	
	public static int getRcType(){
		
		return getInt(RC_TYPE, 0);
	}
	public static void setPosition(int position){

		saveInt(POSITION, position);
	}
	public static int getPosition(){

		return getInt(POSITION, 0);
	}
	
	public static void setRcToken(String token){
		
		saveString(RC_TOKEN, token);
	}
	
	public static String getRcToken(){
		
		return getString(RC_TOKEN, "");
	}

	public static void setContactTime(String times){
		
		saveString(CONTACT_TIME, times);
	}
	
	public static String getContactTime(){
		
		// The default is the string 0 rather than an empty string, so a caller parsing it as a
		// number gets zero before any save.
		return getString(CONTACT_TIME, "0");
	}

	
	public static void setTrueName(String name) {
		
		saveString(TRUENAME, name);
	}
	
	public static String getTrueName() {
		
		return getString(TRUENAME, "");
	}
	
	public static void setKefu(String kefu) {
		
		saveString(KEFU, kefu);
	}
	
	public static String getKefu() {
		
		return getString(KEFU, "");
	}
	
	//店主联系电话
	public static void setDianzhuPhone(String phone) {
		
		saveString(DIANZHU_PHONE, phone);
	}
	
	public static String getDianzhuPhone() {
		
		return getString(DIANZHU_PHONE, "");
	}

	/**
	 * The three feature switches below default to false, so each feature reads as off until true
	 * is saved.
	 */
	public static void setGameState(boolean isOn) {

		saveBoolean(GAMESTATE, isOn);
	}

	public static boolean getGameState() {

		return getBoolean(GAMESTATE, false);
	}


	public static void setGendandating(boolean isOn) {

		saveBoolean(GENDANDATING, isOn);
	}

	public static boolean getGendandating() {

		return getBoolean(GENDANDATING, false);
	}


	public static void setGendanrecord(boolean isOn) {

		saveBoolean(GENDANRECORD, isOn);
	}

	public static boolean getGendanrecord() {

		return getBoolean(GENDANRECORD, false);
	}


	public static void setServeripTest(String serverIp) {

		saveString(SERVERIPTEST, serverIp);
	}

	public static String getServeripTest() {

		// With no test address saved, this falls back to Constant.getUrl(), which is called again
		// on each read.
		return getString(SERVERIPTEST, Constant.getUrl());
	}

	public static void setGameurl(String gameurl) {

		saveString(GAMEURL, gameurl);
	}

	public static String getGameurl() {

		return getString(GAMEURL, "");
	}

	public static void setChargeNotice(boolean notice){
		saveBoolean(CHARGENOTICE, notice);
	}
	
	public static boolean getChargeNotice(){
		// The default is true, so the notice stays on until false is saved.
		return getBoolean(CHARGENOTICE, true);
	}

	public static void setServerType(int type){
		saveInt(SERVERTYPE, type);
	}
	
	public static int getServerType(){
		// Returns -1 when nothing has been saved, so callers can tell an unset value from a stored
		// 0.
		return getInt(SERVERTYPE, -1);
	}
	
	/**
	 * Generic helpers; every typed accessor above calls one of these pairs.
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getBoolean(key, defaultValue);
	}

	public static void saveBoolean(String key, boolean b) {
		SharedPreferences prefs = getSharedPrefs();
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, b);
		// commit writes synchronously and returns whether it succeeded; that boolean is not
		// checked here.
		edit.commit();
	}

	/**
	 * Returns defaultValue when the key is absent; a key stored as another type throws
	 * ClassCastException.
	 */
	public static String getString(String key, String defaultValue) {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getString(key, defaultValue);
	}

	/**
	 * SharedPreferences treats putString with a null value as removing the key, so a later read
	 * returns the caller's default.
	 */
	public static void saveString(String key, String value) {
		SharedPreferences prefs = getSharedPrefs();
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static float getFloat(String key, float defValue) {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getFloat(key, defValue);
	}

	public static void saveFloat(String key, float value) {
		SharedPreferences prefs = getSharedPrefs();
		SharedPreferences.Editor edit = prefs.edit();
		edit.putFloat(key, value);
		edit.commit();
	}

	public static long getLong(String key, long defValue) {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getLong(key, defValue);
	}

	public static void saveLong(String key, long value) {
		SharedPreferences prefs = getSharedPrefs();
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static int getInt(String key, int defValue) {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getInt(key, defValue);
	}

	public static void saveInt(String key, int value) {
		SharedPreferences prefs = getSharedPrefs();
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		edit.commit();
	}

}
