package Fenster;

import Beans.IetFormattedTextfield;

import com.csvreader.CsvWriter;
import syneren.IetAutoScript;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;

import xdev.lang.EventHandlerDelegate;
import xdev.ui.GBC;
import xdev.ui.XScrollPane;
import xdev.ui.XdevButton;
import xdev.ui.XdevCheckBox;
import xdev.ui.XdevComboBox;
import xdev.ui.XdevContainer;
import xdev.ui.XdevFormular;
import xdev.ui.XdevProgressBar;
import xdev.ui.XdevRadioButton;
import xdev.ui.XdevScrollPane;
import xdev.ui.XdevTab;
import xdev.ui.XdevTabbedPane;
import xdev.ui.XdevTextPane;
import xdev.ui.XdevToggleButton;
import xdev.ui.XdevWindow;

/**
 * The main window sends driver commands, polls COM ports and logs samples to CSV.
 */
public class TEC extends XdevWindow {
	/**
	 * This is an absolute node path under the user root, shared by every window that uses the same
	 * path.
	 */
	Preferences prefs = Preferences.userRoot().node("/tec utility");

	Component tecWindow = this;
	IetAutoScript autoScript = new IetAutoScript();
	Timer autoScriptTimer = new Timer();
	boolean autoScriptActive = false;
	long autoScriptTimeWait = 0;
	JTextPane tpAutoScript = new JTextPane();

	boolean connected = false;
	String controllerType = "";
	Timer searchComPortsTimer = new Timer();

	int rowCounter = 0;
	JTextPane tpTrans = new JTextPane();

	// file and CSV output
	CsvWriter csvOutput;
	Date csvStartTime = new Date();
	double csvLifeTime = 0;
	double csvLastLifeTime = 0;

	XdevToggleButton btnConverterEnable;
	XdevToggleButton btnOpenLogfile;
	XdevCheckBox cbEnableInputUse;
	XdevCheckBox cbAutoEnable;
	XdevCheckBox cbTempInputUse;
	XdevCheckBox cbTempMaxBuzzer2;
	XdevCheckBox cbTempMax2;
	XdevCheckBox cbTempDeltaBuzzer;
	XdevCheckBox cbTempDeltaMax;
	XdevCheckBox cbTempMaxBuzzer3;
	XdevCheckBox cbTempMax3;
	XdevTextPane tpASTime;
	IetFormattedTextfield tfTempMin;
	IetFormattedTextfield tfTempMax;
	IetFormattedTextfield tfCoolCurrentLimit;
	IetFormattedTextfield tfHeatCurrentLimit;
	IetFormattedTextfield tfTemp2Max;
	IetFormattedTextfield tfTempDeltaMax;
	IetFormattedTextfield tfTemp3Max;
	IetFormattedTextfield tfTemp1Max;
	IetFormattedTextfield tfFanPower;

	// polls for changed COM ports as long as no connection is open
	class searchComPortsTask extends TimerTask {

		@Override
		public void run() {
			if (!connected) {
				searchComPortsActive = true;
				if (searchNewComPorts()) {
					searchPorts();
				}
				searchComPortsActive = false;

				// The task re-arms itself as a one-shot every 500 ms, and only while no connection
				// is open, so polling stops for good once connected.
				searchComPortsTimer.schedule(new searchComPortsTask(), 500);
			}
		}

	}

	XdevContainer containerBody = new XdevContainer();
	XdevTab tabTerminal;
	XdevProgressBar pBPower;
	XdevButton btnSetTemp;
	XdevButton btnASStart;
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
	XdevTabbedPane tabs = new XdevTabbedPane();
	XdevComboBox cBPorts;
	XdevScrollPane _scrl_tpAutoScript;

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

		// The first port scan runs 250 ms after the window opens. Each later scan is queued by the
		// task itself.
		searchComPortsTimer.schedule(new searchComPortsTask(), 250);

