package xpod.longtooth;

/** LongToothException: a call that LongTooth cannot carry out */
public class LongToothException extends Exception
{
	/**
	 * Fixed, so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public LongToothException(String message)
	{
		super(message);
	}
}
