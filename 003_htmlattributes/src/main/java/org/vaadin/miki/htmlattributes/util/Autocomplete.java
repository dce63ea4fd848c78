package org.vaadin.miki.htmlattributes.util;

import com.vaadin.ui.Component;

import org.vaadin.miki.htmlattributes.classname.ClassAttributeHandler;
import org.vaadin.miki.htmlattributes.component.ComponentAttributeHandler;

public class Autocomplete {
	/**
	 * Turn autocomplete off on the given component.
	 * @param component Component to turn the autocomplete off for.
	 */
	public static final void off(final Component component){
		// Gives the component a generated id if it has none.
		new ComponentAttributeHandler(component).setAttribute("autocomplete", "off");
	}

	/**
	 * Turn autocomplete off for all {@link com.vaadin.ui.Field}s matching the given style name.
	 * @param styleName The style name of fields to turn autocomplete off for.
	 */
	public static final void off(final String styleName){
		// Targets every element with this class name present when the script runs.
		new ClassAttributeHandler(styleName).setAttribute("autocomplete", "off");
	}
}
