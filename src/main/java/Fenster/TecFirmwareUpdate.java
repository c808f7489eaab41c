/*
 * Provides a window for uploading a firmware file to a controller over a serial port. While no
 * port is open, a self-rescheduling timer task refreshes the port list; Connect opens the chosen
 * port, registers a ReceiveParser and asks the controller for its type and firmware version.
 * Choosing a file checks its first three characters and loads its bytes past the header, and
 * askFirmware combines the file check with the controller reply to enable Update. Update resets
 * the controller, probes for the bootloader with the byte 0xA6, then sends the program byte by
 * byte while ReceiveParser checks each echo and a timeout task watches for silence.
 */
package Fenster;

import syneren.ControllerCom;
import syneren.IntelHex;
import syneren.ReceiveEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import xdev.lang.EventHandlerDelegate;
import xdev.ui.ItemList;
import xdev.ui.UIUtils;
import xdev.ui.XdevButton;
import xdev.ui.XdevComboBox;
import xdev.ui.XdevFileChooser;
import xdev.ui.XdevLabel;
import xdev.ui.XdevProgressBar;
import xdev.ui.XdevWindow;

public class TecFirmwareUpdate extends XdevWindow {
	private static final long serialVersionUID = -8760363958155503803L;

	XdevWindow firmwareWindow = this;
	IntelHex hexFile = new IntelHex();

	// progress
	private boolean hexFileOk = false;
	/**
	 * Index of the next program byte to send; it starts at programStart, so the header before the
	 * first ':' is never sent.
	 */
	private int tx_index = 0;
	/**
	 * Index of the next byte whose echo is expected; when it reaches programBin.length, the upload
	 * has succeeded.
	 */
	private int rx_index = 0;
	// index of the first byte after the file's header
	private int programStart = 0;
	/**
	 * Holds the whole selected file, header included; only the bytes from programStart to the end
	 * are uploaded.
	 */
	private byte[] programBin = null;
	// ComPort
	private ControllerCom comport = new ControllerCom();
	String[] comPorts;
	/**
	 * Used by connect when the port is opened.
	 */
	int baudRate = 115200;
	String controllerType = "unknown";
	String fwControllerType = "unknown";
	private String fwCode = "TEC";
	/**
	 * Set to true only by receiveLine when the reported type starts with TEC06 or TEC18; Update
	 * and the first askFirmware branch require it.
	 */
	private boolean controllerOk = false;
	private boolean firmwareOk = false;
	/**
	 * True from an Update click until success, echo mismatch, timeout or connectionClose; it
	 * switches checkBootloader to the reset-and-probe path and keeps the timeout task alive.
	 */
	private boolean controllerUpdate = false;
	/**
	 * Each Timer runs its tasks on its own background thread, not the Swing event thread; the
	 * tasks reschedule themselves once per run instead of using a fixed period.
	 */
	Timer searchComPortsTimer = new Timer();
	boolean searchComPortsActive = false;
	// textfeld
	static SimpleAttributeSet RX_STYLE = new SimpleAttributeSet();
	static {
		StyleConstants.setForeground(RX_STYLE, new Color(0,100,0));
		StyleConstants.setFontFamily(RX_STYLE, "Courier");
		StyleConstants.setFontSize(RX_STYLE, 11);
	}
	/**
	 * Dark red text, used in the log for failure messages; RX_STYLE in green is used for all other
	 * log text.
	 */
	static SimpleAttributeSet TX_STYLE = new SimpleAttributeSet();
	static {
		StyleConstants.setForeground(TX_STYLE, new Color(150,0,0));
		StyleConstants.setFontFamily(TX_STYLE, "Courier");
		StyleConstants.setFontSize(TX_STYLE, 11);
	}
    Timer searchBootloaderTimer = new Timer();
    /**
     * Number of 0xA6 probes sent so far; the search stops after 100.
     */
    int searchBootloaderRepeated = 0;
	boolean bootloaderFound = false;
	/**
	 * Receive state used by receiveChar: 0 idle, 1 waiting for the bootloader's 0xA6 reply, 2
	 * uploading with echo checks.
	 */
	int bootloaderStep = 0;
    Timer uploadTimeoutTimer = new Timer();
	/**
	 * Set by every echoed byte during the upload and cleared by each timeout check, so one check
	 * interval without any byte counts as a timeout.
	 */
	boolean uploadRxOk = false;
	
