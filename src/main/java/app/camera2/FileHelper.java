package app.camera2;

import java.io.File;

public class FileHelper {
	
	public FileHelper() {
	}
	
	public void ensureFolder(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
	}
	
	/**
	 * Deletes every file in dirPath whose name contains nameFragment. A missing folder lists as
	 * null and nothing is deleted.
	 */
	public void removeFiles(String dirPath, String nameFragment) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(nameFragment)) {
				files[i].delete();
			}
		}
	}
}
