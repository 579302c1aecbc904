/*
 * Delivers one reply: acks the sender, runs the handler, closes the reply stream and removes the
 * session under the negated request id.
 */
package xpod.longtooth;

import java.io.IOException;
import java.net.SocketAddress;

final class ServiceResponseTask implements Runnable
{
	private SocketAddress remoteAddress;
	private ServiceResponseImpl response;

	ServiceResponseTask(ServiceResponseImpl response, SocketAddress remote)
	{
		this.response = response;
		this.remoteAddress = remote;
	}

	@Override
	public final void run()
	{
		response.sendAck(remoteAddress);

		try
		{
			// Handler failures are printed; the stream close and session removal still happen.
			response.notifyHandler();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		try
		{
			if (response != null && response.getTimer() != null)
			{
				response.getTimer().close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		LongToothCore.removeSession(response.getSessionId());
	}
}
