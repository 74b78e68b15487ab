// A stand-in for the ad-wall SDK (link.enjoy.sdk), which no registry serves.
package link.enjoy.sdk;

public interface RewardListener {
	void onRewarded(RewardLog rewardLog);
}
