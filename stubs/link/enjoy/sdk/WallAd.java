// A stand-in for the ad-wall SDK (link.enjoy.sdk), which no registry serves.
// Loaded only when a test's own code sets loaded.
package link.enjoy.sdk;

import android.app.Activity;

import java.util.ArrayList;

public class WallAd {

	public static boolean loaded;

	public WallAd(Activity activity, String adId) {
	}

	public void setAdMark(String mark) {
	}

	public boolean isLoaded() {
		return loaded;
	}

	// Hands the unfinished rewards to the listener.
	public void show() {
		EnjoyAds.instance.rewardListener.onRewarded(
				new RewardLog(new ArrayList<RewardLog.RewardLogBean>(EnjoyAds.rewards)));
	}
}
