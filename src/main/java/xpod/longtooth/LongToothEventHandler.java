package xpod.longtooth;

/** LongToothEventHandler: receives the events of LongTooth (link state, timeouts, errors) */
public interface LongToothEventHandler extends EventListener
{
	/**
	 * Called once per event, with its code, attachment and arguments.
	 */
	void onEvent(int code, Object attachment, Arguments arguments);
}
