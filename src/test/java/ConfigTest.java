/*
 * Drives the Config window through its real Swing components on the event thread. Each test starts
 * with no Config.txt and opens the window. It then fills private text fields found by reflection,
 * clicks icon-only buttons, and checks the fields or the file that was written. enEdt carries
 * every component access onto the event thread and brings back its result or exception, and
 * esperar polls for windows and values that appear later. Drag and drop is simulated by calling
 * the DropTarget's handlers directly with crafted events and data. cerrar disposes every window
 * after each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the real window in surefire's working directory, where each test keeps its own Config.txt. */
class ConfigTest {

	/**
	 * A relative path, so it resolves against the working directory; the tests write it before a
	 * reload and read it after a save.
	 */
	private static final File CONFIG = new File("Config.txt");

	/**
	 * Set by abrir, or in the start test by the frame that main shows.
	 */
	private Config ventana;

	@BeforeEach
	void limpiar() {
		// A window opened without escribir therefore finds no saved file; delete just returns
		// false when the file is absent.
		CONFIG.delete();
	}

	@AfterEach
	void cerrar() throws Exception {
		// Disposing every window, dialogs included, keeps dialogo and the frame search in later
		// tests from finding windows left from earlier ones.
		for (Window w : Window.getWindows()) {
			SwingUtilities.invokeAndWait(w::dispose);
		}
	}

	// Config.txt as the save button writes it: a blank line, then each entry and a blank line.
	private static void escribir(String... datos) throws Exception {
		// The leading newline is the blank first line. For example, escribir("5", "20") writes
		// "\nentry = 5 =\n\nentry = 20 =\n\n". Every label is "entry", while save writes distinct
		// labels, yet the reload tests expect the values back in field order.
		StringBuilder texto = new StringBuilder("\n");
		for (String dato : datos) {
			texto.append("entry = ").append(dato).append(" =\n\n");
		}
		Files.writeString(CONFIG.toPath(), texto);
	}

	private static <T> T enEdt(Callable<T> accion) throws Exception {
		// One-element arrays let the lambda hand back its result and error, since it can only
		// capture effectively final locals.
		Object[] resultado = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				resultado[0] = accion.call();
			} catch (Exception e) {
				// A checked exception is caught on the event thread and rethrown below on the test
				// thread, so the test fails with the original exception.
				error[0] = e;
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
		// Unchecked cast: a wrong T shows up as a ClassCastException where the caller uses the
		// value.
		@SuppressWarnings("unchecked")
		T t = (T) resultado[0];
		return t;
	}

	private void abrir() throws Exception {
		ventana = enEdt(Config::new);
	}

	private JTextField campo(String nombre) throws Exception {
		// getDeclaredField reaches non-public fields declared in Config itself but not inherited
		// ones, and it throws NoSuchFieldException for an unknown name.
		java.lang.reflect.Field f = Config.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return (JTextField) f.get(ventana);
	}

	private String texto(String nombre) throws Exception {
		return enEdt(() -> campo(nombre).getText());
	}

	private void poner(String nombre, String valor) throws Exception {
		enEdt(() -> {
			campo(nombre).setText(valor);
			return null;
		});
	}

	/**
	 * Depth-first in component order; a component is tested before its children, the first match
	 * wins, and null means none.
	 */
	private static <T extends Component> T buscar(Container c, Class<T> tipo, java.util.function.Predicate<T> cual) {
		for (Component hijo : c.getComponents()) {
			if (tipo.isInstance(hijo) && cual.test(tipo.cast(hijo))) {
				return tipo.cast(hijo);
			}
			if (hijo instanceof Container) {
				T encontrado = buscar((Container) hijo, tipo, cual);
				if (encontrado != null) {
					return encontrado;
				}
			}
		}
		return null;
	}

	// The buttons have no text: each is known by the image of its icon.
	private JButton boton(String imagen) {
		// Matches on the ending of the icon's toString; for example, "save.png" matches an icon
		// whose string ends in "/imagenes/save.png".
		return buscar(ventana.getContentPane(), JButton.class,
				b -> b.getIcon() != null && b.getIcon().toString().endsWith("/imagenes/" + imagen));
	}

	private void pulsar(String imagen) throws Exception {
		// If no button matches, the method reference throws NullPointerException at once.
		// invokeAndWait lets the click's listeners finish before the test checks anything.
		SwingUtilities.invokeAndWait(boton(imagen)::doClick);
	}

