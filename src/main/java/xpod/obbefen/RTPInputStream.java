/*
 * Adds a send that passes a whole byte array to the inherited ranged send.
 */
package xpod.obbefen;

import xpod.longtooth.DatagramInputStream;

public class RTPInputStream extends DatagramInputStream
{
	
	public void send( byte[] data ) {
		this.send( data, 0, data.length );
	}
	
}
