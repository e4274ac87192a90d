package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet in MicroEmulator, the phone's stand-in, and acts on it as the phone does.
 */
public class J2MEDeviceAnalyzerTest {

	/**
	 * The MIDlet with a note of whether destroyApp ran before the host was told notifyDestroyed.
	 */
	public static class RecordingAnalyzer extends J2MEDeviceAnalyzer {
		boolean destroyedWhileRunning = false;

		public void destroyApp(boolean flag) {
			destroyedWhileRunning = MIDletBridge.getCurrentMIDlet() == this;
			super.destroyApp(flag);
		}
	}

	/**
	 * Starts a MIDlet class in the emulator, on the default device or the one given, and waits for its first screen.
	 */
	private static J2MEDeviceAnalyzer start(String className, String... device) throws InterruptedException {
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		List<String> args = new ArrayList<String>(Arrays.asList(device));
		args.addAll(Arrays.asList("--rms", "memory", "--appclassloader", "system", className));
		Headless.main(args.toArray(new String[0]));
		for (int i = 0; i < 200; i++) {
			MIDlet midlet = MIDletBridge.getCurrentMIDlet();
			if (midlet != before && midlet instanceof J2MEDeviceAnalyzer && display().getCurrent() != null) {
				return (J2MEDeviceAnalyzer) midlet;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(className + " showed no screen");
	}

	private static J2MEDeviceAnalyzer start() throws InterruptedException {
		return start(J2MEDeviceAnalyzer.class.getName());
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * The command with this label on the current screen, or null.
	 */
	private static Command command(String label) {
		for (Object ui : display().getCurrentUI().getCommandsUI()) {
			if (((CommandUI) ui).getCommand().getLabel().equals(label)) {
				return ((CommandUI) ui).getCommand();
			}
		}
		return null;
	}

	/**
	 * Invokes the command with this label on the current screen, as the phone's soft key does.
	 */
	private static void press(String label) {
		display().commandAction(command(label), display().getCurrent());
	}

	/**
	 * Waits for the screen that follows this one, which the emulator shows a moment after setCurrent.
	 */
	private static Displayable next(Displayable screen) throws InterruptedException {
		for (int i = 0; i < 100 && display().getCurrent() == screen; i++) {
			Thread.sleep(50);
		}
		return display().getCurrent();
	}

	/**
	 * The label and text of each StringItem on the current form, in order.
	 */
	private static List<String> rows() {
		Form form = (Form) display().getCurrent();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof StringItem) {
				StringItem item = (StringItem) form.get(i);
				rows.add(item.getLabel() + " " + item.getText());
			}
		}
		return rows;
	}

	@Test
	public void launchShowsTheDeviceForm() throws Exception {
		start();
		Form form = (Form) display().getCurrent();
		assertEquals("About this Device...", form.getTitle());
		assertNotNull(((ImageItem) form.get(0)).getImage());
		assertEquals(Arrays.asList(
				"Device Platform: MicroEmulator-2.0",
				"Configuration: null",
				"Profiles: null",
				"Locale: null",
				"JTWI-version: null",
				"Display (colors): 65536",
				"Mobile Media API (JSR-135):\n no",
				"Personal Information Management (PIM) (JSR-75):\n no",
				"FileConnection Optional Package (JSR-75):\n no",
				"Mobile 3D Graphics API (JSR-184):\n no",
				"Bluetooth Optional Package (JSR-82):\n no",
				"Wireless Messaging API 1.0 (JSR-120):\n no",
				"Wireless Messaging API 2.0 (JSR-205):\n no",
				"Location API (JSR-179):\n no",
				"Webservices API (JSR-172):\n yes"), rows());
		assertNotNull(command("Exit"));
		assertNotNull(command("Info"));
	}

	@Test
	public void infoShowsTheAboutTextAndOkGoesBack() throws Exception {
		start();
		Displayable form = display().getCurrent();
		press("Info");
		TextBox info = (TextBox) next(form);
		assertEquals("Info", info.getTitle());
		assertEquals("J2ME Device Analyzer\n2007 by Jane Doe\nE:info@samplestudio.example\nW:http://www.samplestudio.example", info.getString());
		press("Ok");
		assertSame(form, next(info));
	}

	@Test
	public void exitDestroysTheMidletThenTellsTheHost() throws Exception {
		RecordingAnalyzer midlet = (RecordingAnalyzer) start(RecordingAnalyzer.class.getName());
		press("Exit");
		assertTrue(midlet.destroyedWhileRunning);
		// notifyDestroyed hands the emulator back to its launcher.
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}

	@Test
	public void startAfterPauseKeepsTheOneForm() throws Exception {
		J2MEDeviceAnalyzer midlet = start();
		Displayable form = display().getCurrent();
		Object apis = midlet.apis;
		MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
		access.pauseApp();
		access.startApp();
		assertSame(form, display().getCurrent());
		assertSame(apis, midlet.apis);
	}

	@Test
	public void classLocatedTellsWhetherAClassLoads() throws Exception {
		J2MEDeviceAnalyzer midlet = start();
		assertTrue(midlet.classLocated("javax.microedition.lcdui.Form"));
		assertFalse(midlet.classLocated("javax.microedition.pim.PIM"));
	}

	@Test
	public void displayWithoutColorsShowsBlackAndWhiteOrGreyscales() throws Exception {
		start(J2MEDeviceAnalyzer.class.getName(), "--device", "org/microemu/device/default/bw.xml");
		assertTrue(rows().contains("Display: Black and White"));
		start(J2MEDeviceAnalyzer.class.getName(), "--device", "org/microemu/device/default/grey.xml");
		assertTrue(rows().contains("Display (greyscales): 16"));
	}
}
