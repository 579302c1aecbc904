/*
 * Reply delivered to the caller of a request, tied to the outgoing DataSource that carried that
 * request. Its session id is the request id negated, and it is used both in the ack and for
 * session removal.
 */
package xpod.longtooth;

import java.io.InputStream;
import java.net.SocketAddress;

final class ServiceResponseImpl extends DataSession implements
		ServiceResponse
{
	private ServiceResponseHandler handler;
	private int errorCode;
	private String serviceName;
	private Object attachment;
	private DataSource request;

	ServiceResponseImpl(PeerChannel owner, String serviceName,
			Object attachment, ServiceResponseHandler handler,
			DataSource request)
	{
		super(owner);
		this.serviceName = serviceName;
		this.attachment = attachment;
		this.handler = handler;
		this.request = request;
		// Request id 12345 gives -12345, which getSessionId returns and sendAck sends.
		errorCode = -request.ltid;
	}

	/**
	 * Closes the request's input and this response's timer stream together.
	 */
	final void process()
	{
		request.closeInput();
		super.closeTimer();
	}

	final void notifyHandler()
	{
		handler.onResponse(this);
	}

	@Override
	public final InputStream getInputStream()
	{
		return super.getTimer();
	}

	@Override
	public final String toString()
	{
		return "Service Response";
	}

	@Override
	public final String getRemoteLongToothId()
	{
		return getOwner().getLongTooth().toString();
	}

	@Override
	public final String getLocalLongToothId()
	{
		return LongToothCore.getNetwork().toString();
	}

	@Override
	public final Object getAttachment()
	{
		return attachment;
	}

	@Override
	public final String getServiceName()
	{
		return serviceName;
	}

	@Override
	public final Session getSession()
	{
		return getOwner().getSession();
	}
	
	@Override
	public final int getSessionId()
	{
		return errorCode;
	}

	final void sendAck(SocketAddress remote)
	{
		Encoder.sendResponseAck(getSource(), getDestination(),
				getLocalId(), getRemoteId(), errorCode, remote);
	}
}
