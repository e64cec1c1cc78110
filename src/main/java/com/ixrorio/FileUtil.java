package com.ixrorio;

import java.io.File;

public class FileUtil {
	
	public static boolean isExistFile(String _path) {
		return new File(_path).exists();
	}
	
	// Removes the file, or the folder with everything in it.
	public static void deleteFile(String _path) {
		deleteRecursively(new File(_path));
	}
	
	private static void deleteRecursively(File _file) {
		File[] _children = _file.listFiles();
		if (_children != null) {
			for (File _child : _children) {
				deleteRecursively(_child);
			}
		}
		_file.delete();
	}
}
