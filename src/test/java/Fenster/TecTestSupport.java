package Fenster;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import xdev.lang.XDEV;
import xdev.lang.cmd.OpenWindow;
import xdev.ui.XdevComboBox;
import xdev.ui.XdevWindow;

/**
 * Starts the driver stand-in of stubs/ on a pseudo-terminal of the test's own, and finds and
 * answers the dialogs that a job shows.
 */
abstract class TecTestSupport
{
	static final java.util.List<String> stubOutput = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

	static Process startStub(String link, String... options) throws Exception
	{
		String[] command = new String[options.length + 4];
		command[0] = "python3";
		command[1] = "stubs/tec_driver_sim.py";
		command[2] = "--link";
		command[3] = link;
		System.arraycopy(options, 0, command, 4, options.length);
		Process stub = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
		assertTrue("stand-in did not start", link.equals(out.readLine()));
		new Thread(() -> out.lines().forEach(stubOutput::add)).start();
		return stub;
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean();)
		{
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(25);
		}
	}

	/** Runs on the event thread; a dialog that blocks it fails the test with its text. */
	static <T> T edt(Callable<T> call) throws Exception
	{
		java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(call);
		SwingUtilities.invokeLater(task);
		try
		{
			return task.get(15, java.util.concurrent.TimeUnit.SECONDS);
		} catch (java.util.concurrent.TimeoutException e)
		{
			throw new AssertionError("the event thread is blocked by " + answerDialog());
		}
	}

	/** Runs a handler that shows a modal dialog, so that the test can answer it. */
	static void later(Runnable handler)
	{
		SwingUtilities.invokeLater(handler);
	}

	static JDialog findDialog(Class<?> content) throws InterruptedException
	{
		JDialog[] found = new JDialog[1];
		waitFor("a dialog with " + content.getSimpleName(), () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, content) != null)
					found[0] = (JDialog) w;
			return found[0] != null;
		});
		return found[0];
	}

	static <T> T find(java.awt.Container c, Class<T> type)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof java.awt.Container)
			{
				T t = find((java.awt.Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Waits for a message, option or input dialog, answers it (an option, or the text for an
	 * input dialog) and returns its title and message as "title: message".
	 */
	static String answerDialog(Object answer) throws Exception
	{
		JDialog dialog = findDialog(JOptionPane.class);
		JOptionPane pane = find(dialog, JOptionPane.class);
		String text = dialog.getTitle() + ": " + pane.getMessage();
		SwingUtilities.invokeAndWait(() -> {
			if (pane.getWantsInput())
				pane.setInputValue(answer);
			pane.setValue(pane.getWantsInput() || answer == null ? JOptionPane.OK_OPTION : answer);
		});
		waitFor("the dialog to close", () -> !dialog.isShowing());
		return text;
	}

	/** Closes what a failed test left open. */
	static void closeDialogs() throws Exception
	{
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class) != null)
				SwingUtilities.invokeAndWait(() -> find((JDialog) w, JOptionPane.class).setValue(JOptionPane.CLOSED_OPTION));
	}

	static String answerDialog() throws Exception
	{
		return answerDialog(null);
	}

	static void chooseFile(File file) throws Exception
	{
		JFileChooser chooser = find(findDialog(JFileChooser.class), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Opens a window the way TEC opens its firmware dialog, as a frame unless modal. */
	static void open(XdevWindow window, boolean modal)
	{
		Runnable open = () -> XDEV.OpenWindow(new OpenWindow()
		{
			@Override
			public void init()
			{
				setXdevWindow(window);
				setContainerType(modal ? ContainerType.DIALOG : ContainerType.FRAME);
				setModal(modal);
			}
		});
		if (modal)
			later(open);
		else
			try
			{
				SwingUtilities.invokeAndWait(open);
			} catch (Exception e)
			{
				throw new RuntimeException(e);
			}
	}

	static void open(XdevWindow window)
	{
		open(window, false);
	}

	/** The program as Intel-HEX data records of 16 bytes and the end record. */
	static String intelHex(byte[] program)
	{
		StringBuilder hex = new StringBuilder();
		for (int address = 0; address < program.length; address += 16)
		{
			int length = Math.min(16, program.length - address);
			int sum = length + (address >> 8) + (address & 0xFF);
			hex.append(String.format(":%02X%04X00", length, address));
			for (int i = address; i < address + length; i++)
			{
				hex.append(String.format("%02X", program[i] & 0xFF));
				sum += program[i] & 0xFF;
			}
			hex.append(String.format("%02X\n", (256 - sum % 256) % 256));
		}
		return hex.append(":00000001FF\n").toString();
	}

	/** A firmware of the given size whose version, behind the FW= marker, is version. */
	static byte[] firmware(int size, String version)
	{
		byte[] program = new byte[size];
		for (int i = 0; i < size; i++)
			program[i] = (byte) (i * 7 + 1);
		byte[] marker = ("\0FW=\0" + version + "\0").getBytes();
		System.arraycopy(marker, 0, program, 16, marker.length);
		program[60] = (byte) 0xA5;
		program[61] = 0x13;
		return program;
	}

	static File file(String name, String text) throws java.io.IOException
	{
		File file = new File(System.getProperty("java.io.tmpdir"), name);
		java.nio.file.Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		file.deleteOnExit();
		return file;
	}

	static void selectPort(XdevComboBox ports, String link) throws Exception
	{
		waitFor("port " + link, () -> ports.getItemList().indexOfData(link) > -1);
		edt(() -> {
			ports.setSelectedIndex(ports.getItemList().indexOfData(link));
			return null;
		});
	}
}
