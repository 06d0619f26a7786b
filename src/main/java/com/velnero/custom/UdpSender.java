/*
 * Sends one UDP datagram per call and returns a newline-separated log of the steps reached.
 * sendStoredMessage sends the constructor's message to port 7005, and sendStoredMessageTo sends it
 * to a given port. sendMessageTo sends a message passed in. Each method creates its own socket in
 * the shared field and closes it before returning.
 */
package com.velnero.custom;

import com.velnero.play.MGplayer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpSender
{
	/**
	 * Overwritten by whichever send method runs next.
	 */
	private DatagramSocket socket = null;
	private String message;
	/**
	 * Used only by sendStoredMessage; in the other two methods the port parameter shadows it.
	 */
	private static final int port = 7005;

	public UdpSender(String message)
	{
		// May be null; the send methods then send a zero-length datagram.
		this.message = message;
	}

	public String sendStoredMessage(String ip)
	{
		// Each stage appends one status line, so the returned text shows how far the send got.
		StringBuilder demostr = new StringBuilder();
		InetAddress address = null;
		try
		{
			address = InetAddress.getByName(ip);
			demostr.append("已找到服务器，连接中...").append("\n");
		} catch (UnknownHostException e)
		{
			demostr.append("未找到服务器.").append("\n");
			e.printStackTrace();
		}

		try
		{
			socket = new DatagramSocket();
			demostr.append("正在连接服务器...").append("\n");

		} catch (SocketException e1)
		{
			e1.printStackTrace();
			demostr.append("服务器连接失败.").append("\n");
		}
		// getBytes uses the platform default charset, and the packet length is taken from that
		// encoding.
		try
		{

			// The packet length is the length of the encoded bytes.
			socket.send(new DatagramPacket(message == null ? new byte[0] : message.getBytes(),
					message == null ? 0 : message.getBytes().length, address, port));
			demostr.append("消息发送成功!").append("\n");
		} catch (IOException e)
		{
			e.printStackTrace();
			demostr.append("消息发送失败.").append("\n");
		}
		socket.close();
		return demostr.toString();
	}
	
	public String sendStoredMessageTo(String ip, int port) {
		StringBuilder demostr = new StringBuilder();
		// Unlike sendStoredMessage, returns null instead of a log for a null ip, an unresolved
		// host or a socket that cannot be created.
		if(ip==null) return null;
		InetAddress address = null;
		try
		{
			address = InetAddress.getByName(ip);
			demostr.append("UDP 已找到服务器，连接中...").append("\n");
		} catch (UnknownHostException e)
		{
			demostr.append("未找到服务器.").append("\n");
			e.printStackTrace();
		}

		try
		{
			socket = new DatagramSocket();
			demostr.append("正在连接服务器...").append("\n");
			// An unresolved host ends the call here with null.
			if (address == null) return null;
		} catch (SocketException e1)
		{
			e1.printStackTrace();
			demostr.append("服务器连接失败.").append("\n");
			return null;
		}
		try
		{

			socket.send(new DatagramPacket(message == null ? new byte[0] : message.getBytes(),
					message == null ? 0 : message.getBytes().length, address, port));
			demostr.append("消息发送成功!").append("\n");
		} catch (IOException e)
		{
			e.printStackTrace();
			demostr.append("消息发送失败.").append("\n");
		}
		socket.close();
		// The log is also printed through MGplayer.MyPrintln before being returned.
		MGplayer.MyPrintln(demostr.toString());
		return demostr.toString();
	}

	/**
	 * Same flow as sendStoredMessageTo, but the message comes from the argument and the stored
	 * message is left unchanged.
	 */
	public String sendMessageTo(String ip, int port, String message) {
		StringBuilder demostr = new StringBuilder();
		if(ip==null) return null;
		InetAddress address = null;
		try
		{
			address = InetAddress.getByName(ip);
			demostr.append("UDP 已找到服务器，连接中...").append("\n");
		} catch (UnknownHostException e)
		{
			demostr.append("未找到服务器.").append("\n");
			e.printStackTrace();
		}

		try
		{
			socket = new DatagramSocket();
			demostr.append("正在连接服务器...").append("\n");
			if (address == null) return null;
		} catch (SocketException e1)
		{
			e1.printStackTrace();
			demostr.append("服务器连接失败.").append("\n");
			return null;
		}
		try
		{

			// A null argument sends a zero-length datagram.
			socket.send(new DatagramPacket(message == null ? new byte[0] : message.getBytes(),
					message == null ? 0 : message.getBytes().length, address, port));
			demostr.append("消息发送成功!").append("\n");
		} catch (IOException e)
		{
			e.printStackTrace();
			demostr.append("消息发送失败.").append("\n");
		}
		socket.close();
		MGplayer.MyPrintln(demostr.toString());
		return demostr.toString();
	}
}
