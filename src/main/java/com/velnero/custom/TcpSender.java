/*
 * Opens a TCP connection, writes one string and closes it. No reply is read, and failures are only
 * printed.
 */
package com.velnero.custom;

import com.velnero.play.MGplayer;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TcpSender {
	public void sendTcpMessage(String ip, int port, String content) {
		try {
			MGplayer.MyPrintln("TCP 已找到服务器，连接中...");
			// Blocks the calling thread until the connection succeeds or fails.
			Socket socket = new Socket(InetAddress.getByName(ip), port);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			// The content is sent as UTF-8 bytes.
			out.write(content.getBytes(StandardCharsets.UTF_8));
			out.close();
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
