package syneren;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class IetAutoScript
{
	private String[]			autoScript			= new String[16385];
	private int					autoScriptLines		= 0;
	int							currentLine			= 0;

	private boolean				autoScriptOk		= false;
	private String				version				= "none";

	private boolean				upperCase			= true;

	/**
	 * Parse auto script file
	 * 
	 * @return 0 = ok, otherwise the failing script line
	 */
	public int parseFile(File file)
	{

		int currentScriptLine = 0;
		BufferedReader autoScriptFile = null;

		version = "none";
		currentLine = 0;

		autoScriptLines = 0;
		autoScriptOk = false;

		try
		{
			if (file.isFile() && file.canRead())
			{
				autoScriptFile = new BufferedReader(new FileReader(file));
				String lineString = null;

				System.out.println("parse file");

				while ((lineString = autoScriptFile.readLine()) != null) // read each line
				{
					lineString = lineString.trim();

					// The counter advances before blank and comment lines are skipped, so a
					// returned error number is the 1-based line in the file.
					currentScriptLine++;

					if (upperCase)
					{
						if (lineString.toUpperCase().startsWith("MESSAGE "))
						{
							// Only the keyword is normalized and the text keeps its case, so
							// "message Hello" becomes "MESSAGE Hello".
							lineString = "MESSAGE " + lineString.substring(8); // don't change case of text in
																																// MESSAGE lines
						} else if (lineString.toUpperCase().startsWith("INPUT "))
						{
							lineString = "INPUT " + lineString.substring(6); // don't change case of text in INPUT
																																// lines
						} else
						{
							lineString = lineString.toUpperCase();
						}
					}

					if (lineString.startsWith("//") || lineString.length() == 0)
					{
						// nothing to do
					} else
					{
						// cut comments at end of line
						if (lineString.indexOf("//") > 1)
						{
							lineString = lineString.split("//")[0].trim();
						}

						// Matching is case-sensitive, so with upperCase off, lowercase commands
						// are rejected. A line shorter than three chars that starts with neither G
						// nor S throws, and that line's number is returned.
						if (lineString.substring(0, 1).equals("G")
								|| lineString.substring(0, 1).equals("S")
								|| lineString.substring(0, 3).equals("RST")
								|| lineString.startsWith("MESSAGE ")
								|| lineString.startsWith("INPUT ")
								|| lineString.equals("PAUSE")
								|| lineString.equals("BEEP")
								|| lineString.startsWith("CHECK ")
								|| lineString.startsWith("WAIT ")
								|| lineString.startsWith("JUMP ")
						)
						{
							System.out.println(currentLine + ": " + lineString);
							autoScript[currentLine] = lineString;
							currentLine++;
						} else
						{
							// On rejection, length() stays 0 and autoScriptOk false.
							autoScriptFile.close();
							currentLine = 0;
							return currentScriptLine;
						}
					}
				}
				autoScriptFile.close();
				version = "TEC";
			} else
			{
				// A path that is not a readable file fails at its first line.
				return 1;
			}
			autoScriptOk = true;
			autoScriptLines = currentLine;
			currentLine = 0;
			System.out.println("Auto script OK");
			return 0;
		} catch (Exception e)
		{
			System.out.println("Auto script failure in line: " + currentScriptLine);
			currentLine = 0;
			try
			{
				if (autoScriptFile != null)
					autoScriptFile.close();
			} catch (IOException x)
			{
				x.printStackTrace();
			}
			return currentScriptLine;
		}
	}

	/**
	 * Get the version of the file TEC, "none" if unknown
	 * 
	 */
	public String version()
	{
		return version;
	}

	/**
	 * Get auto script as a string array, new line = start of next element
	 * 
	 */
	public String[] getString()
	{
		// This returns the whole backing array. Entries at length() and beyond may hold lines from
		// an earlier parse.
		return autoScript;
	}

	/**
	 * Get number of lines
	 * 
	 */
	public int length()
	{
		return autoScriptLines;
	}

	/**
	 * Reset pointer to first line
	 * 
	 */
	public void reset()
	{
		currentLine = 0;
	}

	/**
	 * Set pointer to line number
	 * 
	 */
	public boolean setLine(int line)
	{
		if (line >= 0 && line < autoScriptLines)
		{
			currentLine = line;
			return true;
		} else
			return false;
	}

	/**
	 * Get pointer to current line
	 * 
	 */
	public int getLine()
	{
		return currentLine;
	}

	/**
	 * Get line at index
	 * 
	 */
	public String getLine(int line)
	{
		if (line >= 0 && line < autoScriptLines)
		{
			return autoScript[line];
		} else
			return "";
	}

	/**
	 * Pointer to previous line
	 * 
	 */
	public boolean prev()
	{
		if (currentLine > 0)
		{
			currentLine--;
			return true;
		} else
			return false;
	}

	/*
	 * Get this line
	 */
	public String thisLine()
	{
		return autoScript[currentLine];
	}

	/**
	 * Pointer to next line
	 * 
	 */
	public boolean next()
	{
		if (currentLine < (autoScriptLines - 1))
		{
			currentLine++;
			return true;
		} else
			return false;
	}

	public boolean isAutoScriptOk()
	{
		return autoScriptOk;
	}

	public boolean upperCase()
	{
		return upperCase;
	}

	public void upperCase(boolean upperCase)
	{
		this.upperCase = upperCase;
	}
}
