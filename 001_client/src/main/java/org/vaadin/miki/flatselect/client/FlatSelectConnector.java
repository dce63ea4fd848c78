/*
 * Client side of the flat select. Each shared-state change is handed whole to the widget. A
 * clicked button's index goes back to the server through the selected call. There FlatSelect looks
 * up the option at that index and sets it as the value, which writes the new selected index back
 * into the state.
 */
package org.vaadin.miki.flatselect.client;

import com.vaadin.client.communication.StateChangeEvent;
import com.vaadin.client.ui.AbstractFieldConnector;
import com.vaadin.shared.ui.Connect;

import org.vaadin.miki.flatselect.FlatSelect;

/**
 * Connects {@link FlatSelect} to {@link FlatSelectWidget}.
 */
@Connect(FlatSelect.class)
public class FlatSelectConnector extends AbstractFieldConnector {

	/**
	 * Sends the clicked option to the server.
	 */
	private final FlatSelectWidget.Callback callback = new FlatSelectWidget.Callback() {
		// One callback instance serves the widget for its whole life, so every click reaches the
		// server through the same RPC proxy.
		@Override
		public void buttonClicked(int index) {
			getRpcProxy(FlatSelectServerRpc.class).selected(index);
		}
	};

	@Override
	public FlatSelectWidget getWidget() {
		return (FlatSelectWidget) super.getWidget();
	}

	@Override
	public FlatSelectState getState() {
		return (FlatSelectState) super.getState();
	}

	@Override
	public void onStateChanged(StateChangeEvent stateChangeEvent) {
		super.onStateChanged(stateChangeEvent);
		// Whatever property changed, all four state fields are pushed together, so the widget
		// always draws options, row size, selection and width from one consistent state.
		getWidget().setOptions(callback, getState().options, getState().optionsPerRow, getState().selected, getState().optionWidth);
	}
}
