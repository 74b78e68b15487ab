/*
 * Hosts the game page and connects it to native code. onCreate builds a JavaScript-enabled
 * WebView, registers a JsBridge under the name JsNativeObj and loads the bundled index.html with
 * channel and tgaAppid as query parameters. Every JsBridge method forwards the page's call to an
 * abstract underscore method that a subclass implements. Subclasses send results that arrive later
 * back to the page through Callback2JS, which queues a call into the page on the UI thread.
 */
package com.pridano.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

// Opens the game page in a WebView, hands it the native jobs under JsNativeObj and answers it
// through Callback2JS.
public abstract class BaseActivity extends Activity {

	// JS objects and functions that the game page holds
	protected static final String JsNativeObj = "JsNativeObj";
	/**
	 * Callback2JS names a page object with a Js*Obj value and one of its functions with one of the
	 * others; the tests pair JsPayObj with PayPurchase, JsAdObj with the ad functions, JsShareObj
	 * with ShareLogin and JsPlatObj with PlatExitGame.
	 */
	protected static final String JsPayObj = "JsPayObj";
	protected static final String JsAdObj = "JsAdObj";
	protected static final String JsShareObj = "JsShareObj";
	protected static final String JsPlatObj = "JsPlatObj";
	protected static final String PayPurchase = "PayPurchase";
	protected static final String AdshowVideo = "AdshowVideo";
	protected static final String AdWallCB = "AdWallCB";
	protected static final String AdQueryReward = "AdQueryReward";
	protected static final String AdClickReward = "AdClickReward";
	protected static final String AdGetReward = "AdGetReward";
	protected static final String ShareLogin = "ShareLogin";
	protected static final String PlatExitGame = "PlatExitGame";

	/**
	 * onCreate sets this, so it points at the most recently created instance.
	 */
	protected static Activity activity;
	/**
	 * onCreate reads channel and tgaAppid only once, so a subclass must assign them before
	 * super.onCreate runs; a null field becomes the text null in the URL.
	 */
	protected String channel;
	protected String tgaAppid;
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// This comes before loadUrl because a WebView exposes an added interface only to pages
		// loaded after the call.
		webView.addJavascriptInterface(new JsBridge(), JsNativeObj);
		setContentView(webView);
		webView.loadUrl("file:///android_asset/index.html?channel=" + channel + "&tgaAppid="
				+ tgaAppid);
	}

	// Calls obj.fun(code,"msg") in the game page.
	protected void Callback2JS(String obj, String fun, int code, String msg) {
		// JSONObject.quote turns msg into a quoted and escaped string literal, so quotes or
		// newlines in msg cannot break the statement; code 1 and msg {"gold":50} give
		// JsAdObj.AdWallCB(1,"{\"gold\":50}").
		final String js = obj + "." + fun + "(" + code + "," + JSONObject.quote(msg) + ")";
		// Bridge methods run on a WebView background thread, but evaluateJavascript must be called
		// on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The null callback discards whatever the page call returns.
				webView.evaluateJavascript(js, null);
			}
		});
	}

	/**
	 * These run on the WebView's bridge thread, not the UI thread. Void ones answer later through
	 * Callback2JS, and the others hand their value straight back to the page's call.
	 */
	public abstract void _login(String args);

	public abstract void _toPay(String payId, String orderId);

	public abstract String _getDeviceId();

	public abstract boolean _checkVideo();

	public abstract boolean _showVideo(String videoId);

	public abstract boolean _checkInterstitial();

	public abstract boolean _showInterstitial(String type);

	public abstract boolean _isShowMoreApp();

	public abstract boolean _startMoreApp();

	public abstract boolean _isShowFreeReward();

	public abstract boolean _queryFreeReward();

	public abstract boolean _doFreeRewardClick(String appId);

	public abstract boolean _doFreeRewardGet(String appId);

	public abstract boolean _showAdWall();

	public abstract void _exitGame();

	// The bridge that the game's JS calls. It stands apart from the activity because Context has a
	// getDeviceId() of its own.
	public class JsBridge {

		@JavascriptInterface
		public void login(String args) {
			_login(args);
		}

		@JavascriptInterface
		public void toPay(String payId, String orderId) {
			_toPay(payId, orderId);
		}

		@JavascriptInterface
		public String getDeviceId() {
			return _getDeviceId();
		}

		@JavascriptInterface
		public boolean checkVideo() {
			return _checkVideo();
		}

		@JavascriptInterface
		public boolean showVideo(String videoId) {
			return _showVideo(videoId);
		}

		@JavascriptInterface
		public boolean checkInterstitial() {
			return _checkInterstitial();
		}

		@JavascriptInterface
		public boolean showInterstitial(String type) {
			return _showInterstitial(type);
		}

		@JavascriptInterface
		public boolean isShowMoreApp() {
			return _isShowMoreApp();
		}

		@JavascriptInterface
		public boolean startMoreApp() {
			return _startMoreApp();
		}

		@JavascriptInterface
		public boolean isShowFreeReward() {
			return _isShowFreeReward();
		}

		@JavascriptInterface
		public boolean queryFreeReward() {
			return _queryFreeReward();
		}

		@JavascriptInterface
		public boolean doFreeRewardClick(String appId) {
			return _doFreeRewardClick(appId);
		}

		@JavascriptInterface
		public boolean doFreeRewardGet(String appId) {
			return _doFreeRewardGet(appId);
		}

		@JavascriptInterface
		public boolean showAdWall() {
			return _showAdWall();
		}

		@JavascriptInterface
		public void exitGame() {
			_exitGame();
		}
	}
}
