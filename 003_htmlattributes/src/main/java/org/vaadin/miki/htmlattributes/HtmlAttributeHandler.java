package org.vaadin.miki.htmlattributes;

/**
 * Common interface for the classes that implement setting any kind of HTML attribute.
 * It's used very simply without ANY exception handlings.
 */
public interface HtmlAttributeHandler {
    /**
     * Set attribute with the given name to given value.
     * @param attribute Attribute name.
     * @param value Attribute value.
     * @return The instance of {@link HtmlAttributeHandler} to allow method chaining.
     */
    HtmlAttributeHandler setAttribute(String attribute, String value);

    /**
     * Remove the named attribute.
     * @param attribute Name of the attribute to remove.
     * @return The instance of {@link HtmlAttributeHandler} to allow for method chaining.
     */
    HtmlAttributeHandler removeAttribute(String attribute);
}
