package syneren;

/**
 * Parses a temperature in °C, clamped to min..max, and formats it.
 */
public class TemperatureFormatter
{
  private double value = 0;

  /**
   * Any unit after the number is dropped; the number is read and clamped as VoltageFormatter
   * reads volts without a unit.
   */
  public TemperatureFormatter(String string, double min, double max)
  {
    value = new VoltageFormatter(string, min, max, 1).getValue();
  }

  public String getString()
  {
    return getString(2);
  }

  public String getString(int digits)
  {
    return String.format("%1." + digits + "f °C", value);
  }

  public double getValue()
  {
    return value;
  }
}
