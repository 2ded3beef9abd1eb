import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.Border;

public class DragAndDrop {

	/** Receives the files of every drop. */
	public interface Listener {
		void filesDropped(File[] files);
	}

	/**
	 * Makes c a drop target for files. While a drag that carries files is over c, a JComponent
	 * shows dragBorder and gets its own border back when the drag leaves or is dropped. A drop of
	 * files is accepted as a copy and handed to listener; anything else is rejected. With
	 * recursive, the children of a Container become drop targets the same way.
	 */
	public DragAndDrop(final Component c, final Border dragBorder, boolean recursive, final Listener listener) {
		new DropTarget(c, new DropTargetAdapter() {
			private Border original;

			@Override
			public void dragEnter(DropTargetDragEvent e) {
				if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					e.rejectDrag();
					return;
				}

				e.acceptDrag(DnDConstants.ACTION_COPY);

				if (c instanceof JComponent && ((JComponent) c).getBorder() != dragBorder) {
					original = ((JComponent) c).getBorder();
					((JComponent) c).setBorder(dragBorder);
				}
			}

			@Override
			public void dragExit(DropTargetEvent e) {
				quitarBorde();
			}

			@Override
			public void drop(DropTargetDropEvent e) {
				quitarBorde();

				try {
					// The flavors are asked of the dropped data itself.
					Transferable datos = e.getTransferable();

					if (!datos.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
						e.rejectDrop();
						return;
					}

					e.acceptDrop(DnDConstants.ACTION_COPY);

					List<?> lista = (List<?>) datos.getTransferData(DataFlavor.javaFileListFlavor);

					listener.filesDropped(lista.toArray(new File[0]));
					e.dropComplete(true);
				} catch (Exception error) {
					e.dropComplete(false);
				}
			}

			private void quitarBorde() {
				if (c instanceof JComponent && ((JComponent) c).getBorder() == dragBorder) {
					((JComponent) c).setBorder(original);
				}
			}
		});

		if (recursive && c instanceof Container) {
			for (Component hijo : ((Container) c).getComponents()) {
				new DragAndDrop(hijo, dragBorder, recursive, listener);
			}
		}
	}
}
