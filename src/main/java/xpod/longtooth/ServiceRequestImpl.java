/*
 * Inbound service request handed to a Service. dispatch calls the service, and response registers
 * the full reply as an outgoing DataSource and sends its first part to the peer. The async and
 * responded flags tell ServiceRequestTask whether it must send a default empty reply.
 */
package xpod.longtooth;

import java.io.InputStream;
import java.net.SocketAddress;

final class ServiceRequestImpl extends DataSession implements ServiceRequest
{
	private String serviceName;
	private Service service;
	private int requestId;
	private boolean asyncResponse;
	private boolean responded;

	ServiceRequestImpl(PeerChannel owner, String name, Service service,
			int txid)
	{
		super(owner);
		serviceName = name;
		this.service = service;
		requestId = txid;
	}

	final void dispatch()
	{
		service.onRequest(this);
	}

	final boolean isAsyncSet()
	{
		return asyncResponse;
	}

	final boolean hasResponded()
	{
		return responded;
	}

	final void sendReply(SocketAddress remote)
	{
		Encoder.sendRequestAck(getSource(), getDestination(),
				getLocalId(), getRemoteId(), getSessionId(), remote);
	}
	
	@Override
	public final void response(byte[] data, InputStream timer, Object attachment)
	{
		// The DataSource keeps the whole payload under requestId, while the packet carries at most
		// 1024 bytes plus the total length: 5000 bytes sends bytes 0-1023 and 5000.
		responded = true;
		byte[] _data = data == null ? new byte[0] : data;
		int wnd = _data.length;
		LongToothCore.addPeerEntry(new DataSource(serviceName, getSource(),
				getDestination(), requestId, 1024, _data, timer, attachment,
				getOwner()));
		if (wnd > 1024)
		{
			byte[] secretKey = new byte[1024];
			CodecUtils.copyBytes(secretKey, 0, _data, 0, 1024);
			_data = secretKey;
		}

		// Flag 32 is set whenever a timer stream comes with the reply.
		byte flags = 0;
		if (timer != null)
		{
			flags |= 32;
		}
		// Addressed to the owner's current LAN address, which may be null.
		Encoder.sendServiceResponse(getSource(), getDestination(), getLocalId(),
				getRemoteId(), requestId, 0, wnd, _data, flags,
				getOwner().getRemoteAddress());
	}

	@Override
	public final String getServiceName()
	{
		return serviceName;
	}

	@Override
	public final String toString()
	{
		return "Service Request";
	}

	@Override
	public final InputStream getInputStream()
	{
		return super.getTimer();
	}

	@Override
	public final String getLocalLongTooth()
	{
		return LongToothCore.getNetwork().toString();
	}

	@Override
	public final String getRemoteLongTooth()
	{
		return getOwner().getLongTooth().toString();
	}

	@Override
	public final Session getSession()
	{
		return getOwner().getSession();
	}

	@Override
	public final boolean isAsyncResponse()
	{
		return asyncResponse;
	}

	@Override
	public final void setAsyncResponse(boolean flag)
	{
		// Set during onRequest to stop ServiceRequestTask from answering with an empty reply
		// afterwards.
		asyncResponse = flag;
	}

}
