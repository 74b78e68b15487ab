/*
 * Robolectric tests that drive AppActivity only through the JsBridge the page would use. Each test
 * then checks the last JavaScript evaluated in the WebView. The stub SDK classes keep public
 * static fields that decide whether an account is signed in, a SKU is paid, or an ad or reward is
 * available. launch resets those fields before every test and then starts a new activity.
 */
package com.pridano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;

import com.dreamsky.model.AppUtils;

import java.security.Permission;
import java.util.Collections;

import link.enjoy.sdk.EnjoyAds;
import link.enjoy.sdk.RewardLog;
import link.enjoy.sdk.WallAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private AppActivity activity;
	private BaseActivity.JsBridge bridge;

	// Nothing signed in, paid or available; then AppActivity is launched as the host does.
	@Before
	public void launch() {
		// The stub state is static and outlives a test, so without this reset one test's account,
		// purchases or rewards would leak into the next.
		AppUtils.account = null;
		AppUtils.paid.clear();
		AppUtils.adBuyEnabled = AppUtils.admobEnabled = AppUtils.fbAdEnabled = false;
		AppUtils.shown = null;
		AppUtils.freeRewards.clear();
		WallAd.loaded = false;
		EnjoyAds.rewards.clear();
		// setupActivity runs create, start and resume, so the page is loaded and the bridge
		// registered before any test body runs.
		activity = Robolectric.setupActivity(AppActivity.class);
		bridge = (BaseActivity.JsBridge) web().getJavascriptInterface(BaseActivity.JsNativeObj);
	}

	private ShadowWebView web() {
		return shadowOf(activity.webView);
	}

	// Checks the last callback that the game page got.
	private void assertCallback(String obj, String fun, int code, String msg) {
		// This builds the same string as Callback2JS, so a change to the callback format fails
		// every test that calls this.
		assertEquals(obj + "." + fun + "(" + code + "," + JSONObject.quote(msg) + ")",
				web().getLastEvaluatedJavascript());
	}

	@Test
	public void startOpensTheGamePageInLandscape() {
		assertEquals("file:///android_asset/index.html?channel=dream&tgaAppid=YOUR_TGA_APP_ID",
				web().getLastLoadedUrl());
		assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertNotNull(bridge);
	}

	@Test
	public void signInAnswersTheAccountOrRefuses() {
		// With no account the stub refuses sign-in, and the page gets code 0 with an empty JSON
		// object.
		bridge.login("4");
		assertCallback("JsShareObj", "ShareLogin", 0, "{}");
		AppUtils.account = "{\"account_id\":\"u1\",\"nick_name\":\"Ann\",\"account_icon\":\"i.png\"}";
		// All three types give the same answer here because every stub login path ends in
		// startLogin.
		for (String type : new String[] { "4", "5", "1" }) {
			// Evaluating an empty script clears the last evaluated JavaScript, so a later
			// iteration cannot pass on the identical callback from the one before.
			activity.webView.evaluateJavascript("", null);
			bridge.login(type);
			assertCallback("JsShareObj", "ShareLogin", 1,
					"{\"openid\":\"u1\",\"nickname\":\"Ann\",\"icon\":\"i.png\"}");
		}
		// The stub still reports success, but the account text does not parse, so code 1 comes
		// with an empty object.
		AppUtils.account = "not json";
		bridge.login("1");
		assertCallback("JsShareObj", "ShareLogin", 1, "{}");
	}

	@Test
	public void purchaseNeedsSignInThenAsksTheStoreForTheSku() {
		// With no sign-in, the store is never asked; the page gets code 0 and the user sees a
		// toast.
		bridge.toPay("203", "o1");
		assertCallback("JsPayObj", "PayPurchase", 0, "o1");
		assertEquals("Please log on first!", ShadowToast.getTextOfLatestToast());
		AppUtils.account = "{}";
		bridge.login("1");
		AppUtils.paid.add("football.gn10000");
		// payId 203 reaches the store as football.gn10000, which is in paid, so the result is code
		// 1; payId 202 maps to a SKU that is not in paid and gives code 0.
		bridge.toPay("203", "o2");
		assertCallback("JsPayObj", "PayPurchase", 1, "o2");
		bridge.toPay("202", "o3");
		assertCallback("JsPayObj", "PayPurchase", 0, "o3");
	}

	@Test
	public void deviceIdIsTheAndroidId() {
		// Robolectric lets the test write ANDROID_ID, which the stub's deviceUid reads back.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
		assertEquals("dev42", bridge.getDeviceId());
	}

	@Test
	public void rewardedVideoFailsWhenNoneThenSucceedsOrQuits() {
		assertFalse(bridge.checkVideo());
		bridge.showVideo("v1");
		assertCallback("JsAdObj", "AdshowVideo", 0, "showVideo fail");
		AppUtils.adBuyEnabled = true;
		assertTrue(bridge.checkVideo());
		// The stub's startAdBuy calls onContentShow and then buyResultCallback(1), so the video
		// counts as watched.
		bridge.showVideo("v1");
		assertCallback("JsAdObj", "AdshowVideo", 1, "showVideo success");
		// This calls the callback AppActivity registered through initAdBuyCallback, as if the
		// player closed the video.
		AppUtils.adBuyCallback.onContentDismiss();
		assertCallback("JsAdObj", "AdshowVideo", 0, "showVideo quit");
	}

	@Test
	public void interstitialShowsTheAdThatIsOn() {
		assertFalse(bridge.checkInterstitial());
		// With neither network on, nothing is shown and shown stays null.
		assertFalse(bridge.showInterstitial("1"));
		assertNull(AppUtils.shown);
		AppUtils.admobEnabled = true;
		assertTrue(bridge.showInterstitial("1"));
		assertEquals("admob", AppUtils.shown);
		AppUtils.admobEnabled = false;
		AppUtils.fbAdEnabled = true;
		assertTrue(bridge.checkInterstitial());
		assertTrue(bridge.showInterstitial("1"));
		assertEquals("fbad", AppUtils.shown);
	}

	@Test
	public void moreAppsOpens() {
		// The stub's isMoreAppEnabled is always false, yet startMoreApp still opens the page and
		// returns true.
		assertFalse(bridge.isShowMoreApp());
		assertTrue(bridge.startMoreApp());
		assertEquals("moreapp", AppUtils.shown);
	}

	@Test
	public void offerWallQueriesClicksAndGetsTheOfferedApp() {
		AppUtils.freeRewards.put("app1", 30);
		assertTrue(bridge.isShowFreeReward());
		bridge.queryFreeReward();
		// The stub turns the freeRewards map into JSON, so one entry gives {"app1":30}.
		assertCallback("JsAdObj", "AdQueryReward", 1, "{\"app1\":30}");
		bridge.doFreeRewardClick("app1");
		assertCallback("JsAdObj", "AdClickReward", 1, "");
		// app2 is not in freeRewards, so the click fails with code 0.
		bridge.doFreeRewardClick("app2");
		assertCallback("JsAdObj", "AdClickReward", 0, "");
		bridge.doFreeRewardGet("app1");
		assertCallback("JsAdObj", "AdGetReward", 1, "{\"gold\":30}");
	}

	@Test
	public void adWallSendsAndFinishesOnlyItsGold() {
		assertFalse(bridge.showAdWall());
		WallAd.loaded = true;
		RewardLog.RewardLogBean other = new RewardLog.RewardLogBean("1", 7);
		// Only the bean with the id AppActivity expects is sent as 50 gold and finished; the bean
		// with id 1 is left in rewards.
		EnjoyAds.rewards.add(new RewardLog.RewardLogBean("6568516996699736", 50));
		EnjoyAds.rewards.add(other);
		assertTrue(bridge.showAdWall());
		assertCallback("JsAdObj", "AdWallCB", 1, "{\"gold\":50}");
		// finishReward removes by equals, which RewardLogBean does not override, so the same
		// object instance must be passed back.
		assertEquals(Collections.singletonList(other), EnjoyAds.rewards);
	}

	@Test
	public void exitAsksThenQuitsOrCancels() {
		bridge.exitGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs anything the click posted to the main looper before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertCallback("JsPlatObj", "PlatExitGame", 0, "cancel");
		bridge.exitGame();
		// Stops System.exit, which would end the test JVM.
		System.setSecurityManager(new SecurityManager() {

			// This is overridden empty so other permission checks, including the later reset to
			// null, still pass.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// This runs only if the quit button never called System.exit.
			fail("System.exit was not called");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// exit threw before this point, so this quit callback must have been sent before
		// System.exit was called.
		assertCallback("JsPlatObj", "PlatExitGame", 1, "quit");
	}
}
