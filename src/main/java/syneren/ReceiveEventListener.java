package syneren;

/**
 * Receives what ControllerCom reads from the serial port: every char, every line and every frame
 * delimited by '~'.
 */
public interface ReceiveEventListener
{
	public void receiveChar(char ch);

	public void receiveLine(String line);

	/**
	 * Frames are optional for a listener, so they are dropped unless it overrides this.
	 */
	public default void receiveFrame(byte[] frame, int len)
	{
	}
}
