/*
 * Holds one request for EhccLongTooth: target, argument bytes, an optional body and an attachment.
 * The constructor sets every field and nothing changes them afterwards.
 */
package xpod.obbefen;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class EhccObject
{
  private byte[] arguments = null;
  private byte[] ehcc = null;
  private Object attachment = null;
  private String remoteId = null;
  private String serviceName = null;

  EhccObject( String remoteId, String serviceName, byte[] arguments, byte[] ehcc,
    Object attachment )
  {
    this.arguments = arguments;
    this.ehcc = ehcc;
    this.attachment = attachment;
    this.remoteId = remoteId;
    this.serviceName = serviceName;
  }

  public String getRemoteId()
  {
    return this.remoteId;
  }

  public String getServiceName()
  {
    return this.serviceName;
  }

  public byte[] getArguments()
  {
    return this.arguments;
  }

  /**
   * Each call builds a new stream, so every resend reads the body from its start; a null body
   * gives an empty stream.
   */
  public InputStream getIs()
  {
    return this.ehcc == null ? new ByteArrayInputStream( new byte[]
    {} ) : new ByteArrayInputStream( this.ehcc );
  }

  public Object getAttachment()
  {
    return this.attachment;
  }

  public String toString()
  {
    return remoteId + "/" + serviceName;
  }
}
