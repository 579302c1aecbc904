package xpod.longtooth;

import java.io.InputStream;

/** ServiceRequest: a request that a peer sent to one of our services */
public interface ServiceRequest
{
	/** The request's data */
	byte[] getArguments();

	/** The stream that came with the request, or null */
	InputStream getInputStream();

	String getServiceName();

	String getLocalLongTooth();

	/**
	 * The LongTooth id of the peer that sent the request.
	 */
	String getRemoteLongTooth();

	/**
	 * The peer channel the request came on, with its attributes.
	 */
	Session getSession();

	/** Answer the request with data and an optional stream */
	void response(byte[] data, InputStream stream, Object attachment);

	boolean isAsyncResponse();

	void setAsyncResponse(boolean flag);
}
