/*
 * Feeds answers straight into TEC's parseReceived, its SerialReader and parseAutoScript, with no
 * port or stub, and checks what the window shows. One TEC window, set to slave 1, is shared by
 * every test, so state such as deadzoneDelta, temp_max and a latched defect carries from one test
 * to the next. Answers that raise a dialog go through later and answerDialog.
 */
package Fenster;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import jssc.SerialPort;
import jssc.SerialPortEvent;

/**
 * The rules the main window's jobs rest on, fed straight into its parser, reader and script
 * runner.
 */
public class TecRulesTest extends TecTestSupport
{
	/**
	 * Created once on the event thread in create and shared by every test.
	 */
	static TEC tec;

	@BeforeClass
	public static void create() throws Exception
	{
		tec = edt(() -> new TEC());
		// Answers carry a two-digit driver ID in front; with slaveId 1, the 02 XSV below leaves
		// the window as it was.
		tec.slaveId = 1;
	}

	static boolean parse(String answer)
	{
		return tec.parseReceived(answer.getBytes(), answer.length());
	}

	/** An XSV answer of driver 1 with the given current, voltage and sensor states. */
	static String xsv(double current, double voltage, int object, int tempMax)
	{
		// Locale.ROOT keeps a dot as the decimal point whatever the default locale; only current,
		// voltage, the object sensor state and the temp-max state vary, and the other fields stay
		// fixed.
		return String.format(java.util.Locale.ROOT, "01 XSV=1,25.00,%d,24.00,0,25.00,0,30.00,%.2f,0.00,%.2f,0,0,1,0,0,%d,0,900", object,
				current, voltage, tempMax);
	}

	@Test
	public void xsvShowsSensorStatesLatchesDefectsAndStaysOutOfTheTerminal()
	{
		// With deadzoneDelta 0 the dead zone is shown as disabled.
		tec.deadzoneDelta = 0;
		assertFalse(parse(xsv(0, 0, 3, 0)));
		assertEquals("no sensor", tec.tpTempObject.getText());
		assertEquals("disabled", tec.tpTempDeadzone.getText());
		// State 4 with the temp-max flag set shows the object temperature, 24.00 °C, marked with
		// "! ".
		parse(xsv(0, 0, 4, 1));
		assertEquals("! " + String.format("%1.2f °C", 24.0), tec.tpTempObject.getText());
		// a defect stays while temp. max is raised, then clears
		parse(xsv(0, 0, 0, 1));
		assertTrue(tec.tpTempObject.getText().startsWith("! "));
		parse(xsv(0, 0, 0, 0));
		assertEquals(String.format("%1.2f °C", 24.0), tec.tpTempObject.getText());
		assertEquals("900 rpm", tec.tpFanSpeed.getText());
		assertTrue(tec.tempOk);
		// answers of other drivers and set-points out of the limits
		parse("02 XSV=1,50.00,0,40.00,0,25.00,0,30.00,0,0,0,0,0,0,0,0,0,0,0");
		assertEquals("900 rpm", tec.tpFanSpeed.getText());
		// temp_max 20 lies below the set-point in the answer, so the set-point is marked; temp_max
		// goes back to 90 for the later tests.
		tec.temp_max = 20;
		parse(xsv(0, 0, 0, 0));
		assertTrue(tec.tpTempSet.getText().startsWith("! "));
		tec.temp_max = 90;
		assertFalse(parse("01 XCS=0"));
		assertTrue(parse("01 OK"));
	}

	@Test
	public void powerBarSwitchesItsRangeWithHysteresis()
	{
		// Each row is current, voltage and expected scale index, giving 5, 150, 600, 80 and 0.5 W;
		// at 80 W the scale still reads 500 W and only 0.5 W returns it to 100 W, so it drops
		// later than it rose.
		double[][] steps = { { 1, 5, 0 }, { 5, 30, 1 }, { 10, 60, 2 }, { 5, 16, 1 }, { 1, 0.5, 0 } };
		String[] scale = { "100 W", "500 W", "1000 W" };
		for (double[] s : steps)
		{
			parse(xsv(s[0], s[1], 0, 0));
			assertEquals(s[0] + " A at " + s[1] + " V", scale[(int) s[2]], tec.lbPowerbarMax.getText());
		}
		// -2 A at -10 V shows as 20 W, and the bar reads 100.
		parse(xsv(-2, -10, 0, 0));
		assertEquals("20.0  W", tec.tpPower.getText());
		assertEquals(100, tec.pBPower.getValue());
	}

