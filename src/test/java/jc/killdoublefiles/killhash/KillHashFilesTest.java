/*
 * Runs the hash-file remover twice, first choosing two folders, then cancelling the chooser.
 */
package jc.killdoublefiles.killhash;

import static jc.killdoublefiles.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KillHashFilesTest {

	@Test void deletesJchashFilesBelowChosenFoldersAndCancelScansNothing(@TempDir final Path pDir) throws Exception {
		final File top = write(pDir, "a/top.jchash", "x"), deep = write(pDir, "a/b/c/deep.jchash", "x");
		final File other = write(pDir, "a/b/keep.txt", "x"), second = write(pDir, "d/second.jchash", "x");
		final ByteArrayOutputStream out = captureOut();
		Thread program = start(() -> KillHashFiles.main(null));
		// The folders a and d hold top, deep, keep.txt and second, so four files are found; only
		// the .jchash ones are deleted.
		choose(pDir.resolve("a").toFile(), pDir.resolve("d").toFile());
		program.join(20_000);
		assertFalse(top.exists() || deep.exists() || second.exists());
		assertTrue(other.exists());
		assertTrue(out.toString().contains("Found 4 files"), out.toString());

		out.reset();
		program = start(() -> KillHashFiles.main(null));
		// Cancelling returns where the chooser opened, which must be the first folder chosen in
		// the earlier run.
		assertEquals(pDir.resolve("a").toFile(), choose());
		program.join(20_000);
		assertFalse(program.isAlive());
		// No search starts after a cancel.
		assertFalse(out.toString().contains("Searching"));
	}
}
