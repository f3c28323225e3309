/*
 * Mutable site record passed to login for filling. The constructor creates empty lists and four
 * ChannelInfo nodes that each point back to this site, and it starts the site disconnected but
 * enabled.
 */
package vms.net;

import java.util.ArrayList;
import java.util.List;

public final class SiteInfo {
	public String siteName;
	public String siteId;
	public List cameras;
	public List channels;
	public ChannelInfo firstNode;
	public ChannelInfo secondNode;
	public ChannelInfo thirdNode;
	public ChannelInfo fourthNode;
	public boolean connected;
	public boolean enabled;
	public List alarms;
	
	public SiteInfo() {
		siteName = null;
		siteId = null;
		cameras = new ArrayList(1);
		channels = new ArrayList();
		firstNode = new ChannelInfo(this);
		secondNode = new ChannelInfo(this);
		thirdNode = new ChannelInfo(this);
		fourthNode = new ChannelInfo(this);
		
		connected = false;
		enabled = true;
		
		alarms = new ArrayList();
	}

}
