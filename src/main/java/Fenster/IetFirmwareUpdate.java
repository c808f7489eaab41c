/*
 * Runs a Swing window that finds serial ports, connects to a controller, switches it into its
 * bootloader, checks the bootloader revision, and uploads an Intel hex firmware image in escaped
 * blocks. Pressing Connect calls connect, which starts checkBootloader. A timer task then sends
 * "Peda255" every 200 ms until ReceiveParser sees a reply. ReceiveParser.receiveChar moves a state
 * machine through bootloaderStep 1 to 5, and the fields it shares with the window (answer,
 * buffersize, bytesSent, controllerUpdate) carry each reply into the next step. While no port is
 * open, a second timer rescans the port list every 250 ms; connecting stops that scan and
 * connectionClose restarts it.
 */
package Fenster;

import syneren.ControllerCom;
import syneren.IntelHex;
import syneren.ReceiveEventListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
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

@SuppressWarnings("serial")
public class IetFirmwareUpdate extends XdevWindow {
	/**
	 * Parent component for every dialog here; this_windowOpened sets it to this window again.
	 */
	Component firmwareWindow = this;
	
	/**
	 * Filled by parseFile in btnSelFile_actionPerformed, then read byte by byte during upload
	 * through getByte(index) for indices 0 to getSize()-1.
	 */
	IntelHex hexFile = new IntelHex();
	/**
	 * True only after the chosen file parsed and its version text starts with fwCode.
	 */
	private boolean hexFileOk = false;
		
	/**
	 * Collects the reply bytes that come before the closing 0xAA in steps 2 and 3; only indices 2
	 * and 3 are read afterwards.
	 */
	private char[] answer = new char[32];
	/**
	 * Next free slot in answer; step 1 resets it to 0 on 0xAA so each reply starts at index 0.
	 */
	private int    answerI = 0;
	private ControllerCom comport = new ControllerCom();
	String[] comPorts;
	/**
	 * Used by connect, so setBaudRate only has an effect before the port is opened.
	 */
	int baudRate = 57600;
	
	/**
	 * First word after "FW=" in the controller's reply to GFW; compared with fwControllerType in
	 * askFirmware.
	 */
	String controllerType = "unknown";
	/**
	 * First space-separated word of the hex file's version text.
	 */
	String fwControllerType = "unknown";
	/**
	 * Prefix that a hex file's version text must start with; with the default, only versions
	 * starting with "unknown" pass.
	 */
	private String fwCode = "unknown";
	
	/**
	 * Set in step 2 only when the bootloader reports revision 2.1.
	 */
	private boolean controllerOk = false;
	private boolean firmwareOk   = false;
	/**
	 * Chooses the upload path: when true, checkBootloader skips GFW and step 1 asks for the buffer
	 * size instead of the revision.
	 */
	private boolean controllerUpdate = false;
	
	/**
	 * Block length in image bytes, taken from the step 3 reply.
	 */
	private int buffersize = 0;
	/**
	 * Index of the next image byte to send; upload ends when it equals hexFile.getSize().
	 */
	private int bytesSent = 0;
	
	Timer searchComPortsTimer = new Timer();
    /**
     * Keeps searchComPortsTask rescheduling itself; clearing it ends the chain after the next run.
     */
    boolean searchComPortsActive = false;
    
	/**
	 * Style for every log line in tpTrans: dark green, 11 pt Courier.
	 */
	static SimpleAttributeSet RX_STYLE = new SimpleAttributeSet();
	static SimpleAttributeSet TX_STYLE = new SimpleAttributeSet();
	static {
		StyleConstants.setForeground(RX_STYLE, new Color(0,100,0));
		StyleConstants.setFontFamily(RX_STYLE, "Courier");
		StyleConstants.setFontSize  (RX_STYLE, 11);	
		
		StyleConstants.setForeground(TX_STYLE, new Color(150,0,0));
		StyleConstants.setFontFamily(TX_STYLE, "Courier");
		StyleConstants.setFontSize  (TX_STYLE, 11);		
	}
	
	Timer searchBootloaderTimer = new Timer();
	/**
	 * Poll count for searchBootloaderTask; the search gives up after 100 polls.
	 */
	int searchBootloaderRepeated = 0;
	/**
	 * Set by ReceiveParser on 0xA6; the next timer run then sends the command byte.
	 */
	boolean bootloaderFound = false;
	/**
	 * State of ReceiveParser.receiveChar; at 0 every received byte is ignored.
	 */
	int bootloaderStep = 0;
	
//---- ---- --- ---- ---- --- ---- ---- --- ---- ---- --- ---- ---- --- ---- ---- ---

