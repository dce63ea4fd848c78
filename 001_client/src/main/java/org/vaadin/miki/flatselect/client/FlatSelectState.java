package org.vaadin.miki.flatselect.client;

import com.vaadin.shared.AbstractFieldState;

/**
 * Shared state of flat select: what the widget shows.
 */
public class FlatSelectState extends AbstractFieldState {

	/**
	 * Captions of the options, in order.
	 */
	public String[] options = new String[0];

	/**
	 * How many options to show per row; 0 or negative for all in one row.
	 */
	public int optionsPerRow;

	/**
	 * Index of the selected option, -1 for none.
	 */
	public int selected = -1;

	/**
	 * Width of each option, null for none.
	 */
	public String optionWidth;
}
