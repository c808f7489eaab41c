package Fenster;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import Beans.IetFormattedTextfield;

/**
 * The main window's jobs, run through its own handlers against the driver stand-in.
 */
public class TecWindowTest extends TecTestSupport
{
	static final String	LINK	= "/dev/ttyUSB71";
	static Process		stub;
	static TEC			tec;

	@BeforeClass
	public static void open() throws Exception
	{
		stub = startStub(LINK);
		tec = edt(() -> new TEC());
		open(tec);
	}

	@AfterClass
	public static void close()
	{
		stub.destroy();
	}

	@Before
	public void connect() throws Exception
	{
		closeDialogs();
		if (tec.connected && tec.slaveId == 1)
			return;
		if (tec.connected)
			run(() -> tec.connectionClose());
		selectPort(tec.cBPorts, LINK);
		run(() -> tec.btnConnectPort_actionPerformed(null));
		waitFor("connection", () -> tec.statusbar.getText().startsWith("Connected to") && tec.cBRS485ID.getItemList().size() == 2);
		waitFor("parameters", () -> tec.tfPFactor.getText().length() > 0);
		settle();
	}

	/**
	 * Waits until only polling is queued: the sensor choices that PARAMS sets are sent back, and
	 * their answers must be in before a test looks.
	 */
	static void settle() throws InterruptedException
	{
		waitFor("the send queue", () -> {
			for (int i = 0; i < tec.sendBuffer.available(); i++)
				if (!((TEC.SerialTelegram) tec.sendBuffer.get(i)).sendStr.matches("G[SC]X\n"))
					return false;
			return !tec.waitGlobalAnswers;
		});
		Thread.sleep(400);
	}


	/** Leaves no script running and no dialog open when a test fails half-way. */
	@After
	public void tidy() throws Exception
	{
		closeDialogs();
		if (tec.autoScriptActive)
			run(() -> tec.autoscriptEnable(false));
	}

	static void run(Runnable handler) throws Exception
	{
		edt(() -> {
			handler.run();
			return null;
		});
	}

	static void waitText(String expected, Supplier<String> shown) throws InterruptedException
	{
		waitFor("\"" + expected + "\", shown: \"" + shown.get() + "\"", () -> expected.equals(shown.get()));
	}

	static void waitText(String expected, xdev.ui.TextComponent shown) throws InterruptedException
	{
		waitText(expected, shown::getText);
	}

	/** Types a value into a field and presses its set button. */
	static void enter(IetFormattedTextfield field, String value, Runnable button) throws Exception
	{
		run(() -> {
			field.setText(value);
			button.run();
		});
	}

	static void restartStub(String... options) throws Exception
	{
		run(() -> tec.connectionClose());
		stub.destroy();
		stub.waitFor();
		stub = startStub(LINK, options);
		// a port scan that saw the link go refills the list when it is back, and that closes a
		// connection opened in between
		waitFor("the port scan", () -> Arrays.asList(tec.comPorts).contains(LINK) && !tec.searchComPortsActive);
	}

	@Test
	public void portListPreselectsLastPortAndConnectNeedsAPort() throws Exception
	{
		assertEquals(LINK, tec.prefs.get("com-port", null));
		run(() -> tec.connectionClose());
		run(() -> tec.searchPorts());
		assertEquals(LINK, tec.cBPorts.getSelectedData());
		assertTrue(tec.btnConnectPort.isEnabled());
		run(() -> {
			tec.cBPorts.getItemList().clear();
			tec.cBPorts.getItemList().add("no com ports", "");
			tec.cBPorts.setSelectedIndex(0);
		});
		assertFalse(tec.btnConnectPort.isEnabled());
		// the scan every 500 ms while offline lists a new port
		Process second = startStub("/dev/ttyUSB72");
		waitFor("the port scan", () -> tec.cBPorts.getItemList().indexOfData("/dev/ttyUSB72") > -1);
		second.destroy();
		// the list is refilled on the scan's thread: wait for the last port used to be selected again
		waitFor("the port scan", () -> tec.cBPorts.getItemList().indexOfData("/dev/ttyUSB72") == -1 && LINK.equals(tec.cBPorts.getSelectedData()));
	}