	/**
	 * For the current Connection try: switch to bootloader
	 */
	boolean checkBootloader() {
		// A normal connect clears the controller type and sends "00 GFW"; its FW= reply is parsed
		// by receiveLine.
		if (!controllerUpdate) {
			controllerType = "unknown";
			lbController.setText(controllerType);
			
			comport.sendLn("00 GFW");
			System.out.println("-> GFW");
		}
		// Sends RST both without and with the "00 " id prefix that GFW also uses.
		comport.sendLn("RST");
		comport.sendLn("00 RST");
		System.out.println("-> RST");
	    
	    // Clears the search state before the first poll, which runs 200 ms later.
	    bootloaderFound = false;
	    bootloaderStep = 0;
		searchBootloaderRepeated = 0;
		searchBootloaderTimer.schedule(new searchBootloaderTask(), 200L);
		
		return true;
	}
	
    /**
     * Each run schedules a new instance, because a TimerTask can be scheduled only once; when the
     * run schedules nothing, polling stops.
     */
    class searchBootloaderTask extends TimerTask
    {
        public void run()
        {
        	// If the port has closed meanwhile, nothing is sent and nothing is rescheduled, so the
        	// search ends quietly.
        	if (comport.isConnected()) {
            	// after successful bootloader entry and answer
        		if (bootloaderFound) {
            		// Sends 0xA5 once the bootloader has answered 0xA6; no new poll follows, and
            		// step 1 now waits for 0xAA.
            		pBprogram.setValue( 0 );
            		System.out.println("-> COMMAND");
            		comport.sendByte((byte) 0xA5);
        		} else {
	        	    // no answer so repeat try
	        		if (searchBootloaderRepeated++ < 100) {	        			
	        			// The first poll raises DTR and the second drops it, giving one DTR pulse
	        			// before the later polls.
	        			if (searchBootloaderRepeated == 1) {
	        				comport.setDTR(true);
	        			} else if (searchBootloaderRepeated == 2) {
	        				comport.setDTR(false);
	        			}
	        			// The progress bar shows the poll count out of 100.
	        			pBprogram.setMaximum(100);
	        			pBprogram.setValue(searchBootloaderRepeated);
	        			System.out.println("-> Peda");
	        			// set before sending, so that a quick answer is not taken for step 0
	        			bootloaderStep = 1;
	        			comport.send("Peda255");
	        			// Adds a dot to the log every fifth poll, e.g. after polls 5, 10 and 15.
	        			if (searchBootloaderRepeated % 5 == 0) {
		        			try {
		        				tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), ".", RX_STYLE);
						        } catch (BadLocationException e) {e.printStackTrace();}
	        			}
	        			searchBootloaderTimer.schedule(new searchBootloaderTask(), 200L);
	        		} else {
	        			// searchPorts closes the connection and restarts the port scan.
	        			pBprogram.setValue( 0 );
	        			try {
	        				tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), " failed!", RX_STYLE);
					        } catch (BadLocationException e) {e.printStackTrace();}
	        		    searchPorts();
	        		}
        	    }
        	}
        }
    }
   
	/**
	 * Receives the controller's bytes and lines. receiveChar checks each byte against what the
	 * current bootloaderStep expects, sends the next command and advances the step.
	 */
	class ReceiveParser implements ReceiveEventListener {
		// Parse characters received from the controller
		@Override
		public void receiveChar(char c) {
			switch (bootloaderStep) {
			case 1: // waiting for bootloader answer
				// 0xA6 only sets the flag; the 0xA5 command byte itself is sent by the next timer
				// run.
				if (c == 0xA6) {
					System.out.println("<- CONNECT");
					bootloaderFound = true;
				}
				// 0xAA confirms the command byte. It is followed by command 0x01 (buffer size,
				// step 3) during an update, or 0x00 (revision, step 2) otherwise.
				if (c == 0xAA) {
					System.out.println("<- SUCCESS");
					if (controllerUpdate) {
						comport.sendByte((byte) 0xA5);
						comport.sendByte((byte) 0x01);
						System.out.println("-> BUFFERSIZE");
						bootloaderStep = 3;
						// All three buttons stay disabled until step 5 reports success.
						btnConnectPort.setEnabled(false);
						btnSelFile.setEnabled(false);
						btnUpdate.setEnabled(false);
					} else {
					    comport.sendByte((byte) 0xA5);
					    comport.sendByte((byte) 0x00);
					    System.out.println("-> REVISION");
					    bootloaderStep = 2;
					}
					answerI = 0;
				}
				break;
				
			case 2: // waiting for bootloader revision answer
			    // Bytes before 0xAA are stored; then answer[2] and answer[3] must be 0x02 and
			    // 0x01. For example, the reply x, x, 0x02, 0x01, 0xAA is accepted.
			    if (c == 0xAA) {
			    	System.out.println("<- SUCCESS");
			    	// Logger
					try {tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), " found!\n", RX_STYLE);} 
				    catch (BadLocationException e) {e.printStackTrace();}
					tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
					
					if (answer[2] == 0x02 && answer[3] == 0x01) {  // expect bootloader revision 2.1
						controllerOk = true;
					    // Checks the loaded file against the controller type from the GFW reply;
					    // this may open a confirmation dialog.
					    askFirmware();
					    
					} else {
						controllerOk = false;
						
						btnUpdate.setEnabled(false);
					}
				} else {
					answer[answerI++] = c;
				}
				break;
				
			case 3: // waiting for bootloader buffer answer
			    if (c == 0xAA) {
			    	// Big-endian size from the two reply bytes: 0x01, 0x00 gives 1*256+0 = 256.
			    	buffersize = answer[2]*256 + answer[3];
					System.out.println("<- BUFFERSIZE " + buffersize);
					try {tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\n\nBuffersize = " + buffersize, RX_STYLE);} 
				    catch (BadLocationException e) {e.printStackTrace();}
					tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
					// Progress now counts image bytes instead of polls.
					pBprogram.setMaximum(hexFile.getSize());
					
					// bootload: upload
					System.out.println("-> upload " + hexFile.getSize() + " bytes");
					bytesSent = 0;
	  			    try {tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\nProgramming...", RX_STYLE);} 
				    catch (BadLocationException e) {e.printStackTrace();}	
				    tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
					// Command 0x04 starts programming, and the first block follows straight away.
					comport.sendByte((byte) 0xA5);
					comport.sendByte((byte) 0x04);
					
					// Sends up to buffersize image bytes. 0xA5 and 0x13 each go out as 0xA5
					// followed by the byte XOR 0x80: 0xA5 becomes A5 25 and 0x13 becomes A5 93. An
					// escaped byte counts once towards buffersize.
					for (int i=0; i<buffersize; i++) {
						// send a sequence of bytes
						if (hexFile.getByte(bytesSent) == (byte)0xA5) {
							comport.pushByte((byte) 0xA5);
							comport.pushByte((byte) 0x25);
						} else if (hexFile.getByte(bytesSent) == 0x13) {
							// transparent mode using 0xA5 as escape char
							comport.pushByte((byte) 0xA5);
							comport.pushByte((byte) 0x93);
						} else {
							comport.pushByte(hexFile.getByte(bytesSent));
						}
						pBprogram.setValue(bytesSent);
						// The count rises before the end check, so the check sees bytesSent ==
						// size exactly after the last byte has been pushed.
						bytesSent++;                  // <-- don't move this line
						if (bytesSent == hexFile.getSize()) {
							// A5 80 marks the end of the image. The loop breaks, so the last block
							// can be shorter than buffersize.
							comport.pushByte((byte) 0xA5);
							comport.pushByte((byte) 0x80);
							bootloaderStep = 5;
							break;
						}
					}
					// Called once per block, after all its bytes have been pushed.
					comport.flush();
					System.out.println("-> " + bytesSent + " bytes sent");
	    			// The appended text is "\n" plus 6 digits plus " bytes sent", which is 1+6+11
	    			// = 18 characters; step 4 removes exactly those 18 to rewrite the counter.
	    			try {tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\n" + new DecimalFormat("000000").format(bytesSent) + " bytes sent", RX_STYLE);} 
				    catch (BadLocationException e) {e.printStackTrace();}
		    	    tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());			
					// Step 4 waits for 0xA9 before the next block is sent, unless the file ended in
					// this block and step 5 waits for the end.
					if (bootloaderStep != 5) bootloaderStep = 4;
				} else {
					answer[answerI++] = c;
				}

		    	break;			
			case 4: // waiting for bootloader continue
			    // Each 0xA9 asks for the next block, sent by the same loop as in step 3. Any other
			    // byte is only printed, and the step stays at 4.
			    if (c == 0xA9) {
			    	System.out.println("<- CONTINUE");
					// upload continue
					for (int i=0; i<buffersize; i++) {
						// send a sequence of bytes
						if (hexFile.getByte(bytesSent) == (byte)0xA5) {
							comport.pushByte((byte) 0xA5);
							comport.pushByte((byte) 0x25);
						} else if (hexFile.getByte(bytesSent) == 0x13) {
							// transparent mode using 0xA5 as escape char
							comport.pushByte((byte) 0xA5);
							comport.pushByte((byte) 0x93);
						} else {
							comport.pushByte(hexFile.getByte(bytesSent));
						}
						pBprogram.setValue(bytesSent);
						bytesSent++;                  // <-- don't move this line
						if (bytesSent == hexFile.getSize()) {
							comport.pushByte((byte) 0xA5);
							comport.pushByte((byte) 0x80);
							bootloaderStep = 5;
							break;
						}
					}
					comport.flush();
					System.out.println("-> " + bytesSent + " bytes sent");
					// Replaces the previous 18-character counter line, so the log shows one
					// counter that keeps updating.
					try {tpTrans.getDocument().remove(tpTrans.getDocument().getLength()-18, 18);
	    			tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\n" + new DecimalFormat("000000").format(bytesSent) + " bytes sent", RX_STYLE);} 
				    catch (BadLocationException e) {e.printStackTrace();}
		    	    tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());					
				} else {
					System.out.println("upload failure!");
				}
				break;
				
			case 5: // waiting for bootloader program end and reboot
			    // 0xAA after the end marker confirms the image; command 0x05 then goes out before
			    // the port is closed.
			    if (c == 0xAA) {
			    	System.out.println("<- SUCCESS");
			    	comport.sendByte((byte) 0xA5);
			    	comport.sendByte((byte) 0x05);
			    	try {tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "\nUpload successful", RX_STYLE);} 
				    catch (BadLocationException e) {e.printStackTrace();}
		    	    tpTrans.moveCaretPosition(tpTrans.getDocument().getLength());
		    	    // The dialog is modal and blocks this callback until it is closed, so the
		    	    // buttons reset and the connection closes only after that.
		    	    JOptionPane.showMessageDialog(firmwareWindow, "firmware upload successful");
		    	    btnConnectPort.setEnabled(true);
		    	    btnSelFile.setEnabled(true);
		    	    btnUpdate.setEnabled(false);
		    	    pBprogram.setValue(0);
					// Also restarts the port scan.
					connectionClose();
				} else {
					System.out.println("upload failure!");
				}
				break;				
			} 		
			
		}
		
		// Parse groups of characters = lines received from the controller
		@Override
		public void receiveLine(String ln) {
			System.out.println(ln);
			// remote controller-id
            if ((ln.length() > 2) && Character.isDigit(ln.charAt(0)) && Character.isDigit(ln.charAt(1)) && (ln.charAt(2) == ' ')) {
            	ln = ln.substring(3);
            }
			
			if (ln.startsWith("FW=") || ln.startsWith("FW ")) {
				ln = ln.substring(3);
				// The type is the text up to the first space ("ABC"). The FW label gets the rest
				// without its final character ("ABC 1.2").
				controllerType = ln.substring(0, ln.indexOf(" "));
				lbController.setText(controllerType);
				lbControllerFW.setText(ln.substring(0, ln.length()-1));
			}
			
		}   		
		
	}
	