	private static <T> T esperar(Callable<T> busqueda) throws Exception {
		// Up to 200 tries, 50 ms apart, which is about ten seconds. Each search runs on the event
		// thread, and null means "not yet".
		for (int i = 0; i < 200; i++) {
			T encontrado = enEdt(busqueda);
			if (encontrado != null) {
				return encontrado;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing came up");
	}

	private static JDialog dialogo(String titulo) throws Exception {
		return esperar(() -> {
			for (Window w : Window.getWindows()) {
				// A null title accepts any showing dialog.
				if (w instanceof JDialog && w.isShowing() && (titulo == null || titulo.equals(((JDialog) w).getTitle()))) {
					return (JDialog) w;
				}
			}
			return null;
		});
	}

	private static String entradas() throws Exception {
		String texto = Files.readString(CONFIG.toPath());
		// Keeps only the text before the "-----" legend; if there is no legend, indexOf gives -1
		// and substring throws.
		return texto.substring(0, texto.indexOf("-----"));
	}

	@Test
	void startOpensTheWindowWithTheSavedValues() throws Exception {
		// Fourteen values in field order. The assertions read position 2 from the seventh value
		// and quality index 1 from good 1 and bad 0 in the eleventh and twelfth.
		escribir("5", "20", "30", "25", "640x480", "", "2", "red", "hola", "12", "1", "0", "0.5", "0.8");

		SwingUtilities.invokeAndWait(() -> {
			try {
				// main runs on the event thread; the frame is then found by title through polling.
				Config.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		Frame marco = esperar(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "Config Jffmpeg".equals(f.getTitle())) {
					return f;
				}
			}
			return null;
		});
		// The cast works only if the shown frame is a Config.
		ventana = (Config) marco;
		assertNotNull(marco.getIconImage());
		assertEquals("5", texto("timeStart"));
		assertEquals("640x480", texto("frameSize"));
		assertEquals(2, (int) enEdt(Config.posWatermark::getSelectedIndex));
		assertEquals(1, (int) enEdt(ventana.quality::getSelectedIndex));
		assertEquals("0.8", texto("resize"));
	}

	@Test
	void saveWritesTheEntriesInOrderThenTheLegend() throws Exception {
		// A real file is needed, because saveFallsBackForBadNumbersAndMissingFiles shows that a
		// missing path is saved as empty.
		File marca = File.createTempFile("marca", ".png");
		marca.deleteOnExit();
		abrir();
		poner("timeStart", "5");
		poner("timeDuration", "20");
		poner("rate", "30");
		poner("fps", "25");
		poner("frameSize", "640x480");
		poner("file", marca.getPath());
		poner("textWatermark", "hola");
		poner("speed", "0.5");
		poner("resize", "0.8");
		enEdt(() -> {
			Config.posWatermark.setSelectedIndex(7);
			ventana.colorWatermark.setText("red");
			ventana.watermarkSize.setText("12");
			ventana.quality.setSelectedIndex(1);
			return null;
		});

		pulsar("save.png");

		// Quality index 1 is saved as good 1 and bad 0.
		assertEquals("\nTime_Start = 5 =\n\nTime Duration = 20 =\n\nFrame Rate = 30 =\n\nFrames Per Second = 25 =\n\n"
				+ "Set frame size (WxH or abbreviation) = 640x480 =\n\nwatermark = " + marca.getPath() + " =\n\n"
				+ "Position watermark = 7 =\n\nColor watermark = red =\n\nText watermark = hola =\n\n"
				+ "Watermark text size = 12 =\n\ngood = 1 =\n\nbad = 0 =\n\nSpeed gif = 0.5 =\n\nResize gif = 0.8 =\n\n",
				entradas());
		assertTrue(Files.readString(CONFIG.toPath()).endsWith("bad =  number  (0 -> disable 1 -> enable)"));
	}

	@Test
	void reloadReadsTheFileAgain() throws Exception {
		abrir();
		// Written after the window opened, so the values can only arrive through the reload
		// button.
		escribir("1", "2", "3", "4", "320x240", "/x.png", "8", "blue", "texto", "9", "0", "1", "1.5", "0.25");

		pulsar("actualizar.png");

		assertEquals("1", texto("timeStart"));
		assertEquals("3", texto("rate"));
		assertEquals("/x.png", texto("file"));
		assertEquals(8, (int) enEdt(Config.posWatermark::getSelectedIndex));
		assertEquals("blue", texto("colorWatermark"));
		assertEquals(0, (int) enEdt(ventana.quality::getSelectedIndex));
		assertEquals("0.25", texto("resize"));
	}

	// Clicks the open button, which waits in its modal chooser, and hands back that chooser.
	private JFileChooser elegir() throws Exception {
		// invokeLater, because the click opens a modal chooser that would block invokeAndWait;
		// dialogo(null) then waits for it to show.
		SwingUtilities.invokeLater(boton("abrir.png")::doClick);
		return buscar(dialogo(null).getContentPane(), JFileChooser.class, c -> true);
	}

	@Test
	void chooserPutsTheFirstFileInTheWatermarkAndCancelKeepsIt() throws Exception {
		File primero = File.createTempFile("primero", ".png");
		File segundo = File.createTempFile("segundo", ".png");
		primero.deleteOnExit();
		segundo.deleteOnExit();
		abrir();

		JFileChooser chooser = elegir();
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFiles(new File[] { primero, segundo });
			chooser.approveSelection();
		});
		// The click handler resumes only after the modal chooser returns, so the test polls until
		// the field is no longer empty.
		assertEquals(primero.getPath(), esperar(() -> campo("file").getText().isEmpty() ? null : campo("file").getText()));

		// A file clicked in the list and then cancelled is not taken, and the warning shows.
		JFileChooser otro = elegir();
		SwingUtilities.invokeAndWait(() -> {
			otro.setSelectedFiles(new File[] { segundo });
			otro.cancelSelection();
		});
		// The warning is itself a dialog, and disposing it lets the open button's handler return.
		JDialog aviso = dialogo("Advertencia");
		SwingUtilities.invokeAndWait(aviso::dispose);
		assertEquals(primero.getPath(), texto("file"));
	}

