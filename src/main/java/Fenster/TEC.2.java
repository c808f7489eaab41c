package Fenster;

import Beans.IetFormattedTextfield;

import com.csvreader.CsvWriter;
import syneren.IetAutoScript;
import syneren.IetRingBuffer;
import syneren.MeanValue;
import java.awt.Component;
import java.awt.Toolkit;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;

import jssc.SerialPort;
import xdev.ui.XdevButton;
import xdev.ui.XdevCheckBox;
import xdev.ui.XdevComboBox;
import xdev.ui.XdevLabel;
import xdev.ui.XdevPicture;
import xdev.ui.XdevProgressBar;
import xdev.ui.XdevTabbedPane;
import xdev.ui.XdevTextField;
import xdev.ui.XdevTextPane;
import xdev.ui.XdevToggleButton;
import xdev.ui.XdevWindow;

public class TEC extends XdevWindow {
	// Progessbar used while searching Slave
	XdevProgressBar progressbar;
	// Buttons
	XdevButton btnChangeRS485ID, btnConnectPort, btnASStart;   // Button
	
	XdevTabbedPane tabs =  new XdevTabbedPane();
	XdevComboBox cBRS485ID, cBPorts; 

	XdevLabel dataWheel;
	XdevLabel statusbar;
	Preferences prefs = Preferences.userRoot().node("/tec utility");
	boolean debug = false;
	Component tecWindow = this;
	String firmwareVersion = "V4.0";
	boolean tecDriverFound = false;
	Timer tecFoundTimer = new Timer();
	int maxTelegramLength = 23;

	IetRingBuffer waitAnswerBuffer = new IetRingBuffer(32);
	
	boolean waitGlobalAnswers = false;
	int slaveAnswerFailCounter[] = new int[99];
	
	IetAutoScript autoScript = new IetAutoScript();
	Timer autoScriptTimer = new Timer();
	boolean autoScriptActive = false;
	long autoScriptTimeWait = 0;
	JTextPane tpAutoScript = new JTextPane();
	int lastLine;
	int autoScriptLineOffsets[] = new int[1];
	
	// RS232
	boolean connected = false;
	String controllerType = "";
	SerialPort port;
	String portName;
	int slaveId = -1;
	byte[] slaveRx;
	
	String[] comPorts = {""};
	Timer searchComPortsTimer = new Timer();
	boolean searchComPortsActive = false;
	
	IetRingBuffer sendBuffer = new IetRingBuffer(32);
	Timer sendBufferTimer = new Timer();
	Timer sendTimeoutTimer = new Timer();
	
	Timer setAutosendTimer = new Timer();
	boolean autosendActive = false;
	boolean autosendTriggered = false;
	boolean autosendFailure = false;
	
	class SerialTelegram	{
		public int slaveId = 0;
		public String sendStr;
		public boolean logTerminal;
		public long timestamp;
	}
	
	static SimpleAttributeSet RX_STYLE = new SimpleAttributeSet();
	static SimpleAttributeSet TX_STYLE = new SimpleAttributeSet();
	int rowCounter = 0;
	
	JTextPane tpTrans = new JTextPane();

	CsvWriter csvOutput;
	Date csvStartTime = new Date();
	double csvLifeTime = 0.0;
	double csvLastLifeTime = 0.0;
		
	// Temperature
	MeanValue tempMean1 = new MeanValue(1);
	MeanValue tempMean2 = new MeanValue(1);
	MeanValue tempMean3 = new MeanValue(1);
	
	MeanValue voltageMean = new MeanValue(1);
	MeanValue currentMean = new MeanValue(1);
	
	int tempState1 = 0;
	int tempState2 = 0;
	int tempState3 = 0;
	boolean tempOk = false;
	
	// prepare global variables
	int powerbar_range = 1;
	int calibrationStatus = 0;
	int calSensor = 1;	// Sensor number to calibrate
	double tempMin, tempMid, tempMax;
	int tempRaw1, tempRaw2, tempRaw3;
	double max_current = 5.0;
	double temp_min = 0.0;
	double temp_max = 90.0;
	double deadzoneDelta;
	
	XdevToggleButton btnConverterEnable, btnBuzzerEnable, btnASOpenFile, btnOpenLogfile;
	XdevPicture picLedTempDelta2, picLedTempDelta, picLedTempMax2, picLedSensorFail2, picLedTecFail2, picLedTemp2, picLedCool2, picLedHeat2;
	XdevPicture picLedSensorFail, picLedTecFail, picLedTemp, picLedCool, picLedHeat, picLedTempMax, picture3, picture, picOffline, picOnline;
	
