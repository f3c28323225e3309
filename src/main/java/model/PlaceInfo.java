/*
 * Holds one place's data as thirty-five strings and a raw comment List, each behind a plain getter
 * and setter with no checks or conversions. It carries more descriptive fields than the hall and
 * shop models, such as taste, atmosphere, holidays and packingNum, but no province, city, area or
 * separate comment count. The comment list is held and handed back by reference.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * A place of the GetPlace service (hospital, police station) as the hospital and security detail
 * screens show it and db.HospitalStore / db.SecurityTable cache it. VideoUrl and Bonus are stored in
 * the columns VedioUrl and Bouns; Pic1 to Pic5 are picture URLs; Comments holds CommentInfo items.
 */
public class PlaceInfo implements Serializable {
	/**
	 * No serialVersionUID is declared, so the JVM computes one from the class shape and any field
	 * change makes earlier serialized places unreadable.
	 */
	private String id;
	private String name;
	private String url;
	private String tel;
	private String addr;
	/**
	 * tags is a single string; this class does not split it into separate tags.
	 */
	private String tags;
	private String packingNum;
	private String email;
	private String zipCode;
	private String fax;
	private String traffic;
	/**
	 * type is a free string; nothing here restricts it to a fixed set of values.
	 */
	private String type;
	/**
	 * Latitude and longitude are strings; parse before use, as null or non-numeric text makes
	 * Double.parseDouble throw.
	 */
	private String latitude;
	private String longitude;
	/**
	 * openUtc and offUtc are separate strings with no parsing or check that one precedes the
	 * other.
	 */
	private String openUtc;
	private String offUtc;
	private String fee;
	/**
	 * rank is text, so sorting by it as strings puts "10" before "9".
	 */
	private String rank;
	private String belongArea;
	private String taste;
	private String atmosphere;
	/**
	 * roomNum, bedNum and packingNum are text, so an empty string or a non-number passes through
	 * unchanged and callers must parse.
	 */
	private String roomNum;
	private String bedNum;
	private String videoUrl;
	private String audioUrl;
	private String holidays;
	private String subject;
	private String desc;
	/**
	 * The five picture slots are independent; any not set stay null.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;
	private String bonus;
	private String version;
	/**
	 * Raw List: elements come back as Object and need a cast, and serializing the place throws
	 * NotSerializableException if the list or any element is not Serializable.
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

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getPackingNum() {
		return packingNum;
	}

	public void setPackingNum(String packingNum) {
		this.packingNum = packingNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getOpenUtc() {
		return openUtc;
	}

	public void setOpenUtc(String openUtc) {
		this.openUtc = openUtc;
	}

	public String getOffUtc() {
		return offUtc;
	}

	public void setOffUtc(String offUtc) {
		this.offUtc = offUtc;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getBelongArea() {
		return belongArea;
	}

	public void setBelongArea(String belongArea) {
		this.belongArea = belongArea;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public String getAtmosphere() {
		return atmosphere;
	}

	public void setAtmosphere(String atmosphere) {
		this.atmosphere = atmosphere;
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

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getHolidays() {
		return holidays;
	}

	public void setHolidays(String holidays) {
		this.holidays = holidays;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns the stored list itself, or null if never set, so edits through it change this place.
	 */
	public List getComments() {
		return comments;
	}

	/**
	 * Keeps the caller's list without copying, so later changes by the caller are seen here.
	 */
	public void setComments(List comments) {
		this.comments = comments;
	}
}