	@Test
	public void connectListsDriversAndSetsTypeControls() throws Exception
	{
		assertEquals("Connected to: TEC18-24 V4.0.2, ID 1", tec.statusbar.getText());
		assertEquals("01 TEC18-24", tec.cBRS485ID.getItemList().get(0).toString());
		assertEquals("02 TEC18-24", tec.cBRS485ID.getItemList().get(1).toString());
		assertEquals(3, tec.cBTerminalSlaves.getItemList().size());
		assertEquals(18.0, tec.tfHeatCurrentLimit.getMaxValue(), 0);
		assertTrue(tec.btnBuzzerEnable.isVisible());
		assertEquals(3, tec.cBSensorObject.getItemList().size());
	}

	@Test
	public void connectReportsWrongFirmwareAndMissingDriver() throws Exception
	{
		for (String[] c : new String[][] { { "V3.9", "Notice: Wrong TEC-Controller firmware\nPlease update to Version V4.0x" },
				{ "V4.0.2", "TEC Communication: TEC Driver not found!" } })
		{
			restartStub(c[0].equals("V3.9") ? new String[] { "--firmware", "V3.9" } : new String[] { "--model", "KE100" });
			selectPort(tec.cBPorts, LINK);
			run(() -> tec.btnConnectPort_actionPerformed(null));
			assertTrue(answerDialog().startsWith(c[1]));
		}
		restartStub();
	}

	@Test
	public void connectToTec06DriverOffersTwoSensorsAndKeepsPolling() throws Exception
	{
		restartStub("--model", "TEC06-24P");
		selectPort(tec.cBPorts, LINK);
		run(() -> tec.btnConnectPort_actionPerformed(null));
		waitText("Connected to: TEC06-24P V4.0.2, ID 1", tec.statusbar::getText);
		waitText("25.00 °C", tec.tpTempObject);
		settle();
		String wheel = tec.dataWheel.getText();
		waitFor("the activity wheel", () -> !tec.dataWheel.getText().equals(wheel));
		for (java.awt.Window w : java.awt.Window.getWindows())
			assertFalse(w instanceof JDialog && w.isShowing());
		assertEquals(2, tec.cBRS485ID.getItemList().size());
		assertEquals(2, tec.cBSensorObject.getItemList().size());
		assertEquals(2, tec.cBSensorSink.getItemList().size());
		assertEquals(6.0, tec.tfCoolCurrentLimit.getMaxValue(), 0);
		restartStub();
	}

	@Test
	public void liveDataFillsOperationTab() throws Exception
	{
		String wheel = tec.dataWheel.getText();
		waitFor("the activity wheel", () -> !tec.dataWheel.getText().equals(wheel));
		waitText("disabled", tec.tpConvEnabled);
		waitText("25.00 °C", tec.tpTempObject);
		waitText("0 rpm", tec.tpFanSpeed);
		enter(tec.tfTempSet, "40", () -> tec.btnSetTemp_actionPerformed(null));
		run(() -> {
			tec.btnConverterEnable.setSelected(true);
			tec.btnConverterEnable_actionPerformed(null);
		});
		waitFor("heating", () -> tec.tpCurrent.getText().equals("2.00  A") && tec.tpFanSpeed.getText().equals("1200 rpm"));
		assertTrue(tec.picLedHeat2.isVisible());
		assertFalse(tec.picLedCool2.isVisible());
		assertEquals("3.0  V", tec.tpVoltage.getText().trim());
		run(() -> tec.btnGlobalDisable_actionPerformed(null));
		waitText("disabled", tec.tpConvEnabled);
	}

	@Test
	public void parametersFillEveryTabAndBoundTheSetPoint() throws Exception
	{
		assertEquals("80.00 °C", tec.tfTempMax.getText());
		assertEquals(80.0, tec.tfTempSet.getMaxValue(), 0);
		assertEquals("2.0 A", tec.tfHeatCurrentLimit.getText());
		assertEquals("1.00  ", tec.tpPFactor.getText());
		assertEquals("60.00 °C", tec.tpTemp1Max.getText());
		assertTrue(tec.cbTempMax1.isSelected());
		assertFalse(tec.cbTempDeltaMax.isSelected());
		assertEquals("50 %", tec.tpFanPower.getText());
		assertEquals("10.00 °C", tec.tpAux1Min.getText());
		assertEquals("2", tec.tpFanCPR.getText());
		assertEquals("0.10  ", tec.tpDFactor.getText());
		assertEquals(0.5, tec.deadzoneDelta, 0);
		assertEquals(1, tec.cBSensorSink.getSelectedIndex());
		assertEquals(2, tec.cBSensorDriver.getSelectedIndex());
	}

