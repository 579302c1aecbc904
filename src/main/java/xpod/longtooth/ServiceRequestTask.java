/*
 * Runs one inbound request: acknowledges it, calls the service, sends an empty reply if the
 * service neither replied nor chose async, closes the request's stream and removes its session.
 */
package xpod.longtooth;

import java.io.IOException;
import java.net.SocketAddress;

final class ServiceRequestTask implements Runnable
{
	private SocketAddress remoteAddress;
	private ServiceRequestImpl request;

	ServiceRequestTask(ServiceRequestImpl request, SocketAddress remote)
	{
		this.request = request;
		this.remoteAddress = remote;
	}

	@Override
	public final void run()
	{
		request.sendReply(remoteAddress);
		try
		{
			// A service that throws is printed and still gets the default reply and cleanup.
			request.dispatch();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		if (!request.isAsyncSet() && !request.hasResponded())
		{
			request.response(new byte[0], null, null);
		}

		try
		{
			if (request.getTimer() != null)
			{
				request.getTimer().close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		LongToothCore.removeSession(request.getSessionId());
	}
}
