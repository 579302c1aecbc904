package xpod.longtooth;

/** Service: the handler of the requests that peers send to a named service */
public interface Service
{
	/**
	 * Called once for each request a peer sends to this service.
	 */
	void onRequest(ServiceRequest request);
}
