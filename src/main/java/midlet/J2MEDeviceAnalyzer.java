package midlet;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

import unnamed.ApiEntry;

public class J2MEDeviceAnalyzer extends MIDlet implements CommandListener {

	/**
	 * This stays empty until loadApis runs, and the form takes its rows from it.
	 */
	public ApiEntry apis[] = new ApiEntry[]{};
	public boolean started = false;

	private Form analyzerForm;
	private ImageItem imageItem;
	private Command infoCommand;
	private Command exitCommand;
	private Image logoImage;
	private Ticker ticker;
	private Command screenCommand;
	private TextBox infoBox;
	private Command okCommand1;
	private Command okCommand2;


	public J2MEDeviceAnalyzer() {
	}

	/**
	 * loadApis must run before get_analyzerForm, because the form reads apis once, when it is
	 * first built. Built first, it would show no API rows, and a later loadApis would not add any.
	 */
	private void showAnalyzer()
	{
		loadApis();
		this.analyzerForm = get_analyzerForm();
		this.analyzerForm.setCommandListener(this);
		getDisplay().setCurrent(analyzerForm);
	}
	/**
	 * Called by the system to indicate that a command has been invoked on a particular displayable.
	 * @param command the Command that was invoked
	 * @param displayable the Displayable on which the command was invoked
	 */
	public void commandAction(Command command, Displayable displayable)
	{
		// Screens and commands are matched by reference. The getters must therefore hand out the
		// same cached instances that were attached to the screens.
		if (displayable == infoBox) {
			if( command == okCommand2) {
				getDisplay().setCurrent(analyzerForm);
			}
		}
		else if (displayable == analyzerForm) {
			if (command == exitCommand) {
				exitMIDlet();
			}else if( command == infoCommand ) {
				getDisplay().setCurrent(get_textBox1());
			}
		}
	}
	
		public Display getDisplay () {
		return Display.getDisplay(this);
	}

	/**
	 * Called by a Displayable to exit the MIDlet.
	 */
	public void exitMIDlet() {
		// notifyDestroyed does not make the system call destroyApp, so it is called here first.
		getDisplay().setCurrent(null);
		destroyApp(true);
		notifyDestroyed();
	}
	
