package Fenster;

import Beans.IetFormattedTextfield;
import syneren.IetAutoScript;
import syneren.MeanValue;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.Timer;
import java.util.prefs.Preferences;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

import xdev.lang.EventHandlerDelegate;
import xdev.lang.XDEV;
import xdev.lang.cmd.OpenWindow;
import xdev.ui.XdevButton;
import xdev.ui.XdevCheckBox;
import xdev.ui.XdevComboBox;
import xdev.ui.XdevFileChooser;
import xdev.ui.XdevRadioButton;
import xdev.ui.XdevTextPane;
import xdev.ui.XdevToggleButton;
import xdev.ui.XdevWindow;

@SuppressWarnings("serial")
public class TEC extends XdevWindow {
	Preferences prefs = Preferences.userRoot().node("/tec utility");

	Component	tecWindow	= this;					// Reference to Window for use in nested classes

	XdevToggleButton		btnBuzzerEnable;
	XdevCheckBox			cbTecBuzzer;
	XdevCheckBox			cbSensorBuzzer;
	XdevCheckBox			cbTempMaxBuzzer2;
	XdevCheckBox			cbTempDeltaBuzzer;
	XdevCheckBox			cbTempMaxBuzzer3;
	XdevCheckBox			cbTempMaxBuzzer1;
	XdevCheckBox			cbTempMax1;
	XdevTextPane			tpID;
	IetFormattedTextfield	tfTempSet;
	IetFormattedTextfield	tfDFactor;
	IetFormattedTextfield	tfIFactor;
	IetFormattedTextfield	tfPFactor;
	IetFormattedTextfield	tfTempOkNeg;
	IetFormattedTextfield	tfTempOkPos;
	IetFormattedTextfield	tfTemp1Max;
	IetFormattedTextfield	tfAux1Max;
	IetFormattedTextfield	tfAux1Min;
	IetFormattedTextfield	tfAux3Max;
	IetFormattedTextfield	tfAux3Min;
	IetFormattedTextfield	tfAux2Max;
	IetFormattedTextfield	tfAux2Min;
	IetFormattedTextfield	tfFanCPR;
	IetFormattedTextfield	tfDisplaySlave2;
	IetFormattedTextfield	tfDisplaySlave1;
	JTextField				tfDisplayName1;
	XdevButton				btnASReset;
	XdevButton				btnASStart;
	XdevButton				btnASPrev;
	XdevButton				btnASNext;
	XdevButton				btnSetT1M;
	XdevRadioButton			rBAux4_1;
	XdevRadioButton			rBAux1_1;
	XdevRadioButton			rBAux4_3;
	XdevRadioButton			rBAux1_3;
	XdevRadioButton			rBAux4_2;
	XdevRadioButton			rBAux1_2;
	XdevComboBox			cBRS485ID;
	XdevComboBox			cBDisplayType1;
	XdevComboBox			cBTerminalSlaves;

/* ************************* The hard working prime functions for use in the window callbacks	**************************/



	/**************************************************************************************
	 * Buzzer 
	 **************************************************************************************/

	@EventHandlerDelegate
	void btnBuzzerEnable_actionPerformed(ActionEvent e) {
		// The button caption always follows the state that was just sent.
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
		// The cast truncates toward zero, so 2.9 is sent as "SFC 2".
		sendLnID(String.format("SFC %1d", (int) tfFanCPR.getDouble()));
	}

