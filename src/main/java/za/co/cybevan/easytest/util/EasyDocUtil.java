package za.co.cybevan.easytest.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Utility class used for the easydoc folder in the user's home folder
 * 
 */
public class EasyDocUtil {

	/**
	 * @return - the user's home folder
	 */
	public String getUsersDirectory() {
		// Read on every call, so changing user.home at runtime moves the easydoc folder.
		return System.getProperty("user.home");
	}
	
	/**
	 * @return - true if the easydoc folder exists in the user's home folder
	 */
	public boolean hasEasyDocFiles() {
		return new File(getUsersDirectory(), "easydoc").isDirectory();
	}
	
	/**
	 * Creates the easydoc folder in the user's home folder
	 */
	public void writeEasyDocFiles() {
		// mkdirs also creates missing parents; its false result when the folder already exists is
		// ignored.
		new File(getUsersDirectory(), "easydoc").mkdirs();
	}
	
	/**
	 * Opens the file with the desktop's default application, where the desktop supports that
	 * @param path - the path of the file to open
	 * @throws IOException 
	 */
	public void openFile(String path) throws IOException {
		// Where the desktop lacks OPEN support, nothing opens and no exception is thrown.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			Desktop.getDesktop().open(new File(path));
		}
	}
}
