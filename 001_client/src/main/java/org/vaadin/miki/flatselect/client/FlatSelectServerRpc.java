package org.vaadin.miki.flatselect.client;

import com.vaadin.shared.communication.ServerRpc;

/**
 * Server RPC for flat select.
 */
public interface FlatSelectServerRpc extends ServerRpc {

	/**
	 * Called when user clicks on one of flat selections.
	 * @param option index of the clicked option
	 */
	void selected(int option);
}
