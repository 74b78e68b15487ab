/*
 * Bridges the game's JS layer to the dreamsky AppUtils SDK (login, payment and ads) and the Enjoy
 * ad SDK. Calls from JS arrive as the underscore-prefixed overrides. Most of them post work to the
 * UI thread and return at once. The outcome reaches JS later through Callback2JS, as an event key,
 * a 1/0 status and a string payload. Two flags are shared between calls: isLogin gates payments,
 * and clickWallAd gates offer-wall reward handling. onCreate must set up both SDKs, because every
 * lifecycle override forwards its event to them.
 */
package com.pridano.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dreamsky.model.AdBuyCallback;
import com.dreamsky.model.AppUtils;
import com.dreamsky.model.ArgCallback;
import com.dreamsky.model.ChargeCallback;
import com.dreamsky.model.LoginJsonCallback;
import com.dreamsky.model.VoidCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.enjoy.sdk.EnjoyAds;
import link.enjoy.sdk.RewardListener;
import link.enjoy.sdk.RewardLog;
import link.enjoy.sdk.WallAd;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends BaseActivity {

	/**
	 * Set to true only by a successful login in loginCall2Js and never reset here. _toPay reads it
	 * on the UI thread before it starts a purchase.
	 */
	private boolean isLogin = false;
	/**
	 * Set just before the wall is shown and cleared after one reward batch. Rewards that arrive
	 * while it is false are skipped, and finishReward is not called for them.
	 */
	private boolean clickWallAd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base class already sees these values while its own
		// onCreate runs.
		channel = "dream";
		tgaAppid = "YOUR_TGA_APP_ID";
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate. onStart and the other lifecycle overrides dereference
		// enjoyAds, so it must be assigned here first.
		initDreamSDK(); // 初始化梦想
		initDreamEnjoyAds(); // Enjoy广告
	}

	private EnjoyAds enjoyAds;
	private WallAd wallAd;

	// 梦想SDK初始化
	private void initDreamSDK() {
		AppUtils.setLandscape(true); // 横向设置成true
		AppUtils.initial(this);

		// 初始化购买回调接口
		AppUtils.initChargeCallback(new ChargeCallback() {

			@Override
			public void callback(boolean rst, String skuId, String orderId) {
				LogUtil.LogI("pay=" + rst + "," + skuId + "," + orderId);

				// Reports status 1 or 0 with the order id as payload. _toPay sends the same
				// PayPurchase event with status 0 when the user is not logged in.
				Callback2JS(JsPayObj, PayPurchase, rst ? 1 : 0, orderId); // 调用回调函数通知JS支付的结果
			}
		});

		// 初始化返回键监听回调
		AppUtils.initBackDownCallback(new VoidCallback() {

			// Left empty, so the SDK's back-key event does nothing in this activity.
			@Override
			public void callback() {
			}

		});

		// 调用主Activity的同名onCreate函数
		AppUtils.onCreate(this);

		// 初始化视频回调接口
		AppUtils.initAdBuyCallback(this, new AdBuyCallback() {

			@Override
			public void buyResultCallback(int rst) {
				LogUtil.LogI("buyResultCallback:" + rst);
				Callback2JS(JsAdObj, AdshowVideo, 1, "showVideo success"); // 调用回调函数通知JS显示结果，此时一定是成功的
			}

			@Override
			public void onContentDismiss() {
				LogUtil.LogI("onContentDismiss");
				Callback2JS(JsAdObj, AdshowVideo, 0, "showVideo quit"); // 调用回调函数通知JS结果,此时一定是失败的
			}

			@Override
			public void onContentShow() {
				LogUtil.LogI("onContentShow");
			}
		});
	}

	// 初始化Enjoy广告
	private void initDreamEnjoyAds() {
		// 配置EnjoyAds sdk的id
		enjoyAds = EnjoyAds.initialize(this, "YOUR_ENJOY_APP_ID");
		// One callback may carry several reward entries, which the loop below walks in list order.
		enjoyAds.setRewardListener(new RewardListener() {

			@Override
			public void onRewarded(RewardLog rewardLog) {
				if (clickWallAd) {
					// 返回奖励的内容列表
					List<RewardLog.RewardLogBean> rewardLogBeans = rewardLog
							.getRewardLogList();
					// 遍历处理这些回调的奖励
					for (int i = 0; i < rewardLogBeans.size(); i++) {
						RewardLog.RewardLogBean logBean = rewardLogBeans.get(i);
						// 查看奖励ID和获得的奖励
						String rewardId = logBean.getRewardId();// 注意此值是String类型
						int rewardNum = logBean.getRewardNum();
						LogUtil.LogI("rewardId:" + rewardId);
						// 这里判断只奖励广告墙的金币
						if ("6568516996699736".equals(rewardId)) {
							try {
								// The payload holds a single gold field. For example, rewardNum 50
								// gives {"gold":50}.
								JSONObject resEvent = new JSONObject();
								resEvent.put("gold", rewardNum);
								LogUtil.LogI("adwall obj:" + resEvent.toString());
								Callback2JS(JsAdObj, AdWallCB, 1,
										resEvent.toString());
								// 通知Enjoy这个奖励已经处理
								enjoyAds.finishReward(logBean);
							} catch (Exception e) {
								LogUtil.LogE("error:" + e.getMessage());
							}
						}
					}
					// Cleared only after the whole list is walked, so any later onRewarded call is
					// ignored until _showAdWall sets the flag again.
					clickWallAd = false;
				}
			}
		});
		// Created once here. _showAdWall shows it only when isLoaded reports it ready.
		wallAd = new WallAd(this, "YOUR_WALL_AD_ID");
		wallAd.setAdMark("dream-adwall");
	}

	@Override
	public void _login(String args) {
		LogUtil.LogI("login:" + args);
		// 在UI线程中登录
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// "4" selects Google login and "5" selects Facebook login. Any other value, null
				// included, falls through to the SDK's default startLogin.
				if ("4".equals(args)) {
					AppUtils.googleLogin(activity, true, new LoginJsonCallback() {

						@Override
						public void callback(boolean rst, String jsonStr) {
							loginCall2Js(rst, jsonStr);
						}
					});
				} else if ("5".equals(args)) {
					AppUtils.facebookLogin(activity, new LoginJsonCallback() {

						@Override
						public void callback(boolean rst, String jsonStr) {
							loginCall2Js(rst, jsonStr);
						}
					});

				} else {
					AppUtils.startLogin(activity, new LoginJsonCallback() {

						@Override
						public void callback(boolean rst, String jsonStr) {
							loginCall2Js(rst, jsonStr);
						}
					});
				}
			}
		});

	}

	/**
	 * Maps the SDK's login JSON to {openid, nickname, icon} for JS. Absent keys become empty
	 * strings: {"account_id":"a1"} yields {"openid":"a1","nickname":"","icon":""}.
	 */
	private void loginCall2Js(boolean rst, String jsonStr) {
		LogUtil.LogI("login result:" + rst + " " + jsonStr);
		if (rst) {
			isLogin = true;
			String accIcon = "";
			String openId = "";
			String nickName = "";
			JSONObject resEvent = new JSONObject();
			JSONObject obj;
			try {
				obj = new JSONObject(jsonStr);
				if (obj.has("account_icon")) {
					accIcon = obj.getString("account_icon");
				}
				if (obj.has("account_id")) {
					openId = obj.getString("account_id");
				}
				if (obj.has("nick_name")) {
					nickName = obj.getString("nick_name");
				}
				resEvent.put("openid", openId);
				resEvent.put("nickname", nickName);
				resEvent.put("icon", accIcon);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			LogUtil.DLogI("login resultJson:" + resEvent.toString());
			Callback2JS(JsShareObj, ShareLogin, rst ? 1 : 0,
					resEvent.toString()); // 通知一下JS
		} else {
			Callback2JS(JsShareObj, ShareLogin, 0, "{}"); // 通知一下JS
		}
	}

	/**
	 * Stays null until the first getProductId call fills it.
	 */
	Map<String, String> productIds = null;

	// 这里填定义的商品Id
	private String getProductId(String payId) {

		// Built lazily on the first call. For example, "203" gives "football.gn10000", while an
		// unknown pay id such as "999" gives null, which is then passed to startPay.
		if (productIds == null) {
			productIds = new HashMap<>();
			productIds.put("01", "football.noad2");
			productIds.put("201", "football.gn900");
			productIds.put("202", "football.gn3300");
			productIds.put("203", "football.gn10000");
			productIds.put("204", "football.gn22000");
			productIds.put("205", "football.gn35000");

		}
		return productIds.get(payId);
	}

	@Override
	public void _toPay(String payId, String orderId) {
		LogUtil.DLogI("pointid:" + payId + " orderId:" + orderId);
		// When _toPay is the first caller, this log call builds the map on the caller's thread,
		// before the lookup on the UI thread.
		LogUtil.LogI("payid:" + getProductId(payId) + " orderId:" + orderId);
		// 在UI线程调用支付
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// isLogin is checked when the runnable runs, not when _toPay is called.
				if (!isLogin) {
					// 未登录时通知JS支付失败
					Callback2JS(JsPayObj, PayPurchase, 0, orderId);
					Toast.makeText(activity, "Please log on first!",
							Toast.LENGTH_SHORT).show();
				} else {
					AppUtils.startPay(activity, getProductId(payId), orderId);
				}
			}
		});

	}

	@Override
	public String _getDeviceId() {
		return AppUtils.deviceUid();
	}

	// 视频广告
	@Override
	public boolean _checkVideo() {
		return AppUtils.isAdBuyEnabled();
	}

	@Override
	public boolean _showVideo(String videoId) {
		// Always returns true. The real outcome arrives later as AdshowVideo: status 0 "showVideo
		// fail" from here, or the AdBuyCallback results set up in initDreamSDK.
		LogUtil.LogD("callVideo");
		// 在UI线程调用showVideo
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!AppUtils.isAdBuyEnabled()) {
					Callback2JS(JsAdObj, AdshowVideo, 0,
							"showVideo fail"); // 调用回调函数通知JS显示结果
				} else {
					AppUtils.startAdBuy();
				}
			}
		});
		return true;
	}

	// 插屏广告
	@Override
	public boolean _checkInterstitial() {
		return AppUtils.isAdmobEnabled() || AppUtils.isFbAdEnabled();
	}

	@Override
	public boolean _showInterstitial(final String type) {
		// Both flags are read on the calling thread and captured. The runnable uses these
		// snapshots and does not query again.
		final boolean hasAdmob = AppUtils.isAdmobEnabled();
		final boolean hasFbAd = AppUtils.isFbAdEnabled();
		boolean canShow = hasAdmob || hasFbAd;
		if (canShow) {
			// 在UI线程调用Admob或FBAD其中一个
			activity.runOnUiThread(new Runnable() {
				public void run() {

					// If only one provider is enabled, that one is used. With both enabled,
					// Math.random splits about 50/50. For example, hasAdmob true and hasFbAd false
					// goes straight to startAdmob.
					if (!hasFbAd) {
						AppUtils.startAdmob();
					} else if (!hasAdmob) {
						AppUtils.startFbAd();
					} else {
						if (Math.random() < 0.5) {
							AppUtils.startAdmob();
						} else {
							AppUtils.startFbAd();
						}
					}
				}
			});
		}
		// Reports whether a show was scheduled, not whether an ad was actually displayed.
		return canShow;
	}

	@Override
	public boolean _isShowMoreApp() {
		boolean more = AppUtils.isMoreAppEnabled();
		LogUtil.LogD("more:" + more);
		return more;
	}

	@Override
	public boolean _startMoreApp() {
		// 在UI线程调用More游戏
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("overwatch", "startMyMoreApp");
				AppUtils.startMyMoreApp(activity);
			}
		});
		return true;
	}

	// 优惠墙
	@Override
	public boolean _isShowFreeReward() {
		boolean free = AppUtils.canShowFreeReward();
		LogUtil.LogD("free:" + free);
		return free;
	}

	@Override
	public boolean _queryFreeReward() {
		// 在UI线程调用FreeReward
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AppUtils.queryFreeRewardObjs(new ArgCallback<String>() {

					@Override
					public void callback(String jsonStr) {
						// The SDK's JSON string goes to JS unchanged with status 1. This path
						// sends no failure status.
						Callback2JS(JsAdObj, AdQueryReward, 1, jsonStr);
					}
				});
			}
		});
		return true;
	}

	@Override
	public boolean _doFreeRewardClick(String appId) {
		// 在UI线程调用FreeReward（优惠墙）
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AppUtils.doFreeRewardClick(activity, appId,
						new ArgCallback<Boolean>() {

							@Override
							public void callback(Boolean rst) {
								// The click result becomes the status, and the payload is always
								// empty.
								Callback2JS(JsAdObj, AdClickReward,
										rst ? 1 : 0, "");
							}
						});
			}
		});
		return true;
	}

	@Override
	public boolean _doFreeRewardGet(String appId) {
		// 在UI线程调用FreeReward（优惠墙）
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AppUtils.doFreeRewardGet(appId, new ArgCallback<String>() {

					@Override
					public void callback(String jsonStr) {
						// As with the query, the SDK's JSON string goes to JS unchanged with
						// status 1.
						Callback2JS(JsAdObj, AdGetReward, 1, jsonStr);
					}

				});
			}
		});
		return true;
	}

	@Override
	public boolean _showAdWall() {
		// Readiness is checked on the calling thread. When the wall is not loaded, clickWallAd is
		// left untouched and false is returned.
		boolean wallReady = wallAd.isLoaded();
		if (wallReady) {
			// 在UI线程调用广告墙
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Set on the UI thread right before show, so the reward listener accepts the
					// rewards that follow.
					clickWallAd = true;
					wallAd.show();
				}
			});
		} else {
			LogUtil.LogD("wall:" + false);
		}
		return wallReady;
	}

	@Override
	public void _exitGame() {
		LogUtil.LogI("game exit");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle("确认退出吗？")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The JS callback is issued just before System.exit(0)
										// ends the process.
										Callback2JS(JsPlatObj, PlatExitGame, 1,
												"quit"); // 调用回调函数通知JS显示结果
										System.exit(0);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Cancelling only notifies JS with status 0. The game
										// keeps running.
										Callback2JS(JsPlatObj, PlatExitGame, 0,
												"cancel"); // 调用回调函数通知JS显示结果
									}
								}).show();
			}
		});

	}

	// 供梦想调用的生命周期方法们
	@Override
	protected void onStart() {
		// Each lifecycle override calls super first, then forwards the event to the SDKs.
		super.onStart();
		AppUtils.onStart(this);
		enjoyAds.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// AppUtils gets no onRestart call here; only enjoyAds receives it.
		enjoyAds.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppUtils.onStop(this);
		enjoyAds.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.onPause(this);
		enjoyAds.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.onResume(this);
		enjoyAds.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// As with onRestart, only enjoyAds is told about onDestroy.
		enjoyAds.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to AppUtils after the base class handles it. Nothing
		// is filtered by requestCode here.
		AppUtils.onActivityResult(this, requestCode, resultCode, data);
	}

}
