package syneren;

/**
 * FIFO of objects with a fixed size, shared by the timer threads and the serial thread.
 */
public class IetRingBuffer
{
	private Object[]	buffer;
	private int			first	= 0;
	private int			count	= 0;

	public IetRingBuffer(int size)
	{
		buffer = new Object[size];
	}

	/**
	 * Appends o; returns false and keeps the buffer as it is when it is full.
	 */
	public synchronized boolean put(Object o)
	{
		if (count == buffer.length)
			return false;
		buffer[(first + count++) % buffer.length] = o;
		return true;
	}

	/**
	 * Removes and returns the oldest object, or null when the buffer is empty.
	 */
	public synchronized Object take()
	{
		if (count == 0)
			return null;
		Object o = buffer[first];
		buffer[first] = null;
		first = (first + 1) % buffer.length;
		count--;
		return o;
	}

	/**
	 * Returns the i-th oldest object without removing it, or null when there is none.
	 */
	public synchronized Object get(int i)
	{
		if (i < 0 || i >= count)
			return null;
		return buffer[(first + i) % buffer.length];
	}

	public synchronized int available()
	{
		return count;
	}

	public synchronized void reset()
	{
		java.util.Arrays.fill(buffer, null);
		first = 0;
		count = 0;
	}
}
