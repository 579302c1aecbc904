package xpod.longtooth;

/** ServiceResponseHandler: receives the response of a call */
public interface ServiceResponseHandler
{
	/**
	 * Called with one call's response; its attachment is the call's.
	 */
	void onResponse(ServiceResponse response);
}
