/*
 * Checks the library classes without the main window: IntelHex and MicrochipBin read files written
 * by intelHex, the number formatters parse units and clamp to a range, IetFormattedTextfield
 * rounds and refuses values, ControllerCom talks to a stub process over a pseudo-terminal, and
 * IetAutoScript parses a script and moves through its lines. Only the text-field test needs the
 * event thread, and only the ControllerCom test needs a process.
 */
package Fenster;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import Beans.IetFormattedTextfield;
import syneren.ControllerCom;
import syneren.CurrentFormatter;
import syneren.IetAutoScript;
import syneren.IetNumberFormatter;
import syneren.IntelHex;
import syneren.MicrochipBin;
import syneren.ReceiveEventListener;
import syneren.TemperatureFormatter;
import syneren.TimeFormatter;
import syneren.VoltageFormatter;

/**
 * The library parts: hex-file readers, number formatting, ControllerCom and IetAutoScript.
 */
public class LibraryTest extends TecTestSupport
{
	@Test
	public void intelHexReadsProgramAndVersionAndRefusesBrokenFiles() throws Exception
	{
		byte[] program = firmware(96, "KE100 V1.3");
		String hex = intelHex(program);
		IntelHex intelHex = new IntelHex();
		assertTrue(intelHex.parseFile(file("good.hex", hex)));
		assertEquals("KE100 V1.3", intelHex.getVersion());
		assertEquals(96, intelHex.getSize());
		assertEquals(program[61], intelHex.getByte(61));
		// 96 bytes make six 16-byte data records plus the end record, so 7 lines.
		assertEquals(7, intelHex.getHexStringLines());

		// a wrong checksum, a missing end record and a line that is no record
		assertFalse(intelHex.parseFile(file("sum.hex", hex.replaceFirst("98\n", "99\n"))));
		// Without the end record the file is refused, as is one starting with a line that is no
		// record, and a path that does not exist.
		assertFalse(intelHex.parseFile(file("end.hex", hex.replace(":00000001FF\n", ""))));
		assertFalse(intelHex.parseFile(file("text.hex", "TEC18\n" + hex)));
		assertFalse(intelHex.parseFile(new File("missing.hex")));
	}

	@Test
	public void microchipBinReadsItsVersionMarkers() throws Exception
	{
		byte[] program = firmware(64, "x");
		// MicrochipBin reads its version between the VER_START:_ and _:VER_END markers, written
		// here at byte 16 over the FW= marker that firmware put there.
		byte[] marker = "VER_START:_TEC18 V4.0.3_:VER_END".getBytes();
		System.arraycopy(marker, 0, program, 16, marker.length);
		MicrochipBin bin = new MicrochipBin();
		assertTrue(bin.parseFile(file("bin.hex", intelHex(program))));
		assertEquals("TEC18 V4.0.3", bin.getVersion());
		assertEquals(64, bin.getSize());
		assertEquals(program[5], bin.getByte(5));
		// Replaces the checksum byte of the first record with 00, after which the file is refused.
		assertFalse(bin.parseFile(file("binsum.hex", intelHex(program).replaceFirst("..\n", "00\n"))));
		assertFalse(bin.parseFile(new File("missing.hex")));
	}

	@Test
	public void numberFormattersParseUnitsAndKeepTheRange()
	{
		IetNumberFormatter number = new IetNumberFormatter();
		// The comma is read as a decimal point and the m prefix scales by 0.001: 1.5 * 0.001 =
		// 0.0015.
		assertTrue(number.parseString("1,5 mA", 0, 1, "A", 0));
		assertEquals(0.0015, number.getDouble(), 1e-12);
		// a unit letter that is also a prefix
		assertTrue(number.parseString("5mm", 0, 1, "m", 0));
		// In "5mm" the first m is the milli prefix and the second the unit, so 5 * 0.001 = 0.005.
		assertEquals(0.005, number.getDouble(), 1e-12);
		// getString(2) shows 2.35; 11 lies above the maximum 10 and abc is no number, so both
		// return false.
		assertTrue(number.parseString("2.345", 0, 10, 1, 0.01));
		assertEquals("2.35", number.getString(2));
		assertFalse(number.parseString("11", 0, 10, 1, 0.01));
		assertFalse(number.parseString("abc", 0, 10, 1, 0.01));

		VoltageFormatter voltage = new VoltageFormatter("500 mV", 0, 30);
		assertEquals(0.5, voltage.getValue(), 1e-9);
		// A percentage is taken of the range: 50% of 0..30 is 15 V.
		assertEquals(15, new VoltageFormatter("50%", 0, 30).getValue(), 1e-9);
		// 40 exceeds 30, so parseString returns false and still clamps the value to 30.
		assertFalse(voltage.parseString("40", 0, 30));
		assertEquals(30, voltage.getValue(), 0);
		// voltageString switches 0.5 V to millivolts, giving 500.0 shown with two decimals.
		assertEquals(String.format("%4.2f mV", 500.0), VoltageFormatter.voltageString(0.5, 2, true));

		// TimeFormatter counts in nanoseconds: 2 ms is 2,000,000, a frequency gives its period (2
		// MHz gives 500), and 20 s exceeds the 10 s maximum.
		TimeFormatter time = new TimeFormatter("2 ms", 0, 10000000000L);
		assertEquals(2000000, time.getValue());
		assertEquals(500, new TimeFormatter("2 MHz", 0, 1000000).getValue());
		assertFalse(time.parseString("20 s", 0, 10000000000L));

		TemperatureFormatter temperature = new TemperatureFormatter("25.5 °C", -99, 999);
		assertEquals(25.5, temperature.getValue(), 0);
		assertEquals(String.format("%1.2f °C", 25.5), temperature.getString());
		// 1200 lies above 999 and is clamped to 999; below, -120 is clamped to -99.9 and shown as
		// -99.90 A.
		assertEquals(999, new TemperatureFormatter("1200", -99, 999).getValue(), 0);
		assertEquals(String.format("%3.2f  A", 1.5), new CurrentFormatter("1.5 A", -99.9, 99.9).getString());
		assertEquals(String.format("%3.2f  A", -99.9), new CurrentFormatter("-120", -99.9, 99.9).getString());
	}

