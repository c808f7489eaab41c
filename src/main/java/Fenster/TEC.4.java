package Fenster;

import Beans.IetFormattedTextfield;

import syneren.CurrentFormatter;
import syneren.IetNumberFormatter;
import syneren.IetRingBuffer;
import syneren.MeanValue;
import syneren.TemperatureFormatter;
import syneren.VoltageFormatter;
import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import javax.swing.JOptionPane;
import xdev.ui.XdevCheckBox;
import xdev.ui.XdevPicture;
import xdev.ui.XdevTextPane;
import xdev.ui.XdevToggleButton;
import xdev.ui.XdevWindow;

/**
 * Window for one TEC controller on a serial bus. parseReceived turns each slave answer into
 * display, CSV and selection-list updates.
 */
@SuppressWarnings("serial")
public class TEC extends XdevWindow {
	boolean	debug			= false;

	/**
	 * Compared by prefix only, so any version string that starts with "V4.0" is accepted.
	 */
	String	firmwareVersion	= "V4.0";

	boolean	tecDriverFound	= false;

	/**
	 * Queue of sent telegrams that are waiting for an answer, holding up to 32 entries.
	 */
	IetRingBuffer waitAnswerBuffer		= new IetRingBuffer(32);
	/**
	 * One counter per slave ID from 1 to 99, stored at index ID-1.
	 */
	int[] slaveAnswerFailCounter		= new int[99];

	String	controllerType	= "";

	/**
	 * -1 matches no ID in the 1..99 range, so no per-slave command is shown until a slave is
	 * selected.
	 */
	int slaveId	= -1;
	Timer	setAutosendTimer	= new Timer();
	boolean	autosendActive		= false;
	boolean	autosendTriggered	= false;
	boolean	autosendFailure		= false;

	// CSV Stuff
	Date		csvStartTime	= new Date();
	/**
	 * Seconds since csvStartTime. csvLastLifeTime is the last 0.25 s slot that was written.
	 */
	double	csvLifeTime		= 0.0;
	double	csvLastLifeTime	= 0.0;

	MeanValue	tempMean1	= new MeanValue(1);
	MeanValue	tempMean2	= new MeanValue(1);
	MeanValue	tempMean3	= new MeanValue(1);
	MeanValue	voltageMean	= new MeanValue(1);
	MeanValue	currentMean	= new MeanValue(1);

	/**
	 * The value 4 marks a defective sensor. It stays latched while field 16 of XSV reads "1".
	 */
	int		tempState1= 0;
	int		tempState2= 0;
	int		tempState3= 0;
	boolean	tempOk	= false;
 
	/**
	 * The values 0, 1 and 2 select a power bar full scale of 100 W, 500 W and 1000 W.
	 */
	int		powerbar_range	= 1;

	/**
	 * Until PARAMS, TEMP_MIN or TEMP_MAX arrive, the setpoint is checked against 0..90. A
	 * deadzoneDelta of 0 shows the deadzone as "disabled".
	 */
	double	tempMax,
			temp_min	= 0.0,
			temp_max	= 90.0,
			deadzoneDelta;

	XdevToggleButton  	btnConverterEnable, btnBuzzerEnable;
	XdevPicture			 picLedTempDelta2, picLedTempMax2, picLedSensorFail2, picLedTecFail2, picLedTemp2, picLedCool2, picLedHeat2, picOffline;

	XdevCheckBox	cbAutoTimeout,cbTecBuzzer,cbSensorBuzzer,cbEnableInputUse,cbAutoEnable,cbTempInputUse,
					cbTempOutBuzzer,cbTempMaxBuzzer2,cbTempMax2,cbTempDeltaBuzzer,cbTempDeltaMax,cbTempMaxBuzzer3,
					cbTempMax3,cbTempMaxBuzzer1,cbTempMax1;

