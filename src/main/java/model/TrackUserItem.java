package model;

import java.io.Serializable;

/**
 * One member of a trip's team, as the trip list replies give it (Team/User). IsAgree holds the
 * member's answer to the invitation: 0 pending, 1 joined, 2 refused, 3 removed.
 */
public class TrackUserItem implements Serializable {

	/**
	 * No serialVersionUID is declared, so any field change breaks reading older serialized
	 * members.
	 */
	private String userId;
	private String userName;
	private String isPublisher;
	private String isLeader;
	/**
	 * The codes are text, so test with "1".equals(isAgree); == compares references and may be
	 * false for equal text.
	 */
	private String isAgree;
	private String mobile;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIsPublisher() {
		return isPublisher;
	}

	public void setIsPublisher(String isPublisher) {
		this.isPublisher = isPublisher;
	}

	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}

	public String getIsAgree() {
		return isAgree;
	}

	public void setIsAgree(String isAgree) {
		this.isAgree = isAgree;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
