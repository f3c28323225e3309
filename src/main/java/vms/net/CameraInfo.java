/*
 * Mutable holder for one camera's id, name, address and numeric type.
 */
package vms.net;

public final class CameraInfo {
	public String cameraId;
	public String cameraName;
	public String cameraAddress;
	public int cameraType;
	
	public CameraInfo() {
		cameraId = null;
		cameraName = null;
		cameraAddress = null;
		
	}

}
