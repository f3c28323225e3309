// Stand-in for the Hikvision PlayM4 player's callback holder PlayerCallBack and its display callback interface.
package org.MediaPlayer.PlayM4;

import java.nio.ByteBuffer;

public interface PlayerCallBack {

	interface PlayerDisplayCB {
		void onDisplay(int port, ByteBuffer frame, int size, int width, int height, int stamp, int type, int reserved);
	}
}
