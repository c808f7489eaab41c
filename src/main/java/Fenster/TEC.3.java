package Fenster;

import Beans.IetFormattedTextfield;

import com.csvreader.CsvWriter;
import syneren.IetAutoScript;
import syneren.IetRingBuffer;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortList;
import xdev.ui.XdevButton;
import xdev.ui.XdevComboBox;
import xdev.ui.XdevContainer;
import xdev.ui.XdevLabel;
import xdev.ui.XdevPicture;
import xdev.ui.XdevProgressBar;
import xdev.ui.XdevTab;
import xdev.ui.XdevTabbedPane;
import xdev.ui.XdevTextPane;
import xdev.ui.XdevToggleButton;
import xdev.ui.XdevWindow;

public class TEC extends XdevWindow {

	// Empfangenes immer im Terminal anzeigen
	boolean debug = false;
	
	boolean tecDriverFound = false;
	Timer tecFoundTimer = new Timer();
	/**
	 * Runs every maxTelegramLength + 10 ms (33 ms) while no driver has been found and the port is
	 * connected. Each run advances the progress bar by one, starting from 10 as set in connect, so
	 * the search gives up after about 90 runs, roughly 3 s.
	 */
	class tecFoundTask extends TimerTask {
		@Override
		public void run() {
			if(tecDriverFound == false && connected){
				if(progressbar.getValue() < 100) {
					tecFoundTimer.schedule(new tecFoundTask(), maxTelegramLength + 10);
					progressbar.setValue(progressbar.getValue()+1);
				}else {
					// Closing resets connected, so no further searches or reschedules happen after
					// the warning.
					connectionClose();
					JOptionPane.showMessageDialog(tecWindow, "TEC Driver not found!\n\nPlease check:\n- Supply voltage\n- Comport\n- Baudrate", "TEC Communication", JOptionPane.WARNING_MESSAGE);
					progressbar.setVisible(false);
				}
			}
			
		}
	}
	

	// Maximale Telegrammlänge
	int maxTelegramLength = 23;

	// Puffer für Telegramme, die auf eine Antwort warten
	IetRingBuffer waitAnswerBuffer = new IetRingBuffer(32);

	// AutoScript
	IetAutoScript autoScript = new IetAutoScript();

	// Textansicht des AutoScripts
	JTextPane tpAutoScript = new JTextPane();


	// Position der AutoScript Zeilen in der Textansicht
	int []autoScriptLineOffsets = new int[1];

	// Gibt an, ob der Port verbunden ist
	boolean connected = false;

	// USB Port
	SerialPort port = null;

	// RS485 Slave ID
	int slaveId = -1;

	// Hält die Liste der erkannten Com Ports
	String[] comPorts = {""};

	// Ruft das Prozedur searchPorts periodisch auf
	Timer searchComPortsTimer = new Timer();
	boolean searchComPortsActive = false;
	class searchComPortsTask extends TimerTask {
		@Override
		public void run() {
			if(!connected) {
    			searchComPortsActive = true;
    			// Wenn dem beim letzen mal etwas gefunden wurde oder abgesteckt wurde, Liste neu Laden
    			if(searchNewComPorts()) {
    				searchPorts();
    			}
    			searchComPortsActive = false;
    			// Reschedules itself only while disconnected; connectionClose starts the cycle
    			// again after 250 ms.
    			searchComPortsTimer.schedule(new searchComPortsTask(), 500);
			}
		}
	}

	// Sendpuffer
	IetRingBuffer sendBuffer = new IetRingBuffer(32);

	// Timer zum senden der Zeichen im Puffer
	Timer sendBufferTimer = new Timer();

	Timer sendTimeoutTimer = new Timer();

	boolean autosendActive = false;
	
	static SimpleAttributeSet RX_STYLE = new SimpleAttributeSet();

	// Zeilennummer der Ausgaben im Terminal
	int rowCounter = 0;

	// Textansicht des Terminals
	JTextPane tpTrans = new JTextPane();

	// CSV Writer
	CsvWriter csvOutput;

