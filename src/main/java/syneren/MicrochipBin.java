/*
 * Reads an Intel-HEX text file record by record, checks each record's checksum, collects every
 * data byte in file order and keeps each record's text without its leading colon in a 1-based
 * array. While reading, it searches the data of the three most recent records for a start marker
 * and, if one is found, decodes the bytes up to an end marker as characters into the version
 * string. The parse passes only if the last record is the end-of-file record; then the line count
 * and ok flag are set for the getters. Call parseFile before getByte, getSize or the hex-string
 * getters.
 */
package syneren;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class MicrochipBin
{
  /**
   * Record texts are stored from index 1, and index 0 gets a marker after a good parse. More than
   * 16384 records overflow the array, and the catch block turns that into a failed parse.
   */
  private String[] hexString = new String[16385]; 
  private ArrayList<Byte> programBytes = new ArrayList<Byte>();
  private int hexStringLines = 0;
  private boolean hexStringOk = false;
  private String version = "none";

  public boolean parseFile(File file)
  { 
    int i,j;
    int lineNo = 1;
    int checksum = 0;
    int sum = 0;
    int startIndex = -1;
    int endIndex = -1;
    BufferedReader in = null;
    
    version = "none";
  
    programBytes = new ArrayList<Byte>();
    
    try
    {
      if(file.isFile() && file.canRead())
      {
        in = new BufferedReader(new FileReader(file));
        String lineString = null;  
        while ((lineString = in.readLine()) != null) 
        {
          if(!lineString.substring(0, 1).equals(":"))
          {
            
            in.close();
            return false;
          }
          hexString[lineNo] = lineString.substring(1, lineString.length());
          // The last two hex digits of each record are its checksum byte.
          checksum = Integer.parseInt(lineString.substring(lineString.length() - 2, lineString.length()),16);
          sum = 0;
          // The first four bytes are the byte count, two address bytes and the record type. They
          // count toward the sum but are not program data.
          for(i = 0; i < 8; i+=2)
          {
            sum += Integer.parseInt(hexString[lineNo].substring(i, i + 2), 16);
          }
          // Data from records of every type, including non-data records, is appended to
          // programBytes.
          for(j = 8; j < hexString[lineNo].length()-2; j+=2)
          {
            sum += Integer.parseInt(hexString[lineNo].substring(j, j + 2), 16);
            programBytes.add((byte) Integer.parseInt(hexString[lineNo].substring(j, j + 2), 16));    
          }
          // A record is valid when its bytes plus the checksum are a multiple of 256. For example,
          // ":0100000041BE" gives 01+00+00+00+41 = 66, and 66 + 0xBE (190) = 256.
          if(((sum + checksum) % 256) != 0)    
          {
            in.close();
            return false;
          }
          // Three earlier records are needed, so the search starts at the fourth line and stops
          // once a version is set.
          if(lineNo > 3)
          {
            if(version.equals("none"))
            {
              String data = hexString[lineNo - 3].substring(8,hexString[lineNo - 3].length() - 2);
              data += hexString[lineNo - 2].substring(8,hexString[lineNo - 2].length() - 2);
              data += hexString[lineNo - 1].substring(8,hexString[lineNo - 1].length() - 2);
              startIndex = data.indexOf("5645525F53544152543A");
              // startIndex counts hex digits, so the marker must begin within the first 32 digits
              // of the joined data.
              if(startIndex > -1 && startIndex < 32)
              {
                // Appending the current record lets the end marker lie up to four records away.
                data += hexString[lineNo].substring(8,hexString[lineNo].length() - 2);
                endIndex = data.indexOf("3A5645525F454E44");
                StringBuilder versionString = new StringBuilder();
                // The loop skips the 20-digit start marker plus one more byte, stops one byte
                // before the end marker, and turns each digit pair into a char. If no end marker
                // is found, endIndex is -1, the loop never runs, and the version becomes empty.
                for(i = startIndex+22; i < endIndex-2; i+=2)
                {
                  String str = data.substring(i, i + 2);
                  char ch = (char)Integer.parseInt(str,16);
                  versionString.append(ch);
                }
                version = versionString.toString();
                System.out.println(version);
              }
            }
          }
          lineNo++;
        }
        in.close();
        // The last record read must be the end-of-file record.
        if(hexString[lineNo - 1].equals("00000001FF"))
        {
          lineString = "INFO0020";  
        }
        else
        {
          System.out.println("Intel-HEX failure");
          return false;              
        }
        lineString = "STX0"; //fill marker into index 0
        hexString[0] = lineString.substring(1, lineString.length());
        // After this step hexStringLines is the record count plus two, so 10 records give 12.
        lineNo++;
      }
      else
      {
        // A path that is not a readable file is no hex file.
        return false;
      }
      hexStringOk = true;
      hexStringLines = lineNo;
      System.out.println("Intel-HEX OK");
    }
    catch (Exception E)
    {
      System.out.println("Intel-HEX failure");
      try
      {
        if(in != null)
          in.close();
      }
      catch (IOException x)
      {
        x.printStackTrace();
      }
      return false;
    }
    return true;    
  }
 
  public String getVersion()
  {
    return version;
  }
  
  public String[] getHexString() 
  {
    return hexString;
  }
  
  public int getHexStringLines() 
  {
    return hexStringLines;
  }
  
  public byte getByte(int index)
  {
    return programBytes.get(index);
  }
  
  public int getSize()
  {
    return programBytes.size();
  }
  
  public boolean isHexStringOk()
  {
    return hexStringOk;
  }   
}