	XdevTextPane	tpTempDeadzone,tpID,tpFanSpeed,tpTempDriver,tpTempObject,tpTempSet,
					tpPower,tpVoltage,tpCurrent,tpTempSink,tpConvEnabled,tpTempMax, tpTempMin,
					tpCoolCurrentLimit,tpHeatCurrentLimit,tpDFactor,tpIFactor,tpPFactor,
					tpSens2Offset,tpSens2Factor,tpSens1Offset,tpSens1Factor,tpTempOkNeg,tpTempOkPos,
					tpTemp2Max,tpTempDeltaMax,tpTemp3Max,tpTemp1Max,
					tpAux1Max,tpAux1Min,tpAux3Max,tpAux3Min,tpAux2Max,tpAux2Min,
					tpFanDelta,tpFanTemp,tpFanCPR,tpFanPower,
					tpDisplaySlave4,tpDisplayName4,tpDisplaySlave3,tpDisplayName3,
					tpDisplaySlave2,tpDisplayName2,tpDisplaySlave1,tpDisplayName1;

	IetFormattedTextfield	tfTempDeadzone,tfTempSet, tfTempMin,tfTempMax,
							tfCoolCurrentLimit,tfHeatCurrentLimit,tfDFactor,tfIFactor,tfPFactor,
							tfSens2Offset,tfSens2Factor,tfSens1Offset;


/**
 * Parses one answer of the form "NN CMD=value" and updates the window. Returns false for XSV and
 * XCS so they stay out of the terminal. Any other line returns true, including lines without a
 * valid ID.
 */
public boolean parseReceived(byte[] buffer, int len) {
	String		receivedString= new String(buffer, 0, len);
	String[]	received;
	int			receivedID	= 0;
	boolean		printTerminal	= true;
	
	
	// The ID is read only when the first space is at index 2, as in "05 XSV=...", which gives 5.
	// Otherwise receivedID stays 0 and everything below is skipped.
	if (receivedString.indexOf(' ') == 2) receivedID = Integer.parseInt(left(receivedString,2));
	
	// This range matches slaveAnswerFailCounter, which has 99 entries.
	if ((receivedID >= 1) && (receivedID <= 99)) {
		// Any answer from a slave resets that slave's fail counter, whatever command it carries.
		slaveAnswerFailCounter[receivedID-1]= 0;

		SerialTelegram	st;
		// get(0) only peeks. The head entry is removed only when it is addressed to this slave, so
		// an answer from another slave leaves the queue unchanged.
		if (waitAnswerBuffer.available() > 0) {
			st = (SerialTelegram)waitAnswerBuffer.get(0);
			if (receivedID == st.slaveId) {
				st = (SerialTelegram)waitAnswerBuffer.take();
			}
		}

		// substring(3) skips "NN ". The limit of 2 keeps any further '=' inside the value.
		received		= receivedString.substring(3).split("=",2);
	
		// Commands are only applied when they come from the selected slave and carry a value part.
		if ((received.length == 2) && (receivedID == slaveId)) {
			
			if (received[0].equals("XSV")) {
				printTerminal	= false;
				
				autosendTriggered	= false;
				autosendFailure	= false;
	
				received= received[1].split(",");

				Date csvTimeNow = new Date();
				SimpleDateFormat	myDateFormat;
				boolean csvWriteThisRecord = false;

				// Elapsed time in seconds. For example, 1300 ms after csvStartTime this gives 1.3.
				csvLifeTime = new Date(csvTimeNow.getTime()-csvStartTime.getTime()).getTime()/1000.0;
				// csvLastLifeTime moves by a fixed 0.25 step, so the logged times stay on a 0.25 s
				// grid. For example, with 1.3 and 1.0 a row is written as 1.25. At most one row is
				// written per telegram, so when telegrams arrive more slowly than every 0.25 s the
				// grid time runs behind the elapsed time.
				if ((csvLifeTime-csvLastLifeTime)>0.25) {
					csvLastLifeTime+=0.25;
					csvWriteThisRecord = true;
				}

				myDateFormat = new SimpleDateFormat("HH:mm:ss");

				// XSV needs fields 0 to 18. A shorter list updates nothing, but a due row is still
				// ended below.
				if (received.length >= 19) {
					
					// The CSV row starts with the time of day and the grid time, in that order.
					// The write order below sets the column order.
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
					// The character class keeps digits, ',', 'E' and the range ',' to '.' (',' '-'
					// '.'), so "25.00 °C" becomes "25.00".
					if (csvWriteThisRecord) csvWrite(temp.getString(2).replaceAll("[^0-9,E,-.]", ""));
					// A setpoint outside temp_min..temp_max is shown in red with a "! " prefix.
					if ((temp.getValue() < temp_min) || (temp.getValue() > temp_max)) {
						// Trackingwarnung: Sollwert < MinTemp oder Sollwert > MaxTemp
						this.tpTempSet.setForeground(new java.awt.Color(150, 0, 0));
						this.tpTempSet.setText("! " + temp.getString(2));
					} else {
						// Ist OK
						this.tpTempSet.setForeground(new java.awt.Color(0, 139, 0));
						this.tpTempSet.setText(temp.getString(2));
					}

					// The deadzone is shown as setpoint ± deadzoneDelta. For example, 25 with a
					// delta of 0.5 gives "24.50 - 25.50 °C". A delta of 0 makes both bounds equal
					// and shows "disabled".
					double deadMin = temp.getValue() - deadzoneDelta;
					double deadMax = temp.getValue() + deadzoneDelta;
					if (deadMin == deadMax) {
						this.tpTempDeadzone.setText("disabled");
						this.tpTempDeadzone.setForeground(new java.awt.Color(100, 100, 100));
					} else {
						this.tpTempDeadzone.setText(String.format("%1.2f - %1.2f °C", deadMin, deadMax));
						this.tpTempDeadzone.setForeground(new java.awt.Color(0, 139, 0));
					}
					// Each sensor takes two CSV columns: the raw state code, then either the state
					// text or the averaged temperature.
					if (csvWriteThisRecord) csvWrite(received[2]);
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
						this.tempState1 = 4;
						this.tpTempObject.setForeground(new java.awt.Color(150,0,0));
						// A non-numeric field throws NumberFormatException out of this method.
						// Updates already made stay in place.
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
					// The object-minus-sink difference is logged only when both states are 0,
					// using the means. For example, 30.0 - 25.0 gives 5.00. Otherwise the column
					// holds "NA".
					if ((received[4].equals("0")) && (received[2].equals("0"))) {
						TemperatureFormatter temp2 = new TemperatureFormatter(new Double(tempMean1.getDouble().doubleValue()-tempMean2.getDouble().doubleValue()).toString(), -999, 999);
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

					// The current is averaged before display, and this mean is also used for power
					// and bar colour.
					this.currentMean.push(Double.parseDouble(received[8]));
					CurrentFormatter current = new CurrentFormatter(currentMean.getDouble().toString(), -999, 999);
					this.tpCurrent.setText(current.getString());

					// The displayed voltage is field 10 minus field 9. For example, 12.3 - 0.2
					// gives 12.1.
					VoltageFormatter voltageA = new VoltageFormatter(received[9], -999, 999);
					VoltageFormatter voltageB = new VoltageFormatter(received[10], -999, 999);
					voltageMean.push(voltageB.getValue() - voltageA.getValue());
					VoltageFormatter voltage = new VoltageFormatter(voltageMean.getDouble().toString(), -999, 999);

					this.tpVoltage.setText(voltage.getString(1));

					// The CSV logs voltage before current, the reverse of the display order.
					if (csvWriteThisRecord) csvWrite(voltage.getString().replaceAll("[^0-9,E,-.]", ""));
					if (csvWriteThisRecord) csvWrite(current.getString().replaceAll("[^0-9,E,-.]", ""));

					// Power is the product of the two means, taken as a magnitude, so the bar and
					// the number never go negative.
					double power = voltageMean.getDouble()*currentMean.getDouble();
					if (power < 0) power = -power;
	
					// powerRound is in tenths of a watt, rounded half up. For example, 12.34 W
					// gives (12.39)*10, truncated to 123, shown as 12.3 W.
					int powerRound = (int)((power+0.05)*10);
					IetNumberFormatter powerString = new IetNumberFormatter(powerRound/10.0+"", -999, 999);
					this.tpPower.setText(powerString.getString(1) + "  W");
					if (csvWriteThisRecord) csvWrite(powerString.getString(1).replaceAll("[^0-9,E,-.]", ""));

					// The bar colour follows only the sign of the mean current, with grey for
					// exactly zero.
					if (currentMean.getDouble() > 0) this.pBPower.setForeground(new java.awt.Color(220,120,60));
					else if (currentMean.getDouble() < 0) this.pBPower.setForeground(new java.awt.Color(10, 120, 190));
					else this.pBPower.setForeground(new java.awt.Color(100, 100, 100));

					// Hysteresis in tenths of a watt. Range 1 drops to 0 below 10 W. Range 0
					// climbs to 1 only above 100 W. Range 2 falls back to 1 below 100 W. Anything
					// above 500 W ends in range 2. The order of these checks decides the result
					// when several apply.
					if (powerRound < 100) powerbar_range = 0;
					if (((powerbar_range == 0) && (powerRound > 1000)) || ((powerbar_range == 2) && (powerRound < 1000))) powerbar_range = 1;
					if (powerRound > 5000) powerbar_range = 2;

					
					// The bar always spans 0..500. The factors scale full power to 500: 100 W is
					// 1000 × 0.5, 500 W is 5000 × 0.1, and 1000 W is 10000 × 0.05.
					if (powerbar_range == 0) {
						this.pBPower.setValues((int)(0),(int)(500), (int)(powerRound*0.5));
						this.lbPowerbarMax.setText("100 W");
					} else if (powerbar_range == 1) {
						this.pBPower.setValues((int)(0),(int)(500), (int)(powerRound*0.1));
						this.lbPowerbarMax.setText("500 W");
					} else if (powerbar_range == 2) {
						this.pBPower.setValues((int)(0),(int)(500), (int)(powerRound*0.05));
						this.lbPowerbarMax.setText("1000 W");
					}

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

					// Field 13 also drives the tempOk field, not only the LED.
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

					// The flag fields 11 to 17 go to the CSV after power, followed by the fan
					// speed as the last column.
					if (csvWriteThisRecord) csvWrite(received[11]);
					if (csvWriteThisRecord) csvWrite(received[12]);
					if (csvWriteThisRecord) csvWrite(received[13]);
					if (csvWriteThisRecord) csvWrite(received[14]);
					if (csvWriteThisRecord) csvWrite(received[15]);
					if (csvWriteThisRecord) csvWrite(received[16]);
					if (csvWriteThisRecord) csvWrite(received[17]);

					tpFanSpeed.setText(received[18] + " rpm");
					if (csvWriteThisRecord) csvWrite(received[18]);

				}
				// This sits outside the field-count check, so a due row is closed even when no
				// fields were written.
				if (csvWriteThisRecord) csvEndRecord();

			} else if (received[0].equals("PARAMS")) {

				received= received[1].split(",");
				// PARAMS needs at least 37 fields. Fields 37 to 50 are read only when there are 51
				// or more.
				if (received.length >= 37) {
					IetNumberFormatter number;
					// This local tempOk hides the boolean field tempOk, so this block never
					// changes that field.
					TemperatureFormatter tempOk;

					tfTempSet.setString(received[0]);			// Sollwert

					tfHeatCurrentLimit.setString(received[3]);
					tpHeatCurrentLimit.setText(tfHeatCurrentLimit.getText() + " ");

					tfCoolCurrentLimit.setString(received[4]);
					tpCoolCurrentLimit.setText(tfCoolCurrentLimit.getText() + " ");

					number = new IetNumberFormatter(received[5], 0, 10, 1, 0.01);
					this.tpPFactor.setText(number.getString(2) + "  ");
					this.tfPFactor.setText(number.getString(2));

					number = new IetNumberFormatter(received[6], 0, 10, 1, 0.01);
					this.tpIFactor.setText(number.getString(2) + "  ");
					this.tfIFactor.setText(number.getString(2));

					tempOk = new TemperatureFormatter(received[7], 0, 999);
					this.tpTempOkPos.setText(tempOk.getString(2));
					this.tfTempOkPos.setText(tempOk.getString(2));

					tempOk = new TemperatureFormatter(received[8], 0, 999);
					this.tpTempOkNeg.setText(tempOk.getString(2));
					this.tfTempOkNeg.setText(tempOk.getString(2));

					// The minimum becomes the lower bound of the max and setpoint fields, and the
					// maximum becomes their upper bound. Because min is applied before max is
					// read, max is entered against the new minimum.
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

					// A limit of 0 or less counts as switched off. The checkbox is cleared and the
					// edit controls are disabled, but the value is still shown.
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
					
					// The slave sends a 1-based sensor number and the combo is 0-based. Only the
					// first two characters are parsed, so "02" selects index 1.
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

					// The values "1" and "4" both select sensor 1. Any unknown value falls back to
					// rBFanSensor0.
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

					number = new IetNumberFormatter(received[22], 0, 9999);
					this.tpSens1Factor.setText(number.getString(2));
					this.tfSens1Factor.setText(number.getString(2));

					// The same formatter object is reparsed with a wider, signed range for the
					// offset.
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

					if (received[27].equals("1")) this.rBAux2_2.setSelected(true);
					else if (received[27].equals("2")) this.rBAux3_2.setSelected(true);
					else if (received[27].equals("3")) this.rBAux4_2.setSelected(true);
					else this.rBAux1_2.setSelected(true);

					if (received[28].equals("1")) this.rBAux2_3.setSelected(true);
					else if (received[28].equals("2")) this.rBAux3_3.setSelected(true);
					else if (received[28].equals("3")) this.rBAux4_3.setSelected(true);
					else this.rBAux1_3.setSelected(true);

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

					if (received[36].equals("1")) {
						this.btnBuzzerEnable.setSelected(true);
						this.btnBuzzerEnable.setText("Alarm on");
					} else {
						this.btnBuzzerEnable.setSelected(false);
						this.btnBuzzerEnable.setText("Alarm off");
					}

					// extended parameter set
					if (received.length >= 51) {
						number = new IetNumberFormatter(received[37], 0, 8, "");
						this.tpFanCPR.setText(number.getString());
						this.tfFanCPR.setText(number.getString());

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
						
						// deadzoneDelta is read back from the field after formatting and is used
						// by the next XSV display.
						this.tfTempDeadzone.setString(received[48]);
						this.deadzoneDelta = tfTempDeadzone.getDouble();

						cBSensorSink.setSelectedIndex(Integer.parseInt(left(received[49],2))-1);
						cBSensorDriver.setSelectedIndex(Integer.parseInt(left(received[50],2))-1);						
						
					}
				}
				
			} else if (received[0].equals("LCD_SET")) {
				received = received[1].split(",");
				if (received.length >= 12) {
					// Any parse or index error stops the remaining display updates silently.
					// Values set before the error remain. The display types are 0-based and are
					// not shifted, unlike the sensor indexes.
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
				
				// STATUS updates only the text, not the enable button that XSV also sets.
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

				TemperatureFormatter temp = new TemperatureFormatter(received[1], -99, 999.0);
				tfTempSet.setText(temp.getString(2));
				tpTempSet.setText(temp.getString(2));

			} else if (received[0].equals("DEADZONE")) {
				
				// The value may carry a "K" unit, which is stripped before parsing. The
				// formatter's "°C" is then shown as "K".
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

				// This updates the limits and the field bounds the same way PARAMS does.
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

				cBSensorObject.setSelectedIndex(Integer.parseInt(left(received[1],2))-1);

			} else if (received[0].equals("SSS")) {

				cBSensorSink.setSelectedIndex(Integer.parseInt(left(received[1],2))-1);

			} else if (received[0].equals("SSD")) {

				cBSensorDriver.setSelectedIndex(Integer.parseInt(left(received[1],2))-1);


			} else if (received[0].equals("TEMP_1_COEFF")) {
				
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

				// The combo is only touched when the index differs, so an unchanged value makes no
				// selection call.
				if (cBDisplayType1.getSelectedIndex()!=Integer.parseInt(left(received[1],2))) cBDisplayType1.setSelectedIndex(Integer.parseInt(left(received[1],2)));

			} else if (received[0].equals("SV2")) {

				if (cBDisplayType2.getSelectedIndex()!=Integer.parseInt(left(received[1],2))) cBDisplayType2.setSelectedIndex(Integer.parseInt(left(received[1],2)));

			} else if (received[0].equals("SV3")) {

				if (cBDisplayType3.getSelectedIndex()!=Integer.parseInt(left(received[1],2))) cBDisplayType3.setSelectedIndex(Integer.parseInt(left(received[1],2)));

			} else if (received[0].equals("SV4")) {

				if (cBDisplayType4.getSelectedIndex()!=Integer.parseInt(left(received[1],2))) cBDisplayType4.setSelectedIndex(Integer.parseInt(left(received[1],2)));


			} else if (received[0].equals("XCS")) {
				printTerminal	= false;
			} else if (received[0].equals("FW") && !tabs.getTitleAt(tabs.getSelectedIndex()).equals("Terminal")) {
				
				received= received[1].split(" ", 2);
				if (received[0].startsWith("TEC")) {

					progressbar.setVisible(false);
					picOffline.setVisible(false);
					System.out.println("Connected to: " + received[0] + " " + received[1] + ", ID " + receivedID);
					statusbar.setText("Connected to: " + received[0] + " " + received[1] + ", ID " + receivedID);

					controllerType	= received[0];
					tpID.setText(String.format("ID %02d", receivedID));
					refreshControllerType();
	
					// The version must start with firmwareVersion. For example, "V4.0.3" passes
					// and "V3.9" shows the warning.
					if (received[1].startsWith(firmwareVersion)) {
						sendLnID("GPA");
						System.out.println("get parameter...");
						sendLnID("GSX");
		
						// autosendActive ensures the 250 ms autosend task is scheduled only once,
						// even if FW arrives again.
						if (autosendActive == false) {
							setAutosendTimer.schedule(new setAutosendTask(), 250);
							autosendActive	= true;
						}
	
					} else {
						JOptionPane.showMessageDialog(this, "Wrong TEC-Controller firmware\n" + "Please update to Version " + firmwareVersion + "x",
								"Notice", JOptionPane.WARNING_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(this, "Connected device is no TEC-Controller",
							"Notice", JOptionPane.WARNING_MESSAGE);
					
				}
			}
		}
		// XCS and XSV are kept out of the terminal for every slave in the 1..99 range, not only
		// the selected one.
		if (received[0].equals("XCS")) {
			printTerminal	= false;
		}
		if (received[0].equals("XSV")) {
			printTerminal	= false;
		}
	
		// ST is handled for any slave, so a scan can collect all TEC slaves. A slave ID is added
		// to both lists only the first time it is seen.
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
				// When the first slave is found, it is selected automatically.
				if (cBRS485ID.getItemList().size() == 1) {
					cBRS485ID.setSelectedIndex(0);
					cBTerminalSlaves.setSelectedIndex(1);
				}
			}
	
		} else if (received[0].equals("DBG")) {
	
			// Once set, debug is never cleared here.
			this.debug	= true;
			statusbar.setText(received[1]);
		}
	}
	return printTerminal;
}

}
