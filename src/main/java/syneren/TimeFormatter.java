/*
 * Converts text with an optional time or frequency unit into nanoseconds and formats nanosecond
 * counts back into text. parseString turns frequencies into their period and scales unitless
 * numbers by 10^standardUnit. It then clamps the result to [min, max] and stores both the number
 * and a display string built by timeString. timeString and timeDouble multiply a raw count by a
 * factor to get seconds, then choose ns, us, ms or s.
 */
package syneren;

public class TimeFormatter
{
  private long value = 0;
  private String valueString = "0 ns";
  private int standardUnit = 0; //no unit in number means: multiply with 10^standardUnit
      
  public int getStandardUnit()
  {
    return standardUnit;
  }

  public void setStandardUnit(int standardUnit)
  {
    // Exponents outside 0..9 are ignored and the old unit is kept.
    if(standardUnit >= 0 && standardUnit <= 9)
    {
      this.standardUnit = standardUnit;
    }
  }

  public TimeFormatter()
  {
  }
  
  public TimeFormatter(String string, long min, long max)
  {
    parseString(string, min, max);
  }
  
  public TimeFormatter(String string, long min, long max, double factor)
  {
    parseString(string, min, max, factor);
  }
  
  public static String  timeString(long time, double factor)
  {
    // The thresholds are divided by factor, so the raw count is compared directly. For example,
    // 2500 with factor 1E-9 is at least 1000 and below 1e6, so it prints "2.500 us". Counts of
    // 1000 s or more give "0".
    if(time < 0.000001 / factor)
    {
      return String.format("%1.1f ns", time * 1000000000.0 * factor);
    }
    else if(time < 0.001 / factor)
    {
      return String.format("%1.3f us", time * 1000000.0 * factor);
    }
    else if(time < 1.0 / factor)
    {
      return String.format("%1.3f ms", time * 1000.0 * factor);
    }
    else if(time < 1000.0 / factor)
    {
      return String.format("%1.3f s", time * factor);
    }
    return "0";
  }
  
  public static double timeDouble(long time, double factor)
  {
    // Uses the same ranges as timeString but returns only the scaled number.
    if(time < 0.000001 / factor)
    {
      return time * 1000000000.0 * factor;
    }
    else if(time < 0.001 / factor)
    {
      return time * 1000000.0 * factor;
    }
    else if(time < 1.0 / factor)
    {
      return time * 1000.0 * factor;
    }
    else if(time < 1000.0 / factor)
    {
      return time * factor;
    }
    return 0;
  }
  
  public boolean parseString(String string, long min, long max)
  {
    return parseString(string, min, max, 1E-9);
  }
  
  public boolean parseString(String string, long min, long max, double factor)
  {
    double tempVal = -1;
    // tempString keeps the letters for unit detection. Dots are turned into commas before the
    // filter so they survive it, then turned back.
    String tempString = string.replace(" ", "");
    tempString = tempString.toLowerCase();
    string = string.replace('.', ',');
    string = string.replaceAll("[^0-9,E,-]","");
    string = string.replace(',', '.');
    // The leading "0" lets empty input parse as 0 and turns ".5" into "0.5".
    string = "0" + string;
    try
    {
      tempVal = Double.parseDouble(string);
    }
    catch (Exception E)
    {
      System.out.println("ERR: non numeric");  
    }
    // If parsing fails, tempVal stays -1 and value keeps its old number, so only the clamping
    // runs.
    if(tempVal > -1)
    {
      if(tempString.endsWith("ns"))
      {
        value = (long)tempVal;
      }
      else if(tempString.endsWith("us"))
      {
        value = (long)(tempVal * 1000);
      }
      else if(tempString.endsWith("ms"))
      {
        value = (long)(tempVal * 1000000);
      }
      else if(tempString.endsWith("s"))
      {
        value = (long)(tempVal * 1000000000);
      }
      else if(tempString.endsWith("mhz"))
      {
        // For example, "4 MHz" gives 1/4 * 1000 = 250 ns. A zero frequency gives Infinity, which
        // casts to Long.MAX_VALUE and is then clamped to max.
        value = (long)((1/tempVal)*1000);
      }
      else if(tempString.endsWith("khz"))
      {
        value = (long)((1/tempVal)*1000000);
      }
      else if(tempString.endsWith("hz"))
      {
        value = (long)((1/tempVal)*1000000000);
      }
      else
      {
        // With standardUnit 3, the input "25" becomes 25000.
        value = (long)(tempVal * Math.pow(10, standardUnit));
      }
    }
    // Out-of-range values are clamped, and the method returns false.
    if(value < min)
    {
      value = min;
      valueString = timeString(min, 1E-9);
      return false;
    }
    else if(value > max)
    {
      value = max;
      valueString = timeString(max, 1E-9);
      return false;
    }
    else
    {
      valueString = timeString(value, 1E-9);
      return true;
    }
  }
  
  public String getString()
  {
    return valueString;
  }
   
  public long getValue()
  {
    return value;
  }
  
  
}
