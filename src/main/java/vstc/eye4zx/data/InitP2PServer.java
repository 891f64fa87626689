/*
 * Starts the native P2P layer on a new thread. Once NativeCaller.Init returns without throwing, it
 * queues a task on the common thread pool that resolves a host name. The resolved IP address is
 * stored in ConstantString.DB1_NATIVECALLER_IP.
 */
package vstc.eye4zx.data;

import java.net.InetAddress;
import java.net.UnknownHostException;

import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

public class InitP2PServer {
	public static void startin(final int initType) {
		// The method returns at once. An exception from Init or from queueing is swallowed, and in
		// that case no lookup is queued.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					NativeCaller.Init();
					initDB1Server();

				} catch (Exception e) { }
			}
		});
		thread.start();
	}

	private static void initDB1Server() {
		//初始化DB1服务
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					long time = System.currentTimeMillis();
					String address = "p2p-master.example";
					// The name is passed through OkHttpHelper.localHost before the DNS lookup. On
					// UnknownHostException the stored IP keeps its previous value and only a log
					// line is written.
					String ipAddstr= InetAddress.getByName(OkHttpHelper.localHost(address)).getHostAddress();
					ConstantString.DB1_NATIVECALLER_IP = ipAddstr;
					LogTools.debug("initDB1Server", "域名解析DB1_NATIVECALLER_IP" + ConstantString.DB1_NATIVECALLER_IP+"time==="+(System.currentTimeMillis()-time));

				} catch (UnknownHostException e) {
					LogTools.debug("initDB1Server", "域名解析出错");
				}
			}
		});
	}
}
