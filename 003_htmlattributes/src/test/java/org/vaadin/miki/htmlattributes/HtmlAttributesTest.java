/*
 * Checks the JavaScript that the attribute handlers and Autocomplete queue on the current UI's
 * page. Each test makes the calls, then reads the pending scripts in order and compares them with
 * literal strings or the handlers' format constants.
 */
package org.vaadin.miki.htmlattributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vaadin.server.ClientMethodInvocation;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.vaadin.miki.htmlattributes.classname.ClassAttributeHandler;
import org.vaadin.miki.htmlattributes.component.ComponentAttributeHandler;
import org.vaadin.miki.htmlattributes.util.Autocomplete;

public class HtmlAttributesTest {

	private UI ui;

	@Before
	public void setCurrentUI()
	{
		// A fresh UI is made current before each test because the scripts are read back from this
		// UI's page; init stays empty since only the page is needed.
		ui = new UI() {
			@Override
			protected void init(VaadinRequest request)
			{
			}
		};
		UI.setCurrent(ui);
	}

	@After
	public void clearCurrentUI()
	{
		// Clears the thread-bound current UI so that it does not carry over into other tests.
		UI.setCurrent(null);
	}

	/**
	 * The scripts queued for the browser since the last call.
	 */
	private List<Object> scripts()
	{
		List<Object> scripts = new ArrayList<Object>();
		for(ClientMethodInvocation call : ui.getPage().getJavaScript().retrievePendingRpcCalls())
			scripts.add(call.getParameters()[0]);
		return scripts;
	}

	@Test
	public void componentAttributeUsesTheComponentsId()
	{
		Label label = new Label();
		ComponentAttributeHandler handler = new ComponentAttributeHandler(label);
		handler.setAttribute("title", "hello").removeAttribute("title");
		// The label had no id, so the handler assigned one with this prefix, and its scripts look
		// the element up by it.
		String id = label.getId();
		assertTrue(id.startsWith("component-attribute-handler_"));
		List<Object> scripts = scripts();
		assertEquals(String.format(ComponentAttributeHandler.ID_QUERY, id, "title", "hello"), scripts.get(0));
		assertEquals("document.getElementById('" + id + "').removeAttribute('title')", scripts.get(1));

		// Once the component has its own id, the handler uses it instead of replacing it.
		label.setId("own");
		handler.setAttribute("title", "x");
		assertEquals("own", label.getId());
		assertEquals("document.getElementById('own').setAttribute('title', 'x')", scripts().get(0));
	}

	@Test
	public void classAttributeTargetsTheClassName()
	{
		// setAttribute returns the handler, so calls chain.
		new ClassAttributeHandler("big").setAttribute("title", "hi").removeAttribute("title");
		List<Object> scripts = scripts();
		assertEquals(String.format(ClassAttributeHandler.SET_ATTRIBUTE_QUERY, "big", "title", "hi"), scripts.get(0));
		assertEquals(String.format(ClassAttributeHandler.REMOVE_ATTRIBUTE_QUERY, "big", "title"), scripts.get(1));
	}

	@Test
	public void autocompleteOff()
	{
		Label label = new Label();
		label.setId("field");
		// Autocomplete.off takes either a component, reached through its id, or a style name,
		// reached through the class constant's query.
		Autocomplete.off(label);
		Autocomplete.off("fields");
		List<Object> scripts = scripts();
		assertEquals("document.getElementById('field').setAttribute('autocomplete', 'off')", scripts.get(0));
		assertEquals(String.format(ClassAttributeHandler.SET_ATTRIBUTE_QUERY, "fields", "autocomplete", "off"), scripts.get(1));
	}

	@Test
	public void quotesAndBackslashesAreEscaped()
	{
		Label label = new Label();
		label.setId("it's");
		// Each backslash is doubled and each single quote gets a backslash, so the id it's becomes
		// it\'s and the value a\'b becomes a\\\'b inside the quoted script strings.
		new ComponentAttributeHandler(label).setAttribute("title", "a\\'b");
		new ClassAttributeHandler("it's").setAttribute("title", "a\\'b");
		List<Object> scripts = scripts();
		assertEquals("document.getElementById('it\\'s').setAttribute('title', 'a\\\\\\'b')", scripts.get(0));
		assertEquals(String.format(ClassAttributeHandler.SET_ATTRIBUTE_QUERY, "it\\'s", "title", "a\\\\\\'b"), scripts.get(1));
	}
}
