/*
 * Builds small binary datagrams for a UDP server and sends them; two of the senders then wait for
 * a reply. Each sender takes a GBK-encoded string and overwrites its first seven bytes with a
 * header: a command byte, a zero byte, the IMEI as four big-endian bytes, and the count of bytes
 * after the header. The whole array goes to the host and port read from the config store. Most
 * methods send through the socket of the instance held by UdpSenderHolder, so they all share one
 * local port, while sendWithEphemeralSocket opens and closes its own socket. sendQuery and
 * sendAndWaitAck then read replies until one begins with byte 0x21.
 */
package net.altevel;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.ConfigStore;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class UdpSender {

	/**
	 * Opened in the constructor on an ephemeral local port, and null if setup failed; the other
	 * methods use the holder instance's copy of this field.
	 */
	DatagramSocket socket;

	/**
	 * Resolved once from serverIp, and stays null if resolution throws.
	 */
	InetAddress serverAddress;

	/**
	 * Defaults that the constructor replaces with the IP and Port columns of the config row; they
	 * are static, so every instance shares the last values loaded.
	 */
	static String serverIp = "192.168.1.15";
	static int serverPort = 18885;

	private String hexDigits = "0123456789ABCDEF";
	
	static String lastPayload = "";
	static String lastIp = "";

	/**
	 * Loads the server endpoint from the config row named CDTRVSERVER, resolves it and opens the
	 * socket; host and I/O failures are only printed.
	 */
	public UdpSender(Context c) {
		try {
			ConfigStore config = new ConfigStore(c);
			Cursor cur = config.findConfigByName("CDTRVSERVER");
			// Only the first row is read, and the Port column is stored as text, so it is parsed
			// to int.
			cur.moveToFirst();
			serverIp = cur.getString(cur.getColumnIndex("IP"));
			serverPort = Integer.parseInt(cur.getString(cur.getColumnIndex("Port")));
			cur.close();
			config.close();
			serverAddress = InetAddress.getByName(serverIp);
			socket = new DatagramSocket();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Hex of the integer part, left-padded with zeros to bynum bytes
	private static String toPaddedHex(double source, int bynum) {
		// The cast drops any fraction; e.g. 1234 with bynum 4 gives 4d2, padded with five zeros to
		// 000004d2. Results longer than bynum*2 digits are returned as they are, e.g. 300 with
		// bynum 1 gives 12c.
		int num = (int) source;
		String rnum = Integer.toHexString(num);
		if (rnum.length() < bynum * 2) {
			int len = bynum * 2 - rnum.length();
			String hash = "";
			for (int i = 0; i < len; i++) {
				hash += "0";
			}
			rnum = hash + rnum;
		}
		return rnum;
	}

	/**
	 * Sends command 0x97 with an empty body and returns the first reply whose first byte is 0x21,
	 * as lowercase hex with two digits per byte. Any receive failure, including the 10-second
	 * timeout, ends the wait. IMEI must parse as an int, or NumberFormatException is thrown before
	 * anything is sent.
	 */
	public String sendQuery(Context c,String IMEI) throws IOException {
		byte[] buf = new byte[1024];
		
		// Seven header placeholders plus a carriage return make eight bytes, so the body length is
		// 1.
		byte[] m = "       \r".getBytes("gbk");
		int l = m.length - 7;
		// E.g. IMEI 1234 becomes 000004d2, split below into bytes 00 00 04 d2.
		String rimei = toPaddedHex(Integer.parseInt(IMEI), 4);
		String rlen = toPaddedHex(l, 1);
		// header: command, 0, 4-byte id, payload length
		byte header0 = (byte) 0x97;
		byte header1 = (byte) 0;
		byte header2 = (byte) (Integer.parseInt(rimei.substring(0, 2), 16) & 0xff);
		byte header3 = (byte) (Integer.parseInt(rimei.substring(2, 4), 16) & 0xff);
		byte header4 = (byte) (Integer.parseInt(rimei.substring(4, 6), 16) & 0xff);
		byte header5 = (byte) (Integer.parseInt(rimei.substring(6, 8), 16) & 0xff);
		byte header6 = (byte) (Integer.parseInt(rlen, 16) & 0xff);
		
		m[0] = header0;
		m[1] = header1;
		m[2] = header2;
		m[3] = header3;
		m[4] = header4;
		m[5] = header5;
		m[6] = header6;
		
		CommonUtils.bytesToHexSpaced(m);
		
		String revtxt = "";
		DatagramPacket packet = new DatagramPacket(m, m.length, serverAddress, serverPort);
		DatagramSocket socket = UdpSenderHolder.getInstance(c).socket;
		// The timeout stays set on the shared socket, so it also bounds later receives in
		// sendAndWaitAck.
		socket.setSoTimeout(10000);
		socket.send(packet);
		boolean query = true;
		while (query) {
			// each reply is read on its own; wait until one starts with 21
			revtxt = "";
			packet = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(packet);
				for (int i = 0; i < packet.getLength(); i++) {
					// Masking maps the signed byte to 0-255, and values below 16 get a leading
					// zero so that every byte takes exactly two characters.
					int number = buf[i] & 0xff;
					String hex = Integer.toHexString(number);
					if (hex.length() == 1) {
						revtxt = revtxt + "0" + hex;
					} else {
						revtxt = revtxt + hex;
					}
				}
				// Because every byte takes two characters, a match at position 0 means the first
				// byte is 0x21.
				if (revtxt.toUpperCase().indexOf("21") == 0) {
					query = false;
					break;
				}
				
			} catch (Exception ex) {
				// revtxt was cleared before receive, so a timeout returns an empty string.
				query = false;
				break;
			}
		}
		return revtxt;
	}

	/**
	 * Sends data under command 0x89. The header overwrites data's first seven GBK bytes, so a
	 * shorter string throws inside the try. Returns true once send returns, and false on any
	 * exception.
	 */
	public boolean sendMessage(Context c,String IMEI, String data) {
		try {
			byte[] m = data.getBytes("gbk");
			
			String rimei = toPaddedHex(Integer.parseInt(IMEI), 4);
			// The body length excludes the header, and only its low byte is kept below: a 300-byte
			// body (12c) is sent as 0x2c.
			String rlen = toPaddedHex(m.length - 7, 1);
			byte header0 = (byte) 0x89;
			byte header1 = (byte) 0;
			byte header2 = (byte) (Integer.parseInt(rimei.substring(0, 2), 16) & 0xff);
			byte header3 = (byte) (Integer.parseInt(rimei.substring(2, 4), 16) & 0xff);
			byte header4 = (byte) (Integer.parseInt(rimei.substring(4, 6), 16) & 0xff);
			byte header5 = (byte) (Integer.parseInt(rimei.substring(6, 8), 16) & 0xff);
			byte header6 = (byte) (Integer.parseInt(rlen, 16) & 0xff);
			m[0] = header0;
			m[1] = header1;
			m[2] = header2;
			m[3] = header3;
			m[4] = header4;
			m[5] = header5;
			m[6] = header6;
			
			CommonUtils.bytesToHex(m);

			DatagramPacket packet = new DatagramPacket(m, m.length, serverAddress, serverPort);
			// Taken from the holder's instance rather than this one, so the packet leaves from the
			// same local port that sendQuery and sendAndWaitAck read from.
			DatagramSocket socket = UdpSenderHolder.getInstance(c).socket;
			socket.send(packet);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends data under command 0x8a from a fresh socket, then stores that socket's local port in
	 * SysApplication and closes the socket. The max distance is set before any encoding, so it
	 * changes even when the send fails. Returns false on every path.
	 */
	public boolean sendWithEphemeralSocket(SysApplication c,String IMEI, String data) {
		
		c.setMaxDistance(10000.0F);
		try {
			byte[] m = data.getBytes("gbk");
			int l = m.length - 7;
			String rimei = toPaddedHex(Integer.parseInt(IMEI), 4);
			String rlen = toPaddedHex(l, 1);
			byte header0 = (byte) 0x8a;
			byte header1 = (byte) 0;
			byte header2 = (byte) (Integer.parseInt(rimei.substring(0, 2), 16) & 0xff);
			byte header3 = (byte) (Integer.parseInt(rimei.substring(2, 4), 16) & 0xff);
			byte header4 = (byte) (Integer.parseInt(rimei.substring(4, 6), 16) & 0xff);
			byte header5 = (byte) (Integer.parseInt(rimei.substring(6, 8), 16) & 0xff);
			byte header6 = (byte) (Integer.parseInt(rlen, 16) & 0xff);
			m[0] = header0;
			m[1] = header1;
			m[2] = header2;
			m[3] = header3;
			m[4] = header4;
			m[5] = header5;
			m[6] = header6;
			
			CommonUtils.bytesToHexSpaced(m);

			DatagramPacket packet = new DatagramPacket(m, m.length, serverAddress, serverPort);
			DatagramSocket socket = new DatagramSocket();
			socket.send(packet);
			// remember the local port so the receiver can listen on it
			SysApplication.setState(socket.getLocalPort());
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Sends command 0x98 with an empty body and returns true only if a reply whose first byte is
	 * 0x21 then arrives on the shared socket; a failed send returns false without waiting. No
	 * timeout is set here, so receive keeps whatever the socket last had, such as sendQuery's
	 * 10000 ms, and blocks until a datagram arrives if none was ever set.
	 */
	public boolean sendAndWaitAck(Context c,String IMEI) {
		boolean result = false;
		byte[] buf = new byte[1024];
		DatagramSocket socket;
		try {
			byte[] m = "       \r".getBytes("gbk");
			int l = m.length - 7;
			String rimei = toPaddedHex(Integer.parseInt(IMEI), 4);
			String rlen = toPaddedHex(l, 1);
			byte header0 = (byte) 0x98;
			byte header1 = (byte) 0;
			byte header2 = (byte) (Integer.parseInt(rimei.substring(0, 2), 16) & 0xff);
			byte header3 = (byte) (Integer.parseInt(rimei.substring(2, 4), 16) & 0xff);
			byte header4 = (byte) (Integer.parseInt(rimei.substring(4, 6), 16) & 0xff);
			byte header5 = (byte) (Integer.parseInt(rimei.substring(6, 8), 16) & 0xff);
			byte header6 = (byte) (Integer.parseInt(rlen, 16) & 0xff);
			
			m[0] = header0;
			m[1] = header1;
			m[2] = header2;
			m[3] = header3;
			m[4] = header4;
			m[5] = header5;
			m[6] = header6;
			
			CommonUtils.bytesToHexSpaced(m);
			
			DatagramPacket packet = new DatagramPacket(m, m.length, serverAddress, serverPort);
			socket = UdpSenderHolder.getInstance(c).socket;
			socket.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		boolean query = true;
		while (query) {
			String revtxt = "";
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(packet);
				for (int i = 0; i < packet.getLength(); i++) {
					int number = buf[i] & 0xff;
					String hex = Integer.toHexString(number);
					if (hex.length() == 1) {
						revtxt = revtxt + "0" + hex;
					} else {
						revtxt = revtxt + hex;
					}
				}
				// Replies with any other first byte are dropped and the loop reads again; a
				// receive exception ends the loop with false.
				if (revtxt.toUpperCase().indexOf("21") == 0) {
					result = true;
					query = false;
					break;
				}
				
			} catch (Exception ex) {
				query = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Sends data under command 0x82 through the shared socket, with the same header layout;
	 * returns false on every path, and failures are only printed.
	 */
	public boolean sendCancel(Context c,String IMEI, String data) {
		try {
			byte[] m = data.getBytes("gbk");
			String rimei = toPaddedHex(Integer.parseInt(IMEI), 4);
			String rlen = toPaddedHex(m.length - 7, 1);
			byte header0 = (byte) 0x82;
			byte header1 = (byte) 0;
			byte header2 = (byte) (Integer.parseInt(rimei.substring(0, 2), 16) & 0xff);
			byte header3 = (byte) (Integer.parseInt(rimei.substring(2, 4), 16) & 0xff);
			byte header4 = (byte) (Integer.parseInt(rimei.substring(4, 6), 16) & 0xff);
			byte header5 = (byte) (Integer.parseInt(rimei.substring(6, 8), 16) & 0xff);
			byte header6 = (byte) (Integer.parseInt(rlen, 16) & 0xff);
			m[0] = header0;
			m[1] = header1;
			m[2] = header2;
			m[3] = header3;
			m[4] = header4;
			m[5] = header5;
			m[6] = header6;
			
			CommonUtils.bytesToHexSpaced(m);

			DatagramPacket packet = new DatagramPacket(m, m.length, serverAddress, serverPort);
			DatagramSocket socket = UdpSenderHolder.getInstance(c).socket;
			socket.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds the same frame under command 0xa0 and returns false on every path.
	 */
	public boolean sendAck(Context c,String IMEI, String data) {
		try {
			byte[] m = data.getBytes("gbk");
			
			int l = m.length - 7;
			String rimei = toPaddedHex(Integer.parseInt(IMEI), 4);
			String rlen = toPaddedHex(l, 1);
			byte header0 = (byte) 0xa0;
			byte header1 = (byte) 0;
			byte header2 = (byte) (Integer.parseInt(rimei.substring(0, 2), 16) & 0xff);
			byte header3 = (byte) (Integer.parseInt(rimei.substring(2, 4), 16) & 0xff);
			byte header4 = (byte) (Integer.parseInt(rimei.substring(4, 6), 16) & 0xff);
			byte header5 = (byte) (Integer.parseInt(rimei.substring(6, 8), 16) & 0xff);
			byte header6 = (byte) (Integer.parseInt(rlen, 16) & 0xff);
			
			m[0] = header0;
			m[1] = header1;
			m[2] = header2;
			m[3] = header3;
			m[4] = header4;
			m[5] = header5;
			m[6] = header6;
			
			CommonUtils.bytesToHexSpaced(m);

			DatagramPacket packet = new DatagramPacket(m, m.length, serverAddress, serverPort);
			DatagramSocket socket = UdpSenderHolder.getInstance(c).socket;
			socket.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds the same frame under command 0xa1 and returns false on every path.
	 */
	public boolean sendReject(Context c,String IMEI, String data) {
		try {
			byte[] m = data.getBytes("gbk");
			
			int l = m.length - 7;
			String rimei = toPaddedHex(Integer.parseInt(IMEI), 4);
			String rlen = toPaddedHex(l, 1);
			byte header0 = (byte) 0xa1;
			byte header1 = (byte) 0;
			byte header2 = (byte) (Integer.parseInt(rimei.substring(0, 2), 16) & 0xff);
			byte header3 = (byte) (Integer.parseInt(rimei.substring(2, 4), 16) & 0xff);
			byte header4 = (byte) (Integer.parseInt(rimei.substring(4, 6), 16) & 0xff);
			byte header5 = (byte) (Integer.parseInt(rimei.substring(6, 8), 16) & 0xff);
			byte header6 = (byte) (Integer.parseInt(rlen, 16) & 0xff);
			
			m[0] = header0;
			m[1] = header1;
			m[2] = header2;
			m[3] = header3;
			m[4] = header4;
			m[5] = header5;
			m[6] = header6;
			
			CommonUtils.bytesToHexSpaced(m);

			DatagramPacket packet = new DatagramPacket(m, m.length, serverAddress, serverPort);
			DatagramSocket socket = UdpSenderHolder.getInstance(c).socket;
			socket.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Builds the same frame with command byte decimal 100 (0x64) and returns false on every path.
	 */
	public boolean sendConfirm(Context c,String IMEI, String data) {
		try {
			byte[] m = data.getBytes("gbk");
			
			int l = m.length - 7;
			String rimei = toPaddedHex(Integer.parseInt(IMEI), 4);
			String rlen = toPaddedHex(l, 1);
			byte header0 = (byte) 100;
			byte header1 = (byte) 0;
			byte header2 = (byte) (Integer.parseInt(rimei.substring(0, 2), 16) & 0xff);
			byte header3 = (byte) (Integer.parseInt(rimei.substring(2, 4), 16) & 0xff);
			byte header4 = (byte) (Integer.parseInt(rimei.substring(4, 6), 16) & 0xff);
			byte header5 = (byte) (Integer.parseInt(rimei.substring(6, 8), 16) & 0xff);
			byte header6 = (byte) (Integer.parseInt(rlen, 16) & 0xff);
			
			m[0] = header0;
			m[1] = header1;
			m[2] = header2;
			m[3] = header3;
			m[4] = header4;
			m[5] = header5;
			m[6] = header6;
			
			CommonUtils.bytesToHexSpaced(m);

			DatagramPacket packet = new DatagramPacket(m, m.length, serverAddress, serverPort);
			DatagramSocket socket = UdpSenderHolder.getInstance(c).socket;
			socket.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
