package syneren;

/**
 * Running mean of the last n values pushed.
 */
public class MeanValue
{
	private double[]	values;
	private int			next	= 0;
	private int			count	= 0;

	public MeanValue(int n)
	{
		values = new double[n];
	}

	public synchronized void push(double value)
	{
		values[next] = value;
		next = (next + 1) % values.length;
		if (count < values.length)
			count++;
	}

	/**
	 * The mean of the values pushed since the last reset, 0 before the first push.
	 */
	public synchronized Double getDouble()
	{
		double sum = 0;
		for (int i = 0; i < count; i++)
			sum += values[i];
		return new Double(count == 0 ? 0 : sum / count);
	}

	public synchronized void reset()
	{
		next = 0;
		count = 0;
	}
}
