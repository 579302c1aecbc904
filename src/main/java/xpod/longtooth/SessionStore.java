/*
 * Per-peer attribute map behind the Session interface, shared by every request and response on a
 * PeerChannel. It is a plain HashMap with no locking, so null keys and values are accepted and
 * concurrent callers must coordinate.
 */
package xpod.longtooth;

import java.util.HashMap;

final class SessionStore implements Session
{
	private HashMap<String, Object> attributes;

	SessionStore()
	{
		attributes = new HashMap<String, Object>();
	}

	@Override
	public final void setAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}

	@Override
	public final Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	@Override
	public final Object removeAttribute(String name)
	{
		return attributes.remove(name);
	}

	@Override
	public final void clear()
	{
		attributes.clear();
	}
}
