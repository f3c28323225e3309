/*
 * Holds a channel's name and index, with its fixed owning SiteInfo.
 */
package vms.net;

public final class ChannelInfo {

	public String name;
	public int index;
	
	final SiteInfo owner;

	public ChannelInfo(SiteInfo siteInfo) {
		this.owner = siteInfo;
	}

}
