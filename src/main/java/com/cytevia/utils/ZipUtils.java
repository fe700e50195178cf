/*
 * Zips a folder tree by walking every path below the folder and streaming each regular file into
 * its own entry, so folders get no entries of their own; an I/O failure is printed, not thrown.
 */
package com.cytevia.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	
	/**
	 * Writes every file below folder into zipFile, named by its path relative to folder.
	 */
	public static void zipFolder(String folder, String zipFile) {
		Path root = Paths.get(folder);
		try (Stream<Path> paths = Files.walk(root); ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
			for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
				// Backslashes become slashes so names from Windows paths use the zip separator,
				// e.g. css\style.css gives css/style.css.
				zip.putNextEntry(new ZipEntry(root.relativize(path).toString().replace('\\', '/')));
				Files.copy(path, zip);
				zip.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