	// Verbindungseinstellungen werden im Preferences gespeichert
	Preferences prefs = Preferences.userRoot().node("/tec utility");
	
	
	/**
	 * Baudrate 
	 *
	 * @param	br	Baudrate
	 * @return     true
	 */ 
	boolean setBaudrate(int br){
		baudRate = br;
		return true;
	}
	// Bootloader connect -----------------------------------------------------	
	/**
	 * Bootloader connect
	 *
	 * @return     true
	 */ 
	boolean checkBootloader() {
		// Without a running update this only queries the controller, and the replies arrive
		// through receiveLine; with an update running it resets the controller and starts the
		// bootloader search.
		if (!controllerUpdate) {
			controllerType = "unknown";
			lbController.setText("unknown");
			comport.sendLn("GST"); // Get Controller Type
			comport.sendLn("GFW");
			System.out.println("-> GFW");
		}else{
			comport.sendLn("RST"); // Reset
			System.out.println("-> RST");
			// searchBootloader
			bootloaderFound = false;
			bootloaderStep = 0;
			System.out.println("Searching bootloader...");
			try {
				tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\nSearch bootloader ", RX_STYLE);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			searchBootloaderRepeated = 0;
			// The first probe goes out 100 ms after the reset command.
			searchBootloaderTimer.schedule(new searchBootloaderTask(),100);
		}
		return true;
	}
	class searchBootloaderTask extends TimerTask{
		/**
		 * Does nothing once the port is closed, and in that case it does not reschedule, which
		 * ends the search.
		 */
		public void run(){
			// Bootloader connect?
			if (comport.isConnected()) {
				if (bootloaderFound) {
					pBprogram.setValue(0);
				}else {
					// 100 probes at 100 ms apart give the bootloader about 10 seconds to answer;
					// the progress bar counts the probes from 1 to 100.
					if (searchBootloaderRepeated++ < 100) {
						pBprogram.setMaximum(100);
						pBprogram.setValue(searchBootloaderRepeated);
						System.out.println("-> 0xA6");
						// set before sending, so that a quick answer is not taken for step 0
						bootloaderStep = 1;
						comport.sendByte((byte)0xa6);
						// Adds one dot per five probes, so a failed search prints 20 dots.
						if ((searchBootloaderRepeated  % 5) == 0) {
							try {
								tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), ".", RX_STYLE);
							} catch (BadLocationException e) {
								e.printStackTrace();
							}
						}
						searchBootloaderTimer.schedule(new searchBootloaderTask(),100);
					}else{
						pBprogram.setValue(0);
						try {
							tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), " failed!", TX_STYLE);
						} catch (BadLocationException e) {
							e.printStackTrace();
						}
						// A failed search closes the port and rebuilds the port list; another file may
						// be chosen.
						btnSelFile.setEnabled(true);
						searchPorts();
					}
				}
			}				
		}
	}
	// Upload timout Task -------------------------------------------------------
	class uploadTimeoutTask extends TimerTask{
		/**
		 * Runs every 500 ms while an update is active; after success or failure controllerUpdate
		 * is false, so the next run neither reports nor reschedules.
		 */
		public void run(){
			if (controllerUpdate) {
				if (!uploadRxOk) {
					System.out.println("upload failure (Timeout)! "+rx_index);
					try {
						tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\nUpload failure(Timeout)!",TX_STYLE);
					} catch (BadLocationException e) {
						e.printStackTrace();
					}
					tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
					btnConnectPort.setEnabled(true);
					btnSelFile.setEnabled(true);
					btnUpdate.setEnabled(true);
					controllerUpdate = false;
					bootloaderStep = 0;
				}
				// Reschedules even right after a timeout, but that run then finds controllerUpdate
				// false and ends the chain.
				uploadTimeoutTimer.schedule(new uploadTimeoutTask(),500);
				uploadRxOk = false;
			}
		}
	}
	// Seriellen COM-Port bearbeiten ----------------------------------------------	
	/**
	 * COM-Port Daten Empfang
	 */ 
	class ReceiveParser implements ReceiveEventListener{
		public void receiveChar(char ch){
			byte rxData = (byte)ch;
			// Step 0 ignores raw characters, step 1 waits for the bootloader's 0xA6 reply, and
			// step 2 checks upload echoes until the upload ends.
			switch (bootloaderStep) {
			case 0:
				break;
			case 1:
				// CONNECT
				if (ch == 0xa6) {
					System.out.println("<- CONNECT");
					try {
						tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), " found!\n", RX_STYLE);
					} catch (BadLocationException e) {
						e.printStackTrace();
					}
					tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
					// Marks the search as done, so the next searchBootloaderTask run only clears
					// the progress bar and stops probing.
					bootloaderFound = true;
					bootloaderStep++;
					btnConnectPort.setEnabled(false);
					// Sends the first program byte; each later byte is sent from case 2 when an
					// echo arrives.
					comport.sendByte(programBin[tx_index++]);
					pBprogram.setMaximum(programBin.length);
					System.out.println("-> upload "+programBin.length+" bytes");
					try {
						tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\nProgramming "+programBin.length+" bytes", RX_STYLE);
						tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\n"+new DecimalFormat("000000").format(tx_index)+" bytes sent", RX_STYLE);
					} catch (BadLocationException e) {
						e.printStackTrace();
					}
					tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
					// timer for upload timeout
	                uploadTimeoutTimer.schedule(new uploadTimeoutTask(),500);
	    			uploadRxOk = false;
				}
				break;
			case 2:
				// Any received byte counts as activity for the timeout check, even one that turns
				// out to be wrong.
				uploadRxOk = true;
				// Each byte must echo the program byte at rx_index; a mismatch ends the upload
				// through the else branch.
				if (rxData == programBin[rx_index++]) {
					if (tx_index < programBin.length)  {
						comport.sendByte(programBin[tx_index++]);
						// Keeps up to three bytes in flight: with s = programStart, the connect
						// reply leaves tx = s+1; the first echo makes rx = s+1 and sends two bytes
						// (tx = s+3); the second gives rx = s+2, tx = s+5; after that each echo
						// sends exactly one byte, since tx - rx stays 3.
						if ((tx_index - rx_index) < 3) {
							if (tx_index < programBin.length) {
								comport.sendByte(programBin[tx_index++]);
							}
						}
						pBprogram.setValue(tx_index);
						// The counter line is rewritten only when tx_index lands exactly on a
						// multiple of 100 after this echo's sends.
						if ((tx_index % 100) == 0) {
							try {
								// The 18 characters removed are the last counter line: newline (1)
								// plus six digits (6) plus " bytes sent" (11).
								tpTrans.getDocument().remove(tpTrans.getDocument().getLength()-18, 18);
								tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\n"+new DecimalFormat("000000").format(tx_index)+" bytes sent", RX_STYLE);
							} catch (BadLocationException e) {
								e.printStackTrace();
							}
							tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
						}
					}
					// Success is judged by echoes received, not by bytes sent, so the last three
					// in-flight bytes must all come back.
					if (rx_index == programBin.length) {
						System.out.println("<- SUCCESS");
						try {
							tpTrans.getDocument().remove(tpTrans.getDocument().getLength()-18, 18);
							tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\n"+new DecimalFormat("000000").format(rx_index)+" bytes sent", RX_STYLE);
							tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\nUpload successful", RX_STYLE);
						} catch (BadLocationException e) {
							e.printStackTrace();
						}
						tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
						btnConnectPort.setEnabled(true);
						btnSelFile.setEnabled(true);
						btnUpdate.setEnabled(true);
						controllerUpdate = false;
						bootloaderStep = 0;
					}
				}else {
					System.out.println("upload failure! "+rx_index);
					try {
						tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\nUpload failure!",TX_STYLE);
					} catch (BadLocationException e) {
						e.printStackTrace();
					}
					tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
					btnConnectPort.setEnabled(true);
					btnSelFile.setEnabled(true);
					btnUpdate.setEnabled(true);
					controllerUpdate = false;
					bootloaderStep = 0;
				}
				break;
			}
		}
		public void receiveLine(String str){
			// Controller hat Typ gesendet
			if (str.startsWith("ST=")) {
				// Drops "ST=" and the last character of the line; for the 9-character line
				// "ST=TEC18x" the type is "TEC18".
				controllerType = str.substring(3,str.length()-1);
				// Only types starting with TEC06 or TEC18 set controllerOk; other types leave it
				// as it was.
				if (controllerType.startsWith("TEC06")||controllerType.startsWith("TEC18")) {
					controllerOk = true;
				}
				lbController.setText(str.substring(3,str.length()-1));
				askFirmware();
			}
			if (str.startsWith("TEC")) {
				controllerType = str.substring(0,str.length()-1);
				if (controllerType.startsWith("TEC06")||controllerType.startsWith("TEC18")) {
					controllerOk = true;
				}
				lbController.setText(str);
				askFirmware();
			}
			if (str.startsWith("FW=")) {
				// Shows the version text without "FW=" and without the line's last character.
				lbControllerFW.setText(str.substring(3,str.length()-1));
			}
		}
	}
	
	/* Creates new form */
	public TecFirmwareUpdate() {
		// label4, lbControllerFW, lbFileFirmware and label are created by their field
		// initializers, which run before this body; the other components are created here before
		// they are configured.
		btnUpdate = new XdevButton();
		btnConnectPort = new XdevButton();
		btnSelFile = new XdevButton();
		tpTrans = new JTextPane();
		pBprogram = new XdevProgressBar();
		label3 = new XdevLabel();
		lbController = new XdevLabel();
		cBPorts = new XdevComboBox();
		lbFileName = new XdevLabel();
		label2 = new XdevLabel();
		setIcon(UIUtils.loadIcon("res/images/he_16.png"));
		setTitle("Firmware upload");
		setResizable(false);
		setPreferredSize(new Dimension(428, 400));
		label4.setText("Version:");
		label4.setName("label4");
		lbControllerFW.setName("");
		lbFileFirmware.setName("");
		label.setText("Version:");
		label.setName("label");
		btnUpdate.setTabIndex(5);
		btnUpdate.setText("Update");
		btnUpdate.setMargin(new Insets(0, 0, 0, 0));
		btnUpdate.setEnabled(false);
		btnConnectPort.setTabIndex(4);
		btnConnectPort.setText("Connect");
		btnConnectPort.setMargin(new Insets(0, 0, 0, 0));
		btnConnectPort.setEnabled(false);
		btnSelFile.setTabIndex(1);
		btnSelFile.setText("Open file");
		btnSelFile.setMargin(new Insets(0, 0, 0, 0));
		pBprogram.setString("");
		pBprogram.setValue(0);
		pBprogram.setStringPainted(true);
		label3.setText("TEC Driver:");
		label3.setName("label3");
		lbController.setText("none");
		lbController.setName("");
		cBPorts.setTabIndex(2);
		cBPorts.setItemList(new ItemList(new Object[]{"no com ports"}, new Object[]{""}));
		cBPorts.setSelectedIndex(0);
		lbFileName.setText("none");
		lbFileName.setName("");
		label2.setText("File:");
		label2.setName("label2");
		label4.saveState();
		lbControllerFW.saveState();
		lbFileFirmware.saveState();
		label.saveState();
		pBprogram.saveState();
		label3.saveState();
		lbController.saveState();
		cBPorts.saveState();
		lbFileName.saveState();
		label2.saveState();
		label4.setBounds(24, 75, 39, 14);
		add(label4);
		lbControllerFW.setBounds(114, 75, 0, 0);
		add(lbControllerFW);
		lbFileFirmware.setBounds(114, 120, 0, 0);
		add(lbFileFirmware);
		label.setBounds(24, 120, 39, 14);
		add(label);
		btnUpdate.setBounds(304, 112, 100, 22);
		add(btnUpdate);
		btnConnectPort.setBounds(304, 20, 100, 22);
		add(btnConnectPort);
		btnSelFile.setBounds(304, 55, 100, 22);
		add(btnSelFile);
		tpTrans.setBounds(24, 160, 380, 180);
		add(tpTrans);
		pBprogram.setBounds(24, 361, 380, 20);
		add(pBprogram);
		label3.setBounds(24, 60, 55, 14);
		add(label3);
		lbController.setBounds(114, 60, 24, 14);
		add(lbController);
		cBPorts.setBounds(24, 20, 100, 20);
		add(cBPorts);
		lbFileName.setBounds(114, 105, 24, 14);
		add(lbFileName);
		label2.setBounds(24, 105, 20, 14);
		add(label2);
		// Listeners are attached after all components exist, because every handler uses several of
		// them.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				this_windowClosing(event);
			}

			@Override
			public void windowOpened(WindowEvent event) {
				this_windowOpened(event);
			}
		});
		btnUpdate.addActionListener(event -> btnUpdate_actionPerformed(event));
		btnConnectPort.addActionListener(event -> btnConnectPort_actionPerformed(event));
		btnSelFile.addActionListener(event -> btnSelFile_actionPerformed(event));
		cBPorts.addItemListener(event -> cBPorts_itemStateChanged(event));
	}

	@EventHandlerDelegate
	void this_windowClosing(WindowEvent event) {
		// Closes the port, then cancels all three timers so their background threads stop and no
		// pending task runs against the closed window.
		connectionClose();
		searchComPortsTimer.cancel();
		searchComPortsTimer.purge();
		searchBootloaderTimer.cancel();
		searchBootloaderTimer.purge();
		uploadTimeoutTimer.cancel();
		uploadTimeoutTimer.purge();
		
		close();
	}

	@EventHandlerDelegate
	void btnSelFile_actionPerformed(ActionEvent event) {
		btnSelFile.setEnabled(false);
	       // Starts the chooser in a "firmware" folder below the working directory, or in the
	       // working directory if that folder is missing.
	       File directory = new File(".\\firmware");
	       if (!directory.exists()) {
				directory = new File(System.getProperty("user.dir"));
	       }
		XdevFileChooser fc = new XdevFileChooser(directory);
	    fc.showOpenDialog(firmwareWindow);
	    hexFileOk = false;
		firmwareOk = false;
		lbFileName.setText("none");
		lbFileFirmware.setText("");
		fwControllerType = "unknown";
		btnUpdate.setEnabled(false);
		
		if (fc.getSelectedFile() != null) {
			// The chosen path is stored even if it turns out not to be a readable file.
			prefs.put("firmware-path", fc.getSelectedFile().getPath());
	    	if(fc.getSelectedFile().isFile() && fc.getSelectedFile().canRead()){
	    		// Controller Typ lesen
	    	    char[] charBuf = new char[25];
	    		try {
		    		BufferedReader filereader=new BufferedReader(new FileReader(fc.getSelectedFile()));
		    		filereader.read(charBuf,0,25);
					filereader.close();
					} catch (IOException e) {
						e.printStackTrace();
				}
				// Only the first three characters of the file decide whether it counts as
				// firmware; they must equal fwCode.
				fwControllerType = new String(charBuf).substring(0,3);
				// firmware
				if (fwControllerType.equals(fwCode)){
					hexFileOk = true;
		    		// askFirmware returns true when a controller matches, when the user accepts a
		    		// mismatch, or when no controller is known yet; only then is the file loaded.
		    		if (askFirmware()) {
		    			// Size in whole kilobytes by integer division; a 12,345-byte file shows
		    			// "12kB".
		    			lbFileName.setText(fc.getSelectedFile().getName()+" ("+(fc.getSelectedFile().getSize()/1000)+"kB)");
		    			// Shows the text before the first ':' within the first 25 characters; a
		    			// file starting "TEC1.0:" shows "TEC1.0".
		    			lbFileFirmware.setText(new String(charBuf).split(":",2)[0]);
					    // read size
					    programBin = new byte[(int) fc.getSelectedFile().getSize()];
					    try {
							programBin = fc.getSelectedFile().readData();
						} catch (IOException e) {
							e.printStackTrace();
						}
					    // skip header up to the first ':'
						tx_index = 0;
						// Leaves tx_index just after the first ':' (0x3A); for a file starting
						// "TEC:" the three indices all become 4.
						while(programBin[tx_index] != 0x3a){
							tx_index++;
						}
						tx_index++;
						rx_index = tx_index;
						programStart = tx_index;
		    		}
				}
	    	}else{
				JOptionPane.showMessageDialog(firmwareWindow,"File is no valid firmware");
	    	}
		}
		btnSelFile.setEnabled(true);
	}
	
	// askFirmware
	boolean askFirmware() {
		// Called both after a file is chosen and after the controller reports its type, so Update
		// is enabled by whichever of the two arrives last.
		if (fwControllerType.equals("TEC")&&controllerOk) {
			firmwareOk = true;
			btnUpdate.setEnabled(true);
			return true;
		} else if (hexFileOk && controllerOk) {
			String[] yesNoOptions = {"Yes","No"};
			int n = JOptionPane.showOptionDialog(firmwareWindow,
				    "The firmware is not for the connected controller:\n"
				   +"Controller: \""+controllerType+"\""
				   +"\nFirmware: \""+fwControllerType+"\""
				   +"\nUse anyway?\n ",
				   "Firmware",
				   JOptionPane.YES_NO_OPTION,
				   JOptionPane.QUESTION_MESSAGE,
				   null,
				   yesNoOptions,
				   yesNoOptions[1]);
			// Answering No, or closing the dialog, falls through to the default branch, which
			// discards the selected file.
			if (n == JOptionPane.YES_OPTION) {
				firmwareOk = true;
				btnUpdate.setEnabled(true);
				return true;
				
			}
		} else if (hexFileOk) {
			// A valid file with no known controller is accepted but keeps Update disabled until a
			// controller reply calls this method again.
			firmwareOk = false;
			btnUpdate.setEnabled(false);
			return true;
		}
		// Default
		hexFileOk = false;
		// Reached when there is no valid file, for example when the controller replies before any
		// file was chosen.
		firmwareOk = false;
		lbFileName.setText("none");
		lbFileFirmware.setText("");
		fwControllerType = "unknown";
		btnUpdate.setEnabled(false);
		return false;
	}

	@EventHandlerDelegate
	void this_windowOpened(WindowEvent event) {
	    	// Com-Ports suchen, alle 250ms
	   		searchComPortsActive = true;
	    	// The first scan runs right away; each scan schedules the next one 250 ms later.
	    	searchComPortsTimer.schedule(new searchComPortsTask(),1);
	    	firmwareWindow = this;
	}

	@EventHandlerDelegate
	void cBPorts_itemStateChanged(ItemEvent event) {
		// The "no com ports" entry carries empty data, and a null selection is treated as empty
		// too; both keep Connect disabled.
		if (Objects.toString(cBPorts.getSelectedData(), "").isEmpty()) {
			btnConnectPort.setEnabled(false);
		}else{
			btnConnectPort.setEnabled(true);
		}
	}

	/**
	 * Seriell-Ports prüfen
	 */ 
	class searchComPortsTask extends TimerTask{
		public void run(){
			if (!comport.isConnected()) {
				if (searchComPortsActive) {
					// The list is rebuilt only on the first run or when the number of ports
					// changes; replacing one port with another of the same count is not noticed.
					String[] newComPorts = ControllerCom.searchComPorts();
					if (comPorts == null) {
						searchPorts();
					} else if (comPorts.length != newComPorts.length) {
						searchPorts();
					}
					// Timer adjust
					searchComPortsTimer.schedule(new searchComPortsTask(),250);
	    		}
			}
		}
	}
	
	/**
	 * Serielle Ports
	 */ 
	void searchPorts(){
		// Closes any open connection before the combo box is refilled, so the selection and the
		// port state stay in step.
		connectionClose();
		btnConnectPort.setEnabled(false);
		comPorts = ControllerCom.searchComPorts(cBPorts);
		if(comPorts!=null){
			// preferences auswerten
			if ((prefs.get("com-port", null) != null) &&
					(cBPorts.getItemList().indexOfData(prefs.get("com-port", null)) > -1)) {
				// Reselects the port saved by the last successful connect, but only if it is still
				// in the new list.
				cBPorts.setSelectedIndex(cBPorts.getItemList().indexOfData(prefs.get("com-port", null)));
			}
			btnConnectPort.setEnabled(true);
		}else{
			btnConnectPort.setEnabled(false);
		}
	}
	
	@EventHandlerDelegate
	void btnConnectPort_actionPerformed(ActionEvent event) {
		// The same button disconnects or connects depending on the port state; disconnecting
		// restarts the periodic port scan.
		if (comport.isConnected()) {
			connectionClose();
			// Com-Ports suchen, alle 250ms
    		searchComPortsActive = true;
			searchComPortsTimer.schedule(new searchComPortsTask(),1);
		} else {
			searchComPortsActive = false;
			try {
				// A scan that has already passed the flag check can still call searchPorts, which
				// closes the port; this pause runs before connect opens it.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			connect();
		}
	}
	
	/**
	 * Controller connect
	 */ 
	void connect(){
		if (cBPorts.getSelectedData().toString() != ""){
			// On success the port choice is saved and the combo box is locked until
			// connectionClose re-enables it.
			if (comport.connect(cBPorts.getSelectedData().toString(), baudRate)){
				btnConnectPort.setText("Disconnect");
				cBPorts.setEnabled(false);
				// preferences speichern
				prefs.put("com-port", cBPorts.getSelectedData().toString());
				// The parser receives both raw characters for the bootloader steps and complete
				// lines for the type and version replies.
				comport.addReceiveEventListener(new ReceiveParser());
				try {
					tpTrans.getDocument().remove(0, tpTrans.getDocument().getLength());
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
				// controllerUpdate is false at this point, so this sends the type and version
				// queries rather than a reset.
				checkBootloader();
			} else {
				// restarts the port search that the Connect button stopped
				searchComPortsActive = true;
				searchComPortsTimer.schedule(new searchComPortsTask(),1);
			}
		}
	}
	/**
	 * Controller disconnect
	 */ 
	void connectionClose() {
		// Also clears controllerUpdate, which stops the timeout task on its next run and makes
		// checkBootloader query instead of reset.
		comport.connectionClose();
		btnConnectPort.setText("Connect");
		lbController.setText("none");
		lbControllerFW.setText("");
		btnUpdate.setEnabled(false);
		controllerUpdate = false;
		pBprogram.setValue(0);
		cBPorts.setEnabled(true);
	}

	@EventHandlerDelegate
	void btnUpdate_actionPerformed(ActionEvent event) {
		// Requires an open port, a known controller and an accepted file; the buttons stay
		// disabled until the update ends by success, failure or timeout.
		if (comport.isConnected() && controllerOk && firmwareOk) {
			btnConnectPort.setEnabled(false);
			btnSelFile.setEnabled(false);
			btnUpdate.setEnabled(false);
			controllerUpdate = true;
			// Clears the log so the counter-line rewrite in receiveChar only ever touches the
			// lines of this upload.
			tpTrans.setText("");
			try {
				tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\nStart firmware update... ", RX_STYLE);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			// Both indices start together after the header so that each echo lines up with the
			// byte sent at the same position.
			tx_index = programStart;
			rx_index = programStart;
			checkBootloader();
		}
	}

        XdevLabel label4 = new XdevLabel();
        XdevLabel lbControllerFW = new XdevLabel();
        XdevLabel lbFileFirmware = new XdevLabel();
        XdevLabel label = new XdevLabel();
        XdevButton btnUpdate;
        XdevButton btnConnectPort;
        XdevButton btnSelFile;
        JTextPane tpTrans;
        XdevProgressBar pBprogram;
        XdevLabel label3;
        XdevLabel lbController;
        XdevComboBox cBPorts;
        XdevLabel lbFileName;
        XdevLabel label2;
	
}
