package com.pridano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private AppActivity activity;

	// Launches AppActivity as the host does and gives the bridge that the game's JS calls.
	private BaseActivity.JsBridge launch() {
		activity = Robolectric.setupActivity(AppActivity.class);
		return (BaseActivity.JsBridge) web().getJavascriptInterface(BaseActivity.JsNativeObj);
	}

	private ShadowWebView web() {
		return shadowOf(activity.webView);
	}

	@Test
	public void startOpensTheGamePageInLandscape() {
		BaseActivity.JsBridge bridge = launch();
		assertEquals("file:///android_asset/index.html?channel=dream&tgaAppid=YOUR_TGA_APP_ID",
				web().getLastLoadedUrl());
		assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertNotNull(bridge);
	}
}
