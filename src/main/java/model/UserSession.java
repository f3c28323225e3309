/*
 * Holds the logged-in user's profile as plain string fields, with no checks or conversion, so
 * every value, the birth date and sex included, stays as the text the server sent. The other
 * screens reach it through the application's getUserSession, as the login and exit tests do.
 */
package model;

/**
 * The logged-in user, as the Login reply gives it.
 */
public class UserSession {

	/**
	 * The user's key; the exit test passes it to the UDP sender's status query to see the user's
	 * state change after leaving.
	 */
	private String userId;
	/**
	 * The display name, which the login test reads back after a successful online login.
	 */
	private String userName;
	private String nickName;
	private String emailAlias;
	private String realName;
	private String sex;
	/**
	 * Kept as the server's text; nothing here parses it into a date.
	 */
	private String birthDay;
	private String mobileAlias;
	private String state;
	private String addrCode;
	private String addr;
	private String lastActivityDate;
	private String comment;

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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmailAlias() {
		return emailAlias;
	}

	public void setEmailAlias(String emailAlias) {
		this.emailAlias = emailAlias;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getMobileAlias() {
		return mobileAlias;
	}

	public void setMobileAlias(String mobileAlias) {
		this.mobileAlias = mobileAlias;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setAddrCode(String addrCode) {
		this.addrCode = addrCode;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setLastActivityDate(String lastActivityDate) {
		this.lastActivityDate = lastActivityDate;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
