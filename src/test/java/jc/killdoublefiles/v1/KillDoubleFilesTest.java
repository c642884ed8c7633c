/*
 * Tests the first duplicate remover, which keeps hashes in a file in the working directory and
 * prints its progress to System.out. Test order matters: the second test appends to the hash file
 * that the first one creates.
 */
package jc.killdoublefiles.v1;

import static jc.killdoublefiles.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(OrderAnnotation.class)
class KillDoubleFilesTest {

	static final Path HASHES = Path.of(KillDoubleFiles.HASHES_FILENAME);

	@BeforeAll static void noHashFile() throws Exception {
		// Starts without a hash file, so the first run reports that there is none.
		Files.deleteIfExists(HASHES);
	}

	static String run(final File... pDirs) throws Exception {
		// Each run captures fresh output, starts main, answers the folder chooser and waits up to
		// twenty seconds for the program to end.
		final ByteArrayOutputStream out = captureOut();
		final Thread program = start(() -> KillDoubleFiles.main(null));
		choose(pDirs);
		program.join(20_000);
		return out.toString();
	}

	@Test @Order(1) void deletesLaterCopiesAndAppendsNewHashes(@TempDir final Path pDir) throws Exception {
		final File pairFirst = write(pDir, "a/1.txt", "same"), pairLater = write(pDir, "b/2.txt", "same");
		final File unequal1 = write(pDir, "a/3.txt", "abc"), unequal2 = write(pDir, "a/4.txt", "abd");
		// 5.txt and 6.txt have equal size but differ, while 6.txt and 7.txt are equal, so among
		// these only 7.txt is deleted.
		final File other = write(pDir, "a/5.txt", "xxxxx1"), lastFirst = write(pDir, "a/6.txt", "yyyyy2"), lastLater = write(pDir, "b/7.txt", "yyyyy2");
		final String out = run(pDir.toFile());
		assertTrue(out.contains("[ NO FILE]") && out.contains("Deleted 0 MB"), out);
		assertFalse(pairLater.exists() || lastLater.exists());
		assertTrue(pairFirst.exists() && unequal1.exists() && unequal2.exists() && other.exists() && lastFirst.exists());
		assertTrue(Files.readAllLines(HASHES).contains(new FileInfo(pairFirst).getCacheKey() + "\t51037a4a37730f52c8732586d3aaa316"));
		// If the old cached hash of 3.txt were reused, the new 8.txt holding that old content
		// would look like its duplicate and one of them would be deleted.
		Files.writeString(unequal1.toPath(), "zzz");
		final File oldContent = write(pDir, "b/8.txt", "abc");
		run(pDir.toFile());
		assertTrue(unequal1.exists() && oldContent.exists(), "a changed file is hashed again");
	}

	@Test @Order(2) void cachedHashesAreNotReadAgain(@TempDir final Path pDir) throws Exception {
		final File first = write(pDir, "1.txt", "111"), second = write(pDir, "2.txt", "222");
		Files.writeString(HASHES, new FileInfo(first).getCacheKey() + "\tcached\n" + new FileInfo(second).getCacheKey() + "\tcached\n", StandardOpenOption.APPEND);
		// The static map survives earlier runs in this JVM, so clearing it forces the entries to
		// be loaded from the file.
		KillDoubleFiles.mFile2Hash.clear();
		final String out = run(pDir.toFile());
		assertTrue(out.contains("OK, " + Files.readAllLines(HASHES).size() + " loaded"), out);
		assertTrue(first.exists());
		assertFalse(second.exists(), "the cached hashes say the files are equal");
	}

	@Test void cancelAborts() throws Exception {
		assertTrue(run().contains("Program aborted."));
	}

	@Test void notifierPrintsEveryNthPing() {
		final ByteArrayOutputStream out = captureOut();
		final Notifier notifier = new Notifier("Files: ", 3);
		for (int i = 0; i < 7; i++)
			notifier.ping();
		// With interval 3, seven pings print at counts 3 and 6; forcePing then prints the current
		// count, 7.
		assertEquals("Files: 3\nFiles: 6\n", out.toString());
		notifier.forcePing();
		assertTrue(out.toString().endsWith("Files: 6\nFiles: 7\n"));
	}
}
