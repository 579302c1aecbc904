package xpod.longtooth;

import java.io.InputStream;

/** ServiceResponse: the answer of a peer to one of our calls */
public interface ServiceResponse
{
	/** The response's data */
	byte[] getArguments();

	/** The stream that came with the response, or null */
	InputStream getInputStream();

	String getServiceName();

	String getLocalLongToothId();

	/**
	 * The LongTooth id of the peer that answered.
	 */
	String getRemoteLongToothId();

	/** The attachment given to the call */
	Object getAttachment();

	Session getSession();

	/**
	 * The id of the session the response came on.
	 */
	int getSessionId();
}
