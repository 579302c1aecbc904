package xpod.obbefen;

/**
 * This class represents the exception of RTP.
 * 
 */
public class RTPException extends Exception
{

  private static final long serialVersionUID = -799629595682316544L;

  /**
   * Checked exception that carries only a message, with no cause.
   */
  public RTPException( String msg )
  {
    super( msg );
  }

}