	@Test
	public void operationSettingsAreSentAndShown() throws Exception
	{
		enter(tec.tfTempSet, "30.5", () -> tec.btnSetTemp_actionPerformed(null));
		waitText("30.50 °C", tec.tpTempSet);
		enter(tec.tfTempDeadzone, "1.5", () -> tec.btnSetDeadzone_actionPerformed(null));
		waitText("29.00 - 32.00 °C", tec.tpTempDeadzone);
		run(() -> {
			tec.btnBuzzerEnable.setSelected(true);
			tec.btnBuzzerEnable_actionPerformed(null);
			tec.btnBuzzerEnable.setSelected(false);
			tec.sendLnID("GPA");
		});
		assertEquals("Alarm on", tec.btnBuzzerEnable.getText());
		waitFor("alarm in PARAMS", () -> tec.btnBuzzerEnable.isSelected());
		settle();
		run(() -> tec.tfTempSet.setText("95"));
		later(() -> tec.tfTempSet_actionPerformed(null));
		assertEquals("Value out of range: Please enter a value between 0.00 °C and 80.00 °C", answerDialog());
		// the last value goes out again; its answer rewrites the field from the serial thread
		settle();
		enter(tec.tfTempSet, "25", () -> tec.btnSetTemp_actionPerformed(null));
		waitText("25.00 °C", tec.tpTempSet);
	}

	@Test
	public void configurationSettingsAreSentAndShown() throws Exception
	{
		enter(tec.tfHeatCurrentLimit, "3", () -> tec.btnSetHCL_actionPerformed(null));
		waitText("3.00  A ", tec.tpHeatCurrentLimit);
		enter(tec.tfCoolCurrentLimit, "2.5", () -> tec.btnSetCCL_actionPerformed(null));
		waitText("2.50  A ", tec.tpCoolCurrentLimit);
		enter(tec.tfPFactor, "2.5", () -> tec.btnSetPF_actionPerformed(null));
		waitText("2.50  ", tec.tpPFactor);
		enter(tec.tfIFactor, "0.75", () -> tec.btnSetIF_actionPerformed(null));
		waitText("0.75  ", tec.tpIFactor);
		enter(tec.tfDFactor, "0.2", () -> tec.btnSetDF_actionPerformed(null));
		waitText("0.20  ", tec.tpDFactor);
		enter(tec.tfTempMin, "5", () -> tec.btnSetMin_actionPerformed(null));
		waitText("5.00 °C", tec.tpTempMin);
		enter(tec.tfTempMax, "70", () -> tec.btnSetMax_actionPerformed(null));
		waitText("70.00 °C", tec.tpTempMax);
		assertEquals(70.0, tec.tfTempSet.getMaxValue(), 0);
		run(() -> {
			tec.cbAutoEnable.setSelected(true);
			tec.cbAutoEnable_actionPerformed(null);
			tec.cbTempInputUse.setSelected(true);
			tec.cbTempInputUse_actionPerformed(null);
			tec.cbEnableInputUse.setSelected(true);
			tec.cbEnableInputUse_actionPerformed(null);
			tec.cbAutoTimeout.setSelected(true);
			tec.cbAutoTimeout_actionPerformed(null);
			// cleared here, so that only the driver's answers can set them again
			tec.cbAutoEnable.setSelected(false);
			tec.cbEnableInputUse.setSelected(false);
			tec.cbAutoTimeout.setSelected(false);
			tec.sendLnID("GPA");
		});
		waitFor("the flags from the driver", () -> tec.cbAutoEnable.isSelected() && tec.cbEnableInputUse.isSelected()
				&& tec.cbAutoTimeout.isSelected() && !tec.tfTempSet.isEnabled());
		restartStub();
	}

