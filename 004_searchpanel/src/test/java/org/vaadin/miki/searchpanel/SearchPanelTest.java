/*
 * Tests the search panel against an in-memory container of four people. The panel's only child is
 * a vertical layout. It holds one horizontal row per condition, made of a property select, an
 * operator select and a value field. The last component is a button bar with new condition, clear
 * and search. Tests fill the rows through those components, click the buttons, then read which
 * item ids the container still shows.
 */
package org.vaadin.miki.searchpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vaadin.data.Item;
import com.vaadin.data.util.IndexedContainer;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Button;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Field;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class SearchPanelTest {

    private final IndexedContainer container = new IndexedContainer();
    private final SearchPanel panel = new SearchPanel();

    @Before
    public void setUp() {
        // The container has four properties; born stays null in every row, and the Boolean active
        // column is not offered by the panel.
        container.addContainerProperty("name", String.class, null);
        container.addContainerProperty("age", Integer.class, null);
        container.addContainerProperty("born", Date.class, null);
        container.addContainerProperty("active", Boolean.class, null);
        addRow("anna", "Anna", 34);
        addRow("bob", "bob", 51);
        // The null name of "nobody" checks how similar-to treats missing values.
        addRow("nobody", null, 27);
        addRow("joanna", "Joanna", 20);
        panel.setContainer(container);
    }

    /**
     * The given id becomes the item id, so found() returns these names.
     */
    private void addRow(Object id, String name, int age) {
        Item item = container.addItem(id);
        item.getItemProperty("name").setValue(name);
        item.getItemProperty("age").setValue(age);
    }

    private VerticalLayout layout() {
        // Relies on the layout being the panel's first and only component.
        return (VerticalLayout) panel.iterator().next();
    }

    private HorizontalLayout condition(int index) {
        return (HorizontalLayout) layout().getComponent(index);
    }

    private NativeSelect select(int condition, int index) {
        return (NativeSelect) condition(condition).getComponent(index);
    }

    /**
     * Clicks the button at the index in the button bar: new condition, clear, search.
     */
    private void click(int index) {
        ((Button) ((HorizontalLayout) layout().getComponent(layout().getComponentCount() - 1)).getComponent(index)).click();
    }

    /**
     * Setting the property first makes the panel rebuild the operator choices and the value field
     * before they are set. The field's type depends on the property, hence the cast.
     */
    @SuppressWarnings("unchecked")
    private void setCondition(int index, Object property, Filters operator, Object value) {
        select(index, 0).setValue(property);
        select(index, 1).setValue(operator);
        ((Field<Object>) condition(index).getComponent(2)).setValue(value);
    }

    private ArrayList<Object> found() {
        // IndexedContainer lists only the items that pass its filters, in insertion order.
        return new ArrayList<Object>(container.getItemIds());
    }

    @Test
    public void setContainerOffersSupportedProperties() {
        assertTrue(panel.isEnabled());
        // One condition row plus the button bar.
        assertEquals(2, layout().getComponentCount());
        assertEquals(Arrays.asList("name", "age", "born"), new ArrayList<Object>(select(0, 0).getItemIds()));

        setCondition(0, "name", Filters.EQUAL_TO, "bob");
        click(2);
        // Removing the container disables the panel and drops the filters the search had added.
        panel.setContainer(null);
        assertFalse(panel.isEnabled());
        assertTrue(container.getContainerFilters().isEmpty());
    }

    @Test
    public void propertyChoosesOperatorsAndValueField() {
        select(0, 0).setValue("age");
        // Number properties offer these three operators, and the first becomes selected.
        assertEquals(Arrays.asList(Filters.GREATER_THAN, Filters.LESS_THAN, Filters.EQUAL_TO), new ArrayList<Object>(select(0, 1).getItemIds()));
        assertEquals(Filters.GREATER_THAN, select(0, 1).getValue());
        assertTrue(condition(0).getComponent(2) instanceof AbstractTextField);

        select(0, 0).setValue("born");
        // The value field is replaced, not added, so the row still has three components.
        assertEquals(3, condition(0).getComponentCount());
        assertTrue(condition(0).getComponent(2) instanceof DateField);

        select(0, 0).setValue("name");
        assertEquals(Arrays.asList(Filters.SIMILAR_TO, Filters.EQUAL_TO), new ArrayList<Object>(select(0, 1).getItemIds()));
    }

    @Test
    public void searchFiltersByAllConditions() {
        // The text "25" must become an Integer to compare with the ages.
        setCondition(0, "age", Filters.GREATER_THAN, "25");
        // Adds the second condition row at index 1.
        click(0);
        // Similar ignores case, matches a part and rejects the null name.
        setCondition(1, "name", Filters.SIMILAR_TO, "AN");
        click(2);
        // Ages above 25 keep anna 34, bob 51 and nobody 27; "an" in any case keeps only anna,
        // while joanna fails the age.
        assertEquals(Arrays.asList("anna"), found());

        // The previous search's filters are dropped.
        setCondition(0, "age", Filters.LESS_THAN, "30");
        click(2);
        // Two conditions give two filters: the age filter replaces the earlier one instead of
        // being added to it.
        assertEquals(2, container.getContainerFilters().size());
        // Ages under 30 keep nobody 27 and joanna 20, and the name condition drops nobody's null
        // name.
        assertEquals(Arrays.asList("joanna"), found());
    }

    @Test
    public void valueIsDroppedWithPropertyOrTextThatIsNoNumber() {
        // The age typed before is not searched for in the names.
        setCondition(0, "age", Filters.EQUAL_TO, "20");
        select(0, 0).setValue("name");
        click(2);
        // Only nobody's null name is filtered out, so the typed 20 played no part.
        assertEquals(Arrays.asList("anna", "bob", "joanna"), found());

        setCondition(0, "age", Filters.EQUAL_TO, "20");
        setCondition(0, "age", Filters.EQUAL_TO, "x");
        // With x there is no number, and equal to no value matches none of the four ages, all of
        // which are set.
        click(2);
        assertTrue(found().isEmpty());
    }

    @Test
    public void similarWithoutTextRejectsOnlyNullValues() {
        select(0, 1).setValue(Filters.SIMILAR_TO);
        click(2);
        // Only nobody, whose name is null, is filtered out.
        assertEquals(Arrays.asList("anna", "bob", "joanna"), found());
    }

    @Test
    public void newConditionAndClear() {
        click(0);
        // A second condition row now sits before the button bar.
        assertEquals(3, layout().getComponentCount());
        setCondition(1, "age", Filters.EQUAL_TO, "20");
        click(2);
        // Only joanna is 20.
        assertEquals(1, found().size());

        // Clear goes back to a single condition with name selected and removes the container's
        // filters.
        click(1);
        assertEquals(2, layout().getComponentCount());
        assertEquals("name", select(0, 0).getValue());
        assertTrue(container.getContainerFilters().isEmpty());
    }

    @Test
    public void propertySetChangeResetsPanel() {
        click(0);
        setCondition(0, "age", Filters.EQUAL_TO, "20");
        click(2);
        // Adding a property to the container resets the panel: one condition again, the new Double
        // property offered, and the search's filters removed.
        container.addContainerProperty("score", Double.class, null);
        assertEquals(2, layout().getComponentCount());
        assertEquals(Arrays.asList("name", "age", "born", "score"), new ArrayList<Object>(select(0, 0).getItemIds()));
        assertTrue(container.getContainerFilters().isEmpty());
    }

    @Test
    public void buttonCaptionsCanBeChanged() {
        panel.setNewConditionButtonCaption("Add");
        panel.setClearButtonCaption("Reset");
        panel.setSearchButtonCaption("Find");
        // With one condition row, the button bar is the layout's second component.
        HorizontalLayout buttons = (HorizontalLayout) layout().getComponent(1);
        assertEquals("Add", buttons.getComponent(0).getCaption());
        assertEquals("Reset", buttons.getComponent(1).getCaption());
        assertEquals("Find", buttons.getComponent(2).getCaption());
    }
}
