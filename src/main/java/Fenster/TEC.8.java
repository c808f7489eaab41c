package Fenster;

import Beans.IetFormattedTextfield;
import java.awt.Color;
import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import xdev.lang.EventHandlerDelegate;
import xdev.ui.XdevButton;
import xdev.ui.XdevCheckBox;
import xdev.ui.XdevComboBox;
import xdev.ui.XdevContainer;
import xdev.ui.XdevFormular;
import xdev.ui.XdevLabel;
import xdev.ui.XdevProgressBar;
import xdev.ui.XdevRadioButton;
import xdev.ui.XdevScrollPane;
import xdev.ui.XdevTab;
import xdev.ui.XdevTabbedPane;
import xdev.ui.XdevWindow;

/**
 * Main window. Each setting is sent as one command line through sendLnID when the user presses
 * Enter in a field, clicks its button or selects an option. A field and its button build the same
 * string, so a format change must be made in both handlers.
 */
@SuppressWarnings("serial")
public class TEC extends XdevWindow {

	// text styles for received and transmitted terminal lines
	static SimpleAttributeSet RX_STYLE = new SimpleAttributeSet();
	static SimpleAttributeSet TX_STYLE = new SimpleAttributeSet();

	XdevCheckBox cbAutoTimeout;
	XdevCheckBox cbTempOutBuzzer;
	IetFormattedTextfield tfTempDeadzone;
	IetFormattedTextfield tfSens2Offset;
	IetFormattedTextfield tfSens2Factor;
	IetFormattedTextfield tfSens1Offset;
	IetFormattedTextfield tfSens1Factor;
	IetFormattedTextfield tfFanDelta;
	IetFormattedTextfield tfFanTemp;
	IetFormattedTextfield tfDisplaySlave4;
	IetFormattedTextfield tfDisplaySlave3;
	IetFormattedTextfield tfDisplaySlave2;
	JTextField tfDisplayName4;
	JTextField tfDisplayName3;
	JTextField tfDisplayName2;

	// /////////////////////
	// TAB-EVENT-HANDLERS//
	// /////////////////////
	// TabDisplay

	@EventHandlerDelegate
	void btnDisplaySlave2_actionPerformed(ActionEvent event) { // send SS2 Slave
		// %1.0f rounds the plain value to a whole number with no scaling, e.g. 3.0 gives "SS2 3"
		// and 2.6 gives "SS2 3".
		sendLnID(String.format("SS2 %1.0f", tfDisplaySlave2.getDouble()));
	}

