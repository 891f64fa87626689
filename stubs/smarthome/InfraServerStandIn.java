package smarthome;

import com.mirobex.infrasevercheck.InfraTcpClient;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the infrared code library server (none can be had here). It runs on a free TCP
 * port of this machine and points the app's setting (InfraTcpClient.SERVER_SETTING) at itself.
 * It holds the libraries that are put into it, by remote type and brand, and answers the app's
 * requests from them: GetBrandList (the brands of a type, joined by ";"), GetModelList (the first
 * four codes of each model, joined by ";"),
 * GetInfraLib and GetInfraLibByLibID (one model's library by its number).
 */
public class InfraServerStandIn {
	private final ServerSocket server;
	private final Map<String, List<String>> libs = new LinkedHashMap<String, List<String>>();

	private InfraServerStandIn() throws IOException {
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, "InfraServerStandIn");
		thread.setDaemon(true);
		thread.start();
	}

	public static InfraServerStandIn start() throws IOException {
		InfraServerStandIn standIn = new InfraServerStandIn();
		System.setProperty(InfraTcpClient.SERVER_SETTING, "127.0.0.1:" + standIn.server.getLocalPort());
		return standIn;
	}

	/** Adds a model's library (codes joined by ";") to a brand of a remote type. */
	public synchronized void addLib(String type, String brand, String lib) {
		String key = type + ":" + brand;
		if (!libs.containsKey(key)) {
			libs.put(key, new ArrayList<String>());
		}
		libs.get(key).add(lib);
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					JSONObject answer = answer(new JSONObject(in.readLine()));
					OutputStream out = socket.getOutputStream();
					out.write((answer.toString() + "\n").getBytes("UTF-8"));
					out.flush();
				} finally {
					socket.close();
				}
			} catch (Exception e) {
				if (server.isClosed()) {
					return;
				}
			}
		}
	}

	private synchronized JSONObject answer(JSONObject cmd) throws Exception {
		if ("GetBrandList".equals(cmd.optString("cmd"))) {
			StringBuilder sb = new StringBuilder();
			for (String key : libs.keySet()) {
				if (key.startsWith(cmd.optString("type") + ":")) {
					sb.append(sb.length() == 0 ? "" : ";").append(key.substring(key.indexOf(':') + 1));
				}
			}
			return sb.length() == 0 ? new JSONObject().put("ret", 1) : new JSONObject().put("ret", 0).put("content", sb.toString());
		}
		List<String> models = libs.get(cmd.optString("type") + ":" + cmd.optString("brand"));
		String content = null;
		if (models != null) {
			if ("GetModelList".equals(cmd.optString("cmd"))) {
				StringBuilder sb = new StringBuilder();
				for (String lib : models) {
					String[] codes = lib.split(";", -1);
					for (int i = 0; i < 4; i++) {
						sb.append(sb.length() == 0 ? "" : ";").append(i < codes.length ? codes[i] : "");
					}
				}
				content = sb.toString();
			} else {
				int index = cmd.optInt("index", -1);
				content = index >= 0 && index < models.size() ? models.get(index) : null;
			}
		}
		return content == null ? new JSONObject().put("ret", 1) : new JSONObject().put("ret", 0).put("content", content);
	}
}