		/**
	 * Returns an initiliazed instance of exitCommand component.
	 * @return the initialized component instance
	 */
	public Command get_exitCommand() {
		if (exitCommand == null) {			
			exitCommand = new Command("Exit", Command.EXIT, 1);
		}
		return exitCommand;
	}
	/**
	 * Returns an initiliazed instance of image1 component.
	 * @return the initialized component instance
	 */
	public Image get_image1() {
		// A failed load leaves logoImage null, so the next call tries again.
		if (logoImage == null) {
			try {
				logoImage = Image.createImage("/img/logo2.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return logoImage;
	}
	/**
	 * Returns an initiliazed instance of ticker1 component.
	 * @return the initialized component instance
	 */
	public Ticker get_ticker1() {
		if (ticker == null) {
			ticker = new Ticker("samplestudio ... vr.java.mobile.web.sound");
		}
		return ticker;
	}
	/**
	 * Returns an initiliazed instance of screenCommand component.
	 * @return the initialized component instance
	 */
	public Command get_screenCommand1() {
		if (screenCommand == null) {
			screenCommand = new Command("Info", Command.SCREEN, 1);
		}
		return screenCommand;
	}
	/**
	 * Returns an initiliazed instance of textBox1 component.
	 * @return the initialized component instance
	 */
	public TextBox get_textBox1() {
		if (infoBox == null) {
			// The initial text must fit within the 120-character maximum, or the constructor
			// throws IllegalArgumentException.
			infoBox = new TextBox("Info", "J2ME Device Analyzer\n2007 by Jane Doe\nE:info@samplestudio.example\nW:http://www.samplestudio.example", 120, TextField.ANY);
			infoBox.addCommand(get_okCommand2());
			infoBox.setCommandListener(this);
		}
		return infoBox;
	}
	/**
	 * Returns an initiliazed instance of okCommand1 component.
	 * @return the initialized component instance
	 */
	public Command get_okCommand1() {
		if (okCommand1 == null) {
			okCommand1 = new Command("Ok", Command.OK, 1);
		}
		return okCommand1;
	}
	/**
	 * Returns an initiliazed instance of okCommand2 component.
	 * @return the initialized component instance
	 */
	public Command get_okCommand2() {
		if (okCommand2 == null) {
			okCommand2 = new Command("Ok", Command.OK, 1);
		}
		return okCommand2;
	}
	/**
	 * Returns an initiliazed instance of infoCommand component.
	 * @return the initialized component instance
	 */
	public Command get_infoCommand() {
		if (infoCommand == null) {
			infoCommand = new Command("Info", Command.SCREEN, 1);
		}
		return infoCommand;
	}

	
	/**
	 *
	 * This just sets the Analyzer Form and the Commands once and at the right time.
	 */
	public void startApp() {
		// The system calls startApp again after every resume from pause. This flag keeps the form
		// from being built twice.
		if (!started) {
			started = true;
			showAnalyzer();
		}
	}
	/**
	 * Called by the system to indicate that the MIDlet must enter the paused state.
	 */
	public void pauseApp() {
	}
	/**
	 * Called by the system to indicate that the MIDlet must enter the destroyed state and release all resources.
	 * @param flag true if termination is unconditional
	 */
	public void destroyApp(boolean flag) {
	}



	/** 
	 * Determines if a Class-Name is valid for the current developer kit or device.
	 * @param className the fully qualified class name of the Class-Object
	 */
	public boolean classLocated( String className )
	{
		// This is true only if the class loads. Only ClassNotFoundException is caught, so any
		// other error thrown while loading or initializing the class reaches the caller.
		try {
			Class.forName( className );
			return true;
		}
		catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Apis to search for in the classLocated() method.
	 */
	private void loadApis () {
		// Each API is detected by one representative class. The array order is the order of the
		// rows on the form.
		apis = new ApiEntry[]{
			new ApiEntry("Mobile Media API (JSR-135)","javax.microedition.media.control.VideoControl"),
			new ApiEntry("Personal Information Management (PIM) (JSR-75)","javax.microedition.pim.PIM"),
			new ApiEntry("FileConnection Optional Package (JSR-75)","javax.microedition.io.file.FileSystemRegistry"),
			new ApiEntry("Mobile 3D Graphics API (JSR-184)","javax.microedition.m3g.Graphics3D"),
			new ApiEntry("Bluetooth Optional Package (JSR-82)","javax.bluetooth.LocalDevice"),
			new ApiEntry("Wireless Messaging API 1.0 (JSR-120)","javax.wireless.messaging.TextMessage"),
			new ApiEntry("Wireless Messaging API 2.0 (JSR-205)","javax.wireless.messaging.MultipartMessage"),
			new ApiEntry("Location API (JSR-179)","javax.microedition.location.Location"),
			new ApiEntry("Webservices API (JSR-172)","javax.xml.parsers.SAXParserFactory")
		} ;
	}

	
	/**
	 * Returns an initiliazed instance of analyzerForm component.
	 * @return the initialized component instance
	 */
	public Form get_analyzerForm() {
		if (analyzerForm == null) {
			analyzerForm = new Form("About this Device...");
			analyzerForm.append(get_imageItem1());
			analyzerForm.append(getSpacerItem());

			// getProperty returns null when the device does not define a property, for example the
			// JTWI version on devices without it.
			analyzerForm.append( new StringItem("Device Platform:", System.getProperty("microedition.platform")));
			analyzerForm.append(getSpacerItem());
			analyzerForm.append( new StringItem("Configuration:", System.getProperty("microedition.configuration")));
			analyzerForm.append(getSpacerItem());
			analyzerForm.append( new StringItem("Profiles:", System.getProperty("microedition.profiles")));
			analyzerForm.append(getSpacerItem());
			analyzerForm.append( new StringItem("Locale:", System.getProperty("microedition.locale")));
			analyzerForm.append(getSpacerItem());
			analyzerForm.append( new StringItem("JTWI-version:", System.getProperty("microedition.jtwi.version")));
			analyzerForm.append(getSpacerItem());

			// numColors counts colors on color displays and grey levels otherwise. Two levels
			// means a monochrome screen.
			if( getDisplay().isColor())
			{
				analyzerForm.append( new StringItem("Display (colors):",""+getDisplay().numColors()));
			}
			else
			{
				int numColors = getDisplay().numColors();
				if( numColors == 2 )
				{
					analyzerForm.append( new StringItem("Display:", "Black and White") );				}
				else
				{
					analyzerForm.append( new StringItem("Display (greyscales):",""+getDisplay().numColors()));
				}
			}
			
			// print the api section
			for( int i=0; i < apis.length; i++ )
			{
				String item = "no";
				if ( classLocated( apis[i].className )) {
					 item = "yes";
				}
				// The trailing newline puts the yes/no answer on its own line below the API name.
				StringItem newItem = new StringItem(apis[i].name+":\n",item);
				analyzerForm.append(getSpacerItem());
				analyzerForm.append(newItem);
			}

			analyzerForm.addCommand(get_exitCommand());
			analyzerForm.addCommand(get_infoCommand());
		}
		return analyzerForm;
	}
	/**
	 * Returns an initiliazed instance of imageItem1 component.
	 * @return the initialized component instance
	 */
	public ImageItem get_imageItem1() {
		if (imageItem == null) {
			// LAYOUT_NEWLINE_BEFORE keeps the logo on its own centered line.
			imageItem = new ImageItem(null, get_image1(), ImageItem.LAYOUT_CENTER |ImageItem.LAYOUT_NEWLINE_BEFORE, null);
		}
		return imageItem;
	}

	/**
	 * A new ImageItem is built on every call because an Item can belong to only one screen at a
	 * time. Appending the same one twice throws IllegalStateException.
	 */
	public ImageItem getSpacerItem () {
		Image spacerImage = null;
		try {
			// If the image fails to load, the ImageItem is built with a null image and takes up
			// little or no space.
			spacerImage = Image.createImage("/img/spacer.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return  new ImageItem(null, spacerImage, ImageItem.LAYOUT_LEFT |ImageItem.LAYOUT_NEWLINE_AFTER|ImageItem.LAYOUT_NEWLINE_BEFORE, null);
	}
}
