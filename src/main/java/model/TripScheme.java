package model;

import java.io.Serializable;

/**
 * One stop of a trip: a place (scenic spot, hotel, hall or shop) visited on one day between two
 * times. The fields follow the GetTrace reply and the TB_Scheme1 columns. The id is the scheme's
 * own id (the server's scheme Id, or the counter CustomTripMain gives a new stop) and is also the
 * id of the stop's row view; two schemes are equal when their ids are equal, so copies that come
 * back through an Intent still match the originals.
 */
public class TripScheme implements Serializable {

	/**
	 * The id alone decides equality and hash, so changing it on a scheme held in a set or map
	 * loses that entry.
	 */
	private String id;
	/** The day of the trip, "1" to "3". */
	private String seqNo;
	/** Id of the place. */
	private String sAreaId;
	/** Name of the place. */
	private String sAreaName;
	private String comment;
	/** Kind of place: "1" scenic, "2" hotel, "3" hall, "4" shop. */
	private String bizType;
	/** Start time, "HH:mm". */
	private String startUtc;
	/** End time, "HH:mm". */
	private String endUtc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getSAreaId() {
		return sAreaId;
	}

	public void setSAreaId(String sAreaId) {
		this.sAreaId = sAreaId;
	}

	public String getSAreaName() {
		return sAreaName;
	}

	public void setSAreaName(String sAreaName) {
		this.sAreaName = sAreaName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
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

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// A scheme with a null id equals only itself, so two new stops without ids never match
		// each other.
		if (!(o instanceof TripScheme) || id == null) {
			return false;
		}
		return id.equals(((TripScheme) o).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which agrees with equals because a null-id scheme is equal only
		// to itself.
		return id == null ? 0 : id.hashCode();
	}
}
