package xpod.obbefen;

/**
 * This class represents the exception of EHCC.
 * 
 */
public class EhccException extends Exception
{

  private static final long serialVersionUID = 5006774745976587683L;

  /**
   * Checked exception that carries only a message, with no cause.
   */
  public EhccException( String msg )
  {
    super( msg );
  }

}
