package org.vaadin.miki.htmlattributes.classname;

import com.vaadin.ui.JavaScript;

import org.vaadin.miki.htmlattributes.HtmlAttributeHandler;

/**
 * Implementation of {@link org.vaadin.miki.htmlattributes.HtmlAttributeHandler} that uses CSS class name to reference components.
 */
public class ClassAttributeHandler implements HtmlAttributeHandler {

	/**
	 * Query executed through {@link JavaScript#execute(String)} to set an attribute on component(s) having the given class name.
	 */
	public static final String SET_ATTRIBUTE_QUERY = "var ary = document.getElementsByClassName('%s'); var index; for(index = 0; index < ary.length; index++) {ary[index].setAttribute('%s', '%s')}";

	/**
	 * Query to remove an attribute from component(s) having the given class name.
	 */
	public static final String REMOVE_ATTRIBUTE_QUERY = "var ary = document.getElementsByClassName('%s'); var index; for(index = 0; index < ary.length; index++) {ary[index].removeAttribute('%s')}";

	/**
	 * Private field to hold the class name used to reference component(s).
	 */
	private String classAttributeValue;

	/**
	 * Creates a handler without a class name; set it with {@link #setClassAttributeValue(String)}.
	 */
	public ClassAttributeHandler()
	{
		super();
	}

	/**
	 * The class name of the component(s) for which you want to set the property.
	 *
	 * @param className The class name to reference the component(s) by.
	 */
	public ClassAttributeHandler(String className)
	{
		this();
		setClassAttributeValue(className);
	}

	/**
	 * Escapes text so it can be placed inside a single-quoted JavaScript string literal.
	 */
	private static String escape(String text)
	{
		// A null text stays null, and String.format then writes it as the four letters null.
		if(text == null)
			return null;
		// Backslashes are doubled first so the backslashes added before quotes and line breaks are
		// not doubled again; for example it's becomes it\'s.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public ClassAttributeHandler setAttribute(String attribute, String value)
	{
		// Every element carrying the class when the script runs in the browser gets the attribute;
		// elements with that class rendered later do not.
		JavaScript.getCurrent().execute(String.format(SET_ATTRIBUTE_QUERY, escape(getClassAttributeValue()), escape(attribute), escape(value)));

		return this;
	}

	@Override
	public ClassAttributeHandler removeAttribute(String attribute)
	{
		JavaScript.getCurrent().execute(String.format(REMOVE_ATTRIBUTE_QUERY, escape(getClassAttributeValue()), escape(attribute)));

		return this;
	}

	public String getClassAttributeValue()
	{
		return classAttributeValue;
	}

	public void setClassAttributeValue(String classAttributeValue)
	{
		this.classAttributeValue = classAttributeValue;
	}

}
