package syneren;

/**
 * Parses a current in amperes, clamped to min..max, and formats it.
 */
public class CurrentFormatter
{
  private double value = 0;

  /**
   * Any unit after the number is dropped; the number is read and clamped as VoltageFormatter
   * reads volts without a unit.
   */
  public CurrentFormatter(String string, double min, double max)
  {
    value = new VoltageFormatter(string, min, max, 1).getValue();
  }

  public String getString()
  {
    return String.format("%3.2f  A", value);
  }
}
