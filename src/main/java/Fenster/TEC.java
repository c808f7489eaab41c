/*
 * Swing window that configures and monitors temperature-controller drivers over a serial line,
 * built from xdev components and the jssc serial library. The constructor builds seven tabs of
 * fields. While no port is open, a timer polls the COM port list. connect opens the chosen port
 * and broadcasts GST, so every driver reports itself with ST. Each outgoing command is queued by
 * send and written by sendBufferTask one telegram at a time with an "NN " ID prefix, held in
 * waitAnswerBuffer until a reply or a timeout. SerialReader cuts incoming bytes into lines for
 * parseReceived, and once a driver with matching firmware answers, setAutosendTask polls its
 * status every 250 ms, which also drives the auto-script countdown and the CSV log.
 */
package Fenster;

import Beans.IetFormattedTextfield;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import xdev.ui.GBC;
import xdev.ui.ItemList;
import xdev.ui.UIUtils;
import xdev.ui.XdevButton;
import xdev.ui.XdevCheckBox;
import xdev.ui.XdevComboBox;
import xdev.ui.XdevContainer;
import xdev.ui.XdevLabel;
import xdev.ui.XdevPicture;
import xdev.ui.XdevProgressBar;
import xdev.ui.XdevRadioButton;
import xdev.ui.XdevScrollPane;
import xdev.ui.XdevTab;
import xdev.ui.XdevTextField;
import xdev.ui.XdevTextPane;
import xdev.ui.XdevToggleButton;
import xdev.ui.XdevWindow;
import xdev.ui.event.EnterActionAdapter;
import com.csvreader.CsvWriter;
import syneren.IetAutoScript;
import syneren.IetRingBuffer;
import syneren.MeanValue;
import java.awt.Component;
import java.awt.Toolkit;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import jssc.SerialPort;
import xdev.ui.XdevTabbedPane;
import java.util.Arrays;
import javax.swing.text.BadLocationException;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortList;
import syneren.CurrentFormatter;
import syneren.IetNumberFormatter;
import syneren.TemperatureFormatter;
import syneren.VoltageFormatter;
import java.awt.event.ItemEvent;
import xdev.lang.EventHandlerDelegate;
import java.io.File;
import java.io.FileWriter;
import javax.swing.event.ChangeEvent;
import xdev.ui.XScrollPane;
import xdev.ui.XdevFormular;
import xdev.lang.XDEV;
import xdev.lang.cmd.OpenWindow;
import xdev.ui.XdevFileChooser;
import javax.swing.text.StyleConstants;



