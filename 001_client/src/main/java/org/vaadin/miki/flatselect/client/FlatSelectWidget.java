/*
 * Renders string options as buttons laid out in horizontal rows stacked vertically, marks the
 * button at the selected index and reports clicks by option index through a callback; each
 * setOptions call rebuilds every row.
 */
package org.vaadin.miki.flatselect.client;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

public class FlatSelectWidget extends VerticalPanel {

	/**
	 * Used to identify buttons.
	 */
	private static final class OptionButton extends Button {

		private final int index;

		private OptionButton(String caption, int index) {
			this.index = index;
			setText(caption);
		}
	}

	public interface Callback {
		void buttonClicked(int index);
	}

	public void setOptions(final Callback callback, String[] options, int optionsPerRow, int value, final String optionWidth) {
		clear();

		HorizontalPanel h = null;
		// Zero or negative optionsPerRow puts all options in one row created up front.
		if (optionsPerRow <= 0) {
			h = new HorizontalPanel();
			add(h);
			// Percent widths are relative to the row, so the row is stretched to full width.
			if (optionWidth != null && optionWidth.endsWith("%")) {
				h.setWidth("100%");
			}
		}
		for (int i = 0; i < options.length; ++i) {
			// With 3 per row, indices 0, 3 and 6 each start a new row.
			if (optionsPerRow > 0 &&
				i % optionsPerRow == 0) {
				h = new HorizontalPanel();
				add(h);
				if (optionWidth != null && optionWidth.endsWith("%")) {
					h.setWidth("100%");
				}
			}
			final OptionButton btn = new OptionButton(options[i], i);
			h.add(btn);
			if (optionWidth != null) {
				btn.setWidth(optionWidth);
			}
			// A value outside the options range leaves no button marked.
			if (i == value) {
				btn.addStyleName("selected");
			}
			else {
				btn.removeStyleName("selected");
			}
			btn.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent clickEvent) {
					callback.buttonClicked(((OptionButton) clickEvent.getSource()).index);
				}
			});
		}
	}
}
