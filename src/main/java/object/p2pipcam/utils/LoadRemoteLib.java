/*
 * Downloads an infrared code library for a device over TCP and saves it encrypted to the card.
 * Each method builds a request with AirJson and sends it through a new InfraTcpClient. Its
 * callback stores the parsed content under a "type:name:number" key, encrypted with the device id
 * and that device's stored camera password. downLibMy asks by library id, while downLib asks by
 * brand and index.
 */
package object.p2pipcam.utils;

import com.example.smartlife.util.AirJson;
import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.InfraTcpClient;
import com.mirobex.infrasevercheck.KeysUtil;

import vstc.eye4zx.data.LocalCameraData;

import org.json.JSONObject;

public class LoadRemoteLib {
	public static void downLibMy(final String did , final String remoteType , final String factoryname , final String libNumber) {
		final AirJson airJson= new AirJson("userTest", "userTest");
		
		// Requests one specific library, chosen by factory name and library number.
		final JSONObject cmd  = airJson.getSupportBrandModelLib(did, remoteType, "GetInfraLibByLibID",factoryname , libNumber);
		
		LogTools.e("downLib" + cmd + "remoteType" + remoteType + "factoryname" + factoryname + "libNumber" + libNumber);
		InfraTcpClient tcp = new InfraTcpClient("ircode.example");
		tcp.setCmd(cmd, new InfraTcpClient.InfraCallback() {

			@Override
			public void getData(JSONObject json) {
				String content = airJson.parse(json);
				// A null parse result is only logged, and nothing is written.
				if (content == null) {
					LogTools.e("content == null");
				} else {
					LogTools.e("content != null" +factoryname+ content);
					try {
						// The key joins type, factory name and number with colons; for example
						// "tv", "acme" and "12" give "tv:acme:12".
						Fileservice.saveContentTosdCard(
								remoteType+":"+factoryname+":"+libNumber,
								(KeysUtil.desEncrypt(content,
								did + "::"
										+ LocalCameraData.getCameraPwd(did))));
								
					} catch (Exception e) {
						// Any failure in encryption or saving is logged and dropped, so the
						// callback does not throw.
						LogTools.e("content Exception");
						e.printStackTrace();
					}
				}
			}
		});
		tcp.start();
	}
	public static void downLib(final String did , final String remoteType , final String brand , final String index) {
		final AirJson airJson= new AirJson("userTest", "userTest");
		
		// Requests by brand and index instead of by library id; the rest of the flow matches
		// downLibMy.
		final JSONObject cmd  = airJson.getBrandCMD(did, remoteType, "GetInfraLib",brand , index+"");
		
		LogTools.e("downLib" + cmd);
		InfraTcpClient tcp = new InfraTcpClient("ircode.example");
		tcp.setCmd(cmd, new InfraTcpClient.InfraCallback() {

			@Override
			public void getData(JSONObject json) {
				String content = airJson.parse(json);
				if (content == null) {
					LogTools.e("content == null");
				} else {
					LogTools.e("content != null" +brand+ content);
					try {
						// The key uses brand and index in place of factory name and library
						// number.
						Fileservice.saveContentTosdCard(
								remoteType+":"+brand+":"+index,
								(KeysUtil.desEncrypt(content,
								did + "::"
										+ LocalCameraData.getCameraPwd(did))));
								
					} catch (Exception e) {
						LogTools.e("content Exception");
						e.printStackTrace();
					}
				}
			}
		});
		tcp.start();
	}
}