	@Test
	public void sensorSettingsAreSentAndShown() throws Exception
	{
		enter(tec.tfSens1Factor, "1.25", () -> tec.btnSetSens1Factor_actionPerformed(null));
		waitText("1.25", tec.tpSens1Factor);
		enter(tec.tfSens1Offset, "-0.5", () -> tec.btnSens1Offset_actionPerformed(null));
		waitText("-0.50 °C", tec.tpSens1Offset);
		enter(tec.tfSens2Factor, "1.5", () -> tec.btnSetSens2Factor_actionPerformed(null));
		waitText("1.50", tec.tpSens2Factor);
		enter(tec.tfSens2Offset, "1", () -> tec.btnSens2Offset_actionPerformed(null));
		waitText("1.00 °C", tec.tpSens2Offset);
		// the choice is sent and answered under its own name, as the debug log shows
		tec.debug = true;
		run(() -> tec.cBSensorObject.setSelectedIndex(2));
		run(() -> tec.cBSensorDriver.setSelectedIndex(0));
		waitFor("the answers", () -> tec.tpTrans.getText().contains("01 SSD=1"));
		tec.debug = false;
		assertTrue(tec.tpTrans.getText().contains("01 SSO 3 \n"));
		assertTrue(tec.tpTrans.getText().contains("01 SSO=3"));
		assertEquals(2, tec.cBSensorObject.getSelectedIndex());
		restartStub();
	}

	@Test
	public void monitoringSettingsAreSentAndShown() throws Exception
	{
		enter(tec.tfTempOkPos, "2", () -> tec.btnSetPT_actionPerformed(null));
		waitText("2.00 °C", tec.tpTempOkPos);
		enter(tec.tfTempOkNeg, "3", () -> tec.btnSetNT_actionPerformed(null));
		waitText("3.00 °C", tec.tpTempOkNeg);
		enter(tec.tfTemp1Max, "65", () -> tec.btnSetT1M_actionPerformed(null));
		waitText("65.00 °C", tec.tpTemp1Max);
		run(() -> {
			tec.cbTempMax2.setSelected(false);
			tec.cbTempMax2_actionPerformed(null);
		});
		waitText("0.00 °C", tec.tpTemp2Max);
		run(() -> {
			tec.cbTempDeltaMax.setSelected(true);
			tec.cbTempDeltaMax_actionPerformed(null);
		});
		enter(tec.tfTempDeltaMax, "12", () -> tec.btnSetTDM_actionPerformed(null));
		waitText("12.00 °C", tec.tpTempDeltaMax);
		run(() -> {
			tec.cbTempMaxBuzzer3.setSelected(true);
			tec.cbTempMaxBuzzer3_actionPerformed(null);
			tec.cbTecBuzzer.setSelected(true);
			tec.cbTecBuzzer_actionPerformed(null);
			tec.cbTempMaxBuzzer3.setSelected(false);
			tec.cbTecBuzzer.setSelected(false);
			tec.sendLnID("GPA");
		});
		waitFor("buzzer masks from PARAMS", () -> tec.cbTempMaxBuzzer3.isSelected() && tec.cbTecBuzzer.isSelected());
		assertFalse(tec.cbTempMaxBuzzer1.isSelected());
		restartStub();
	}

	@Test
	public void interfaceSettingsAreSentAndShown() throws Exception
	{
		enter(tec.tfAux2Min, "15", () -> tec.btnSetAux2Min_actionPerformed(null));
		waitText("15.00 °C", tec.tpAux2Min);
		enter(tec.tfAux3Max, "45", () -> tec.btnSetAux3Max_actionPerformed(null));
		waitText("45.00 °C", tec.tpAux3Max);
		enter(tec.tfFanTemp, "35", () -> tec.btnSetFanTemp_actionPerformed(null));
		waitText("35.00 °C", tec.tpFanTemp);
		// 2.3 * 100 is 229.99999999999997: the delta must be rounded, not cut
		enter(tec.tfFanDelta, "2.3", () -> tec.btnSetFanDelta_actionPerformed(null));
		waitText("2.30 °C", tec.tpFanDelta);
		enter(tec.tfFanPower, "80", () -> tec.btnSetFanPower_actionPerformed(null));
		waitText("80 %", tec.tpFanPower);
		enter(tec.tfFanCPR, "4", () -> tec.btnSetFanCPR_actionPerformed(null));
		waitText("4", tec.tpFanCPR);
		run(() -> {
			tec.rBAux3_2.setSelected(true);
			tec.rBAux3_2_actionPerformed(null);
			tec.rBFanSensor2.setSelected(true);
			tec.rBFanSensor2_actionPerformed(null);
			tec.rBAux1_2.setSelected(true);
			tec.rBFanSensor0.setSelected(true);
			tec.sendLnID("GPA");
		});
		waitFor("aux and fan sensor from PARAMS", () -> tec.rBAux3_2.isSelected() && tec.rBFanSensor2.isSelected());
		restartStub();
	}

