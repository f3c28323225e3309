// Stand-in for the Hikvision PlayM4 decoder/renderer Player: hands out ports and tracks each port's state so the
// calls succeed in the right order; decodes and draws nothing, but reports each frame given to a playing port to the
// port's display callback as if it had been shown.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

import org.MediaPlayer.PlayM4.PlayerCallBack.PlayerDisplayCB;

public class Player {

	private static final int MAX_PORTS = 16;
	/** Error codes kept per port for getLastError. */
	private static final int ERROR_NONE = 0;
	private static final int ERROR_PARAMETER = 1;
	private static final int ERROR_ORDER = 2;

	/** What has been done on each port, in the order the calls must come. */
	private static final int FREE = 0;
	private static final int TAKEN = 1;
	private static final int OPEN = 2;
	private static final int PLAYING = 3;

	private static Player instance;

	private final int[] state = new int[MAX_PORTS];
	private final int[] lastError = new int[MAX_PORTS];
	private final PlayerDisplayCB[] displayCallbacks = new PlayerDisplayCB[MAX_PORTS];

	private Player() {
	}

	public static synchronized Player getInstance() {
		if (instance == null) {
			instance = new Player();
		}
		return instance;
	}

	/**
	 * A free port, or -1 when all are taken.
	 */
	public synchronized int getPort() {
		for (int port = 0; port < MAX_PORTS; port++) {
			if (state[port] == FREE) {
				state[port] = TAKEN;
				lastError[port] = ERROR_NONE;
				return port;
			}
		}
		return -1;
	}

	public synchronized boolean setStreamOpenMode(int port, int mode) {
		return check(port, state(port) == TAKEN);
	}

	public synchronized boolean openStream(int port, byte[] header, int headerLength, int bufferSize) {
		if (!check(port, state(port) == TAKEN)) {
			return false;
		}
		if (header == null || headerLength <= 0 || headerLength > header.length || bufferSize <= 0) {
			lastError[port] = ERROR_PARAMETER;
			return false;
		}
		state[port] = OPEN;
		return true;
	}

	public synchronized boolean setDisplayCB(int port, PlayerDisplayCB callback) {
		if (!check(port, state(port) >= OPEN)) {
			return false;
		}
		displayCallbacks[port] = callback;
		return true;
	}

	public synchronized boolean play(int port, SurfaceHolder holder) {
		if (!check(port, state(port) >= OPEN)) {
			return false;
		}
		if (holder == null) {
			lastError[port] = ERROR_PARAMETER;
			return false;
		}
		state[port] = PLAYING;
		return true;
	}

	/**
	 * Takes stream data on a playing port; the display callback hears of it as one shown frame.
	 */
	public boolean inputData(int port, byte[] data, int length) {
		PlayerDisplayCB display;
		synchronized (this) {
			if (!check(port, state(port) == PLAYING)) {
				return false;
			}
			if (data == null || length <= 0 || length > data.length) {
				lastError[port] = ERROR_PARAMETER;
				return false;
			}
			display = displayCallbacks[port];
		}
		if (display != null) {
			// In this stub the raw input bytes are handed on as the frame, with width, height and
			// stamp all 0. The real PlayM4 decodes the stream and reports each decoded picture
			// with its size.
			display.onDisplay(port, ByteBuffer.wrap(data, 0, length), length, 0, 0, 0, 0, 0);
		}
		return true;
	}

	public synchronized boolean stop(int port) {
		if (!check(port, state(port) == PLAYING)) {
			return false;
		}
		state[port] = OPEN;
		return true;
	}

	public synchronized boolean closeStream(int port) {
		if (!check(port, state(port) >= OPEN)) {
			return false;
		}
		state[port] = TAKEN;
		displayCallbacks[port] = null;
		return true;
	}

	public synchronized boolean freePort(int port) {
		if (!check(port, state(port) != FREE)) {
			return false;
		}
		state[port] = FREE;
		displayCallbacks[port] = null;
		return true;
	}

	public synchronized int getLastError(int port) {
		return valid(port) ? lastError[port] : ERROR_PARAMETER;
	}

	private static boolean valid(int port) {
		return port >= 0 && port < MAX_PORTS;
	}

	private int state(int port) {
		return valid(port) ? state[port] : FREE;
	}

	/** Records and reports whether a call on port may go ahead. */
	private boolean check(int port, boolean allowed) {
		if (!valid(port)) {
			return false;
		}
		lastError[port] = allowed ? ERROR_NONE : ERROR_ORDER;
		return allowed;
	}
}
