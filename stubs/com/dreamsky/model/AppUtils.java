// A stand-in for the publisher's SDK (com.dreamsky.model), which no registry serves.
// Nothing is signed in, paid or available unless a test's own code sets the public fields.
package com.dreamsky.model;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AppUtils {

	// The account's JSON that sign-in answers; null refuses it
	public static String account;
	// SKUs that the store answers as paid
	public static final Set<String> paid = new HashSet<String>();
	public static boolean adBuyEnabled, admobEnabled, fbAdEnabled;
	public static AdBuyCallback adBuyCallback;
	// The last ad or page shown: "admob", "fbad" or "moreapp"
	public static String shown;
	// Offer wall: app id to gold
	public static final Map<String, Integer> freeRewards = new HashMap<String, Integer>();

	private static boolean landscape;
	private static Activity activity;
	private static ChargeCallback chargeCallback;
	private static VoidCallback backDownCallback;

	public static void setLandscape(boolean isLandscape) {
		landscape = isLandscape;
	}

	public static void initial(Activity act) {
		activity = act;
		act.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static void initChargeCallback(ChargeCallback callback) {
		chargeCallback = callback;
	}

	public static void initBackDownCallback(VoidCallback callback) {
		backDownCallback = callback;
	}

	public static void initAdBuyCallback(Activity act, AdBuyCallback callback) {
		adBuyCallback = callback;
	}

	public static void googleLogin(Activity act, boolean silent, LoginJsonCallback callback) {
		startLogin(act, callback);
	}

	public static void facebookLogin(Activity act, LoginJsonCallback callback) {
		startLogin(act, callback);
	}

	public static void startLogin(Activity act, LoginJsonCallback callback) {
		callback.callback(account != null, account);
	}

	public static void startPay(Activity act, String skuId, String orderId) {
		chargeCallback.callback(paid.contains(skuId), skuId, orderId);
	}

	public static String deviceUid() {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isAdBuyEnabled() {
		return adBuyEnabled;
	}

	// Plays the video to its end.
	public static void startAdBuy() {
		adBuyCallback.onContentShow();
		adBuyCallback.buyResultCallback(1);
	}

	public static boolean isAdmobEnabled() {
		return admobEnabled;
	}

	public static boolean isFbAdEnabled() {
		return fbAdEnabled;
	}

	public static void startAdmob() {
		shown = "admob";
	}

	public static void startFbAd() {
		shown = "fbad";
	}

	public static boolean isMoreAppEnabled() {
		return false;
	}

	public static void startMyMoreApp(Activity act) {
		shown = "moreapp";
	}

	public static boolean canShowFreeReward() {
		return !freeRewards.isEmpty();
	}

	public static void queryFreeRewardObjs(ArgCallback<String> callback) {
		callback.callback(new JSONObject(freeRewards).toString());
	}

	public static void doFreeRewardClick(Activity act, String appId, ArgCallback<Boolean> callback) {
		callback.callback(freeRewards.containsKey(appId));
	}

	public static void doFreeRewardGet(String appId, ArgCallback<String> callback) {
		Integer gold = freeRewards.get(appId);
		callback.callback("{\"gold\":" + (gold == null ? 0 : gold) + "}");
	}

	public static void onCreate(Activity act) {
	}

	public static void onStart(Activity act) {
	}

	public static void onStop(Activity act) {
	}

	public static void onPause(Activity act) {
	}

	public static void onResume(Activity act) {
	}

	public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
	}
}
