package syneren;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class IntelHex
{
	private String[]			hexString			= new String[16385];
	private ArrayList<Byte>		programBytes		= new ArrayList<Byte>();
	private int					hexStringLines		= 0;

	private boolean				hexStringOk			= false;
	private int					startSegmentAddress	= 0;
	private String				version				= "none";

	/**
	 * Parse hex file
	 * 
	 */
	public boolean parseFile(File file)
	{

		int checksum = 0;
		int sum = 0;
		int line = 0;
		// reset, so that a file without a start segment address record does not keep an earlier one
		startSegmentAddress = 0;
		version = "none";
		int versionStartIndex = -1;
		String hexLines;
		boolean end = false;
		BufferedReader hexFile = null;

		programBytes = new ArrayList<Byte>();

		try
		{
			if (file.isFile() && file.canRead())
			{
				hexFile = new BufferedReader(new FileReader(file));
				String lineString = null;

				while ((lineString = hexFile.readLine()) != null) // read each line
				{
					if (!lineString.substring(0, 1).equals(":"))
					{
						hexFile.close();
						return false;
					}

					if (lineString.substring(0, 9).equals(":04000003")) // obtain start segment address
					{
						// In the start segment address record, the 4 data bytes are the address.
						// No further data bytes are collected after this record.
						startSegmentAddress = Integer.parseInt(lineString.substring(9, 17), 16);
						System.out.println(startSegmentAddress);
						end = true;
					}

					hexString[line] = lineString.substring(1, lineString.length()); // reject :

					// calculate checksum
					checksum = Integer.parseInt(lineString.substring(lineString.length() - 2, lineString.length()), 16);

					sum = 0;
					for (int i = 0; i < 8; i += 2)
					{ // without checksum
						sum += Integer.parseInt(hexString[line].substring(i, i + 2), 16);
					}
					for (int i = 8; i < hexString[line].length() - 2; i += 2)
					{ // without checksum
						sum += Integer.parseInt(hexString[line].substring(i, i + 2), 16);
						if (!end)
							programBytes.add((byte) Integer.parseInt(hexString[line].substring(i, i + 2), 16));
					}

					// A record is valid when the sum of all its bytes, checksum included, is 0 mod
					// 256. For "0100000001FE", 2 + 254 = 256.
					if (((sum + checksum) % 256) != 0)
					{
						System.out.println(" CRC FAILURE");
						hexFile.close();
						return false; // sum test
					} else
					{
						System.out.println(" CRC OK");
					}

					if ((line > 3) && version.equals("none"))
					{ // obtain version as string
						hexLines = hexString[line - 3].substring(8, hexString[line - 3].length() - 2)
								+ hexString[line - 2].substring(8, hexString[line - 2].length() - 2)
								+ hexString[line - 1].substring(8, hexString[line - 1].length() - 2);

						// The marker must start within the first 16 bytes of the three-record
						// window. The version then runs to the next "00" in the hex text, with the
						// current record appended to the window.
						if ((versionStartIndex = hexLines.indexOf("0046573D00")) > -1 && versionStartIndex < 32)
						{
							hexLines += hexString[line].substring(8, hexString[line].length() - 2);
							int versionEndIndex = hexLines.indexOf("00", versionStartIndex + 10);
							StringBuilder ascii = new StringBuilder();
							for (int i = versionStartIndex + 10; i < versionEndIndex; i += 2)
							{ // hex/ascii 0046573D00
								String str = hexLines.substring(i, i + 2);
								ascii.append((char) Integer.parseInt(str, 16));
							}
							version = ascii.toString();
							System.out.println(version);

						}
					}

					line++;
				}
				hexFile.close();

				// The last line must be the end-of-file record. An empty file throws here and
				// returns false.
				if (!hexString[line - 1].equals("00000001FF"))
				{
					System.out.println("Intel-HEX failure");
					return false;
				}

			} else
			{
				// A path that is not a readable file is no hex file.
				return false;
			}
			hexStringOk = true;
			hexStringLines = line;
			System.out.println("Intel-HEX OK");
			return true;
		} catch (Exception e)
		{
			System.out.println("Intel-HEX failure");
			try
			{
				if (hexFile != null)
					hexFile.close();
			} catch (IOException x)
			{
				x.printStackTrace();
			}
			return false;
		}

	}

	/**
	 * Get the version of the file, "none" if unknown
	 * 
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * Get hex file as a string array, new line = start of next element
	 * 
	 */
	public String[] getHexString()
	{
		return hexString;
	}

	/**
	 * Get number of lines
	 * 
	 */
	public int getHexStringLines()
	{
		return hexStringLines;
	}

	/**
	 * Get byte at index i
	 * 
	 */
	public byte getByte(int i)
	{
		return programBytes.get(i);
	}

	/**
	 * Get start segment address
	 * 
	 */
	public int getStartSegmentAddress()
	{
		return startSegmentAddress;
	}

	/**
	 * Get length of code
	 * 
	 */
	public int getSize()
	{
		return programBytes.size();
	}

	public boolean isHexStringOk()
	{
		return hexStringOk;
	}
}
