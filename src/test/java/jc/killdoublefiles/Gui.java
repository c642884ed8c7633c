/*
 * Helpers that let tests run a program on its own thread and operate its Swing windows from the
 * test thread. Each reading of Swing state goes through onEdt, which runs the call on the event
 * dispatch thread and blocks for its result, and waitUntil polls such reads until a condition
 * holds or twenty seconds pass. find, answer and choose build on these to locate showing
 * components and close dialogs, while click only queues the press so a modal dialog it opens does
 * not hold the caller.
 */
package jc.killdoublefiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jc.lib.gui.controls.list.GJcList;

/**
 * Finds the showing windows of the programs and drives them as a user would.
 */
public final class Gui {
	private Gui() {}

	public static <T> T onEdt(final Callable<T> pCall) {
		final FutureTask<T> task = new FutureTask<>(pCall);
		// Running directly when already on the event thread avoids waiting for a task that could
		// only run after the current event ends.
		if (SwingUtilities.isEventDispatchThread()) task.run();
		else SwingUtilities.invokeLater(task);
		try {
			// Because the task is queued behind earlier events, this also waits for those to
			// finish.
			return task.get();
		} catch (final Exception e) {
			// Exceptions thrown by the call arrive wrapped in an ExecutionException and are
			// wrapped once more here.
			throw new RuntimeException(e);
		}
	}

	public static void edt(final Runnable pRun) {
		onEdt(() -> {
			pRun.run();
			return null;
		});
	}

	public static <T> void select(final GJcList<T> pList, final T pItem) {
		edt(() -> pList.setSelectedItem(pItem));
	}

	public static void waitUntil(final String pWhat, final BooleanSupplier pCondition) {
		// The deadline is checked only after a failed poll, so the condition is always evaluated
		// at least once.
		final long end = System.currentTimeMillis() + 20_000;
		// Each check runs on the event thread, so it sees Swing state consistently and also waits
		// for events queued ahead of it.
		while (!onEdt(pCondition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + pWhat);
			try {
				Thread.sleep(20);
			} catch (final InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Depth first with each container before its children, so indices in the result follow the
	 * component tree order that callers rely on with get(0) and get(1).
	 */
	public static <C extends Component> List<C> all(final Component pRoot, final Class<C> pType) {
		final List<C> ret = new ArrayList<>();
		if (pType.isInstance(pRoot)) ret.add(pType.cast(pRoot));
		if (pRoot instanceof Container)
			for (final Component c : ((Container) pRoot).getComponents())
				ret.addAll(all(c, pType));
		return ret;
	}

	/** Waits for a showing component of the type that matches. */
	public static <C extends Component> C find(final Class<C> pType, final Predicate<C> pMatch) {
		final List<C> found = new ArrayList<>();
		// found stays empty until the poll that first sees a match, and the wait ends on that same
		// poll, so it only holds that poll's matches.
		waitUntil(pType.getSimpleName(), () -> {
			for (final Window w : Window.getWindows())
				if (w.isShowing())
					for (final C c : all(w, pType))
						if (c.isShowing() && pMatch.test(c)) found.add(c);
			return !found.isEmpty();
		});
		return found.get(0);
	}

	public static void click(final Component pRoot, final String pText) {
		// Takes the first button below pRoot whose text equals pText exactly; orElseThrow fails
		// with NoSuchElementException when there is none.
		final AbstractButton button = all(pRoot, AbstractButton.class).stream().filter(b -> pText.equals(b.getText())).findFirst().orElseThrow();
		// Only queued, not awaited: an action that opens a modal dialog would otherwise hold the
		// caller until the dialog closes.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Answers the showing option pane, typing pInput first where it is not null, and returns its message. */
	public static String answer(final String pInput, final String pButton) {
		final JOptionPane pane = find(JOptionPane.class, p -> true);
		if (pInput != null) edt(() -> all(pane, JTextField.class).get(0).setText(pInput));
		click(pane, pButton);
		// Waiting for the pane to hide makes sure the pressed button has taken effect before the
		// caller goes on.
		waitUntil("dialog closed", () -> !pane.isShowing());
		// String.valueOf turns a null message into the text null.
		return String.valueOf(pane.getMessage());
	}

	/** Approves the showing file chooser with the files, or cancels it when there are none; returns where it opened. */
	public static File choose(final File... pFiles) {
		final JFileChooser chooser = find(JFileChooser.class, c -> true);
		// Read before approving, so callers can check which directory the program made the chooser
		// open in.
		final File openedAt = chooser.getCurrentDirectory();
		// Queued rather than awaited, for the same reason as in click.
		SwingUtilities.invokeLater(() -> {
			if (pFiles.length == 0) {
				chooser.cancelSelection();
				return;
			}
			chooser.setSelectedFiles(pFiles);
			chooser.approveSelection();
		});
		waitUntil("chooser closed", () -> !chooser.isShowing());
		return openedAt;
	}

	public interface Main {
		void run() throws Exception;
	}

	public static Thread start(final Main pMain) {
		final Thread thread = new Thread(() -> {
			try {
				pMain.run();
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		});
		thread.start();
		return thread;
	}

	/** Waits until pProgram blocks in its modal window, so that the dialogs opened from that window nest inside its wait. */
	public static void blocked(final Thread pProgram) {
		// The state alone would also accept other waits; requiring the modal loop class in the
		// stack makes sure the program is parked in its window's event loop.
		waitUntil("modal wait", () -> pProgram.getState() == Thread.State.WAITING
				&& Arrays.stream(pProgram.getStackTrace()).anyMatch(e -> e.getClassName().endsWith("WaitDispatchSupport")));
	}

	/** Collects what is printed to System.out from now on. */
	public static ByteArrayOutputStream captureOut() {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Replaces System.out for the whole JVM with an autoflushing stream, so text printed by
		// any thread reaches the buffer at once; the old stream is not restored.
		System.setOut(new PrintStream(out, true));
		return out;
	}

	public static File write(final Path pDir, final String pName, final String pContent) throws IOException {
		final Path file = pDir.resolve(pName);
		// Creates missing parent folders so a name such as a/b/c/deep.jchash can be written in one
		// call.
		Files.createDirectories(file.getParent());
		return Files.writeString(file, pContent).toFile();
	}
}