	void refreshASLog() {
		int line = autoScript.getLine();
		if(line == 0) btnASPrev.setEnabled(false);
		else btnASPrev.setEnabled(true);
		if(line < autoScript.length() - 1) btnASNext.setEnabled(true);
		else btnASNext.setEnabled(false);
		tpASCurrent.setText(autoScript.getLine(line));

		int i;
		tpAutoScript.getText().indexOf("->");
		try {
			if((i = tpAutoScript.getText().indexOf("->")) > -1) {
				// Only one "->" marker exists; the previous one is turned back into two spaces so
				// every line keeps its length and the stored offsets stay valid.
				tpAutoScript.getDocument().remove(i, 2);
				tpAutoScript.getDocument().insertString(i, "  ", null);
			}
			// Each script line is expected to start with a two-character slot at its offset, which
			// the marker overwrites.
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
		String[] portNames = SerialPortList.getPortNames();
		if(portNames.length == 0) {
			// An empty port list is stored as the single entry "", so a change is reported only
			// once after the last port is unplugged.
			if(comPorts[0].equals("")) {
				return false;
			}
			comPorts[0] = "";
			return true;
		}
		if(portNames.length != comPorts.length) {
			// Any change in count or order replaces the stored list and makes the caller refill
			// the combo box.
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
		String[] portNames = SerialPortList.getPortNames();
		ListDevicePorts.getItemList().clear();
		for(int i = 0; i < portNames.length; i++) {
			System.out.print(portNames[i]);
			SerialPort serialPort = new SerialPort(portNames[i]);
			// Ports that are already open are listed with an empty value, so they can be shown but
			// not used for connecting.
			if(serialPort.isOpened()) {
				ListDevicePorts.getItemList().add(portNames[i] + " (in use)", "");
				System.out.println(" .. in use");
			} else {
				ListDevicePorts.getItemList().add(portNames[i], portNames[i]);
				System.out.println(" .. ok");
			}
		}
		// Only empty when no port names were found; the placeholder keeps index 0 selectable.
		if(ListDevicePorts.getItemList().size() == 0) {
			ListDevicePorts.getItemList().add("no com ports", "");
			ListDevicePorts.setSelectedIndex(0);
			System.out.println("no com ports");
			return false;
		}
		ListDevicePorts.setSelectedIndex(0);
		return true;
	}

	public class SerialReader implements SerialPortEventListener {

		// Puffer zum lesen via Interrupt
		private byte[] inBuffer = new byte[1024];
		private byte[] buffer = new byte[1024];
		int len = 0;

		boolean rxBuffOver = false;

		@Override
		public void serialEvent(SerialPortEvent event) {
			try {
				// Incoming bytes are collected across events until '\n'; a line split over several
				// events continues in buffer because len is kept.
				inBuffer = port.readBytes(event.getEventValue());
			} catch (SerialPortException e) {
				e.printStackTrace();
			}
			for(int i = 0; i < event.getEventValue(); i++) {
				if(inBuffer[i] == '\n'){
					boolean printTerminal = parseReceived(buffer, len);
					// Anhängen des Empfangenen an die TextPane Terminal
					if(tpTrans != null) {
						// Received lines are echoed only while the Terminal tab is selected and
						// parseReceived allows it, unless debug is set.
						if((tabs.getTitleAt(tabs.getSelectedIndex()).equals("Terminal") && printTerminal)|| debug) {
							try {
								tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\n" + ++rowCounter+" " + new String(buffer, 0, len).replace('\n', ' '), RX_STYLE);
								// Keeps the terminal near 32000 characters by dropping the oldest
								// line if it ends within the first 1024 characters, otherwise 256
								// characters.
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
					if(inBuffer.length <= i+1){
						return;
					}
					// The newline itself is never stored; the byte after it becomes the first byte
					// of the next line.
					i++;
				}
				buffer[len++] = inBuffer[i];
				
				// TODO: fragmentieren wenn zu viel empfangen wurde?
				if(len == buffer.length) {
					System.out.println("RX buffer overrun");
					rxBuffOver = true;
					len = 0;
				}
			}
		}
	}

	XdevToggleButton btnConverterEnable;
	XdevToggleButton btnBuzzerEnable;
	XdevToggleButton btnOpenLogfile;
	XdevPicture picLedTempDelta2;
	XdevPicture picLedTempMax2;

	XdevPicture picLedSensorFail2;
	XdevPicture picLedTecFail2;
	XdevPicture picLedTemp2;
	XdevPicture picLedCool2;
	XdevPicture picLedHeat2;
	XdevPicture picOffline;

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

	IetFormattedTextfield tfTempDeadzone;
	IetFormattedTextfield tfTempSet;
	IetFormattedTextfield tfCoolCurrentLimit;
	IetFormattedTextfield tfHeatCurrentLimit;
	IetFormattedTextfield tfIFactor;
	IetFormattedTextfield tfPFactor;
	IetFormattedTextfield tfTempOkNeg;
	IetFormattedTextfield tfTempOkPos;
	IetFormattedTextfield tfTemp2Max;
	IetFormattedTextfield tfTempDeltaMax;
	IetFormattedTextfield tfTemp3Max;
	IetFormattedTextfield tfTemp1Max;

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
		// Set even when opening failed; the detection timeout then closes the connection and shows
		// the warning.
		connected = true;
		tecDriverFound = false;
		tecFoundTimer.schedule(new tecFoundTask(), 100);

		if(autoScript.isAutoScriptOk()) btnASStart.setEnabled(true);

		btnConnectPort.setText("Disconnect");
		statusbar.setText("Searching...");
		progressbar.setValue(10);
		progressbar.setVisible(true);
		
		// Sendpuffertimer starten
		sendBufferTimer = new Timer();
		// Sends from the buffer every maxTelegramLength ms (23 ms).
		sendBufferTimer.scheduleAtFixedRate(new sendBufferTask(), 0, maxTelegramLength);
		
		sendTimeoutTimer = new Timer();
		sendTimeoutTimer.scheduleAtFixedRate(new sendTimeoutTask(), 0, 100);

		// Queued after the timers start, so the first request goes out on the next send tick.
		sendLn("GST", 0);

	}




	/**
	 * Schliesst den Port und setzt alle Felder zurück
	 */
	void connectionClose(){
		autosendActive = false;
		autoscriptEnable(false);
		btnASStart.setEnabled(false);
		waitAnswerBuffer.reset();
		
		sendBuffer.reset();
		// The send timers are stopped and the buffers emptied before the port closes, so nothing
		// queued is written to a closed port.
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

		if(btnOpenLogfile.isSelected()) {
			csvOutput.close();
			btnOpenLogfile.setText("Log to file");
			btnOpenLogfile.setSelected(false);
		}

		// -1 means no slave is selected.
		slaveId = -1;
		cBRS485ID.getItemList().clear();
		cBRS485ID.setSelectedIndex(-1);
		cBRS485ID.setEnabled(false);

		cBTerminalSlaves.getItemList().clear();
		// The terminal slave list always keeps the broadcast entry with value 0.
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

		tabs.setSelectedIndex(0);
		tabConfiguration.setEnabled(false);
		tabSensors.setEnabled(false);
		tabMonitoring.setEnabled(false);
		tabInterface.setEnabled(false);
		tabDisplay.setEnabled(false);
		tabTerminal.setEnabled(false);
		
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

		// This timer is never cancelled, so it can be reused to resume the port scan.
		searchComPortsTimer.schedule(new searchComPortsTask(), 250);
	}

	public void connectionLost() {
		connectionClose();
		// Cleared after closing so the next connect does not try to close the lost port again.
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
	XdevProgressBar progressbar;
	XdevButton btnSetDeadzone;
	XdevButton btnSetTemp;
	XdevButton btnChangeRS485ID;
	XdevButton btnConnectPort;
	XdevButton btnASStart;
	XdevButton btnASPrev;
	XdevButton btnASNext;
	XdevButton btnFactoryReset;
	XdevButton btnSend;
	XdevTabbedPane tabs = new XdevTabbedPane();
	XdevComboBox cBRS485ID;
	XdevComboBox cBTerminalSlaves;
	XdevLabel lbTempDriver;
	XdevLabel statusbar;

}
