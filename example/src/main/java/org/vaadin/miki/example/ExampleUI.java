/*
 * Demo UI that shows the three add-ons in one vertical layout. It has a flat select whose choice
 * is echoed in a label. A search panel filters a three-person container that a table also
 * displays. Two text fields have autocomplete turned off, one through its component and one
 * through a style name.
 */
package org.vaadin.miki.example;

import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.annotations.Widgetset;
import com.vaadin.data.Item;
import com.vaadin.data.util.IndexedContainer;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.annotation.WebServlet;

import org.vaadin.miki.flatselect.FlatSelect;
import org.vaadin.miki.htmlattributes.util.Autocomplete;
import org.vaadin.miki.searchpanel.SearchPanel;

/**
 * The example: a flat select, a search panel over a table, and two text fields without autocomplete.
 */
@Widgetset("org.vaadin.miki.flatselect.FlatSelectWidgetset")
public class ExampleUI extends UI {

    /**
     * Serves this UI at every path, with production mode off.
     */
    @WebServlet(urlPatterns = "/*")
    @VaadinServletConfiguration(ui = ExampleUI.class, productionMode = false)
    public static class Servlet extends VaadinServlet {
    }

    @Override
    protected void init(VaadinRequest request) {
        // Adds a page-wide CSS rule that bolds elements with the selected style name.
        getPage().getStyles().add(".selected { font-weight: bold; }");

        FlatSelect select = new FlatSelect("Flat select", Arrays.asList("One", "Two", "Three", "Four", "Five"));
        // Five options at two per row give rows of 2, 2 and 1.
        select.setOptionsPerRow(2);
        Label chosen = new Label("Chosen: none");
        select.addValueChangeListener(event -> chosen.setValue("Chosen: " + event.getProperty().getValue()));

        IndexedContainer people = new IndexedContainer();
        people.addContainerProperty("name", String.class, null);
        people.addContainerProperty("age", Integer.class, null);
        people.addContainerProperty("born", Date.class, null);
        addPerson(people, "Anna", 34, 1992);
        addPerson(people, "Bob", 51, 1975);
        addPerson(people, "Carla", 27, 1999);
        SearchPanel search = new SearchPanel();
        search.setContainer(people);

        TextField byComponent = new TextField("Autocomplete off by component");
        TextField byStyleName = new TextField("Autocomplete off by style name");
        // One field is reached by the class name added here, the other by its component id.
        byStyleName.addStyleName("no-autocomplete");
        Autocomplete.off(byComponent);
        Autocomplete.off("no-autocomplete");

        // The table shares the container with the search panel, so a search changes the rows the
        // table shows.
        VerticalLayout layout = new VerticalLayout(select, chosen, search, new Table("People", people), byComponent, byStyleName);
        layout.setMargin(true);
        layout.setSpacing(true);
        setContent(layout);
    }

    private static void addPerson(IndexedContainer people, String name, int age, int year) {
        // addItem() without an id generates one and returns it, so getItem fetches the new row.
        Item item = people.getItem(people.addItem());
        item.getItemProperty("name").setValue(name);
        item.getItemProperty("age").setValue(age);
        // Month 0 is January, so each birth date is midnight on the first day of the given year in
        // the default time zone.
        item.getItemProperty("born").setValue(new GregorianCalendar(year, 0, 1).getTime());
    }
}
