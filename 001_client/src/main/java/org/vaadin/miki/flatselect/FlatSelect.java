package org.vaadin.miki.flatselect;

import com.vaadin.ui.AbstractField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.vaadin.miki.flatselect.client.FlatSelectServerRpc;
import org.vaadin.miki.flatselect.client.FlatSelectState;

/**
 * A select that shows its options as buttons in rows. The captions are the options' {@code toString()}.
 */
public class FlatSelect extends AbstractField<Object> {

	private final List<Object> options = new ArrayList<Object>();

	/**
	 * Creates the select with a caption and its options.
	 * @param caption the caption
	 * @param options the options to choose from
	 */
	public FlatSelect(String caption, Collection<?> options) {
		setCaption(caption);
		registerRpc(new FlatSelectServerRpc() {
			@Override
			public void selected(int option) {
				setValue(FlatSelect.this.options.get(option));
			}
		});
		setOptions(options);
	}

	@Override
	public Class<?> getType() {
		return Object.class;
	}

	@Override
	protected FlatSelectState getState() {
		return (FlatSelectState) super.getState();
	}

	@Override
	protected void setInternalValue(Object newValue) {
		super.setInternalValue(newValue);
		// A value that is not one of the options selects none.
		getState().selected = options.indexOf(newValue);
	}

	/**
	 * Replaces the options.
	 * @param options the options to choose from
	 */
	public void setOptions(Collection<?> options) {
		this.options.clear();
		this.options.addAll(options);
		String[] captions = new String[this.options.size()];
		for (int i = 0; i < captions.length; i++) {
			captions[i] = String.valueOf(this.options.get(i));
		}
		getState().options = captions;
		getState().selected = this.options.indexOf(getValue());
	}

	/**
	 * @param optionsPerRow how many options to show per row; 0 or negative for all in one row
	 */
	public void setOptionsPerRow(int optionsPerRow) {
		getState().optionsPerRow = optionsPerRow;
	}

	/**
	 * @param optionWidth the width of each option, such as "100px" or "25%"; null for none
	 */
	public void setOptionWidth(String optionWidth) {
		getState().optionWidth = optionWidth;
	}
}
