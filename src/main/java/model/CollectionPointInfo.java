package model;

import java.io.Serializable;
import java.util.List;

import app.model.TraceInfo;

/**
 * One row of the trip lists (my trips, team trips): the trip itself, its team and the caller's
 * role in it. It travels between screens as the "map" extra.
 */
public class CollectionPointInfo implements Serializable {

	/**
	 * No serialVersionUID is declared, so the default is computed from the class shape and adding
	 * or removing a field stops older serialized copies from reading back.
	 */
	private String callType;
	private String fee;
	private String subject;
	private String tags;
	private String isPublisher;
	private String isLeader;
	private String isAgree;
	/**
	 * Writing this object also writes trace, publisher and every element of users; any one that is
	 * not Serializable makes it fail with NotSerializableException.
	 */
	private TraceInfo trace;
	private TrackUserItem publisher;
	private List users;

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTags(String tags) {
		this.tags = tags;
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

	public void setIsAgree(String isAgree) {
		this.isAgree = isAgree;
	}

	public TraceInfo getTrace() {
		return trace;
	}

	public void setTrace(TraceInfo trace) {
		this.trace = trace;
	}

	public TrackUserItem getPublisher() {
		return publisher;
	}

	public void setPublisher(TrackUserItem publisher) {
		this.publisher = publisher;
	}

	/**
	 * The team members (TrackUserItem), kept by reference.
	 */
	public List getUsers() {
		return users;
	}

	public void setUsers(List users) {
		this.users = users;
	}
}
