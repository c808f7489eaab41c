package Fenster;

import Beans.IetFormattedTextfield;
import syneren.IetRingBuffer;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.TimerTask;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;

import jssc.SerialPort;
import jssc.SerialPortException;

import xdev.lang.EventHandlerDelegate;
import xdev.ui.ItemList;
import xdev.ui.XdevButton;
import xdev.ui.XdevCheckBox;
import xdev.ui.XdevComboBox;
import xdev.ui.XdevContainer;
import xdev.ui.XdevLabel;
import xdev.ui.XdevRadioButton;
import xdev.ui.XdevTab;
import xdev.ui.XdevTabbedPane;
import xdev.ui.XdevTextField;
import xdev.ui.XdevTextPane;
import xdev.ui.XdevToggleButton;
import xdev.ui.XdevWindow;

public class TEC extends XdevWindow {

	boolean debug = false;

	Component tecWindow = this;
	/**
	 * Used as milliseconds in the answer timeouts of sendBufferTask.
	 */
	int maxTelegramLength = 23;
	IetRingBuffer waitAnswerBuffer = new IetRingBuffer(32);
	boolean waitGlobalAnswers = false;
	/**
	 * Indexed by slave ID minus one, covering IDs 1..99.
	 */
	int slaveAnswerFailCounter[] = new int[99];

	class SerialTelegram {
		public int slaveId = 0;
		public String sendStr;
		public boolean logTerminal;
		public long timestamp;
	}

	// Connection
	boolean connected = false;
	String controllerType = "";
	SerialPort port;
	/**
	 * -1 means no slave is selected.
	 */
	int slaveId = -1;
	IetRingBuffer sendBuffer = new IetRingBuffer(32);

	// Terminal Tab
	static SimpleAttributeSet TX_STYLE = new SimpleAttributeSet();
	int rowCounter = 0;
	JTextPane tpTrans = new JTextPane();

	double max_current = 5.0;
	XdevToggleButton btnConverterEnable;
	XdevToggleButton btnBuzzerEnable;
	XdevCheckBox cbTecBuzzer;
	XdevCheckBox cbSensorBuzzer;
	XdevCheckBox cbTempOutBuzzer;
	XdevCheckBox cbTempMaxBuzzer2;
	XdevCheckBox cbTempDeltaBuzzer;
	XdevCheckBox cbTempMaxBuzzer3;
	XdevCheckBox cbTempMaxBuzzer1;
	XdevTextPane tpTempDriver;
	IetFormattedTextfield tfTempDeadzone;
	IetFormattedTextfield tfCoolCurrentLimit;
	IetFormattedTextfield tfHeatCurrentLimit;
	IetFormattedTextfield tfAux1Max;
	IetFormattedTextfield tfAux1Min;
	IetFormattedTextfield tfAux3Max;
	IetFormattedTextfield tfAux3Min;
	IetFormattedTextfield tfAux2Max;
	IetFormattedTextfield tfAux2Min;
	XdevTextField ipTrans;
	XdevContainer container12;
	XdevTab tabOperation;
	XdevTab tabConfiguration;
	XdevTab tabSensors;
	XdevTab tabMonitoring;
	XdevTab tabInterface;
	XdevTab tabDisplay;
	XdevTab tabTerminal;
	XdevButton btnSetDeadzone;
	XdevButton btnChangeRS485ID;
	XdevButton btnConnectPort;
	XdevButton btnFactoryReset;
	XdevButton btnSetAux1Max;
	XdevButton btnSetAux1Min;
	XdevButton btnSetAux3Max;
	XdevButton btnSetAux3Min;
	XdevButton btnSetAux2Max;
	XdevButton btnSetAux2Min;
	XdevButton btnSend;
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

	XdevTabbedPane tabs = new XdevTabbedPane();
	XdevComboBox cBRS485ID;
	XdevComboBox cBPorts;
	XdevComboBox cBSensorDriver;
	XdevComboBox cBSensorSink;
	XdevComboBox cBSensorObject;
	XdevComboBox cBTerminalSlaves;
	XdevLabel lbTempDriver;
	XdevLabel lbSensorDriver;

