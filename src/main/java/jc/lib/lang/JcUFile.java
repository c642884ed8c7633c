/*
 * File helpers: read UTF-8 lines into an array, write a string or lines, and compare two files
 * block by block from a given offset.
 */
package jc.lib.lang;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public final class JcUFile {
	private JcUFile() {}

	private static final int BLOCK_SIZE = 64 * 1024;

	/**
	 * @throws java.io.FileNotFoundException when the file is missing
	 */
	public static String[] loadStringArray(final String pFileName) throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader(pFileName, StandardCharsets.UTF_8))) {
			return reader.lines().toArray(String[]::new);
		}
	}

	public static void writeString(final String pFileName, final String pText) throws IOException {
		// Files.writeString writes UTF-8 and replaces any existing file.
		Files.writeString(Paths.get(pFileName), pText);
	}

	public static void saveStringLines(final String pFileName, final String[] pLines) throws IOException {
		// Each line is written in UTF-8, followed by the platform line separator.
		Files.write(Paths.get(pFileName), Arrays.asList(pLines));
	}

	/**
	 * Returns -1 when both contents are equal from pStart on, else the offset of the first byte
	 * that differs. Where one file ends first, that is where they differ.
	 */
	public static long compareFiles(final File pFile1, final File pFile2, final long pStart) throws IOException {
		try (InputStream is1 = new FileInputStream(pFile1); InputStream is2 = new FileInputStream(pFile2)) {
			is1.skip(pStart);
			is2.skip(pStart);
			final byte[] buffer1 = new byte[BLOCK_SIZE];
			final byte[] buffer2 = new byte[BLOCK_SIZE];
			long offset = pStart;
			while (true) {
				// readNBytes fills the whole block unless the stream ends, so a short read means
				// end of file.
				final int read1 = is1.readNBytes(buffer1, 0, BLOCK_SIZE);
				final int read2 = is2.readNBytes(buffer2, 0, BLOCK_SIZE);
				// Ranges of different length differ at the shorter one's end. Example: 10 and 12
				// bytes read, equal so far, give 10.
				final int mismatch = Arrays.mismatch(buffer1, 0, read1, buffer2, 0, read2);
				if (mismatch >= 0) return offset + mismatch;
				// Both reads were equal here, so a short block means both files ended together.
				if (read1 < BLOCK_SIZE) return -1;
				offset += read1;
			}
		}
	}
}