	XdevCheckBox cbAutoTimeout, cbTecBuzzer, cbSensorBuzzer, cbEnableInputUse, cbAutoEnable;
	XdevCheckBox cbTempInputUse, cbTempOutBuzzer, cbTempMaxBuzzer2, cbTempMax2, cbTempDeltaBuzzer, cbTempDeltaMax, cbTempMaxBuzzer3;
	XdevCheckBox cbTempMax3, cbTempMaxBuzzer1, cbTempMax1;
	XdevTextPane tpASTime, tpASCurrent, tpTempDeadzone, tpID, tpFanSpeed, tpTempDriver, tpTempObject, tpTempSet, tpPower;
	XdevTextPane tpVoltage, tpCurrent, tpTempSink, tpConvEnabled, tpTempMax, tpTempMin, tpCoolCurrentLimit, tpHeatCurrentLimit;
	XdevTextPane tpDFactor, tpIFactor, tpPFactor, tpSens2Offset, tpSens2Factor, tpSens1Offset, tpSens1Factor;
	XdevTextPane tpTempOkNeg, tpTempOkPos, tpTemp2Max, tpTempDeltaMax, tpTemp3Max, tpTemp1Max, tpAux1Max, tpAux1Min, tpAux3Max;
	XdevTextPane tpAux3Min, tpAux2Max, tpAux2Min, tpFanDelta, tpFanTemp, tpFanCPR, tpFanPower;
	XdevTextPane tpDisplaySlave4, tpDisplayName4, tpDisplaySlave3, tpDisplayName3, tpDisplaySlave2, tpDisplayName2, tpDisplaySlave1, tpDisplayName1;
	
	IetFormattedTextfield tfTempDeadzone, tfTempSet, tfTempMin, tfTempMax, tfCoolCurrentLimit, tfHeatCurrentLimit, tfDFactor;
	IetFormattedTextfield tfIFactor, tfPFactor, tfSens2Offset, tfSens2Factor, tfSens1Offset, tfSens1Factor;
	IetFormattedTextfield tfTempOkNeg, tfTempOkPos, tfTemp2Max, tfTempDeltaMax, tfTemp3Max, tfTemp1Max, tfAux1Max, tfAux1Min;
	IetFormattedTextfield tfAux3Max, tfAux3Min, tfAux2Max, tfAux2Min, tfFanDelta, tfFanTemp, tfFanCPR, tfFanPower;
	IetFormattedTextfield tfDisplaySlave4, tfDisplaySlave3, tfDisplaySlave2, tfDisplaySlave1;
	XdevTextField ipTrans;
	JTextField tfDisplayName4, tfDisplayName3, tfDisplayName2, tfDisplayName1;
	
	/**
	 * Returns at most n leading characters, or the whole string when it is shorter. A negative n
	 * throws.
	 */
	String left(String s, int n) { return s.substring(0, s.length() < n ? s.length() : n); } // Left part of string
	
	/**
	 * Writes only while the logfile toggle is selected. IO errors are printed and dropped.
	 */
	void csvWrite(String value)	{
		if ( btnOpenLogfile.isSelected() )
			try { csvOutput.write(value); } catch (IOException e) { e.printStackTrace(); }
	}	
	
	void csvEndRecord()	{
		if ( btnOpenLogfile.isSelected() )
			try { csvOutput.endRecord(); csvOutput.flush(); } catch (IOException e) { e.printStackTrace(); }
	}
	
