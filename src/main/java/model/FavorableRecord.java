/*
 * Holds one offer as fifteen strings with a getter and setter each and no logic. Unlike most
 * models here it does not implement Serializable, so Java serialization of it throws
 * NotSerializableException as it stands.
 */
package model;

/**
 * One shop offer (a TB_Favo row, as the GetBouns reply gives it); every field is text.
 */
public class FavorableRecord {

	private String id;
	private String name;
	private String type;
	/**
	 * Latitude and longitude are kept as text; a caller needing numbers must parse them, and
	 * Double.parseDouble throws on null or malformed input.
	 */
	private String latitude;
	private String longitude;
	private String content;
	/**
	 * Start and end times are stored as given; nothing here compares them or checks that start
	 * comes before end.
	 */
	private String startUtc;
	private String endUtc;
	private String characteristic;
	private String checkCode;
	private String pic;
	/**
	 * version and lastUpdateTime are independent strings; setting one never touches the other.
	 */
	private String version;
	private String lastUpdateTime;
	/**
	 * addr and phone are free text with no format check.
	 */
	private String addr;
	private String phone;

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

	public String getCharacteristic() {
		return characteristic;
	}

	public void setCharacteristic(String characteristic) {
		this.characteristic = characteristic;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
