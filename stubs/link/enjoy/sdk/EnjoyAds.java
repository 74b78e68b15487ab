// A stand-in for the ad-wall SDK (link.enjoy.sdk), which no registry serves.
// Unfinished rewards stay in rewards until finishReward; a test's own code fills it.
package link.enjoy.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class EnjoyAds {

	public static final List<RewardLog.RewardLogBean> rewards = new ArrayList<RewardLog.RewardLogBean>();

	static EnjoyAds instance;
	RewardListener rewardListener;

	public static EnjoyAds initialize(Activity activity, String appId) {
		instance = new EnjoyAds();
		return instance;
	}

	public void setRewardListener(RewardListener listener) {
		rewardListener = listener;
	}

	public void finishReward(RewardLog.RewardLogBean bean) {
		rewards.remove(bean);
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
