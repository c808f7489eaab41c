package Beans;

import syneren.IetNumberFormatter;

import java.awt.event.ActionEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import xdev.lang.EventHandlerDelegate;
import xdev.ui.BeanSettings;
import xdev.ui.FocusGainedBehavior;
import xdev.ui.XdevTextField;

/**
 * IET custom formatted textfield input
 */
@BeanSettings(acceptChildren = false, useXdevCustomizer = true)
public class IetFormattedTextfield extends XdevTextField
{
	private static final long	serialVersionUID	= -5637272493091006872L;

	public IetFormattedTextfield()
	{
		setFocusGainedBehavior(FocusGainedBehavior.SELECT_ALL);
		setInputVerifier(new NumberVerifier());
		setHorizontalAlignment(SwingConstants.RIGHT);
		saveState();
		addActionListener(event -> this_actionPerformed(event));
	}

	/**
	 * public interface
	 */

	boolean					initialized		= false;
	double					doubleValue		= 0;

	/**
	 * With all limits left at zero, only 0 is accepted.
	 */
	double					minValue		= 0;
	double					maxValue		= 0;
	double					resolution		= 0;
	int						precision		= 0;
	int						numbers			= 0;
	String					unit			= "";

	public boolean setString(String s)
	{
		setText(s);
		return checkInput();
	}

	/**
	 * check and format input
	 * 
	 * @return true = ok
	 */
	public boolean checkInput()
	{
		IetNumberFormatter nf = new IetNumberFormatter();
		if (nf.parseString(getText(), minValue, maxValue, unit, resolution))
		{
			doubleValue = nf.getDouble();
			// Only a single leading "0" is added, and the length counts the sign, decimals and
			// unit. With numbers 3, precision 0 and no unit, 5 becomes "05", not "005".
			setText(nf.getString(precision, unit).length() < numbers ? "0" + nf.getString(precision, unit)
					: nf.getString(precision, unit));
			return true;
		} else
		{
			// A rejected entry restores the last accepted value. If that value is outside the
			// current limits, the field falls back to minValue before the warning is shown.
			if (!this.setDouble(doubleValue))
			{
				this.setDouble(minValue);
			}
			JOptionPane
					.showMessageDialog(
							this,
							"Please enter a value between " + new IetNumberFormatter(minValue).getString(precision, unit)
									+ " and " + new IetNumberFormatter(maxValue).getString(precision, unit),
							"Value out of range", JOptionPane.WARNING_MESSAGE);
			return false;
		}

	}

	// auto verify input
	@EventHandlerDelegate
	void this_actionPerformed(ActionEvent event)
	{
		checkInput();
	}

	class NumberVerifier extends InputVerifier
	{
		@Override
		public boolean verify(JComponent input)
		{
			// Returning false makes Swing keep focus in the field while the text fails to parse or
			// is out of range.
			return checkInput();
		}
	}

	/**
	 * return user input
	 */
	public double getDouble()
	{
		if (!initialized)
			checkInput();
		return doubleValue;
	}

	/**
	 * set (external) value
	 */
	public boolean setDouble(double value)
	{
		IetNumberFormatter nf = new IetNumberFormatter();
		// Units are fixed at 1, so the value is taken in base units with no prefix scaling, then
		// rounded to resolution and range-checked.
		if (nf.setDouble(value, minValue, maxValue, 1, resolution))
		{
			doubleValue = nf.getDouble();
			setText(nf.getString(precision, unit).length() < numbers ? "0" + nf.getString(precision, unit) : nf.getString(precision,
					unit));
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * The maximum input value
	 */
	public double getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue(double maxValue)
	{
		this.maxValue = maxValue;
	}

	/**
	 * The lower input value
	 */
	public double getMinValue()
	{
		return minValue;
	}

	public void setMinValue(double minValue)
	{
		this.minValue = minValue;
	}

	/**
	 * Decimal places
	 */
	public int getPrecision()
	{
		return precision;
	}

	public void setPrecision(int precision)
	{
		this.precision = precision;
	}

	/**
	 * Unit
	 */
	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	/**
	 * Resolution
	 */
	public double getResolution()
	{
		return resolution;
	}

	public void setResolution(double resolution)
	{
		this.resolution = resolution;
	}

	/**
	 * total number of digits (leading zeros)
	 */
	public int getNumbers()
	{
		return numbers;
	}

	public void setNumbers(int numbers)
	{
		this.numbers = numbers;
	}

}