	@Test
	public void answersUpdateTheShownSettingsAndParamsNeedsAllFields()
	{
		parse("01 TEMP_SET=30.50");
		assertEquals(String.format("%1.2f °C", 30.5), tec.tpTempSet.getText());
		parse("01 DEADZONE=1.50");
		assertEquals(1.5, tec.deadzoneDelta, 0);
		parse("01 TEMP_MAX=70.00");
		assertEquals(70, tec.tfTempSet.getMaxValue(), 0);
		parse("01 STATUS=1");
		assertEquals("enabled", tec.tpConvEnabled.getText());
		// LCD_SET holds four slots of name, slave and type: slot 3 has type 1 and slot 4 the name
		// gh.
		parse("01 LCD_SET=ab,3,1,cd,4,0,ef,5,1,gh,6,0");
		assertEquals("gh", tec.tpDisplayName4.getText());
		assertEquals(1, tec.cBDisplayType3.getSelectedIndex());
		String before = tec.tpPFactor.getText();
		// A PARAMS answer with too few fields leaves the shown values as they were.
		parse("01 PARAMS=25,0,0,2,2,3.5");
		assertEquals(before, tec.tpPFactor.getText());
	}

	@Test
	public void firmwareAnswersOfOtherDevicesAreRefused() throws Exception
	{
		// A firmware that is no TEC is refused; TEC06 V3.9 is refused as too old, yet the controls
		// are still set for the TEC06 type: no buzzer, a 6 A limit and two sensor choices.
		later(() -> parse("01 FW=KE100 V1.2"));
		assertEquals("Notice: Connected device is no TEC-Controller", answerDialog());
		later(() -> parse("01 FW=TEC06-24P V3.9"));
		assertEquals("Notice: Wrong TEC-Controller firmware\nPlease update to Version V4.0x", answerDialog());
		assertFalse(tec.cbTecBuzzer.isVisible());
		assertEquals(6.0, tec.tfHeatCurrentLimit.getMaxValue(), 0);
		assertEquals(2, tec.cBSensorObject.getItemList().size());
	}

	@Test
	public void readerSplitsLinesAndSkipsEmptyOnes() throws Exception
	{
		byte[] data = "01 TEMP_SET=31.00\n\n01 FAN_CPR=5\n01 TEMP_".getBytes();
		// An unopened SerialPort whose readBytes returns the whole buffer at once: two full lines,
		// an empty line and a cut-off one.
		tec.port = new SerialPort("test")
		{
			@Override
			public byte[] readBytes(int byteCount)
			{
				return data;
			}
		};
		TEC.SerialReader reader = tec.new SerialReader();
		// Each full line is parsed and the empty one is skipped.
		reader.serialEvent(new SerialPortEvent(tec.port, SerialPortEvent.RXCHAR, data.length));
		assertEquals(String.format("%1.2f °C", 31.0), tec.tpTempSet.getText());
		assertEquals("5", tec.tpFanCPR.getText());
		// Cleared so that later tests do not use this port.
		tec.port = null;
	}

	@Test
	public void scriptCommandsCheckJumpAndAskForInput() throws Exception
	{
		tec.autoScript.parseFile(file("rules.txt", "GSX\nCHECK TEMP\nJUMP TEMP 1\nJUMP 9\nINPUT STV target\n"));
		tec.tempOk = false;
		// With tempOk false, CHECK TEMP warns; JUMP 9 names a line the five-line script lacks;
		// INPUT asks for a value, answered with 2500.
		later(() -> tec.parseAutoScript("CHECK TEMP"));
		assertEquals("Notice: Temperature out of range", answerDialog());
		later(() -> tec.parseAutoScript("JUMP 9"));
		assertEquals("Message: Line 9 not found", answerDialog());
		later(() -> tec.parseAutoScript("INPUT STV target"));
		assertEquals("Input:  target", answerDialog("2500"));
		// JUMP TEMP goes to its line only while the temperature is not ok
		tec.autoScript.setLine(2);
		// parseAutoScript needs line offsets and a tpAutoScript text, set here as a loaded script
		// would leave them.
		tec.autoScriptLineOffsets = new int[5];
		edt(() -> {
			tec.tpAutoScript.setText("->");
			tec.parseAutoScript("JUMP TEMP 1");
			return null;
		});
		// JUMP TEMP 1 lands on index 0, so the jump target counts from 1.
		assertEquals(0, tec.autoScript.getLine());
		// The timer is cancelled and replaced with a fresh one, so that nothing scheduled on it
		// carries into later tests.
		tec.autoScriptTimer.cancel();
		tec.autoScriptTimer = new java.util.Timer();
	}
}