	///////////////////////////////////////////////////////////////////////
	// ID = slaveId (1 - 99), ID = 0 -> sent to all slaves
	///////////////////////////////////////////////////////////////////////
	public boolean sendLnID(String transmitString) {
		return sendLnID(transmitString, false);
	}
	public boolean sendLnID(String transmitString, boolean sendTerminal) {
		return sendID(transmitString + "\n", sendTerminal);
	}
	public boolean sendID(String transmitString) {
		return sendID(transmitString, false);
	}
	/**
	 * Telegrams go out only when a slave is selected. The value -1 means none, and 0 (broadcast)
	 * is not reachable through this path.
	 */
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
	 * This returns false when not connected, otherwise the result of queueing. The actual write
	 * happens later in sendBufferTask.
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
		public void run() {
			// Only one telegram is in flight at a time. While waitAnswerBuffer holds an entry,
			// nothing new is sent. The entry is read with get(0) and taken only once its timeout
			// has passed.
			if (waitAnswerBuffer.available() > 0) {
				SerialTelegram waitTelegram = (SerialTelegram)waitAnswerBuffer.get(0);
				if (waitTelegram.slaveId == 0) {
					// A broadcast (ID 0) is held for 99 telegram lengths plus 300 ms, 23 * 99 +
					// 300 = 2577 ms, before the queue moves on. Clearing waitGlobalAnswers then
					// lets terminal input through again.
					if (System.currentTimeMillis() - waitTelegram.timestamp > maxTelegramLength * 99 + 300) {
						waitTelegram = (SerialTelegram)waitAnswerBuffer.take();
						waitGlobalAnswers = false;
					}
				}
				else {
					// A single slave gets 23 + 100 = 123 ms. On expiry the telegram is dropped and
					// one miss is counted at index slaveId-1, so addressed IDs must lie in 1..99.
					if (System.currentTimeMillis() - waitTelegram.timestamp > maxTelegramLength + 100) {
						waitTelegram = (SerialTelegram)waitAnswerBuffer.take();
						slaveAnswerFailCounter[waitTelegram.slaveId-1]++;
					}
				}
			}
			else if (sendBuffer.available() > 0) {
				SerialTelegram sendTelegram = (SerialTelegram)sendBuffer.take();
				// Each frame is the two-digit ID, a space and the payload. For example, slave 7
				// with "GAL\n" gives "07 GAL\n", and a broadcast gives "00 GAL\n".
				sendBytes((String.format("%02d ", sendTelegram.slaveId) + sendTelegram.sendStr).getBytes(), sendTelegram.logTerminal);
				// The timestamp is reset after the write, so the timeout counts from transmission
				// rather than from queueing at send().
				sendTelegram.timestamp = System.currentTimeMillis();
				waitAnswerBuffer.put(sendTelegram);
				if (sendTelegram.slaveId == 0)
					waitGlobalAnswers = true;
				else
					waitGlobalAnswers = false;
			}
		}
	}

	class sendTimeoutTask extends TimerTask {
		public void run() {
			if (!connected) return;
			for (int id = 1; id < 100; id++) {
				// A slave is dropped on its fourth unanswered telegram. It is removed from both
				// combo lists, its counter is reset and a warning is shown.
				if (slaveAnswerFailCounter[id-1] > 3) {
					int i = cBRS485ID.getItemList().indexOfData(id);
					if (i > -1) {
						cBRS485ID.getItemList().remove(i);
						// The selection is cleared when the list becomes empty or when the removed
						// slave was the active one.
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
		}
	}

	void sendBytes(byte[] transmitBytes, boolean sendTerminal) {
		sendBytes(transmitBytes, 0, transmitBytes.length, sendTerminal);
	}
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
				// A line is logged only when the Terminal tab is showing and the caller asked for
				// it, or always in debug. Newlines become spaces so each telegram stays on one
				// numbered row.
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

	boolean sendTerminalInput() {
		// Terminal input is refused while a broadcast still awaits answers. With no slave chosen,
		// the line goes out as a broadcast to ID 0.
		if (!waitGlobalAnswers) {
			if (cBTerminalSlaves.getSelectedData() != null)
				return sendLn(ipTrans.getText(), (int)cBTerminalSlaves.getSelectedData(), true);
			else
				return sendLn(ipTrans.getText(), 0, true);
		}
		return false;
	}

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

	public void refreshControllerType() {
		// Any "TEC" type unlocks the common controls first. The branches below then set the
		// model-specific parts.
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
		// Model names are matched exactly. Any other type falls to the last branch with a 5.0 A
		// limit.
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
			// TEC06 models offer two sensors, and TEC18 models add a third NTC sensor. Item data
			// are the strings "1" to "3".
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
			tpTempDriver.setEnabled(false);
			lbTempDriver.setEnabled(false);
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
		// max_current bounds both current-limit fields: 6.0 for TEC06, 18.0 for TEC18, otherwise
		// 5.0.
		tfHeatCurrentLimit.setMaxValue(max_current);
		tfCoolCurrentLimit.setMaxValue(max_current);
	}

	void changeSlaveID(int thisSlaveId) {
		if (!connected) return;
		// The dialog repeats on an out-of-range or already used ID. Cancel or the unchanged ID
		// returns without sending. Non-numeric input stays -1 and gets the range warning.
		while (true) {
			String s = (String)JOptionPane.showInputDialog(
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
			// The SID command is addressed to the old ID, since that is where the device still
			// listens.
			sendLn(String.format("SID %02d", newId), thisSlaveId);
			// Entries are replaced in place so list order and selection stay put. The new label
			// uses the current controllerType.
			if (cBRS485ID.getItemList().indexOfData(thisSlaveId) > -1) {
				int i = cBRS485ID.getItemList().indexOfData(thisSlaveId);
				cBRS485ID.getItemList().remove(i);
				cBRS485ID.getItemList().add(i, String.format("%02d " + controllerType, newId), newId);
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
		if (cBPorts.getSelectedData().toString() == "")
			btnConnectPort.setEnabled(false);
		else
			btnConnectPort.setEnabled(true);
	}
}
