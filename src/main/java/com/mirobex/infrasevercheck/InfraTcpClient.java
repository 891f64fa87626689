package com.mirobex.infrasevercheck;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Asks the infrared code library server over TCP: one JSON request line, one JSON answer line,
 * told to the callback on this client's own thread (not told when the server cannot be reached).
 * The setting SERVER_SETTING (system property, "host:port"), when set, is asked in place of the
 * host that the code names.
 */
public class InfraTcpClient {
	public static final String SERVER_SETTING = "ir.server";
	public static final int PORT = 9090;

	public interface InfraCallback {
		void getData(JSONObject json);
	}

	private final String host;
	private JSONObject cmd;
	private InfraCallback callback;

	public InfraTcpClient(String host) {
		this.host = host;
	}

	public void setCmd(JSONObject cmd, InfraCallback callback) {
		this.cmd = cmd;
		this.callback = callback;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String h = host;
				int port = PORT;
				String server = System.getProperty(SERVER_SETTING);
				if (server != null && server.contains(":")) {
					h = server.substring(0, server.lastIndexOf(':'));
					port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
				}
				JSONObject answer;
				try {
					Socket socket = new Socket(h, port);
					try {
						socket.setSoTimeout(10000);
						OutputStream out = socket.getOutputStream();
						out.write((cmd.toString() + "\n").getBytes("UTF-8"));
						out.flush();
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
						answer = new JSONObject(in.readLine());
					} finally {
						socket.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (callback != null) {
					callback.getData(answer);
				}
			}
		}, "InfraTcpClient").start();
	}
}
