package elle.home.protocol;

/**
 * Told the device's answer to a packet: the parsed reply, or null when the device did not answer
 * in time (after the packet's last try).
 */
public class OnRecvListener {

	public void OnRecvData(PacketCheck packetcheck) {
	}
}
