package com.ibm.talent.jfst;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * InputOutputLoader Manages The Input/Output Related Tasks Of The JFSTAE. It
 * Is Not To Be Used By Users Of JFSTAE.
 */
public class InputOutputLoader {
	// -Constants
	private static final String UTF8 = "UTF-8";

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * loadFileStream This Function Loads A File Given As URL String As A
	 * Stream.
	 */
	public InputStream loadFileStream(final String fileName) throws IOException {
		final URL fileURL = new URL(fileName);
		return fileURL.openStream();
	}

	/**
	 * loadFileStreamFromJar This Function Loads A File From A Jar As A Stream.
	 */
	public InputStream loadFileStreamFromJar(final String fileName, final JarFile jar)
			throws IOException {
		// Load the file from the JAR and open a stream on it.
		final JarEntry je = jar.getJarEntry(fileName);
		if (je == null) {
			throw new FileNotFoundException("file \"" + fileName + "\"not found in jar");
		}
		return jar.getInputStream(je);
	}

	/**
	 * loadFileStreamReader
	 */
	public BufferedReader loadFileStreamReader(final String name) throws IOException {
		final InputStream stream = loadFileStream(name);
		// Readers always decode UTF-8, whatever the platform default charset.
		final InputStreamReader streamReader = new InputStreamReader(stream, UTF8);
		return new BufferedReader(streamReader);
	}

	/**
	 * loadFileStreamReaderFromJar
	 */
	public BufferedReader loadFileStreamReaderFromJar(final String name, final JarFile jar)
			throws IOException {
		final InputStream stream = loadFileStreamFromJar(name, jar);
		final InputStreamReader streamReader = new InputStreamReader(stream, UTF8);
		return new BufferedReader(streamReader);
	}

	/**
	 * loadStream This Function Loads A URI As A Stream
	 */
	public InputStream loadStream(final URI uri) throws IOException {
		final URL url = uri.toURL();
		return url.openStream();
	}

	/**
	 * loadStreamReader
	 */
	public BufferedReader loadStreamReader(final URI uri) throws IOException {
		final InputStream stream = loadStream(uri);
		final InputStreamReader streamReader = new InputStreamReader(stream, UTF8);
		return new BufferedReader(streamReader);
	}

	public JarFile loadJarFile(final URI uri) throws IOException {
		// new File(URI) accepts only an absolute file: URI and throws IllegalArgumentException
		// otherwise.
		final File file = new File(uri);
		return new JarFile(file);
	}
}
