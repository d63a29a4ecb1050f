/*
 * Serializes an object into a file in the app's cache directory, returning whether the write
 * succeeded. The file name is relative to that directory, and an existing file with the same name
 * is overwritten.
 */
package net.lordarel.helpers;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class FileSystemAccessor {
	
	final static String TAG = FileSystemAccessor.class.getName();
	
	private static FileSystemAccessor instance = new FileSystemAccessor();
	
	
	
	public static FileSystemAccessor get() {
		return instance;
	}
	
	
	
	public boolean putObjectToFile(String name, Object object) {
		
		try {
			// The object and everything it references must be Serializable, or writeObject throws
			// and the method returns false.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(App.get().getCacheDir(), name)));
			out.writeObject(object);
			out.close();
			
			return true;
		}
		catch (Exception e) {
			// Every failure is logged with the file name and reported only through the false
			// return.
			Log.e(TAG, Strings.build(new String[] {"Could not write ", name}), e);
			
			return false;
		}
	}
}
