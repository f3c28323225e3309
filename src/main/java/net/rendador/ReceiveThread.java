/*
 * Listens on a UDP port taken from SysApplication.getState() for datagrams from one configured
 * server, turns each into uppercase hex text and acts on its first byte. Leading 01 or 02 opens
 * ReceiveHelp or ReceiveCollectionPoint with the text after a seven-byte header; 0A is split into
 * fields, answered through UdpSender, stored in MessageStore and shown in MyDialog1. run() loops
 * until the app reports logged out, reopening its socket after each receive timeout or error.
 */
package net.rendador;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.teamtrv.MyDialog1;
import com.tordalix.CDTravel.teamtrv.ReceiveCollectionPoint;
import com.tordalix.CDTravel.teamtrv.ReceiveHelp;

import db.ConfigStore;
import db.MessageStore;

import net.altevel.UdpSender;
import net.altevel.UdpSenderHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class ReceiveThread extends Thread {

    Context context;
    DatagramSocket socket;
    InetAddress serverAddress;
    DatagramPacket packet;
    String serverHost = "203.0.113.20";
    int serverPort = 18889;
    private String hexDigits = "0123456789ABCDEF";
    SysApplication app;

    /**
     * Reads the IP column of the first CDTRVSERVER config row and resolves it once, replacing the
     * default host; an unresolvable name throws here, so the thread is never built.
     */
    public ReceiveThread(Context c, SysApplication a) throws UnknownHostException {
        this.app = a;
        this.context = c;
        ConfigStore config = new ConfigStore(this.context);
        Cursor cur = config.findConfigByName("CDTRVSERVER");
        cur.moveToFirst();
        this.serverHost = cur.getString(cur.getColumnIndex("IP"));
        cur.close();
        config.close();
        this.serverAddress = InetAddress.getByName(this.serverHost);
    }

    /**
     * Turns pairs of uppercase hex digits into bytes and decodes them as Big5, e.g. "4142" gives
     * bytes 0x41 0x42 and so "AB"; a trailing odd digit is dropped, and an unsupported charset
     * yields an empty string.
     */
    private String hexToBig5(String hexString) {

        ByteArrayOutputStream bao = new ByteArrayOutputStream(hexString.length() / 2);
        for (int i = 0; i + 1 < hexString.length(); i += 2) {
            bao.write((hexDigits.indexOf(hexString.charAt(i)) << 4 | hexDigits.indexOf(hexString.charAt(i + 1))));
        }
        String tmpName = null;
        try {
            tmpName = new String(bao.toByteArray(), "big5");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            tmpName = "";
        }
        return tmpName;
    }

    /**
     * Does nothing while no socket has been bound.
     */
    public final void close() {
        if (this.socket != null) {
            this.socket.close();
        }
    }

    @Override
    public final void run() {
        try {
            // The port is read again on every rebind below, so a changed value takes effect after
            // the next timeout or error.
            int port = SysApplication.getState();
            this.socket = new DatagramSocket(port);
            // The five-second timeout makes receive() return regularly, so the login check at the
            // top of the loop runs even when nothing arrives.
            this.socket.setSoTimeout(5000);
        } catch (Exception e) {
            if (!this.app.isLoggedIn()) {
                close();
            }
            e.printStackTrace();
        }
        while (true) {
            if (!this.app.isLoggedIn()) {
                break;
            }
            // A fresh buffer for each datagram; datagrams longer than 1024 bytes are cut to this
            // size.
            byte[] buf = new byte[1024];
            this.packet = new DatagramPacket(buf, buf.length);
            try {
                if (this.socket == null) {
                    throw new IOException("socket not bound");
                }
                this.socket.receive(this.packet);
            } catch (IOException e1) {
                // reopen the socket on the current port after a timeout or error
                try {
                    close();
                    int port2 = SysApplication.getState();
                    this.socket = new DatagramSocket(port2);
                    this.socket.setSoTimeout(5000);
                    System.out.println("PORT Re-Get ===>" + port2);
                } catch (Exception e2) {
                }
            }
            // Only the server's datagrams are read; a timeout leaves the packet with no sender.
            if (this.packet.getAddress() != null && !this.serverAddress.equals(this.packet.getAddress())) {
                continue;
            }
            String revtxt = "";
            // Each byte becomes two hex characters, padding values below 16, e.g. 0x0A gives "a",
            // then "0a", uppercased to "0A" below; a timed-out packet has length zero and gives
            // empty text.
            for (int i = 0; i < this.packet.getLength(); i++) {
                int number = buf[i] & 0xff;
                String hex = Integer.toHexString(number);
                if (hex.length() == 1) {
                    revtxt = String.valueOf(revtxt) + "0" + hex;
                } else {
                    revtxt = String.valueOf(revtxt) + hex;
                }
            }

            String aa = revtxt.toUpperCase();
            // Substring from 14 skips the first seven bytes, each byte being two hex characters.
            if (aa.indexOf("0000") != 0) {
                System.out.println("\u76e3\u807d\u7dda\u7a0b\u63a5\u6536\u5230======>" + aa.toUpperCase());
                if (aa.length() >= 14) {
                    System.out.println(CommonUtils.hexToGbkString(aa.substring(14, aa.length())));
                }
            }
            // The length check ensures the seven-byte header is present before substring(14).
            if (aa.indexOf("01") == 0 && aa.length() >= 14) {
                Intent dialogIntent = new Intent(this.app, ReceiveHelp.class);
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.putExtra("HelpMsg", CommonUtils.hexToGbkString(aa.substring(14, aa.length())));
                this.app.startActivity(dialogIntent);
            } else if (aa.indexOf("02") == 0 && aa.length() >= 14) {
                Intent dialogIntent = new Intent(this.app, ReceiveCollectionPoint.class);
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.putExtra("CollectionMsg", CommonUtils.hexToGbkString(aa.substring(14, aa.length())));
                this.app.startActivity(dialogIntent);
            } else if (aa.toUpperCase().indexOf("0A") == 0) {
                // fields are separated by '|' (hex 7C), a whole byte: an even place in the hex text
                String[] data = aa.split("(?<=^(?:[0-9A-F]{2}){0,1024})7C");
                // Indexes 0, 1, 3 and 4 are read, so at least five fields are needed, and the
                // first must hold the header.
                if (data.length >= 5 && data[0].length() >= 14) {
                    // Field 3, decoded as Big5, is framed with seven leading spaces and a trailing
                    // "|0|" and carriage return, then sent with the user's id.
                    String data130 = "       " + hexToBig5(data[3]) + "|0|\r";
                    System.out.println("data130==>" + data130);
                    UdpSender sender = UdpSenderHolder.getInstance(this.context);
                    sender.sendCancel(this.context, this.app.getUserSession(this.context).getUserId(), data130);

                    MessageStore messageStore = new MessageStore(this.app);
                    // Saves, GBK-decoded, the first field's text after the header, the second
                    // field and the fifth field.
                    messageStore.saveMessage(CommonUtils.hexToGbkString(data[0].substring(14, data[0].length())), CommonUtils.hexToGbkString(data[1]), CommonUtils.hexToGbkString(data[4]));
                    messageStore.close();

                    Intent dialogIntent = new Intent(this.app, MyDialog1.class);
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialogIntent.putExtra("dialogMsg", (new StringBuilder("\u6765\u81ea:")).append(CommonUtils.hexToGbkString(data[1])).append("\n \u4FE1\u606F\u5185\u5BB9:").append(CommonUtils.hexToGbkString(data[4])).toString());
                    this.app.startActivity(dialogIntent);
                }

            }
            // Checked again after handling, so a logout ends the thread and releases the port
            // without waiting through another receive.
            if (!this.app.isLoggedIn()) {
                close();
                return;
            }
        }
    }
}
