package com.mirobex.infrasevercheck;

/**
 * The framing of infrared codes between the app and the camera's infrared box: "IR1,length,code".
 * The box sends a learned key back in the same frame.
 */
public class InfraProtocol {
	private static final String HEAD = "IR1,";

	public static String packInfraSendData(String code) {
		if (code == null) {
			code = "";
		}
		return HEAD + code.length() + "," + code;
	}

	/** The code of a frame; text that is no frame is taken as the code itself. */
	public static String unpackInfraStudyData(String frame) {
		if (frame != null && frame.startsWith(HEAD)) {
			int comma = frame.indexOf(',', HEAD.length());
			if (comma > 0) {
				int len = Integer.parseInt(frame.substring(HEAD.length(), comma));
				if (frame.length() >= comma + 1 + len) {
					return frame.substring(comma + 1, comma + 1 + len);
				}
			}
		}
		return frame;
	}
}
