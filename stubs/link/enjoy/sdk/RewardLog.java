// A stand-in for the ad-wall SDK (link.enjoy.sdk), which no registry serves.
package link.enjoy.sdk;

import java.util.List;

public class RewardLog {

	private final List<RewardLogBean> rewardLogList;

	public RewardLog(List<RewardLogBean> rewardLogList) {
		this.rewardLogList = rewardLogList;
	}

	public List<RewardLogBean> getRewardLogList() {
		return rewardLogList;
	}

	public static class RewardLogBean {

		private final String rewardId;
		private final int rewardNum;

		public RewardLogBean(String rewardId, int rewardNum) {
			this.rewardId = rewardId;
			this.rewardNum = rewardNum;
		}

		public String getRewardId() {
			return rewardId;
		}

		public int getRewardNum() {
			return rewardNum;
		}
	}
}
