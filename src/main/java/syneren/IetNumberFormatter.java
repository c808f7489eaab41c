package syneren;

import java.math.BigDecimal;

/**
 * Formatter for numeric scientific numbers with physical units
 * 
 * 
 */
public class IetNumberFormatter
{
	private double	value		= 0;
	private boolean	autorange	= false;

	public IetNumberFormatter()
	{
		this.value = 0;
	}

	public IetNumberFormatter(double value)
	{
		setDouble(value);
	}

	public IetNumberFormatter(String input, double min, double max)
	{
		this.parseString(input, min, max, 1, 0);
	}

	public IetNumberFormatter(String input, double min, double max, double units)
	{
		this.parseString(input, min, max, units, 0);
	}

	public IetNumberFormatter(String input, double min, double max, String unit)
	{
		this.parseString(input, min, max, unit, 0);
	}

	public IetNumberFormatter(String input, double min, double max, double units, double resolution)
	{
		this.parseString(input, min, max, units, resolution);
	}

	public IetNumberFormatter(String input, double min, double max, String unit, double resolution)
	{
		this.parseString(input, min, max, unit, resolution);
	}

	public boolean parseString(String input, double min, double max)
	{
		return parseString(input, min, max, 1, 0);
	}

	public boolean parseString(String input, final double min, final double max, String unit, final double resolution)
	{
		double units = 1;
		// cut out spaces
		input = input.replaceAll(" ", "");
		if (input.endsWith(unit))
			input = input.substring(0, input.length() - unit.length()); // cut out unit

		if (input.length() == 0)
			return false;

		// trailing unit prefix
		setAutorange(true);
		// Only the last char is taken as a prefix, and case matters: 'm' is milli and 'M' is mega.
		switch (input.charAt(input.length() - 1))
		{
			case 'p':
				units = 1E-12;
				break;
			case 'n':
				units = 1E-9;
				break;
			case 'u':
				units = 1E-6;
				break;
			case 'm':
				units = 1E-3;
				break;
			case 'k':
				units = 1E+3;
				break;
			case 'M':
				units = 1E+6;
				break;
			case 'G': // Giga
				units = 1E+9;
				break;

			default:
				setAutorange(false);
		}

		if (units != 1)
			input = input.substring(0, input.length() - 1);
		return parseString(input, min, max, units, resolution);
	}

	public boolean parseString(String input, double min, double max, double units, double resolution)
	{
		// cut out empty chars
		input = input.replaceAll(" ", "");

		// cut out . , or , .
		if (input.lastIndexOf(',') > input.lastIndexOf('.'))
			input = input.replaceAll("\\.", "");
		if (input.lastIndexOf('.') > input.lastIndexOf(','))
			input = input.replaceAll(",", "");

		// test if input is double
		if (input.replace('.', ',').replaceAll("[0-9,Ee,-]", "").length() <= 0 && input.length() != 0)
		{
			input = input.replace(',', '.'); // decimal point only
			double doubleValue;
			try
			{
				doubleValue = Double.parseDouble(input);
			} catch (Exception E)
			{
				System.out.println("ERR: non numeric");
				return false;
			}
			return setDouble(doubleValue, min, max, units, resolution);
		} else
		{
			return false;
		}
	}

	public boolean setDouble(double value, double min, double max, double resolution)
	{
		return setDouble(value, min, max, 1, resolution);
	}

	public boolean setDouble(double value, double min, double max, double units, double resolution)
	{
		BigDecimal input_BD = new BigDecimal(value);
		input_BD = input_BD.multiply(BigDecimal.valueOf(units));
		if (resolution > 0)
		{
			// Adding resolution/1000 away from zero before HALF_UP pushes binary values just short
			// of a half step outward: 1.005 with resolution 0.01 becomes 1.00501 and rounds to
			// 1.01, -1.005 becomes -1.00501 and rounds to -1.01.
			input_BD = input_BD.add(BigDecimal.valueOf(Math.copySign(resolution / 1000, input_BD.signum())));
			// Rounds to whole steps of resolution: 0.05 gives 0.05 steps, 10 gives tens.
			input_BD = input_BD.divide(BigDecimal.valueOf(resolution), 0, BigDecimal.ROUND_HALF_UP)
					.multiply(BigDecimal.valueOf(resolution));
		}
		value = input_BD.doubleValue();
		// The range is checked after scaling and rounding. An out-of-range value is stored as the
		// nearest limit and false is returned.
		if (value < min)
		{
			this.value = min;
			return false;
		} else if (value > max)
		{
			this.value = max;
			return false;
		} else
		{
			this.value = value;
			return true;
		}
	}

	public String getString()
	{
		return numberString(this.value, 0);
	}

	public String getString(int digits)
	{
		return numberString(this.value, digits);
	}

	public String getString(int digits, String unit)
	{
		return numberString(this.value, digits, unit);
	}

	public static String numberString(double number, int digits)
	{
		// String.format uses the default locale, so the decimal separator may be ','.
		return String.format("%1." + digits + "f", number);
	}

	public static String numberString(double number, int digits, String unit)
	{
		return numberString(number, digits, unit, false);
	}

	public static String numberString(double number, int digits, String unit, boolean autorange)
	{
		boolean negative = false;
		if (number < 0)
		{
			negative = true;
			number = -number;
		}
		// A prefix is chosen so the shown magnitude falls in [1, 1000). At one digit, 0.0047 with
		// unit "F" gives "4.7 mF". Zero is never prefixed, and everything from 1E9 up uses G.
		if ((number != 0) && autorange)
		{
			if (number < 1E-9)
			{
				number *= 1E12;
				unit = "p" + unit;
			} else if (number < 1E-6)
			{
				number *= 1E9;
				unit = "n" + unit;
			} else if (number < 1E-3)
			{
				number *= 1E6;
				unit = "u" + unit;
			} else if (number < 1)
			{
				number *= 1E3;
				unit = "m" + unit;
			} else if (number < 1E3)
			{
				// no prefix
			} else if (number < 1E6)
			{
				number /= 1E3;
				unit = "k" + unit;
			} else if (number < 1E9)
			{
				number /= 1E6;
				unit = "M" + unit;
			} else
			{
				number /= 1E9;
				unit = "G" + unit;
			}
		}
		if (negative)
			number = -number;
		if (unit.length() > 0)
			return String.format("%1." + digits + "f ", number) + unit;
		else
			return String.format("%1." + digits + "f", number);
	}

	public double getDouble()
	{
		return this.value;
	}

	public boolean setDouble(double value)
	{
		this.value = value;
		return true;
	}

	public boolean isAutorange()
	{
		return autorange;
	}

	public void setAutorange(boolean autorange)
	{
		this.autorange = autorange;
	}

}
