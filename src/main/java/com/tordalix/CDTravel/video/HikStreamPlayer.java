/*
 * Plays a live RTSP stream. start() creates an RtspClient engine with this object as its callback.
 * onDataCallBack opens a PlayM4 Player port from the header block and feeds each later block into
 * it, and onDisplay marks the first rendered frame. The state goes from INIT to STREAM in start(),
 * to DISPLAY on the first frame, and back to INIT in stop(). The engine id and the player port are
 * shared across these paths, and -1 means none is held. setMessageCallback must come before
 * start() or stop(), because every reported state change calls onPair on it without a null check.
 */
package com.tordalix.CDTravel.video;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hik.RtspClient.RtspClient;
import com.hik.RtspClient.RtspClientCallback;

import java.nio.ByteBuffer;

import app.lifecycle.PairCallback;
import app.lifecycle.StreamException;
import app.lifecycle.StreamState;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack.PlayerDisplayCB;

/**
 * Bridges RtspClient stream data into the PlayM4 Player and reports state to a PairCallback:
 * 10000 streaming, 10001 header failure, 10002 first frame, 10003 stopped.
 */
public final class HikStreamPlayer implements
		RtspClientCallback, PlayerDisplayCB {

	/**
	 * Checked against INIT in stop(), against STREAM in start() and against DISPLAY in onDisplay.
	 */
	private StreamState state;
	private RtspClient rtspClient;
	private Player player;
	private Context context;
	private String url;
	private int streamType;
	private String userName;
	private String password;
	private int playPort;
	private int rtspClientId;
	private SurfaceView surfaceView;
	/**
	 * Second argument of every onPair call; it stays -1 until setMessageCallback sets it to 0.
	 */
	private int callbackArg;
	private PairCallback messageCallback;

	/**
	 * A null SDK handle is only logged here; later calls check for null before they use either
	 * handle.
	 */
	public HikStreamPlayer(Context localContext) {
		this.rtspClientId = -1;
		this.url = "";
		this.streamType = 3;
		this.userName = "admin";
		this.password = "12345";
		this.playPort = -1;
		this.rtspClientId = -1;
		this.callbackArg = -1;
		this.state = StreamState.RELEASE;
		this.context = null;

		this.context = localContext;

		this.player = Player.getInstance();

		if (this.player == null)
			Log.d("Live", "initialize >>> Player handle is null!");
		rtspClient = RtspClient.getInstance();
		if (rtspClient == null) {
			Log.d("Live", "initialize >>> RtspClient handle is null!");
		}

		this.state = StreamState.INIT;

		Log.d("Live", "Live >>> Live success!");
	}

	/**
	 * Each step's failure is logged and the next step still runs, so the port is always freed.
	 * Resetting playPort to -1 makes a second call a no-op.
	 */
	private void closePlayer2() {

		if ((this.player == null) || (-1 == this.playPort))
			return;
		if (!this.player.stop(this.playPort))
			Log.d("Live",
					"closePlayer(): Player stop  failed!  errorCode:"
							+ this.player.getLastError(this.playPort));
		if (!this.player.closeStream(this.playPort))
			Log.d("Live", "closePlayer(): Player closeStream  failed!");
		if (!this.player.freePort(this.playPort))
			Log.d("Live", "closePlayer(): Player freePort  failed!");
		this.playPort = -1;

	}

	@Override
	public final void onDataCallBack(int arg0, int arg1, byte[] arg2,
			int arg3, int arg4, int arg5, int arg6) {

		// Type 1 is handled as the stream header that opens the player; any other type is data for
		// the port that is already open.
		switch (arg1) {
		case 1:
			boolean result = false;
			// A new header replaces any open port, so decoding restarts from that header.
			if (-1 != this.playPort) {
				closePlayer2();
			}

			if ((arg2 == null) || (arg3 == 0)) {
				Log.d("Live", "openPlayer() Stream data error");
				result = false;
			} else if (this.player == null) {
				Log.d("Live", "openPlayer(): Player handle is null!");
				result = false;
			} else {

				// Each step runs only if the one before it succeeded: get a port, set open mode 0,
				// open the stream with the header bytes, register the display callback, then play
				// on the surface.
				playPort = this.player.getPort();
				if (-1 == this.playPort) {
					Log.d("Live", "openPlayer(): Player port error!");
					result = false;
				} else {

					result = this.player.setStreamOpenMode(this.playPort, 0);
					if (!result) {
						int localInt = this.player
								.getLastError(this.playPort);
						// Only this failure frees the port here. After any later failure playPort
						// stays set, and the next header or stop() frees it through closePlayer2.
						this.player.freePort(this.playPort);
						this.playPort = -1;
						Log.d("Live",
								"openPlayer(): Player setStreamOpenMode failed!"
										+ localInt);
						result = false;
					} else {
						result = this.player.openStream(this.playPort, arg2,
								arg3, 2097152);
						if (!result) {
							Log.d("Live",
									"openPlayer() mPlayerHandle.openStream failed!Port: "
											+ this.playPort
											+ "ErrorCode: "
											+ player.getLastError(playPort));
							result = false;
						} else {
							result = false;
							// This registration is what makes onDisplay fire and report the first
							// frame.
							result = this.player.setDisplayCB(this.playPort,
									this);
							if (!result) {
								Log.d("Live",
										"openPlayer() mPlayerHandle.setDisplayCB() failed!");
								result = false;
							} else {
								// The surface is the one stored by start(), which runs before the
								// engine exists and can deliver data.
								SurfaceHolder localSurfaceHolder = this.surfaceView
										.getHolder();
								if (localSurfaceHolder == null) {
									Log.d("Live",
											"openPlayer() mPlayer mainSurface is null!");
									result = false;
								} else {
									result = this.player.play(this.playPort,
											localSurfaceHolder);
									if (!result) {
										Log.d("Live",
												"openPlayer() mPlayerHandle.play failed!Port: "
														+ playPort
														+ "PlayView Surface: "
														+ localSurfaceHolder);
										result = false;
									} else {
										result = true;
									}
								}
							}
						}
					}
				}
			}

			// Every failure along the chain above arrives here with result false and reports
			// 10001.
			if (!result) {
				Log.d("Live", "MediaPlayer Header fail! such as:");
				Log.d("Live", "MediaPlayer Header len:" + arg3);
				this.messageCallback.onPair(10001, this.callbackArg);
			} else {
				Log.d("Live", "MediaPlayer Header success!");
			}
			break;
		default:
			if ((arg2 == null) || (arg3 == 0)) {
				Log.d("Live", "processStreamData() Stream data error");
			} else {
				// A successful inputData returns at once; with no player the block is dropped.
				if ((this.player == null)
						|| (this.player.inputData(this.playPort, arg2, arg3)))
					return;
				// A rejected block is not fed again; the thread only pauses for 10 ms.
				try {
					Thread.sleep(10L);
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void onDisplay(int arg0, ByteBuffer arg1, int arg2, int arg3,
			int arg4, int arg5, int arg6, int arg7) {
		// Only the first frame after a start moves the state to DISPLAY and sends 10002; later
		// frames find DISPLAY already set.
		if (this.state != StreamState.DISPLAY) {
			this.state = StreamState.DISPLAY;
			this.messageCallback.onPair(10002, this.callbackArg);

		}
	}

	@Override
	public final void onMessageCallBack(int handle, int opt, int arg2, int arg3,
			int arg4) {
		Log.d("Live", "onMessageCallBack(): handle:" + handle + " opt:" + opt);
		try {
			// Type 258 restarts the stream on the same surface. If start() then throws, the
			// exception is only printed and the state stays INIT.
			switch (opt) {
			default:
				break;
			case 258:
				stop();
				start(surfaceView);
				break;
			}
		} catch (StreamException e) {
			e.printStackTrace();
		}
	}

	public final void stop() {

		// In INIT there is nothing to stop, and no 10003 is sent.
		if (this.state == StreamState.INIT) {
			Log.d("Live", "Stop >>> player have stoped");
		} else {
			// The data source is stopped and released before the player port that it feeds is
			// closed.
			if ((rtspClient != null) && (-1 != this.rtspClientId)) {
				rtspClient.stopRtspProc(this.rtspClientId);
				rtspClient.releaseRtspClientEngineer(this.rtspClientId);
				this.rtspClientId = -1;
			}
			closePlayer2();

			this.messageCallback.onPair(10003, this.callbackArg);

			this.state = StreamState.INIT;

		}
	}

	public final void start(SurfaceView surfaceView) throws StreamException {

		boolean result = false;

		if (surfaceView == null) {
			Log.d("Live", "Start >>> surfaceView is null");
			throw new StreamException("start param null", 100);
		} else {
			this.surfaceView = surfaceView;
		}

		// The surface was already stored above, even though a running stream makes this call do
		// nothing else.
		if (this.state == StreamState.STREAM) {
			Log.d("Live", "start >>> player is playing");
		} else {

			Log.d("Live", "startRtsp >>> startRtsp step1");

			if (rtspClient == null) {
				throw new StreamException("mRtspEngineHandle is null!",-1);
			}
			Log.d("Live", "startRtsp >>> startRtsp step2");
			this.rtspClientId = rtspClient.createRtspClientEngine(this,
					this.streamType);
			if (-1 == this.rtspClientId) {
				throw new StreamException(
						"RtspClient createRtspClientEngine failed!",
						rtspClient.getLastError());
			}

			Log.d("Live", "startRtsp >>> startRtsp step31");

			result = rtspClient.startRtspProc(this.rtspClientId, this.url,
					this.userName, this.password);

			// On failure the engine is released, the SDK error code travels in the exception and
			// the state is left unchanged.
			if (!result) {
				int localInt = rtspClient.getLastError();
				rtspClient.releaseRtspClientEngineer(this.rtspClientId);
				throw new StreamException("RtspClient startRtspProc failed!",
						localInt);
			}
			// STREAM and 10000 are set only after RTSP processing has started.
			this.state = StreamState.STREAM;
			this.messageCallback.onPair(10000, this.callbackArg);
			Log.d("Live", "startRtsp >>> startRtsp step4");

		}
	}

	/**
	 * A null or empty url leaves all four settings as they were; otherwise streamType is reset to
	 * 3 along with the new values.
	 */
	public final void setParam(String url, String userName, String password) {

		if (url == null || url.equals("")) {
			Log.d("Live", "SetParam >>> url is null");
		} else {
			this.url = url;
			this.streamType = 3;
			this.userName = userName;
			this.password = password;

		}
	}

	/**
	 * A null callback is ignored, and any earlier callback and argument stay in place.
	 */
	public final void setMessageCallback(PairCallback messageCallback) {
		if (messageCallback == null) {
			Log.d("Live", "setMessageCallback >>> messageCallback is null");
		} else {
			this.messageCallback = messageCallback;
			this.callbackArg = 0;

		}
	}

	public final StreamState getState() {
		return this.state;
	}
}