	@Test
	public void formattedTextfieldRoundsAndRefusesValuesOutOfRange() throws Exception
	{
		IetFormattedTextfield field = edt(() -> new IetFormattedTextfield());
		field.setMinValue(-10);
		field.setMaxValue(100);
		field.setPrecision(2);
		field.setResolution(0.1);
		field.setUnit("°C");
		// setString rounds 20.34 to the resolution 0.1, giving 20.3.
		assertTrue(edt(() -> field.setString("20.34")));
		assertEquals(20.3, field.getDouble(), 0);
		// 150 is above 100, so setString shows a modal range warning, hence later; afterwards the
		// field shows the last accepted value, 20.3, again.
		later(() -> field.setString("150"));
		assertEquals("Value out of range: Please enter a value between " + new IetNumberFormatter(-10).getString(2, "°C") + " and "
				+ new IetNumberFormatter(100).getString(2, "°C"), answerDialog());
		waitFor("the last value back", () -> field.getText().equals(new IetNumberFormatter(20.3).getString(2, "°C")));
	}

	@Test
	public void controllerComPassesLinesAndFramesAndSends() throws Exception
	{
		String link = "/dev/ttyUSB74";
		Process stub = startStub(link, "--ids", "4");
		ControllerCom com = new ControllerCom();
		try
		{
			assertTrue(java.util.Arrays.asList(ControllerCom.searchComPorts()).contains(link));
			// Connects at 115200 baud to the pseudo-terminal that the stub created.
			assertTrue(com.connect(link, 115200));
			List<String> lines = Collections.synchronizedList(new ArrayList<>());
			StringBuffer chars = new StringBuffer();
			com.addReceiveEventListener(new ReceiveEventListener()
			{
				public void receiveChar(char ch)
				{
					chars.append(ch);
				}

				public void receiveLine(String line)
				{
					lines.add(line);
				}

				public void receiveFrame(byte[] frame, int len)
				{
					lines.add("frame " + new String(frame, 0, len));
				}
			});
			// The answer reaches the listener both char by char and as one line that keeps its
			// newline.
			assertTrue(com.sendLn("04 GST"));
			waitFor("the answer", () -> lines.contains("04 ST=TEC18-24\n"));
			assertTrue(chars.toString().endsWith("04 ST=TEC18-24\n"));
			// the TEC bootloader echoes what is pushed and flushed
			com.sendLn("RST");
			Thread.sleep(200);
			// sendByte goes out at once, while pushByte only collects the frame bytes until flush;
			// the echoed "~ab~" arrives at receiveFrame as one frame without the delimiters.
			com.sendByte((byte) 0xA6);
			for (byte b : "~ab~".getBytes())
				com.pushByte(b);
			com.flush();
			waitFor("the frame", () -> lines.contains("frame ab"));
			// After connectionClose, isConnected is false and sendLn returns false.
			com.connectionClose();
			assertFalse(com.isConnected());
			assertFalse(com.sendLn("04 GST"));
		} finally
		{
			stub.destroy();
		}
	}

	@Test
	public void autoScriptParsesAndStepsThroughItsLines() throws Exception
	{
		IetAutoScript script = new IetAutoScript();
		// Comment lines, blank lines and trailing // comments are dropped and the command word is
		// upper-cased, leaving 4 lines; parseFile returns 0 on success.
		File file = file("script.txt", "// comment\nstv 3000 // set\n\nmessage Hello\nWAIT 5\nJUMP 1\n");
		assertEquals(0, script.parseFile(file));
		assertEquals("TEC", script.version());
		assertEquals(4, script.length());
		assertEquals("STV 3000", script.thisLine());
		assertTrue(script.next());
		assertEquals("MESSAGE Hello", script.thisLine());
		assertTrue(script.setLine(3));
		assertEquals("JUMP 1", script.thisLine());
		assertFalse(script.next());
		assertTrue(script.prev());
		assertEquals("WAIT 5", script.getLine(2));
		// HELLO is no command; parseFile returns its line in the file counted from 1, with the
		// blank and comment lines included.
		assertEquals(5, script.parseFile(file("bad.txt", "GSX\n\n// x\nWAIT 1\nHELLO\n")));
	}
}