//---- ---- --- ---- ---- --- ---- ---- --- ---- ---- --- ---- ---- --- ---- ---- ---
	
	class searchComPortsTask extends TimerTask
    {
      /**
       * Each run rescans only while no port is open and the scan is active, then schedules the
       * next run 250 ms later.
       */
      public void run()
      {
        if (!comport.isConnected() && searchComPortsActive) {        	
            // search
    	    String[] newComPorts = ControllerCom.searchComPorts();    	    
    	    // A change is noticed only when either list is null or the port count differs.
    	    if ((comPorts == null) 
    	     || (newComPorts == null) 
    	     || (comPorts.length != newComPorts.length)) {
        	    // com port list changed
    	    	searchPorts();
    	    }
    	    searchComPortsTimer.schedule(new searchComPortsTask(), 250);
        }
      }
    }
	
	/**
	 * Refresh the list of available COM ports
	 */
	void searchPorts() {
		// Close active connection
		connectionClose();
        // Connect stays disabled while the combo box is being refilled.
        btnConnectPort.setEnabled(false);		
		// Fills cBPorts; a null result means there is nothing to connect to.
		comPorts = ControllerCom.searchComPorts(cBPorts);
		if (comPorts != null) {
			// load last used com port
		    if (prefs.get("com-port", null) != null) {
		    	if (cBPorts.getItemList().indexOfData(prefs.get("com-port", null)) > -1) {
		    		cBPorts.setSelectedIndex(cBPorts.getItemList().indexOfData(prefs.get("com-port", null)));
		    	}
		    }			
			// activate connection
			btnConnectPort.setEnabled(true);
		} else {
			btnConnectPort.setEnabled(false);
		}
	}
	
	/**
	 * Open connection to the selected port
	 */
	void connect() {
		if (cBPorts.getSelectedData().toString() != "") {
			// On success, the port list is locked and the choice saved, a parser is attached to
			// this comport, the log is cleared and the bootloader search starts.
			if (comport.connect(cBPorts.getSelectedData().toString(), baudRate)) {
				btnConnectPort.setText("Disconnect");
				btnConnectPort.setSelected(true);
				cBPorts.setEnabled(false);
				prefs.put("com-port", cBPorts.getSelectedData().toString());
				
				comport.addReceiveEventListener(new ReceiveParser());
								
				try {tpTrans.getDocument().remove(0, tpTrans.getDocument().getLength());} 
				catch (BadLocationException e) {e.printStackTrace();}
				try {tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "Search bootloader ", RX_STYLE);} 
				catch (BadLocationException e) {e.printStackTrace();}
				checkBootloader();						
			} else {
				// restarts the port search that the Connect button stopped
				connectionClose();
			}
		}
	}
	
	/**
	 * Closes the port, resets labels, progress and controllerUpdate, and restarts the port scan 1
	 * ms later on a new Timer. A cancelled Timer cannot take new tasks, so it must be replaced.
	 */
	void connectionClose() {
		comport.connectionClose();
		
		btnConnectPort.setText("Connect");
		btnConnectPort.setSelected(false);
		
		lbController.setText("none");
		lbControllerFW.setText("");
		btnUpdate.setEnabled(false);
		
		controllerUpdate = false;
		
		pBprogram.setValue(0);
		cBPorts.setEnabled(true);
		
        searchComPortsActive = true;
		if (searchComPortsTimer != null) {
    	   searchComPortsTimer.cancel();
    	   searchComPortsTimer.purge();
    	}
	    searchComPortsTimer = new Timer();
    	searchComPortsTimer.schedule(new searchComPortsTask(), 1);		
	}
	
	/**
	 * Closes and then replaces comport, so a later connect opens a fresh ControllerCom and
	 * attaches a new parser to it.
	 */
	public void connectionLost() {
		btnConnectPort.setEnabled(false);
		// close connection
		connectionClose();
		// reset connection
	    comport = new ControllerCom();
	    // Reached after connectionClose has restarted the port search, which goes on with the new
	    // comport.
	    JOptionPane.showMessageDialog(this, "USB Connection lost", "TEC Communication", JOptionPane.WARNING_MESSAGE);
	}
	
	// File loader: for the firmware file
	@EventHandlerDelegate
	void btnSelFile_actionPerformed(ActionEvent event) {
		// Starts from the saved path, then ".\firmware", then the working directory, using the
		// first one that exists.
		File dir = new File(prefs.get("firmware-path", ".\\firmware"));
		if (!dir.exists()) { dir = new File(".\\firmware"); }	
		if (!dir.exists()) { dir = new File(System.getProperty("user.dir")); }
	    XdevFileChooser fc = new XdevFileChooser(dir);              
	    FileFilter filter = new FileNameExtensionFilter("Firmware (*.hex)", "hex");        
	    fc.setFileFilter(filter);
		fc.showOpenDialog(firmwareWindow);
		// Check the selection
		hexFileOk = false;
		firmwareOk = false;
		lbFileName.setText("none");
		lbFileFirmware.setText("");
		fwControllerType = "unknown";
		btnUpdate.setEnabled(false);
		
		if (fc.getSelectedFile() != null) {
			prefs.put("firmware-path", fc.getSelectedFile().getPath());
			// Parse the IntelHex
			if (hexFile.parseFile(fc.getSelectedFile())) {
				// Rejects any image whose version text does not start with fwCode.
				if (hexFile.getVersion().startsWith(fwCode)) {
			        // Valid Intel Hex File
			        hexFileOk = true;
			        fwControllerType = hexFile.getVersion().split(" ")[0];
				    // The file name and size (in kB, for example 65536 bytes shows as 65kB) appear
				    // only if askFirmware keeps the file.
				    if (askFirmware()) {
						lbFileName.setText(fc.getSelectedFile().getName() + " (" + hexFile.getSize()/1000 + "kB)");
				        lbFileFirmware.setText(hexFile.getVersion());
						}
						
		        } else {
		        	JOptionPane.showMessageDialog(firmwareWindow, "File is no valid firmware");
		        }
			} else {
				JOptionPane.showMessageDialog(firmwareWindow, "File is no valid firmware");
			}
		}
	}

	public void setFwCode(String fwCode) {
		this.fwCode = fwCode;
	}
	
	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}
	/**
	 * check if firmware is ok for this controller
	 */
	boolean askFirmware() {
		// Exact type match, e.g. controller "ABC" with firmware "ABC ...", enables Update without
		// asking; "unknown" never matches.
		if (fwControllerType.equals(controllerType) && !fwControllerType.equals("unknown")) {
			firmwareOk = true;
			btnUpdate.setEnabled(true);
		    return true;
		}
	    // Both sides are known but differ, so the user decides. Yes enables Update; No falls
	    // through and drops the file.
	    if (hexFileOk && controllerOk) {
	    	String[] yesNoOptions = { "Yes", "No" };
	    	int n = JOptionPane.showOptionDialog(
	    			firmwareWindow,
	    			"The firmware is not for the connected controller:\n" + 
	    			"Controller: \"" + controllerType + "\"\n" +
	    			"Firmware: \"" + fwControllerType + "\"\n" +
	    			"Use anyway?\n ",
	    			"Firmware", 
	    			JOptionPane.YES_NO_OPTION,
	    			JOptionPane.QUESTION_MESSAGE,
	    			null,
	    			yesNoOptions,
	    			yesNoOptions[1]);
	    	if (n == JOptionPane.YES_OPTION) {
	    		firmwareOk = true;
	    		btnUpdate.setEnabled(true);
    		    return true;
	    	}
	    } else if (hexFileOk) {
	    	firmwareOk = false;
			btnUpdate.setEnabled(false);
		    return true;
	    }
	    // Reached when the user says No, or when no valid file is loaded, e.g. when step 2 calls
	    // this before any file was chosen.
	    hexFileOk = false;
		firmwareOk = false;
		lbFileName.setText("none");
		lbFileFirmware.setText("");
		fwControllerType = "unknown";
		btnUpdate.setEnabled(false);
	    return false;
	}
	
	@EventHandlerDelegate
	void this_windowOpened(WindowEvent event) {
		// Starts the first port scan when the window opens.
		connectionClose();
		firmwareWindow = this;
	}
	
	@EventHandlerDelegate
	void this_windowClosing(WindowEvent event) {		
		// stop searching COM Ports
        connectionClose();
        // Cleared after connectionClose, which had set it again, so the scan chain stops on its
        // next run.
        searchComPortsActive = false;
        try {
			// 300 ms is longer than the 250 ms scan period, giving a running task time to finish
			// before the timers are cancelled.
			Thread.sleep(300L); // to be safe to stop TimerTask
		} catch (InterruptedException e) {e.printStackTrace();}
        // Clean up Timer
        searchComPortsTimer.cancel();
        searchComPortsTimer.purge();
        searchBootloaderTimer.cancel();
        searchBootloaderTimer.purge();
		// dispose application
        close();
	}
	
	@EventHandlerDelegate
	void cBPorts_itemStateChanged(ItemEvent event) {
		// The "no com ports" placeholder carries "" as its data, so it keeps Connect disabled.
		if (Objects.toString(cBPorts.getSelectedData(), "").isEmpty()) {
			btnConnectPort.setEnabled(false);
		} else {
			btnConnectPort.setEnabled(true);
		}
	}
	
	@EventHandlerDelegate
	void btnConnectPort_actionPerformed(ActionEvent event) {
		// The button toggles: it disconnects when a port is open and connects otherwise.
		if (comport.isConnected()) {
			connectionClose();
		} else {
			// stop searching COM Ports
			searchComPortsActive = false;
			if (searchComPortsTimer != null) {
        	    searchComPortsTimer.cancel();
        	    searchComPortsTimer.purge();
        	}
            try {
				Thread.sleep(300L); // to be safe to stop TimerTask
			} catch (InterruptedException e) {e.printStackTrace();}
            // Clean up Timer
			searchComPortsTimer.cancel();
			searchComPortsTimer.purge();
            connect();
		}
	}
	
	@EventHandlerDelegate
	void btnUpdate_actionPerformed(ActionEvent event) {
		// start bootloader and update firmware
		// Requires a revision-checked controller and an accepted firmware.
		if (comport.isConnected() && controllerOk && firmwareOk) {
			// Makes checkBootloader skip GFW and makes step 1 go on to the buffer-size request and
			// upload.
			controllerUpdate = true;
  		    try {tpTrans.getDocument().insertString(tpTrans.getDocument().getLength(), "Start firmware update ", RX_STYLE);} 
		    catch (BadLocationException e) {e.printStackTrace();}	
		    
            checkBootloader();
		}
	}
	
	//==== ---- ---! GUI-Definitionen !----- ---- ====
	private static final long serialVersionUID = -8760363958155503803L;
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
	
	/**
	 * Holds the "com-port" and "firmware-path" entries used by searchPorts, connect and the file
	 * dialog.
	 */
	Preferences prefs = Preferences.userRoot().node("/iet-chiemsee/firmwareupdate");
	
	/**
	 * Builds the fixed-size window with absolute bounds. Open file starts enabled; Connect and
	 * Update start disabled until a port or a checked firmware enables them. The listeners then
	 * route events to the handlers above.
	 */
	public IetFirmwareUpdate() {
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
		
		setIcon(UIUtils.loadIcon("res/images/ke_100.png"));
		setTitle("Firmware upload");
		setResizable(false);
		setPreferredSize(new Dimension(432, 400));
		
		label4.setText("Firmware:");
		label4.setName("label4");
		lbControllerFW.setName("");
		lbFileFirmware.setName("");
		
		label.setText("Firmware:");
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
		
		label3.setText("Controller:");
		label3.setBackground(new Color(252, 252, 252));
		label3.setName("label3");
		
		lbController.setText("none");
		lbController.setName("");
		
		cBPorts.setTabIndex(2);
		// Placeholder entry with "" data until searchPorts fills the list.
		cBPorts.setItemList(new ItemList(new Object[] { "no com ports" }, new Object[] { "" }));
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
		
		label4.setBounds(24, 75, 48, 14);
		add(label4);
		lbControllerFW.setBounds(114, 75, 0, 0);
		add(lbControllerFW);
		lbFileFirmware.setBounds(114, 120, 0, 0);
		add(lbFileFirmware);
		label.setBounds(24, 120, 48, 14);
		add(label);
		btnUpdate.setBounds(310, 112, 100, 22);
		add(btnUpdate);
		btnConnectPort.setBounds(310, 20, 100, 22);
		add(btnConnectPort);
		btnSelFile.setBounds(310, 55, 100, 22);
		add(btnSelFile);
		tpTrans.setBounds(24, 160, 388, 180);
		add(tpTrans);
		pBprogram.setBounds(24, 361, 388, 20);
		add(pBprogram);
		label3.setBounds(24, 60, 51, 14);
		add(label3);
		lbController.setBounds(114, 60, 24, 14);
		add(lbController);
		cBPorts.setBounds(24, 20, 100, 20);
		add(cBPorts);
		lbFileName.setBounds(114, 105, 24, 14);
		add(lbFileName);
		label2.setBounds(24, 105, 20, 14);
		add(label2);
		
		// windowOpened starts the port scan and windowClosing stops both timers.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
			@Override
			public void windowOpened(WindowEvent e) {
				this_windowOpened(e);
			}
		});
		
		btnUpdate.addActionListener(e -> btnUpdate_actionPerformed(e));
		btnConnectPort.addActionListener(e -> btnConnectPort_actionPerformed(e));
		btnSelFile.addActionListener(e -> btnSelFile_actionPerformed(e));
		cBPorts.addItemListener(e -> cBPorts_itemStateChanged(e));
	}
}
