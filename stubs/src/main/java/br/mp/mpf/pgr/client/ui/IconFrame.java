// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client.ui;

import javax.swing.JFrame;

/**
 * Base das janelas do programa.
 */
public class IconFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public IconFrame() {
		super();
	}
}