// Configuration window of a TEC driver.
public class TEC extends XdevWindow
{
	// Creates the controls, sets their properties, places them in the containers
	// and tabs, and wires up the event listeners.
	public TEC()
	{
		// All components are created before any property is set, because the settings and the
		// layout further down refer across them. Fields initialised in their declarations, such as
		// tabs, formular, containerBody, tpTrans and tpAutoScript, already exist at this point,
		// since Java runs field initialisers before the constructor body.
		this.tabOperation = new XdevTab();
		this.label8 = new XdevLabel();
		this.btnSetDeadzone = new XdevButton();
		this.tfTempDeadzone = new IetFormattedTextfield();
		this.btnFirmwareUpdate = new XdevButton();
		this.btnConverterEnable = new XdevToggleButton();
		this.btnGlobalDisable = new XdevButton();
		this.btnSetTemp = new XdevButton();
		this.label7 = new XdevLabel();
		this.tfTempSet = new IetFormattedTextfield();
		this.btnChangeRS485ID = new XdevButton();
		this.cBRS485ID = new XdevComboBox();
		this.btnConnectPort = new XdevButton();
		this.cBPorts = new XdevComboBox();
		this.lbPowerbarMax = new XdevLabel();
		this.pBPower = new XdevProgressBar();
		this.label23 = new XdevLabel();
		this.picLedTempDelta2 = new XdevPicture();
		this.label27 = new XdevLabel();
		this.picLedTempDelta = new XdevPicture();
		this.picLedTempMax2 = new XdevPicture();
		this.label24 = new XdevLabel();
		this.picLedSensorFail2 = new XdevPicture();
		this.picLedTecFail2 = new XdevPicture();
		this.picLedTemp2 = new XdevPicture();
		this.picLedCool2 = new XdevPicture();
		this.picLedHeat2 = new XdevPicture();
		this.picLedSensorFail = new XdevPicture();
		this.picLedTecFail = new XdevPicture();
		this.picLedTemp = new XdevPicture();
		this.picLedCool = new XdevPicture();
		this.picLedHeat = new XdevPicture();
		this.label20 = new XdevLabel();
		this.label19 = new XdevLabel();
		this.label18 = new XdevLabel();
		this.label17 = new XdevLabel();
		this.label16 = new XdevLabel();
		this.picLedTempMax = new XdevPicture();
		this.btnBuzzerEnable = new XdevToggleButton();
		this.ctAutoScript = new XdevContainer();
		this._scrl_tpAutoScript = new XdevScrollPane();
		this.btnASOpenFile = new XdevToggleButton();
		this.btnASReset = new XdevButton();
		this.btnASStart = new XdevButton();
		this.btnASPrev = new XdevButton();
		this.btnASNext = new XdevButton();
		this.tpASTime = new XdevTextPane();
		this.tpASCurrent = new XdevTextPane();
		this.btnOpenLogfile = new XdevToggleButton();
		this.container5 = new XdevContainer();
		this.label31 = new XdevLabel();
		this.tpTempDeadzone = new XdevTextPane();
		this.label30 = new XdevLabel();
		this.tpID = new XdevTextPane();
		this.tpFanSpeed = new XdevTextPane();
		this.lFanSpeed = new XdevLabel();
		this.lbTempDriver = new XdevLabel();
		this.tpTempDriver = new XdevTextPane();
		this.label21 = new XdevLabel();
		this.tpTempObject = new XdevTextPane();
		this.label15 = new XdevLabel();
		this.tpTempSet = new XdevTextPane();
		this.tpPower = new XdevTextPane();
		this.label = new XdevLabel();
		this.tpVoltage = new XdevTextPane();
		this.label14 = new XdevLabel();
		this.tpCurrent = new XdevTextPane();
		this.label13 = new XdevLabel();
		this.tpTempSink = new XdevTextPane();
		this.label12 = new XdevLabel();
		this.tpConvEnabled = new XdevTextPane();
		this.label11 = new XdevLabel();
		this.picture3 = new XdevPicture();
		this.tabConfiguration = new XdevTab();
		this.btnFactoryReset = new XdevButton();
		this.container14 = new XdevContainer();
		this.cbAutoTimeout = new XdevCheckBox();
		this.cbTecBuzzer = new XdevCheckBox();
		this.cbSensorBuzzer = new XdevCheckBox();
		this.cbEnableInputUse = new XdevCheckBox();
		this.cbAutoEnable = new XdevCheckBox();
		this.cbTempInputUse = new XdevCheckBox();
		this.container10 = new XdevContainer();
		this.container13 = new XdevContainer();
		this.btnSetMax = new XdevButton();
		this.btnSetMin = new XdevButton();
		this.label66 = new XdevLabel();
		this.tfTempMin = new IetFormattedTextfield();
		this.tpTempMax = new XdevTextPane();
		this.label67 = new XdevLabel();
		this.tfTempMax = new IetFormattedTextfield();
		this.tpTempMin = new XdevTextPane();
		this.container3 = new XdevContainer();
		this.btnSetCCL = new XdevButton();
		this.tpCoolCurrentLimit = new XdevTextPane();
		this.label3 = new XdevLabel();
		this.tfCoolCurrentLimit = new IetFormattedTextfield();
		this.container2 = new XdevContainer();
		this.btnSetHCL = new XdevButton();
		this.tpHeatCurrentLimit = new XdevTextPane();
		this.label2 = new XdevLabel();
		this.tfHeatCurrentLimit = new IetFormattedTextfield();
		this.ctController = new XdevContainer();
		this.btnSetDF = new XdevButton();
		this.tpDFactor = new XdevTextPane();
		this.label25 = new XdevLabel();
		this.tfDFactor = new IetFormattedTextfield();
		this.btnSetPF = new XdevButton();
		this.btnSetIF = new XdevButton();
		this.tpIFactor = new XdevTextPane();
		this.label5 = new XdevLabel();
		this.tfIFactor = new IetFormattedTextfield();
		this.tpPFactor = new XdevTextPane();
		this.label4 = new XdevLabel();
		this.tfPFactor = new IetFormattedTextfield();
		this.tabSensors = new XdevTab();
		this.container = new XdevContainer();
		this.container24 = new XdevContainer();
		this.lbSensorDriver = new XdevLabel();
		this.cBSensorDriver = new XdevComboBox();
		this.label72 = new XdevLabel();
		this.cBSensorSink = new XdevComboBox();
		this.label71 = new XdevLabel();
		this.cBSensorObject = new XdevComboBox();
		this.ctController4 = new XdevContainer();
		this.btnSetSens2Factor = new XdevButton();
		this.btnSens2Offset = new XdevButton();
		this.tpSens2Offset = new XdevTextPane();
		this.label36 = new XdevLabel();
		this.tfSens2Offset = new IetFormattedTextfield();
		this.tpSens2Factor = new XdevTextPane();
		this.label37 = new XdevLabel();
		this.tfSens2Factor = new IetFormattedTextfield();
		this.ctController3 = new XdevContainer();
		this.btnSetSens1Factor = new XdevButton();
		this.btnSens1Offset = new XdevButton();
		this.tpSens1Offset = new XdevTextPane();
		this.label34 = new XdevLabel();
		this.tfSens1Offset = new IetFormattedTextfield();
		this.tpSens1Factor = new XdevTextPane();
		this.label35 = new XdevLabel();
		this.tfSens1Factor = new IetFormattedTextfield();
		this.tabMonitoring = new XdevTab();
		this.container11 = new XdevContainer();
		this.container8 = new XdevContainer();
		this.cbTempOutBuzzer = new XdevCheckBox();
		this.btnSetPT = new XdevButton();
		this.btnSetNT = new XdevButton();
		this.label22 = new XdevLabel();
		this.tfTempOkNeg = new IetFormattedTextfield();
		this.tpTempOkNeg = new XdevTextPane();
		this.tpTempOkPos = new XdevTextPane();
		this.label9 = new XdevLabel();
		this.tfTempOkPos = new IetFormattedTextfield();
		this.container16 = new XdevContainer();
		this.cbTempMaxBuzzer2 = new XdevCheckBox();
		this.cbTempMax2 = new XdevCheckBox();
		this.btnSetT2M = new XdevButton();
		this.label28 = new XdevLabel();
		this.tfTemp2Max = new IetFormattedTextfield();
		this.tpTemp2Max = new XdevTextPane();
		this.container15 = new XdevContainer();
		this.cbTempDeltaBuzzer = new XdevCheckBox();
		this.cbTempDeltaMax = new XdevCheckBox();
		this.btnSetTDM = new XdevButton();
		this.tpTempDeltaMax = new XdevTextPane();
		this.label26 = new XdevLabel();
		this.tfTempDeltaMax = new IetFormattedTextfield();
		this.container12 = new XdevContainer();
		this.cbTempMaxBuzzer3 = new XdevCheckBox();
		this.cbTempMax3 = new XdevCheckBox();
		this.btnSetT3M = new XdevButton();
		this.tpTemp3Max = new XdevTextPane();
		this.label29 = new XdevLabel();
		this.tfTemp3Max = new IetFormattedTextfield();
		this.container9 = new XdevContainer();
		this.label69 = new XdevLabel();
		this.cbTempMaxBuzzer1 = new XdevCheckBox();
		this.cbTempMax1 = new XdevCheckBox();
		this.btnSetT1M = new XdevButton();
		this.tfTemp1Max = new IetFormattedTextfield();
		this.tpTemp1Max = new XdevTextPane();
		this.tabInterface = new XdevTab();
		this.containerAux = new XdevContainer();
		this.container21 = new XdevContainer();
		this.rBAux3_1 = new XdevRadioButton();
		this.rBAux2_1 = new XdevRadioButton();
		this.btnSetAux1Max = new XdevButton();
		this.tpAux1Max = new XdevTextPane();
		this.label46 = new XdevLabel();
		this.tfAux1Max = new IetFormattedTextfield();
		this.btnSetAux1Min = new XdevButton();
		this.tpAux1Min = new XdevTextPane();
		this.label45 = new XdevLabel();
		this.tfAux1Min = new IetFormattedTextfield();
		this.rBAux4_1 = new XdevRadioButton();
		this.rBAux1_1 = new XdevRadioButton();
		this.container23 = new XdevContainer();
		this.rBAux3_3 = new XdevRadioButton();
		this.rBAux2_3 = new XdevRadioButton();
		this.btnSetAux3Max = new XdevButton();
		this.tpAux3Max = new XdevTextPane();
		this.label49 = new XdevLabel();
		this.tfAux3Max = new IetFormattedTextfield();
		this.btnSetAux3Min = new XdevButton();
		this.tpAux3Min = new XdevTextPane();
		this.label50 = new XdevLabel();
		this.tfAux3Min = new IetFormattedTextfield();
		this.rBAux4_3 = new XdevRadioButton();
		this.rBAux1_3 = new XdevRadioButton();
		this.container22 = new XdevContainer();
		this.rBAux3_2 = new XdevRadioButton();
		this.rBAux2_2 = new XdevRadioButton();
		this.btnSetAux2Max = new XdevButton();
		this.tpAux2Max = new XdevTextPane();
		this.label47 = new XdevLabel();
		this.tfAux2Max = new IetFormattedTextfield();
		this.btnSetAux2Min = new XdevButton();
		this.tpAux2Min = new XdevTextPane();
		this.label48 = new XdevLabel();
		this.tfAux2Min = new IetFormattedTextfield();
		this.rBAux4_2 = new XdevRadioButton();
		this.rBAux1_2 = new XdevRadioButton();
		this.container17 = new XdevContainer();
		this.container20 = new XdevContainer();
		this.rBFanSensor2 = new XdevRadioButton();
		this.rBFanSensor1 = new XdevRadioButton();
		this.rBFanSensor3 = new XdevRadioButton();
		this.rBFanSensor0 = new XdevRadioButton();
		this.ctController2 = new XdevContainer();
		this.btnSetFanDelta = new XdevButton();
		this.tpFanDelta = new XdevTextPane();
		this.label70 = new XdevLabel();
		this.tfFanDelta = new IetFormattedTextfield();
		this.btnSetFanTemp = new XdevButton();
		this.tpFanTemp = new XdevTextPane();
		this.label51 = new XdevLabel();
		this.tfFanTemp = new IetFormattedTextfield();
		this.btnSetFanCPR = new XdevButton();
		this.tpFanCPR = new XdevTextPane();
		this.label68 = new XdevLabel();
		this.tfFanCPR = new IetFormattedTextfield();
		this.btnSetFanPower = new XdevButton();
		this.tpFanPower = new XdevTextPane();
		this.label44 = new XdevLabel();
		this.tfFanPower = new IetFormattedTextfield();
		this.tabDisplay = new XdevTab();
		this.ctController7 = new XdevContainer();
		this.btnDisplaySlave4 = new XdevButton();
		this.tpDisplaySlave4 = new XdevTextPane();
		this.label60 = new XdevLabel();
		this.tfDisplaySlave4 = new IetFormattedTextfield();
		this.btnDisplayName4 = new XdevButton();
		this.label61 = new XdevLabel();
		this.cBDisplayType4 = new XdevComboBox();
		this.tpDisplayName4 = new XdevTextPane();
		this.label62 = new XdevLabel();
		this.tfDisplayName4 = new JTextField();
		this.ctController8 = new XdevContainer();
		this.btnDisplaySlave3 = new XdevButton();
		this.tpDisplaySlave3 = new XdevTextPane();
		this.label63 = new XdevLabel();
		this.tfDisplaySlave3 = new IetFormattedTextfield();
		this.btnDisplayName3 = new XdevButton();
		this.label64 = new XdevLabel();
		this.cBDisplayType3 = new XdevComboBox();
		this.tpDisplayName3 = new XdevTextPane();
		this.label65 = new XdevLabel();
		this.tfDisplayName3 = new JTextField();
		this.ctController6 = new XdevContainer();
		this.btnDisplaySlave2 = new XdevButton();
		this.tpDisplaySlave2 = new XdevTextPane();
		this.label59 = new XdevLabel();
		this.tfDisplaySlave2 = new IetFormattedTextfield();
		this.btnDisplayName2 = new XdevButton();
		this.label56 = new XdevLabel();
		this.cBDisplayType2 = new XdevComboBox();
		this.tpDisplayName2 = new XdevTextPane();
		this.label57 = new XdevLabel();
		this.tfDisplayName2 = new JTextField();
		this.ctController5 = new XdevContainer();
		this.btnDisplaySlave1 = new XdevButton();
		this.tpDisplaySlave1 = new XdevTextPane();
		this.label58 = new XdevLabel();
		this.tfDisplaySlave1 = new IetFormattedTextfield();
		this.btnDisplayName1 = new XdevButton();
		this.label54 = new XdevLabel();
		this.cBDisplayType1 = new XdevComboBox();
		this.tpDisplayName1 = new XdevTextPane();
		this.label55 = new XdevLabel();
		this.tfDisplayName1 = new JTextField();
		this.tabTerminal = new XdevTab();
		this.label52 = new XdevLabel();
		this.cBTerminalSlaves = new XdevComboBox();
		this.ipTrans = new XdevTextField();
		this.btnSend = new XdevButton();
		this.btnClear = new XdevButton();
		this.containerBottom = new XdevContainer();
		this.containerProgressbar = new XdevContainer();
		this.dataWheel = new XdevLabel();
		this.progressbar = new XdevProgressBar();
		this.containerStatusbar = new XdevContainer();
		this.picture = new XdevPicture();
		this.statusbar = new XdevLabel();
		this.picOffline = new XdevPicture();
		this.picOnline = new XdevPicture();
		
		// The window keeps a fixed size: resizing is switched off, and the preferred size of 1000
		// by 750 pixels matches the 1000 by 720 formular plus the status bar added at the bottom.
		this.setIcon(UIUtils.loadIcon("res/images/he_16.png"));
		this.setTitle("TEC Driver Config Utility 4.09");
		this.setResizable(false);
		this.setPreferredSize(new Dimension(1000, 750));
		
		this.containerBody.setAlphaColors(new Color[0]);
		
		this.formular.setAlphaColors(new Color[0]);
		
		this.tabs.setIgnoreRepaint(true);
		this.tabs.setOpaque(true);
		
		// Tab titles matter beyond display: SerialReader, sendBytes, parseReceived and
		// tabs_stateChanged compare the selected tab title with "Terminal" or "Display", so
		// renaming a tab changes when lines are echoed and when display settings are requested.
		this.tabOperation.setTitle("Operation");
		this.tabOperation.setIndex(0);
		
		this.label8.setText("Deadzone Delta:");
		this.label8.setName("label8");
		
		// Starts disabled. refreshControllerType enables the deadzone field and its button once a
		// FW reply names a controller type beginning with TEC, and connectionClose disables both
		// again.
		this.btnSetDeadzone.setTabIndex(168);
		this.btnSetDeadzone.setText("->");
		this.btnSetDeadzone.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetDeadzone.setName("");
		this.btnSetDeadzone.setEnabled(false);
		
		// The deadzone is entered in kelvin with two decimals and a 100 K ceiling. The Enter
		// handler and the arrow button both send it as hundredths, so 0.25 K becomes "SDZ 25". The
		// value read back from PARAMS or a DEADZONE reply also becomes deadzoneDelta, which sets
		// the range shown with each status reply.
		this.tfTempDeadzone.setPrecision(2);
		this.tfTempDeadzone.setTabIndex(169);
		this.tfTempDeadzone.setResolution(0.01);
		this.tfTempDeadzone.setToolTipText("Temperature delta from target with no peltier power");
		this.tfTempDeadzone.setMaxValue(100.0);
		this.tfTempDeadzone.setUnit("K");
		this.tfTempDeadzone.setName("");
		this.tfTempDeadzone.setEnabled(false);
		this.tfTempDeadzone.setHorizontalAlignment(SwingConstants.CENTER);
		this.tfTempDeadzone.setFont(new Font("Segoe UI", Font.PLAIN, 13));
		
		// Firmware update closes the serial connection before opening its dialog, so the port is
		// no longer held by this window while the dialog runs.
		this.btnFirmwareUpdate.setTabIndex(144);
		this.btnFirmwareUpdate.setText("Firmware update");
		
		// A toggle that mirrors the driver's state. A click sends SEN when the toggle becomes
		// selected and SDI when it is cleared. Each XSV status reply then sets the selection and
		// the text from the enabled flag the driver reports, so the toggle corrects itself if the
		// command was not applied.
		this.btnConverterEnable.setTabIndex(110);
		this.btnConverterEnable.setText("Enable");
		this.btnConverterEnable.setEnabled(false);
		
		// Stop All sends SDI with ID 0, which sendBufferTask writes as "00 SDI", so it reaches
		// every driver on the bus and not only the selected one. It also stops a running auto
		// script first.
		this.btnGlobalDisable.setTabIndex(111);
		this.btnGlobalDisable.setText("Stop All");
		this.btnGlobalDisable.setMargin(new Insets(0, 0, 0, 0));
		
		// Each "->" button sends the value of the field to its left. The target button starts
		// disabled and is enabled by PARAMS field 12 or a TEMP_INPUT reply, and only while the
		// external target input is off.
		this.btnSetTemp.setTabIndex(112);
		this.btnSetTemp.setText("->");
		this.btnSetTemp.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetTemp.setEnabled(false);
		
		this.label7.setText("Target Temperature:");
		this.label7.setName("label7");
		
		// Target temperature in °C with two decimals. The -75 to 240 range is only a starting
		// point: PARAMS and the TEMP_MIN and TEMP_MAX replies replace both bounds with the
		// device's own limits. The value is sent as hundredths, so 25.5 becomes "STV 2550".
		this.tfTempSet.setPrecision(2);
		this.tfTempSet.setTabIndex(113);
		this.tfTempSet.setResolution(0.01);
		this.tfTempSet.setToolTipText("Target temperature in °C");
		this.tfTempSet.setMaxValue(240.0);
		this.tfTempSet.setUnit("°C");
		this.tfTempSet.setEnabled(false);
		this.tfTempSet.setMinValue(-75.0);
		this.tfTempSet.setHorizontalAlignment(SwingConstants.CENTER);
		this.tfTempSet.setFont(new Font("Segoe UI", Font.PLAIN, 13));
		
		// Enabled when an ST reply adds a driver to cBRS485ID or when refreshControllerType sees a
		// TEC type. autoscriptEnable disables it while a script runs, so the addressed driver
		// cannot change in the middle of a script.
		this.btnChangeRS485ID.setTabIndex(114);
		this.btnChangeRS485ID.setText("Change ID");
		this.btnChangeRS485ID.setEnabled(false);
		
		// The driver list stays empty until ST replies arrive. The data of each entry is the
		// integer driver ID, which cBRS485ID_itemStateChanged copies into slaveId.
		this.cBRS485ID.setTabIndex(115);
		this.cBRS485ID.setEnabled(false);
		
		// Connect is enabled only while the selected port entry carries a port name. After a
		// connection is opened, the same button reads Disconnect and closes it.
		this.btnConnectPort.setTabIndex(116);
		this.btnConnectPort.setText("Connect");
		this.btnConnectPort.setEnabled(false);
		
		// The placeholder entry carries empty data. cBPorts_itemStateChanged disables Connect
		// whenever the selected data is empty, so neither this entry nor a port listed as in use
		// can be connected.
		this.cBPorts.setTabIndex(117);
		this.cBPorts.setItemList(new ItemList (new Object[] {"no com ports"}, new Object[] {""}));
		this.cBPorts.setSelectedIndex(0);
		
		// Only the starting text. parseReceived rewrites it to 100, 500 or 1000 W, to match the
		// scale chosen through powerbar_range.
		this.lbPowerbarMax.setText("100 W");
		this.lbPowerbarMax.setName("label6");
		this.lbPowerbarMax.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// The bar colour is replaced on every status reply: orange for positive current, blue for
		// negative current and this grey for zero.
		this.pBPower.setForeground(new Color(100, 100, 100));
		this.pBPower.setString("");
		this.pBPower.setValue(0);
		
		this.label23.setText("Peltier power consumption");
		this.label23.setName("label23");
		
		// Each status LED is a pair: a grey picture and a coloured one with the same bounds. The
		// coloured ones start hidden, and parseReceived shows them from the XSV flags. Each
		// coloured picture is added to the tab before its grey twin, so Swing paints it on top
		// while it is visible.
		this.picLedTempDelta2.setAlphaColors(new Color[0]);
		this.picLedTempDelta2.setImagePath("res/images/led_red.png");
		this.picLedTempDelta2.setBackgroundType(0);
		this.picLedTempDelta2.setVisible(false);
		this.picLedTempDelta2.setName("");
		this.picLedTempDelta2.setResizeMode(1);
		
		this.label27.setText("Temp. delta");
		this.label27.setName("label27");
		
		this.picLedTempDelta.setAlphaColors(new Color[0]);
		this.picLedTempDelta.setImagePath("res/images/led_grey.png");
		this.picLedTempDelta.setBackgroundType(0);
		this.picLedTempDelta.setName("");
		this.picLedTempDelta.setResizeMode(1);
		
		this.picLedTempMax2.setAlphaColors(new Color[0]);
		this.picLedTempMax2.setImagePath("res/images/led_red.png");
		this.picLedTempMax2.setBackgroundType(0);
		this.picLedTempMax2.setVisible(false);
		this.picLedTempMax2.setName("");
		this.picLedTempMax2.setResizeMode(1);
		
		this.label24.setText("Temp. max");
		this.label24.setName("label24");
		
		this.picLedSensorFail2.setAlphaColors(new Color[0]);
		this.picLedSensorFail2.setImagePath("res/images/led_red.png");
		this.picLedSensorFail2.setBackgroundType(0);
		this.picLedSensorFail2.setVisible(false);
		this.picLedSensorFail2.setName("picLedSensorFail2");
		this.picLedSensorFail2.setResizeMode(1);
		
		this.picLedTecFail2.setAlphaColors(new Color[0]);
		this.picLedTecFail2.setImagePath("res/images/led_red.png");
		this.picLedTecFail2.setBackgroundType(0);
		this.picLedTecFail2.setVisible(false);
		this.picLedTecFail2.setName("picLedTecFail2");
		this.picLedTecFail2.setResizeMode(1);
		
		this.picLedTemp2.setAlphaColors(new Color[0]);
		this.picLedTemp2.setImagePath("res/images/led_green.png");
		this.picLedTemp2.setBackgroundType(0);
		this.picLedTemp2.setVisible(false);
		this.picLedTemp2.setName("picLedTemp2");
		this.picLedTemp2.setResizeMode(1);
		
		this.picLedCool2.setAlphaColors(new Color[0]);
		this.picLedCool2.setImagePath("res/images/led_blue.png");
		this.picLedCool2.setBackgroundType(0);
		this.picLedCool2.setVisible(false);
		this.picLedCool2.setName("picLedCool2");
		this.picLedCool2.setResizeMode(1);
		
		this.picLedHeat2.setAlphaColors(new Color[0]);
		this.picLedHeat2.setImagePath("res/images/led_amber.png");
		this.picLedHeat2.setBackgroundType(0);
		this.picLedHeat2.setVisible(false);
		this.picLedHeat2.setName("picLedHeat2");
		this.picLedHeat2.setResizeMode(1);
		
		this.picLedSensorFail.setAlphaColors(new Color[0]);
		this.picLedSensorFail.setImagePath("res/images/led_grey.png");
		this.picLedSensorFail.setBackgroundType(0);
		this.picLedSensorFail.setResizeMode(1);
		
		this.picLedTecFail.setAlphaColors(new Color[0]);
		this.picLedTecFail.setImagePath("res/images/led_grey.png");
		this.picLedTecFail.setBackgroundType(0);
		this.picLedTecFail.setResizeMode(1);
		
		this.picLedTemp.setAlphaColors(new Color[0]);
		this.picLedTemp.setImagePath("res/images/led_grey.png");
		this.picLedTemp.setBackgroundType(0);
		this.picLedTemp.setResizeMode(1);
		
		this.picLedCool.setAlphaColors(new Color[0]);
		this.picLedCool.setImagePath("res/images/led_grey.png");
		this.picLedCool.setBackgroundType(0);
		this.picLedCool.setResizeMode(1);
		
		this.picLedHeat.setAlphaColors(new Color[0]);
		this.picLedHeat.setImagePath("res/images/led_grey.png");
		this.picLedHeat.setBackgroundType(0);
		this.picLedHeat.setResizeMode(1);
		
		this.label20.setText("Sensor fail");
		this.label20.setName("label20");
		
		this.label19.setText("Peltier fail");
		this.label19.setName("label19");
		
		this.label18.setText("Temp. OK");
		this.label18.setName("label18");
		
		this.label17.setText("Cooling");
		this.label17.setName("label17");
		
		this.label16.setText("Heating");
		this.label16.setName("label16");
		
		this.picLedTempMax.setAlphaColors(new Color[0]);
		this.picLedTempMax.setImagePath("res/images/led_grey.png");
		this.picLedTempMax.setBackgroundType(0);
		this.picLedTempMax.setName("");
		this.picLedTempMax.setResizeMode(1);
		
		// Hidden until refreshControllerType recognises TEC18-24 or TEC18-32. A click sends SBE 1
		// or SBE 0, and PARAMS field 36 restores both the state and the text.
		this.btnBuzzerEnable.setTabIndex(118);
		this.btnBuzzerEnable.setText("Alarm on");
		this.btnBuzzerEnable.setSelected(true);
		this.btnBuzzerEnable.setMargin(new Insets(0, 0, 0, 0));
		this.btnBuzzerEnable.setVisible(false);
		this.btnBuzzerEnable.setName("");
		
		this.ctAutoScript.setAlphaColors(new Color[0]);
		this.ctAutoScript.setBorder(BorderFactory.createTitledBorder("Auto Script"));
		this.ctAutoScript.setName("");
		
		this._scrl_tpAutoScript.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		this.btnASOpenFile.setTabIndex(119);
		this.btnASOpenFile.setText("Open");
		this.btnASOpenFile.setMargin(new Insets(0, 0, 0, 0));
		this.btnASOpenFile.setName("");
		
		// The script navigation buttons stay disabled until btnASOpenFile_actionPerformed loads a
		// valid script. Start also needs an open connection, so connect enables it if a script is
		// already loaded.
		this.btnASReset.setTabIndex(120);
		this.btnASReset.setText("<<");
		this.btnASReset.setMargin(new Insets(0, 0, 0, 0));
		this.btnASReset.setName("");
		this.btnASReset.setEnabled(false);
		
		this.btnASStart.setTabIndex(121);
		this.btnASStart.setText("Start");
		this.btnASStart.setMargin(new Insets(0, 0, 0, 0));
		this.btnASStart.setName("");
		this.btnASStart.setEnabled(false);
		
		this.btnASPrev.setTabIndex(122);
		this.btnASPrev.setText("<");
		this.btnASPrev.setMargin(new Insets(0, 0, 0, 0));
		this.btnASPrev.setName("");
		this.btnASPrev.setEnabled(false);
		
		this.btnASNext.setTabIndex(123);
		this.btnASNext.setText(">");
		this.btnASNext.setMargin(new Insets(0, 0, 0, 0));
		this.btnASNext.setName("");
		this.btnASNext.setEnabled(false);
		
		// Countdown for a WAIT line. parseAutoScript shows it, setAutosendTask rewrites it on
		// every 250 ms tick, and it is hidden again when the next line runs.
		this.tpASTime.setAlphaColors(new Color[0]);
		this.tpASTime.setBackgroundType(0);
		this.tpASTime.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.tpASTime.setVisible(false);
		this.tpASTime.setName("");
		this.tpASTime.setFont(new Font("Courier New Fett", Font.PLAIN, 14));
		this.tpASTime.setForeground(new Color(0, 139, 0));
		this.tpASTime.setHorizontalAlign(1);
		this.tpASTime.setText("00:00");
		
		// Shows the script line at the current position. refreshASLog keeps it in step with the
		// "->" marker in tpAutoScript.
		this.tpASCurrent.setAlphaColors(new Color[0]);
		this.tpASCurrent.setBackgroundType(0);
		this.tpASCurrent.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.tpASCurrent.setName("");
		this.tpASCurrent.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpASCurrent.setForeground(new Color(0, 139, 0));
		
		// While selected, each XSV reply that passes the 0.25 s throttle is written as one CSV
		// record. connectionClose closes the file and clears this toggle.
		this.btnOpenLogfile.setTabIndex(124);
		this.btnOpenLogfile.setText("Log to file");
		
		// Read-only status panel. Most panes here are filled from the selected driver's XSV
		// replies; tpID is set from the FW reply, and tpTempDeadzone is computed from the target
		// and deadzoneDelta. connectionClose blanks all of them.
		this.container5.setAlphaColors(new Color[0]);
		this.container5.setBorder(BorderFactory.createTitledBorder("TEC Driver data"));
		this.container5.setName("container5");
		
		this.label31.setText("Deadzone:");
		this.label31.setName("label31");
		
		this.tpTempDeadzone.setAlphaColors(new Color[0]);
		this.tpTempDeadzone.setBackgroundType(0);
		this.tpTempDeadzone.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTempDeadzone.setName("");
		this.tpTempDeadzone.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTempDeadzone.setFont(new Font("Courier New Bold", Font.PLAIN, 12));
		this.tpTempDeadzone.setForeground(new Color(0, 139, 0));
		this.tpTempDeadzone.setHorizontalAlign(1);
		
		this.label30.setText("TEC Driver ID:");
		this.label30.setName("label30");
		
		this.tpID.setAlphaColors(new Color[0]);
		this.tpID.setBackgroundType(0);
		this.tpID.setBorder(BorderFactory.createTitledBorder(""));
		this.tpID.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpID.setFont(new Font("Courier New Bold", Font.PLAIN, 13));
		this.tpID.setForeground(new Color(0, 139, 0));
		this.tpID.setHorizontalAlign(1);
		
		this.tpFanSpeed.setAlphaColors(new Color[0]);
		this.tpFanSpeed.setBackgroundType(0);
		this.tpFanSpeed.setBorder(BorderFactory.createTitledBorder(""));
		this.tpFanSpeed.setName("");
		this.tpFanSpeed.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpFanSpeed.setFont(new Font("Courier New Bold", Font.PLAIN, 13));
		this.tpFanSpeed.setForeground(new Color(0, 139, 0));
		this.tpFanSpeed.setHorizontalAlign(1);
		
		this.lFanSpeed.setText("Fan Speed:");
		this.lFanSpeed.setName("");
		
		// The baseplate reading and its label stay hidden unless refreshControllerType sees a
		// TEC18 model, the only models that are offered a third sensor.
		this.lbTempDriver.setText("Baseplate Temp.:");
		this.lbTempDriver.setVisible(false);
		
		this.tpTempDriver.setAlphaColors(new Color[0]);
		this.tpTempDriver.setBackgroundType(0);
		this.tpTempDriver.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTempDriver.setVisible(false);
		this.tpTempDriver.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTempDriver.setFont(new Font("Courier New Bold", Font.PLAIN, 13));
		this.tpTempDriver.setForeground(new Color(0, 139, 0));
		this.tpTempDriver.setHorizontalAlign(1);
		
		this.label21.setText("Object Temperature:");
		this.label21.setName("label21");
		
		this.tpTempObject.setAlphaColors(new Color[0]);
		this.tpTempObject.setBackgroundType(0);
		this.tpTempObject.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTempObject.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTempObject.setFont(new Font("Courier New Bold", Font.PLAIN, 13));
		this.tpTempObject.setForeground(new Color(0, 139, 0));
		this.tpTempObject.setHorizontalAlign(1);
		
		this.label15.setText("Target Temperature");
		this.label15.setName("label15");
		
		this.tpTempSet.setAlphaColors(new Color[0]);
		this.tpTempSet.setBackgroundType(0);
		this.tpTempSet.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTempSet.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTempSet.setFont(new Font("Courier New Bold", Font.PLAIN, 13));
		this.tpTempSet.setForeground(new Color(0, 139, 0));
		this.tpTempSet.setHorizontalAlign(1);
		
		this.tpPower.setAlphaColors(new Color[0]);
		this.tpPower.setBackgroundType(0);
		this.tpPower.setBorder(BorderFactory.createTitledBorder(""));
		this.tpPower.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpPower.setFont(new Font("Courier New Bold", Font.PLAIN, 13));
		this.tpPower.setForeground(new Color(0, 139, 0));
		this.tpPower.setHorizontalAlign(1);
		
		this.label.setText("Peltier Power:");
		this.label.setName("label");
		
		this.tpVoltage.setAlphaColors(new Color[0]);
		this.tpVoltage.setBackgroundType(0);
		this.tpVoltage.setBorder(BorderFactory.createTitledBorder(""));
		this.tpVoltage.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpVoltage.setFont(new Font("Courier New Bold", Font.PLAIN, 13));
		this.tpVoltage.setForeground(new Color(0, 139, 0));
		this.tpVoltage.setHorizontalAlign(1);
		
		this.label14.setText("Peltier Voltage:");
		this.label14.setName("label14");
		
		this.tpCurrent.setAlphaColors(new Color[0]);
		this.tpCurrent.setBackgroundType(0);
		this.tpCurrent.setBorder(BorderFactory.createTitledBorder(""));
		this.tpCurrent.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpCurrent.setFont(new Font("Courier New Bold", Font.PLAIN, 13));
		this.tpCurrent.setForeground(new Color(0, 139, 0));
		this.tpCurrent.setHorizontalAlign(1);
		
		this.label13.setText("Peltier Current:");
		this.label13.setName("label13");
		
		this.tpTempSink.setAlphaColors(new Color[0]);
		this.tpTempSink.setBackgroundType(0);
		this.tpTempSink.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTempSink.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTempSink.setFont(new Font("Courier New Bold", Font.PLAIN, 13));
		this.tpTempSink.setForeground(new Color(0, 139, 0));
		this.tpTempSink.setHorizontalAlign(1);
		
		this.label12.setText("Sink Temperature:");
		this.label12.setName("label12");
		
		this.tpConvEnabled.setAlphaColors(new Color[0]);
		this.tpConvEnabled.setBackgroundType(0);
		this.tpConvEnabled.setBorder(BorderFactory.createTitledBorder(""));
		this.tpConvEnabled.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpConvEnabled.setFont(new Font("Courier New Bold", Font.PLAIN, 13));
		this.tpConvEnabled.setForeground(new Color(0, 139, 0));
		this.tpConvEnabled.setHorizontalAlign(1);
		
		this.label11.setText("TEC Driver Status:");
		this.label11.setName("label11");
		
		this.picture3.setAlphaColors(new Color[0]);
		this.picture3.setImagePath("res/images/head_electronic.png");
		this.picture3.setBackgroundType(0);
		this.picture3.setName("picture3");
		this.picture3.setResizeMode(1);
		
		this.tabConfiguration.setTitle("Configuration");
		this.tabConfiguration.setIndex(1);
		
		// Factory reset writes a reset to every driver on the bus and then disconnects. It stays
		// disabled until a TEC controller type is known.
		this.btnFactoryReset.setTabIndex(126);
		this.btnFactoryReset.setText("Factory reset");
		this.btnFactoryReset.setName("");
		this.btnFactoryReset.setEnabled(false);
		
		this.container14.setBorder(BorderFactory.createTitledBorder("General"));
		
		// The general checkboxes send their setting on every click (SAT here) without a set
		// button, and PARAMS or single-value replies such as AUTO_TIMEOUT set them back from the
		// device.
		this.cbAutoTimeout.setTabIndex(167);
		this.cbAutoTimeout.setText("Auto timeout");
		this.cbAutoTimeout.setToolTipText("Auto timeout on communucation lost");
		this.cbAutoTimeout.setName("");
		this.cbAutoTimeout.setFormularValueList("true,yes,on");
		
		this.cbTecBuzzer.setTabIndex(91);
		this.cbTecBuzzer.setText("Alarm peltier fail");
		this.cbTecBuzzer.setToolTipText("");
		this.cbTecBuzzer.setName("");
		this.cbTecBuzzer.setFormularValueList("true,yes,on");
		
		this.cbSensorBuzzer.setTabIndex(92);
		this.cbSensorBuzzer.setText("Alarm sensor fail");
		this.cbSensorBuzzer.setToolTipText("");
		this.cbSensorBuzzer.setName("");
		this.cbSensorBuzzer.setFormularValueList("true,yes,on");
		
		this.cbEnableInputUse.setTabIndex(93);
		this.cbEnableInputUse.setText("Use enable input");
		this.cbEnableInputUse.setToolTipText("");
		this.cbEnableInputUse.setName("");
		this.cbEnableInputUse.setFormularValueList("true,yes,on");
		
		// Auto enable sends SAE 1 or SAE 0 immediately. PARAMS field 11 and the AUTOENAB reply
		// restore the checkbox.
		this.cbAutoEnable.setTabIndex(94);
		this.cbAutoEnable.setText("Auto enable");
		this.cbAutoEnable.setToolTipText("Auto enable TEC driver on startup");
		this.cbAutoEnable.setFormularValueList("true,yes,on");
		
		this.cbTempInputUse.setTabIndex(95);
		this.cbTempInputUse.setText("Use target set input");
		this.cbTempInputUse.setToolTipText("");
		this.cbTempInputUse.setName("");
		this.cbTempInputUse.setFormularValueList("true,yes,on");
		
		this.container10.setBorder(BorderFactory.createTitledBorder("Temperature control"));
		
		this.container13.setAlphaColors(new Color[0]);
		this.container13.setBorder(BorderFactory.createTitledBorder("Target Temperature Range"));
		this.container13.setName("container13");
		
		// For the target range, the arrow buttons and the Enter key in the matching field send the
		// same command: SMA or SMI in hundredths, so 80 °C becomes "SMA 8000".
		this.btnSetMax.setTabIndex(96);
		this.btnSetMax.setText("->");
		this.btnSetMax.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetMax.setName("");
		
		this.btnSetMin.setTabIndex(97);
		this.btnSetMin.setText("->");
		this.btnSetMin.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetMin.setName("");
		
		this.label66.setText("Minimum:");
		this.label66.setName("label66");
		
		this.tfTempMin.setPrecision(2);
		this.tfTempMin.setTabIndex(98);
		this.tfTempMin.setResolution(0.01);
		this.tfTempMin.setToolTipText("Temperature in °C");
		this.tfTempMin.setMaxValue(240.0);
		this.tfTempMin.setUnit("°C");
		this.tfTempMin.setName("");
		this.tfTempMin.setMinValue(-75.0);
		
		this.tpTempMax.setAlphaColors(new Color[0]);
		this.tpTempMax.setBackgroundType(0);
		this.tpTempMax.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTempMax.setName("");
		this.tpTempMax.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTempMax.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpTempMax.setForeground(new Color(0, 139, 0));
		this.tpTempMax.setHorizontalAlign(1);
		
		this.label67.setText("Maximum:");
		this.label67.setName("label67");
		
		this.tfTempMax.setPrecision(2);
		this.tfTempMax.setTabIndex(99);
		this.tfTempMax.setResolution(0.01);
		this.tfTempMax.setToolTipText("Temperature in °C");
		this.tfTempMax.setMaxValue(240.0);
		this.tfTempMax.setUnit("°C");
		this.tfTempMax.setName("");
		this.tfTempMax.setMinValue(-75.0);
		
		this.tpTempMin.setAlphaColors(new Color[0]);
		this.tpTempMin.setBackgroundType(0);
		this.tpTempMin.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTempMin.setName("");
		this.tpTempMin.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTempMin.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpTempMin.setForeground(new Color(0, 139, 0));
		this.tpTempMin.setHorizontalAlign(1);
		
		// There is one field and one pane per current direction. The panes are refreshed by PARAMS
		// and by the HEAT_C_LIMIT and COOL_C_LIMIT replies, so a pane shows what the driver
		// reports, not what was typed.
		this.container3.setAlphaColors(new Color[0]);
		this.container3.setBorder(BorderFactory.createTitledBorder("Cooling current limit"));
		this.container3.setName("container3");
		
		this.btnSetCCL.setTabIndex(100);
		this.btnSetCCL.setText("->");
		this.btnSetCCL.setMargin(new Insets(0, 0, 0, 0));
		
		this.tpCoolCurrentLimit.setAlphaColors(new Color[0]);
		this.tpCoolCurrentLimit.setBackgroundType(0);
		this.tpCoolCurrentLimit.setBorder(BorderFactory.createTitledBorder(""));
		this.tpCoolCurrentLimit.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpCoolCurrentLimit.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpCoolCurrentLimit.setForeground(new Color(0, 139, 0));
		this.tpCoolCurrentLimit.setHorizontalAlign(1);
		
		this.label3.setText("Current:");
		this.label3.setName("label3");
		
		// Precision 1 with resolution 0.01. refreshControllerType replaces the 5 A maximum with
		// max_current for the detected model: 6, 18 or 5 A. The value goes out in hundredths, so
		// 2.5 A becomes "SCC 250".
		this.tfCoolCurrentLimit.setPrecision(1);
		this.tfCoolCurrentLimit.setTabIndex(101);
		this.tfCoolCurrentLimit.setResolution(0.01);
		this.tfCoolCurrentLimit.setToolTipText("Current in A");
		this.tfCoolCurrentLimit.setMaxValue(5.0);
		this.tfCoolCurrentLimit.setUnit("A");
		
		this.container2.setAlphaColors(new Color[0]);
		this.container2.setBorder(BorderFactory.createTitledBorder("Heating current limit"));
		
		this.btnSetHCL.setTabIndex(102);
		this.btnSetHCL.setText("->");
		this.btnSetHCL.setMargin(new Insets(0, 0, 0, 0));
		
		this.tpHeatCurrentLimit.setAlphaColors(new Color[0]);
		this.tpHeatCurrentLimit.setBackgroundType(0);
		this.tpHeatCurrentLimit.setBorder(BorderFactory.createTitledBorder(""));
		this.tpHeatCurrentLimit.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpHeatCurrentLimit.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpHeatCurrentLimit.setForeground(new Color(0, 139, 0));
		this.tpHeatCurrentLimit.setHorizontalAlign(1);
		
		this.label2.setText("Current:");
		this.label2.setName("label2");
		
		this.tfHeatCurrentLimit.setPrecision(1);
		this.tfHeatCurrentLimit.setTabIndex(103);
		this.tfHeatCurrentLimit.setResolution(0.01);
		this.tfHeatCurrentLimit.setToolTipText("Current in A");
		this.tfHeatCurrentLimit.setMaxValue(5.0);
		this.tfHeatCurrentLimit.setUnit("A");
		
		// PID parameters. The panes show the device values; the fields hold what will be sent
		// next.
		this.ctController.setAlphaColors(new Color[0]);
		this.ctController.setBorder(BorderFactory.createTitledBorder("PID controller parameter"));
		
		this.btnSetDF.setTabIndex(104);
		this.btnSetDF.setText("->");
		this.btnSetDF.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetDF.setName("");
		
		this.tpDFactor.setAlphaColors(new Color[0]);
		this.tpDFactor.setBackgroundType(0);
		this.tpDFactor.setBorder(BorderFactory.createTitledBorder(""));
		this.tpDFactor.setName("");
		this.tpDFactor.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpDFactor.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpDFactor.setForeground(new Color(0, 139, 0));
		this.tpDFactor.setHorizontalAlign(1);
		
		this.label25.setText("D (Kd):");
		this.label25.setName("label25");
		
		// The PID factors run up to 10 with two decimals and are sent as hundredths, so Kd 1.25
		// becomes "SDF 125". Replies are formatted back through IetNumberFormatter with the same 0
		// to 10 limits.
		this.tfDFactor.setPrecision(2);
		this.tfDFactor.setTabIndex(105);
		this.tfDFactor.setResolution(0.01);
		this.tfDFactor.setToolTipText("Differential factor (0.01 - 10.00)");
		this.tfDFactor.setMaxValue(10.0);
		this.tfDFactor.setName("");
		
		this.btnSetPF.setTabIndex(106);
		this.btnSetPF.setText("->");
		this.btnSetPF.setMargin(new Insets(0, 0, 0, 0));
		
		this.btnSetIF.setTabIndex(107);
		this.btnSetIF.setText("->");
		this.btnSetIF.setMargin(new Insets(0, 0, 0, 0));
		
		this.tpIFactor.setAlphaColors(new Color[0]);
		this.tpIFactor.setBackgroundType(0);
		this.tpIFactor.setBorder(BorderFactory.createTitledBorder(""));
		this.tpIFactor.setName("tpPFactor2");
		this.tpIFactor.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpIFactor.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpIFactor.setForeground(new Color(0, 139, 0));
		this.tpIFactor.setHorizontalAlign(1);
		
		this.label5.setText("I (Ki):");
		this.label5.setName("label5");
		
		this.tfIFactor.setPrecision(2);
		this.tfIFactor.setTabIndex(108);
		this.tfIFactor.setResolution(0.01);
		this.tfIFactor.setToolTipText("Integral factor  (0.01 - 10.00)");
		this.tfIFactor.setMaxValue(10.0);
		
		this.tpPFactor.setAlphaColors(new Color[0]);
		this.tpPFactor.setBackgroundType(0);
		this.tpPFactor.setBorder(BorderFactory.createTitledBorder(""));
		this.tpPFactor.setName("tpHeatCurrentLimit2");
		this.tpPFactor.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpPFactor.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpPFactor.setForeground(new Color(0, 139, 0));
		this.tpPFactor.setHorizontalAlign(1);
		
		this.label4.setText("P (Kp):");
		this.label4.setName("label4");
		
		this.tfPFactor.setPrecision(2);
		this.tfPFactor.setTabIndex(109);
		this.tfPFactor.setResolution(0.01);
		this.tfPFactor.setToolTipText("Proportional factor (0.01 - 10.00)");
		this.tfPFactor.setMaxValue(10.0);
		
		this.tabSensors.setTitle("Sensors");
		this.tabSensors.setIndex(2);
		
		this.container.setBorder(BorderFactory.createTitledBorder("Sensor Config"));
		
		this.container24.setBorder(BorderFactory.createTitledBorder("Mode"));
		this.container24.setName("container24");
		
		this.lbSensorDriver.setText("Baseplate Temperature:");
		this.lbSensorDriver.setName("");
		
		this.cBSensorDriver.setTabIndex(183);
		this.cBSensorDriver.setToolTipText("");
		this.cBSensorDriver.setName("");
		// The item data are the sensor codes "1" to "3", sent with SSD. Replies carry the same
		// code, and parseReceived selects the code minus one, so code 3 selects "Sensor 3 (NTC)".
		this.cBSensorDriver.setItemList(new ItemList (new Object[] {"Sensor 1", "Sensor 2", "Sensor 3 (NTC)"}, new Object[] {"1", "2", "3"}));
		this.cBSensorDriver.setSelectedIndex(-1);
		
		this.label72.setText("Sink Temperature:");
		this.label72.setName("label72");
		
		this.cBSensorSink.setTabIndex(182);
		this.cBSensorSink.setToolTipText("");
		this.cBSensorSink.setName("");
		// The sink and object sensor lists start with a single "none" entry. refreshControllerType
		// replaces them with two sensors for TEC06 models and three for TEC18 models.
		this.cBSensorSink.setItemList(new ItemList (new Object[] {"none"}, new Object[] {"0"}));
		this.cBSensorSink.setSelectedIndex(0);
		
		this.label71.setText("Object Temperature:");
		this.label71.setName("label71");
		
		this.cBSensorObject.setTabIndex(181);
		this.cBSensorObject.setToolTipText("");
		this.cBSensorObject.setName("");
		this.cBSensorObject.setItemList(new ItemList (new Object[] {"none"}, new Object[] {"0"}));
		this.cBSensorObject.setSelectedIndex(0);
		
		this.ctController4.setAlphaColors(new Color[0]);
		this.ctController4.setBorder(BorderFactory.createTitledBorder("Sensor 2 (PT1000)"));
		this.ctController4.setName("ctController4");
		
		this.btnSetSens2Factor.setTabIndex(170);
		this.btnSetSens2Factor.setText("->");
		this.btnSetSens2Factor.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetSens2Factor.setName("");
		
		this.btnSens2Offset.setTabIndex(171);
		this.btnSens2Offset.setText("->");
		this.btnSens2Offset.setMargin(new Insets(0, 0, 0, 0));
		this.btnSens2Offset.setName("");
		
		this.tpSens2Offset.setAlphaColors(new Color[0]);
		this.tpSens2Offset.setBackgroundType(0);
		this.tpSens2Offset.setBorder(BorderFactory.createTitledBorder(""));
		this.tpSens2Offset.setName("");
		this.tpSens2Offset.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpSens2Offset.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpSens2Offset.setForeground(new Color(0, 139, 0));
		this.tpSens2Offset.setHorizontalAlign(1);
		
		this.label36.setText("Offset:");
		this.label36.setName("label36");
		
		// Offsets are sent as hundredths of a degree with SO1 or SO2, so -1.5 becomes "SO2 -150".
		// The field accepts ±30000.
		this.tfSens2Offset.setPrecision(2);
		this.tfSens2Offset.setTabIndex(172);
		this.tfSens2Offset.setResolution(0.01);
		this.tfSens2Offset.setToolTipText("");
		this.tfSens2Offset.setMaxValue(30000.0);
		this.tfSens2Offset.setUnit("°C");
		this.tfSens2Offset.setName("");
		this.tfSens2Offset.setMinValue(-30000.0);
		
		this.tpSens2Factor.setAlphaColors(new Color[0]);
		this.tpSens2Factor.setBackgroundType(0);
		this.tpSens2Factor.setBorder(BorderFactory.createTitledBorder(""));
		this.tpSens2Factor.setName("");
		this.tpSens2Factor.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpSens2Factor.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpSens2Factor.setForeground(new Color(0, 139, 0));
		this.tpSens2Factor.setHorizontalAlign(1);
		
		this.label37.setText("Factor:");
		this.label37.setName("label37");
		
		// Sensor factors run from 1 to 10 and go out as hundredths, so 1.05 becomes "SC2 105".
		this.tfSens2Factor.setPrecision(2);
		this.tfSens2Factor.setTabIndex(173);
		this.tfSens2Factor.setResolution(0.01);
		this.tfSens2Factor.setToolTipText("");
		this.tfSens2Factor.setMaxValue(10.0);
		this.tfSens2Factor.setName("");
		this.tfSens2Factor.setMinValue(1.0);
		
		this.ctController3.setAlphaColors(new Color[0]);
		this.ctController3.setBorder(BorderFactory.createTitledBorder("Sensor 1 (PT1000)"));
		this.ctController3.setName("ctController3");
		
		this.btnSetSens1Factor.setTabIndex(174);
		this.btnSetSens1Factor.setText("->");
		this.btnSetSens1Factor.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetSens1Factor.setName("");
		
		this.btnSens1Offset.setTabIndex(175);
		this.btnSens1Offset.setText("->");
		this.btnSens1Offset.setMargin(new Insets(0, 0, 0, 0));
		this.btnSens1Offset.setName("");
		
		this.tpSens1Offset.setAlphaColors(new Color[0]);
		this.tpSens1Offset.setBackgroundType(0);
		this.tpSens1Offset.setBorder(BorderFactory.createTitledBorder(""));
		this.tpSens1Offset.setName("");
		this.tpSens1Offset.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpSens1Offset.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpSens1Offset.setForeground(new Color(0, 139, 0));
		this.tpSens1Offset.setHorizontalAlign(1);
		
		this.label34.setText("Offset:");
		this.label34.setName("label34");
		
		this.tfSens1Offset.setPrecision(2);
		this.tfSens1Offset.setTabIndex(176);
		this.tfSens1Offset.setResolution(0.01);
		this.tfSens1Offset.setToolTipText("");
		this.tfSens1Offset.setMaxValue(30000.0);
		this.tfSens1Offset.setUnit("°C");
		this.tfSens1Offset.setName("");
		this.tfSens1Offset.setMinValue(-30000.0);
		
		this.tpSens1Factor.setAlphaColors(new Color[0]);
		this.tpSens1Factor.setBackgroundType(0);
		this.tpSens1Factor.setBorder(BorderFactory.createTitledBorder(""));
		this.tpSens1Factor.setName("");
		this.tpSens1Factor.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpSens1Factor.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpSens1Factor.setForeground(new Color(0, 139, 0));
		this.tpSens1Factor.setHorizontalAlign(1);
		
		this.label35.setText("Factor:");
		this.label35.setName("label35");
		
		this.tfSens1Factor.setPrecision(2);
		this.tfSens1Factor.setTabIndex(177);
		this.tfSens1Factor.setResolution(0.01);
		this.tfSens1Factor.setToolTipText("");
		this.tfSens1Factor.setMaxValue(10.0);
		this.tfSens1Factor.setName("");
		this.tfSens1Factor.setMinValue(1.0);
		
		this.tabMonitoring.setTitle("Monitoring");
		this.tabMonitoring.setIndex(3);
		
		// Supervision limits. Each box pairs an on/off checkbox, an alarm checkbox, a value field
		// with its set button, and a pane showing the value the device reports.
		this.container11.setBorder(BorderFactory.createTitledBorder("Supervision"));
		
		this.container8.setAlphaColors(new Color[0]);
		this.container8.setBorder(BorderFactory.createTitledBorder("Temperature OK window"));
		this.container8.setName("container8");
		
		// Alarm for leaving the OK window. It sends SBM 5,1 or SBM 5,0, and PARAMS field 43
		// restores it.
		this.cbTempOutBuzzer.setTabIndex(166);
		this.cbTempOutBuzzer.setText("Alarm temp. window out");
		this.cbTempOutBuzzer.setToolTipText("");
		this.cbTempOutBuzzer.setName("");
		this.cbTempOutBuzzer.setFormularValueList("true,yes,on");
		
		this.btnSetPT.setTabIndex(24);
		this.btnSetPT.setText("->");
		this.btnSetPT.setMargin(new Insets(0, 0, 0, 0));
		
		this.btnSetNT.setTabIndex(25);
		this.btnSetNT.setText("->");
		this.btnSetNT.setMargin(new Insets(0, 0, 0, 0));
		
		this.label22.setText("Negative:");
		
		// The OK window bounds are positive distances of up to 100, sent as hundredths with SNT
		// and SPT.
		this.tfTempOkNeg.setPrecision(2);
		this.tfTempOkNeg.setTabIndex(26);
		this.tfTempOkNeg.setResolution(0.01);
		this.tfTempOkNeg.setToolTipText("Temperature in °C");
		this.tfTempOkNeg.setMaxValue(100.0);
		this.tfTempOkNeg.setUnit("°C");
		
		this.tpTempOkNeg.setAlphaColors(new Color[0]);
		this.tpTempOkNeg.setBackgroundType(0);
		this.tpTempOkNeg.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTempOkNeg.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTempOkNeg.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpTempOkNeg.setForeground(new Color(0, 139, 0));
		this.tpTempOkNeg.setHorizontalAlign(1);
		
		this.tpTempOkPos.setAlphaColors(new Color[0]);
		this.tpTempOkPos.setBackgroundType(0);
		this.tpTempOkPos.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTempOkPos.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTempOkPos.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpTempOkPos.setForeground(new Color(0, 139, 0));
		this.tpTempOkPos.setHorizontalAlign(1);
		
		this.label9.setText("Positive:");
		this.label9.setName("label9");
		
		this.tfTempOkPos.setPrecision(2);
		this.tfTempOkPos.setTabIndex(27);
		this.tfTempOkPos.setResolution(0.01);
		this.tfTempOkPos.setToolTipText("Temperature in °C");
		this.tfTempOkPos.setMaxValue(100.0);
		this.tfTempOkPos.setUnit("°C");
		
		this.container16.setAlphaColors(new Color[0]);
		this.container16.setBorder(BorderFactory.createTitledBorder("Sink Temperature"));
		this.container16.setName("container16");
		
		this.cbTempMaxBuzzer2.setTabIndex(28);
		this.cbTempMaxBuzzer2.setText("Alarm");
		this.cbTempMaxBuzzer2.setToolTipText("");
		this.cbTempMaxBuzzer2.setName("");
		this.cbTempMaxBuzzer2.setFormularValueList("true,yes,on");
		
		// The unlabeled checkbox beside "Max:" switches the limit on or off. Clearing it sends SM2
		// 0, and PARAMS treats a limit of 0 as off, so the checkbox comes back in the same state
		// after reconnecting.
		this.cbTempMax2.setTabIndex(29);
		this.cbTempMax2.setToolTipText("");
		this.cbTempMax2.setName("");
		this.cbTempMax2.setFormularValueList("true,yes,on");
		
		this.btnSetT2M.setTabIndex(30);
		this.btnSetT2M.setText("->");
		this.btnSetT2M.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetT2M.setName("");
		
		this.label28.setText("Max:");
		this.label28.setName("label28");
		
		this.tfTemp2Max.setPrecision(2);
		this.tfTemp2Max.setTabIndex(31);
		this.tfTemp2Max.setResolution(0.01);
		this.tfTemp2Max.setToolTipText("Temperature in °C");
		this.tfTemp2Max.setMaxValue(240.0);
		this.tfTemp2Max.setUnit("°C");
		this.tfTemp2Max.setName("");
		this.tfTemp2Max.setMinValue(-75.0);
		
		this.tpTemp2Max.setAlphaColors(new Color[0]);
		this.tpTemp2Max.setBackgroundType(0);
		this.tpTemp2Max.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTemp2Max.setName("");
		this.tpTemp2Max.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTemp2Max.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpTemp2Max.setForeground(new Color(0, 139, 0));
		this.tpTemp2Max.setHorizontalAlign(1);
		
		this.container15.setAlphaColors(new Color[0]);
		this.container15.setBorder(BorderFactory.createTitledBorder("Temperature delta object/sink"));
		this.container15.setName("container15");
		
		this.cbTempDeltaBuzzer.setTabIndex(32);
		this.cbTempDeltaBuzzer.setText("Alarm");
		this.cbTempDeltaBuzzer.setToolTipText("");
		this.cbTempDeltaBuzzer.setName("");
		this.cbTempDeltaBuzzer.setFormularValueList("true,yes,on");
		
		this.cbTempDeltaMax.setTabIndex(33);
		this.cbTempDeltaMax.setToolTipText("");
		this.cbTempDeltaMax.setName("");
		this.cbTempDeltaMax.setFormularValueList("true,yes,on");
		
		this.btnSetTDM.setTabIndex(34);
		this.btnSetTDM.setText("->");
		this.btnSetTDM.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetTDM.setName("");
		
		this.tpTempDeltaMax.setAlphaColors(new Color[0]);
		this.tpTempDeltaMax.setBackgroundType(0);
		this.tpTempDeltaMax.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTempDeltaMax.setName("");
		this.tpTempDeltaMax.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTempDeltaMax.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpTempDeltaMax.setForeground(new Color(0, 139, 0));
		this.tpTempDeltaMax.setHorizontalAlign(1);
		
		this.label26.setText("Delta:");
		this.label26.setName("label26");
		
		this.tfTempDeltaMax.setPrecision(2);
		this.tfTempDeltaMax.setTabIndex(35);
		this.tfTempDeltaMax.setResolution(0.01);
		this.tfTempDeltaMax.setToolTipText("Temperature in °C");
		this.tfTempDeltaMax.setMaxValue(240.0);
		this.tfTempDeltaMax.setUnit("°C");
		this.tfTempDeltaMax.setName("");
		
		this.container12.setAlphaColors(new Color[0]);
		this.container12.setBorder(BorderFactory.createTitledBorder("TEC Driver Temperature"));
		this.container12.setName("container12");
		// Disabled unless refreshControllerType detects a TEC18 model; connectionClose disables it
		// again.
		this.container12.setEnabled(false);
		
		this.cbTempMaxBuzzer3.setTabIndex(36);
		this.cbTempMaxBuzzer3.setText("Alarm");
		this.cbTempMaxBuzzer3.setToolTipText("");
		this.cbTempMaxBuzzer3.setName("");
		this.cbTempMaxBuzzer3.setFormularValueList("true,yes,on");
		
		this.cbTempMax3.setTabIndex(37);
		this.cbTempMax3.setToolTipText("");
		this.cbTempMax3.setName("cbTempMax2");
		this.cbTempMax3.setFormularValueList("true,yes,on");
		
		this.btnSetT3M.setTabIndex(38);
		this.btnSetT3M.setText("->");
		this.btnSetT3M.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetT3M.setName("");
		
		this.tpTemp3Max.setAlphaColors(new Color[0]);
		this.tpTemp3Max.setBackgroundType(0);
		this.tpTemp3Max.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTemp3Max.setName("");
		this.tpTemp3Max.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTemp3Max.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpTemp3Max.setForeground(new Color(0, 139, 0));
		this.tpTemp3Max.setHorizontalAlign(1);
		
		this.label29.setText("Max:");
		this.label29.setName("label29");
		
		// The driver temperature limit uses one decimal, resolution 0.1 and a 10 to 100 °C range,
		// but like the other limits it is sent as hundredths with SM3.
		this.tfTemp3Max.setPrecision(1);
		this.tfTemp3Max.setTabIndex(39);
		this.tfTemp3Max.setResolution(0.1);
		this.tfTemp3Max.setToolTipText("Temperature in °C");
		this.tfTemp3Max.setMaxValue(100.0);
		this.tfTemp3Max.setUnit("°C");
		this.tfTemp3Max.setName("");
		this.tfTemp3Max.setMinValue(10.0);
		
		this.container9.setAlphaColors(new Color[0]);
		this.container9.setBorder(BorderFactory.createTitledBorder("Object Temperature"));
		this.container9.setName("container9");
		
		this.label69.setText("Max:");
		this.label69.setName("label69");
		
		this.cbTempMaxBuzzer1.setTabIndex(40);
		this.cbTempMaxBuzzer1.setText("Alarm");
		this.cbTempMaxBuzzer1.setToolTipText("");
		this.cbTempMaxBuzzer1.setName("");
		this.cbTempMaxBuzzer1.setFormularValueList("true,yes,on");
		
		this.cbTempMax1.setTabIndex(41);
		this.cbTempMax1.setToolTipText("");
		this.cbTempMax1.setName("");
		this.cbTempMax1.setFormularValueList("true,yes,on");
		
		this.btnSetT1M.setTabIndex(42);
		this.btnSetT1M.setText("->");
		this.btnSetT1M.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetT1M.setName("");
		
		this.tfTemp1Max.setPrecision(2);
		this.tfTemp1Max.setTabIndex(43);
		this.tfTemp1Max.setResolution(0.01);
		this.tfTemp1Max.setToolTipText("Temperature in °C");
		this.tfTemp1Max.setMaxValue(240.0);
		this.tfTemp1Max.setUnit("°C");
		this.tfTemp1Max.setName("");
		this.tfTemp1Max.setMinValue(-75.0);
		
		this.tpTemp1Max.setAlphaColors(new Color[0]);
		this.tpTemp1Max.setBackgroundType(0);
		this.tpTemp1Max.setBorder(BorderFactory.createTitledBorder(""));
		this.tpTemp1Max.setName("");
		this.tpTemp1Max.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpTemp1Max.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpTemp1Max.setForeground(new Color(0, 139, 0));
		this.tpTemp1Max.setHorizontalAlign(1);
		
		this.tabInterface.setTitle("Interface");
		this.tabInterface.setIndex(4);
		
		this.containerAux.setBorder(BorderFactory.createTitledBorder("Aux I/O control"));
		this.containerAux.setName("container18");
		
		this.container21.setBorder(BorderFactory.createTitledBorder("Aux 1"));
		this.container21.setName("");
		
		// Aux radio buttons are named rBAuxK_N, where N is the output and K the choice. For output
		// 1, rBAux1_1 (None) sends SX1 0, rBAux2_1 (Low) sends SX1 1, rBAux3_1 (High) sends SX1 2
		// and rBAux4_1 (temperature) sends SX1 3. PARAMS fields 26 to 28 select the buttons back
		// from the same codes.
		this.rBAux3_1.setTabIndex(185);
		this.rBAux3_1.setText("High");
		this.rBAux3_1.setName("");
		
		this.rBAux2_1.setTabIndex(184);
		this.rBAux2_1.setText("Low");
		this.rBAux2_1.setName("");
		
		this.btnSetAux1Max.setTabIndex(44);
		this.btnSetAux1Max.setText("->");
		this.btnSetAux1Max.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetAux1Max.setName("");
		
		this.tpAux1Max.setAlphaColors(new Color[0]);
		this.tpAux1Max.setBackgroundType(0);
		this.tpAux1Max.setBorder(BorderFactory.createTitledBorder(""));
		this.tpAux1Max.setName("");
		this.tpAux1Max.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpAux1Max.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpAux1Max.setForeground(new Color(0, 139, 0));
		this.tpAux1Max.setHorizontalAlign(1);
		
		this.label46.setText("Max:");
		this.label46.setName("label46");
		
		// Aux switching thresholds, sent as hundredths with SI1 for the minimum and SA1 for the
		// maximum, so 30 °C becomes "SA1 3000".
		this.tfAux1Max.setPrecision(2);
		this.tfAux1Max.setTabIndex(45);
		this.tfAux1Max.setResolution(0.01);
		this.tfAux1Max.setToolTipText("Maximum temperature for output");
		this.tfAux1Max.setMaxValue(240.0);
		this.tfAux1Max.setUnit("°C");
		this.tfAux1Max.setName("");
		this.tfAux1Max.setMinValue(-75.0);
		
		this.btnSetAux1Min.setTabIndex(46);
		this.btnSetAux1Min.setText("->");
		this.btnSetAux1Min.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetAux1Min.setName("");
		
		this.tpAux1Min.setAlphaColors(new Color[0]);
		this.tpAux1Min.setBackgroundType(0);
		this.tpAux1Min.setBorder(BorderFactory.createTitledBorder(""));
		this.tpAux1Min.setName("");
		this.tpAux1Min.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpAux1Min.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpAux1Min.setForeground(new Color(0, 139, 0));
		this.tpAux1Min.setHorizontalAlign(1);
		
		this.label45.setText("Min:");
		this.label45.setName("label45");
		
		this.tfAux1Min.setPrecision(2);
		this.tfAux1Min.setTabIndex(47);
		this.tfAux1Min.setResolution(0.01);
		this.tfAux1Min.setToolTipText("Minimum temperature for output");
		this.tfAux1Min.setMaxValue(240.0);
		this.tfAux1Min.setUnit("°C");
		this.tfAux1Min.setName("");
		this.tfAux1Min.setMinValue(-75.0);
		
		this.rBAux4_1.setTabIndex(48);
		this.rBAux4_1.setText("Object Temperature");
		this.rBAux4_1.setName("");
		
		this.rBAux1_1.setTabIndex(51);
		this.rBAux1_1.setText("None");
		this.rBAux1_1.setName("");
		
		this.container23.setBorder(BorderFactory.createTitledBorder("Aux 3"));
		this.container23.setName("container23");
		
		this.rBAux3_3.setTabIndex(188);
		this.rBAux3_3.setText("High");
		this.rBAux3_3.setName("");
		
		this.rBAux2_3.setTabIndex(189);
		this.rBAux2_3.setText("Low");
		this.rBAux2_3.setName("");
		
		this.btnSetAux3Max.setTabIndex(52);
		this.btnSetAux3Max.setText("->");
		this.btnSetAux3Max.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetAux3Max.setName("");
		
		this.tpAux3Max.setAlphaColors(new Color[0]);
		this.tpAux3Max.setBackgroundType(0);
		this.tpAux3Max.setBorder(BorderFactory.createTitledBorder(""));
		this.tpAux3Max.setName("");
		this.tpAux3Max.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpAux3Max.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpAux3Max.setForeground(new Color(0, 139, 0));
		this.tpAux3Max.setHorizontalAlign(1);
		
		this.label49.setText("Max:");
		this.label49.setName("label49");
		
		// Output 3 follows the TEC driver temperature. Its thresholds use the same 10 to 100 °C
		// range as that limit, not the -75 to 240 °C of outputs 1 and 2.
		this.tfAux3Max.setPrecision(2);
		this.tfAux3Max.setTabIndex(53);
		this.tfAux3Max.setResolution(0.01);
		this.tfAux3Max.setToolTipText("Maximum temperature for output");
		this.tfAux3Max.setMaxValue(100.0);
		this.tfAux3Max.setUnit("°C");
		this.tfAux3Max.setName("");
		this.tfAux3Max.setMinValue(10.0);
		
		this.btnSetAux3Min.setTabIndex(54);
		this.btnSetAux3Min.setText("->");
		this.btnSetAux3Min.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetAux3Min.setName("");
		
		this.tpAux3Min.setAlphaColors(new Color[0]);
		this.tpAux3Min.setBackgroundType(0);
		this.tpAux3Min.setBorder(BorderFactory.createTitledBorder(""));
		this.tpAux3Min.setName("");
		this.tpAux3Min.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpAux3Min.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpAux3Min.setForeground(new Color(0, 139, 0));
		this.tpAux3Min.setHorizontalAlign(1);
		
		this.label50.setText("Min:");
		this.label50.setName("label50");
		
		this.tfAux3Min.setPrecision(2);
		this.tfAux3Min.setTabIndex(55);
		this.tfAux3Min.setResolution(0.01);
		this.tfAux3Min.setToolTipText("Minimum temperature for output");
		this.tfAux3Min.setMaxValue(100.0);
		this.tfAux3Min.setUnit("°C");
		this.tfAux3Min.setName("");
		this.tfAux3Min.setMinValue(10.0);
		
		this.rBAux4_3.setTabIndex(56);
		this.rBAux4_3.setText("TEC Driver Temperature");
		this.rBAux4_3.setName("");
		
		this.rBAux1_3.setTabIndex(59);
		this.rBAux1_3.setText("None");
		this.rBAux1_3.setName("");
		
		this.container22.setBorder(BorderFactory.createTitledBorder("Aux 2"));
		this.container22.setName("container22");
		
		this.rBAux3_2.setTabIndex(186);
		this.rBAux3_2.setText("High");
		this.rBAux3_2.setName("");
		
		this.rBAux2_2.setTabIndex(187);
		this.rBAux2_2.setText("Low");
		this.rBAux2_2.setName("");
		
		this.btnSetAux2Max.setTabIndex(60);
		this.btnSetAux2Max.setText("->");
		this.btnSetAux2Max.setToolTipText("");
		this.btnSetAux2Max.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetAux2Max.setName("");
		
		this.tpAux2Max.setAlphaColors(new Color[0]);
		this.tpAux2Max.setBackgroundType(0);
		this.tpAux2Max.setBorder(BorderFactory.createTitledBorder(""));
		this.tpAux2Max.setName("");
		this.tpAux2Max.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpAux2Max.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpAux2Max.setForeground(new Color(0, 139, 0));
		this.tpAux2Max.setHorizontalAlign(1);
		
		this.label47.setText("Max:");
		this.label47.setName("label47");
		
		this.tfAux2Max.setPrecision(2);
		this.tfAux2Max.setTabIndex(61);
		this.tfAux2Max.setResolution(0.01);
		this.tfAux2Max.setToolTipText("Maximum temperature for output");
		this.tfAux2Max.setMaxValue(240.0);
		this.tfAux2Max.setUnit("°C");
		this.tfAux2Max.setName("");
		this.tfAux2Max.setMinValue(-75.0);
		
		this.btnSetAux2Min.setTabIndex(62);
		this.btnSetAux2Min.setText("->");
		this.btnSetAux2Min.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetAux2Min.setName("");
		
		this.tpAux2Min.setAlphaColors(new Color[0]);
		this.tpAux2Min.setBackgroundType(0);
		this.tpAux2Min.setBorder(BorderFactory.createTitledBorder(""));
		this.tpAux2Min.setName("");
		this.tpAux2Min.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpAux2Min.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpAux2Min.setForeground(new Color(0, 139, 0));
		this.tpAux2Min.setHorizontalAlign(1);
		
		this.label48.setText("Min:");
		this.label48.setName("label48");
		
		this.tfAux2Min.setPrecision(2);
		this.tfAux2Min.setTabIndex(63);
		this.tfAux2Min.setResolution(0.01);
		this.tfAux2Min.setToolTipText("Minimum temperature for output");
		this.tfAux2Min.setMaxValue(240.0);
		this.tfAux2Min.setUnit("°C");
		this.tfAux2Min.setName("");
		this.tfAux2Min.setMinValue(-75.0);
		
		this.rBAux4_2.setTabIndex(64);
		this.rBAux4_2.setText("Sink Temperature");
		this.rBAux4_2.setName("");
		
		this.rBAux1_2.setTabIndex(67);
		this.rBAux1_2.setText("None");
		this.rBAux1_2.setName("");
		
		this.container17.setBorder(BorderFactory.createTitledBorder("Fan control"));
		this.container17.setName("container17");
		
		this.container20.setBorder(BorderFactory.createTitledBorder("Mode"));
		this.container20.setName("container20");
		
		// Fan modes map to SFS codes: rBFanSensor0 Off is 0, rBFanSensor1 Fixed Power is 1,
		// rBFanSensor2 on/off control is 2 and rBFanSensor3 PWM is 3. In PARAMS field 18, code 4
		// also selects Fixed Power, and any unknown value selects Off.
		this.rBFanSensor2.setTabIndex(145);
		this.rBFanSensor2.setText("Sink Temperature Control (On/Off)");
		this.rBFanSensor2.setName("");
		
		this.rBFanSensor1.setTabIndex(68);
		this.rBFanSensor1.setText("Fixed Power");
		this.rBFanSensor1.setToolTipText("Fixed output (Power set)");
		this.rBFanSensor1.setName("");
		
		this.rBFanSensor3.setTabIndex(69);
		this.rBFanSensor3.setText("Sink Temperature Control (PWM)");
		this.rBFanSensor3.setName("");
		
		this.rBFanSensor0.setTabIndex(72);
		this.rBFanSensor0.setText("Off");
		this.rBFanSensor0.setName("");
		
		this.ctController2.setAlphaColors(new Color[0]);
		this.ctController2.setBorder(BorderFactory.createTitledBorder("Fan parameter"));
		this.ctController2.setName("ctController2");
		
		this.btnSetFanDelta.setTabIndex(162);
		this.btnSetFanDelta.setText("->");
		this.btnSetFanDelta.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetFanDelta.setName("");
		
		this.tpFanDelta.setAlphaColors(new Color[0]);
		this.tpFanDelta.setBackgroundType(0);
		this.tpFanDelta.setBorder(BorderFactory.createTitledBorder(""));
		this.tpFanDelta.setName("");
		this.tpFanDelta.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpFanDelta.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpFanDelta.setForeground(new Color(0, 139, 0));
		this.tpFanDelta.setHorizontalAlign(1);
		
		this.label70.setText("Delta:");
		this.label70.setName("");
		
		// Fan hysteresis in °C, at least 1, sent as hundredths with SFD, so 2 °C becomes "SFD
		// 200".
		this.tfFanDelta.setPrecision(2);
		this.tfFanDelta.setTabIndex(163);
		this.tfFanDelta.setResolution(0.01);
		this.tfFanDelta.setToolTipText("Fan Hysteresis");
		this.tfFanDelta.setMaxValue(100.0);
		this.tfFanDelta.setUnit("°C");
		this.tfFanDelta.setName("");
		this.tfFanDelta.setMinValue(1.0);
		
		this.btnSetFanTemp.setTabIndex(164);
		this.btnSetFanTemp.setText("->");
		this.btnSetFanTemp.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetFanTemp.setName("");
		
		this.tpFanTemp.setAlphaColors(new Color[0]);
		this.tpFanTemp.setBackgroundType(0);
		this.tpFanTemp.setBorder(BorderFactory.createTitledBorder(""));
		this.tpFanTemp.setName("");
		this.tpFanTemp.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpFanTemp.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpFanTemp.setForeground(new Color(0, 139, 0));
		this.tpFanTemp.setHorizontalAlign(1);
		
		this.label51.setText("Fan On Temp:");
		this.label51.setName("label51");
		
		// Sink temperature at which the fan switches on, sent as hundredths with SFT.
		this.tfFanTemp.setPrecision(2);
		this.tfFanTemp.setTabIndex(165);
		this.tfFanTemp.setResolution(0.01);
		this.tfFanTemp.setToolTipText("Fan On Temperature");
		this.tfFanTemp.setMaxValue(240.0);
		this.tfFanTemp.setUnit("°C");
		this.tfFanTemp.setName("");
		this.tfFanTemp.setMinValue(-75.0);
		
		this.btnSetFanCPR.setTabIndex(73);
		this.btnSetFanCPR.setText("->");
		this.btnSetFanCPR.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetFanCPR.setName("");
		
		this.tpFanCPR.setAlphaColors(new Color[0]);
		this.tpFanCPR.setBackgroundType(0);
		this.tpFanCPR.setBorder(BorderFactory.createTitledBorder(""));
		this.tpFanCPR.setName("");
		this.tpFanCPR.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpFanCPR.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpFanCPR.setForeground(new Color(0, 139, 0));
		this.tpFanCPR.setHorizontalAlign(1);
		
		this.label68.setText("CPR:");
		this.label68.setName("label68");
		
		// Counts per rotation from 1 to 8 in whole steps. The value is sent as an integer with SFC
		// after an int cast.
		this.tfFanCPR.setTabIndex(74);
		this.tfFanCPR.setResolution(1.0);
		this.tfFanCPR.setToolTipText("Fan speed input counts per rotation");
		this.tfFanCPR.setMaxValue(8.0);
		this.tfFanCPR.setName("");
		this.tfFanCPR.setMinValue(1.0);
		
		this.btnSetFanPower.setTabIndex(75);
		this.btnSetFanPower.setText("->");
		this.btnSetFanPower.setMargin(new Insets(0, 0, 0, 0));
		this.btnSetFanPower.setName("");
		
		this.tpFanPower.setAlphaColors(new Color[0]);
		this.tpFanPower.setBackgroundType(0);
		this.tpFanPower.setBorder(BorderFactory.createTitledBorder(""));
		this.tpFanPower.setName("");
		this.tpFanPower.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpFanPower.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpFanPower.setForeground(new Color(0, 139, 0));
		this.tpFanPower.setHorizontalAlign(1);
		
		this.label44.setText("Fan power:");
		this.label44.setName("label44");
		
		// Fan power in percent is sent without scaling, so 75 % becomes "SFP 75".
		this.tfFanPower.setTabIndex(76);
		this.tfFanPower.setResolution(1.0);
		this.tfFanPower.setToolTipText("Fixed/max fan power");
		this.tfFanPower.setMaxValue(100.0);
		this.tfFanPower.setUnit("%");
		this.tfFanPower.setName("");
		
		this.tabDisplay.setTitle("Display");
		this.tabDisplay.setIndex(5);
		
		// Four identical display fields, each with a driver ID (SSn), a two-character name (SNn)
		// and a value code (SVn), where n is the field number from 1 to 4.
		this.ctController7.setAlphaColors(new Color[0]);
		this.ctController7.setBorder(BorderFactory.createTitledBorder("Display Field 4"));
		this.ctController7.setName("ctController7");
		
		this.btnDisplaySlave4.setTabIndex(146);
		this.btnDisplaySlave4.setText("->");
		this.btnDisplaySlave4.setMargin(new Insets(0, 0, 0, 0));
		this.btnDisplaySlave4.setName("");
		
		this.tpDisplaySlave4.setAlphaColors(new Color[0]);
		this.tpDisplaySlave4.setBackgroundType(0);
		this.tpDisplaySlave4.setBorder(BorderFactory.createTitledBorder(""));
		this.tpDisplaySlave4.setName("");
		this.tpDisplaySlave4.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpDisplaySlave4.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpDisplaySlave4.setForeground(new Color(0, 139, 0));
		this.tpDisplaySlave4.setHorizontalAlign(1);
		
		this.label60.setText("TEC Driver ID:");
		this.label60.setName("label60");
		
		// The driver ID whose value this display field shows: two digits, at most 99, with 0
		// meaning this controller according to the tooltip. It is sent unscaled with SS4.
		this.tfDisplaySlave4.setNumbers(2);
		this.tfDisplaySlave4.setTabIndex(147);
		this.tfDisplaySlave4.setToolTipText("0 => this controller");
		this.tfDisplaySlave4.setMaxValue(99.0);
		this.tfDisplaySlave4.setName("");
		
		this.btnDisplayName4.setTabIndex(148);
		this.btnDisplayName4.setText("->");
		this.btnDisplayName4.setMargin(new Insets(0, 0, 0, 0));
		this.btnDisplayName4.setName("");
		
		this.label61.setText("Value:");
		this.label61.setName("label61");
		
		this.cBDisplayType4.setTabIndex(149);
		this.cBDisplayType4.setToolTipText("");
		this.cBDisplayType4.setName("");
		// The value codes 0 to 5 equal the list positions, so SV and LCD_SET replies select the
		// index directly. The sensor lists differ: there the index is the code minus one.
		this.cBDisplayType4.setItemList(new ItemList (new Object[] {"none", "Object Temperature", "Sink Temperature", "TEC Driver Temperature", "Target Temperature", "Peltier Power"}, new Object[] {"0", "1", "2", "3", "4", "5"}));
		this.cBDisplayType4.setSelectedIndex(0);
		
		this.tpDisplayName4.setAlphaColors(new Color[0]);
		this.tpDisplayName4.setBackgroundType(0);
		this.tpDisplayName4.setBorder(BorderFactory.createTitledBorder(""));
		this.tpDisplayName4.setName("");
		this.tpDisplayName4.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpDisplayName4.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpDisplayName4.setForeground(new Color(0, 139, 0));
		this.tpDisplayName4.setHorizontalAlign(1);
		
		this.label62.setText("Name:");
		this.label62.setName("label62");
		
		// A plain JTextField for a name of up to two characters. Its handlers send it with SN4
		// through left, which keeps only the first two characters.
		this.tfDisplayName4.setToolTipText("");
		this.tfDisplayName4.setName("");
		
		this.ctController8.setAlphaColors(new Color[0]);
		this.ctController8.setBorder(BorderFactory.createTitledBorder("Display Field 3"));
		this.ctController8.setName("ctController8");
		
		this.btnDisplaySlave3.setTabIndex(150);
		this.btnDisplaySlave3.setText("->");
		this.btnDisplaySlave3.setMargin(new Insets(0, 0, 0, 0));
		this.btnDisplaySlave3.setName("");
		
		this.tpDisplaySlave3.setAlphaColors(new Color[0]);
		this.tpDisplaySlave3.setBackgroundType(0);
		this.tpDisplaySlave3.setBorder(BorderFactory.createTitledBorder(""));
		this.tpDisplaySlave3.setName("");
		this.tpDisplaySlave3.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpDisplaySlave3.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpDisplaySlave3.setForeground(new Color(0, 139, 0));
		this.tpDisplaySlave3.setHorizontalAlign(1);
		
		this.label63.setText("TEC Driver ID:");
		this.label63.setName("label63");
		
		this.tfDisplaySlave3.setNumbers(2);
		this.tfDisplaySlave3.setTabIndex(151);
		this.tfDisplaySlave3.setToolTipText("0 => this controller");
		this.tfDisplaySlave3.setMaxValue(99.0);
		this.tfDisplaySlave3.setName("");
		
		this.btnDisplayName3.setTabIndex(152);
		this.btnDisplayName3.setText("->");
		this.btnDisplayName3.setMargin(new Insets(0, 0, 0, 0));
		this.btnDisplayName3.setName("");
		
		this.label64.setText("Value:");
		this.label64.setName("label64");
		
		this.cBDisplayType3.setTabIndex(153);
		this.cBDisplayType3.setToolTipText("");
		this.cBDisplayType3.setName("");
		this.cBDisplayType3.setItemList(new ItemList (new Object[] {"none", "Object Temperature", "Sink Temperature", "TEC Driver Temperature", "Target Temperature", "Peltier Power"}, new Object[] {"0", "1", "2", "3", "4", "5"}));
		this.cBDisplayType3.setSelectedIndex(0);
		
		this.tpDisplayName3.setAlphaColors(new Color[0]);
		this.tpDisplayName3.setBackgroundType(0);
		this.tpDisplayName3.setBorder(BorderFactory.createTitledBorder(""));
		this.tpDisplayName3.setName("");
		this.tpDisplayName3.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpDisplayName3.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpDisplayName3.setForeground(new Color(0, 139, 0));
		this.tpDisplayName3.setHorizontalAlign(1);
		
		this.label65.setText("Name:");
		this.label65.setName("label65");
		
		this.tfDisplayName3.setToolTipText("");
		this.tfDisplayName3.setName("");
		
		this.ctController6.setAlphaColors(new Color[0]);
		this.ctController6.setBorder(BorderFactory.createTitledBorder("Display Field 2"));
		this.ctController6.setName("ctController6");
		
		this.btnDisplaySlave2.setTabIndex(154);
		this.btnDisplaySlave2.setText("->");
		this.btnDisplaySlave2.setMargin(new Insets(0, 0, 0, 0));
		this.btnDisplaySlave2.setName("btnDisplaySlave");
		
		this.tpDisplaySlave2.setAlphaColors(new Color[0]);
		this.tpDisplaySlave2.setBackgroundType(0);
		this.tpDisplaySlave2.setBorder(BorderFactory.createTitledBorder(""));
		this.tpDisplaySlave2.setName("tpDisplaySlave");
		this.tpDisplaySlave2.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpDisplaySlave2.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpDisplaySlave2.setForeground(new Color(0, 139, 0));
		this.tpDisplaySlave2.setHorizontalAlign(1);
		
		this.label59.setText("TEC Driver ID:");
		this.label59.setName("label59");
		
		this.tfDisplaySlave2.setNumbers(2);
		this.tfDisplaySlave2.setTabIndex(155);
		this.tfDisplaySlave2.setToolTipText("0 => this controller");
		this.tfDisplaySlave2.setMaxValue(99.0);
		this.tfDisplaySlave2.setName("tfDisplaySlave");
		
		this.btnDisplayName2.setTabIndex(156);
		this.btnDisplayName2.setText("->");
		this.btnDisplayName2.setMargin(new Insets(0, 0, 0, 0));
		this.btnDisplayName2.setName("btnDisplayName");
		
		this.label56.setText("Value:");
		this.label56.setName("label56");
		
		this.cBDisplayType2.setTabIndex(157);
		this.cBDisplayType2.setToolTipText("");
		this.cBDisplayType2.setName("cBDisplayType");
		this.cBDisplayType2.setItemList(new ItemList (new Object[] {"none", "Object Temperature", "Sink Temperature", "TEC Driver Temperature", "Target Temperature", "Peltier Power"}, new Object[] {"0", "1", "2", "3", "4", "5"}));
		this.cBDisplayType2.setSelectedIndex(0);
		
		this.tpDisplayName2.setAlphaColors(new Color[0]);
		this.tpDisplayName2.setBackgroundType(0);
		this.tpDisplayName2.setBorder(BorderFactory.createTitledBorder(""));
		this.tpDisplayName2.setName("tpDisplayName");
		this.tpDisplayName2.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpDisplayName2.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpDisplayName2.setForeground(new Color(0, 139, 0));
		this.tpDisplayName2.setHorizontalAlign(1);
		
		this.label57.setText("Name:");
		this.label57.setName("label57");
		
		this.tfDisplayName2.setToolTipText("");
		this.tfDisplayName2.setName("tfDisplayName");
		
		this.ctController5.setAlphaColors(new Color[0]);
		this.ctController5.setBorder(BorderFactory.createTitledBorder("Display Field 1"));
		this.ctController5.setName("ctController5");
		
		this.btnDisplaySlave1.setTabIndex(158);
		this.btnDisplaySlave1.setText("->");
		this.btnDisplaySlave1.setMargin(new Insets(0, 0, 0, 0));
		this.btnDisplaySlave1.setName("btnDisplayName");
		
		this.tpDisplaySlave1.setAlphaColors(new Color[0]);
		this.tpDisplaySlave1.setBackgroundType(0);
		this.tpDisplaySlave1.setBorder(BorderFactory.createTitledBorder(""));
		this.tpDisplaySlave1.setName("tpDisplayName");
		this.tpDisplaySlave1.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpDisplaySlave1.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpDisplaySlave1.setForeground(new Color(0, 139, 0));
		this.tpDisplaySlave1.setHorizontalAlign(1);
		
		this.label58.setText("TEC Driver ID:");
		this.label58.setName("label58");
		
		this.tfDisplaySlave1.setNumbers(2);
		this.tfDisplaySlave1.setTabIndex(159);
		this.tfDisplaySlave1.setToolTipText("0 => this controller");
		this.tfDisplaySlave1.setMaxValue(99.0);
		this.tfDisplaySlave1.setName("tfDisplayName");
		
		this.btnDisplayName1.setTabIndex(160);
		this.btnDisplayName1.setText("->");
		this.btnDisplayName1.setMargin(new Insets(0, 0, 0, 0));
		this.btnDisplayName1.setName("");
		
		this.label54.setText("Value:");
		this.label54.setName("label54");
		
		this.cBDisplayType1.setTabIndex(161);
		this.cBDisplayType1.setToolTipText("");
		this.cBDisplayType1.setName("");
		this.cBDisplayType1.setItemList(new ItemList (new Object[] {"none", "Object Temperature", "Sink Temperature", "TEC Driver Temperature", "Target Temperature", "Peltier Power"}, new Object[] {"0", "1", "2", "3", "4", "5"}));
		this.cBDisplayType1.setSelectedIndex(0);
		
		this.tpDisplayName1.setAlphaColors(new Color[0]);
		this.tpDisplayName1.setBackgroundType(0);
		this.tpDisplayName1.setBorder(BorderFactory.createTitledBorder(""));
		this.tpDisplayName1.setName("");
		this.tpDisplayName1.setTextInsets(new Insets(5, 0, 0, 5));
		this.tpDisplayName1.setFont(new Font("Courier New Bold", Font.PLAIN, 14));
		this.tpDisplayName1.setForeground(new Color(0, 139, 0));
		this.tpDisplayName1.setHorizontalAlign(1);
		
		this.label55.setText("Name:");
		this.label55.setName("label55");
		
		this.tfDisplayName1.setToolTipText("");
		this.tfDisplayName1.setName("");
		
		// The terminal tab uses GridBagLayout for its single input row; this_windowOpened later
		// adds the scrolling transcript tpTrans below it.
		this.tabTerminal.setTitle("Terminal");
		this.tabTerminal.setIndex(6);
		
		this.label52.setText("TEC Driver:");
		this.label52.setName("label52");
		
		// The terminal's driver list is filled together with cBRS485ID, and connectionClose leaves
		// only the broadcast entry in it.
		this.cBTerminalSlaves.setTabIndex(1);
		
		// Prefilled with GFW, so pressing Send right away asks the chosen driver for its firmware
		// string.
		this.ipTrans.setTabIndex(2);
		this.ipTrans.setText("GFW");
		this.ipTrans.setHorizontalAlignment(SwingConstants.LEFT);
		
		// Send stays disabled until refreshControllerType has seen a TEC controller type.
		this.btnSend.setTabIndex(3);
		this.btnSend.setText("Send");
		this.btnSend.setEnabled(false);
		
		this.btnClear.setTabIndex(4);
		this.btnClear.setText("Clear");
		
		this.containerBottom.setAlphaColors(new Color[0]);
		this.containerBottom.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, new Color(125, 125, 125)));
		
		this.containerProgressbar.setAlphaColors(new Color[0]);
		
		// A four-state spinner text that setAutosendTask advances once per poll cycle, while
		// connected and not waiting for broadcast answers.
		this.dataWheel.setText("--");
		this.dataWheel.setName("statusbar2");
		
		// Shows the driver search. connect starts the bar at 10, and tecFoundTask adds 1 every 33
		// ms until a driver answers or the bar reaches 100.
		this.progressbar.setVisible(false);
		this.progressbar.setString("");
		this.progressbar.setValue(0);
		
		this.containerStatusbar.setAlphaColors(new Color[0]);
		
		this.picture.setAlphaColors(new Color[0]);
		this.picture.setBackgroundType(0);
		this.picture.setResizeMode(1);
		
		this.statusbar.setText("Offline");
		
		// The grey offline LED and the green online LED share their bounds. picOffline is added
		// first, so it covers picOnline; the FW handler hides it to reveal the green LED, and
		// connectionClose shows it again.
		this.picOffline.setAlphaColors(new Color[0]);
		this.picOffline.setImagePath("res/images/led_grey.png");
		this.picOffline.setBackgroundType(0);
		this.picOffline.setName("");
		this.picOffline.setResizeMode(1);
		
		this.picOnline.setAlphaColors(new Color[0]);
		this.picOnline.setImagePath("res/images/led_green.png");
		this.picOnline.setBackgroundType(0);
		this.picOnline.setName("");
		this.picOnline.setResizeMode(1);
		
		this.label8.saveState();
		this.tfTempDeadzone.saveState();
		this.label7.saveState();
		this.tfTempSet.saveState();
		this.cBRS485ID.saveState();
		this.cBPorts.saveState();
		this.lbPowerbarMax.saveState();
		this.pBPower.saveState();
		this.label23.saveState();
		this.picLedTempDelta2.saveState();
		this.label27.saveState();
		this.picLedTempDelta.saveState();
		this.picLedTempMax2.saveState();
		this.label24.saveState();
		this.picLedSensorFail2.saveState();
		this.picLedTecFail2.saveState();
		this.picLedTemp2.saveState();
		this.picLedCool2.saveState();
		this.picLedHeat2.saveState();
		this.picLedSensorFail.saveState();
		this.picLedTecFail.saveState();
		this.picLedTemp.saveState();
		this.picLedCool.saveState();
		this.picLedHeat.saveState();
		this.label20.saveState();
		this.label19.saveState();
		this.label18.saveState();
		this.label17.saveState();
		this.label16.saveState();
		this.picLedTempMax.saveState();
		this.tpASTime.saveState();
		this.tpASCurrent.saveState();
		this.label31.saveState();
		this.tpTempDeadzone.saveState();
		this.label30.saveState();
		this.tpID.saveState();
		this.tpFanSpeed.saveState();
		this.lFanSpeed.saveState();
		this.lbTempDriver.saveState();
		this.tpTempDriver.saveState();
		this.label21.saveState();
		this.tpTempObject.saveState();
		this.label15.saveState();
		this.tpTempSet.saveState();
		this.tpPower.saveState();
		this.label.saveState();
		this.tpVoltage.saveState();
		this.label14.saveState();
		this.tpCurrent.saveState();
		this.label13.saveState();
		this.tpTempSink.saveState();
		this.label12.saveState();
		this.tpConvEnabled.saveState();
		this.label11.saveState();
		this.picture3.saveState();
		this.cbAutoTimeout.saveState();
		this.cbTecBuzzer.saveState();
		this.cbSensorBuzzer.saveState();
		this.cbEnableInputUse.saveState();
		this.cbAutoEnable.saveState();
		this.cbTempInputUse.saveState();
		this.label66.saveState();
		this.tfTempMin.saveState();
		this.tpTempMax.saveState();
		this.label67.saveState();
		this.tfTempMax.saveState();
		this.tpTempMin.saveState();
		this.tpCoolCurrentLimit.saveState();
		this.label3.saveState();
		this.tfCoolCurrentLimit.saveState();
		this.tpHeatCurrentLimit.saveState();
		this.label2.saveState();
		this.tfHeatCurrentLimit.saveState();
		this.tpDFactor.saveState();
		this.label25.saveState();
		this.tfDFactor.saveState();
		this.tpIFactor.saveState();
		this.label5.saveState();
		this.tfIFactor.saveState();
		this.tpPFactor.saveState();
		this.label4.saveState();
		this.tfPFactor.saveState();
		this.lbSensorDriver.saveState();
		this.cBSensorDriver.saveState();
		this.label72.saveState();
		this.cBSensorSink.saveState();
		this.label71.saveState();
		this.cBSensorObject.saveState();
		this.tpSens2Offset.saveState();
		this.label36.saveState();
		this.tfSens2Offset.saveState();
		this.tpSens2Factor.saveState();
		this.label37.saveState();
		this.tfSens2Factor.saveState();
		this.tpSens1Offset.saveState();
		this.label34.saveState();
		this.tfSens1Offset.saveState();
		this.tpSens1Factor.saveState();
		this.label35.saveState();
		this.tfSens1Factor.saveState();
		this.cbTempOutBuzzer.saveState();
		this.label22.saveState();
		this.tfTempOkNeg.saveState();
		this.tpTempOkNeg.saveState();
		this.tpTempOkPos.saveState();
		this.label9.saveState();
		this.tfTempOkPos.saveState();
		this.cbTempMaxBuzzer2.saveState();
		this.cbTempMax2.saveState();
		this.label28.saveState();
		this.tfTemp2Max.saveState();
		this.tpTemp2Max.saveState();
		this.cbTempDeltaBuzzer.saveState();
		this.cbTempDeltaMax.saveState();
		this.tpTempDeltaMax.saveState();
		this.label26.saveState();
		this.tfTempDeltaMax.saveState();
		this.cbTempMaxBuzzer3.saveState();
		this.cbTempMax3.saveState();
		this.tpTemp3Max.saveState();
		this.label29.saveState();
		this.tfTemp3Max.saveState();
		this.label69.saveState();
		this.cbTempMaxBuzzer1.saveState();
		this.cbTempMax1.saveState();
		this.tfTemp1Max.saveState();
		this.tpTemp1Max.saveState();
		this.rBAux3_1.saveState();
		this.rBAux2_1.saveState();
		this.tpAux1Max.saveState();
		this.label46.saveState();
		this.tfAux1Max.saveState();
		this.tpAux1Min.saveState();
		this.label45.saveState();
		this.tfAux1Min.saveState();
		this.rBAux4_1.saveState();
		this.rBAux1_1.saveState();
		this.rBAux3_3.saveState();
		this.rBAux2_3.saveState();
		this.tpAux3Max.saveState();
		this.label49.saveState();
		this.tfAux3Max.saveState();
		this.tpAux3Min.saveState();
		this.label50.saveState();
		this.tfAux3Min.saveState();
		this.rBAux4_3.saveState();
		this.rBAux1_3.saveState();
		this.rBAux3_2.saveState();
		this.rBAux2_2.saveState();
		this.tpAux2Max.saveState();
		this.label47.saveState();
		this.tfAux2Max.saveState();
		this.tpAux2Min.saveState();
		this.label48.saveState();
		this.tfAux2Min.saveState();
		this.rBAux4_2.saveState();
		this.rBAux1_2.saveState();
		this.rBFanSensor2.saveState();
		this.rBFanSensor1.saveState();
		this.rBFanSensor3.saveState();
		this.rBFanSensor0.saveState();
		this.tpFanDelta.saveState();
		this.label70.saveState();
		this.tfFanDelta.saveState();
		this.tpFanTemp.saveState();
		this.label51.saveState();
		this.tfFanTemp.saveState();
		this.tpFanCPR.saveState();
		this.label68.saveState();
		this.tfFanCPR.saveState();
		this.tpFanPower.saveState();
		this.label44.saveState();
		this.tfFanPower.saveState();
		this.tpDisplaySlave4.saveState();
		this.label60.saveState();
		this.tfDisplaySlave4.saveState();
		this.label61.saveState();
		this.cBDisplayType4.saveState();
		this.tpDisplayName4.saveState();
		this.label62.saveState();
		this.tpDisplaySlave3.saveState();
		this.label63.saveState();
		this.tfDisplaySlave3.saveState();
		this.label64.saveState();
		this.cBDisplayType3.saveState();
		this.tpDisplayName3.saveState();
		this.label65.saveState();
		this.tpDisplaySlave2.saveState();
		this.label59.saveState();
		this.tfDisplaySlave2.saveState();
		this.label56.saveState();
		this.cBDisplayType2.saveState();
		this.tpDisplayName2.saveState();
		this.label57.saveState();
		this.tpDisplaySlave1.saveState();
		this.label58.saveState();
		this.tfDisplaySlave1.saveState();
		this.label54.saveState();
		this.cBDisplayType1.saveState();
		this.tpDisplayName1.saveState();
		this.label55.saveState();
		this.label52.saveState();
		this.cBTerminalSlaves.saveState();
		this.ipTrans.saveState();
		this.dataWheel.saveState();
		this.progressbar.saveState();
		this.picture.saveState();
		this.statusbar.saveState();
		this.picOffline.saveState();
		this.picOnline.saveState();
		
		// Each group makes its four radio buttons mutually exclusive: one group per aux output and
		// one for the fan mode. setSelected from PARAMS does not fire action listeners, so reading
		// parameters sends no SX or SFS command back.
		UIUtils.createButtonGroup(new AbstractButton []{
			this.rBAux3_3, 
			this.rBAux2_3, 
			this.rBAux4_3, 
			this.rBAux1_3});
		
		UIUtils.createButtonGroup(new AbstractButton []{
			this.rBFanSensor2, 
			this.rBFanSensor1, 
			this.rBFanSensor3, 
			this.rBFanSensor0});
		
		UIUtils.createButtonGroup(new AbstractButton []{
			this.rBAux3_1, 
			this.rBAux2_1, 
			this.rBAux4_1, 
			this.rBAux1_1});
		
		UIUtils.createButtonGroup(new AbstractButton []{
			this.rBAux3_2, 
			this.rBAux2_2, 
			this.rBAux4_2, 
			this.rBAux1_2});
		
		// Positions in the tabs and nested containers are absolute pixel bounds, given to each
		// component before it is added to its parent. Only the terminal tab and the bottom bar use
		// layout managers.
		this._scrl_tpAutoScript.setBounds(24, 106, 277, 448);
		this.ctAutoScript.add(this._scrl_tpAutoScript);
		this.btnASOpenFile.setBounds(241, 31, 60, 22);
		this.ctAutoScript.add(this.btnASOpenFile);
		this.btnASReset.setBounds(23, 31, 27, 22);
		this.ctAutoScript.add(this.btnASReset);
		this.btnASStart.setBounds(106, 31, 80, 22);
		this.ctAutoScript.add(this.btnASStart);
		this.btnASPrev.setBounds(70, 31, 26, 22);
		this.ctAutoScript.add(this.btnASPrev);
		this.btnASNext.setBounds(196, 31, 26, 22);
		this.ctAutoScript.add(this.btnASNext);
		this.tpASTime.setBounds(201, 70, 100, 19);
		this.ctAutoScript.add(this.tpASTime);
		this.tpASCurrent.setBounds(24, 70, 277, 49);
		this.ctAutoScript.add(this.tpASCurrent);
		this.label31.setBounds(24, 291, 52, 14);
		this.container5.add(this.label31);
		this.tpTempDeadzone.setBounds(153, 284, 140, 30);
		this.container5.add(this.tpTempDeadzone);
		this.label30.setBounds(24, 187, 69, 14);
		this.container5.add(this.label30);
		this.tpID.setBounds(153, 180, 140, 30);
		this.container5.add(this.tpID);
		this.tpFanSpeed.setBounds(153, 528, 140, 30);
		this.container5.add(this.tpFanSpeed);
		this.lFanSpeed.setBounds(24, 536, 55, 14);
		this.container5.add(this.lFanSpeed);
		this.lbTempDriver.setBounds(24, 396, 84, 14);
		this.container5.add(this.lbTempDriver);
		this.tpTempDriver.setBounds(153, 389, 140, 30);
		this.container5.add(this.tpTempDriver);
		this.label21.setBounds(24, 326, 101, 14);
		this.container5.add(this.label21);
		this.tpTempObject.setBounds(153, 319, 140, 30);
		this.container5.add(this.tpTempObject);
		this.label15.setBounds(24, 257, 97, 14);
		this.container5.add(this.label15);
		this.tpTempSet.setBounds(153, 250, 140, 30);
		this.container5.add(this.tpTempSet);
		this.tpPower.setBounds(153, 494, 140, 30);
		this.container5.add(this.tpPower);
		this.label.setBounds(24, 501, 67, 14);
		this.container5.add(this.label);
		this.tpVoltage.setBounds(153, 424, 140, 30);
		this.container5.add(this.tpVoltage);
		this.label14.setBounds(24, 431, 73, 14);
		this.container5.add(this.label14);
		this.tpCurrent.setBounds(153, 459, 140, 30);
		this.container5.add(this.tpCurrent);
		this.label13.setBounds(24, 466, 74, 14);
		this.container5.add(this.label13);
		this.tpTempSink.setBounds(153, 354, 140, 30);
		this.container5.add(this.tpTempSink);
		this.label12.setBounds(24, 361, 88, 14);
		this.container5.add(this.label12);
		this.tpConvEnabled.setBounds(153, 215, 140, 30);
		this.container5.add(this.tpConvEnabled);
		this.label11.setBounds(24, 222, 89, 14);
		this.container5.add(this.label11);
		this.label8.setBounds(21, 290, 80, 14);
		this.tabOperation.add(this.label8);
		this.btnSetDeadzone.setBounds(140, 315, 100, 23);
		this.tabOperation.add(this.btnSetDeadzone);
		this.tfTempDeadzone.setBounds(20, 314, 100, 24);
		this.tabOperation.add(this.tfTempDeadzone);
		this.btnFirmwareUpdate.setBounds(20, 530, 220, 22);
		this.tabOperation.add(this.btnFirmwareUpdate);
		this.btnConverterEnable.setBounds(20, 377, 220, 40);
		this.tabOperation.add(this.btnConverterEnable);
		this.btnGlobalDisable.setBounds(20, 429, 220, 30);
		this.tabOperation.add(this.btnGlobalDisable);
		this.btnSetTemp.setBounds(140, 252, 100, 23);
		this.tabOperation.add(this.btnSetTemp);
		this.label7.setBounds(21, 227, 101, 14);
		this.tabOperation.add(this.label7);
		this.tfTempSet.setBounds(20, 251, 100, 24);
		this.tabOperation.add(this.tfTempSet);
		this.btnChangeRS485ID.setBounds(140, 159, 100, 22);
		this.tabOperation.add(this.btnChangeRS485ID);
		this.cBRS485ID.setBounds(20, 159, 100, 20);
		this.tabOperation.add(this.cBRS485ID);
		this.btnConnectPort.setBounds(140, 119, 100, 22);
		this.tabOperation.add(this.btnConnectPort);
		this.cBPorts.setBounds(20, 119, 100, 20);
		this.tabOperation.add(this.cBPorts);
		this.lbPowerbarMax.setBounds(903, 610, 31, 14);
		this.tabOperation.add(this.lbPowerbarMax);
		this.pBPower.setBounds(13, 632, 932, 12);
		this.tabOperation.add(this.pBPower);
		this.label23.setBounds(13, 610, 126, 14);
		this.tabOperation.add(this.label23);
		// Each coloured LED is added before its grey twin at identical bounds, which keeps it in
		// front whenever parseReceived makes it visible.
		this.picLedTempDelta2.setBounds(425, 122, 16, 16);
		this.tabOperation.add(this.picLedTempDelta2);
		this.label27.setBounds(448, 123, 57, 14);
		this.tabOperation.add(this.label27);
		this.picLedTempDelta.setBounds(425, 122, 16, 16);
		this.tabOperation.add(this.picLedTempDelta);
		this.picLedTempMax2.setBounds(425, 96, 16, 16);
		this.tabOperation.add(this.picLedTempMax2);
		this.label24.setBounds(448, 97, 53, 14);
		this.tabOperation.add(this.label24);
		this.picLedSensorFail2.setBounds(425, 70, 16, 16);
		this.tabOperation.add(this.picLedSensorFail2);
		this.picLedTecFail2.setBounds(425, 44, 16, 16);
		this.tabOperation.add(this.picLedTecFail2);
		this.picLedTemp2.setBounds(299, 96, 16, 16);
		this.tabOperation.add(this.picLedTemp2);
		this.picLedCool2.setBounds(299, 70, 16, 16);
		this.tabOperation.add(this.picLedCool2);
		this.picLedHeat2.setBounds(299, 44, 16, 16);
		this.tabOperation.add(this.picLedHeat2);
		this.picLedSensorFail.setBounds(425, 70, 16, 16);
		this.tabOperation.add(this.picLedSensorFail);
		this.picLedTecFail.setBounds(425, 44, 16, 16);
		this.tabOperation.add(this.picLedTecFail);
		this.picLedTemp.setBounds(299, 96, 16, 16);
		this.tabOperation.add(this.picLedTemp);
		this.picLedCool.setBounds(299, 70, 16, 16);
		this.tabOperation.add(this.picLedCool);
		this.picLedHeat.setBounds(299, 44, 16, 16);
		this.tabOperation.add(this.picLedHeat);
		this.label20.setBounds(448, 71, 50, 14);
		this.tabOperation.add(this.label20);
		this.label19.setBounds(448, 45, 47, 14);
		this.tabOperation.add(this.label19);
		this.label18.setBounds(322, 97, 47, 14);
		this.tabOperation.add(this.label18);
		this.label17.setBounds(322, 71, 35, 14);
		this.tabOperation.add(this.label17);
		this.label16.setBounds(322, 45, 37, 14);
		this.tabOperation.add(this.label16);
		this.picLedTempMax.setBounds(425, 96, 16, 16);
		this.tabOperation.add(this.picLedTempMax);
		this.btnBuzzerEnable.setBounds(20, 496, 220, 22);
		this.tabOperation.add(this.btnBuzzerEnable);
		this.ctAutoScript.setBounds(597, 12, 347, 574);
		this.tabOperation.add(this.ctAutoScript);
		this.btnOpenLogfile.setBounds(20, 564, 220, 22);
		this.tabOperation.add(this.btnOpenLogfile);
		this.container5.setBounds(275, 12, 310, 574);
		this.tabOperation.add(this.container5);
		this.picture3.setBounds(19, 27, 130, 45);
		this.tabOperation.add(this.picture3);
		this.cbAutoTimeout.setBounds(24, 66, 85, 23);
		this.container14.add(this.cbAutoTimeout);
		this.cbTecBuzzer.setBounds(234, 66, 99, 23);
		this.container14.add(this.cbTecBuzzer);
		this.cbSensorBuzzer.setBounds(437, 66, 101, 23);
		this.container14.add(this.cbSensorBuzzer);
		this.cbEnableInputUse.setBounds(24, 30, 103, 23);
		this.container14.add(this.cbEnableInputUse);
		this.cbAutoEnable.setBounds(437, 30, 81, 23);
		this.container14.add(this.cbAutoEnable);
		this.cbTempInputUse.setBounds(234, 30, 119, 23);
		this.container14.add(this.cbTempInputUse);
		this.btnSetMax.setBounds(511, 28, 22, 22);
		this.container13.add(this.btnSetMax);
		this.btnSetMin.setBounds(162, 28, 22, 22);
		this.container13.add(this.btnSetMin);
		this.label66.setBounds(23, 32, 44, 14);
		this.container13.add(this.label66);
		this.tfTempMin.setBounds(83, 29, 70, 20);
		this.container13.add(this.tfTempMin);
		this.tpTempMax.setBounds(541, 25, 120, 30);
		this.container13.add(this.tpTempMax);
		this.label67.setBounds(372, 32, 48, 14);
		this.container13.add(this.label67);
		this.tfTempMax.setBounds(432, 29, 70, 20);
		this.container13.add(this.tfTempMax);
		this.tpTempMin.setBounds(192, 25, 120, 30);
		this.container13.add(this.tpTempMin);
		this.btnSetCCL.setBounds(162, 28, 22, 22);
		this.container3.add(this.btnSetCCL);
		this.tpCoolCurrentLimit.setBounds(192, 25, 120, 30);
		this.container3.add(this.tpCoolCurrentLimit);
		this.label3.setBounds(23, 32, 41, 14);
		this.container3.add(this.label3);
		this.tfCoolCurrentLimit.setBounds(83, 29, 70, 20);
		this.container3.add(this.tfCoolCurrentLimit);
		this.btnSetHCL.setBounds(162, 28, 22, 22);
		this.container2.add(this.btnSetHCL);
		this.tpHeatCurrentLimit.setBounds(192, 25, 120, 30);
		this.container2.add(this.tpHeatCurrentLimit);
		this.label2.setBounds(23, 32, 41, 14);
		this.container2.add(this.label2);
		this.tfHeatCurrentLimit.setBounds(83, 29, 70, 20);
		this.container2.add(this.tfHeatCurrentLimit);
		this.btnSetDF.setBounds(162, 69, 22, 22);
		this.ctController.add(this.btnSetDF);
		this.tpDFactor.setBounds(192, 66, 120, 30);
		this.ctController.add(this.tpDFactor);
		this.label25.setBounds(23, 73, 34, 14);
		this.ctController.add(this.label25);
		this.tfDFactor.setBounds(83, 70, 70, 20);
		this.ctController.add(this.tfDFactor);
		this.btnSetPF.setBounds(162, 28, 22, 22);
		this.ctController.add(this.btnSetPF);
		this.btnSetIF.setBounds(512, 28, 22, 22);
		this.ctController.add(this.btnSetIF);
		this.tpIFactor.setBounds(542, 25, 120, 30);
		this.ctController.add(this.tpIFactor);
		this.label5.setBounds(373, 32, 27, 14);
		this.ctController.add(this.label5);
		this.tfIFactor.setBounds(433, 29, 70, 20);
		this.ctController.add(this.tfIFactor);
		this.tpPFactor.setBounds(192, 25, 120, 30);
		this.ctController.add(this.tpPFactor);
		this.label4.setBounds(23, 32, 33, 14);
		this.ctController.add(this.label4);
		this.tfPFactor.setBounds(83, 29, 70, 20);
		this.ctController.add(this.tfPFactor);
		this.container13.setBounds(20, 223, 680, 70);
		this.container10.add(this.container13);
		this.container3.setBounds(370, 145, 330, 70);
		this.container10.add(this.container3);
		this.container2.setBounds(20, 145, 330, 70);
		this.container10.add(this.container2);
		this.ctController.setBounds(20, 24, 680, 113);
		this.container10.add(this.ctController);
		this.btnFactoryReset.setBounds(780, 20, 140, 22);
		this.tabConfiguration.add(this.btnFactoryReset);
		this.container14.setBounds(12, 12, 715, 105);
		this.tabConfiguration.add(this.container14);
		this.container10.setBounds(12, 127, 715, 305);
		this.tabConfiguration.add(this.container10);
		this.lbSensorDriver.setBounds(523, 32, 116, 14);
		this.container24.add(this.lbSensorDriver);
		this.cBSensorDriver.setBounds(653, 29, 101, 20);
		this.container24.add(this.cBSensorDriver);
		this.label72.setBounds(273, 32, 88, 14);
		this.container24.add(this.label72);
		this.cBSensorSink.setBounds(393, 29, 78, 20);
		this.container24.add(this.cBSensorSink);
		this.label71.setBounds(23, 32, 101, 14);
		this.container24.add(this.label71);
		this.cBSensorObject.setBounds(143, 29, 78, 20);
		this.container24.add(this.cBSensorObject);
		this.btnSetSens2Factor.setBounds(162, 28, 22, 22);
		this.ctController4.add(this.btnSetSens2Factor);
		this.btnSens2Offset.setBounds(511, 28, 22, 22);
		this.ctController4.add(this.btnSens2Offset);
		this.tpSens2Offset.setBounds(541, 25, 120, 30);
		this.ctController4.add(this.tpSens2Offset);
		this.label36.setBounds(372, 32, 35, 14);
		this.ctController4.add(this.label36);
		this.tfSens2Offset.setBounds(432, 29, 70, 20);
		this.ctController4.add(this.tfSens2Offset);
		this.tpSens2Factor.setBounds(192, 25, 120, 30);
		this.ctController4.add(this.tpSens2Factor);
		this.label37.setBounds(23, 32, 35, 14);
		this.ctController4.add(this.label37);
		this.tfSens2Factor.setBounds(83, 29, 70, 20);
		this.ctController4.add(this.tfSens2Factor);
		this.btnSetSens1Factor.setBounds(162, 28, 22, 22);
		this.ctController3.add(this.btnSetSens1Factor);
		this.btnSens1Offset.setBounds(511, 28, 22, 22);
		this.ctController3.add(this.btnSens1Offset);
		this.tpSens1Offset.setBounds(542, 25, 120, 30);
		this.ctController3.add(this.tpSens1Offset);
		this.label34.setBounds(372, 32, 35, 14);
		this.ctController3.add(this.label34);
		this.tfSens1Offset.setBounds(432, 29, 70, 20);
		this.ctController3.add(this.tfSens1Offset);
		this.tpSens1Factor.setBounds(192, 25, 120, 30);
		this.ctController3.add(this.tpSens1Factor);
		this.label35.setBounds(23, 32, 35, 14);
		this.ctController3.add(this.label35);
		this.tfSens1Factor.setBounds(83, 29, 70, 20);
		this.ctController3.add(this.tfSens1Factor);
		this.container24.setBounds(20, 20, 891, 70);
		this.container.add(this.container24);
		this.ctController4.setBounds(20, 179, 891, 70);
		this.container.add(this.ctController4);
		this.ctController3.setBounds(20, 99, 891, 70);
		this.container.add(this.ctController3);
		this.container.setBounds(12, 12, 928, 262);
		this.tabSensors.add(this.container);
		this.cbTempOutBuzzer.setBounds(684, 29, 139, 23);
		this.container8.add(this.cbTempOutBuzzer);
		this.btnSetPT.setBounds(196, 28, 22, 22);
		this.container8.add(this.btnSetPT);
		this.btnSetNT.setBounds(516, 28, 22, 22);
		this.container8.add(this.btnSetNT);
		this.label22.setBounds(370, 32, 47, 14);
		this.container8.add(this.label22);
		this.tfTempOkNeg.setBounds(437, 29, 70, 20);
		this.container8.add(this.tfTempOkNeg);
		this.tpTempOkNeg.setBounds(546, 25, 100, 30);
		this.container8.add(this.tpTempOkNeg);
		this.tpTempOkPos.setBounds(226, 25, 100, 30);
		this.container8.add(this.tpTempOkPos);
		this.label9.setBounds(23, 32, 41, 14);
		this.container8.add(this.label9);
		this.tfTempOkPos.setBounds(117, 29, 70, 20);
		this.container8.add(this.tfTempOkPos);
		this.cbTempMaxBuzzer2.setBounds(348, 28, 49, 23);
		this.container16.add(this.cbTempMaxBuzzer2);
		this.cbTempMax2.setBounds(57, 28, 19, 21);
		this.container16.add(this.cbTempMax2);
		this.btnSetT2M.setBounds(195, 28, 22, 22);
		this.container16.add(this.btnSetT2M);
		this.label28.setBounds(23, 32, 24, 14);
		this.container16.add(this.label28);
		this.tfTemp2Max.setBounds(117, 29, 70, 20);
		this.container16.add(this.tfTemp2Max);
		this.tpTemp2Max.setBounds(225, 25, 100, 30);
		this.container16.add(this.tpTemp2Max);
		this.cbTempDeltaBuzzer.setBounds(348, 28, 49, 23);
		this.container15.add(this.cbTempDeltaBuzzer);
		this.cbTempDeltaMax.setBounds(57, 28, 19, 21);
		this.container15.add(this.cbTempDeltaMax);
		this.btnSetTDM.setBounds(196, 28, 22, 22);
		this.container15.add(this.btnSetTDM);
		this.tpTempDeltaMax.setBounds(226, 25, 100, 30);
		this.container15.add(this.tpTempDeltaMax);
		this.label26.setBounds(23, 32, 29, 14);
		this.container15.add(this.label26);
		this.tfTempDeltaMax.setBounds(117, 29, 70, 20);
		this.container15.add(this.tfTempDeltaMax);
		this.cbTempMaxBuzzer3.setBounds(348, 28, 49, 23);
		this.container12.add(this.cbTempMaxBuzzer3);
		this.cbTempMax3.setBounds(57, 28, 19, 21);
		this.container12.add(this.cbTempMax3);
		this.btnSetT3M.setBounds(196, 28, 22, 22);
		this.container12.add(this.btnSetT3M);
		this.tpTemp3Max.setBounds(226, 25, 100, 30);
		this.container12.add(this.tpTemp3Max);
		this.label29.setBounds(23, 32, 24, 14);
		this.container12.add(this.label29);
		this.tfTemp3Max.setBounds(117, 29, 70, 20);
		this.container12.add(this.tfTemp3Max);
		this.label69.setBounds(23, 32, 24, 14);
		this.container9.add(this.label69);
		this.cbTempMaxBuzzer1.setBounds(348, 28, 49, 23);
		this.container9.add(this.cbTempMaxBuzzer1);
		this.cbTempMax1.setBounds(57, 28, 19, 21);
		this.container9.add(this.cbTempMax1);
		this.btnSetT1M.setBounds(195, 28, 22, 22);
		this.container9.add(this.btnSetT1M);
		this.tfTemp1Max.setBounds(117, 29, 70, 20);
		this.container9.add(this.tfTemp1Max);
		this.tpTemp1Max.setBounds(226, 25, 100, 30);
		this.container9.add(this.tpTemp1Max);
		this.container8.setBounds(20, 188, 895, 72);
		this.container11.add(this.container8);
		this.container16.setBounds(475, 24, 440, 72);
		this.container11.add(this.container16);
		this.container15.setBounds(20, 106, 440, 72);
		this.container11.add(this.container15);
		this.container12.setBounds(475, 106, 440, 72);
		this.container11.add(this.container12);
		this.container9.setBounds(20, 24, 440, 72);
		this.container11.add(this.container9);
		this.container11.setBounds(12, 12, 932, 624);
		this.tabMonitoring.add(this.container11);
		this.rBAux3_1.setBounds(176, 22, 43, 23);
		this.container21.add(this.rBAux3_1);
		this.rBAux2_1.setBounds(100, 22, 41, 23);
		this.container21.add(this.rBAux2_1);
		this.btnSetAux1Max.setBounds(551, 66, 22, 22);
		this.container21.add(this.btnSetAux1Max);
		this.tpAux1Max.setBounds(581, 63, 120, 30);
		this.container21.add(this.tpAux1Max);
		this.label46.setBounds(386, 70, 24, 14);
		this.container21.add(this.label46);
		this.tfAux1Max.setBounds(462, 67, 80, 20);
		this.container21.add(this.tfAux1Max);
		this.btnSetAux1Min.setBounds(189, 66, 22, 22);
		this.container21.add(this.btnSetAux1Min);
		this.tpAux1Min.setBounds(219, 63, 120, 30);
		this.container21.add(this.tpAux1Min);
		this.label45.setBounds(23, 70, 20, 14);
		this.container21.add(this.label45);
		this.tfAux1Min.setBounds(100, 67, 80, 20);
		this.container21.add(this.tfAux1Min);
		this.rBAux4_1.setBounds(252, 22, 119, 23);
		this.container21.add(this.rBAux4_1);
		this.rBAux1_1.setBounds(21, 22, 47, 23);
		this.container21.add(this.rBAux1_1);
		this.rBAux3_3.setBounds(176, 22, 43, 23);
		this.container23.add(this.rBAux3_3);
		this.rBAux2_3.setBounds(100, 22, 41, 23);
		this.container23.add(this.rBAux2_3);
		this.btnSetAux3Max.setBounds(551, 66, 22, 22);
		this.container23.add(this.btnSetAux3Max);
		this.tpAux3Max.setBounds(581, 63, 120, 30);
		this.container23.add(this.tpAux3Max);
		this.label49.setBounds(386, 70, 24, 14);
		this.container23.add(this.label49);
		this.tfAux3Max.setBounds(462, 67, 80, 20);
		this.container23.add(this.tfAux3Max);
		this.btnSetAux3Min.setBounds(189, 66, 22, 22);
		this.container23.add(this.btnSetAux3Min);
		this.tpAux3Min.setBounds(219, 63, 120, 30);
		this.container23.add(this.tpAux3Min);
		this.label50.setBounds(23, 70, 20, 14);
		this.container23.add(this.label50);
		this.tfAux3Min.setBounds(100, 67, 80, 20);
		this.container23.add(this.tfAux3Min);
		this.rBAux4_3.setBounds(252, 22, 139, 23);
		this.container23.add(this.rBAux4_3);
		this.rBAux1_3.setBounds(21, 22, 47, 23);
		this.container23.add(this.rBAux1_3);
		this.rBAux3_2.setBounds(176, 22, 43, 23);
		this.container22.add(this.rBAux3_2);
		this.rBAux2_2.setBounds(100, 22, 41, 23);
		this.container22.add(this.rBAux2_2);
		this.btnSetAux2Max.setBounds(551, 66, 22, 22);
		this.container22.add(this.btnSetAux2Max);
		this.tpAux2Max.setBounds(581, 63, 120, 30);
		this.container22.add(this.tpAux2Max);
		this.label47.setBounds(386, 70, 24, 14);
		this.container22.add(this.label47);
		this.tfAux2Max.setBounds(462, 67, 80, 20);
		this.container22.add(this.tfAux2Max);
		this.btnSetAux2Min.setBounds(189, 66, 22, 22);
		this.container22.add(this.btnSetAux2Min);
		this.tpAux2Min.setBounds(219, 63, 120, 30);
		this.container22.add(this.tpAux2Min);
		this.label48.setBounds(23, 70, 20, 14);
		this.container22.add(this.label48);
		this.tfAux2Min.setBounds(100, 67, 80, 20);
		this.container22.add(this.tfAux2Min);
		this.rBAux4_2.setBounds(252, 22, 107, 23);
		this.container22.add(this.rBAux4_2);
		this.rBAux1_2.setBounds(21, 22, 47, 23);
		this.container22.add(this.rBAux1_2);
		this.container21.setBounds(20, 20, 892, 105);
		this.containerAux.add(this.container21);
		this.container23.setBounds(20, 240, 892, 105);
		this.containerAux.add(this.container23);
		this.container22.setBounds(20, 130, 892, 105);
		this.containerAux.add(this.container22);
		this.rBFanSensor2.setBounds(219, 22, 189, 23);
		this.container20.add(this.rBFanSensor2);
		this.rBFanSensor1.setBounds(102, 22, 81, 23);
		this.container20.add(this.rBFanSensor1);
		this.rBFanSensor3.setBounds(452, 22, 179, 23);
		this.container20.add(this.rBFanSensor3);
		this.rBFanSensor0.setBounds(21, 22, 39, 23);
		this.container20.add(this.rBFanSensor0);
		this.btnSetFanDelta.setBounds(551, 28, 22, 22);
		this.ctController2.add(this.btnSetFanDelta);
		this.tpFanDelta.setBounds(581, 25, 120, 30);
		this.ctController2.add(this.tpFanDelta);
		this.label70.setBounds(386, 32, 29, 14);
		this.ctController2.add(this.label70);
		this.tfFanDelta.setBounds(462, 29, 80, 20);
		this.ctController2.add(this.tfFanDelta);
		this.btnSetFanTemp.setBounds(189, 28, 22, 22);
		this.ctController2.add(this.btnSetFanTemp);
		this.tpFanTemp.setBounds(219, 25, 120, 30);
		this.ctController2.add(this.tpFanTemp);
		this.label51.setBounds(23, 32, 68, 14);
		this.ctController2.add(this.label51);
		this.tfFanTemp.setBounds(100, 29, 80, 20);
		this.ctController2.add(this.tfFanTemp);
		this.btnSetFanCPR.setBounds(551, 84, 22, 22);
		this.ctController2.add(this.btnSetFanCPR);
		this.tpFanCPR.setBounds(581, 81, 120, 30);
		this.ctController2.add(this.tpFanCPR);
		this.label68.setBounds(386, 88, 24, 14);
		this.ctController2.add(this.label68);
		this.tfFanCPR.setBounds(462, 85, 80, 20);
		this.ctController2.add(this.tfFanCPR);
		this.btnSetFanPower.setBounds(189, 84, 22, 22);
		this.ctController2.add(this.btnSetFanPower);
		this.tpFanPower.setBounds(219, 81, 120, 30);
		this.ctController2.add(this.tpFanPower);
		this.label44.setBounds(23, 88, 55, 14);
		this.ctController2.add(this.label44);
		this.tfFanPower.setBounds(100, 85, 80, 20);
		this.ctController2.add(this.tfFanPower);
		this.container20.setBounds(20, 20, 892, 60);
		this.container17.add(this.container20);
		this.ctController2.setBounds(20, 85, 892, 156);
		this.container17.add(this.ctController2);
		this.containerAux.setBounds(12, 278, 932, 360);
		this.tabInterface.add(this.containerAux);
		this.container17.setBounds(12, 12, 932, 256);
		this.tabInterface.add(this.container17);
		this.btnDisplaySlave4.setBounds(196, 28, 22, 22);
		this.ctController7.add(this.btnDisplaySlave4);
		this.tpDisplaySlave4.setBounds(226, 25, 100, 30);
		this.ctController7.add(this.tpDisplaySlave4);
		this.label60.setBounds(21, 32, 69, 14);
		this.ctController7.add(this.label60);
		this.tfDisplaySlave4.setBounds(117, 28, 70, 20);
		this.ctController7.add(this.tfDisplaySlave4);
		this.btnDisplayName4.setBounds(516, 28, 22, 22);
		this.ctController7.add(this.btnDisplayName4);
		this.label61.setBounds(679, 32, 30, 14);
		this.ctController7.add(this.label61);
		this.cBDisplayType4.setBounds(732, 29, 131, 20);
		this.ctController7.add(this.cBDisplayType4);
		this.tpDisplayName4.setBounds(546, 25, 100, 30);
		this.ctController7.add(this.tpDisplayName4);
		this.label62.setBounds(370, 32, 31, 14);
		this.ctController7.add(this.label62);
		this.tfDisplayName4.setBounds(437, 29, 70, 21);
		this.ctController7.add(this.tfDisplayName4);
		this.btnDisplaySlave3.setBounds(196, 28, 22, 22);
		this.ctController8.add(this.btnDisplaySlave3);
		this.tpDisplaySlave3.setBounds(226, 25, 100, 30);
		this.ctController8.add(this.tpDisplaySlave3);
		this.label63.setBounds(21, 32, 69, 14);
		this.ctController8.add(this.label63);
		this.tfDisplaySlave3.setBounds(117, 29, 70, 20);
		this.ctController8.add(this.tfDisplaySlave3);
		this.btnDisplayName3.setBounds(516, 28, 22, 22);
		this.ctController8.add(this.btnDisplayName3);
		this.label64.setBounds(679, 32, 30, 14);
		this.ctController8.add(this.label64);
		this.cBDisplayType3.setBounds(732, 29, 131, 20);
		this.ctController8.add(this.cBDisplayType3);
		this.tpDisplayName3.setBounds(546, 25, 100, 30);
		this.ctController8.add(this.tpDisplayName3);
		this.label65.setBounds(370, 32, 31, 14);
		this.ctController8.add(this.label65);
		this.tfDisplayName3.setBounds(437, 29, 70, 21);
		this.ctController8.add(this.tfDisplayName3);
		this.btnDisplaySlave2.setBounds(196, 28, 22, 22);
		this.ctController6.add(this.btnDisplaySlave2);
		this.tpDisplaySlave2.setBounds(226, 25, 100, 30);
		this.ctController6.add(this.tpDisplaySlave2);
		this.label59.setBounds(21, 32, 69, 14);
		this.ctController6.add(this.label59);
		this.tfDisplaySlave2.setBounds(117, 29, 70, 20);
		this.ctController6.add(this.tfDisplaySlave2);
		this.btnDisplayName2.setBounds(516, 28, 22, 22);
		this.ctController6.add(this.btnDisplayName2);
		this.label56.setBounds(679, 32, 30, 14);
		this.ctController6.add(this.label56);
		this.cBDisplayType2.setBounds(732, 29, 131, 20);
		this.ctController6.add(this.cBDisplayType2);
		this.tpDisplayName2.setBounds(546, 25, 100, 30);
		this.ctController6.add(this.tpDisplayName2);
		this.label57.setBounds(370, 32, 31, 14);
		this.ctController6.add(this.label57);
		this.tfDisplayName2.setBounds(437, 29, 70, 21);
		this.ctController6.add(this.tfDisplayName2);
		this.btnDisplaySlave1.setBounds(196, 28, 22, 22);
		this.ctController5.add(this.btnDisplaySlave1);
		this.tpDisplaySlave1.setBounds(226, 25, 100, 30);
		this.ctController5.add(this.tpDisplaySlave1);
		this.label58.setBounds(21, 32, 69, 14);
		this.ctController5.add(this.label58);
		this.tfDisplaySlave1.setBounds(117, 29, 70, 20);
		this.ctController5.add(this.tfDisplaySlave1);
		this.btnDisplayName1.setBounds(516, 28, 22, 22);
		this.ctController5.add(this.btnDisplayName1);
		this.label54.setBounds(679, 32, 30, 14);
		this.ctController5.add(this.label54);
		this.cBDisplayType1.setBounds(732, 29, 131, 20);
		this.ctController5.add(this.cBDisplayType1);
		this.tpDisplayName1.setBounds(546, 25, 100, 30);
		this.ctController5.add(this.tpDisplayName1);
		this.label55.setBounds(370, 32, 31, 14);
		this.ctController5.add(this.label55);
		this.tfDisplayName1.setBounds(437, 29, 70, 21);
		this.ctController5.add(this.tfDisplayName1);
		this.ctController7.setBounds(11, 252, 895, 70);
		this.tabDisplay.add(this.ctController7);
		this.ctController8.setBounds(12, 172, 895, 70);
		this.tabDisplay.add(this.ctController8);
		this.ctController6.setBounds(12, 92, 895, 70);
		this.tabDisplay.add(this.ctController6);
		this.ctController5.setBounds(12, 12, 895, 70);
		this.tabDisplay.add(this.ctController5);
		this.tabTerminal.setLayout(new GridBagLayout());
		this.tabTerminal.add(this.label52, new GBC(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		this.cBTerminalSlaves.setMinimumSize(new Dimension(100, 20));
		this.tabTerminal.add(this.cBTerminalSlaves, new GBC(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		this.tabTerminal.add(this.ipTrans, new GBC(3, 1, 1, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		this.tabTerminal.add(this.btnSend, new GBC(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		this.tabTerminal.add(this.btnClear, new GBC(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		// Tabs are added in index order with Operation first. connectionClose selects index 0 and
		// disables every other tab until refreshControllerType enables them.
		this.tabs.addTab(this.tabOperation);
		this.tabs.addTab(this.tabConfiguration);
		this.tabs.addTab(this.tabSensors);
		this.tabs.addTab(this.tabMonitoring);
		this.tabs.addTab(this.tabInterface);
		this.tabs.addTab(this.tabDisplay);
		this.tabs.addTab(this.tabTerminal);
		this.tabs.setSelectedIndex(0);
		// These bounds leave a 20 pixel margin on each side of the 1000 by 720 formular.
		// containerBody_componentResized keeps the same 40 pixel difference when the body is
		// resized.
		this.tabs.setBounds(20, 16, 960, 680);
		this.formular.add(this.tabs);
		this.formular.setBounds(0, 0, 1000, 720);
		this.containerBody.add(this.formular);
		this.dataWheel.setBounds(185, 3, 8, 14);
		this.containerProgressbar.add(this.dataWheel);
		this.progressbar.setBounds(3, 3, 176, 16);
		this.containerProgressbar.add(this.progressbar);
		this.picture.setBounds(49, -142, 5, 146);
		this.containerStatusbar.add(this.picture);
		this.statusbar.setBounds(40, 4, 32, 14);
		this.containerStatusbar.add(this.statusbar);
		this.picOffline.setBounds(20, 3, 16, 16);
		this.containerStatusbar.add(this.picOffline);
		this.picOnline.setBounds(20, 3, 16, 16);
		this.containerStatusbar.add(this.picOnline);
		// The bottom bar holds the progress bar and spinner on the right, and the online LED with
		// the status text on the left.
		this.containerBottom.setLayout(new BorderLayout());
		this.containerProgressbar.setPreferredSize(new Dimension(200, 22));
		this.containerBottom.add(this.containerProgressbar, BorderLayout.EAST);
		this.containerStatusbar.setPreferredSize(new Dimension(400, 22));
		this.containerBottom.add(this.containerStatusbar, BorderLayout.WEST);
		// The window itself uses BorderLayout: the body with the tabs fills the centre and the
		// status bar sits below it.
		this.setLayout(new BorderLayout());
		this.add(this.containerBody, BorderLayout.CENTER);
		this.add(this.containerBottom, BorderLayout.SOUTH);
		
		// windowOpened completes the setup that runs once the window is shown: it starts COM port
		// polling and adds the terminal and auto-script text panes.
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				TEC.this.this_windowOpened(e);
			}
		});
		
		this.containerBody.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				TEC.this.containerBody_componentResized(e);
			}
		});
		
		// Every control is routed to a handler method. JComboBox also fires its action listeners
		// when code calls setSelectedIndex, so PARAMS, LCD_SET and the SSO, SSS, SSD and SV
		// replies that set a selection make these handlers send the choice back to the driver.
		this.tabs.addChangeListener(e -> tabs_stateChanged(e));
		this.btnSetDeadzone.addActionListener(e -> btnSetDeadzone_actionPerformed(e));
		this.tfTempDeadzone.addActionListener(e -> tfTempDeadzone_actionPerformed(e));
		this.btnFirmwareUpdate.addActionListener(e -> btnFirmwareUpdate_actionPerformed(e));
		this.btnConverterEnable.addActionListener(e -> btnConverterEnable_actionPerformed(e));
		this.btnGlobalDisable.addActionListener(e -> btnGlobalDisable_actionPerformed(e));
		this.btnSetTemp.addActionListener(e -> btnSetTemp_actionPerformed(e));
		this.tfTempSet.addActionListener(e -> tfTempSet_actionPerformed(e));
		this.btnChangeRS485ID.addActionListener(e -> btnChangeRS485ID_actionPerformed(e));
		// cBRS485ID and cBPorts use item listeners instead of action listeners, so they react only
		// to changes of the selection.
		this.cBRS485ID.addItemListener(e -> cBRS485ID_itemStateChanged(e));
		this.btnConnectPort.addActionListener(e -> btnConnectPort_actionPerformed(e));
		this.cBPorts.addItemListener(e -> cBPorts_itemStateChanged(e));
		this.btnBuzzerEnable.addActionListener(e -> btnBuzzerEnable_actionPerformed(e));
		this.btnASOpenFile.addActionListener(e -> btnASOpenFile_actionPerformed(e));
		this.btnASReset.addActionListener(e -> btnASReset_actionPerformed(e));
		this.btnASStart.addActionListener(e -> btnASStart_actionPerformed(e));
		this.btnASPrev.addActionListener(e -> btnASPrev_actionPerformed(e));
		this.btnASNext.addActionListener(e -> btnASNext_actionPerformed(e));
		this.btnOpenLogfile.addActionListener(e -> btnOpenLogfile_actionPerformed(e));
		this.btnFactoryReset.addActionListener(e -> btnFactoryReset_actionPerformed(e));
		this.cbAutoTimeout.addActionListener(e -> cbAutoTimeout_actionPerformed(e));
		this.cbTecBuzzer.addActionListener(e -> cbTecBuzzer_actionPerformed(e));
		this.cbSensorBuzzer.addActionListener(e -> cbSensorBuzzer_actionPerformed(e));
		this.cbEnableInputUse.addActionListener(e -> cbEnableInputUse_actionPerformed(e));
		this.cbAutoEnable.addActionListener(e -> cbAutoEnable_actionPerformed(e));
		this.cbTempInputUse.addActionListener(e -> cbTempInputUse_actionPerformed(e));
		this.btnSetMax.addActionListener(e -> btnSetMax_actionPerformed(e));
		this.btnSetMin.addActionListener(e -> btnSetMin_actionPerformed(e));
		this.tfTempMin.addActionListener(e -> tfTempMin_actionPerformed(e));
		this.tfTempMax.addActionListener(e -> tfTempMax_actionPerformed(e));
		this.btnSetCCL.addActionListener(e -> btnSetCCL_actionPerformed(e));
		this.tfCoolCurrentLimit.addActionListener(e -> tfCoolCurrentLimit_actionPerformed(e));
		this.btnSetHCL.addActionListener(e -> btnSetHCL_actionPerformed(e));
		this.tfHeatCurrentLimit.addActionListener(e -> tfHeatCurrentLimit_actionPerformed(e));
		this.btnSetDF.addActionListener(e -> btnSetDF_actionPerformed(e));
		this.tfDFactor.addActionListener(e -> tfDFactor_actionPerformed(e));
		this.btnSetPF.addActionListener(e -> btnSetPF_actionPerformed(e));
		this.btnSetIF.addActionListener(e -> btnSetIF_actionPerformed(e));
		this.tfIFactor.addActionListener(e -> tfIFactor_actionPerformed(e));
		this.tfPFactor.addActionListener(e -> tfPFactor_actionPerformed(e));
		this.cBSensorDriver.addActionListener(e -> cBSensorDriver_actionPerformed(e));
		this.cBSensorSink.addActionListener(e -> cBSensorSink_actionPerformed(e));
		this.cBSensorObject.addActionListener(e -> cBSensorObject_actionPerformed(e));
		this.btnSetSens2Factor.addActionListener(e -> btnSetSens2Factor_actionPerformed(e));
		this.btnSens2Offset.addActionListener(e -> btnSens2Offset_actionPerformed(e));
		this.tfSens2Offset.addActionListener(e -> tfSens2Offset_actionPerformed(e));
		this.tfSens2Factor.addActionListener(e -> tfSens2Factor_actionPerformed(e));
		this.btnSetSens1Factor.addActionListener(e -> btnSetSens1Factor_actionPerformed(e));
		this.btnSens1Offset.addActionListener(e -> btnSens1Offset_actionPerformed(e));
		this.tfSens1Offset.addActionListener(e -> tfSens1Offset_actionPerformed(e));
		this.tfSens1Factor.addActionListener(e -> tfSens1Factor_actionPerformed(e));
		this.cbTempOutBuzzer.addActionListener(e -> cbTempOutBuzzer_actionPerformed(e));
		this.btnSetPT.addActionListener(e -> btnSetPT_actionPerformed(e));
		this.btnSetNT.addActionListener(e -> btnSetNT_actionPerformed(e));
		this.tfTempOkNeg.addActionListener(e -> tfTempOkNeg_actionPerformed(e));
		this.tfTempOkPos.addActionListener(e -> tfTempOkPos_actionPerformed(e));
		this.cbTempMaxBuzzer2.addActionListener(e -> cbTempMaxBuzzer2_actionPerformed(e));
		this.cbTempMax2.addActionListener(e -> cbTempMax2_actionPerformed(e));
		this.btnSetT2M.addActionListener(e -> btnSetT2M_actionPerformed(e));
		this.tfTemp2Max.addActionListener(e -> tfTemp2Max_actionPerformed(e));
		this.cbTempDeltaBuzzer.addActionListener(e -> cbTempDeltaBuzzer_actionPerformed(e));
		this.cbTempDeltaMax.addActionListener(e -> cbTempDeltaMax_actionPerformed(e));
		this.btnSetTDM.addActionListener(e -> btnSetTDM_actionPerformed(e));
		this.tfTempDeltaMax.addActionListener(e -> tfTempDeltaMax_actionPerformed(e));
		this.cbTempMaxBuzzer3.addActionListener(e -> cbTempMaxBuzzer3_actionPerformed(e));
		this.cbTempMax3.addActionListener(e -> cbTempMax3_actionPerformed(e));
		this.btnSetT3M.addActionListener(e -> btnSetT3M_actionPerformed(e));
		this.tfTemp3Max.addActionListener(e -> tfTemp3Max_actionPerformed(e));
		this.cbTempMaxBuzzer1.addActionListener(e -> cbTempMaxBuzzer1_actionPerformed(e));
		this.cbTempMax1.addActionListener(e -> cbTempMax1_actionPerformed(e));
		this.btnSetT1M.addActionListener(e -> btnSetT1M_actionPerformed(e));
		this.tfTemp1Max.addActionListener(e -> tfTemp1Max_actionPerformed(e));
		this.rBAux3_1.addActionListener(e -> rBAux3_1_actionPerformed(e));
		this.rBAux2_1.addActionListener(e -> rBAux2_1_actionPerformed(e));
		this.btnSetAux1Max.addActionListener(e -> btnSetAux1Max_actionPerformed(e));
		this.tfAux1Max.addActionListener(e -> tfAux1Max_actionPerformed(e));
		this.btnSetAux1Min.addActionListener(e -> btnSetAux1Min_actionPerformed(e));
		this.tfAux1Min.addActionListener(e -> tfAux1Min_actionPerformed(e));
		this.rBAux4_1.addActionListener(e -> rBAux4_1_actionPerformed(e));
		this.rBAux1_1.addActionListener(e -> rBAux1_1_actionPerformed(e));
		this.rBAux3_3.addActionListener(e -> rBAux3_3_actionPerformed(e));
		this.rBAux2_3.addActionListener(e -> rBAux2_3_actionPerformed(e));
		this.btnSetAux3Max.addActionListener(e -> btnSetAux3Max_actionPerformed(e));
		this.tfAux3Max.addActionListener(e -> tfAux3Max_actionPerformed(e));
		this.btnSetAux3Min.addActionListener(e -> btnSetAux3Min_actionPerformed(e));
		this.tfAux3Min.addActionListener(e -> tfAux3Min_actionPerformed(e));
		this.rBAux4_3.addActionListener(e -> rBAux4_3_actionPerformed(e));
		this.rBAux1_3.addActionListener(e -> rBAux1_3_actionPerformed(e));
		this.rBAux3_2.addActionListener(e -> rBAux3_2_actionPerformed(e));
		this.rBAux2_2.addActionListener(e -> rBAux2_2_actionPerformed(e));
		this.btnSetAux2Max.addActionListener(e -> btnSetAux2Max_actionPerformed(e));
		this.tfAux2Max.addActionListener(e -> tfAux2Max_actionPerformed(e));
		this.btnSetAux2Min.addActionListener(e -> btnSetAux2Min_actionPerformed(e));
		this.tfAux2Min.addActionListener(e -> tfAux2Min_actionPerformed(e));
		this.rBAux4_2.addActionListener(e -> rBAux4_2_actionPerformed(e));
		this.rBAux1_2.addActionListener(e -> rBAux1_2_actionPerformed(e));
		this.rBFanSensor2.addActionListener(e -> rBFanSensor2_actionPerformed(e));
		this.rBFanSensor1.addActionListener(e -> rBFanSensor1_actionPerformed(e));
		this.rBFanSensor3.addActionListener(e -> rBFanSensor3_actionPerformed(e));
		this.rBFanSensor0.addActionListener(e -> rBFanSensor0_actionPerformed(e));
		this.btnSetFanDelta.addActionListener(e -> btnSetFanDelta_actionPerformed(e));
		this.tfFanDelta.addActionListener(e -> tfFanDelta_actionPerformed(e));
		this.btnSetFanTemp.addActionListener(e -> btnSetFanTemp_actionPerformed(e));
		this.tfFanTemp.addActionListener(e -> tfFanTemp_actionPerformed(e));
		this.btnSetFanCPR.addActionListener(e -> btnSetFanCPR_actionPerformed(e));
		this.tfFanCPR.addActionListener(e -> tfFanCPR_actionPerformed(e));
		this.btnSetFanPower.addActionListener(e -> btnSetFanPower_actionPerformed(e));
		this.tfFanPower.addActionListener(e -> tfFanPower_actionPerformed(e));
		this.btnDisplaySlave4.addActionListener(e -> btnDisplaySlave4_actionPerformed(e));
		this.tfDisplaySlave4.addActionListener(e -> tfDisplaySlave4_actionPerformed(e));
		this.btnDisplayName4.addActionListener(e -> btnDisplayName4_actionPerformed(e));
		this.cBDisplayType4.addActionListener(e -> cBDisplayType4_actionPerformed(e));
		this.tfDisplayName4.addActionListener(e -> tfDisplayName4_actionPerformed(e));
		this.btnDisplaySlave3.addActionListener(e -> btnDisplaySlave3_actionPerformed(e));
		this.tfDisplaySlave3.addActionListener(e -> tfDisplaySlave3_actionPerformed(e));
		this.btnDisplayName3.addActionListener(e -> btnDisplayName3_actionPerformed(e));
		this.cBDisplayType3.addActionListener(e -> cBDisplayType3_actionPerformed(e));
		this.tfDisplayName3.addActionListener(e -> tfDisplayName3_actionPerformed(e));
		this.btnDisplaySlave2.addActionListener(e -> btnDisplaySlave2_actionPerformed(e));
		this.tfDisplaySlave2.addActionListener(e -> tfDisplaySlave2_actionPerformed(e));
		this.btnDisplayName2.addActionListener(e -> btnDisplayName2_actionPerformed(e));
		this.cBDisplayType2.addActionListener(e -> cBDisplayType2_actionPerformed(e));
		this.tfDisplayName2.addActionListener(e -> tfDisplayName2_actionPerformed(e));
		this.btnDisplaySlave1.addActionListener(e -> btnDisplaySlave1_actionPerformed(e));
		this.tfDisplaySlave1.addActionListener(e -> tfDisplaySlave1_actionPerformed(e));
		this.btnDisplayName1.addActionListener(e -> btnDisplayName1_actionPerformed(e));
		this.cBDisplayType1.addActionListener(e -> cBDisplayType1_actionPerformed(e));
		this.tfDisplayName1.addActionListener(e -> tfDisplayName1_actionPerformed(e));
		// Enter in the terminal input line and the Send button both end in sendTerminalInput.
		new EnterActionAdapter(this.ipTrans)
		{
			@Override
			public void enterActionPerformed(ActionEvent e)
			{
				TEC.this.ipTrans_enterActionPerformed(e);
			}
		};
		this.btnSend.addActionListener(e -> btnSend_actionPerformed(e));
		this.btnClear.addActionListener(e -> btnClear_actionPerformed(e));
	}
	
	private static final long serialVersionUID = 5049601990304691018L;
	
	XdevToggleButton btnConverterEnable;
	XdevToggleButton btnBuzzerEnable;
	XdevToggleButton btnASOpenFile;
	XdevToggleButton btnOpenLogfile;
	XdevPicture picLedTempDelta2;
	XdevPicture picLedTempDelta;
	XdevPicture picLedTempMax2;
	XdevPicture picLedSensorFail2;
	XdevPicture picLedTecFail2;
	XdevPicture picLedTemp2;
	XdevPicture picLedCool2;
	XdevPicture picLedHeat2;
	XdevPicture picLedSensorFail;
	XdevPicture picLedTecFail;
	XdevPicture picLedTemp;
	XdevPicture picLedCool;
	XdevPicture picLedHeat;
	XdevPicture picLedTempMax;
	XdevPicture picture3;
	XdevPicture picture;
	XdevPicture picOffline;
	XdevPicture picOnline;
	XdevCheckBox cbAutoTimeout;
	XdevCheckBox cbTecBuzzer;
	XdevCheckBox cbSensorBuzzer;
	XdevCheckBox cbEnableInputUse;
	XdevCheckBox cbAutoEnable;
	XdevCheckBox cbTempInputUse;
	XdevCheckBox cbTempOutBuzzer;
	XdevCheckBox cbTempMaxBuzzer2;
	XdevCheckBox cbTempMax2;
	XdevCheckBox cbTempDeltaBuzzer;
	XdevCheckBox cbTempDeltaMax;
	XdevCheckBox cbTempMaxBuzzer3;
	XdevCheckBox cbTempMax3;
	XdevCheckBox cbTempMaxBuzzer1;
	XdevCheckBox cbTempMax1;
	XdevTextPane tpASTime;
	XdevTextPane tpASCurrent;
	XdevTextPane tpTempDeadzone;
	XdevTextPane tpID;
	XdevTextPane tpFanSpeed;
	XdevTextPane tpTempDriver;
	XdevTextPane tpTempObject;
	XdevTextPane tpTempSet;
	XdevTextPane tpPower;
	XdevTextPane tpVoltage;
	XdevTextPane tpCurrent;
	XdevTextPane tpTempSink;
	XdevTextPane tpConvEnabled;
	XdevTextPane tpTempMax;
	XdevTextPane tpTempMin;
	XdevTextPane tpCoolCurrentLimit;
	XdevTextPane tpHeatCurrentLimit;
	XdevTextPane tpDFactor;
	XdevTextPane tpIFactor;
	XdevTextPane tpPFactor;
	XdevTextPane tpSens2Offset;
	XdevTextPane tpSens2Factor;
	XdevTextPane tpSens1Offset;
	XdevTextPane tpSens1Factor;
	XdevTextPane tpTempOkNeg;
	XdevTextPane tpTempOkPos;
	XdevTextPane tpTemp2Max;
	XdevTextPane tpTempDeltaMax;
	XdevTextPane tpTemp3Max;
	XdevTextPane tpTemp1Max;
	XdevTextPane tpAux1Max;
	XdevTextPane tpAux1Min;
	XdevTextPane tpAux3Max;
	XdevTextPane tpAux3Min;
	XdevTextPane tpAux2Max;
	XdevTextPane tpAux2Min;
	XdevTextPane tpFanDelta;
	XdevTextPane tpFanTemp;
	XdevTextPane tpFanCPR;
	XdevTextPane tpFanPower;
	XdevTextPane tpDisplaySlave4;
	XdevTextPane tpDisplayName4;
	XdevTextPane tpDisplaySlave3;
	XdevTextPane tpDisplayName3;
	XdevTextPane tpDisplaySlave2;
	XdevTextPane tpDisplayName2;
	XdevTextPane tpDisplaySlave1;
	XdevTextPane tpDisplayName1;
	IetFormattedTextfield tfTempDeadzone;
	IetFormattedTextfield tfTempSet;
	IetFormattedTextfield tfTempMin;
	IetFormattedTextfield tfTempMax;
	IetFormattedTextfield tfCoolCurrentLimit;
	IetFormattedTextfield tfHeatCurrentLimit;
	IetFormattedTextfield tfDFactor;
	IetFormattedTextfield tfIFactor;
	IetFormattedTextfield tfPFactor;
	IetFormattedTextfield tfSens2Offset;
	IetFormattedTextfield tfSens2Factor;
	IetFormattedTextfield tfSens1Offset;
	IetFormattedTextfield tfSens1Factor;
	IetFormattedTextfield tfTempOkNeg;
	IetFormattedTextfield tfTempOkPos;
	IetFormattedTextfield tfTemp2Max;
	IetFormattedTextfield tfTempDeltaMax;
	IetFormattedTextfield tfTemp3Max;
	IetFormattedTextfield tfTemp1Max;
	IetFormattedTextfield tfAux1Max;
	IetFormattedTextfield tfAux1Min;
	IetFormattedTextfield tfAux3Max;
	IetFormattedTextfield tfAux3Min;
	// Progessbar used while searching Slave
	XdevProgressBar progressbar;
	// Buttons
	XdevButton btnChangeRS485ID, btnConnectPort, btnASStart;   // Button
	
	/**
	 * Created in its declaration, like formular and containerBody, so the constructor can
	 * configure it and fill it with tabs.
	 */
	XdevTabbedPane tabs =  new XdevTabbedPane();
	XdevComboBox cBRS485ID, cBPorts; 

	/**
	 * dataWheel is the poll spinner and statusbar the connection text at the bottom. connect,
	 * connectionClose, searchPorts and parseReceived rewrite statusbar.
	 */
	XdevLabel dataWheel;
	XdevLabel statusbar;
	/**
	 * User preference node. It keeps the last connected port under "com-port" and the last
	 * auto-script file under "path_auto_script" across program starts.
	 */
	Preferences prefs = Preferences.userRoot().node("/tec utility");
	// Empfangenes immer im Terminal anzeigen
	boolean debug = false;
	// Reference to Window for use in nested classes
	Component tecWindow = this;
	/**
	 * The second word of a FW reply must begin with this text. Only then are the parameters
	 * requested and status polling started.
	 */
	String firmwareVersion = "V4.0";
	/**
	 * Set by any ST reply that names a TEC driver, and cleared by connect. tecFoundTask gives up
	 * when it is still false once the progress bar reaches 100.
	 */
	boolean tecDriverFound = false;
	/**
	 * A java.util.Timer cannot schedule again after cancel. This one is never cancelled, while the
	 * send timers are replaced on every connect.
	 */
	Timer tecFoundTimer = new Timer();
	// Maximale Telegrammlänge
	int maxTelegramLength = 23;

	// Puffer für Telegramme, die auf eine Antwort warten
	IetRingBuffer waitAnswerBuffer = new IetRingBuffer(32);
	
	/**
	 * True while a broadcast telegram (ID 0) waits for answers. setAutosendTask skips polling and
	 * sendTerminalInput refuses input meanwhile. sendBufferTask clears it when the broadcast wait
	 * expires or when it writes a unicast telegram.
	 */
	boolean waitGlobalAnswers = false;
	/**
	 * Consecutive missed answers per driver, indexed by ID minus one for IDs 1 to 99.
	 * sendBufferTask increments an entry on each answer timeout, parseReceived zeroes it on any
	 * line from that ID, and sendTimeoutTask drops the driver after more than three misses.
	 */
	int slaveAnswerFailCounter[] = new int[99];
	
	// AutoScript
	/**************************************************************************************
	 * Setup of the Auto Scripts
	 **************************************************************************************/
	IetAutoScript autoScript = new IetAutoScript();
	/**
	 * Schedules the step after each script line. autoscriptEnable(false) and the next button
	 * cancel it and create a new Timer, because a cancelled Timer accepts no further tasks.
	 */
	Timer autoScriptTimer = new Timer();
	/**
	 * True while the script runs; autoScriptTask and the countdown in setAutosendTask do nothing
	 * unless it is set.
	 */
	boolean autoScriptActive = false;
	/**
	 * Remaining wait in 250 ms ticks. A "WAIT n" line stores n times 4, and setAutosendTask counts
	 * it down once per poll cycle for the display.
	 */
	long autoScriptTimeWait = 0;
	// Textansicht des AutoScripts
	JTextPane tpAutoScript = new JTextPane();
	int lastLine;
	// Position der AutoScript Zeilen in der Textansicht
	int autoScriptLineOffsets[] = new int[1];
	
	// RS232
	// Connection
	/**************************************************************************************
	 * RS485 Setup
	 **************************************************************************************/
	// Flag whether the connection is active or not
	boolean connected = false;
	/**
	 * Model name from the FW reply, such as TEC18-24. It selects the feature set in
	 * refreshControllerType, labels entries renamed by changeSlaveID and starts the CSV file name.
	 */
	String controllerType = "";
	// USB Port
	SerialPort port;
	String portName;
	// RS485 Slave ID
	int slaveId = -1;
	byte[] slaveRx;
	
	// Hält die Liste der erkannten Com Ports
	String[] comPorts = {""};
	// Ruft das Prozedur searchPorts periodisch auf
	Timer searchComPortsTimer = new Timer();
	boolean searchComPortsActive = false;
	
	// Sendpuffer
	IetRingBuffer sendBuffer = new IetRingBuffer(32);
	// Timer zum senden der Zeichen im Puffer
	Timer sendBufferTimer = new Timer();
	/**
	 * Runs sendTimeoutTask every 100 ms while connected. It is replaced in connect because
	 * connectionClose cancels it.
	 */
	Timer sendTimeoutTimer = new Timer();
	
	/**
	 * Drives setAutosendTask, which reschedules itself every 250 ms as long as autosendActive is
	 * true. The FW handler starts the cycle, and connectionClose ends it by clearing the flag.
	 */
	Timer setAutosendTimer = new Timer();
	boolean autosendActive = false;
	/**
	 * autosendTriggered is set on every poll cycle and cleared by each XSV reply. If it is still
	 * set at the next cycle, autosendFailure is raised, meaning the previous status request got no
	 * XSV reply.
	 */
	boolean autosendTriggered = false;
	boolean autosendFailure = false;
	
	/**
	 * One queued command: the target ID (0 for all drivers), the text including its newline,
	 * whether to echo it in the terminal, and a timestamp that send sets when queuing and
	 * sendBufferTask resets when writing.
	 */
	class SerialTelegram	{
		public int slaveId = 0;
		public String sendStr;
		public boolean logTerminal;
		public long timestamp;
	}
	
	// text styles for received and transmitted terminal lines
	static SimpleAttributeSet RX_STYLE = new SimpleAttributeSet();
	/**
	 * Terminal styles, set up in the static block at the end: received lines in green and sent
	 * lines in red, both in 11 point Courier.
	 */
	static SimpleAttributeSet TX_STYLE = new SimpleAttributeSet();
	// Zeilennummer der Ausgaben im Terminal
	int rowCounter = 0;
	
	// Textansicht des Terminals
	JTextPane tpTrans = new JTextPane();

	// CSV Writer
	CsvWriter csvOutput;
	// CSV Stuff
	Date csvStartTime = new Date();
	/**
	 * Seconds since logging started and the last grid point written. parseReceived writes a record
	 * only when more than 0.25 s have passed beyond csvLastLifeTime, and then advances it by
	 * exactly 0.25 s.
	 */
	double csvLifeTime = 0.0;
	double csvLastLifeTime = 0.0;
		
	// Temperature
	// Smoothener
	MeanValue tempMean1 = new MeanValue(1);
	MeanValue tempMean2 = new MeanValue(1);
	MeanValue tempMean3 = new MeanValue(1);
	
	/**
	 * Running means for the three temperatures, the voltage and the current. parseReceived pushes
	 * each XSV reading and shows the mean, and cBRS485ID_itemStateChanged resets all five when
	 * another driver is selected.
	 */
	MeanValue voltageMean = new MeanValue(1);
	MeanValue currentMean = new MeanValue(1);
	
	/**
	 * Remember a defective sensor (state 4) for each of the three sensors, so the "!" marking
	 * continues while the driver reports its temperature-max flag.
	 */
	int tempState1 = 0;
	int tempState2 = 0;
	int tempState3 = 0;
	/**
	 * Temperature-OK flag from the latest XSV reply. The auto-script lines CHECK TEMP and JUMP
	 * TEMP test it.
	 */
	boolean tempOk = false;
	
	// prepare global variables
	int powerbar_range = 1;
	int calibrationStatus = 0;
	int calSensor = 1;	// Sensor number to calibrate
	double tempMin, tempMid, tempMax;
	int tempRaw1, tempRaw2, tempRaw3;
	/**
	 * Largest current limit for the detected model. refreshControllerType sets it and applies it
	 * as the maximum of both current-limit fields.
	 */
	double max_current = 5.0;
	/**
	 * The target range used to mark the target temperature with "!". These defaults hold until
	 * PARAMS or a TEMP_MIN or TEMP_MAX reply arrives.
	 */
	double temp_min = 0.0;
	double temp_max = 90.0;
	/**
	 * Half-width of the deadzone around the target, in kelvin, read from the deadzone field after
	 * a PARAMS or DEADZONE reply.
	 */
	double deadzoneDelta;
	IetFormattedTextfield tfAux2Max, tfAux2Min, tfFanDelta, tfFanTemp, tfFanCPR, tfFanPower;
	IetFormattedTextfield tfDisplaySlave4, tfDisplaySlave3, tfDisplaySlave2, tfDisplaySlave1;
	/**
	 * The terminal input line. Its text is sent as typed, and sendLn adds the newline.
	 */
	XdevTextField ipTrans;
	/**
	 * Plain text fields for the two-character display names.
	 */
	JTextField tfDisplayName4, tfDisplayName3, tfDisplayName2, tfDisplayName1;
	
	/**
	 * Returns at most the first n characters: left("TEC06-24P", 2) is "TE" and left("7", 2) is
	 * "7".
	 */
	String left(String s, int n) { return s.substring(0, s.length() < n ? s.length() : n); } // Left part of string
	
	/**
	 * Adds one field to the current CSV record, but only while the log toggle is selected. Write
	 * errors are printed and otherwise ignored.
	 */
	void csvWrite(String value)	{
		if ( btnOpenLogfile.isSelected() )
			try { csvOutput.write(value); } catch (IOException e) { e.printStackTrace(); }
	}	
	
	/**
	 * Ends the record and flushes it, so every finished row is in the file even if the program
	 * stops without closing it.
	 */
	void csvEndRecord()	{
		if ( btnOpenLogfile.isSelected() )
			try { csvOutput.endRecord(); csvOutput.flush(); } catch (IOException e) { e.printStackTrace(); }
	}
	
	/**
	 * Closes any open connection before refilling the port list. It then selects the last port
	 * found and prefers the port saved in prefs when that port is still listed. With no port
	 * found, Connect stays disabled.
	 */
	void searchPorts()	{
		
		connectionClose();
		btnConnectPort.setEnabled(false);

		// Check for COM ports
		if ( searchComPorts(cBPorts) )	{
			btnConnectPort.setEnabled(true);
			cBPorts.setSelectedIndex(cBPorts.getItemCount() - 1);
			// Select the item that was set in prefs
			if ( prefs.get("com-port", null) != null 
					&& cBPorts.getItemList().indexOfData(prefs.get("com-port", null)) > -1 )
				cBPorts.setSelectedIndex(cBPorts.getItemList().indexOfData(prefs.get("com-port", null)));
			statusbar.setText("Offline");
		} else	{
			btnConnectPort.setEnabled(false);
		}
	}
	
	// Task to send global commands (repeats every 250ms while autosend is active)
	class setAutosendTask extends TimerTask	{
		/**
		 * Runs once per scheduling and reschedules itself at the end, which gives a 250 ms cycle.
		 * While connected and not waiting for broadcast answers, it advances the spinner and
		 * queues one request per known driver: GSX for the selected driver, whose XSV reply fills
		 * the display, and GCX for the others, whose replies keep their fail counters at zero.
		 */
		public void run() {
			if ( connected && !waitGlobalAnswers ) {
				if (dataWheel.getText().equals("--"))	{ dataWheel.setText("\\"); }
				else if (dataWheel.getText().equals("\\"))	{ dataWheel.setText("|"); }
				else if (dataWheel.getText().equals("|"))	{ dataWheel.setText("/"); }
				else if (dataWheel.getText().equals("/"))	{ dataWheel.setText("--"); }
				// Query every controller in the selection
				for ( int i = 0; i < cBRS485ID.getItemList().size(); i++ )	{
					// Currently selected slave
					if ( ((Integer) cBRS485ID.getItemList().getData(i)).intValue() == slaveId )
						sendLn("GSX", ((Integer) cBRS485ID.getItemList().getData(i)).intValue());
					// Other slaves
					else
						sendLn("GCX", ((Integer) cBRS485ID.getItemList().getData(i)).intValue());
				}
				// If the previous cycle's request is still unanswered, autosendFailure is raised
				// before the flag is set again for this cycle.
				if ( autosendTriggered ) autosendFailure = true; 
				autosendTriggered = true;
					
			}
			// The auto-script countdown shares this 250 ms tick. The continuation of the script
			// itself is scheduled separately by parseAutoScript.
			if ( autoScriptActive && autoScriptTimeWait > 0 )	{
				autoScriptTimeWait--;
				// autoScriptTimeWait counts 250 ms ticks, so (ticks+3)/4 rounds up to whole
				// seconds, e.g. 10 ticks show as 3 s. From 3600 s hours are shown, from 86400 s (one
				// day) a day count as well.
				if ( (autoScriptTimeWait+3) / 4 >= 86400 )
				{
					// The D pattern counts days of the year from 1, so one day is subtracted
					// first: 90000 s minus 86400 s leaves 3600 s, shown as "1 01:00:00". GMT keeps
					// the local time zone out of the formatted duration.
					SimpleDateFormat myDateFormat = new SimpleDateFormat("D HH:mm:ss");
					myDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					tpASTime.setText(myDateFormat.format( ( ((autoScriptTimeWait+3) / 4) - 3600 * 24 ) * 1000 ));
				} else if ( (autoScriptTimeWait+3) / 4 >= 3600 )
				{
					SimpleDateFormat myDateFormat = new SimpleDateFormat("HH:mm:ss");
					myDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					// From one hour on, hours are shown as well: 4000 s appears as "01:06:40".
					tpASTime.setText(myDateFormat.format( (((autoScriptTimeWait+3) / 4)) * 1000 ));
				} else {
					SimpleDateFormat myDateFormat = new SimpleDateFormat("mm:ss");
					myDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					// Below one hour only minutes and seconds are shown: 241 ticks round up to 61
					// s and appear as "01:01".
					tpASTime.setText(myDateFormat.format( ((autoScriptTimeWait+3) / 4 * 1000) ));
				}
			}
				
			// Next iteration
			if ( autosendActive )
				setAutosendTimer.schedule(new setAutosendTask(), 250);
		}
	}
	
	// Search for slave
	class tecFoundTask extends TimerTask
	{
		/**
		 * Checks the search every 33 ms, that is maxTelegramLength plus 10, while no driver has
		 * answered. Starting from 10, the bar needs 90 steps, about 3 s, before the search gives
		 * up, closes the connection and warns. Once a driver is found or the connection is closed,
		 * the task stops rescheduling itself.
		 */
		public void run() {
			// Slave not found
			if ( !tecDriverFound && connected )	{
				if ( progressbar.getValue() < 100)	{	// Keep searching
					tecFoundTimer.schedule( new tecFoundTask(), maxTelegramLength + 10);
					progressbar.setValue(progressbar.getValue() + 1 );
				} else	{	// Timeout
					connectionClose();
					JOptionPane.showMessageDialog(tecWindow, "TEC Driver not found!\n\nPlease check:\n- Supply voltage\n- Comport\n- Baudrate", "TEC Communication", JOptionPane.WARNING_MESSAGE );
					progressbar.setVisible(false);
				}
			}
		}
	}	// tecFoundTask

	//////////////////////////////////////////////
	// Auto Script
	//////////////////////////////////////////////
	void autoscriptEnable(boolean enab) {
		// Autoscript timeout
		if ( autoScriptActive && autoScriptTimeWait == 0 )	{
			// When the script is active with no wait pending, the countdown has nothing to show,
			// so it is hidden.
			tpASTime.setVisible(false);
		}
		
		// Autoscript active
		if ( enab )	{
			// Starting needs an open connection. The current line runs at once, and the tabs and
			// the driver selection are locked so the script keeps addressing the same driver.
			if ( connected )	{
				autoScriptActive = true;
				btnASStart.setText("Pause");
				parseAutoScript(autoScript.thisLine());
				tabs.setEnabled(false);
				cBRS485ID.setEnabled(false);
				btnChangeRS485ID.setEnabled(false);
			}
		// Autoscript inactive
		} else	{
			// Stopping relabels Start as Continue unless the script was rewound. It also replaces
			// the cancelled timer, so scheduling works again when the script resumes.
			if (!btnASStart.getText().equals("Start"))	{
				btnASStart.setText("Continue");
			}
			autoScriptTimer.cancel();
			autoScriptTimer = new Timer();
			autoScriptActive = false;
			tabs.setEnabled(true);
			cBRS485ID.setEnabled(true);
			btnChangeRS485ID.setEnabled(true);
		}
	}	// End autoscriptEnable
	
	// Timer class
	class autoScriptTask extends TimerTask	{
		/**
		 * Runs when a line's delay ends. It advances to and executes the next line; after the last
		 * line it stops the script and rewinds it to the beginning, with the button reading Start
		 * again.
		 */
		public void run() {	
			if ( connected && autoScriptActive )	{
				if ( autoScript.next() )	{
					parseAutoScript(autoScript.thisLine());
					refreshASLog();
				} else	{
					autoscriptEnable(false);
					autoScript.reset();
					btnASStart.setText("Start");
					refreshASLog();
				}
			}
		}
	}	// End autoScriptTask
	
	/**
	 * Executes one script line and, unless the line ends the run, schedules the next step. WAIT
	 * waits the given seconds plus 300 ms. MESSAGE and INPUT continue 100 ms after the dialog or
	 * stop with SDI. PAUSE stops after advancing, CHECK TEMP stops unless tempOk is set, and JUMP
	 * moves to a 1-based line. Lines starting with G, S or R go to the selected driver, and every
	 * line that falls through continues after 500 ms.
	 */
	void parseAutoScript(String line) {
		System.out.println(line);
		tpASTime.setVisible(false);
		refreshASLog();
		
		if ( line.startsWith("WAIT ") )	{
			autoScriptTimeWait = Long.parseLong(line.substring(5)) * 4;
			autoScriptTimer.schedule(new autoScriptTask(), autoScriptTimeWait / 4 * 1000 + 300);
			tpASTime.setVisible(true);
			System.out.println("Wait: " + autoScriptTimeWait / 4);
		} else	// No wait command
		{
			autoScriptTimeWait = 0;
			if ( line.startsWith("BEEP") )
				Toolkit.getDefaultToolkit().beep();
			else if ( line.startsWith("MESSAGE ") )	{
				// Ok (option 0) continues after 100 ms. Cancel, or closing the dialog, stops the
				// script and sends SDI to disable the driver.
				Object[] okCancelOptions = {"Ok","Cancel"};
			    int opt = JOptionPane.showOptionDialog(this, line.substring(8) + "\n ", "Auto Script", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, okCancelOptions, okCancelOptions[0]);
			    if ( opt == 0 ) autoScriptTimer.schedule(new autoScriptTask(), 100);
			    else { autoscriptEnable(false); sendLnID("SDI"); };
			    return;
			} // End MESSAGE
			else if ( line.startsWith("INPUT ") )	{
 				// The three characters after "INPUT " are the command and the rest is the prompt.
 				// "INPUT STV Target?" shows " Target?" and sends "STV " followed by the entered
 				// text. A command not starting with G or S skips the dialog and continues.
 				String cmd = line.substring(6,9).toUpperCase();
				
				if ( cmd.startsWith("G") || cmd.startsWith("S") )	 {
					// Show input dialog
					String input = JOptionPane.showInputDialog(this, line.substring(9));
					if ( input != null && input.length() >= 1 ) {
						sendLnID(cmd + " " + input);
						autoScriptTimer.schedule(new autoScriptTask(), 100);
					} else { autoscriptEnable(false); sendLnID("SDI"); }
				} else autoScriptTimer.schedule(new autoScriptTask(), 100);
			    return;
			} // END INPUT CMD <X>	
			else if ( line.startsWith("PAUSE") )	{
				// Advancing before stopping makes Continue resume at the line after PAUSE.
				autoScript.next();
				autoscriptEnable(false);
				return;
			}
			else if ( line.startsWith("CHECK ") )	{
				// Only a CHECK line ending in TEMP is tested. When tempOk is set, or for any other
				// CHECK line, execution falls through to the 500 ms continuation.
				if ( line.endsWith("TEMP") ) 
					if ( !tempOk )	{
						autoscriptEnable(false);					
						sendLnID("SDI");
						JOptionPane.showMessageDialog(tecWindow, "Temperature out of range", "Notice", JOptionPane.WARNING_MESSAGE );
					return;
				}
			} else if ( line.startsWith("JUMP ") )	{
				int new_line = 0;
				// JUMP TEMP continues normally while the temperature is OK and jumps only when it
				// is not. "JUMP TEMP 3" reads the target from position 10 and "JUMP 3" from
				// position 5; both go to index 2, because script lines are numbered from 1 here.
				if ( line.startsWith("JUMP TEMP") )
					if ( tempOk )	{
							autoScriptTimer.schedule(new autoScriptTask(), 100);
					return;
					} else new_line = Integer.parseInt(line.substring(10));
				else new_line = Integer.parseInt(line.substring(5));
				// A successful jump runs the target line at once, without the usual delay. An
				// unknown line number stops the script, disables the driver and reports the
				// number.
				if ( autoScript.setLine(new_line-1) ) parseAutoScript(autoScript.thisLine());
				else	
				{
					autoscriptEnable(false);
					sendLnID("SDI");
					JOptionPane.showMessageDialog(tecWindow, "Line " + new_line + " not found");
				}
				System.out.println("JMP: " + new_line);
				return;
			} else if (line.startsWith("G") || line.startsWith("S") || line.startsWith("R") ) sendLnID(line);
				autoScriptTimer.schedule(new autoScriptTask(), 500);
		}
	} // parseAutoScript
	// polls for changed COM ports as long as no connection is open
	class searchComPortsTask extends TimerTask {
		@Override
		public void run() {
			// Does nothing, which also ends the polling cycle, while a port is open.
			if(!connected) {
    			searchComPortsActive = true;
    			// Wenn dem beim letzen mal etwas gefunden wurde oder abgesteckt wurde, Liste neu Laden
    			if(searchNewComPorts()) {
    				searchPorts();
    			}
    			searchComPortsActive = false;
    			// Reschedules itself every 500 ms only while disconnected; connectionClose starts
    			// the cycle again after 250 ms.
    			searchComPortsTimer.schedule(new searchComPortsTask(), 500);
			}
		}
	}

	/**
	 * Enables < and > according to the position, shows the current line, and moves the "->" marker
	 * in tpAutoScript. The old marker is overwritten with two spaces, and the two characters at
	 * the current line's offset become "->". The offsets come from btnASOpenFile_actionPerformed.
	 */
	void refreshASLog() {
		int line = autoScript.getLine();
		if(line == 0) btnASPrev.setEnabled(false);
		else btnASPrev.setEnabled(true);
		if(line < autoScript.length() - 1) btnASNext.setEnabled(true);
		else btnASNext.setEnabled(false);
		tpASCurrent.setText(autoScript.getLine(line));

		int i;
		try {
			if((i = tpAutoScript.getText().indexOf("->")) > -1) {
				tpAutoScript.getDocument().remove(i, 2);
				tpAutoScript.getDocument().insertString(i, "  ", null);
			}
			tpAutoScript.getDocument().remove(autoScriptLineOffsets[line], 2);
			tpAutoScript.getDocument().insertString(autoScriptLineOffsets[line], "->", null);
			tpAutoScript.moveCaretPosition(autoScriptLineOffsets[line]);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prüft, ob sich die Liste der Com Ports geändert hat, und übernimmt die neue Liste
	 */
	boolean searchNewComPorts() {
		// Returns true when the port list differs from the stored copy, which then becomes the new
		// copy. With no ports, only element 0 is cleared to "" as the nothing-found marker, so a
		// second empty scan returns false. Otherwise a different count, or a different name at any
		// position, counts as a change: {""} to {"COM3"} is one.
		String[] portNames = SerialPortList.getPortNames();
		if(portNames.length == 0) {
			if(comPorts[0].equals("")) {
				return false;
			}
			comPorts[0] = "";
			return true;
		}
		if(portNames.length != comPorts.length) {
			comPorts = Arrays.copyOf(portNames, portNames.length);
			return true;
		}
		for(int j = 0; j < portNames.length; j++) {
			if(!portNames[j].equals(comPorts[j])) {
				comPorts = Arrays.copyOf(portNames, portNames.length);
				return true;
			}
		}
		return false;
	}

	/**
	 * Füllt die Liste mit den gefundenen Com Ports
	 */
	static boolean searchComPorts(XdevComboBox ListDevicePorts) {
		// Rebuilds the combo list from the current port names and selects the first entry. A port
		// reported as opened gets "(in use)" and empty data, so Connect stays disabled for it; a
		// usable port carries its name as data. With no ports, the placeholder entry is added and
		// false is returned.
		String[] portNames = SerialPortList.getPortNames();
		ListDevicePorts.getItemList().clear();
		for(int i = 0; i < portNames.length; i++) {
			System.out.print(portNames[i]);
			SerialPort serialPort = new SerialPort(portNames[i]);
			if(serialPort.isOpened()) {
				ListDevicePorts.getItemList().add(portNames[i] + " (in use)", "");
				System.out.println(" .. in use");
			} else {
				ListDevicePorts.getItemList().add(portNames[i], portNames[i]);
				System.out.println(" .. ok");
			}
		}
		if(ListDevicePorts.getItemList().size() == 0) {
			ListDevicePorts.getItemList().add("no com ports", "");
			ListDevicePorts.setSelectedIndex(0);
			System.out.println("no com ports");
			return false;
		}
		ListDevicePorts.setSelectedIndex(0);
		return true;
	}

	/**
	 * Receives serial events for the open port and splits the byte stream into lines at '\n'. Each
	 * complete line goes to parseReceived. It is appended to the terminal when parseReceived
	 * returns true and the Terminal tab is shown, or in debug mode. A partial line stays in buffer
	 * between events, so a reply split across events is put back together.
	 */
	public class SerialReader implements SerialPortEventListener {

		// Puffer zum lesen via Interrupt
		private byte[] inBuffer = new byte[1024];
		/**
		 * Holds the line being assembled, up to 1024 bytes, with len as its current length.
		 */
		private byte[] buffer = new byte[1024];
		int len = 0;

		boolean rxBuffOver = false;

		@Override
		public void serialEvent(SerialPortEvent event) {
			try {
				// With MASK_RXCHAR the event value is the number of bytes waiting, so all of them
				// are read in one call.
				inBuffer = port.readBytes(event.getEventValue());
			} catch (SerialPortException e) {
				e.printStackTrace();
				return;
			}
			for(int i = 0; i < event.getEventValue(); i++) {
				if(inBuffer[i] == '\n'){
					boolean printTerminal = parseReceived(buffer, len);
					// Anhängen des Empfangenen an die TextPane Terminal
					if(tpTrans != null) {
						// Lines are echoed only on the Terminal tab, unless debug is on, and
						// parseReceived can suppress them, as it does for status replies.
						if((tabs.getTitleAt(tabs.getSelectedIndex()).equals("Terminal") && printTerminal)|| debug) {
							try {
								tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\n" + ++rowCounter+" " + new String(buffer, 0, len).replace('\n', ' '), RX_STYLE);
								// Keeps the transcript near 32000 characters. Past that size, the
								// first line is removed when a newline lies within the first 1024
								// characters; otherwise 256 characters are cut.
								if(tpTrans.getDocument().getLength() > 32000) {
									if(tpTrans.getDocument().getText(0, 1024).indexOf('\n') > -1) {
										tpTrans.getDocument().remove(0, tpTrans.getDocument().getText(0, 1024).indexOf('\n') + 1);
									} else {
										tpTrans.getDocument().remove(0, 256);
									}
								}


								tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
							} catch (BadLocationException e) {
								e.printStackTrace();
							}
						}
					}
					len = 0;
					// When the newline is the last byte read, the event is finished.
					if(inBuffer.length <= i+1){
						return;
					}
					// The newline itself is never stored; the next byte starts the next line.
					continue;
				}
				// Every byte except the newline is appended to the current line.
				buffer[len++] = inBuffer[i];
				
				// TODO: fragmentieren wenn zu viel empfangen wurde?
				if(len == buffer.length) {
					// A line that reaches 1024 bytes without a newline is discarded, and assembly
					// starts again.
					System.out.println("RX buffer overrun");
					rxBuffOver = true;
					len = 0;
				}
			}
		}
	}

	/**
	 * Opens the port with 8 data bits, 1 stop bit, no parity, and RTS and DTR off, and registers a
	 * SerialReader. It then starts the driver search: GST is broadcast with ID 0, and every driver
	 * answering ST is added to the driver list. A port object left from an earlier connection is
	 * closed first.
	 */
	void connect(String portName, int baudrate){
		if(port != null){
			if(port.isOpened()) {
				try {
					port.closePort();
				} catch (SerialPortException e) {
					e.printStackTrace();
				}
				System.out.println("Connect err: " + portName + " is currently in use");
			}
		}
		// A new SerialPort object is created for every connection attempt.
		port = new SerialPort(portName);
		System.out.println("Connect " + portName);
		try {
			port.openPort();
			port.setParams(baudrate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE, false, false);
			port.setEventsMask(SerialPort.MASK_RXCHAR);
			port.addEventListener(new SerialReader());
		} catch (Exception e) {
			System.out.println("ERR: connect error");
			e.printStackTrace();
		}
		connected = true;
		tecDriverFound = false;
		// tecFoundTask starts 100 ms later and watches tecDriverFound.
		tecFoundTimer.schedule(new tecFoundTask(), 100);

		// A script loaded before connecting becomes startable now.
		if(autoScript.isAutoScriptOk()) btnASStart.setEnabled(true);

		btnConnectPort.setText("Disconnect");
		statusbar.setText("Searching...");
		progressbar.setValue(10);
		progressbar.setVisible(true);
		
		// Sendpuffertimer starten
		sendBufferTimer = new Timer();
		// Both timers are new because connectionClose cancels them. The send timer fires every
		// maxTelegramLength (23) ms and writes at most one telegram per tick; the timeout check
		// runs every 100 ms.
		sendBufferTimer.scheduleAtFixedRate(new sendBufferTask(), 0, maxTelegramLength);
		
		sendTimeoutTimer = new Timer();
		sendTimeoutTimer.scheduleAtFixedRate(new sendTimeoutTask(), 0, 100);

		// Broadcast search request. Its answer wait lasts the whole broadcast window, so every
		// driver has time to reply with ST.
		sendLn("GST", 0);

	}




	/**
	 * Schliesst den Port und setzt alle Felder zurück
	 */
	void connectionClose(){
		// Stops polling and the script first, so nothing new is queued, then empties both telegram
		// buffers and cancels the send timers. The port is closed only when connected, but the
		// user interface is always reset, so searchPorts can call this while disconnected. At the
		// end, COM port polling restarts after 250 ms.
		autosendActive = false;
		autoscriptEnable(false);
		btnASStart.setEnabled(false);
		waitAnswerBuffer.reset();
		
		sendBuffer.reset();
		sendBufferTimer.cancel();
		sendBufferTimer.purge();
		sendTimeoutTimer.cancel();
		sendTimeoutTimer.purge();
		if(connected) {
			connected = false;
			System.out.println("Close "+port.getPortName());
			try {
				if(port.isOpened()) port.closePort();
			} catch (SerialPortException e) {
				e.printStackTrace();
			}
		}

		// An open log file is closed and the toggle cleared, so a new connection starts without
		// logging.
		if(btnOpenLogfile.isSelected()) {
			csvOutput.close();
			btnOpenLogfile.setText("Log to file");
			btnOpenLogfile.setSelected(false);
		}

		// No driver stays selected, so sendLnID returns false until a driver is chosen again.
		slaveId = -1;
		cBRS485ID.getItemList().clear();
		cBRS485ID.setSelectedIndex(-1);
		cBRS485ID.setEnabled(false);

		// The terminal list always keeps the broadcast entry, with data 0, at index 0. Each
		// driver's terminal index is therefore its cBRS485ID index plus one.
		cBTerminalSlaves.getItemList().clear();
		cBTerminalSlaves.getItemList().add("00 BROADCAST",0);
		cBTerminalSlaves.setSelectedIndex(0);

		btnSend.setEnabled(false);
		btnConnectPort.setText("Connect");
		statusbar.setText("Offline");
		picOffline.setVisible(true);
		progressbar.setVisible(false);
		tfTempSet.setEnabled(false);
		btnSetTemp.setEnabled(false);
		tfTempDeadzone.setEnabled(false);
		btnSetDeadzone.setEnabled(false);
		btnFactoryReset.setEnabled(false);
		btnChangeRS485ID.setEnabled(false);
		btnConverterEnable.setEnabled(false);

		// Only the Operation tab stays usable until a TEC controller answers.
		tabs.setSelectedIndex(0);
		tabConfiguration.setEnabled(false);
		tabSensors.setEnabled(false);
		tabMonitoring.setEnabled(false);
		tabInterface.setEnabled(false);
		tabDisplay.setEnabled(false);
		tabTerminal.setEnabled(false);
		
		// Entry fields that PARAMS fills are cleared, so no value from the previous driver remains
		// in them.
		tfHeatCurrentLimit.setText("");
		tfCoolCurrentLimit.setText("");

		tfTempOkPos.setText("");
		tfTempOkNeg.setText("");
		tfTempDeltaMax.setText("");

		tfPFactor.setText("");
		tfIFactor.setText("");
		tfTemp1Max.setText("");
		tfTemp2Max.setText("");
		tfTemp3Max.setText("");
		
		// Hiding the coloured LEDs shows the grey ones again.
		picLedHeat2.setVisible(false);
		picLedCool2.setVisible(false);
		picLedTemp2.setVisible(false);
		picLedTecFail2.setVisible(false);
		picLedSensorFail2.setVisible(false);
		picLedTempMax2.setVisible(false);
		picLedTempDelta2.setVisible(false);
		
		tpID.setText("");
		tpConvEnabled.setText("");
		tpTempSet.setText("");
		tpTempDeadzone.setText("");
		tpTempObject.setText("");
		tpTempSink.setText("");
		tpTempDriver.setText("");
		tpVoltage.setText("");
		tpCurrent.setText("");
		tpPower.setText("");
		tpFanSpeed.setText("");
		pBPower.setValue(0);
		
		btnBuzzerEnable.setVisible(false);
		
		container12.setEnabled(false);
		
		tpTempDriver.setVisible(false);
		lbTempDriver.setVisible(false);

		searchComPortsTimer.schedule(new searchComPortsTask(), 250);
	}

	/**
	 * Called when setting the event mask or writing fails. port is cleared so the next connect
	 * builds a fresh port object, and the port list is rebuilt after the warning.
	 */
	public void connectionLost() {
		connectionClose();
		port = null;
		JOptionPane.showMessageDialog(this, "USB Connection lost", "TEC Communication", JOptionPane.WARNING_MESSAGE);
		searchPorts();
	}

	XdevContainer container12;
	XdevTab tabConfiguration;
	XdevTab tabSensors;
	XdevTab tabMonitoring;
	XdevTab tabInterface;
	XdevTab tabDisplay;
	XdevTab tabTerminal;
	XdevProgressBar pBPower;
	XdevButton btnSetDeadzone;
	XdevButton btnSetTemp;
	XdevButton btnASPrev;
	XdevButton btnASNext;
	XdevButton btnFactoryReset;
	XdevButton btnSend;
	XdevComboBox cBTerminalSlaves;
	XdevLabel lbTempDriver;


/**
 * Handles one received line of the form "NN KEY=value", where NN is the two-digit driver ID. A
 * line from ID 1 to 99 resets that driver's fail counter and removes the pending telegram if it
 * was addressed to that ID. Key-value replies update the display only when they come from the
 * selected driver; ST and DBG are handled for any driver. The return value tells SerialReader
 * whether to echo the line.
 */
public boolean parseReceived(byte[] buffer, int len) {
	String		receivedString= new String(buffer, 0, len);
	String[]	received;
	int			receivedID	= 0;
	boolean		printTerminal	= true;
	
	
	// The ID counts only when a space follows exactly two digits: "05 XSV=..." gives 5. A line
	// without that prefix keeps ID 0 and skips all handling.
	if (receivedString.indexOf(' ') == 2 && left(receivedString,2).matches("\\d\\d")) receivedID = Integer.parseInt(left(receivedString,2));
	
	if ((receivedID >= 1) && (receivedID <= 99)) {
		slaveAnswerFailCounter[receivedID-1]= 0;

		SerialTelegram	st;
		// Only the head of the wait queue is checked. A broadcast telegram has ID 0, which no
		// reply carries, so it stays until sendBufferTask's broadcast timeout removes it, giving
		// every driver time to answer.
		if (waitAnswerBuffer.available() > 0) {
			st = (SerialTelegram)waitAnswerBuffer.get(0);
			if (receivedID == st.slaveId) {
				waitAnswerBuffer.take();
			}
		}

		// Skips the "NN " prefix and splits once at the first '=', so "05 TEMP_SET=25.00" gives
		// ["TEMP_SET", "25.00"]. A line without '=' gives one element, and none of the key-value
		// branches run.
		received		= receivedString.substring(3).split("=",2);
	
		if ((received.length == 2) && (receivedID == slaveId)) {
			
			// XSV is the status reply with 19 or more comma-separated fields: 0 enabled, 1 target,
			// 2 and 3 object sensor state and temperature, 4 and 5 sink, 6 and 7 baseplate, 8
			// current, 9 and 10 two voltages, 11 to 17 the LED flags, and 18 the fan speed. It is
			// not echoed, and it clears the missed-poll flags.
			if (received[0].equals("XSV")) {
				printTerminal	= false;
				
				autosendTriggered	= false;
				autosendFailure	= false;
	
				received= received[1].split(",");

				Date csvTimeNow = new Date();
				SimpleDateFormat	myDateFormat;
				boolean csvWriteThisRecord = false;

				// Logging throttle. A record is written only when more than 0.25 s have passed
				// since the last grid point, which then advances by exactly 0.25 s. Since
				// csvLastLifeTime starts at -0.25, a reply 0.1 s after the start writes on_time
				// 0.00, and a reply at 0.3 s writes 0.25.
				csvLifeTime = new Date(csvTimeNow.getTime()-csvStartTime.getTime()).getTime()/1000.0;
				if ((csvLifeTime-csvLastLifeTime)>0.25) {
					csvLastLifeTime+=0.25;
					csvWriteThisRecord = true;
				}

				myDateFormat = new SimpleDateFormat("HH:mm:ss");

				if (received.length >= 19) {
					
					// CSV columns follow the header written in btnOpenLogfile_actionPerformed:
					// time of day, on_time, status and target, then for each sensor its state code
					// followed by either a state word or the temperature.
					if (csvWriteThisRecord) csvWrite(myDateFormat.format(csvTimeNow));
					if (csvWriteThisRecord) csvWrite(String.format("%1.2f", csvLastLifeTime));

					if (received[0].equals("1")) {
						tpConvEnabled.setText("enabled");
						this.tpConvEnabled.setForeground(new java.awt.Color(0, 139, 0));
						btnConverterEnable.setSelected(true);
						btnConverterEnable.setText("Disable");
					} else {
						this.tpConvEnabled.setText("disabled");
						this.tpConvEnabled.setForeground(new java.awt.Color(100, 100, 100));
						btnConverterEnable.setSelected(false);
						btnConverterEnable.setText("Enable");
					}
					if (csvWriteThisRecord) csvWrite(received[0]);

					TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999);
					// The regular expression keeps digits, E, comma, minus and period, stripping
					// unit text such as " °C" from the formatted value.
					if (csvWriteThisRecord) csvWrite(temp.getString(2).replaceAll("[^0-9,E,-.]", ""));
					// A target outside the device's temperature range is shown in red with a
					// leading "!".
					if ((temp.getValue() < temp_min) || (temp.getValue() > temp_max)) {
						// Trackingwarnung: Sollwert < MinTemp oder Sollwert > MaxTemp
						this.tpTempSet.setForeground(new java.awt.Color(150, 0, 0));
						this.tpTempSet.setText("! " + temp.getString(2));
					} else {
						// Ist OK
						this.tpTempSet.setForeground(new java.awt.Color(0, 139, 0));
						this.tpTempSet.setText(temp.getString(2));
					}

					// The deadzone range is the target ± deadzoneDelta: a 25 °C target with 0.5 K
					// shows "24.50 - 25.50 °C". A delta of 0 gives equal bounds and shows
					// "disabled".
					double deadMin = temp.getValue() - deadzoneDelta;
					double deadMax = temp.getValue() + deadzoneDelta;
					if (deadMin == deadMax) {
						this.tpTempDeadzone.setText("disabled");
						this.tpTempDeadzone.setForeground(new java.awt.Color(100, 100, 100));
					} else {
						this.tpTempDeadzone.setText(String.format("%1.2f - %1.2f °C", deadMin, deadMax));
						this.tpTempDeadzone.setForeground(new java.awt.Color(0, 139, 0));
					}
					if (csvWriteThisRecord) csvWrite(received[2]);
					// Sensor state codes: 1 undertemp, 2 overtemp, 3 no sensor, 4 defective; any
					// other value is a normal reading. For codes 1 to 3, the state word replaces
					// the temperature in both the display and the CSV.
					if (received[2].equals("1")) {
						this.tpTempObject.setForeground(new java.awt.Color(150,0,0));
						this.tpTempObject.setText("undertemp");
						if (csvWriteThisRecord) csvWrite("undertemp");
					} else if (received[2].equals("2")) {
						this.tpTempObject.setForeground(new java.awt.Color(150,0,0));
						this.tpTempObject.setText("overtemp");
						if (csvWriteThisRecord) csvWrite("overtemp");
					} else if (received[2].equals("3")) {
						this.tpTempObject.setForeground(new java.awt.Color(100,100,100));
						this.tpTempObject.setText("no sensor");
						if (csvWriteThisRecord) csvWrite("no sensor");
					} else if ((received[2].equals("4")) || (received[16].equals("1") && (tempState1 == 4))) {	// tempDefekt
						// State 4, or the temperature-max flag after state 4 has been seen, shows
						// the averaged reading in red with "!". tempState1 keeps that marking
						// until a reply reaches the normal branch.
						this.tempState1 = 4;
						this.tpTempObject.setForeground(new java.awt.Color(150,0,0));
						this.tempMean1.push(Double.parseDouble(received[3]));
						TemperatureFormatter temp1 = new TemperatureFormatter(tempMean1.getDouble().toString(), -999, 999);
						this.tpTempObject.setText("! " + temp1.getString(2));
						if (csvWriteThisRecord) csvWrite(temp1.getString(2).replaceAll("[^0-9,E,-.]", ""));
					} else {
						this.tempState1 = 0;
						this.tpTempObject.setForeground(new java.awt.Color(0, 139, 0));
						this.tempMean1.push(Double.parseDouble(received[3]));
						TemperatureFormatter temp1 = new TemperatureFormatter(tempMean1.getDouble().toString(), -999, 999);
						this.tpTempObject.setText(temp1.getString(2));
						if (csvWriteThisRecord) csvWrite(temp1.getString(2).replaceAll("[^0-9,E,-.]", ""));
					}
					if (csvWriteThisRecord) csvWrite(received[4]);
					if (received[4].equals("1")) {
						this.tpTempSink.setForeground(new java.awt.Color(150,0,0));
						this.tpTempSink.setText("undertemp");
						if (csvWriteThisRecord) csvWrite("undertemp");
					} else if (received[4].equals("2")) {
						this.tpTempSink.setForeground(new java.awt.Color(150,0,0));
						this.tpTempSink.setText("overtemp");
						if (csvWriteThisRecord) csvWrite("overtemp");
					} else if (received[4].equals("3")) {
						this.tpTempSink.setForeground(new java.awt.Color(100,100,100));
						this.tpTempSink.setText("no sensor");
						if (csvWriteThisRecord) csvWrite("no sensor");
					} else if ((received[4].equals("4")) || (received[16].equals("1")) && (tempState2 == 4)) {	// tempDefekt
						this.tempState2 = 4;
						this.tpTempSink.setForeground(new java.awt.Color(150,0,0));
						this.tempMean2.push(Double.parseDouble(received[5]));
						TemperatureFormatter temp2 = new TemperatureFormatter(tempMean2.getDouble().toString(), -999, 999);
						this.tpTempSink.setText("! " + temp2.getString(2));
						if (csvWriteThisRecord) csvWrite(temp2.getString(2).replaceAll("[^0-9,E,-.]", ""));
					} else {
						this.tempState2 = 0;
						this.tpTempSink.setForeground(new java.awt.Color(0, 139, 0));
						this.tempMean2.push(Double.parseDouble(received[5]));
						TemperatureFormatter temp2 = new TemperatureFormatter(tempMean2.getDouble().toString(), -999, 999);
						this.tpTempSink.setText(temp2.getString(2));
						if (csvWriteThisRecord) csvWrite(temp2.getString(2).replaceAll("[^0-9,E,-.]", ""));
					}
					// The object-sink difference uses the averaged values. It is logged only when
					// both sensors report state 0; otherwise the column reads NA.
					if ((received[4].equals("0")) && (received[2].equals("0"))) {
						TemperatureFormatter temp2 = new TemperatureFormatter(Double.toString(tempMean1.getDouble() - tempMean2.getDouble()), -999, 999);
						if (csvWriteThisRecord) csvWrite(temp2.getString().replaceAll("[^0-9,E,-.]", ""));
					} else {
						if (csvWriteThisRecord) csvWrite("NA");
					}

					if (csvWriteThisRecord) csvWrite(received[6]);
					if (received[6].equals("1")) {
						this.tpTempDriver.setForeground(new java.awt.Color(150,0,0));
						this.tpTempDriver.setText("undertemp");
						if (csvWriteThisRecord) csvWrite("undertemp");
					} else if (received[6].equals("2")) {
						this.tpTempDriver.setForeground(new java.awt.Color(150,0,0));
						this.tpTempDriver.setText("overtemp");
						if (csvWriteThisRecord) csvWrite("overtemp");
					} else if (received[6].equals("3")) {
						this.tpTempDriver.setForeground(new java.awt.Color(100,100,100));
						this.tpTempDriver.setText("no sensor");
						if (csvWriteThisRecord) csvWrite("no sensor");
					} else if ((received[6].equals("4")) || (received[16].equals("1") && (tempState3 == 4))) { // tempDefekt
						this.tempState3 = 4;
						this.tpTempDriver.setForeground(new java.awt.Color(150,0,0));
						this.tempMean3.push(Double.parseDouble(received[7]));
						TemperatureFormatter temp3 = new TemperatureFormatter(tempMean3.getDouble().toString(), -999, 999);
						this.tpTempDriver.setText("! " + temp3.getString());
						if (csvWriteThisRecord) csvWrite(temp3.getString().replaceAll("[^0-9,E,-.]", ""));
					} else {
						this.tempState3 = 0;
						this.tpTempDriver.setForeground(new java.awt.Color(0, 139, 0));
						this.tempMean3.push(Double.parseDouble(received[7]));
						TemperatureFormatter temp3 = new TemperatureFormatter(tempMean3.getDouble().toString(), -999, 999);
						this.tpTempDriver.setText(temp3.getString(2));
						if (csvWriteThisRecord) csvWrite(temp3.getString(2).replaceAll("[^0-9,E,-.]", ""));
					}

					// Current and voltage are averaged before display, and the voltage is the
					// second value minus the first.
					this.currentMean.push(Double.parseDouble(received[8]));
					CurrentFormatter current = new CurrentFormatter(currentMean.getDouble().toString(), -999, 999);
					this.tpCurrent.setText(current.getString());

					VoltageFormatter voltageA = new VoltageFormatter(received[9], -999, 999);
					VoltageFormatter voltageB = new VoltageFormatter(received[10], -999, 999);
					voltageMean.push(voltageB.getValue() - voltageA.getValue());
					VoltageFormatter voltage = new VoltageFormatter(voltageMean.getDouble().toString(), -999, 999);

					this.tpVoltage.setText(voltage.getString(1));

					if (csvWriteThisRecord) csvWrite(voltage.getString().replaceAll("[^0-9,E,-.]", ""));
					if (csvWriteThisRecord) csvWrite(current.getString().replaceAll("[^0-9,E,-.]", ""));

					// Power is the absolute product of the mean voltage and the mean current,
					// rounded to tenths: 12.34 W gives powerRound = (12.34 + 0.05) × 10 = 123,
					// shown as 12.3 W.
					double power = voltageMean.getDouble()*currentMean.getDouble();
					if (power < 0) power = -power;
	
					int powerRound = (int)((power+0.05)*10);
					IetNumberFormatter powerString = new IetNumberFormatter(powerRound/10.0+"", -999, 999);
					this.tpPower.setText(powerString.getString(1) + "  W");
					if (csvWriteThisRecord) csvWrite(powerString.getString(1).replaceAll("[^0-9,E,-.]", ""));

					// The bar colour shows the sign of the current: orange above zero, blue below
					// zero, grey at zero.
					if (currentMean.getDouble() > 0) this.pBPower.setForeground(new java.awt.Color(220,120,60));
					else if (currentMean.getDouble() < 0) this.pBPower.setForeground(new java.awt.Color(10, 120, 190));
					else this.pBPower.setForeground(new java.awt.Color(100, 100, 100));

					// Scale selection, in tenths of a watt, with hysteresis. Below 10 W the 100 W
					// scale is used. From that scale, more than 100 W switches to the 500 W scale;
					// from the 1000 W scale, less than 100 W returns to 500 W; above 500 W the
					// 1000 W scale is used. The 500 W scale is active at start.
					if (powerRound < 100) powerbar_range = 0;
					if (((powerbar_range == 0) && (powerRound > 1000)) || ((powerbar_range == 2) && (powerRound < 1000))) powerbar_range = 1;
					if (powerRound > 5000) powerbar_range = 2;

					
					// The bar runs from 0 to 500, so each factor maps the scale's maximum to 500:
					// on the 100 W scale, 1000 tenths × 0.5 = 500; on the 500 W scale, 5000 × 0.1;
					// on the 1000 W scale, 10000 × 0.05.
					if (powerbar_range == 0) {
						this.pBPower.setValues(0, 500, (int)(powerRound*0.5));
						this.lbPowerbarMax.setText("100 W");
					} else if (powerbar_range == 1) {
						this.pBPower.setValues(0, 500, (int)(powerRound*0.1));
						this.lbPowerbarMax.setText("500 W");
					} else if (powerbar_range == 2) {
						this.pBPower.setValues(0, 500, (int)(powerRound*0.05));
						this.lbPowerbarMax.setText("1000 W");
					}

					// Fields 11 to 17 switch the coloured LEDs: heating, cooling, temperature OK,
					// peltier fail, sensor fail, temperature max and temperature delta.
					if (received[11].equals("1")) {
						picLedHeat2.setVisible(true);
					} else {
						picLedHeat2.setVisible(false);
					}

					if (received[12].equals("1")) {
						picLedCool2.setVisible(true);
					} else {
						picLedCool2.setVisible(false);
					}

					// Field 13 also sets tempOk for the auto-script lines CHECK TEMP and JUMP
					// TEMP.
					if (received[13].equals("1")) {
						picLedTemp2.setVisible(true);
						tempOk=true;
					} else {
						picLedTemp2.setVisible(false);
						tempOk=false;
					}

					if (received[14].equals("1")) {
						picLedTecFail2.setVisible(true);
					} else {
						picLedTecFail2.setVisible(false);
					}

					if (received[15].equals("1")) {
						picLedSensorFail2.setVisible(true);
					} else {
						picLedSensorFail2.setVisible(false);
					}

					if (received[16].equals("1")) {
						picLedTempMax2.setVisible(true);
					} else {
						picLedTempMax2.setVisible(false);
					}

					if (received[17].equals("1")) {
						picLedTempDelta2.setVisible(true);
					} else {
						picLedTempDelta2.setVisible(false);
					}

					if (csvWriteThisRecord) csvWrite(received[11]);
					if (csvWriteThisRecord) csvWrite(received[12]);
					if (csvWriteThisRecord) csvWrite(received[13]);
					if (csvWriteThisRecord) csvWrite(received[14]);
					if (csvWriteThisRecord) csvWrite(received[15]);
					if (csvWriteThisRecord) csvWrite(received[16]);
					if (csvWriteThisRecord) csvWrite(received[17]);

					// Field 18 is the fan speed, shown with "rpm" and logged as the last column.
					tpFanSpeed.setText(received[18] + " rpm");
					if (csvWriteThisRecord) csvWrite(received[18]);

				}
				// Closes the CSV row for this reply when the throttle selected it.
				if (csvWriteThisRecord) csvEndRecord();

			} else if (received[0].equals("PARAMS")) {

				// PARAMS is the full parameter reply, with at least 37 fields, or 51 in the
				// extended set. Entry fields and display panes are filled together, and the
				// device's minimum and maximum temperatures narrow the allowed ranges of the
				// target field and of each other.
				received= received[1].split(",");
				if (received.length >= 37) {
					IetNumberFormatter number;
					TemperatureFormatter tempOkWindow;

					tfTempSet.setString(received[0]);			// Sollwert

					tfHeatCurrentLimit.setString(received[3]);
					tpHeatCurrentLimit.setText(tfHeatCurrentLimit.getText() + " ");

					tfCoolCurrentLimit.setString(received[4]);
					tpCoolCurrentLimit.setText(tfCoolCurrentLimit.getText() + " ");

					// The PID factors are read with 0 to 10 limits and shown with two decimals,
					// both in the pane and in the entry field.
					number = new IetNumberFormatter(received[5], 0, 10, 1, 0.01);
					this.tpPFactor.setText(number.getString(2) + "  ");
					this.tfPFactor.setText(number.getString(2));

					number = new IetNumberFormatter(received[6], 0, 10, 1, 0.01);
					this.tpIFactor.setText(number.getString(2) + "  ");
					this.tfIFactor.setText(number.getString(2));

					tempOkWindow = new TemperatureFormatter(received[7], 0, 999);
					this.tpTempOkPos.setText(tempOkWindow.getString(2));
					this.tfTempOkPos.setText(tempOkWindow.getString(2));

					tempOkWindow = new TemperatureFormatter(received[8], 0, 999);
					this.tpTempOkNeg.setText(tempOkWindow.getString(2));
					this.tfTempOkNeg.setText(tempOkWindow.getString(2));

					// The minimum becomes temp_min and the lower bound of the maximum and target
					// fields. The maximum below does the reverse, so the fields cannot be set
					// outside the device range.
					tfTempMin.setString(received[9]);
					this.temp_min = this.tfTempMin.getDouble();
					this.tpTempMin.setText(this.tfTempMin.getText());
					tfTempMax.setMinValue(this.temp_min);
					tfTempSet.setMinValue(this.temp_min);

					tfTempMax.setString(received[10]);
					this.temp_max = this.tfTempMax.getDouble();
					this.tpTempMax.setText(this.tfTempMax.getText());
					tfTempMin.setMaxValue(this.temp_max);
					tfTempSet.setMaxValue(this.temp_max);



					// When field 12 is set, the target comes from the external input, so the
					// target field and its button are disabled.
					if (received[11].equals("1")) cbAutoEnable.setSelected(true);
					else cbAutoEnable.setSelected(false);

					if (received[12].equals("1")) {
						cbTempInputUse.setSelected(true);
						this.tfTempSet.setEnabled(false);
						this.btnSetTemp.setEnabled(false);
					} else {
						cbTempInputUse.setSelected(false);
						this.tfTempSet.setEnabled(true);
						this.btnSetTemp.setEnabled(true);
					}

					// A limit of 0 means off. The checkbox, field, button and alarm checkbox are
					// enabled only for a positive value, which matches the handlers that send 0
					// when the checkbox is cleared.
					TemperatureFormatter tempMax = new TemperatureFormatter(received[13], 0, 999);
					if (tempMax.getValue() > 0 ) {
						cbTempMax1.setSelected(true);
						this.tfTemp1Max.setEnabled(true);
						this.btnSetT1M.setEnabled(true);
						this.cbTempMaxBuzzer1.setEnabled(true);
						this.tpTemp1Max.setText(tempMax.getString(2));
						this.tfTemp1Max.setText(tempMax.getString(2));
					} else {
						cbTempMax1.setSelected(false);
						this.tfTemp1Max.setEnabled(false);
						this.btnSetT1M.setEnabled(false);
						this.cbTempMaxBuzzer1.setEnabled(false);
						this.tpTemp1Max.setText(tempMax.getString(2));
						this.tfTemp1Max.setText(tempMax.getString(2));
					}
					tempMax = new TemperatureFormatter(received[14], 0, 999);
					if (tempMax.getValue() > 0 ) {
						cbTempDeltaMax.setSelected(true);
						this.tfTempDeltaMax.setEnabled(true);
						this.btnSetTDM.setEnabled(true);
						this.cbTempDeltaBuzzer.setEnabled(true);
						this.tpTempDeltaMax.setText(tempMax.getString(2));
						this.tfTempDeltaMax.setText(tempMax.getString(2));
					} else {
						cbTempDeltaMax.setSelected(false);
						this.tfTempDeltaMax.setEnabled(false);
						this.btnSetTDM.setEnabled(false);
						this.cbTempDeltaBuzzer.setEnabled(false);
						this.tpTempDeltaMax.setText(tempMax.getString(2));
						this.tfTempDeltaMax.setText(tempMax.getString(2));
					}
					
					// Sensor codes start at 1 while list indexes start at 0, so code 2 selects
					// "Sensor 2". As with every setSelectedIndex here, the combo's action handler
					// sends the choice back as SSO.
					cBSensorObject.setSelectedIndex(Integer.parseInt(left(received[15],2))-1);
					TemperatureFormatter	temp2Max	= new TemperatureFormatter(received[16], 0, 999);
					if (temp2Max.getValue() > 0 ) {
						cbTempMax2.setSelected(true);
						this.tfTemp2Max.setEnabled(true);
						this.btnSetT2M.setEnabled(true);
						this.cbTempMaxBuzzer2.setEnabled(true);
						this.tpTemp2Max.setText(temp2Max.getString(2));
						this.tfTemp2Max.setText(temp2Max.getString(2));
					} else {
						cbTempMax2.setSelected(false);
						this.tfTemp2Max.setEnabled(false);
						this.btnSetT2M.setEnabled(false);
						this.cbTempMaxBuzzer2.setEnabled(false);
						this.tpTemp2Max.setText(temp2Max.getString(2));
						this.tfTemp2Max.setText(temp2Max.getString(2));
					}
					
					TemperatureFormatter	temp3Max	= new TemperatureFormatter(received[17], 0, 999);
					if (temp3Max.getValue() > 0 ) {
						cbTempMax3.setSelected(true);
						this.tfTemp3Max.setEnabled(true);
						this.btnSetT3M.setEnabled(true);
						this.cbTempMaxBuzzer3.setEnabled(true);
						this.tpTemp3Max.setText(temp3Max.getString(2));
						this.tfTemp3Max.setText(temp3Max.getString(2));
					} else {
						cbTempMax3.setSelected(false);
						this.tfTemp3Max.setEnabled(false);
						this.btnSetT3M.setEnabled(false);
						this.cbTempMaxBuzzer3.setEnabled(false);
						this.tpTemp3Max.setText(temp3Max.getString(2));
						this.tfTemp3Max.setText(temp3Max.getString(2));
					}

					// Fan mode codes 1 and 4 both show Fixed Power, 2 and 3 the sink-temperature
					// modes, and anything else Off.
					if (received[18].equals("1") || received[18].equals("4")) this.rBFanSensor1.setSelected(true);
					else if (received[18].equals("2")) this.rBFanSensor2.setSelected(true);
					else if (received[18].equals("3")) this.rBFanSensor3.setSelected(true);
					else this.rBFanSensor0.setSelected(true);

					TemperatureFormatter tempFanDelta = new TemperatureFormatter(received[19], 0, 999);
					this.tpFanDelta.setText(tempFanDelta.getString(2));
					this.tfFanDelta.setText(tempFanDelta.getString(2));

					TemperatureFormatter tempFanTemp = new TemperatureFormatter(received[20], 0, 999);
					this.tpFanTemp.setText(tempFanTemp.getString(2));
					this.tfFanTemp.setText(tempFanTemp.getString(2));

					number = new IetNumberFormatter(received[21], 0, 100, "%");
					this.tpFanPower.setText(number.getString() + " %");
					this.tfFanPower.setText(number.getString() + " %");

					// The same formatter object is reused for the offset through parseString, with
					// a ±999 range.
					number = new IetNumberFormatter(received[22], 0, 9999);
					this.tpSens1Factor.setText(number.getString(2));
					this.tfSens1Factor.setText(number.getString(2));

					number.parseString(received[23], -999, 999);
					this.tpSens1Offset.setText(number.getString(2) + " °C");
					this.tfSens1Offset.setText(number.getString(2) + " °C");

					number = new IetNumberFormatter(received[24], 0, 9999);
					this.tpSens2Factor.setText(number.getString(2));
					this.tfSens2Factor.setText(number.getString(2));

					number.parseString(received[25], -999, 999);
					this.tpSens2Offset.setText(number.getString(2) + " °C");
					this.tfSens2Offset.setText(number.getString(2) + " °C");

					// Aux Sensoren einlesen
					if (received[26].equals("1")) this.rBAux2_1.setSelected(true);
					else if (received[26].equals("2")) this.rBAux3_1.setSelected(true);
					else if (received[26].equals("3")) this.rBAux4_1.setSelected(true);
					else this.rBAux1_1.setSelected(true);

					// Aux mode codes: 1 Low, 2 High, 3 temperature source, anything else None.
					// These are the codes the SX handlers send.
					if (received[27].equals("1")) this.rBAux2_2.setSelected(true);
					else if (received[27].equals("2")) this.rBAux3_2.setSelected(true);
					else if (received[27].equals("3")) this.rBAux4_2.setSelected(true);
					else this.rBAux1_2.setSelected(true);

					if (received[28].equals("1")) this.rBAux2_3.setSelected(true);
					else if (received[28].equals("2")) this.rBAux3_3.setSelected(true);
					else if (received[28].equals("3")) this.rBAux4_3.setSelected(true);
					else this.rBAux1_3.setSelected(true);

					// Aux thresholds are read with a -99 to 999 range.
					TemperatureFormatter tempAux = new TemperatureFormatter(received[29], -99, 999);
					this.tpAux1Min.setText(tempAux.getString(2));
					this.tfAux1Min.setText(tempAux.getString(2));

					tempAux = new TemperatureFormatter(received[30], -99, 999);
					this.tpAux1Max.setText(tempAux.getString(2));
					this.tfAux1Max.setText(tempAux.getString(2));

					tempAux = new TemperatureFormatter(received[31], -99, 999);
					this.tpAux2Min.setText(tempAux.getString(2));
					this.tfAux2Min.setText(tempAux.getString(2));

					tempAux = new TemperatureFormatter(received[32], -99, 999);
					this.tpAux2Max.setText(tempAux.getString(2));
					this.tfAux2Max.setText(tempAux.getString(2));

					tempAux = new TemperatureFormatter(received[33], -99, 999);
					this.tpAux3Min.setText(tempAux.getString(2));
					this.tfAux3Min.setText(tempAux.getString(2));

					tempAux = new TemperatureFormatter(received[34], -99, 999);
					this.tpAux3Max.setText(tempAux.getString(2));
					this.tfAux3Max.setText(tempAux.getString(2));

					if (received[35].equals("1")) cbEnableInputUse.setSelected(true);
					else cbEnableInputUse.setSelected(false);

					// Field 36 is the buzzer switch, and the button text follows its state.
					if (received[36].equals("1")) {
						this.btnBuzzerEnable.setSelected(true);
						this.btnBuzzerEnable.setText("Alarm on");
					} else {
						this.btnBuzzerEnable.setSelected(false);
						this.btnBuzzerEnable.setText("Alarm off");
					}

					// extended parameter set
					if (received.length >= 51) {
						// Extended fields: 37 fan counts per rotation, 38 to 45 the alarm
						// switches, 46 the D factor, 47 auto timeout, 48 the deadzone, and 49 and
						// 50 the sink and baseplate sensors.
						number = new IetNumberFormatter(received[37], 0, 8, "");
						this.tpFanCPR.setText(number.getString());
						this.tfFanCPR.setText(number.getString());

						// Alarm field 38 + n belongs to the command SBM n: n = 0, 1 and 2 are the
						// object, sink and driver maximum, 3 the delta, 5 the OK window, 6 sensor
						// fail and 7 peltier fail.
						if (received[38].equals("1")) cbTempMaxBuzzer1.setSelected(true);
						else cbTempMaxBuzzer1.setSelected(false);

						if (received[39].equals("1")) cbTempMaxBuzzer2.setSelected(true);
						else cbTempMaxBuzzer2.setSelected(false);

						if (received[40].equals("1")) cbTempMaxBuzzer3.setSelected(true);
						else cbTempMaxBuzzer3.setSelected(false);

						if (received[41].equals("1")) cbTempDeltaBuzzer.setSelected(true);
						else cbTempDeltaBuzzer.setSelected(false);

						if (received[43].equals("1")) cbTempOutBuzzer.setSelected(true);
						else cbTempOutBuzzer.setSelected(false);

						if (received[44].equals("1")) cbSensorBuzzer.setSelected(true);
						else cbSensorBuzzer.setSelected(false);

						if (received[45].equals("1")) cbTecBuzzer.setSelected(true);
						else cbTecBuzzer.setSelected(false);

						number = new IetNumberFormatter(received[46], 0, 10, 1, 0.01);
						this.tpDFactor.setText(number.getString(2) + "  ");
						this.tfDFactor.setText(number.getString(2));

						if (received[47].equals("1")) cbAutoTimeout.setSelected(true);
						else cbAutoTimeout.setSelected(false);		
						
						// The deadzone field is set first and deadzoneDelta is read back from it,
						// so later XSV replies show the new range.
						this.tfTempDeadzone.setString(received[48]);
						this.deadzoneDelta = tfTempDeadzone.getDouble();

						// Again the sensor code minus one, here for the sink and baseplate lists.
						cBSensorSink.setSelectedIndex(Integer.parseInt(left(received[49],2))-1);
						cBSensorDriver.setSelectedIndex(Integer.parseInt(left(received[50],2))-1);						
						
					}
				}
				
			} else if (received[0].equals("LCD_SET")) {
				// LCD_SET answers GLC, which is sent when the Display tab is opened. It has four
				// groups of name, driver ID and value code. Names and IDs are cut to two
				// characters, and value codes are used directly as list indexes. A parse error
				// leaves the remaining fields unchanged.
				received = received[1].split(",");
				if (received.length >= 12) {
					try { 
						tfDisplayName1.setText(left(received[0],2));
						this.tpDisplayName1.setText(left(received[0],2));
	
						tfDisplaySlave1.setText(left(received[1],2));
						this.tpDisplaySlave1.setText(left(received[1],2));
			
						cBDisplayType1.setSelectedIndex(Integer.parseInt(left(received[2],2)));
	
						tfDisplayName2.setText(left(received[3],2));
						this.tpDisplayName2.setText(left(received[3],2));
	
						tfDisplaySlave2.setText(left(received[4],2));
						this.tpDisplaySlave2.setText(left(received[4],2));
	
						cBDisplayType2.setSelectedIndex(Integer.parseInt(left(received[5],2)));
						

						tfDisplayName3.setText(left(received[6],2));
						this.tpDisplayName3.setText(left(received[6],2));
	
						tfDisplaySlave3.setText(left(received[7],2));
						this.tpDisplaySlave3.setText(left(received[7],2));
			
						cBDisplayType3.setSelectedIndex(Integer.parseInt(left(received[8],2)));
						
						
						tfDisplayName4.setText(left(received[9],2));
						this.tpDisplayName4.setText(left(received[9],2));
	
						tfDisplaySlave4.setText(left(received[10],2));
						this.tpDisplaySlave4.setText(left(received[10],2));

						cBDisplayType4.setSelectedIndex(Integer.parseInt(left(received[11],2)));
						
					} catch (Exception e) {}
				}
			} else if (received[0].equals("STATUS")) {
				
				// Most single-value replies from here on update only the display pane, leaving
				// what was typed in the entry field.
				if (received[1].equals("1")) {
					tpConvEnabled.setText("enabled");
					this.tpConvEnabled.setForeground(new java.awt.Color(0, 139, 0));
				} else {
					this.tpConvEnabled.setText("disabled");
					this.tpConvEnabled.setForeground(new java.awt.Color(100, 100, 100));
				}
			} else if (received[0].equals("HEAT_C_LIMIT")) {

				CurrentFormatter heatCurrent = new CurrentFormatter(received[1], -99.9, 99.9);
				tpHeatCurrentLimit.setText(heatCurrent.getString() + " ");

			} else if (received[0].equals("COOL_C_LIMIT")) {

				CurrentFormatter coolCurrent = new CurrentFormatter(received[1], -99.9, 99.9);
				tpCoolCurrentLimit.setText(coolCurrent.getString() + " ");

			} else if (received[0].equals("P_FACTOR")) {

				IetNumberFormatter number = new IetNumberFormatter(received[1], 0, 10, 1, 0.01);
				this.tpPFactor.setText(number.getString(2) + "  ");

			} else if (received[0].equals("I_FACTOR")) {

				IetNumberFormatter number = new IetNumberFormatter(received[1], 0, 10, 1, 0.01);
				this.tpIFactor.setText(number.getString(2) + "  ");

			} else if (received[0].equals("D_FACTOR")) {

				IetNumberFormatter number = new IetNumberFormatter(received[1], 0, 10, 1, 0.01);
				tpDFactor.setText(number.getString(2) + "  ");


			} else if (received[0].equals("TEMP_OK_POS")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999.0);
				tpTempOkPos.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_OK_NEG")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999.0);
				tpTempOkNeg.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_SET")) {

				// TEMP_SET refreshes the entry field as well as the pane.
				TemperatureFormatter temp = new TemperatureFormatter(received[1], -99, 999.0);
				tfTempSet.setText(temp.getString(2));
				tpTempSet.setText(temp.getString(2));

			} else if (received[0].equals("DEADZONE")) {
				
				// The value may carry a K suffix, which is removed for parsing. The formatted °C
				// unit is replaced by K, and the field then updates deadzoneDelta.
				TemperatureFormatter temp = new TemperatureFormatter(received[1].replace("K",""), 0, 999.0);
				tfTempDeadzone.setText(temp.getString(2).replace("°C", "K"));
				this.deadzoneDelta = tfTempDeadzone.getDouble();
				
			} else if (received[0].equals("TEMP_INPUT")) {

				if (received[1].equals("1")) {
					cbTempInputUse.setSelected(true);
					this.tfTempSet.setEnabled(false);
					this.btnSetTemp.setEnabled(false);
				} else {
					cbTempInputUse.setSelected(false);
					this.tfTempSet.setEnabled(true);
					this.btnSetTemp.setEnabled(true);
				}

			} else if (received[0].equals("ENABLE_INPUT")) {

				if (received[1].equals("1")) {
					cbEnableInputUse.setSelected(true);
				} else {
					cbEnableInputUse.setSelected(false);
				}

			} else if (received[0].equals("AUTOENAB")) {

				if (received[1].equals("1")) {
					cbAutoEnable.setSelected(true);
				} else {
					cbAutoEnable.setSelected(false);
				}

			} else if (received[0].equals("AUTO_TIMEOUT")) {

				if (received[1].equals("1")) {
					cbAutoTimeout.setSelected(true);
				} else {
					cbAutoTimeout.setSelected(false);
				}

			} else if (received[0].equals("TEMP_MIN")) {

				// TEMP_MIN and TEMP_MAX update the range used for the "!" marking and the bounds
				// of the linked fields, in the same way as PARAMS.
				TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999.0);
				this.tpTempMin.setText(temp.getString(2));
				this.temp_min	= temp.getValue();
				this.tfTempMax.setMinValue(this.temp_min);
				this.tfTempSet.setMinValue(this.temp_min);


			} else if (received[0].equals("TEMP_MAX")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999.0);
				this.tpTempMax.setText(temp.getString(2));
				this.temp_max	= temp.getValue();

				this.tfTempMin.setMaxValue(this.temp_max);
				this.tfTempSet.setMaxValue(this.temp_max);


			} else if (received[0].equals("TEMP_1_MAX")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999);
				tpTemp1Max.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_2_MAX")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999);
				tpTemp2Max.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_3_MAX")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999);
				tpTemp3Max.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_DELTA")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999);
				tpTempDeltaMax.setText(temp.getString(2));



			} else if (received[0].equals("SSO")) {

				// Only a changed index is selected: selecting sends the choice again.
				if (cBSensorObject.getSelectedIndex()!=Integer.parseInt(left(received[1],2))-1) cBSensorObject.setSelectedIndex(Integer.parseInt(left(received[1],2))-1);

			} else if (received[0].equals("SSS")) {

				// Only a changed index is selected: selecting sends the choice again.
				if (cBSensorSink.getSelectedIndex()!=Integer.parseInt(left(received[1],2))-1) cBSensorSink.setSelectedIndex(Integer.parseInt(left(received[1],2))-1);

			} else if (received[0].equals("SSD")) {

				// Only a changed index is selected: selecting sends the choice again.
				if (cBSensorDriver.getSelectedIndex()!=Integer.parseInt(left(received[1],2))-1) cBSensorDriver.setSelectedIndex(Integer.parseInt(left(received[1],2))-1);


			} else if (received[0].equals("TEMP_1_COEFF")) {
				
				// Sensor factor replies use 0 to 10 limits; the offset replies below use ±999.
				IetNumberFormatter temp = new IetNumberFormatter(received[1], 0, 10);
				tpSens1Factor.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_1_OFFSET")) {
				
				IetNumberFormatter temp = new IetNumberFormatter(received[1], -999, 999, "C");
				tpSens1Offset.setText(temp.getString(2) + " °C");

			} else if (received[0].equals("TEMP_2_COEFF")) {

				IetNumberFormatter temp = new IetNumberFormatter(received[1], 0, 10);
				tpSens2Factor.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_2_OFFSET")) {

				IetNumberFormatter temp = new IetNumberFormatter(received[1], -999, 999, "C");
				tpSens2Offset.setText(temp.getString(2) + " °C");



			} else if (received[0].equals("FAN_DELTA")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999);
				tpFanDelta.setText(temp.getString(2));

			} else if (received[0].equals("FAN_TEMP")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -999, 999);
				tpFanTemp.setText(temp.getString(2));

			} else if (received[0].equals("FAN_POWER")) {

				IetNumberFormatter temp = new IetNumberFormatter(received[1], 0, 100, "%");
				tpFanPower.setText(temp.getString() + " %");

			} else if (received[0].equals("FAN_CPR")) {

				IetNumberFormatter temp = new IetNumberFormatter(received[1], 0, 8, "");
				tpFanCPR.setText(temp.getString());

			} else if (received[0].equals("TEMP_OUT_1_MIN")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -99, 999);
				tpAux1Min.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_OUT_1_MAX")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -99, 999);
				tpAux1Max.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_OUT_2_MIN")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -99, 999);
				tpAux2Min.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_OUT_2_MAX")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -99, 999);
				tpAux2Max.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_OUT_3_MIN")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -99, 999);
				tpAux3Min.setText(temp.getString(2));

			} else if (received[0].equals("TEMP_OUT_3_MAX")) {

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -99, 999);
				tpAux3Max.setText(temp.getString(2));


			} else if (received[0].equals("SN1")) {

				// SN, SS and SV replies echo a single display setting; names and driver IDs are
				// cut to two characters.
				this.tpDisplayName1.setText(left(received[1],2));

			} else if (received[0].equals("SN2")) {

				this.tpDisplayName2.setText(left(received[1],2));

			} else if (received[0].equals("SN3")) {

				this.tpDisplayName3.setText(left(received[1],2));

			} else if (received[0].equals("SN4")) {

				this.tpDisplayName4.setText(left(received[1],2));

					
			} else if (received[0].equals("SS1")) {

				this.tpDisplaySlave1.setText(left(received[1],2));

			} else if (received[0].equals("SS2")) {

				this.tpDisplaySlave2.setText(left(received[1],2));

			} else if (received[0].equals("SS3")) {

				this.tpDisplaySlave3.setText(left(received[1],2));

			} else if (received[0].equals("SS4")) {

				this.tpDisplaySlave4.setText(left(received[1],2));


			} else if (received[0].equals("SV1")) {

				// Display value codes are list indexes. The index is set only when it differs,
				// since setting it sends SV again.
				if (cBDisplayType1.getSelectedIndex()!=Integer.parseInt(left(received[1],2))) cBDisplayType1.setSelectedIndex(Integer.parseInt(left(received[1],2)));

			} else if (received[0].equals("SV2")) {

				if (cBDisplayType2.getSelectedIndex()!=Integer.parseInt(left(received[1],2))) cBDisplayType2.setSelectedIndex(Integer.parseInt(left(received[1],2)));

			} else if (received[0].equals("SV3")) {

				if (cBDisplayType3.getSelectedIndex()!=Integer.parseInt(left(received[1],2))) cBDisplayType3.setSelectedIndex(Integer.parseInt(left(received[1],2)));

			} else if (received[0].equals("SV4")) {

				if (cBDisplayType4.getSelectedIndex()!=Integer.parseInt(left(received[1],2))) cBDisplayType4.setSelectedIndex(Integer.parseInt(left(received[1],2)));


			} else if (received[0].equals("XCS")) {
				// XCS replies only keep the driver's fail counter at zero and are not echoed.
				printTerminal	= false;
			} else if (received[0].equals("FW") && !tabs.getTitleAt(tabs.getSelectedIndex()).equals("Terminal")) {
				
				// Handles the firmware reply unless the Terminal tab is shown, where it is only
				// echoed. The value is split at the first space into model name and firmware
				// version.
				received= received[1].split(" ", 2);
				if (received[0].startsWith("TEC")) {

					// Success: the search progress is hidden, the green LED is revealed by hiding
					// picOffline, and the model is stored and applied through
					// refreshControllerType.
					progressbar.setVisible(false);
					picOffline.setVisible(false);
					System.out.println("Connected to: " + received[0] + " " + received[1] + ", ID " + receivedID);
					statusbar.setText("Connected to: " + received[0] + " " + received[1] + ", ID " + receivedID);

					controllerType	= received[0];
					tpID.setText(String.format("ID %02d", receivedID));
					refreshControllerType();
	
					// Only firmware starting with firmwareVersion gets GPA for the parameters, a
					// first GSX and the 250 ms polling. The flag keeps a later FW reply from
					// starting a second polling cycle.
					if (received[1].startsWith(firmwareVersion)) {
						sendLnID("GPA");
						System.out.println("get parameter...");
						sendLnID("GSX");
		
						if (autosendActive == false) {
							setAutosendTimer.schedule(new setAutosendTask(), 250);
							autosendActive	= true;
						}
	
					} else {
						// Other firmware keeps the connection but leaves parameters unread and
						// polling off.
						JOptionPane.showMessageDialog(this, "Wrong TEC-Controller firmware\n" + "Please update to Version " + firmwareVersion + "x",
								"Notice", JOptionPane.WARNING_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(this, "Connected device is no TEC-Controller",
							"Notice", JOptionPane.WARNING_MESSAGE);
					
				}
			}
		}
		if (received[0].equals("XCS")) {
			printTerminal	= false;
		}
		if (received[0].equals("XSV")) {
			printTerminal	= false;
		}
	
		// ST replies answer the GST broadcast that connect sends, from any driver. Each new TEC
		// driver is added to both lists, labelled with its ID in two digits followed by the reply
		// text. The first one found is selected, which, through cBRS485ID_itemStateChanged, sets
		// slaveId and sends GFW.
		if (received[0].equals("ST")) {
			System.out.println("ST:'" + receivedID + " " + received[1] + "'");
			
			if (received[1].startsWith("TEC")) {
				this.tecDriverFound = true;
				if (this.cBRS485ID.getItemList().indexOfData(receivedID) == -1) { // ID nicht bekannt
					this.cBRS485ID.getItemList().add(String.format("%02d " + received[1], receivedID), receivedID);
					this.cBTerminalSlaves.getItemList().add(String.format("%02d " + received[1], receivedID), receivedID);
					this.cBRS485ID.setEnabled(true);
					this.btnChangeRS485ID.setEnabled(true);
				}
				// Index 1 in the terminal list is the first driver, because index 0 is the
				// broadcast entry.
				if (cBRS485ID.getItemList().size() == 1) {
					cBRS485ID.setSelectedIndex(0);
					cBTerminalSlaves.setSelectedIndex(1);
				}
			}
	
		} else if (received[0].equals("DBG")) {
	
			// DBG turns debug mode on, after which every sent and received line is echoed
			// regardless of the tab, and shows the text in the status bar.
			this.debug	= true;
			statusbar.setText(received[1]);
		}
	}
	// The value is true unless a status or poll reply cleared it.
	return printTerminal;
}
	XdevTab tabOperation;
	XdevButton btnSetAux1Max;
	XdevButton btnSetAux1Min;
	XdevButton btnSetAux3Max;
	XdevButton btnSetAux3Min;
	XdevButton btnSetAux2Max;
	XdevButton btnSetAux2Min;
	XdevRadioButton rBAux3_1;
	XdevRadioButton rBAux2_1;
	XdevRadioButton rBAux4_1;
	XdevRadioButton rBAux1_1;
	XdevRadioButton rBAux3_3;
	XdevRadioButton rBAux2_3;
	XdevRadioButton rBAux4_3;
	XdevRadioButton rBAux1_3;
	XdevRadioButton rBAux3_2;
	XdevRadioButton rBAux2_2;
	XdevRadioButton rBAux4_2;
	XdevRadioButton rBAux1_2;
	XdevComboBox cBSensorDriver;
	XdevComboBox cBSensorSink;
	XdevComboBox cBSensorObject;
	XdevLabel lbSensorDriver;

	///////////////////////////////////////////////////////////////////////
	// ID = slaveId (1 - 99), ID = 0 -> sent to all slaves
	///////////////////////////////////////////////////////////////////////
	public boolean sendLnID(String transmitString) {
		// sendLnID and sendID address the selected driver and return false while none is selected
		// (slaveId below 1). sendLn and send take an explicit ID, where 0 reaches all drivers. The
		// Ln variants append the newline that ends a telegram.
		return sendLnID(transmitString, false);
	}
	public boolean sendLnID(String transmitString, boolean sendTerminal) {
		return sendID(transmitString + "\n", sendTerminal);
	}
	public boolean sendID(String transmitString) {
		return sendID(transmitString, false);
	}
	public boolean sendID(String transmitString, boolean sendTerminal) {
		if (slaveId > 0)
			return send(transmitString, slaveId, sendTerminal);
		else
			return false;
	}
	public boolean sendLn(String transmitString, int slave) {
		return sendLn(transmitString, slave, false);
	}
	public boolean sendLn(String transmitString, int slave, boolean sendTerminal) {
		return send(transmitString + "\n", slave, sendTerminal);
	}
	/**
	 * Only queues the telegram; sendBufferTask writes it later. Returns false when not connected,
	 * otherwise the result of putting it into sendBuffer.
	 */
	public boolean send(String transmitString, int slave, boolean sendTerminal) {
		if (!connected) return false;
		SerialTelegram st = new SerialTelegram();
		st.slaveId = slave;
		st.sendStr = transmitString;
		st.logTerminal = sendTerminal;
		st.timestamp = System.currentTimeMillis();
		return sendBuffer.put(st);
	}

	class sendBufferTask extends TimerTask {
		/**
		 * Runs every maxTelegramLength (23) ms and keeps at most one telegram on the bus. While
		 * one waits for its answer, the task only checks its age: a broadcast is dropped after 23
		 * × 99 + 300 = 2577 ms, enough for all 99 IDs, and a unicast after 123 ms, which also
		 * counts a miss. Otherwise the next queued telegram is written with its prefix and moved
		 * to the wait queue.
		 */
		public void run() {
			if (waitAnswerBuffer.available() > 0) {
				SerialTelegram waitTelegram = (SerialTelegram)waitAnswerBuffer.get(0);
				if (waitTelegram.slaveId == 0) {
					if (System.currentTimeMillis() - waitTelegram.timestamp > maxTelegramLength * 99 + 300) {
						waitAnswerBuffer.take();
						waitGlobalAnswers = false;
					}
				}
				else {
					if (System.currentTimeMillis() - waitTelegram.timestamp > maxTelegramLength + 100) {
						waitTelegram = (SerialTelegram)waitAnswerBuffer.take();
						// The miss is charged to the telegram's driver; more than three in a row
						// remove it in sendTimeoutTask.
						slaveAnswerFailCounter[waitTelegram.slaveId-1]++;
					}
				}
			}
			else if (sendBuffer.available() > 0) {
				SerialTelegram sendTelegram = (SerialTelegram)sendBuffer.take();
				// The ID goes out as two digits, so slave 5 with "GSX\n" becomes "05 GSX\n".
				sendBytes((String.format("%02d ", sendTelegram.slaveId) + sendTelegram.sendStr).getBytes(), sendTelegram.logTerminal);
				// Restarting the timestamp at writing time makes the answer timeout independent of
				// how long the telegram waited in the queue.
				sendTelegram.timestamp = System.currentTimeMillis();
				waitAnswerBuffer.put(sendTelegram);
				// Writing a unicast telegram clears waitGlobalAnswers, which is otherwise cleared
				// only by the broadcast timeout.
				if (sendTelegram.slaveId == 0)
					waitGlobalAnswers = true;
				else
					waitGlobalAnswers = false;
			}
		}
	}

	class sendTimeoutTask extends TimerTask {
		public void run() {
			// The combo lists and the warning are Swing's, so they are changed on the event thread.
			SwingUtilities.invokeLater(() -> {
				// A driver with more than three consecutive misses, that is at the fourth, is
				// removed from both lists, and the selections are cleared if it was the selected
				// driver. Its counter is reset, so the warning appears once per removal.
				if (!connected) return;
				for (int id = 1; id < 100; id++) {
					if (slaveAnswerFailCounter[id-1] > 3) {
						int i = cBRS485ID.getItemList().indexOfData(id);
						if (i > -1) {
							cBRS485ID.getItemList().remove(i);
							if (cBRS485ID.getItemList().size() == 0 || id == slaveId)
								cBRS485ID.setSelectedIndex(-1);
						}
						i = cBTerminalSlaves.getItemList().indexOfData(id);
						if (i > -1) {
							cBTerminalSlaves.getItemList().remove(i);
							if (id == slaveId)
								cBTerminalSlaves.setSelectedIndex(-1);
						}
						slaveAnswerFailCounter[id-1] = 0;
						JOptionPane.showMessageDialog(tecWindow,
								"Communication lost\n\n" +
								"Answer for TEC Driver ID " + String.format("%02d", id) + " is missing",
								"TEC Communication",
								JOptionPane.WARNING_MESSAGE);
					}
				}
			});
		}
	}

	void sendBytes(byte[] transmitBytes, boolean sendTerminal) {
		sendBytes(transmitBytes, 0, transmitBytes.length, sendTerminal);
	}
	/**
	 * Writes immediately, outside the send queue. A failure in setting the event mask or in
	 * writing falls back to connectionLost. The echo uses TX_STYLE and appears on the Terminal tab
	 * when the caller asked for it, or always in debug mode; both callers pass a start of 0, so
	 * end is also the byte count.
	 */
	void sendBytes(byte[] transmitBytes, int start, int end, boolean sendTerminal) {
		if (connected) {
			try {
				port.setEventsMask(SerialPort.MASK_RXCHAR);//Set mask
			} catch (SerialPortException ex) {
				connectionLost();
			}
			try {
				port.writeBytes( Arrays.copyOfRange(transmitBytes, start, end) ); // Write data to port
			}
			catch (SerialPortException e) {
				connectionLost();
			}
			if (tpTrans != null) {
				if ((tabs.getTitleAt(tabs.getSelectedIndex()).equals("Terminal") && sendTerminal) || debug) {
					try {
						tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\n" + ++rowCounter + " " + new String(transmitBytes, start, end).replace('\n', ' '), TX_STYLE);
						tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
					}
					catch (BadLocationException e) { e.printStackTrace(); }
				}
			}
		}
	}

	/**
	 * Terminal input goes to the driver chosen in the terminal list, or to all drivers when
	 * nothing is selected, and is marked for echo. While a broadcast awaits answers nothing is
	 * sent, and false is returned.
	 */
	boolean sendTerminalInput() {
		if (!waitGlobalAnswers) {
			if (cBTerminalSlaves.getSelectedData() != null)
				return sendLn(ipTrans.getText(), (int)cBTerminalSlaves.getSelectedData(), true);
			else
				return sendLn(ipTrans.getText(), 0, true);
		}
		return false;
	}

	/**
	 * Enables or disables every aux radio button, threshold field and set button together.
	 */
	void enableAux(boolean enab) {
		rBAux1_1.setEnabled(enab);
		rBAux2_1.setEnabled(enab);
		rBAux3_1.setEnabled(enab);
		rBAux4_1.setEnabled(enab);
		rBAux1_2.setEnabled(enab);
		rBAux2_2.setEnabled(enab);
		rBAux3_2.setEnabled(enab);
		rBAux4_2.setEnabled(enab);
		rBAux1_3.setEnabled(enab);
		rBAux2_3.setEnabled(enab);
		rBAux3_3.setEnabled(enab);
		rBAux4_3.setEnabled(enab);
		tfAux1Min.setEnabled(enab);
		btnSetAux1Min.setEnabled(enab);
		tfAux1Max.setEnabled(enab);
		btnSetAux1Max.setEnabled(enab);
		tfAux2Min.setEnabled(enab);
		btnSetAux2Min.setEnabled(enab);
		tfAux2Max.setEnabled(enab);
		btnSetAux2Max.setEnabled(enab);
		tfAux3Min.setEnabled(enab);
		btnSetAux3Min.setEnabled(enab);
		tfAux3Max.setEnabled(enab);
		btnSetAux3Max.setEnabled(enab);
	}

	/**
	 * Applies the feature set of controllerType. TEC06-24P and N get two sensors, no aux outputs
	 * or alarm switches, and 6 A. TEC18-24 and 32 get three sensors including the NTC, aux outputs
	 * and alarms, and 18 A. Other types lose the aux and alarm controls and get 5 A. The
	 * current-limit fields are then capped at max_current.
	 */
	public void refreshControllerType() {
		// Any TEC type enables the controls and tabs that need a driver. The target field and its
		// button are not among them; PARAMS field 12 or TEMP_INPUT decides those.
		if (controllerType.startsWith("TEC")) {
			btnSend.setEnabled(true);
			btnFactoryReset.setEnabled(true);
			btnChangeRS485ID.setEnabled(true);
			btnConverterEnable.setEnabled(true);
			tfTempDeadzone.setEnabled(true);
			btnSetDeadzone.setEnabled(true);
			tabOperation.setEnabled(true);
			tabConfiguration.setEnabled(true);
			tabSensors.setEnabled(true);
			tabMonitoring.setEnabled(true);
			tabInterface.setEnabled(true);
			tabDisplay.setEnabled(true);
			tabTerminal.setEnabled(true);
		}
		if (controllerType.equals("TEC06-24P") || controllerType.equals("TEC06-24N")) {
			// disable Aux
			container12.setEnabled(false);
			tpTempDriver.setVisible(false);
			lbTempDriver.setVisible(false);
			enableAux(false);
			btnBuzzerEnable.setVisible(false);
			// disable buzzer functions
			cbTempMaxBuzzer1.setVisible(false);
			cbTempMaxBuzzer2.setVisible(false);
			cbTempMaxBuzzer3.setVisible(false);
			cbTempDeltaBuzzer.setVisible(false);
			cbTempOutBuzzer.setVisible(false);
			cbSensorBuzzer.setVisible(false);
			cbTecBuzzer.setVisible(false);
			cBSensorDriver.setVisible(false);
			lbSensorDriver.setVisible(false);
			// New item lists change which sensor codes can be chosen; PARAMS fields 15, 49 and 50
			// select within these lists by code minus one.
			cBSensorObject.setItemList(new ItemList(
					new Object[] { "Sensor 1", "Sensor 2" },
					new Object[] { "1", "2" }
			) );
			cBSensorSink.setItemList(new ItemList(
					new Object[] { "Sensor 1", "Sensor 2" },
					new Object[] { "1", "2" }
			) );
			cBSensorDriver.setItemList(new ItemList(
					new Object[] { "Sensor 1", "Sensor 2" },
					new Object[] { "1", "2" }
			) );
			max_current = 6.0;
		}
		else if (controllerType.equals("TEC18-24") || controllerType.equals("TEC18-32")) {
			// enable Aux
			container12.setEnabled(true);
			tpTempDriver.setVisible(true);
			lbTempDriver.setVisible(true);
			enableAux(true);
			btnBuzzerEnable.setVisible(true);
			// enable buzzer functions
			cbTempMaxBuzzer1.setVisible(true);
			cbTempMaxBuzzer2.setVisible(true);
			cbTempMaxBuzzer3.setVisible(true);
			cbTempDeltaBuzzer.setVisible(true);
			cbTempOutBuzzer.setVisible(true);
			cbSensorBuzzer.setVisible(true);
			cbTecBuzzer.setVisible(true);
			cBSensorDriver.setVisible(true);
			lbSensorDriver.setVisible(true);
			cBSensorObject.setItemList(new ItemList(
					new Object[] { "Sensor 1", "Sensor 2", "Sensor 3 (NTC)" },
					new Object[] { "1", "2", "3" }
			) );
			cBSensorSink.setItemList(new ItemList(
					new Object[] { "Sensor 1", "Sensor 2", "Sensor 3 (NTC)" },
					new Object[] { "1", "2", "3" }
			) );
			cBSensorDriver.setItemList(new ItemList(
					new Object[] { "Sensor 1", "Sensor 2", "Sensor 3 (NTC)" },
					new Object[] { "1", "2", "3" }
			) );
			max_current = 18.0;
		}
		else {
			// disable Aux
			container12.setEnabled(false);
			tpTempDriver.setVisible(false);
			lbTempDriver.setVisible(false);
			enableAux(false);
			btnBuzzerEnable.setVisible(false);
			// disable buzzer functions
			cbTempMaxBuzzer1.setVisible(false);
			cbTempMaxBuzzer2.setVisible(false);
			cbTempMaxBuzzer3.setVisible(false);
			cbTempDeltaBuzzer.setVisible(false);
			cbTempOutBuzzer.setVisible(false);
			cbSensorBuzzer.setVisible(false);
			cbTecBuzzer.setVisible(false);
			max_current = 5.0;
		}
		// The limit applies to the entry fields only; values the driver reports are shown as they
		// come.
		tfHeatCurrentLimit.setMaxValue(max_current);
		tfCoolCurrentLimit.setMaxValue(max_current);
	}

	/**
	 * Asks for a new ID until the input is valid or the dialog is cancelled. Cancel, or the
	 * unchanged ID, ends without sending. A non-number stays -1 and, like a value outside 1 to 99
	 * or an ID already listed, prompts again. A valid ID is sent as SID to the old ID, so changing
	 * 05 to 12 writes "05 SID 12", and the list entries are relabelled in place.
	 */
	void changeSlaveID(int thisSlaveId) {
		if (!connected) return;
		while (true) {
			String s = JOptionPane.showInputDialog(
					this,
					String.format("Current ID: %02d\n" + "new ID:", thisSlaveId),
					"Change slave ID",
					JOptionPane.PLAIN_MESSAGE);

			if (s == null) return;
			int newId = -1;
			try { newId = Integer.parseInt(s); } catch (Exception e) {}
			if (newId == thisSlaveId) return;
			if (newId < 1 || newId > 99) {
				JOptionPane.showMessageDialog(
						this,
						"Please enter an ID from 1 to 99",
						"Change slave ID",
						JOptionPane.WARNING_MESSAGE) ;
				continue;
			}
			if (cBRS485ID.getItemList().indexOfData(newId) > -1) {
				JOptionPane.showMessageDialog(
						this,
						"The entered ID is currently used",
						"Change slave ID",
						JOptionPane.WARNING_MESSAGE) ;
				continue;
			}
			sendLn(String.format("SID %02d", newId), thisSlaveId);
			if (cBRS485ID.getItemList().indexOfData(thisSlaveId) > -1) {
				int i = cBRS485ID.getItemList().indexOfData(thisSlaveId);
				cBRS485ID.getItemList().remove(i);
				cBRS485ID.getItemList().add(i, String.format("%02d " + controllerType, newId), newId);
				// Selecting the relabelled entry fires cBRS485ID_itemStateChanged, which moves
				// slaveId to the new ID and requests GFW from it.
				cBRS485ID.setSelectedIndex(i);
				if (cBTerminalSlaves.getItemList().indexOfData(thisSlaveId) > -1) {
					i = cBTerminalSlaves.getItemList().indexOfData(thisSlaveId);
					cBTerminalSlaves.getItemList().remove(i);
					cBTerminalSlaves.getItemList().add(i, String.format("%02d " + controllerType, newId), newId);
					cBTerminalSlaves.setSelectedIndex(i);
				}
			}
			break;
		}
	}

	/**
	 * Requests GAL from the selected driver.
	 */
	void getValues(int slaveId) {
		sendLnID("GAL");
	}

    @EventHandlerDelegate
	void ipTrans_enterActionPerformed(ActionEvent event) {
		sendTerminalInput();
	}
    @EventHandlerDelegate
	void btnSend_actionPerformed(ActionEvent event) {
		sendTerminalInput();
	}
    @EventHandlerDelegate
	void cBPorts_itemStateChanged(ItemEvent event) {
		// Objects.toString turns a missing selection into "", so Connect is enabled only for
		// entries that carry a port name.
		if (Objects.toString(cBPorts.getSelectedData(), "").isEmpty())
			btnConnectPort.setEnabled(false);
		else
			btnConnectPort.setEnabled(true);
	}

	XdevContainer containerBody = new XdevContainer();
	XdevButton btnSetCCL;
	XdevButton btnSetHCL;
	XdevButton btnSetPF;
	XdevButton btnSetIF;
	XdevButton btnSetPT;
	XdevButton btnSetNT;
	XdevButton btnSetT2M;
	XdevButton btnSetTDM;
	XdevButton btnSetT3M;
	XdevButton btnSetT1M;
	XdevFormular formular = new XdevFormular();
	XdevRadioButton rBFanSensor1;
	XdevRadioButton rBFanSensor3;
	XdevRadioButton rBFanSensor0;
	XdevScrollPane _scrl_tpAutoScript;

	/**
	 * Completes the setup once the window is open: button margins, the first COM port poll after
	 * 250 ms, the terminal transcript in its scroll pane, the read-only auto-script view, and text
	 * painting on the power bar.
	 */
	@EventHandlerDelegate
	void this_windowOpened(WindowEvent event) {
		btnSetHCL.setMargin(new Insets(0, 0, 0, 0));
		btnSetCCL.setMargin(new Insets(0, 0, 0, 0));
		btnSetTemp.setMargin(new Insets(0, 0, 0, 0));
		btnSetPF.setMargin(new Insets(0, 0, 0, 0));
		btnSetIF.setMargin(new Insets(0, 0, 0, 0));
		btnSetPT.setMargin(new Insets(0, 0, 0, 0));
		btnSetNT.setMargin(new Insets(0, 0, 0, 0));
		btnSetTDM.setMargin(new Insets(0, 0, 0, 0));
		btnSetT1M.setMargin(new Insets(0, 0, 0, 0));

		// Port polling starts here. From then on, connectionClose restarts it after each
		// disconnection.
		searchComPortsTimer.schedule(new searchComPortsTask(), 250);

		XScrollPane _scrl_tpTrans = new XScrollPane(tpTrans, 20, 30);
		tpTrans.setOpaque(true);
		tpTrans.setEditable(false);
		tpTrans.setBackground(Color.white);
		// The GBC arguments 10 and 1 are the GridBagConstraints values CENTER and BOTH, so the
		// transcript fills the space below the input row, spanning all five columns.
		tabTerminal.add(_scrl_tpTrans, new GBC(1, 2, 5, 1, 0.1, 0.1, 10, 1, new Insets(10, 10, 10, 10), 0, 0));

		tpAutoScript.setOpaque(true);
		tpAutoScript.setEditable(false);
		tpAutoScript.setBackground(Color.white);
		tpAutoScript.setFont(new Font("Courier New", Font.PLAIN, 14));
		_scrl_tpAutoScript.setViewportView(tpAutoScript);

		pBPower.setStringPainted(true);
		tecWindow.requestFocus();
		super.requestFocus();
	}

	@EventHandlerDelegate
	void btnClear_actionPerformed(ActionEvent event) {
		tpTrans.setText("");
		rowCounter = 0;
	}

	@EventHandlerDelegate
	void containerBody_componentResized(ComponentEvent event) {
		// The formular takes the whole body, and the tabs keep a 40 pixel margin, so the initial
		// 1000 by 720 body gives the 960 by 680 tabs set in the constructor.
		formular.setSize(containerBody.getSize());
		tabs.setSize(containerBody.getWidth() - 40, containerBody.getHeight() - 40);
	}

	/**
	 * The toggle's new state decides the command: selected sends SEN, cleared sends SDI. Any
	 * manual switch stops a running auto script.
	 */
	@EventHandlerDelegate
	void btnConverterEnable_actionPerformed(ActionEvent event) {
		if (btnConverterEnable.isSelected()) {
			sendLnID("SEN");
		} else {
			sendLnID("SDI");
		}
		autoscriptEnable(false);
	}

	/**
	 * Connect and disconnect share one button. The port is opened at 115200 baud and remembered in
	 * prefs for the next start.
	 */
	@EventHandlerDelegate
	void btnConnectPort_actionPerformed(ActionEvent event) {
		if (connected) {
			connectionClose();
		} else if (!"".equals(cBPorts.getSelectedData().toString())) {
			connect(cBPorts.getSelectedData().toString(), 115200);
			// remember the last connected port
			prefs.put("com-port", cBPorts.getSelectedData().toString());
		}
	}

	/**
	 * Opening the Display tab requests the display settings with GLC, and the LCD_SET reply fills
	 * the fields.
	 */
	@EventHandlerDelegate
	void tabs_stateChanged(ChangeEvent event) {
		if (tabs.getTitleAt(tabs.getSelectedIndex()).equals("Display")) {
			sendLnID("GLC");
		}
	}

	@EventHandlerDelegate
	void tfHeatCurrentLimit_actionPerformed(ActionEvent event) {
		// Current limits are sent in hundredths of an ampere, so 2.5 A becomes "SHC 250"; %1.0f
		// rounds to the nearest integer.
		sendLnID(String.format("SHC %1.0f", tfHeatCurrentLimit.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfCoolCurrentLimit_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SCC %1.0f", tfCoolCurrentLimit.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetHCL_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SHC %1.0f", tfHeatCurrentLimit.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetCCL_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SCC %1.0f", tfCoolCurrentLimit.getDouble() * 100));
	}

	/**
	 * Off is fan mode code 0.
	 */
	@EventHandlerDelegate
	void rBFanSensor0_actionPerformed(ActionEvent event) {
		if (rBFanSensor0.isSelected()) {
			sendLnID("SFS 0");
		}
	}

	@EventHandlerDelegate
	void rBFanSensor3_actionPerformed(ActionEvent event) {
		if (rBFanSensor3.isSelected()) {
			sendLnID("SFS 3");
		}
	}

	/**
	 * Selecting opens "<model>_yyyy-MM-dd_HH-mm-ss.csv" in the working directory for appending,
	 * and writes the 22-column header only into a new file. csvLastLifeTime starts at -0.25, so
	 * the first status reply is logged with on_time 0.00. If the file cannot be opened, the toggle
	 * is reset and nothing is logged. Clearing the toggle closes the file.
	 */
	@EventHandlerDelegate
	void btnOpenLogfile_actionPerformed(ActionEvent event) {
		if (btnOpenLogfile.isSelected()) {
			btnOpenLogfile.setText("Logging...");
			Date today = new Date();
			csvStartTime = today;
			csvLifeTime = 0;
			csvLastLifeTime = -0.25;

			SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			String outputFile = controllerType + "_" + myDateFormat.format(today) + ".csv";
			boolean alreadyExists = new File(outputFile).exists();

			try {
				csvOutput = new CsvWriter(new FileWriter(outputFile, true), ';');

				// write the header only into a new file
				if (!alreadyExists) {
					csvOutput.write("timestamp");
					csvOutput.write("on_time (s)");
					csvOutput.write("tec driver status");
					csvOutput.write("target temperature (\u00b0C)");
					csvOutput.write("object sensor fail");
					csvOutput.write("object temperature (\u00b0C)");
					csvOutput.write("sink sensor fail");
					csvOutput.write("sink temperature (\u00b0C)");
					csvOutput.write("temp. delta object/sink (\u00b0C)");
					csvOutput.write("baseplate sensor fail");
					csvOutput.write("baseplate temperature (\u00b0C)");
					csvOutput.write("peltier voltage (V)");
					csvOutput.write("peltier current (A)");
					csvOutput.write("peltier power (W)");
					csvOutput.write("heating");
					csvOutput.write("cooling");
					csvOutput.write("temp. ok");
					csvOutput.write("peltier fail");
					csvOutput.write("sensor fail");
					csvOutput.write("temp. max");
					csvOutput.write("temp. delta");
					csvOutput.write("fan speed");
					csvOutput.endRecord();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// no file, so no logging
				btnOpenLogfile.setText("Log to file");
				btnOpenLogfile.setSelected(false);
			}
		} else {
			btnOpenLogfile.setText("Log to file");
			// csvOutput was opened when the toggle was selected; a failed open leaves it off.
			csvOutput.close();
		}
	}

	/**
	 * Asks for confirmation with No as the default. The reset goes to all drivers, not only the
	 * selected one.
	 */
	@EventHandlerDelegate
	void btnFactoryReset_actionPerformed(ActionEvent event) {
		String[] yesNoOptions = { "Yes", "No" };
		int n = JOptionPane.showOptionDialog(this,
				"Are you sure you want to set factory defaults on all connected TEC Drivers?\n ", "Factory defaults",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, yesNoOptions, yesNoOptions[1]);
		if (n == JOptionPane.YES_OPTION) {
			// "00 RST 1\n"
			byte[] asciiString = { 48, 48, 32, 82, 83, 84, 32, 49, 10 };
			// sendBytes writes at once, outside the send queue and its answer wait.
			sendBytes(asciiString, 0, asciiString.length, false);

			// binary reset frame
			byte[] byteString = { 126, 0, 0, 8, -86, -1, 1, -86, -86, 126 };
			// The reset is sent in both the text and the binary form before the connection is
			// closed.
			sendBytes(byteString, 0, byteString.length, false);

			// The connection is closed straight after the reset frames.
			connectionClose();
		}
	}

	/**
	 * SAE sets auto enable; PARAMS field 11 and the AUTOENAB reply report it back.
	 */
	@EventHandlerDelegate
	void cbAutoEnable_actionPerformed(ActionEvent event) {
		if (cbAutoEnable.isSelected()) {
			sendLnID("SAE 1");
		} else {
			sendLnID("SAE 0");
		}
	}

	@EventHandlerDelegate
	void rBFanSensor1_actionPerformed(ActionEvent event) {
		if (rBFanSensor1.isSelected()) {
			sendLnID("SFS 1");
		}
	}

	@EventHandlerDelegate
	void tfFanPower_actionPerformed(ActionEvent event) {
		// Fan power goes out unscaled, in whole percent.
		sendLnID(String.format("SFP %1.0f", tfFanPower.getDouble()));
	}

	@EventHandlerDelegate
	void btnSetFanPower_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SFP %1.0f", tfFanPower.getDouble()));
	}

	@EventHandlerDelegate
	void btnASStart_actionPerformed(ActionEvent event) {
		// Start toggles between running and paused, and autoscriptEnable sets the button text.
		if (autoScriptActive) {
			autoscriptEnable(false);
		} else {
			autoscriptEnable(true);
		}
	}

	@EventHandlerDelegate
	void btnASPrev_actionPerformed(ActionEvent event) {
		// Going back always stops the script and clears the countdown.
		autoScriptTimeWait = 0;
		autoscriptEnable(false);
		autoScript.prev();
		refreshASLog();
	}

	@EventHandlerDelegate
	void btnASNext_actionPerformed(ActionEvent event) {
		// Cancels the pending step by replacing the timer, then advances. A running script
		// executes the new line immediately; a paused one only moves its marker.
		autoScriptTimer.cancel();
		autoScriptTimer = new Timer();
		autoScript.next();
		autoScriptTimeWait = 0;
		tpASTime.setVisible(false);
		refreshASLog();
		if (autoScriptActive) {
			parseAutoScript(autoScript.thisLine());
		}
	}

	@EventHandlerDelegate
	void btnASReset_actionPerformed(ActionEvent event) {
		// Stops the script and rewinds it to the first line.
		autoScriptTimeWait = 0;
		autoscriptEnable(false);
		autoScript.reset();
		refreshASLog();
		btnASStart.setText("Start");
	}

	@EventHandlerDelegate
	void btnSetT1M_actionPerformed(ActionEvent event) {
		// Temperature limits are sent in hundredths, so 85 °C becomes "SM1 8500".
		sendLnID(String.format("SM1 %1.0f", tfTemp1Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTemp1Max_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SM1 %1.0f", tfTemp1Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void cbTempMax2_actionPerformed(ActionEvent event) {
		// Checking only enables the controls and shows zero; nothing is sent until a value is set.
		// Clearing sends 0, which the device reports back as disabled.
		if (cbTempMax2.isSelected()) {
			tfTemp2Max.setEnabled(true);
			btnSetT2M.setEnabled(true);
			cbTempMaxBuzzer2.setEnabled(true);
			tfTemp2Max.setText("0,00 \u00b0C");
		} else {
			sendLnID("SM2 0");
			tfTemp2Max.setEnabled(false);
			btnSetT2M.setEnabled(false);
			cbTempMaxBuzzer2.setEnabled(false);
			tfTemp2Max.setText("0,00 \u00b0C");
		}
	}

	@EventHandlerDelegate
	void btnSetT2M_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SM2 %1.0f", tfTemp2Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void cbTempDeltaMax_actionPerformed(ActionEvent event) {
		if (cbTempDeltaMax.isSelected()) {
			tfTempDeltaMax.setEnabled(true);
			btnSetTDM.setEnabled(true);
			cbTempDeltaBuzzer.setEnabled(true);
			tfTempDeltaMax.setText("0,00 \u00b0C");
		} else {
			sendLnID("STD 0");
			tfTempDeltaMax.setEnabled(false);
			btnSetTDM.setEnabled(false);
			cbTempDeltaBuzzer.setEnabled(false);
			tfTempDeltaMax.setText("0,00 \u00b0C");
		}
	}

	@EventHandlerDelegate
	void btnSetTDM_actionPerformed(ActionEvent event) {
		sendLnID(String.format("STD %1.0f", tfTempDeltaMax.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetT3M_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SM3 %1.0f", tfTemp3Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void cbTempMax3_actionPerformed(ActionEvent event) {
		if (cbTempMax3.isSelected()) {
			tfTemp3Max.setEnabled(true);
			btnSetT3M.setEnabled(true);
			cbTempMaxBuzzer3.setEnabled(true);
			tfTemp3Max.setText("0,00 \u00b0C");
		} else {
			sendLnID("SM3 0");
			tfTemp3Max.setEnabled(false);
			btnSetT3M.setEnabled(false);
			cbTempMaxBuzzer3.setEnabled(false);
			tfTemp3Max.setText("0,00 \u00b0C");
		}
	}

	@EventHandlerDelegate
	void tfTemp2Max_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SM2 %1.0f", tfTemp2Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTempDeltaMax_actionPerformed(ActionEvent event) {
		sendLnID(String.format("STD %1.0f", tfTempDeltaMax.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTemp3Max_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SM3 %1.0f", tfTemp3Max.getDouble() * 100));
	}

	/**
	 * STI 1 hands the target over to the external input. The TEMP_INPUT or PARAMS reply then
	 * disables the target field.
	 */
	@EventHandlerDelegate
	void cbTempInputUse_actionPerformed(ActionEvent event) {
		if (cbTempInputUse.isSelected()) {
			sendLnID("STI 1");
		} else {
			sendLnID("STI 0");
		}
	}

	@EventHandlerDelegate
	void cbEnableInputUse_actionPerformed(ActionEvent event) {
		if (cbEnableInputUse.isSelected()) {
			sendLnID("SEI 1");
		} else {
			sendLnID("SEI 0");
		}
	}

	/**
	 * SMA and SMI set the device's target range in hundredths, so -10 °C becomes "SMI -1000".
	 */
	@EventHandlerDelegate
	void btnSetMax_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SMA %1.0f", tfTempMax.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetMin_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SMI %1.0f", tfTempMin.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTempMin_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SMI %1.0f", tfTempMin.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTempMax_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SMA %1.0f", tfTempMax.getDouble() * 100));
	}
	XdevButton				btnASReset;
	XdevComboBox			cBDisplayType1;

/* ************************* The hard working prime functions for use in the window callbacks	**************************/



	/**************************************************************************************
	 * Buzzer 
	 **************************************************************************************/

	@EventHandlerDelegate
	void btnBuzzerEnable_actionPerformed(ActionEvent e) {
		// The button text follows the new state immediately.
		if(btnBuzzerEnable.isSelected()) {
			sendLnID("SBE 1");
			btnBuzzerEnable.setText("Alarm on");
		} else {
			sendLnID("SBE 0");
			btnBuzzerEnable.setText("Alarm off");
		}
	}

	@EventHandlerDelegate
	void btnSetFanCPR_actionPerformed(ActionEvent e) {
		// The counts per rotation are cast to an integer, so 2.7 would go out as "SFC 2".
		sendLnID(String.format("SFC %1d", (int) tfFanCPR.getDouble()));
	}

	@EventHandlerDelegate
	void tfFanCPR_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SFC %1d", (int) tfFanCPR.getDouble()));
	}
	
	@EventHandlerDelegate
	void cbTempMaxBuzzer1_actionPerformed(ActionEvent e) {
		// SBM takes an alarm index and 0 or 1; index 0 is the object temperature maximum.
		if(cbTempMaxBuzzer1.isSelected())
			sendLnID("SBM 0,1");
		else
			sendLnID("SBM 0,0");
	}

	@EventHandlerDelegate
	void cbTempMaxBuzzer2_actionPerformed(ActionEvent e) {
		if(cbTempMaxBuzzer2.isSelected())
			sendLnID("SBM 1,1");
		else
			sendLnID("SBM 1,0");
	}

	@EventHandlerDelegate
	void cbTempMaxBuzzer3_actionPerformed(ActionEvent e) {
		if(cbTempMaxBuzzer3.isSelected())
			sendLnID("SBM 2,1");
		else
			sendLnID("SBM 2,0");
	}

	@EventHandlerDelegate
	void cbTempDeltaBuzzer_actionPerformed(ActionEvent e) {
		if(cbTempDeltaBuzzer.isSelected())
			sendLnID("SBM 3,1");
		else
			sendLnID("SBM 3,0");
	}

	@EventHandlerDelegate
	void cbTempMax1_actionPerformed(ActionEvent e) {
		if(cbTempMax1.isSelected()) {
			tfTemp1Max		.setEnabled(true);
			btnSetT1M		.setEnabled(true);
			cbTempMaxBuzzer1.setEnabled(true);
			// As with the other limit checkboxes, checking only prepares the field, and clearing
			// sends SM1 0.
			tfTemp1Max		.setText("0,0 °C");
		} else {
			sendLnID("SM1 0");
			tfTemp1Max		.setEnabled(false);
			btnSetT1M		.setEnabled(false);
			cbTempMaxBuzzer1.setEnabled(false);
			tfTemp1Max		.setText("0,0 °C");
		}
	}

	@EventHandlerDelegate
	void cbSensorBuzzer_actionPerformed(ActionEvent e) {
		if(cbSensorBuzzer.isSelected())
			sendLnID("SBM 6,1");
		else
			sendLnID("SBM 6,0");
	}

	@EventHandlerDelegate
	void cbTecBuzzer_actionPerformed(ActionEvent e) {
		if(cbTecBuzzer.isSelected())
			sendLnID("SBM 7,1");
		else
			sendLnID("SBM 7,0");
	}

	/**************************************************************************************
	 * Temperature Setup
	 **************************************************************************************/
	@EventHandlerDelegate
	void btnSetPT_actionPerformed(ActionEvent e) {
		// OK window bounds in hundredths: 0.5 °C becomes "SPT 50".
		sendLnID(String.format("SPT %1.0f", tfTempOkPos.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTempOkPos_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SPT %1.0f", tfTempOkPos.getDouble() * 100));
	}
	
	@EventHandlerDelegate
	void btnSetNT_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SNT %1.0f", tfTempOkNeg.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTempOkNeg_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SNT %1.0f", tfTempOkNeg.getDouble() * 100));
	}

	
	@EventHandlerDelegate
	void btnSetPF_actionPerformed(ActionEvent e) {
		// Kp in hundredths, so 2.5 becomes "SPF 250".
		sendLnID(String.format("SPF %1.0f", tfPFactor.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetIF_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SIF %1.0f", tfIFactor.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfIFactor_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SIF %1.0f", tfIFactor.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfPFactor_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SPF %1.0f", tfPFactor.getDouble() * 100));
	}
	
	@EventHandlerDelegate
	void tfDFactor_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SDF %1.0f", tfDFactor.getDouble() * 100));
	}

	@EventHandlerDelegate
	void	btnSetDF_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SDF %1.0f", tfDFactor.getDouble() * 100));
	}

	/**
	 * Loads an auto script chosen in a dialog that starts at the path remembered in prefs. A
	 * script is accepted when parseFile returns 0, its version starts with TEC and it has at least
	 * one line. Otherwise the returned line number is reported and the script controls are
	 * disabled.
	 */
	@EventHandlerDelegate
	void	btnASOpenFile_actionPerformed(ActionEvent e) {
		XdevFileChooser	fc;
		int				line;

		if(prefs.get("path_auto_script", null) == null)	fc = new XdevFileChooser();
		else											fc = new XdevFileChooser(new File(prefs.get("path_auto_script", "C:\\")));

		fc.showOpenDialog(tecWindow);
		if(fc.getSelectedFile() != null) {
			// The chosen path is remembered even when the file turns out to be invalid.
			prefs.put("path_auto_script", fc.getSelectedFile().getPath());
			if((line = autoScript.parseFile(fc.getSelectedFile())) == 0 && autoScript.version().startsWith("TEC") && autoScript.length() > 0) {
				autoScriptTimeWait	= 0;
				autoscriptEnable(false);
				btnASStart.setText("Start");

				if(connected)
					btnASStart.setEnabled(true);
				btnASReset.setEnabled(true);

				// One offset per line, plus one. The view puts "-> " before the first line and "\n
				// " before each further line, so each line takes its length plus 4 characters. For
				// the lines "BEEP" and "WAIT 5", the offsets are 0, 8 and the spare 18.
				autoScriptLineOffsets = new int[autoScript.length() + 1];
				tpAutoScript.setText("-> " + autoScript.thisLine());
				autoScriptLineOffsets[0] = 0;
				autoScriptLineOffsets[1] = autoScript.thisLine().length() + 4;

				line = 1;
				try {
					while(autoScript.next()) {
						tpAutoScript.getDocument().insertString(tpAutoScript.getDocument().getLength(), "\n   " + autoScript.thisLine(), null);
						autoScriptLineOffsets[line + 1] = autoScriptLineOffsets[line] + autoScript.thisLine().length() + 4;
						line++;
					}
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
				autoScript.setLine(0);
				refreshASLog();
					
			} else {
				JOptionPane.showMessageDialog(tecWindow, "File is no valid TEC auto script\nError in line: " + line);
				btnASStart.setEnabled(false);
				btnASPrev .setEnabled(false);
				btnASNext .setEnabled(false);
				btnASReset.setEnabled(false);
			}
		}
	}

	/**************************************************************************************
	 * Auxiliary Inputs
	 **************************************************************************************/
	
	@EventHandlerDelegate
	void rBAux1_1_actionPerformed(ActionEvent e) {
		// None on aux output 1 is code 0.
		if (rBAux1_1.isSelected()) {
			sendLnID("SX1 0");
		}
	}

	@EventHandlerDelegate
	void rBAux4_1_actionPerformed(ActionEvent e) {
		if (rBAux4_1.isSelected()) {
			sendLnID("SX1 3");
		}
	}

	@EventHandlerDelegate
	void tfAux1Min_actionPerformed(ActionEvent e) {
		// Thresholds in hundredths: 30 °C becomes "SI1 3000".
		sendLnID(String.format("SI1 %1.0f", tfAux1Min.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetAux1Min_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SI1 %1.0f", tfAux1Min.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfAux1Max_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SA1 %1.0f", tfAux1Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetAux1Max_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SA1 %1.0f", tfAux1Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void rBAux1_2_actionPerformed(ActionEvent e) {
		if (rBAux1_2.isSelected()) {
			sendLnID("SX2 0");
		}
	}

	@EventHandlerDelegate
	void rBAux4_2_actionPerformed(ActionEvent e) {
		if (rBAux4_2.isSelected()) {
			sendLnID("SX2 3");
		}
	}

	@EventHandlerDelegate
	void tfAux2Min_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SI2 %1.0f", tfAux2Min.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetAux2Min_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SI2 %1.0f", tfAux2Min.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfAux2Max_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SA2 %1.0f", tfAux2Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetAux2Max_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SA2 %1.0f", tfAux2Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void rBAux1_3_actionPerformed(ActionEvent e) {
		if (rBAux1_3.isSelected()) {
			sendLnID("SX3 0");
		}
	}

	@EventHandlerDelegate
	void rBAux4_3_actionPerformed(ActionEvent e) {
		if (rBAux4_3.isSelected()) {
			sendLnID("SX3 3");
		}
	}

	@EventHandlerDelegate
	void tfAux3Min_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SI3 %1.0f", tfAux3Min.getDouble() * 100));
	}


	@EventHandlerDelegate
	void btnSetAux3Min_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SI3 %1.0f", tfAux3Min.getDouble() * 100));
	}


	@EventHandlerDelegate
	void tfAux3Max_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SA3 %1.0f", tfAux3Max.getDouble() * 100));
	}


	@EventHandlerDelegate
	void btnSetAux3Max_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SA3 %1.0f", tfAux3Max.getDouble() * 100));
	}

	// when the RS485 ID is switched via dropdown field
	@EventHandlerDelegate
	void cBRS485ID_itemStateChanged(ItemEvent e) {
		// Acts only when connected, the list is not empty and a different driver was chosen. The
		// terminal list moves to the same driver at index plus one, the averages are reset so
		// readings from two drivers are not mixed, and GFW starts the handshake whose reply
		// requests the new driver's parameters.
		if(connected && cBRS485ID.getItemList().size() > 0 && slaveId != (int)cBRS485ID.getSelectedData()) {
			slaveId	= (int)cBRS485ID.getSelectedData();
			cBTerminalSlaves.setSelectedIndex(cBRS485ID.getSelectedIndex() + 1);
			tempMean1	.reset();
			tempMean2	.reset();
			tempMean3	.reset();
			voltageMean	.reset();
			currentMean	.reset();
			sendLnID("GFW");
		} else
			tpID.setText("");
	}

	// when RS485 ID is changed via button
	@EventHandlerDelegate
	void btnChangeRS485ID_actionPerformed(ActionEvent e) {
		// With drivers listed, one must be selected. With an empty list, changeSlaveID is called
		// with -1 and still prompts while connected.
		if(cBRS485ID.getItemList().size() > 0) {
			if(cBRS485ID.getSelectedData() != null)
				changeSlaveID((int)cBRS485ID.getSelectedData());
			else
				JOptionPane.showMessageDialog(this, "Please select a controller", "Notice", JOptionPane.WARNING_MESSAGE);
		} else
			changeSlaveID(-1);
	}

	
	/**************************************************************************************
	 * General settings
	 **************************************************************************************/

	@EventHandlerDelegate
	void tfTempSet_actionPerformed(ActionEvent e) {
		// The target temperature goes out in hundredths, so 25.5 °C becomes "STV 2550".
		sendLnID(String.format("STV %1.0f", tfTempSet.getDouble() * 100));
	}


	@EventHandlerDelegate
	void btnSetTemp_actionPerformed(ActionEvent e) {
		sendLnID(String.format("STV %1.0f", tfTempSet.getDouble() * 100));
	}




	@EventHandlerDelegate
	void btnGlobalDisable_actionPerformed(ActionEvent e) {
		// Stops the script before broadcasting SDI with ID 0, so no later script line switches a
		// driver back on.
		autoscriptEnable(false);
		sendLn("SDI", 0);
	}

	
	
	
	/**************************************************************************************
	 * Firmware update
	 **************************************************************************************/

	@EventHandlerDelegate
	void btnFirmwareUpdate_actionPerformed(ActionEvent e) {
		// The connection is closed before the dialog opens; afterwards the user reconnects through
		// Connect.
		connectionClose();
		
		XDEV.OpenWindow(new OpenWindow() {
			@Override
			public void init() {
				setXdevWindow(new TecFirmwareUpdate());
				setContainerType(ContainerType.DIALOG);
				setModal(true);
			}
		});

	}

	
	/**************************************************************************************
	 * Setup of the 7 segment display
	 **************************************************************************************/

	@EventHandlerDelegate
	void tfDisplaySlave1_actionPerformed(ActionEvent e) {
		// Display driver IDs are sent unscaled with SS1.
		sendLnID(String.format("SS1 %1.0f", tfDisplaySlave1.getDouble()));
	}


	@EventHandlerDelegate
	void btnDisplaySlave1_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SS1 %1.0f", tfDisplaySlave1.getDouble()));
	}


	@EventHandlerDelegate
	void tfDisplayName1_actionPerformed(ActionEvent e) {
		// Names longer than two characters are refused with a warning rather than cut.
		if(tfDisplayName1.getText().length() > 2)
			JOptionPane.showMessageDialog(this, "Please enter a maximum of 2 characters", "Change name", JOptionPane.WARNING_MESSAGE);
		else
			sendLnID("SN1 " + left(tfDisplayName1.getText(), 2));
	}


	@EventHandlerDelegate
	void btnDisplayName1_actionPerformed(ActionEvent e) {
		if(tfDisplayName1.getText().length() > 2)
			JOptionPane.showMessageDialog(this, "Please enter a maximum of 2 characters", "Change name", JOptionPane.WARNING_MESSAGE);
		else
			sendLnID("SN1 " + left(tfDisplayName1.getText(), 2));
	}


	@EventHandlerDelegate
	void cBDisplayType1_actionPerformed(ActionEvent e) {
		// Sends the selected value code, 0 to 5, as SV1. Selections made by LCD_SET and SV replies
		// also run this.
		sendLnID("SV1 " + cBDisplayType1.getSelectedData());
	}


	@EventHandlerDelegate
	void tfDisplaySlave2_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SS2 %1.0f", tfDisplaySlave2.getDouble()));
	}

	// /////////////////////
	// TAB-EVENT-HANDLERS//
	// /////////////////////
	// TabDisplay

	@EventHandlerDelegate
	void btnDisplaySlave2_actionPerformed(ActionEvent event) { // send SS2 Slave
		// Same SS2 command as the field's Enter handler.
		sendLnID(String.format("SS2 %1.0f", tfDisplaySlave2.getDouble()));
	}

	@EventHandlerDelegate
	void tfDisplayName2_actionPerformed(ActionEvent event) { // send SN2 Name
		// An empty field passes this check and sends "SN2 " followed by the result of left.
		if (tfDisplayName2.getText().length() > 2)
			JOptionPane.showMessageDialog(this, "Please enter a maximum of 2 characters", "Change name",
					JOptionPane.WARNING_MESSAGE);
		else
			sendLnID("SN2 " + left(tfDisplayName2.getText(), 2));
	}

	@EventHandlerDelegate
	void btnDisplayName2_actionPerformed(ActionEvent event) { // send SN2 Name
		if (tfDisplayName2.getText().length() > 2)
			JOptionPane.showMessageDialog(this, "Please enter a maximum of 2 characters", "Change name",
					JOptionPane.WARNING_MESSAGE);
		else
			sendLnID("SN2 " + left(tfDisplayName2.getText(), 2));
	}

	@EventHandlerDelegate
	void cBDisplayType2_actionPerformed(ActionEvent event) {
		sendLnID("SV2 " + cBDisplayType2.getSelectedData());
	}

	@EventHandlerDelegate
	void tfDisplaySlave3_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SS3 %1.0f", tfDisplaySlave3.getDouble()));
	}

	@EventHandlerDelegate
	void btnDisplaySlave3_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SS3 %1.0f", tfDisplaySlave3.getDouble()));
	}

	@EventHandlerDelegate
	void tfDisplayName3_actionPerformed(ActionEvent event) {
		// The name is cut to its first two characters by left, so "ABC" is sent as "SN3 AB".
		sendLnID("SN3 " + left(tfDisplayName3.getText(), 2));
	}

	@EventHandlerDelegate
	void btnDisplayName3_actionPerformed(ActionEvent event) {
		sendLnID("SN3 " + left(tfDisplayName3.getText(), 2));
	}

	@EventHandlerDelegate
	void cBDisplayType3_actionPerformed(ActionEvent event) {
		sendLnID("SV3 " + cBDisplayType3.getSelectedData());
	}

	@EventHandlerDelegate
	void tfDisplaySlave4_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SS4 %1.0f", tfDisplaySlave4.getDouble()));
	}

	@EventHandlerDelegate
	void btnDisplaySlave4_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SS4 %1.0f", tfDisplaySlave4.getDouble()));
	}

	@EventHandlerDelegate
	void tfDisplayName4_actionPerformed(ActionEvent event) {
		sendLnID("SN4 " + left(tfDisplayName4.getText(), 2));
	}

	@EventHandlerDelegate
	void btnDisplayName4_actionPerformed(ActionEvent event) {
		sendLnID("SN4 " + left(tfDisplayName4.getText(), 2));
	}

	@EventHandlerDelegate
	void cBDisplayType4_actionPerformed(ActionEvent event) {
		sendLnID("SV4 " + cBDisplayType4.getSelectedData());
	}

	// fan
	@EventHandlerDelegate
	void tfFanTemp_actionPerformed(ActionEvent event) {
		// Fan switch-on temperature in hundredths: 40 °C becomes "SFT 4000".
		sendLnID(String.format("SFT %1.0f", tfFanTemp.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetFanTemp_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SFT %1.0f", tfFanTemp.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfFanDelta_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SFD %1.0f", tfFanDelta.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetFanDelta_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SFD %1.0f", tfFanDelta.getDouble() * 100));
	}

	@EventHandlerDelegate
	void rBFanSensor2_actionPerformed(ActionEvent event) {
		// Sink-temperature on/off fan control is mode code 2.
		sendLnID("SFS 2");
	}

	// TabOperation
	@EventHandlerDelegate
	void cbTempOutBuzzer_actionPerformed(ActionEvent event) {
		// The OK-window alarm is SBM index 5.
		if (cbTempOutBuzzer.isSelected())
			sendLnID("SBM 5,1");
		else
			sendLnID("SBM 5,0");
	}

	/**
	 * SAT 1 switches the driver's auto timeout on.
	 */
	@EventHandlerDelegate
	void cbAutoTimeout_actionPerformed(ActionEvent event) {
		if (cbAutoTimeout.isSelected())
			sendLnID("SAT 1");
		else
			sendLnID("SAT 0");
	}

	@EventHandlerDelegate
	void tfTempDeadzone_actionPerformed(ActionEvent event) {
		// Deadzone in hundredths of a kelvin: 0.25 K becomes "SDZ 25".
		sendLnID(String.format("SDZ %1.0f", tfTempDeadzone.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetDeadzone_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SDZ %1.0f", tfTempDeadzone.getDouble() * 100));
	}

	// TabSensors
	@EventHandlerDelegate
	void tfSens1Factor_actionPerformed(ActionEvent event) {
		// Sensor factors in hundredths: 1.05 becomes "SC1 105".
		sendLnID(String.format("SC1 %1.0f", tfSens1Factor.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetSens1Factor_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SC1 %1.0f", tfSens1Factor.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfSens1Offset_actionPerformed(ActionEvent event) {
		// Offsets in hundredths of a degree: -1.5 °C becomes "SO1 -150".
		sendLnID(String.format("SO1 %1.0f", tfSens1Offset.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSens1Offset_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SO1 %1.0f", tfSens1Offset.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfSens2Factor_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SC2 %1.0f", tfSens2Factor.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetSens2Factor_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SC2 %1.0f", tfSens2Factor.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfSens2Offset_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SO2 %1.0f", tfSens2Offset.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSens2Offset_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SO2 %1.0f", tfSens2Offset.getDouble() * 100));
	}

	@EventHandlerDelegate
	void cBSensorObject_actionPerformed(ActionEvent event) {
		// Sends the selected sensor code with SSO. This also runs when PARAMS or an SSO reply
		// changes the selection.
		sendLnID("SSO " + cBSensorObject.getSelectedData());
	}

	@EventHandlerDelegate
	void cBSensorSink_actionPerformed(ActionEvent event) {
		sendLnID("SSS " + cBSensorSink.getSelectedData());
	}

	@EventHandlerDelegate
	void cBSensorDriver_actionPerformed(ActionEvent event) {
		sendLnID("SSD " + cBSensorDriver.getSelectedData());
	}

	// TabAux
	@EventHandlerDelegate
	void rBAux2_1_actionPerformed(ActionEvent event) {
		// On aux output 1, Low is code 1 and High, in rBAux3_1, is code 2.
		if (rBAux2_1.isSelected())
			sendLnID("SX1 1");
	}

	@EventHandlerDelegate
	void rBAux3_3_actionPerformed(ActionEvent event) {
		if (rBAux3_3.isSelected())
			sendLnID("SX3 2");
	}

	@EventHandlerDelegate
	void rBAux3_1_actionPerformed(ActionEvent event) {
		if (rBAux3_1.isSelected())
			sendLnID("SX1 2");
	}

	@EventHandlerDelegate
	void rBAux2_2_actionPerformed(ActionEvent event) {
		if (rBAux2_2.isSelected())
			sendLnID("SX2 1");
	}

	@EventHandlerDelegate
	void rBAux3_2_actionPerformed(ActionEvent event) {
		if (rBAux3_2.isSelected())
			sendLnID("SX2 2");
	}

	@EventHandlerDelegate
	void rBAux2_3_actionPerformed(ActionEvent event) {
		if (rBAux2_3.isSelected())
			sendLnID("SX3 1");
	}
	XdevContainer ctAutoScript;
	XdevContainer container5;
	XdevContainer container14;
	XdevContainer container10;
	XdevContainer container13;
	XdevContainer container3;
	XdevContainer container2;
	XdevContainer ctController;
	XdevContainer container;
	XdevContainer container24;
	XdevContainer ctController4;
	XdevContainer ctController3;
	XdevContainer container11;
	XdevContainer container8;
	XdevContainer container16;
	XdevContainer container15;
	XdevContainer container9;
	XdevContainer containerAux;
	XdevContainer container21;
	XdevContainer container23;
	XdevContainer container22;
	XdevContainer container17;
	XdevContainer container20;
	XdevContainer ctController2;
	XdevContainer ctController7;
	XdevContainer ctController8;
	XdevContainer ctController6;
	XdevContainer ctController5;
	XdevContainer containerBottom;
	XdevContainer containerProgressbar;
	XdevContainer containerStatusbar;
	XdevButton btnFirmwareUpdate;
	XdevButton btnGlobalDisable;
	XdevButton btnSetMax;
	XdevButton btnSetMin;
	XdevButton btnSetDF;
	XdevButton btnSetSens2Factor;
	XdevButton btnSens2Offset;
	XdevButton btnSetSens1Factor;
	XdevButton btnSens1Offset;
	XdevButton btnSetFanDelta;
	XdevButton btnSetFanTemp;
	XdevButton btnSetFanCPR;
	XdevButton btnSetFanPower;
	XdevButton btnDisplaySlave4;
	XdevButton btnDisplayName4;
	XdevButton btnDisplaySlave3;
	XdevButton btnDisplayName3;
	XdevButton btnDisplaySlave2;
	XdevButton btnDisplayName2;
	XdevButton btnDisplaySlave1;
	XdevButton btnDisplayName1;
	XdevButton btnClear;
	XdevRadioButton rBFanSensor2;
	XdevComboBox cBDisplayType4;
	XdevComboBox cBDisplayType3;
	XdevComboBox cBDisplayType2;
	XdevLabel label8;
	XdevLabel label7;
	XdevLabel lbPowerbarMax;
	XdevLabel label23;
	XdevLabel label27;
	XdevLabel label24;
	XdevLabel label20;
	XdevLabel label19;
	XdevLabel label18;
	XdevLabel label17;
	XdevLabel label16;
	XdevLabel label31;
	XdevLabel label30;
	XdevLabel lFanSpeed;
	XdevLabel label21;
	XdevLabel label15;
	XdevLabel label;
	XdevLabel label14;
	XdevLabel label13;
	XdevLabel label12;
	XdevLabel label11;
	XdevLabel label66;
	XdevLabel label67;
	XdevLabel label3;
	XdevLabel label2;
	XdevLabel label25;
	XdevLabel label5;
	XdevLabel label4;
	XdevLabel label72;
	XdevLabel label71;
	XdevLabel label36;
	XdevLabel label37;
	XdevLabel label34;
	XdevLabel label35;
	XdevLabel label22;
	XdevLabel label9;
	XdevLabel label28;
	XdevLabel label26;
	XdevLabel label29;
	XdevLabel label69;
	XdevLabel label46;
	XdevLabel label45;
	XdevLabel label49;
	XdevLabel label50;
	XdevLabel label47;
	XdevLabel label48;
	XdevLabel label70;
	XdevLabel label51;
	XdevLabel label68;
	XdevLabel label44;
	XdevLabel label60;
	XdevLabel label61;
	XdevLabel label62;
	XdevLabel label63;
	XdevLabel label64;
	XdevLabel label65;
	XdevLabel label59;
	XdevLabel label56;
	XdevLabel label57;
	XdevLabel label58;
	XdevLabel label54;
	XdevLabel label55;
	XdevLabel label52;

	static {
		// Received lines are dark green and sent lines dark red, both in 11 point Courier, in the
		// terminal transcript.
		StyleConstants.setForeground(RX_STYLE, new Color(0, 100, 0));
		StyleConstants.setFontFamily(RX_STYLE, "Courier");
		StyleConstants.setFontSize(RX_STYLE, 11);
		StyleConstants.setForeground(TX_STYLE, new Color(150, 0, 0));
		StyleConstants.setFontFamily(TX_STYLE, "Courier");
		StyleConstants.setFontSize(TX_STYLE, 11);
	}
}
