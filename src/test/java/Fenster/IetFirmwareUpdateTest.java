/*
 * Drives the IetFirmwareUpdate dialog through one session against a stub process on a
 * pseudo-terminal of its own: connect and read the controller and its bootloader, refuse a
 * firmware whose version does not start with the set code, upload a matching one, then connect
 * again after a lost connection. The dialog is modal, so handlers that show a message box go
 * through later and answerDialog closes each box, while handlers that return at once run through
 * edt.
 */
package Fenster;

import static org.junit.Assert.*;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * The library dialog IetFirmwareUpdate against the stand-in's IET bootloader.
 */
public class IetFirmwareUpdateTest extends TecTestSupport
{
	@Test
	public void uploadsAMatchingFirmwareThatFitsOneBlock() throws Exception
	{
		String link = "/dev/ttyUSB73";
		// The stub answers as a KE100 with firmware V1.2, so the controller label later reads
		// "KE100 V1.2".
		Process stub = startStub(link, "--model", "KE100", "--firmware", "V1.2", "--ids", "3");
		try
		{
			IetFirmwareUpdate update = edt(() -> new IetFirmwareUpdate());
			update.setFwCode("KE100");
			// Opened as a modal dialog, so open queues it with later, and findDialog waits until
			// it is showing.
			open(update, true);
			JDialog dialog = findDialog(IetFirmwareUpdate.class);
			selectPort(update.cBPorts, link);
			// an Update while not connected starts nothing
			edt(() -> {
				update.btnUpdate_actionPerformed(null);
				return null;
			});
			later(() -> update.btnConnectPort_actionPerformed(null));
			waitFor("the controller", () -> "KE100 V1.2".equals(update.lbControllerFW.getText()));
			assertEquals("KE100", update.lbController.getText());
			waitFor("the bootloader revision", () -> update.tpTrans.getText().contains("found!"));
			// Feeds an empty line straight into a fresh ReceiveParser, which must not throw.
			update.new ReceiveParser().receiveLine("\n");

			later(() -> update.btnSelFile_actionPerformed(null));
			// firmware puts the version behind the FW= marker at byte 16; XY200 does not start
			// with the code KE100, so the file is refused and Update stays disabled.
			chooseFile(file("other.hex", intelHex(firmware(96, "XY200 V1.3"))));
			assertEquals("Message: File is no valid firmware", answerDialog());
			assertFalse(update.btnUpdate.isEnabled());

			later(() -> update.btnSelFile_actionPerformed(null));
			chooseFile(file("ke100.hex", intelHex(firmware(96, "KE100 V1.3"))));
			waitFor("the file", () -> "KE100 V1.3".equals(update.lbFileFirmware.getText()));
			assertTrue(update.btnUpdate.isEnabled());
			later(() -> update.btnUpdate_actionPerformed(null));
			assertEquals("Message: firmware upload successful", answerDialog());
			// The stub reports on its output how many bytes it got, so the count proves that the
			// whole 96-byte program went out.
			waitFor("the stand-in's count", () -> stubOutput.contains("firmware received: 96 bytes"));

			// after a lost connection the dialog connects again
			later(() -> update.connectionLost());
			assertEquals("TEC Communication: USB Connection lost", answerDialog());
			selectPort(update.cBPorts, link);
			edt(() -> {
				update.btnConnectPort_actionPerformed(null);
				return null;
			});
			waitFor("the controller again", () -> "KE100 V1.2".equals(update.lbControllerFW.getText()));
			later(() -> dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		} finally
		{
			stub.destroy();
		}
	}
}