	/**
	 * Offers only the file-list flavor, and getTransferData returns the list whatever flavor is
	 * asked; with no arguments the list is empty.
	 */
	private static Transferable archivos(File... lista) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor sabor) {
				return DataFlavor.javaFileListFlavor.equals(sabor);
			}

			public Object getTransferData(DataFlavor sabor) {
				return List.of(lista);
			}
		};
	}

	private static void soltar(DropTarget dt, Transferable datos) throws Exception {
		// getTransferable is overridden so DragAndDrop's drop reads this data without a real drag;
		// the point and actions are arbitrary.
		SwingUtilities.invokeAndWait(() -> dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), new Point(5, 5),
				DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			@Override
			public Transferable getTransferable() {
				return datos;
			}
		}));
	}

	/**
	 * DragAndDrop's dragEnter asks the event itself for the flavor, so overriding
	 * isDataFlavorSupported decides whether the drag is accepted.
	 */
	private static DropTargetDragEvent arrastre(DropTarget dt, boolean conArchivos) {
		return new DropTargetDragEvent(dt.getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY,
				DnDConstants.ACTION_COPY) {
			@Override
			public boolean isDataFlavorSupported(DataFlavor sabor) {
				return conArchivos && DataFlavor.javaFileListFlavor.equals(sabor);
			}
		};
	}

	private JTextArea areaDeSoltar() throws Exception {
		abrir();
		return buscar(ventana.getContentPane(), JTextArea.class, t -> t.getText().contains("Drag the image here"));
	}

	@Test
	void droppingFilesOnTheAreaFillsTheWatermark() throws Exception {
		JTextArea area = areaDeSoltar();
		DropTarget dt = area.getDropTarget();
		Object propio = area.getBorder();

		SwingUtilities.invokeAndWait(() -> dt.dragEnter(arrastre(dt, true)));
		// The drag border is a TitledBorder with this title.
		assertEquals("Drop 'em", ((TitledBorder) area.getBorder()).getTitle());

		// Two files are dropped, and the field expects the first.
		soltar(dt, archivos(new File("/uno.png"), new File("/dos.png")));
		assertEquals(new File("/uno.png").getPath(), texto("file"));
		// The drop puts back the border saved on dragEnter.
		assertSame(propio, area.getBorder());
	}

	@Test
	void dragAndDropTakesOnlyFilesAndGivesTheBorderBack() throws Exception {
		JTextArea area = areaDeSoltar();
		DropTarget dt = area.getDropTarget();
		Object propio = area.getBorder();

		// A drag without files is rejected before the border is touched.
		SwingUtilities.invokeAndWait(() -> dt.dragEnter(arrastre(dt, false)));
		assertSame(propio, area.getBorder());

		SwingUtilities.invokeAndWait(() -> {
			dt.dragEnter(arrastre(dt, true));
			// The adapter's dragExit ignores its event, so null is enough.
			dt.dragExit(null);
		});
		assertSame(propio, area.getBorder());

		poner("file", "antes");
		// StringSelection has no file-list flavor, so that drop is rejected. The empty list passes
		// the flavor check, and the listener gets an empty array. Either way the field keeps
		// "antes".
		soltar(dt, new StringSelection("/texto.png"));
		soltar(dt, archivos());
		assertEquals("antes", texto("file"));
	}

	@Test
	void saveThenReloadKeepsEveryField() throws Exception {
		// Spaces inside the watermark path and text come back as they were.
		File marca = File.createTempFile("mi marca", ".png");
		marca.deleteOnExit();
		abrir();
		String[] nombres = { "timeStart", "timeDuration", "rate", "fps", "frameSize", "file", "colorWatermark",
				"textWatermark", "watermarkSize", "speed", "resize" };
		String[] valores = { "7", "8", "24", "30", "hd720", marca.getPath(), "#ff0000", "mi marca", "14", "2", "0.5" };
		for (int i = 0; i < nombres.length; i++) {
			poner(nombres[i], valores[i]);
		}
		enEdt(() -> {
			Config.posWatermark.setSelectedIndex(5);
			ventana.quality.setSelectedIndex(1);
			return null;
		});
		pulsar("save.png");

		for (String nombre : nombres) {
			// Overwriting every field means only the reload can bring the values back.
			poner(nombre, "otro");
		}
		enEdt(() -> {
			Config.posWatermark.setSelectedIndex(0);
			ventana.quality.setSelectedIndex(0);
			return null;
		});
		pulsar("actualizar.png");

		for (int i = 0; i < nombres.length; i++) {
			assertEquals(valores[i], texto(nombres[i]), nombres[i]);
		}
		assertEquals(5, (int) enEdt(Config.posWatermark::getSelectedIndex));
		assertEquals(1, (int) enEdt(ventana.quality::getSelectedIndex));
	}

	@Test
	void readingShortOrBrokenFilesAndTheQualityFlags() throws Exception {
		abrir();
		// A marker showing that fields past the file's last entry keep what is shown.
		poner("fps", "sin cambio");

		// Fewer entries: the rest keep what is shown.
		escribir("1", "2", "3");
		pulsar("actualizar.png");
		assertEquals("3", texto("rate"));
		assertEquals("sin cambio", texto("fps"));

		// A position that is no number stops the read there.
		escribir("1", "2", "3", "4", "5", "/f.png", "abc", "verde");
		pulsar("actualizar.png");
		assertEquals("/f.png", texto("file"));
		// The color stays empty as opened, not "verde", because the read stopped at "abc".
		assertEquals("", texto("colorWatermark"));

		// Each row holds good, bad and the expected quality index: only good 1 with bad 0 gives
		// index 1.
		String[][] banderas = { { "1", "0", "1" }, { "0", "1", "0" }, { "1", "1", "0" }, { "0", "0", "0" } };
		for (String[] b : banderas) {
			enEdt(() -> {
				// Each round starts from the opposite index, so a pass can't come from a leftover
				// value.
				ventana.quality.setSelectedIndex(1 - Integer.parseInt(b[2]));
				return null;
			});
			escribir("1", "2", "3", "4", "5", "", "0", "c", "t", "9", b[0], b[1]);
			pulsar("actualizar.png");
			assertEquals(Integer.parseInt(b[2]), (int) enEdt(ventana.quality::getSelectedIndex),
					"good=" + b[0] + " bad=" + b[1]);
		}
	}

	@Test
	void saveFallsBackForBadNumbersAndMissingFiles() throws Exception {
		abrir();
		// An empty, negative, non-numeric or zero value is each saved as 0, and a missing
		// watermark file is saved as an empty value.
		poner("timeStart", "");
		poner("timeDuration", "-5");
		poner("rate", "abc");
		poner("fps", "0");
		poner("file", "/no/such/file.png");

		pulsar("save.png");

		String texto = entradas();
		assertTrue(texto.contains("Time_Start = 0 =\n"));
		assertTrue(texto.contains("Time Duration = 0 =\n"));
		assertTrue(texto.contains("Frame Rate = 0 =\n"));
		assertTrue(texto.contains("Frames Per Second = 0 =\n"));
		assertTrue(texto.contains("watermark =  =\n"));
	}
}