	void searchPorts()	{
		
		connectionClose();
		btnConnectPort.setEnabled(false);

		// Check for COM ports
		if ( searchComPorts(cBPorts) )	{
			btnConnectPort.setEnabled(true);
			// Defaults to the last port found, then switches to the port stored in prefs if it is
			// still listed.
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
		public void run() {
			if ( connected && !waitGlobalAnswers ) {
				// Cycles the activity indicator. Any other text leaves it unchanged.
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
				// autosendTriggered is set every round, so if it is still set when the next round
				// starts, autosendFailure is raised.
				if ( autosendTriggered ) autosendFailure = true; 
				autosendTriggered = true;
					
			}
			if ( autoScriptActive && autoScriptTimeWait > 0 )	{
				autoScriptTimeWait--;
				// autoScriptTimeWait counts 250 ms ticks, so (ticks+3)/4 rounds up to whole
				// seconds, e.g. 10 ticks show as 3 s. Above 86400 s (one day) a day count is shown
				// as well.
				if ( (autoScriptTimeWait+3) / 4 > 86400 )
				{
					SimpleDateFormat myDateFormat = new SimpleDateFormat("D HH:mm:ss");
					myDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					// The "D" pattern gives day-of-year, which starts at 1, so one day is
					// subtracted first: 90000 s shows as "1 01:00:00".
					tpASTime.setText(myDateFormat.format( ( ((autoScriptTimeWait+3) / 4) - 3600 * 24 ) * 1000 ));
				} else if ( (autoScriptTimeWait) / 4 > 3600 )
				{
					SimpleDateFormat myDateFormat = new SimpleDateFormat("HH:mm:ss");
					myDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					tpASTime.setText(myDateFormat.format( (((autoScriptTimeWait+3) / 4)) * 1000 ));
				} else {
					SimpleDateFormat myDateFormat = new SimpleDateFormat("mm:ss");
					myDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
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
		public void run() {
			// Slave not found
			if ( !tecDriverFound && connected )	{
				if ( progressbar.getValue() < 100)	{	// Keep searching
					// The task re-arms every maxTelegramLength + 10 ms (33 ms) and adds 1 to the
					// progress bar. The search gives up once the bar reaches 100.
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
			tpASTime.setVisible(false);
		}
		
		// Autoscript active
		if ( enab )	{
			if ( connected )	{
				autoScriptActive = true;
				btnASStart.setText("Pause");
				// Resuming runs the current line again, so a WAIT line restarts its full delay.
				parseAutoScript(autoScript.thisLine());
				tabs.setEnabled(false);
				cBRS485ID.setEnabled(false);
				btnChangeRS485ID.setEnabled(false);
			}
		// Autoscript inactive
		} else	{
			// Keeps "Start" when the script has finished, otherwise offers "Continue".
			if (btnASStart.getText().equals("Start")) ; else	{
				btnASStart.setText("Continue");
			}
			// A cancelled java.util.Timer cannot schedule again, so a fresh one is needed before
			// the script can resume.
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
		public void run() {	
			if ( connected && autoScriptActive )	{
				if ( autoScript.next() )	{
					parseAutoScript(autoScript.thisLine());
					refreshASLog();
				} else	{
					// autoscriptEnable(false) sets "Continue", which is then replaced by "Start"
					// because the script has ended.
					autoscriptEnable(false);
					autoScript.reset();
					btnASStart.setText("Start");
					refreshASLog();
				}
			}
		}
	}	// End autoScriptTask
	
	void parseAutoScript(String line) {
		System.out.println(line);
		tpASTime.setVisible(false);
		refreshASLog();
		
		if ( line.startsWith("WAIT ") )	{
			autoScriptTimeWait = Long.parseLong(line.substring(5)) * 4;
			// WAIT takes seconds and stores quarter-second ticks for the countdown. "WAIT 5" gives
			// 20 ticks and runs the next line after 5300 ms, 300 ms after the countdown would
			// reach zero.
			autoScriptTimer.schedule(new autoScriptTask(), autoScriptTimeWait / 4 * 1000 + 300);
			tpASTime.setVisible(true);
			System.out.println("Wait: " + autoScriptTimeWait / 4);
		} else	// No wait command
		{
			autoScriptTimeWait = 0;
			if ( line.startsWith("BEEP") )
				Toolkit.getDefaultToolkit().beep();
			else if ( line.startsWith("MESSAGE ") )	{
				Object[] okCancelOptions = {"Ok","Cancel"};
			    int opt = JOptionPane.showOptionDialog(this, line.substring(8) + "\n ", "Auto Script", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, okCancelOptions, okCancelOptions[0]);
			    // Only "Ok" (index 0) continues. Cancel or closing the dialog stops the script and
			    // sends SDI.
			    if ( opt == 0 ) autoScriptTimer.schedule(new autoScriptTask(), 100);
			    else { autoscriptEnable(false); sendLnID("SDI"); };
			    return;
			} // End MESSAGE
			else if ( line.startsWith("INPUT ") )	{
 				// Expects "INPUT XXX prompt": a three-letter command at 6..8 and the prompt text
 				// from index 9. Shorter lines throw.
 				String cmd = line.substring(6,9).toUpperCase();
				
				if ( cmd.startsWith("G") || cmd.startsWith("S") )	 {
					// Show input dialog
					String input = JOptionPane.showInputDialog(this, line.substring(9));
					if ( input != null && input.length() >= 1 ) {
						sendLnID(cmd + " " + input);
						autoScriptTimer.schedule(new autoScriptTask(), 100);
					} else { autoscriptEnable(false); sendLnID("SDI"); }
				}
			    return;
			} // END INPUT CMD <X>	
			else if ( line.startsWith("PAUSE") )	{
				// Advances past PAUSE first, so Continue resumes with the following line instead
				// of pausing again.
				autoScript.next();
				autoscriptEnable(false);
				return;
			}
			else if ( line.startsWith("CHECK ") )	{
				// A passed check, or a CHECK not ending in TEMP, falls through to the 500 ms
				// schedule below.
				if ( line.endsWith("TEMP") ) 
					if ( !tempOk )	{
						autoscriptEnable(false);					
						sendLnID("SDI");
						JOptionPane.showMessageDialog(tecWindow, "Temperature out of range", "Notice", JOptionPane.WARNING_MESSAGE );
					return;
				}
			} else if ( line.startsWith("JUMP ") )	{
				int new_line = 0;
				// "JUMP TEMP n" reads n from index 10 and jumps only when the temperature is not
				// ok. Otherwise the next line runs.
				if ( line.startsWith("JUMP TEMP") )
					if ( tempOk )	{
							autoScriptTimer.schedule(new autoScriptTask(), 100);
					return;
					} else new_line = Integer.parseInt(line.substring(10));
				else new_line = Integer.parseInt(line.substring(5));
				// Script line numbers are 1-based while setLine is given new_line - 1. The target
				// runs at once, without a delay.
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
				// This runs for every line that reaches this point (BEEP, a passed CHECK, G/S/R
				// commands and unknown lines), not only for the last branch.
				autoScriptTimer.schedule(new autoScriptTask(), 500);
		}
	} // parseAutoScript
	
}