	@Test
	public void displayTabReadsAndSetsTheSlots() throws Exception
	{
		run(() -> tec.tabs.setSelectedIndex(tec.tabs.indexOfTab("Display")));
		waitText("T4", tec.tpDisplayName4);
		assertEquals("T1", tec.tfDisplayName1.getText());
		assertEquals(1, tec.cBDisplayType2.getSelectedIndex());
		run(() -> tec.tfDisplayName1.setText("abc"));
		later(() -> tec.btnDisplayName1_actionPerformed(null));
		assertEquals("Change name: Please enter a maximum of 2 characters", answerDialog());
		run(() -> {
			tec.tfDisplayName1.setText("ab");
			tec.btnDisplayName1_actionPerformed(null);
		});
		waitText("ab", tec.tpDisplayName1);
		enter(tec.tfDisplaySlave3, "2", () -> tec.btnDisplaySlave3_actionPerformed(null));
		waitText("2", tec.tpDisplaySlave3);
		run(() -> tec.cBDisplayType4.setSelectedIndex(0));
		run(() -> tec.cBDisplayType4_actionPerformed(null));
		run(() -> tec.tabs.setSelectedIndex(0));
		run(() -> tec.tabs.setSelectedIndex(tec.tabs.indexOfTab("Display")));
		waitText("ab", tec.tfDisplayName1::getText);
		waitFor("slot 4 type", () -> tec.cBDisplayType4.getSelectedIndex() == 0);
		run(() -> tec.tabs.setSelectedIndex(0));
		restartStub();
	}

	@Test
	public void terminalLogsNumberedLinesAndClearRestartsTheCount() throws Exception
	{
		run(() -> tec.tabs.setSelectedIndex(tec.tabs.indexOfTab("Terminal")));
		settle();
		run(() -> tec.btnClear_actionPerformed(null));
		run(() -> {
			tec.cBTerminalSlaves.setSelectedIndex(2);
			tec.ipTrans.setText("GST");
			tec.btnSend_actionPerformed(null);
		});
		waitFor("the answer", () -> tec.tpTrans.getText().contains("02 ST=TEC18-24"));
		assertTrue(tec.tpTrans.getText(), tec.tpTrans.getText().startsWith("\n1 02 GST \n2 02 ST=TEC18-24"));
		run(() -> tec.tabs.setSelectedIndex(0));
		run(() -> tec.cBTerminalSlaves.setSelectedIndex(1));
	}

	@Test
	public void switchingDriversRetargetsAndASilentDriverIsDropped() throws Exception
	{
		run(() -> tec.cBRS485ID.setSelectedIndex(1));
		waitText("Connected to: TEC18-24 V4.0.2, ID 2", tec.statusbar::getText);
		// the new driver's PARAMS refill the fields; typing waits for them
		settle();
		enter(tec.tfTempSet, "33", () -> tec.btnSetTemp_actionPerformed(null));
		waitText("33.00 °C", tec.tpTempSet);
		run(() -> tec.cBRS485ID.setSelectedIndex(0));
		waitText("Connected to: TEC18-24 V4.0.2, ID 1", tec.statusbar::getText);
		waitText("25.00 °C", tec.tpTempSet);
		settle();
		// driver 2 moves away through the terminal and stops answering; it is dropped on the event
		// thread
		Boolean[] removedOnEventThread = { null };
		tec.cBRS485ID.getModel().addListDataListener(new javax.swing.event.ListDataListener()
		{
			public void intervalRemoved(javax.swing.event.ListDataEvent e)
			{
				removedOnEventThread[0] = javax.swing.SwingUtilities.isEventDispatchThread();
			}

			public void intervalAdded(javax.swing.event.ListDataEvent e)
			{
			}

			public void contentsChanged(javax.swing.event.ListDataEvent e)
			{
			}
		});
		run(() -> tec.sendLn("SID 05", 2));
		assertEquals("TEC Communication: Communication lost\n\nAnswer for TEC Driver ID 02 is missing", answerDialog());
		assertEquals(-1, tec.cBRS485ID.getItemList().indexOfData(2));
		assertEquals(Boolean.TRUE, removedOnEventThread[0]);
		restartStub();
	}

