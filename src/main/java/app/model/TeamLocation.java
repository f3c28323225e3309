/*
 * Holds one team member's last reported state as strings, with no parsing or checks. toString
 * labels each value with its JSON key rather than the field name, so posX prints as partSetX and a
 * null field prints as null.
 */
package app.model;

/**
 * Each field mirrors the JSON key noted beside it. logon and zCode have setters only, so they can
 * be read back only through toString. posY holds the latitude and posX the longitude.
 */
public final class TeamLocation
{

	public final String getMemberId()
	{
		return memberId;
	}

	public final void setMemberId(String memberId)
	{
		this.memberId = memberId;
	}

	public final String getAccount()
	{
		return account;
	}

	public final String getMemberRole()
	{
		return memberRole;
	}

	public final void setMemberRole(String memberRole)
	{
		this.memberRole = memberRole;
	}

	public final String getTel()
	{
		return tel;
	}

	public final void setAccount(String account)
	{
		this.account = account;
	}

	public final String getUpdateTime()
	{
		return updateTime;
	}

	public final String getNickname()
	{
		return nickname;
	}

	public final void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public final void setRemark(String remark)
	{
		this.remark = remark;
	}

	public final String getPosX()
	{
		return posX;
	}

	public final void setTel(String tel)
	{
		this.tel = tel;
	}

	public final String getPosY()
	{
		return posY;
	}

	public final void setLogon(String logon)
	{
		this.logon = logon;
	}

	public final void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public final void setPosX(String posX)
	{
		this.posX = posX;
	}

	public final void setPosY(String posY)
	{
		this.posY = posY;
	}

	public final void setZCode(String zCode)
	{
		this.zCode = zCode;
	}

	private String memberId; //"partMemID": ,
	private String memberRole; //"partMemRole": ,
	private String account; //"partAccount": ,
	private String nickname; //"partNickname": ,
	private String tel; //"partTel": ,
	private String logon; //"partLogon": ,
	private String updateTime; //"partUpdate": ,
	private String posX; //"partSetX": ,
	private String posY; //"partSetY": ,
	private String zCode; //"partZcode": ,
	/**
	 * remark has no JSON key and is not part of toString.
	 */
	private String remark;

	@Override
	public final String toString()
	{
		return "TrvPartStateInfo [partMemID=" + memberId + ", partMemRole="
				+ memberRole + ", partAccount=" + account + ", partNickname="
				+ nickname + ", partTel=" + tel + ", partLogon=" + logon
				+ ", partUpdate=" + updateTime + ", partSetX=" + posX
				+ ", partSetY=" + posY + ", partZcode=" + zCode + "]";
	}
}
