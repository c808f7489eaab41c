/*
 * Parses voltage text into volts, clamps it to [min, max] and keeps a display string. The static
 * voltageString methods format volts as V, mV or kV. The three-argument parseString reads a unit
 * suffix: % of max, mV, kV or plain volts. The four-argument version multiplies by a caller's
 * factor. Both end in trimValue, which sets value and valueString.
 */
package syneren;

public class VoltageFormatter
{
  private double value = 0;
  private String valueString = "0  V";

  public VoltageFormatter()
  {
  }
  
  public VoltageFormatter(String string, double min, double max)
  {
    parseString(string, min, max);
  }
  
  public VoltageFormatter(String string, double min, double max, double factor)
  {
    parseString(string, min, max, factor);
  }
  
  public static String  voltageString(double voltage)
  {
    // Magnitudes below 0.1 V show as 0.00 V. From 1000 V up they show in kV, so 1500 becomes
    // "1.500 kV".
    if(Math.abs(voltage) < 0.1)
    {
      voltage = 0.0;
    }
    if(Math.abs(voltage) < 1000.0)
    {
      return String.format("%3.2f  V", voltage);
    }
    else
    {
      return String.format("%4.3f kV", voltage * 0.001);
    }
  }
  
  public static String  voltageString(double voltage, int digits, boolean autoRange)
  {
    if(autoRange)
    {
      if(Math.abs(voltage) < 1.0)
      {
        return String.format("%4." + digits + "f mV", voltage * 1000.0);
      }
      else if(Math.abs(voltage) < 1000.0)
      {
        return String.format("%4." + digits + "f  V", voltage);
      }
      else
      {
        return String.format("%4." + digits + "f kV", voltage * 0.001);
      }
    }
    else
    {
      // Values within half a last digit of zero are set to 0.0 so they do not print as "-0.0".
      if(digits == 1 && voltage < 0.05 && voltage > -0.05)
      {
        voltage = 0.0;
      }
      else if(digits == 2 && voltage < 0.005 && voltage > -0.005)
      {
        voltage = 0.0;
      }
      return String.format("%4." + digits + "f  V", voltage);
    }
  }
  
  
  public boolean parseString(String string, double min, double max, double factor)
  {
    double tempVal = -1;
    string = string.replace('.', ',');
    string = string.replaceAll("[^0-9,Ee,-]","");
    string = string.replace(',', '.');
    // parseDouble trims whitespace, so empty input throws, and the method returns false with value
    // unchanged.
    string = " " + string;
    try
    {
      tempVal = Double.parseDouble(string);
    }
    catch (Exception E)
    {
      System.out.println("ERR: non numeric");
      return false;  
    }
    // For example, a factor of 0.001 turns millivolt input into volts.
    value = tempVal * factor;
    return trimValue(min, max);
  }
  
  
  
  public boolean parseString(String string, double min, double max)
  {
    double tempVal = -1;
    String tempString = string.replace(" ", "");
    tempString = tempString.toLowerCase();
    string = string.replace('.', ',');
    string = string.replaceAll("[^0-9,Ee,-]","");
    string = string.replace(',', '.');
    string = " " + string;
    try
    {
      tempVal = Double.parseDouble(string);
    }
    catch (Exception E)
    {
      System.out.println("ERR: non numeric");
      return false;  
    }
    if(tempString.endsWith("%"))
    {
      // Percent input scales against max, so "50%" with max 12 gives 6 V.
      value = max * tempVal / 100.0;
    }
    else if(tempString.endsWith("mv"))
    {
      value = tempVal * 0.001;
    }
    else if(tempString.endsWith("kv"))
    {
      value = tempVal * 1000.0;
    }
    else
    {
      value = tempVal;
    }
    return trimValue(min, max);
  }
  
  /**
   * Clamps the stored value and rebuilds valueString from the result. It returns false when
   * clamping was needed.
   */
  public boolean trimValue(double min, double max)
  {
    if(value < min)
    {
      value = min;
      valueString = voltageString(min);
      return false;
    }
    else if(value > max)
    {
      value = max;
      valueString = voltageString(max);
      return false;
    }
    else
    {
      valueString = voltageString(value);
      return true;
    }
  }
  
  
  public String getString()
  {
    return valueString;
  }
  
  public String getString(int digits)
  {
    // The output always uses volts with the requested digits instead of the stored display string.
    return voltageString(value, digits, false);
  }
   
  public double getValue()
  {
    return value;
  }
  
  
}
