/*
 * A Swing window for editing the settings stored in Config.txt in the working directory. The
 * constructor builds the widgets, picks a path separator from the OS name, and then calls
 * leerArchivo to copy the saved values into the fields. The save button writes every field back as
 * "label = value =" lines with a blank line between them, followed by a fixed help block. The
 * refresh button re-reads the file. The format is positional: leerArchivo takes the odd-numbered
 * lines in order and maps the nth value to the nth field, so the order in the save handler and the
 * switch in leerArchivo must stay in step.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The ActionListener and ChangeListener methods of the frame have empty bodies. Every button
 * registers its own anonymous listener inside initComponents.
 */
public class Config extends JFrame implements ActionListener, ChangeListener {
	private JTextField timeStart;
	private JTextField timeDuration;
	JTextField colorWatermark;
	JTextField watermarkSize;
	private JTextField fps;
	/**
	 * Index 0 is "low" and index 1 is "good". The save handler writes this choice as two
	 * complementary good/bad flags, and leerArchivo reads them back.
	 */
	JComboBox quality;
	private JTextField rate;
	private JTextField frameSize;
	private JTextField resize;
	private JTextField speed;
	private JTextField textWatermark;
	private JTextField file;
	/**
	 * This field is static, so every Config instance shares it. Each run of initComponents appends
	 * the nine position items to it. The selected index, not the item text, is what gets saved.
	 */
	static JComboBox posWatermark = new JComboBox();
	/**
	 * The constructor sets this before it calls leerArchivo, because leerArchivo uses it to build
	 * the path of Config.txt.
	 */
	static String separador;

	/**
	 * Opens a modal chooser and returns the chosen files. With tipo 1 the chooser picks
	 * directories under a jpg filter, with tipo 2 it picks image or video files, and with tipo 3
	 * it picks txt files. Any other tipo leaves the chooser with no filter and its default mode.
	 * On cancel or an empty choice the user sees a warning with the given mensaje and gets an
	 * empty array back, so callers must check the length before they index.
	 */
	public static File[] seleccionar(int tipo, String rotulo, String mensaje) {
		JFileChooser chooser = new JFileChooser();
		FileNameExtensionFilter filter = null;

		switch (tipo) {

		case 1:
			filter = new FileNameExtensionFilter(rotulo, "jpg");
			chooser.setFileFilter(filter);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			break;

		case 2:
			filter = new FileNameExtensionFilter(rotulo, "jpg", "gif", "jpeg", "png", "avi", "mp4");
			chooser.setFileFilter(filter);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			break;

		case 3:
			filter = new FileNameExtensionFilter(rotulo, "txt");
			chooser.setFileFilter(filter);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			break;

		}

		// A new chooser starts with multi-selection off, so this always turns it on. Callers such
		// as btnAbrir use only the first file.
		if (!chooser.isMultiSelectionEnabled()) {
			chooser.setMultiSelectionEnabled(true);
		}

		// A cancelled dialog still holds any file clicked in its list, so the selection is dropped.
		if (chooser.showOpenDialog(chooser) != JFileChooser.APPROVE_OPTION) {
			chooser.setSelectedFiles(null);
		}

		File[] files = chooser.getSelectedFiles();

		// The empty array is still returned after the warning, so the caller decides what to do
		// with nothing selected.
		if (files.length == 0) {
			mensaje(mensaje, 3);
		}

		return files;
	}

