package com.example.smartlife.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The requests to the infrared code library server (InfraTcpClient) and the reading of its
 * answers: {"ret":0,"content":"..."} on success.
 */
public class AirJson {
	private final String user;
	private final String pwd;

	public AirJson(String user, String pwd) {
		this.user = user;
		this.pwd = pwd;
	}

	private JSONObject cmd(String did, String type, String cmd, String brand) {
		JSONObject json = new JSONObject();
		try {
			json.put("user", user).put("pwd", pwd).put("did", did).put("type", type).put("cmd", cmd)
					.put("brand", brand);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	/** The models of a brand (GetModelList). */
	public JSONObject getBrandTestCMD(String did, String type, String cmd, String brand) {
		return cmd(did, type, cmd, brand);
	}

	/** One model's library (GetInfraLib), by its number in the brand's list. */
	public JSONObject getBrandCMD(String did, String type, String cmd, String brand, String index) {
		JSONObject json = cmd(did, type, cmd, brand);
		try {
			return json.put("index", index);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One library (GetInfraLibByLibID), by its maker and number. */
	public JSONObject getSupportBrandModelLib(String did, String type, String cmd, String factory, String libNumber) {
		return getBrandCMD(did, type, cmd, factory, libNumber);
	}

	/** The answer's content, null when the server refused. */
	public String parse(JSONObject json) {
		if (json == null || json.optInt("ret", -1) != 0) {
			return null;
		}
		return json.optString("content", null);
	}
}