	@Test
	public void changeIdRefusesBadIdsAndRelabels() throws Exception
	{
		later(() -> tec.btnChangeRS485ID_actionPerformed(null));
		assertEquals("Change slave ID: Current ID: 01\nnew ID:", answerDialog("100"));
		assertEquals("Change slave ID: Please enter an ID from 1 to 99", answerDialog());
		answerDialog("2");
		assertEquals("Change slave ID: The entered ID is currently used", answerDialog());
		answerDialog("7");
		waitFor("the new label", () -> "07 TEC18-24".equals(tec.cBRS485ID.getSelectedItem().toString()));
		waitFor("the terminal's slave box", () -> Integer.valueOf(7).equals(tec.cBTerminalSlaves.getSelectedData()));
		waitText("Connected to: TEC18-24 V4.0.2, ID 7", tec.statusbar::getText);
		restartStub();
	}

	@Test
	public void autoScriptRunsItsCommandsAndStopAllStopsIt() throws Exception
	{
		File script = File.createTempFile("script", ".txt");
		Files.write(script.toPath(), Arrays.asList("// test", "STV 3000", "MESSAGE go on", "WAIT 100", "GSX"));
		later(() -> tec.btnASOpenFile_actionPerformed(null));
		chooseFile(script);
		waitFor("the script", () -> tec.tpAutoScript.getText().startsWith("-> STV 3000"));
		run(() -> tec.btnASStart_actionPerformed(null));
		waitText("30.00 °C", tec.tpTempSet);
		assertEquals("Auto Script: go on\n ", answerDialog("Ok"));
		waitFor("the count-down", () -> tec.tpASTime.isVisible() && tec.tpAutoScript.getText().contains("-> WAIT 100"));
		assertEquals("Pause", tec.btnASStart.getText());
		run(() -> tec.btnGlobalDisable_actionPerformed(null));
		assertEquals("Continue", tec.btnASStart.getText());
		assertTrue(tec.tabs.isEnabled() && tec.cBRS485ID.isEnabled());
		run(() -> tec.btnASReset_actionPerformed(null));
		assertEquals("Start", tec.btnASStart.getText());
		assertTrue(tec.tpAutoScript.getText().startsWith("-> STV 3000"));
		run(() -> tec.btnASNext_actionPerformed(null));
		run(() -> tec.btnASNext_actionPerformed(null));
		run(() -> tec.btnASPrev_actionPerformed(null));
		assertTrue(tec.tpAutoScript.getText().contains("-> MESSAGE go on"));
		Files.write(script.toPath(), Arrays.asList("STV 3000", "FOO"));
		later(() -> tec.btnASOpenFile_actionPerformed(null));
		chooseFile(script);
		assertEquals("Message: File is no valid TEC auto script\nError in line: 2", answerDialog());
		waitFor("Start disabled", () -> !tec.btnASStart.isEnabled());
		script.delete();
		restartStub();
	}

	@Test
	public void logToFileWritesAHeaderAndRows() throws Exception
	{
		run(() -> {
			tec.btnOpenLogfile.setSelected(true);
			tec.btnOpenLogfile_actionPerformed(null);
		});
		Thread.sleep(1500);
		run(() -> {
			tec.btnOpenLogfile.setSelected(false);
			tec.btnOpenLogfile_actionPerformed(null);
		});
		File[] logs = new File(".").listFiles((d, n) -> n.startsWith("TEC18-24_") && n.endsWith(".csv"));
		assertEquals(1, logs.length);
		List<String> rows = Files.readAllLines(logs[0].toPath());
		logs[0].delete();
		assertTrue(rows.get(0).startsWith("timestamp;on_time (s);tec driver status;target temperature (°C)"));
		assertTrue(rows.size() >= 4);
		assertTrue(rows.get(1), rows.get(1).matches("\\d\\d:\\d\\d:\\d\\d;0[.,]00;0;25[.,]00;0;25[.,]00;.*;0"));
	}