	@EventHandlerDelegate
	void tfDisplayName2_actionPerformed(ActionEvent event) { // send SN2 Name
		// Only slot 2 warns about more than two characters. An empty field passes this check and
		// sends "SN2 " followed by the result of left.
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
		// getSelectedData is appended by string concatenation, so a null result would be sent as
		// the text "null".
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
		// Slot 3 has no length warning; all input goes straight to left(..., 2).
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
		// The value is sent in hundredths, rounded half up by %1.0f: 21.5 becomes "SFT 2150" and
		// 0.125 becomes "SFT 13".
		sendLnID(String.format("SFT %1.0f", tfFanTemp.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetFanTemp_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SFT %1.0f", tfFanTemp.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfFanDelta_actionPerformed(ActionEvent event) {
		// Unlike the other scaled settings, this one truncates through an int cast instead of
		// rounding. Double products can fall just short: 0.29 * 100 is 28.999999999999996, which
		// sends "SFD 28" where %1.0f would give 29. Values beyond the int range are clamped by the
		// cast.
		sendLnID(String.format("SFD %1d", (int) (tfFanDelta.getDouble() * 100)));
	}

	@EventHandlerDelegate
	void btnSetFanDelta_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SFD %1d", (int) (tfFanDelta.getDouble() * 100)));
	}

	@EventHandlerDelegate
	void rBFanSensor2_actionPerformed(ActionEvent event) {
		// Sends on every action event without checking isSelected, unlike the aux buttons.
		sendLnID("SFS 2");
	}

	// TabOperation
	@EventHandlerDelegate
	void cbTempOutBuzzer_actionPerformed(ActionEvent event) {
		// The flag follows the box state after the click: checked sends "SBM 5,1", unchecked sends
		// "SBM 5,0".
		if (cbTempOutBuzzer.isSelected())
			sendLnID("SBM 5,1");
		else
			sendLnID("SBM 5,0");
	}

	@EventHandlerDelegate
	void cbAutoTimeout_actionPerformed(ActionEvent event) {
		// Same pattern: checked sends 1, unchecked sends 0.
		if (cbAutoTimeout.isSelected())
			sendLnID("SAT 1");
		else
			sendLnID("SAT 0");
	}

	@EventHandlerDelegate
	void tfTempDeadzone_actionPerformed(ActionEvent event) {
		// Same hundredths scaling and rounding as the fan temperature, e.g. 0.5 becomes "SDZ 50".
		sendLnID(String.format("SDZ %1.0f", tfTempDeadzone.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetDeadzone_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SDZ %1.0f", tfTempDeadzone.getDouble() * 100));
	}

	// TabSensors
	@EventHandlerDelegate
	void tfSens1Factor_actionPerformed(ActionEvent event) {
		// The factor is sent in hundredths: 1.05 becomes "SC1 105".
		sendLnID(String.format("SC1 %1.0f", tfSens1Factor.getDouble() * 100));
	}

	@EventHandlerDelegate
	void btnSetSens1Factor_actionPerformed(ActionEvent event) {
		sendLnID(String.format("SC1 %1.0f", tfSens1Factor.getDouble() * 100));
	}

	@EventHandlerDelegate
	void tfSens1Offset_actionPerformed(ActionEvent event) {
		// Offsets may be negative; %1.0f keeps the sign, so -1.25 becomes "SO1 -125".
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
		// The isSelected check means only a button that ends up selected sends a command. The
		// digit after the underscore picks the command (SX1 to SX3). Aux2 buttons send value 1 and
		// Aux3 buttons send value 2.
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

	XdevContainer containerBody = new XdevContainer();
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
	XdevContainer container12;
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
	XdevTab tabOperation;
	XdevTab tabConfiguration;
	XdevTab tabSensors;
	XdevTab tabMonitoring;
	XdevTab tabInterface;
	XdevTab tabDisplay;
	XdevTab tabTerminal;
	XdevProgressBar pBPower;
	XdevProgressBar progressbar;
	XdevButton btnSetDeadzone;
	XdevButton btnFirmwareUpdate;
	XdevButton btnGlobalDisable;
	XdevButton btnSetTemp;
	XdevButton btnChangeRS485ID;
	XdevButton btnConnectPort;
	XdevButton btnASReset;
	XdevButton btnASStart;
	XdevButton btnASPrev;
	XdevButton btnASNext;
	XdevButton btnFactoryReset;
	XdevButton btnSetMax;
	XdevButton btnSetMin;
	XdevButton btnSetCCL;
	XdevButton btnSetHCL;
	XdevButton btnSetDF;
	XdevButton btnSetPF;
	XdevButton btnSetIF;
	XdevButton btnSetSens2Factor;
	XdevButton btnSens2Offset;
	XdevButton btnSetSens1Factor;
	XdevButton btnSens1Offset;
	XdevButton btnSetPT;
	XdevButton btnSetNT;
	XdevButton btnSetT2M;
	XdevButton btnSetTDM;
	XdevButton btnSetT3M;
	XdevButton btnSetT1M;
	XdevButton btnSetAux1Max;
	XdevButton btnSetAux1Min;
	XdevButton btnSetAux3Max;
	XdevButton btnSetAux3Min;
	XdevButton btnSetAux2Max;
	XdevButton btnSetAux2Min;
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
	XdevButton btnSend;
	XdevButton btnClear;
	XdevFormular formular = new XdevFormular();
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
	XdevRadioButton rBFanSensor2;
	XdevRadioButton rBFanSensor1;
	XdevRadioButton rBFanSensor3;
	XdevRadioButton rBFanSensor0;
	XdevTabbedPane tabs = new XdevTabbedPane();
	XdevComboBox cBRS485ID;
	XdevComboBox cBPorts;
	XdevComboBox cBSensorDriver;
	XdevComboBox cBSensorSink;
	XdevComboBox cBSensorObject;
	XdevComboBox cBDisplayType4;
	XdevComboBox cBDisplayType3;
	XdevComboBox cBDisplayType2;
	XdevComboBox cBDisplayType1;
	XdevComboBox cBTerminalSlaves;
	XdevScrollPane _scrl_tpAutoScript;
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
	XdevLabel lbTempDriver;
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
	XdevLabel lbSensorDriver;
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
	XdevLabel dataWheel;
	XdevLabel statusbar;

	static {
		// Runs once when the class loads. The attribute sets are static and not final, so every
		// TEC window shares them, and a change made here or anywhere else affects every window
		// that uses them.
		StyleConstants.setForeground(RX_STYLE, new Color(0, 100, 0));
		StyleConstants.setFontFamily(RX_STYLE, "Courier");
		StyleConstants.setFontSize(RX_STYLE, 11);
		StyleConstants.setForeground(TX_STYLE, new Color(150, 0, 0));
		StyleConstants.setFontFamily(TX_STYLE, "Courier");
		StyleConstants.setFontSize(TX_STYLE, 11);
	}
}
