package jc.lib.io.files.finder;

import java.io.File;
import java.util.Arrays;

import jc.lib.collection.list.JcList;

/**
 * Walks the whole tree below a folder, in name order. With "files only" the result holds files
 * alone; otherwise it also holds the folders, each after everything inside it, so that one pass
 * over the result can remove nested empty folders. The folder itself is not listed.
 */
public class JcFileFinder {

	public interface JcFileFinderListenerIf {
		void searchResultsUpdated(JcList<File> pFilesFoundSoFar);
	}

	private final JcFileFinderListenerIf mListener;

	public JcFileFinder() {
		this(null);
	}

	public JcFileFinder(final JcFileFinderListenerIf pListener) {
		this.mListener = pListener;
	}

	public static JcList<File> findInDir(final File pDir, final boolean pFilesOnly) {
		return new JcFileFinder().findFiles(pDir, pFilesOnly);
	}

	public static JcList<File> findInDir(final String pDir, final boolean pFilesOnly) {
		return findInDir(new File(pDir), pFilesOnly);
	}

	public static JcList<File> findInDir(final String pDir, final boolean pFilesOnly, final JcFileFinderListenerIf pListener) {
		return new JcFileFinder(pListener).findFiles(new File(pDir), pFilesOnly);
	}

	public JcList<File> findFiles(final File pDir, final boolean pFilesOnly) {
		final JcList<File> ret = new JcList<>();
		this.findFiles(pDir, pFilesOnly, ret);
		return ret;
	}

	private void findFiles(final File pDir, final boolean pFilesOnly, final JcList<File> pFound) {
		final File[] children = pDir.listFiles();
		if (children == null) return;
		Arrays.sort(children);
		for (final File child : children) {
			if (child.isDirectory()) {
				this.findFiles(child, pFilesOnly, pFound);
				if (pFilesOnly) continue;
			}
			pFound.addItem(child);
		}
		if (this.mListener != null) this.mListener.searchResultsUpdated(pFound);
	}
}
