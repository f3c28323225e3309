/*
 * Holds one hotel's data as strings plus one raw List, set and read through plain getters and
 * setters with no logic between them. Numeric-looking values such as coordinates, lowFee, roomNum,
 * bedNum and commentNum stay text, so callers parse them. The comment list is held by reference:
 * the getter returns the same list the setter was given, so edits made through either side are
 * shared.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * A hotel as the hotel detail screen shows it and db.HotelStore caches it.
 * OpenUtc/EndUtc are the opening hours, Rank the star class; Comments holds CommentInfo items.
 */
public class HotelInfo implements Serializable {

	/**
	 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
	 * removing a field changes it and earlier serialized hotels then fail to deserialize.
	 */
	private String id;
	private String name;
	private String province;
	private String city;
	private String area;
	private String addr;
	/**
	 * Longitude and latitude are text; Double.parseDouble on a null or malformed value throws, so
	 * callers should check before parsing.
	 */
	private String longitude;
	private String latitude;
	private String url;
	private String tel;
	private String desc;
	private String fax;
	private String email;
	/**
	 * openUtc, startUtc, endUtc and createUtc are separate strings; none is derived from another
	 * or checked for order.
	 */
	private String openUtc;
	/**
	 * lowFee, roomNum and bedNum are stored as given, so an empty string or a non-number passes
	 * through unchanged.
	 */
	private String lowFee;
	private String roomNum;
	private String bedNum;
	private String rank;
	private String zipCode;
	private String addrCode;
	private String grade;
	private String createUtc;
	private String content;
	private String startUtc;
	private String endUtc;
	/**
	 * The five picture slots are fixed; a hotel with fewer pictures leaves the rest null or
	 * whatever the setter received.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;
	/**
	 * commentData and bounsData are single strings kept apart from the comments list; nothing here
	 * keeps them in step with it.
	 */
	private String commentData;
	private String bounsData;
	private String version;
	private String traffic;
	private String vedioUrl;
	private String audioUrl;
	/**
	 * commentNum is not derived from comments.size(), so the two can disagree, for example 12
	 * stored beside a list of 3.
	 */
	private String commentNum;
	/**
	 * Raw List: elements come back as Object and need a cast. Serializing the hotel also
	 * serializes this list, which throws NotSerializableException if the list or any element is
	 * not Serializable.
	 */
	private List comments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOpenUtc() {
		return openUtc;
	}

	public void setOpenUtc(String openUtc) {
		this.openUtc = openUtc;
	}

	public String getLowFee() {
		return lowFee;
	}

	public void setLowFee(String lowFee) {
		this.lowFee = lowFee;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public String getBedNum() {
		return bedNum;
	}

	public void setBedNum(String bedNum) {
		this.bedNum = bedNum;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getAddrCode() {
		return addrCode;
	}

	public void setAddrCode(String addrCode) {
		this.addrCode = addrCode;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCreateUtc() {
		return createUtc;
	}

	public void setCreateUtc(String createUtc) {
		this.createUtc = createUtc;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStartUtc() {
		return startUtc;
	}

	public void setStartUtc(String startUtc) {
		this.startUtc = startUtc;
	}

	public String getEndUtc() {
		return endUtc;
	}

	public void setEndUtc(String endUtc) {
		this.endUtc = endUtc;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public void setPic5(String pic5) {
		this.pic5 = pic5;
	}

	public String getCommentData() {
		return commentData;
	}

	public void setCommentData(String commentData) {
		this.commentData = commentData;
	}

	public String getBounsData() {
		return bounsData;
	}

	public void setBounsData(String bounsData) {
		this.bounsData = bounsData;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getVedioUrl() {
		return vedioUrl;
	}

	public void setVedioUrl(String vedioUrl) {
		this.vedioUrl = vedioUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * Returns the stored reference itself, possibly null, not a copy.
	 */
	public List getComments() {
		return comments;
	}

	public void setComments(List comments) {
		this.comments = comments;
	}
}