	@Test
	public void factoryResetRestoresDefaultsAndDisconnects() throws Exception
	{
		enter(tec.tfTempSet, "31", () -> tec.btnSetTemp_actionPerformed(null));
		waitText("31.00 °C", tec.tpTempSet);
		later(() -> tec.btnFactoryReset_actionPerformed(null));
		assertTrue(answerDialog("Yes").startsWith("Factory defaults: Are you sure"));
		waitText("Offline", tec.statusbar::getText);
		connect();
		waitText("25.00 °C", tec.tpTempSet);
	}

	@Test
	public void disconnectClearsTheWindowAndALostPortIsReported() throws Exception
	{
		run(() -> tec.btnConnectPort_actionPerformed(null));
		assertEquals("Offline", tec.statusbar.getText());
		assertEquals(0, tec.cBRS485ID.getItemList().size());
		assertEquals("", tec.tpTempObject.getText());
		assertEquals("Connect", tec.btnConnectPort.getText());
		connect();
		tec.port.closePort();
		assertEquals("TEC Communication: USB Connection lost", answerDialog());
		// after the warning the ports are listed anew
		Thread.sleep(500);
		waitFor("the port list", () -> tec.cBPorts.getItemList().indexOfData(LINK) > -1 && tec.btnConnectPort.isEnabled());
		assertEquals("Offline", tec.statusbar.getText());
	}

	@Test
	public void firmwareUpdateUploadsTheFileWithoutItsHeader() throws Exception
	{
		File firmware = File.createTempFile("TEC18-24", ".bin");
		Files.write(firmware.toPath(), "TEC18-24 V4.0.3:\u0001\u0002\u0003abc\n\u00a6xyz".getBytes("ISO-8859-1"));
		later(() -> tec.btnFirmwareUpdate_actionPerformed(null));
		JDialog dialog = findDialog(TecFirmwareUpdate.class);
		TecFirmwareUpdate update = find(dialog, TecFirmwareUpdate.class);
		selectPort(update.cBPorts, LINK);
		// an Update while not connected starts nothing; Connect asks for the type
		run(() -> update.btnUpdate_actionPerformed(null));
		run(() -> update.btnConnectPort_actionPerformed(null));
		waitText("TEC18-24", update.lbController::getText);
		waitText("TEC18-24 V4.0.2", update.lbControllerFW::getText);
		// the header is found again when the file is chosen a second time
		for (int i = 0; i < 2; i++)
		{
			later(() -> update.btnSelFile_actionPerformed(null));
			chooseFile(firmware);
			waitFor("the file read", () -> update.btnSelFile.isEnabled());
		}
		waitText("TEC18-24 V4.0.3", update.lbFileFirmware::getText);
		run(() -> update.btnUpdate_actionPerformed(null));
		waitFor("the upload", () -> update.tpTrans.getText().contains("Upload successful"));
		assertTrue(update.tpTrans.getText().contains("\n000027 bytes sent"));
		try
		{
			waitFor("the stand-in's count", () -> stubOutput.contains("firmware received: 11 bytes"));
		} catch (AssertionError e)
		{
			throw new AssertionError("the stand-in said " + stubOutput, e);
		}
		// the driver is asked again after the upload
		run(() -> update.btnConnectPort_actionPerformed(null));
		run(() -> update.btnConnectPort_actionPerformed(null));
		waitText("TEC18-24", update.lbController::getText);
		// a bootloader that does not answer: the search fails, and another file may be chosen
		new ProcessBuilder("pkill", "-STOP", "-f", "tec_driver_sim.py --link " + LINK).start().waitFor();
		try
		{
			waitFor("Update", () -> update.btnUpdate.isEnabled());
			run(() -> update.btnUpdate_actionPerformed(null));
			waitFor("the failed search", () -> update.tpTrans.getText().contains("failed!"));
			assertTrue(update.btnSelFile.isEnabled());
		} finally
		{
			new ProcessBuilder("pkill", "-CONT", "-f", "tec_driver_sim.py --link " + LINK).start().waitFor();
		}
		run(() -> dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		waitFor("the dialog to close", () -> !dialog.isShowing());
		firmware.delete();
		restartStub();
	}
}
