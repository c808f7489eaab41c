import Fenster.IetFirmwareUpdate;
import xdev.lang.XDEV;
import xdev.lang.cmd.OpenWindow;

/**
 * Opens the IetFirmwareUpdate dialog for the firmware code given as the first argument, e.g.
 * KE100: it accepts only an Intel-HEX firmware whose embedded version starts with that code.
 */
public class IetFirmwareUpdateExample
{
	public static void main(String[] args)
	{
		IetFirmwareUpdate update = new IetFirmwareUpdate();
		update.setFwCode(args[0]);
		XDEV.OpenWindow(new OpenWindow()
		{
			@Override
			public void init()
			{
				setXdevWindow(update);
				setContainerType(ContainerType.DIALOG);
				setModal(true);
			}
		});
		System.exit(0);
	}
}
