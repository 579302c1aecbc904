package xpod.longtooth;

/** LongToothBroadcastListener: receives the LAN broadcasts of one name */
public interface LongToothBroadcastListener
{
	/**
	 * Called once for each broadcast received under the listened name.
	 */
	void onBroadcast(String longToothId, String name, byte[] data);
}
