/*
 * Helpers that let the GUI tests work the Swing program from the test thread. start() boots the
 * shared DesktopController only while it has no desktop yet, after emptying the settings
 * directory, and answers the beta warning that init opens. later() queues an action on the event
 * thread without waiting, so a modal dialog it opens does not block the test, and onEdt() runs a
 * callable there and waits for its result. An action queued with later() that opens a dialog must
 * be followed by dialog() and then answer(), chooseFile() or cancelFile(), or the event thread
 * stays inside the modal loop. find() and field() reach into components and private fields for the
 * checks.
 */
package ch.obleren.xflightlog.clients.desktop.gui;

import static org.junit.jupiter.api.Assertions.fail;

import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user would: actions run on the event thread, and each modal dialog they
 * open is picked up here and answered.
 */
class GuiDriver {

	/**
	 * Settings directory under the user's home; start() deletes the files in it before the first
	 * start, so each run of the tests begins from no settings.
	 */
	static final File SETTINGS_DIR = new File(System.getProperty("user.home"), ".xflightlog");
	/**
	 * Message of the beta warning, set only by the start() call that actually runs init; later
	 * calls leave it as it was.
	 */
	static String betaWarning;

	/**
	 * Every dialog that dialog() has returned, compared by identity rather than equals; it is
	 * never cleared, so a dialog is handed out at most once even if it shows again.
	 */
	private static final Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());

	/**
	 * Starts the program once, from no settings, and dismisses the beta warning.
	 */
	static synchronized DesktopController start() throws Exception {
		DesktopController controller = DesktopController.getInstance();
		// A null desktop means init has not run; once it has, every later call returns the same
		// controller, and synchronized keeps two callers from starting it twice.
		if (controller.getDesktop() == null) {
			if (SETTINGS_DIR.exists()) {
				for (File file : SETTINGS_DIR.listFiles()) {
					Files.delete(file.toPath());
				}
			}
			// init opens the modal beta warning, so it is queued with later(); the latch is
			// counted down only after init returns, which needs the warning answered first, hence
			// answer() before await().
			CountDownLatch started = new CountDownLatch(1);
			later(() -> {
				controller.init(new String[0]);
				started.countDown();
			});
			betaWarning = (String) answer(dialog(), JOptionPane.OK_OPTION);
			started.await(20, TimeUnit.SECONDS);
		}
		return controller;
	}

	static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	/**
	 * invokeAndWait blocks until the task has run; get() rethrows an exception from the action
	 * wrapped in an ExecutionException. This must be called from a thread other than the event
	 * thread.
	 */
	static <T> T onEdt(Callable<T> action) throws Exception {
		FutureTask<T> task = new FutureTask<T>(action);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Up to 200 checks 50 ms apart, about ten seconds, each run on the event thread so it
		// reads Swing state there; the test fails if none is true.
		for (int i = 0; i < 200; i++) {
			if (onEdt(() -> condition.getAsBoolean())) {
				return;
			}
			Thread.sleep(50);
		}
		fail("Condition not met in time");
	}

	/**
	 * The next dialog that shows and was not returned before.
	 */
	static JDialog dialog() throws Exception {
		JDialog[] found = new JDialog[1];
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				// seen.add is evaluated last, so only a showing dialog not returned before is
				// recorded and taken; if two new ones show, the first in getWindows order is taken
				// and the other is found on the next call.
				if (window instanceof JDialog && window.isShowing() && seen.add(window)) {
					found[0] = (JDialog) window;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Answers a message, confirm or input dialog; gives the message it showed.
	 */
	static Object answer(JDialog dialog, Object value) throws Exception {
		return onEdt(() -> {
			JOptionPane pane = find(dialog, JOptionPane.class);
			// A String means an input dialog: the input value is set before the value, since
			// setting the value closes the dialog and the caller then reads the input. Any other
			// value, such as an option constant, is set as is; the message returned may be a
			// String or a component.
			if (value instanceof String) {
				pane.setInputValue(value);
				pane.setValue(JOptionPane.OK_OPTION);
			} else {
				pane.setValue(value);
			}
			return pane.getMessage();
		});
	}

	static void chooseFile(JDialog dialog, File file) throws Exception {
		onEdt(() -> {
			JFileChooser chooser = find(dialog, JFileChooser.class);
			chooser.setSelectedFile(file);
			// approveSelection ends the chooser's modal loop as if the user pressed approve;
			// cancelFile below does the same through cancelSelection.
			chooser.approveSelection();
			return null;
		});
	}

	/** Highlights the file, then cancels. */
	static void cancelFile(JDialog dialog, File file) throws Exception {
		onEdt(() -> {
			JFileChooser chooser = find(dialog, JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.cancelSelection();
			return null;
		});
	}

	@SuppressWarnings("unchecked")
	static <T> T find(Container container, Class<T> type) {
		// Depth first in component order: a component is tested before its children, so a matching
		// container is returned without searching inside it; null when nothing matches.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return (T) component;
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A private field of one of the program's panels.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the owner's own class, so a field declared in a
			// superclass throws and is wrapped as IllegalStateException; a wrong T surfaces as a
			// ClassCastException in the caller.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