		XScrollPane _scrl_tpTrans = new XScrollPane(tpTrans, 20, 30);
		tpTrans.setOpaque(true);
		tpTrans.setEditable(false);
		tpTrans.setBackground(Color.white);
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
		rowCounter = 1;
	}

	@EventHandlerDelegate
	void containerBody_componentResized(ComponentEvent event) {
		formular.setSize(containerBody.getSize());
		// The tabs stay 40 px smaller than the body in each direction, e.g. 800x600 gives 760x560.
		tabs.setSize(containerBody.getWidth() - 40, containerBody.getHeight() - 40);
	}

	@EventHandlerDelegate
	void btnConverterEnable_actionPerformed(ActionEvent arg0) {
		if (btnConverterEnable.isSelected()) {
			sendLnID("SEN");
		} else {
			sendLnID("SDI");
		}
		// Any manual enable or disable stops the auto script.
		autoscriptEnable(false);
	}

	@EventHandlerDelegate
	void btnConnectPort_actionPerformed(ActionEvent arg0) {
		if (connected) {
			connectionClose();
		} else if (!"".equals(cBPorts.getSelectedData().toString())) {
			connect(cBPorts.getSelectedData().toString(), 115200);
			// remember the last connected port
			prefs.put("com-port", cBPorts.getSelectedData().toString());
		}
	}

	@EventHandlerDelegate
	void tabs_stateChanged(ChangeEvent event) {
		// The title must equal "Display" exactly for the GLC request to go out.
		if (tabs.getTitleAt(tabs.getSelectedIndex()).equals("Display")) {
			sendLnID("GLC");
		}
	}

	@EventHandlerDelegate
	void tfHeatCurrentLimit_actionPerformed(ActionEvent event) {
		// Amps are sent in hundredths with no decimals, e.g. 2.5 A gives "SHC 250". %1.0f rounds,
		// so 2.345 A gives 234 or 235 depending on the binary value.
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

	@EventHandlerDelegate
	void btnOpenLogfile_actionPerformed(ActionEvent event) {
		if (btnOpenLogfile.isSelected()) {
			btnOpenLogfile.setText("Logging...");
			Date today = new Date();
			csvStartTime = today;
			csvLifeTime = 0;
			// The last sample time starts at -0.25, a quarter second before the zero on-time, so
			// it differs from csvLifeTime from the start.
			csvLastLifeTime = -0.25;

			SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			// The file name has one-second resolution, e.g. TYPE_yyyy-MM-dd_HH-mm-ss.csv. A
			// restart within the same second reuses an existing file.
			String outputFile = controllerType + "_" + myDateFormat.format(today) + ".csv";
			boolean alreadyExists = new File(outputFile).exists();

			try {
				// The file opens in append mode with ';' as delimiter, so an existing file keeps
				// its rows and gets no second header.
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
			}
		} else {
			btnOpenLogfile.setText("Log to file");
			// This relies on csvOutput having been opened when the toggle was last selected.
			csvOutput.close();
		}
	}

	@EventHandlerDelegate
	void btnFactoryReset_actionPerformed(ActionEvent arg0) {
		String[] yesNoOptions = { "Yes", "No" };
		// The returned index maps to YES_OPTION only because "Yes" is first in yesNoOptions. "No"
		// is the default, and closing the dialog returns CLOSED_OPTION, which counts as no.
		int n = JOptionPane.showOptionDialog(this,
				"Are you sure you want to set factory defaults on all connected TEC Drivers?\n ", "Factory defaults",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, yesNoOptions, yesNoOptions[1]);
		if (n == JOptionPane.YES_OPTION) {
			// "00 RST 1\n"
			byte[] asciiString = { 48, 48, 32, 82, 83, 84, 32, 49, 10 };
			// The count of 9 must equal the array length, or the line ending is cut off or the
			// read overruns.
			sendBytes(asciiString, 0, 9, false);

			// binary reset frame
			byte[] byteString = { 126, 0, 0, 8, -86, -1, 1, -86, -86, 126 };
			// The reset is sent in both the text and the binary form before the connection is
			// closed. The count of 10 must match the frame length.
			sendBytes(byteString, 0, 10, false);

			connectionClose();
		}
	}

	@EventHandlerDelegate
	void cbAutoEnable_actionPerformed(ActionEvent event) {
		if (cbAutoEnable.isSelected()) {
			sendLnID("SAE 1");
		} else {
			sendLnID("SAE 0");
		}
	}

	@EventHandlerDelegate
	void rBFanSensor1_actionPerformed(ActionEvent arg0) {
		if (rBFanSensor1.isSelected()) {
			sendLnID("SFS 1");
		}
	}

	@EventHandlerDelegate
	void tfFanPower_actionPerformed(ActionEvent arg0) {
		// Fan power is sent unscaled, e.g. 75 gives "SFP 75".
		sendLnID(String.format("SFP %1.0f", tfFanPower.getDouble()));
	}

	@EventHandlerDelegate
	void btnSetFanPower_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("SFP %1.0f", tfFanPower.getDouble()));
	}

	@EventHandlerDelegate
	void btnASStart_actionPerformed(ActionEvent arg0) {
		if (autoScriptActive) {
			autoscriptEnable(false);
		} else {
			autoscriptEnable(true);
		}
	}

	@EventHandlerDelegate
	void btnASPrev_actionPerformed(ActionEvent arg0) {
		autoScriptTimeWait = 0;
		// Stepping back stops the script and clears the pending wait.
		autoscriptEnable(false);
		autoScript.prev();
		refreshASLog();
	}

	@EventHandlerDelegate
	void btnASNext_actionPerformed(ActionEvent arg0) {
		// A cancelled java.util.Timer cannot schedule again, so a fresh one replaces it.
		// Cancelling drops any pending wait of the current line.
		autoScriptTimer.cancel();
		autoScriptTimer = new Timer();
		autoScript.next();
		autoScriptTimeWait = 0;
		tpASTime.setVisible(false);
		refreshASLog();
		// Only a running script executes the new line at once. A stopped script just moves its
		// position.
		if (autoScriptActive) {
			parseAutoScript(autoScript.thisLine());
		}
	}

	@EventHandlerDelegate
	void btnASReset_actionPerformed(ActionEvent arg0) {
		autoScriptTimeWait = 0;
		autoscriptEnable(false);
		autoScript.reset();
		refreshASLog();
		btnASStart.setText("Start");
	}

	@EventHandlerDelegate
	void btnSetT1M_actionPerformed(ActionEvent arg0) {
		// Temperatures are sent in hundredths of a degree, e.g. 45.3 °C gives "SM1 4530".
		sendLnID(String.format("SM1 %1.0f", tfTemp1Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTemp1Max_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("SM1 %1.0f", tfTemp1Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void cbTempMax2_actionPerformed(ActionEvent arg0) {
		if (cbTempMax2.isSelected()) {
			tfTemp2Max.setEnabled(true);
			btnSetT2M.setEnabled(true);
			cbTempMaxBuzzer2.setEnabled(true);
			// The field text uses a comma decimal, "0,00 °C", in both branches.
			tfTemp2Max.setText("0,00 \u00b0C");
		} else {
			// Unchecking sends 0 to switch the limit off on the driver. Checking sends nothing
			// until the value is set.
			sendLnID("SM2 0");
			tfTemp2Max.setEnabled(false);
			btnSetT2M.setEnabled(false);
			cbTempMaxBuzzer2.setEnabled(false);
			tfTemp2Max.setText("0,00 \u00b0C");
		}
	}

	@EventHandlerDelegate
	void btnSetT2M_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("SM2 %1.0f", tfTemp2Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void cbTempDeltaMax_actionPerformed(ActionEvent arg0) {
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
	void btnSetTDM_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("STD %1.0f", tfTempDeltaMax.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetT3M_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("SM3 %1.0f", tfTemp3Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void cbTempMax3_actionPerformed(ActionEvent arg0) {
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
	void tfTemp2Max_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("SM2 %1.0f", tfTemp2Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTempDeltaMax_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("STD %1.0f", tfTempDeltaMax.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTemp3Max_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("SM3 %1.0f", tfTemp3Max.getDouble() * 100));
	}

	@EventHandlerDelegate
	void cbTempInputUse_actionPerformed(ActionEvent arg0) {
		if (cbTempInputUse.isSelected()) {
			sendLnID("STI 1");
		} else {
			sendLnID("STI 0");
		}
	}

	@EventHandlerDelegate
	void cbEnableInputUse_actionPerformed(ActionEvent arg0) {
		if (cbEnableInputUse.isSelected()) {
			sendLnID("SEI 1");
		} else {
			sendLnID("SEI 0");
		}
	}

	@EventHandlerDelegate
	void btnSetMax_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("SMA %1.0f", tfTempMax.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetMin_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("SMI %1.0f", tfTempMin.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTempMin_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("SMI %1.0f", tfTempMin.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfTempMax_actionPerformed(ActionEvent arg0) {
		sendLnID(String.format("SMA %1.0f", tfTempMax.getDouble() * 100));
	}

}
