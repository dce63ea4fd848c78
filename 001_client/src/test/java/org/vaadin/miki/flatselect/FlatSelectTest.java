/*
 * Drives the flat select through a server RPC call as it would arrive from the browser. It then
 * checks the value, the listener events and the shared state, and how replacing the options or
 * setting an unknown value re-derives the selected index.
 */
package org.vaadin.miki.flatselect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.vaadin.server.ServerRpcManager;
import com.vaadin.server.ServerRpcMethodInvocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.vaadin.miki.flatselect.client.FlatSelectServerRpc;
import org.vaadin.miki.flatselect.client.FlatSelectState;

public class FlatSelectTest {

	@Test
	public void choosingAnOptionSetsValueAndState() throws Exception {
		FlatSelect select = new FlatSelect("Size", Arrays.asList("S", "M", "L"));
		select.setOptionsPerRow(2);
		select.setOptionWidth("50%");
		final List<Object> changes = new ArrayList<Object>();
		select.addValueChangeListener(event -> changes.add(event.getProperty().getValue()));

		// The call as Vaadin delivers it from the browser.
		ServerRpcMethodInvocation click = new ServerRpcMethodInvocation("1", FlatSelectServerRpc.class, "selected", 1);
		// Index 1 picks "M" from the options S, M, L.
		click.setParameters(new Object[]{1});
		ServerRpcManager.applyInvocation(select, click);

		FlatSelectState state = select.getState();
		assertEquals("M", select.getValue());
		assertEquals(Arrays.<Object>asList("M"), changes);
		assertEquals(1, state.selected);
		assertArrayEquals(new String[]{"S", "M", "L"}, state.options);
		assertEquals(2, state.optionsPerRow);
		assertEquals("50%", state.optionWidth);

		// "M" is kept as the value and sits at index 1 of XS, M as well, so setOptions recomputes
		// selected as 1.
		select.setOptions(Arrays.asList("XS", "M"));
		assertEquals(1, state.selected);
		// "XL" is not an option, so indexOf gives -1 and nothing is selected.
		select.setValue("XL");
		assertEquals(-1, state.selected);
	}
}
