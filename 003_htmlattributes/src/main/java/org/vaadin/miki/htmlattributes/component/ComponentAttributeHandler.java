package org.vaadin.miki.htmlattributes.component;

import com.vaadin.ui.Component;
import com.vaadin.ui.JavaScript;

import java.util.Random;

import org.vaadin.miki.htmlattributes.HtmlAttributeHandler;

/**
 * Implementation of {@link org.vaadin.miki.htmlattributes.HtmlAttributeHandler} that uses component's id value to reference its element in DOM tree.
 */
public class ComponentAttributeHandler implements HtmlAttributeHandler {

	/**
	 * Standard id prefix for components that do not have one specified by the developer.
	 */
	private static final String COMPONENT_ID_PREFIX = "component-attribute-handler_";

	/**
	 * Query executed through {@link JavaScript#execute(String)} to set an attribute on the component with the given id.
	 */
	public final static String ID_QUERY = "document.getElementById('%s').setAttribute('%s', '%s')";

	/**
	 * Query to remove an attribute from component with the given id.
	 */
	public final static String REMOVE_ATT_QUERY = "document.getElementById('%s').removeAttribute('%s')";

	/**
	 * Private field to hold the component that represents the target of the attribute.
	 */
	private Component component;

	/**
	 * Creates a handler without a component; set it with {@link #setComponent(Component)}.
	 */
	public ComponentAttributeHandler()
	{
		super();
	}

	/**
	 * The instance of {@link Component} for which you want to set the property.
	 *
	 * @param component The instance of {@link Component} which will be referenced by their ID to set the property on.
	 */
	public ComponentAttributeHandler(Component component)
	{
		this();
		setComponent(component);
	}

	/**
	 * Escapes text so it can be placed inside a single-quoted JavaScript string literal.
	 */
	private static String escape(String text)
	{
		if(text == null)
			return null;
		// Backslashes are doubled before quotes and line breaks are escaped, so the added
		// backslashes are not doubled again.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Makes sure that the target component has identifying attribute, that is it's {@code id} attribute. If there's none then one will be created from a prefix and a random number.
	 * @return First item in the array is the old id. Second is required for use in subsequent calls. This method is calles by other methods when setting and removing attributes.
	 */
	private String[] ensureComponentHasId(){
		// component cannot be null. If it is then rather NPE is ok
		String oldId = component.getId();
		String newId = oldId;

		// An id set earlier, by the developer or by this method, is kept, so repeated calls target
		// the same element.
		if(oldId == null) {
			// nextInt may be negative, giving ids such as component-attribute-handler_-42.
			newId = COMPONENT_ID_PREFIX + new Random().nextInt();
			component.setId(newId);
		}

		// Index 0 is null whenever an id was generated here; callers use only index 1.
		return new String[]{oldId, newId};
	}

	@Override
	public ComponentAttributeHandler setAttribute(String attribute, String value)
	{
		String[] oldNewIds = ensureComponentHasId();

		// Index 1 is the id now on the component, never null here, which the script looks up with
		// getElementById.
		JavaScript.getCurrent().execute(String.format(ID_QUERY, escape(oldNewIds[1]), escape(attribute), escape(value)));

		return this;
	}

	@Override
	public ComponentAttributeHandler removeAttribute(String attribute)
	{
		String[] oldNewIds = ensureComponentHasId();

		JavaScript.getCurrent().execute(String.format(REMOVE_ATT_QUERY, escape(oldNewIds[1]), escape(attribute)));

		return this;
	}

	public Component getComponent()
	{
		return component;
	}

	public void setComponent(Component component)
	{
		this.component = component;
	}
}