	/**
	 * Writes texto to ruta and replaces any earlier content. A relative ruta resolves against the
	 * working directory. Every exception from opening or writing is caught here, so the caller
	 * gets no signal that the file was not written.
	 */
	public static void crearFichero(String ruta, String texto) throws IOException{

		File archivo = new File(ruta);

		try {

			BufferedWriter bw = new BufferedWriter(new FileWriter(archivo));

			try {
				bw.write(texto);
			} finally {
				// Closing inside finally releases the file handle even when write throws. Closing
				// also flushes the buffered text to disk.
				bw.close();
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Shows a modal dialog whose message is a bold 18-point label. A titulo of 1 means error, 2
	 * means information and 3 means warning. Any other value keeps ERROR_MESSAGE with an empty
	 * title. Every exception is swallowed, so a failure to show the dialog passes silently.
	 */
	public static void mensaje(String mensaje, int titulo) {

		try {

			int tipo = JOptionPane.ERROR_MESSAGE;

			String tituloSuperior = "";
			String sonido = "";

			switch (titulo) {

			case 1:
				tipo = JOptionPane.ERROR_MESSAGE;
				tituloSuperior = "Error";
				sonido = "duck-quack.wav";
				break;

			case 2:
				tipo = JOptionPane.INFORMATION_MESSAGE;
				tituloSuperior = "Informacion";
				sonido = "gong.wav";
				break;

			case 3:
				tipo = JOptionPane.WARNING_MESSAGE;
				tituloSuperior = "Advertencia";
				sonido = "advertencia.wav";
				break;
			}


			JLabel alerta = new JLabel(mensaje);
			alerta.setFont(new Font("Arial", Font.BOLD, 18));

			JOptionPane.showMessageDialog(null, alerta, tituloSuperior, tipo);

		} catch (Exception e) {
		}
	}

	/**
	 * Only the exact string "Linux" yields a forward slash. Every other os.name value yields a
	 * backslash. A null os throws NullPointerException.
	 */
	public static String saberSeparador(String os) {
		if (os.equals("Linux")) {
			return "/";
		} else {
			return "\\";
		}
	}

	/**
	 * The order of calls matters. initComponents creates the fields that leerArchivo fills, and
	 * separador must be set before leerArchivo builds its path.
	 */
	public Config() throws IOException {
		setIconImage(Toolkit.getDefaultToolkit().getImage(Config.class.getResource("/imagenes/video_2_frame.png")));
		setTitle("Config Jffmpeg");
		initComponents();

		String os = System.getProperty("os.name");

		separador = saberSeparador(os);

		leerArchivo();

		setVisible(true);
	}

	/**
	 * Removes every space character. For example, "  1280 x 720 " trims to "1280 x 720" and then
	 * becomes "1280x720". The double-space replace changes nothing that the final replace would
	 * not also remove. Tabs inside the string are kept.
	 */
	public static String eliminarEspacios(String cadena) {

		cadena = cadena.trim();

		cadena = cadena.replace("  ", " ");

		cadena = cadena.replace(" ", "");

		return cadena;
	}

	/**
	 * Builds the absolute path from the canonical form of "." plus separador. If the file does not
	 * exist, every field keeps its current text and selection.
	 */
	public void leerArchivo() throws IOException {
		String fichero = new File(".").getCanonicalPath() + separador + "Config.txt";
		File archivo = new File(fichero);

		if (archivo.exists()) {
			
			String texto = "";

			FileReader flE = null;
			BufferedReader fE = null;

			try {
				flE = new FileReader(fichero);

				fE = new BufferedReader(flE);
				texto = fE.readLine();

				LinkedList<String> lista = new LinkedList<String>();

				// values sit on every other line, between the first and last '='
				for (int i = 0; texto != null; i++) {

					if (i % 2 != 0 && lista.size() < 14) {
						String dato = "";

						if (texto.isEmpty()) {
							dato = "";
						} else {
							// The value is whatever lies between the first and the last '=', with
							// the spaces around it trimmed and inner ones kept: "Text watermark =
							// mi marca =" gives "mi marca". A line with no '=' or only one makes
							// substring throw, which ends the read before any field is set.
							dato = texto.substring(texto.indexOf("=") + 1, texto.lastIndexOf("=")).trim();
						}

						lista.add(dato);
					}

					texto = fE.readLine();
				}

				// The reader is closed here and again in finally. Closing an already closed Reader
				// has no effect.
				fE.close();
				flE.close();

				// y follows the write order of the save handler. When the list is shorter than 14,
				// the fields past its end keep their current values.
				for (int y = 0; y < lista.size(); y++) {
					String valor = lista.get(y);

					switch (y) {

					case 0:
						timeStart.setText(valor);
						break;

					case 1:
						timeDuration.setText(valor);
						break;

					case 2:
						rate.setText(valor);
						break;

					case 3:
						fps.setText(valor);
						break;

					case 4:
						frameSize.setText(valor);
						break;

					case 5:
						file.setText(valor);
						break;

					case 6:
						// A value that is not a number throws NumberFormatException. The catch
						// below handles it, and fields 7 to 13 stay unset while the earlier ones
						// keep their new text. Indices outside 0 to 8 leave the current position
						// unchanged.
						int indice = Integer.parseInt(valor);

						if (indice > -1 && indice < 9) {
							posWatermark.setSelectedIndex(indice);
						}

						break;

					case 7:
						colorWatermark.setText(valor);
						break;

					case 8:
						textWatermark.setText(valor);
						break;
						
					case 9:
						watermarkSize.setText(valor);
						break;

					case 10:
					// Case 10 is the good flag and case 11 is the bad flag. With good=1 and bad=0,
					// y=10 selects index 1 ("good") and y=11 does nothing. With good=0 and bad=1,
					// both select index 0. With good=1 and bad=1, y=10 selects 1 and then y=11
					// resets it to 0 ("low").
					case 11:
						indice = Integer.parseInt(valor);

						if (y == 10 && indice == 1) {
							quality.setSelectedIndex(indice);
						} else if (y == 10 || indice == 1) {
							quality.setSelectedIndex(0);
						}

						break;

					case 12:
						speed.setText(valor);
						break;

					case 13:
						resize.setText(valor);
						break;
					}
				}

			} catch (Exception e) {

				// A malformed line or number ends up here. The fields set before the failure keep
				// their new values, and the rest keep their old ones.
				e.printStackTrace();
			} finally {
				if (fE != null) {
					try {
						fE.close();
					} catch (IOException e) {
					}
				}

				if (flE != null) {
					try {
						flE.close();
					} catch (IOException e) {
					}
				}
			}

		}

	}


	/**
	 * The constructor already makes the window visible, so the second setVisible call changes
	 * nothing.
	 */
	public static void main(String[] args) throws IOException {
		new Config().setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

	@Override
	public void stateChanged(ChangeEvent e) {

	}

	/**
	 * Creates every widget and the layout. Until this runs, the instance fields are null, so it
	 * must come before leerArchivo or any button action.
	 */
	private void initComponents() {
		// Closing this window ends the whole JVM.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setResizable(false);

		timeStart = new JTextField();
		timeStart.setHorizontalAlignment(SwingConstants.CENTER);
		timeStart.setFont(new Font("Tahoma", Font.PLAIN, 16));
		timeStart.setColumns(10);

		timeDuration = new JTextField();
		timeDuration.setHorizontalAlignment(SwingConstants.CENTER);
		timeDuration.setFont(new Font("Tahoma", Font.PLAIN, 16));
		timeDuration.setColumns(10);

		fps = new JTextField();
		fps.setHorizontalAlignment(SwingConstants.CENTER);
		fps.setFont(new Font("Tahoma", Font.PLAIN, 16));
		fps.setColumns(10);

		rate = new JTextField();
		rate.setHorizontalAlignment(SwingConstants.CENTER);
		rate.setFont(new Font("Tahoma", Font.PLAIN, 16));
		rate.setColumns(10);

		frameSize = new JTextField();
		frameSize.setHorizontalAlignment(SwingConstants.CENTER);
		frameSize.setFont(new Font("Tahoma", Font.PLAIN, 16));
		frameSize.setColumns(10);

		resize = new JTextField();
		resize.setHorizontalAlignment(SwingConstants.CENTER);
		resize.setFont(new Font("Tahoma", Font.PLAIN, 16));
		resize.setColumns(10);

		speed = new JTextField();
		speed.setHorizontalAlignment(SwingConstants.CENTER);
		speed.setFont(new Font("Tahoma", Font.PLAIN, 16));
		speed.setColumns(10);

		textWatermark = new JTextField();
		textWatermark.setHorizontalAlignment(SwingConstants.CENTER);
		textWatermark.setFont(new Font("Tahoma", Font.PLAIN, 16));
		textWatermark.setColumns(10);

		JLabel lblTimeStart = new JLabel("Time Start");
		lblTimeStart.setHorizontalAlignment(SwingConstants.CENTER);
		lblTimeStart.setFont(new Font("Tahoma", Font.PLAIN, 16));

		JLabel lblTimeDuration = new JLabel("Time Duration");
		lblTimeDuration.setHorizontalAlignment(SwingConstants.CENTER);
		lblTimeDuration.setFont(new Font("Tahoma", Font.PLAIN, 16));

		JLabel lblFramerate = new JLabel("Frame Rate");
		lblFramerate.setHorizontalAlignment(SwingConstants.CENTER);
		lblFramerate.setFont(new Font("Tahoma", Font.PLAIN, 16));

		JLabel lblFramesPerSecond = new JLabel("Frames Per Second");
		lblFramesPerSecond.setHorizontalAlignment(SwingConstants.CENTER);
		lblFramesPerSecond.setFont(new Font("Tahoma", Font.PLAIN, 16));

		JLabel lblSetFrameSize = new JLabel("Set frame size ( WxH )");
		lblSetFrameSize.setFont(new Font("Tahoma", Font.PLAIN, 16));

		JLabel lblWatermark = new JLabel("Watermark");
		lblWatermark.setHorizontalAlignment(SwingConstants.CENTER);
		lblWatermark.setFont(new Font("Tahoma", Font.PLAIN, 16));

		JLabel lblPositionWatermark = new JLabel("Position watermark");
		lblPositionWatermark.setHorizontalAlignment(SwingConstants.CENTER);
		lblPositionWatermark.setFont(new Font("Tahoma", Font.PLAIN, 16));

		JLabel lblTextWatermark = new JLabel("Text watermark");
		lblTextWatermark.setHorizontalAlignment(SwingConstants.CENTER);
		lblTextWatermark.setFont(new Font("Tahoma", Font.PLAIN, 16));
		
		JLabel lblWatermarkTextSize = new JLabel("Watermark text size");
		lblWatermarkTextSize.setHorizontalAlignment(SwingConstants.CENTER);
		lblWatermarkTextSize.setFont(new Font("Tahoma", Font.PLAIN, 16));
		
		JLabel lblSpeedGif = new JLabel("Speed gif");
		lblSpeedGif.setHorizontalAlignment(SwingConstants.CENTER);
		lblSpeedGif.setFont(new Font("Tahoma", Font.PLAIN, 16));
		
		JLabel lblResizeGif = new JLabel("Resize gif");
		lblResizeGif.setHorizontalAlignment(SwingConstants.CENTER);
		lblResizeGif.setFont(new Font("Tahoma", Font.PLAIN, 16));

		// One renderer is shared by posWatermark and quality so that both show centred items.
		DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();

		listRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		posWatermark.setRenderer(listRenderer);

		posWatermark.setFont(new Font("Tahoma", Font.PLAIN, 16));
		// The order of these nine items defines the indices 0 to 8 that are saved and listed in
		// the help block. The leading spaces on some labels only affect display.
		posWatermark.addItem("UP - LEFT");
		posWatermark.addItem("UP - CENTER");
		posWatermark.addItem(" UP - RIGHT");
		posWatermark.addItem(" MIDDLE - LEFT");
		posWatermark.addItem(" MIDDLE - CENTER");
		posWatermark.addItem(" MIDDLE - RIGHT");
		posWatermark.addItem(" DOWN - LEFT");
		posWatermark.addItem(" DOWN - CENTER");
		posWatermark.addItem(" DOWN - RIGHT");

		JButton btnSave = new JButton("");
		// Builds the whole file in the order leerArchivo reads it. Each value sits between " = "
		// and a trailing " =", so the first and last '=' bracket it. A text watermark such as
		// "a=b" still round-trips, because the first '=' follows the label and the last one is the
		// trailing marker.
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				String opciones;

				try {
					// With tipo 1, a positive integer is kept exactly as typed, so "007" stays
					// "007". Zero, negative numbers, empty text and non-numeric text such as "abc"
					// all become "0".
					opciones = "Time_Start = " + verdato(timeStart.getText(), 1) + " =\n\n";

					opciones = opciones + "Time Duration = " + verdato(timeDuration.getText(), 1) + " =\n\n";

					opciones = opciones + "Frame Rate = " + verdato(rate.getText(), 1) + " =\n\n";

					opciones = opciones + "Frames Per Second = " + verdato(fps.getText(), 1) + " =\n\n";

					opciones = opciones + "Set frame size (WxH or abbreviation) = " + verdato(frameSize.getText(), 2)
							+ " =\n\n";

					// The path is kept only if it names an existing regular file at save time.
					// Otherwise the value is saved as empty.
					opciones = opciones + "watermark = " + verdato(file.getText(), 3) + " =\n\n";

					// The position is saved as the selected index, which leerArchivo accepts back
					// only in the range 0 to 8.
					opciones = opciones + "Position watermark = " + posWatermark.getSelectedIndex() + " =\n\n";
					
					opciones = opciones + "Color watermark = " + verdato(colorWatermark.getText(), 2) + " =\n\n";

					opciones = opciones + "Text watermark = " + verdato(textWatermark.getText(), 2) + " =\n\n";

					opciones = opciones + "Watermark text size = " + verdato(watermarkSize.getText(), 1) + " =\n\n";
					
					// Index 0 ("low") writes good=0 and bad=1. Index 1 writes good=1 and bad=0.
					// leerArchivo turns either pair back into the same selection.
					if (quality.getSelectedIndex() == 0) {
						opciones = opciones + "good = 0 =\n\n";
						opciones = opciones + "bad = 1 =";
					} else {
						opciones = opciones + "good = 1 =\n\n";
						opciones = opciones + "bad = 0 =";
					}

					// The leading blank lines are needed because the bad line above has no
					// trailing newline. Without them the speed value would land on an even line
					// and shift every later value.
					opciones = opciones + "\n\nSpeed gif = " + verdato(speed.getText(), 2) + " =\n\n";

					opciones = opciones + "Resize gif = " + verdato(resize.getText(), 2) + " =\n";

					crearFichero("Config.txt",
							"\n" + opciones
									+ "\n-----------------------------------------------\n\n\t\tVALUES\n\n-----------------------------------------------"
									+ "\n\nTime start = number od second\n\n"
									+ "Time duration = number od second\n\nFrame rate = number\n\nSet frame size ="
									+ " widthxheigt\n\nwatermark = path of watermark\n\nPosition watermark = number\n\n"
									+ "\t0 -> UP - LEFT\n\n"
									+ "\t1 -> UP - CENTER\n\n"
									+ "\t2 -> UP - RIGHT\n\n"
									+ "\t3 -> MIDDLE - LEFT\n\n"
									+ "\t4 -> MIDDLE - CENTER\n\n"
									+ "\t5 -> MIDDLE - RIGHT\n\n"
									+ "\t6 -> DOWN - LEFT\n\n"
									+ "\t7 -> DOWN - CENTER\n\n"
									+ "\t8 -> DOWN - RIGHT\n\n"
									+ "Color watermark = number of color or color in HTML\n\n"
									+ "Text watermark = text\n\n"
									+ "Watermark text size = number\n\n"
									+ "good = number  (0 -> disable 1 -> enable)\n\n"
									+ "bad =  number  (0 -> disable 1 -> enable)");

				} catch (Exception error) {
					return;
				}
			}

			// Normalises one field value for saving. Tipo 1 expects numbers, tipo 2 passes text
			// through unchanged, and tipo 3 expects file paths. Any exception falls back to "0"
			// for tipo 1 and to the empty string otherwise, so the caller always gets a string
			// back.
			private String verdato(String dato, int tipo) {
				String resultado = "";

				try {

					switch (tipo) {
					case 1:

						if (Integer.parseInt(dato) > 0) {
							resultado = dato;
						} else {
							resultado = "0";
						}

						break;
					case 2:

						if (!dato.isEmpty()) {
							resultado = dato;
						} else {
							resultado = "";
						}

						break;

					case 3:

						File archivo = new File(dato);

						if (archivo.isFile()) {
							resultado = dato;
						} else {
							resultado = "";
						}

						break;

					}

				} catch (Exception e) {

					switch (tipo) {
					case 1:
						resultado = "0";
						break;
					case 2:
						resultado = "";
						break;
					case 3:
						resultado = "";
						break;
					}

				}

				return resultado;
			}
		});
		btnSave.setIcon(new ImageIcon(Config.class.getResource("/imagenes/save.png")));
		btnSave.setFont(new Font("Tahoma", Font.BOLD, 16));

		JButton btnAbrir = new JButton("");

		btnAbrir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// On cancel, seleccionar has already shown the warning and returns an empty array,
				// so the field is left unchanged. When several files are chosen, only the first is
				// used.
				File[] files = seleccionar(2, "Imagen & Video", "Elije un archivo de imagen o video para mover");

				if (files != null && files.length > 0) {
					file.setText(files[0].toString());
				}

			}
		});
		btnAbrir.setIcon(new ImageIcon(Config.class.getResource("/imagenes/abrir.png")));
		btnAbrir.setFont(new Font("Tahoma", Font.PLAIN, 16));

		// A read-only area that serves as the drop target registered at the end of this method.
		JTextArea txtrDragTheImage = new JTextArea();
		txtrDragTheImage.setText("       Drag the image here");
		txtrDragTheImage.setForeground(Color.BLACK);
		txtrDragTheImage.setFont(new Font("Tahoma", Font.PLAIN, 16));
		txtrDragTheImage.setEditable(false);
		txtrDragTheImage.setBackground(SystemColor.menu);

		file = new JTextField();
		file.setHorizontalAlignment(SwingConstants.CENTER);
		file.setFont(new Font("Tahoma", Font.PLAIN, 16));
		file.setColumns(10);

		JLabel lblColorWatermark = new JLabel("Color watermark");
		lblColorWatermark.setHorizontalAlignment(SwingConstants.CENTER);
		lblColorWatermark.setFont(new Font("Tahoma", Font.PLAIN, 16));

		colorWatermark = new JTextField();
		colorWatermark.setHorizontalAlignment(SwingConstants.CENTER);
		colorWatermark.setFont(new Font("Tahoma", Font.PLAIN, 16));

		watermarkSize = new JTextField();
		watermarkSize.setHorizontalAlignment(SwingConstants.CENTER);
		watermarkSize.setFont(new Font("Tahoma", Font.PLAIN, 16));

		JLabel lblQuality = new JLabel("Quality");
		lblQuality.setHorizontalAlignment(SwingConstants.CENTER);
		lblQuality.setFont(new Font("Tahoma", Font.PLAIN, 16));

		// The item order fixes the meaning of the indices: 0 is "low" and 1 is "good". The save
		// handler and leerArchivo both depend on it.
		quality = new JComboBox();
		listRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		quality.setRenderer(listRenderer);
		quality.setFont(new Font("Tahoma", Font.PLAIN, 16));

		quality.addItem("low");
		quality.addItem("good");

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		JButton btnActualizar = new JButton("");
		// Re-reading overwrites the fields with the saved values, so any edits made since the last
		// save are lost. An IOException from resolving the path is ignored.
		btnActualizar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					leerArchivo();
				} catch (IOException e1) {
				}
			}
		});
		btnActualizar.setIcon(new ImageIcon(Config.class.getResource("/imagenes/actualizar.png")));
		btnActualizar.setFont(new Font("Tahoma", Font.BOLD, 16));

		GroupLayout layout = new GroupLayout(getContentPane());
		// The horizontal layout has a left column that pairs each label with its field, plus the
		// save and open buttons, and a right column that stacks the gif, text watermark, size and
		// quality controls. The sizes are in pixels.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.TRAILING).addGroup(layout
				.createSequentialGroup()
				.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addContainerGap()
								.addGroup(layout.createParallelGroup(Alignment.TRAILING)
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
														.addComponent(lblPositionWatermark, GroupLayout.PREFERRED_SIZE, 203,
																GroupLayout.PREFERRED_SIZE)
														.addGroup(layout.createSequentialGroup().addGap(8).addComponent(
																lblColorWatermark, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
												.addPreferredGap(ComponentPlacement.RELATED)
												.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
														.addComponent(colorWatermark, 0,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(posWatermark, 0,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(btnActualizar, GroupLayout.PREFERRED_SIZE, 55,
																GroupLayout.PREFERRED_SIZE)))
										.addGroup(
												layout.createSequentialGroup()
														.addGroup(layout
																.createParallelGroup(Alignment.TRAILING).addComponent(
																		lblTimeStart, GroupLayout.DEFAULT_SIZE, 227,
																		Short.MAX_VALUE)
																.addGroup(layout
																		.createSequentialGroup().addComponent(
																				lblSetFrameSize,
																				GroupLayout.PREFERRED_SIZE, 178,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(4))
																.addComponent(lblTimeDuration, GroupLayout.DEFAULT_SIZE,
																		227, Short.MAX_VALUE))
														.addPreferredGap(ComponentPlacement.RELATED)
														.addGroup(layout
																.createParallelGroup(Alignment.TRAILING)
																.addComponent(timeDuration, GroupLayout.PREFERRED_SIZE,
																		146, GroupLayout.PREFERRED_SIZE)
																.addGroup(
																		layout.createSequentialGroup().addComponent(
																				timeStart, GroupLayout.PREFERRED_SIZE,
																				146, GroupLayout.PREFERRED_SIZE)
																				.addPreferredGap(
																						ComponentPlacement.RELATED))))
										.addGroup(
												layout.createSequentialGroup()
														.addGap(10)
														.addGroup(layout
																.createParallelGroup(Alignment.TRAILING)
																.addComponent(txtrDragTheImage,
																		GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE)
																.addComponent(file, GroupLayout.DEFAULT_SIZE, 367,
																		Short.MAX_VALUE)
																.addGroup(layout.createSequentialGroup()
																		.addPreferredGap(ComponentPlacement.RELATED,
																				221, Short.MAX_VALUE)
																		.addGroup(layout
																				.createParallelGroup(Alignment.TRAILING)
																				.addComponent(btnAbrir,
																						GroupLayout.PREFERRED_SIZE, 53,
																						GroupLayout.PREFERRED_SIZE)
																				.addComponent(frameSize,
																						GroupLayout.PREFERRED_SIZE, 146,
																						GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(ComponentPlacement.RELATED))
																.addComponent(lblWatermark, Alignment.LEADING,
																		GroupLayout.PREFERRED_SIZE, 276,
																		GroupLayout.PREFERRED_SIZE)))
										.addGroup(layout.createSequentialGroup()
												.addComponent(lblFramerate, GroupLayout.DEFAULT_SIZE, 221,
														Short.MAX_VALUE)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(rate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED))
										.addGroup(layout.createSequentialGroup()
												.addComponent(lblFramesPerSecond, GroupLayout.DEFAULT_SIZE, 219,
														Short.MAX_VALUE)
												.addGap(12).addComponent(fps, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)))
								.addGap(53))
						.addGroup(layout.createSequentialGroup().addGap(74).addComponent(btnSave)
								.addPreferredGap(ComponentPlacement.RELATED)))
				.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addComponent(lblSpeedGif, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
						.addComponent(lblQuality, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
						.addGroup(layout.createSequentialGroup().addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(lblResizeGif, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE))
						.addComponent(resize, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
						.addComponent(lblWatermarkTextSize, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
						.addComponent(textWatermark, 159, 159, Short.MAX_VALUE)
						.addComponent(watermarkSize, 0, 159, Short.MAX_VALUE)
						.addComponent(quality, 0, 159, Short.MAX_VALUE)
						.addComponent(lblTextWatermark, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
						.addGroup(layout.createSequentialGroup().addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(speed, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)))
				.addGap(25)));
		// The vertical layout lines up each label with its field on a shared baseline. The fixed
		// gaps keep the two columns at matching heights.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.TRAILING).addGroup(layout
				.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addGroup(layout.createSequentialGroup()
								.addGroup(layout.createParallelGroup(Alignment.BASELINE)
										.addComponent(lblFramesPerSecond).addComponent(fps, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblSpeedGif))
								.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
										.addGroup(layout.createSequentialGroup().addGap(23)
												.addGroup(layout.createParallelGroup(Alignment.BASELINE)
														.addComponent(timeStart, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(lblTimeStart))
												.addGap(18)
												.addGroup(layout.createParallelGroup(Alignment.BASELINE)
														.addComponent(timeDuration, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(lblTimeDuration))
												.addGap(32))
										.addGroup(layout.createSequentialGroup()
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(speed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(lblResizeGif)
												.addGap(18)
												.addComponent(resize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)))
								.addGap(28)
								.addGroup(layout.createParallelGroup(Alignment.TRAILING)
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(Alignment.BASELINE)
														.addComponent(frameSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(lblSetFrameSize))
												.addGroup(layout.createParallelGroup(Alignment.LEADING)
														.addGroup(layout.createSequentialGroup().addGap(28).addComponent(
																btnAbrir, GroupLayout.PREFERRED_SIZE, 49,
																GroupLayout.PREFERRED_SIZE))
														.addGroup(layout.createSequentialGroup().addGap(41)
																.addComponent(lblWatermark)))
												.addPreferredGap(ComponentPlacement.RELATED, 34, Short.MAX_VALUE)
												.addComponent(txtrDragTheImage, GroupLayout.PREFERRED_SIZE, 48,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(file, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED))
										.addGroup(layout.createSequentialGroup()
												.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 164,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
												.addComponent(lblTextWatermark)
												.addGap(6)))
								.addGroup(layout.createParallelGroup(Alignment.LEADING)
										.addGroup(layout.createSequentialGroup().addGap(12)
												.addComponent(textWatermark, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED, 12, Short.MAX_VALUE)
												.addComponent(lblWatermarkTextSize).addGap(18)
												.addComponent(watermarkSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18)
												.addComponent(lblQuality, GroupLayout.PREFERRED_SIZE, 20,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18)
												.addComponent(quality, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addGap(28))
										.addGroup(layout.createSequentialGroup().addGap(34)
												.addGroup(layout.createParallelGroup(Alignment.BASELINE)
														.addComponent(lblPositionWatermark).addComponent(posWatermark,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGap(40)
												.addGroup(layout.createParallelGroup(Alignment.BASELINE)
														.addComponent(colorWatermark, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(lblColorWatermark))
												.addPreferredGap(ComponentPlacement.RELATED, 22, Short.MAX_VALUE)
												.addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(btnSave)
														.addComponent(btnActualizar, GroupLayout.PREFERRED_SIZE, 57,
																GroupLayout.PREFERRED_SIZE))
												.addGap(19))))
						.addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblFramerate).addComponent(rate, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addGap(461)))));

		// Read-only help text, held in the scroll pane, that explains the 0 to 1 range of the
		// resize value.
		JTextArea txtrScaleTheGif = new JTextArea();
		txtrScaleTheGif.setFont(new Font("Monospaced", Font.PLAIN, 16));
		txtrScaleTheGif.setEditable(false);
		txtrScaleTheGif.setText("Scale the gif dimension relative to original video file.(0-1)");
		txtrScaleTheGif.setLineWrap(true);
		txtrScaleTheGif.setWrapStyleWord(true);
		scrollPane.setViewportView(txtrScaleTheGif);
		// The layout is installed only after both the horizontal and vertical groups have been
		// defined.
		getContentPane().setLayout(layout);

		// The window has a fixed size because setResizable(false) is set above, and it is centred
		// on the screen.
		setSize(new Dimension(630, 662));
		setLocationRelativeTo(null);

		TitledBorder dragBorder = new TitledBorder("Drop 'em");

		try {
			// The listener copies the path of the first dropped file into the watermark field. A
			// null or empty files array throws, the exception is caught, and the field is left
			// unchanged. An exception while setting up the drop target is ignored, so the window
			// still works without drag and drop.
			new DragAndDrop(txtrDragTheImage, dragBorder, true, new DragAndDrop.Listener() {
				@Override
				public void filesDropped(File[] files) {

					try {
						file.setText(files[0].toString());

					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e1) {
		}
	}
}
