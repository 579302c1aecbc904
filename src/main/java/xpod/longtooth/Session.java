package xpod.longtooth;

/** Session: attributes kept per peer channel */
public interface Session
{
	void setAttribute(String name, Object value);

	Object getAttribute(String name);

	/**
	 * Returns the value removed.
	 */
	Object removeAttribute(String name);

	/**
	 * Removes every attribute of this peer channel.
	 */
	void clear();
}