	@EventHandlerDelegate
	void tfFanCPR_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SFC %1d", (int) tfFanCPR.getDouble()));
	}
	
	@EventHandlerDelegate
	void cbTempMaxBuzzer1_actionPerformed(ActionEvent e) {
		// In the SBM commands the first number differs per checkbox, and the second is 1 when
		// checked and 0 when not.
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
		// Enabling the limit only unlocks the controls and sends nothing. Disabling sends SM1 0 at
		// once. Both paths reset the field to the comma-decimal default.
		if(cbTempMax1.isSelected()) {
			tfTemp1Max		.setEnabled(true);
			btnSetT1M		.setEnabled(true);
			cbTempMaxBuzzer1.setEnabled(true);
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
		// Values are sent as hundredths with no decimals. Example: 21.5 is sent as "SPT 2150" and
		// -3.25 as "SPT -325". The same scaling applies to every "%1.0f ... * 100" command in this
		// class.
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


	/**************************************************************************************
	 * Setup of the Auto Scripts
	 **************************************************************************************/

	IetAutoScript	autoScript			= new IetAutoScript();
	Timer			autoScriptTimer		= new Timer();
	boolean			autoScriptActive	= false;
	long			autoScriptTimeWait	= 0;
	JTextPane		tpAutoScript		= new JTextPane();
	int				autoScriptLineOffsets[] = new int[1];

	@EventHandlerDelegate
	void	btnASOpenFile_actionPerformed(ActionEvent e) {
		XdevFileChooser	fc;
		int				line;

		// The stored path is only read when it exists, so the "C:\\" default is never used.
		if(prefs.get("path_auto_script", null) == null)	fc = new XdevFileChooser();
		else											fc = new XdevFileChooser(new File(prefs.get("path_auto_script", "C:\\")));

		fc.showOpenDialog(tecWindow);
		if(fc.getSelectedFile() != null) {
			// The chosen file is remembered even if parsing fails below.
			prefs.put("path_auto_script", fc.getSelectedFile().getPath());
			if((line = autoScript.parseFile(fc.getSelectedFile())) == 0 && autoScript.version().startsWith("TEC")) {
				autoScriptTimeWait	= 0;
				autoscriptEnable(false);
				btnASStart.setText("Start");

				// Start needs an active connection, but Reset works offline.
				if(connected)
					btnASStart.setEnabled(true);
				btnASReset.setEnabled(true);

				// One start offset per script line plus one past the last. Each entry is the
				// character position in tpAutoScript where that line's marker begins. The first
				// line carries "-> " and every later line "\n   ", so each line adds 4 characters
				// to its text length. Example: a first line "ABC" gives offsets 0 and 7.
				autoScriptLineOffsets = new int[autoScript.length() + 1];
				tpAutoScript.setText("-> " + autoScript.thisLine());
				autoScriptLineOffsets[0] = 0;
				autoScriptLineOffsets[1] = autoScript.thisLine().length() + 4;

				// line is reused here as the loop index, since offset 1 was already filled for the
				// first line.
				line = 1;
				try {
					while(autoScript.next()) {
						tpAutoScript.getDocument().insertString(tpAutoScript.getDocument().getLength(), "\n   " + autoScript.thisLine(), null);
						// Offset of the next line is this line's start plus its text plus the 4
						// prefix characters. The array must hold length()+1 entries for the last
						// write to stay in range.
						autoScriptLineOffsets[line + 1] = autoScriptLineOffsets[line] + autoScript.thisLine().length() + 4;
						line++;
					}
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
				// The script position is rewound to the first line after building the text view,
				// because next() left it at the end.
				autoScript.setLine(0);
				refreshASLog();
					
			} else {
				// On a rejected file all script controls are disabled, so a previously loaded
				// script can no longer be stepped or started.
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
		// Only the newly selected button sends. The event for the button losing selection is
		// ignored, so each switch sends exactly one SX command.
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

	
	/**************************************************************************************
	 * RS485 Setup
	 **************************************************************************************/
	
	boolean connected	= false;						// Flag whether the connection is active or not
	/**
	 * -1 stands for no slave selected.
	 */
	int slaveId	= -1;									// Number of RS485 bus slave
	
	MeanValue	tempMean1	= new MeanValue(1);			// Smoothener
	MeanValue	tempMean2	= new MeanValue(1);
	MeanValue	tempMean3	= new MeanValue(1);
	MeanValue	voltageMean	= new MeanValue(1);
	MeanValue	currentMean	= new MeanValue(1);

	// when the RS485 ID is switched via dropdown field
	@EventHandlerDelegate
	void cBRS485ID_itemStateChanged(ItemEvent e) {
		// Item events also fire for deselection and for re-selecting the same entry. The slaveId
		// check makes sure the means are reset and GFW is sent only once per real change. Every
		// other case clears tpID.
		if(connected && cBRS485ID.getItemList().size() > 0 && slaveId != (int)cBRS485ID.getSelectedData()) {
			slaveId	= (int)cBRS485ID.getSelectedData();
			// cBTerminalSlaves is kept one entry ahead of cBRS485ID.
			cBTerminalSlaves.setSelectedIndex(cBRS485ID.getSelectedIndex() + 1);
			// Averages are restarted so readings from the previous slave are not mixed into the
			// new one.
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
		// An empty list selects ID -1, the same value slaveId starts with.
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
		sendLnID(String.format("STV %1.0f", tfTempSet.getDouble() * 100));
	}


	@EventHandlerDelegate
	void btnSetTemp_actionPerformed(ActionEvent e) {
		sendLnID(String.format("STV %1.0f", tfTempSet.getDouble() * 100));
	}




	@EventHandlerDelegate
	void btnGlobalDisable_actionPerformed(ActionEvent e) {
		// A cancelled java.util.Timer cannot schedule new tasks, so it is replaced to let a later
		// script run start again.
		autoScriptTimer.cancel();
		autoScriptTimer = new Timer();
		autoScriptActive = false;
		sendLn("SDI", 0);
	}

	
	
	
	/**************************************************************************************
	 * Firmware update
	 **************************************************************************************/

	@EventHandlerDelegate
	void btnFirmwareUpdate_actionPerformed(ActionEvent e) {
		// The connection is closed before the modal firmware dialog opens.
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
		// No scaling here, and %1.0f rounds half up. Example: 2.5 is sent as "SS1 3".
		sendLnID(String.format("SS1 %1.0f", (double)tfDisplaySlave1.getDouble()));
	}


	@EventHandlerDelegate
	void btnDisplaySlave1_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SS1 %1.0f", (double)tfDisplaySlave1.getDouble()));
	}


	@EventHandlerDelegate
	void tfDisplayName1_actionPerformed(ActionEvent e) {
		// Names longer than 2 characters are refused, so left() never shortens the text here. An
		// empty field still sends "SN1 ".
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
		sendLnID("SV1 " + cBDisplayType1.getSelectedData());
	}


	@EventHandlerDelegate
	void tfDisplaySlave2_actionPerformed(ActionEvent e) {
		sendLnID(String.format("SS2 %1.0f", (double)tfDisplaySlave2.getDouble()));
	}

}
