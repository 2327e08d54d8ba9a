/*
 * Writes files and directory trees into one zip archive, opening the output lazily on the first
 * add and closing it in finish. Each add records the given file as currentFile, and entry names
 * are taken relative to that file's parent folder, so a top-level item keeps its own name as the
 * root of its entries. Calling add again after finish reopens the archive path and overwrites it.
 */
package app.logging;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogZipper {
	public File currentFile;
	
	public File zipFilePath;
	public ZipOutputStream zipStream;
	
	/**
	 * Only stores the target; no file is created until the first add.
	 */
	public LogZipper(File logZipFile) throws FileNotFoundException{
		if (logZipFile == null) {
			throw new IllegalArgumentException();
		}
		
		this.zipFilePath = logZipFile;
	}
	
	
	public  void add(File logFile) throws  IOException {
		if (logFile == null) {
			throw new IllegalArgumentException();
		}
		
		if (!logFile.exists()) {
			throw new FileNotFoundException("can't find " + logFile.getAbsolutePath());
		}
		
		currentFile = logFile;
		
		if (zipStream == null) {
			// Creates missing parent folders so the archive can be opened on a fresh path.
			this.zipFilePath.getParentFile().mkdirs();
			FileOutputStream stream = new FileOutputStream(zipFilePath);
			zipStream = new ZipOutputStream(stream);
		}
		
		if (logFile.isDirectory()) {
			addDirectory(logFile);
		}
		else{
			addFileEntry(logFile);
		}		
	}
	
	
	public final void addDirectory(File directory) throws  IOException {
		// Directories get an empty entry whose name ends in a slash, which marks them as folders
		// in the zip format; their children follow recursively with names under it.
		ZipEntry entry = new ZipEntry(relativePath(directory.getPath()) + "/");
		
		entry.setSize(0);
		zipStream.putNextEntry(entry);
		
		List<File> files = Arrays.asList(directory.listFiles());
		
		for (File file : files) {
			if (file.isDirectory()) {
				addDirectory(file);
			}
			else {
				addFileEntry(file);
			}
		}
	}

	
	public final void addFileEntry(File logFile) throws FileNotFoundException, IOException {
		 int bufferSize = 1024;
		 byte[] buffer = new byte[bufferSize];
		 BufferedInputStream bufferInputStream = new BufferedInputStream(new FileInputStream(logFile));
		 try {

		 ZipEntry entry = new ZipEntry(relativePath(logFile.getPath()));
		 zipStream.putNextEntry(entry);
		 
		 int readConut;
		 
		 // Copies in 1 KB chunks until read returns -1 at end of file.
		 while((readConut = bufferInputStream.read(buffer, 0, bufferSize)) != -1){
			 zipStream.write(buffer, 0, readConut);	
		 }

		 zipStream.closeEntry();
		 } finally {
		 bufferInputStream.close();
		 }
	}
	
	public final String trimSeparator(String path){
		// Strips at most one trailing File.pathSeparator character.
		if (!path.endsWith(File.pathSeparator)) {
			return path;
		}
		
		return path.substring(0,path.length() - 1);
	}
	
	public void finish () throws  IOException {
		if(this.zipStream == null)
		{
			return;
		}
		
		this.zipStream.flush();
		this.zipStream.close();
		this.zipStream = null;
	}
	
	
	// Entry name relative to the parent folder of the file last passed to add().
	public final String relativePath(String path){	
		String currentPath = trimSeparator(currentFile.getParent());
		// For example, after add on /data/logs the parent is /data, so /data/logs/a.txt becomes
		// logs/a.txt by skipping the parent plus one separator.
		return path.substring(currentPath.length() + 1 );
	}	
}
