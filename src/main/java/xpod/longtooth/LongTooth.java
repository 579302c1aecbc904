package xpod.longtooth;

import android.content.Context;

import java.io.InputStream;

/**
 * LongTooth: the public entry of the P2P library.
 * start() brings up the links to the register and switch servers; the register server is
 * the system property longtooth.register.host (and .port), see LicenseCache.registerAddress().
 */
public final class LongTooth
{
	private static LongToothCore2 core;

	private LongTooth()
	{
	}

	/** Start LongTooth for an app of the LongTooth cloud (its developer id, app id and app key) */
	public static synchronized void start(Context context, int developerId, int appId,
			String appKey, LongToothEventHandler handler) throws LongToothException
	{
		if (core != null)
			return;

		LicenseCache.setContext(context);

		try
		{
			core = new LongToothCore2(developerId, appId, appKey, handler);
		}
		catch (Exception e)
		{
			throw new LongToothException("LongTooth start failed: " + e.getMessage());
		}
	}

	/** Our LongTooth id, or null before start */
	public static String getId()
	{
		Fingerprint network = LongToothCore.getNetwork();

		return network == null ? null : network.toString();
	}

	/** Call a service of a peer; the response comes to the handler */
	public static void call(String longToothId, String serviceName, byte[] arguments,
			InputStream stream, Object attachment, ServiceResponseHandler handler)
			throws LongToothException
	{
		LongToothCore2 core = LongTooth.core;

		if (core == null)
			throw new LongToothException("LongTooth is not started");

		try
		{
			core.sendRequest(longToothId, serviceName, arguments, stream, attachment, handler);
		}
		catch (IllegalArgumentException e)
		{
			throw new LongToothException("invalid LongTooth id: " + longToothId);
		}
	}

	/** Offer a service to the peers */
	public static void addService(String serviceName, Service service)
	{
		LongToothCore.putService(serviceName, service);
	}
}
