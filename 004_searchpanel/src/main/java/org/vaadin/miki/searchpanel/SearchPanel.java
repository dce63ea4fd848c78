/*
 * Connects a Filterable container to a list of SearchCondition rows and turns those rows into
 * container filters. buildPropertiesMap reads each container property's type, keeps only those
 * listed in TYPE_OPERATORS, and fills two maps: property id to operators, and property id to type.
 * Each new SearchCondition receives these maps. The vertical layout keeps the button bar as its
 * last component, with the condition rows above it. The buttons and the property-set listener rely
 * on that order and on a container having been set through setContainer.
 */
package org.vaadin.miki.searchpanel;

import com.vaadin.data.Container;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The main class providing support for searching of data stored in
 * <code>Filterable</code> container. To start using it, a container must be set.
 *
 * There is an assumption that datatype for each property is correct, i.e. when you store <code>Integer</code> as property value it will
 * return <code>Integer.class</code> rather than <code>Object.class</code>! Furthermore, it will only support value types as
 * specified in {@link SearchPanel#TYPE_OPERATORS}, otherwise such properties
 * will be ignored from property list.
 *
 */
@SuppressWarnings("serial")
public class SearchPanel extends CustomComponent {

    private static final long serialVersionUID = 20130204L;
    /**
     * Map of property types and possible operators acting on those properties.
     */
    private static final HashMap<Class<?>, Filters[]> TYPE_OPERATORS = new HashMap<Class<?>, Filters[]>() {
        private static final long serialVersionUID = 20130123L;

        {
            Filters[] comparable = new Filters[]{
                        Filters.GREATER_THAN,
                        Filters.LESS_THAN,
                        Filters.EQUAL_TO};
            Filters[] strings = new Filters[]{
                        Filters.SIMILAR_TO,
                        Filters.EQUAL_TO};
            for (Class<?> klass : new Class<?>[]{
                        Integer.class,
                        Long.class,
                        Float.class,
                        Double.class,
                        Date.class}) {
                put(klass, comparable);
            }
            put(String.class, strings);
        }
    };
    private final Button newCondition = new Button("New condition", new Button.ClickListener() {
        private static final long serialVersionUID = 20130123L;

        @Override
        public void buttonClick(Button.ClickEvent event) {
            addNewCondition();
        }
    });
    private final Button clear = new Button("Clear conditions", new Button.ClickListener() {
        private static final long serialVersionUID = 20130123L;

        @Override
        public void buttonClick(Button.ClickEvent event) {
            // clear removes the button bar along with the rows, so the bar must be added back
            // before addNewCondition, which inserts at getComponentCount() - 1 and needs the bar
            // to be present.
            clear();
            addButtons();
            addNewCondition();
        }
    });
    private final Button search = new Button("Search", new Button.ClickListener() {
        private static final long serialVersionUID = 20130123L;

        @Override
        public void buttonClick(Button.ClickEvent event) {
            startSearch();
        }
    });
    /**
     * Registered only when the container implements PropertySetChangeNotifier. When properties are
     * added or removed, it drops all rows and filters and rebuilds the operator maps in place. It
     * then starts over with a single fresh condition.
     */
    private final Container.PropertySetChangeListener propListener = new Container.PropertySetChangeListener() {
        private static final long serialVersionUID = 20130202L;

        @Override
        public void containerPropertySetChange(Container.PropertySetChangeEvent event) {
            clear();
            buildPropertiesMap();
            addButtons();
            addNewCondition();
        }
    };
    private final HorizontalLayout buttons = new HorizontalLayout(newCondition, clear, search);
    private final VerticalLayout layout = new VerticalLayout();
    private Container.Filterable container;
    private LinkedHashMap<Object, Filters[]> properties;
    private HashMap<Object, Class<?>> types;

    public SearchPanel() {
        setCompositionRoot(layout);
        layout.setSizeFull();
        buttons.setSpacing(true);

        // default state is disabled
        setEnabled(false);
    }

    /**
     * Setting a container resets the component state!
     *
     * @param container the new container to use by this panel. If it is null,
     * the component will be disabled!
     */
    @SuppressWarnings("element-type-mismatch")
    public void setContainer(Container.Filterable container) {
        // Detaching the listener keeps the previous container's property changes from rebuilding
        // this panel.
        if (this.container != null && this.container instanceof Container.PropertySetChangeNotifier) {
            ((Container.PropertySetChangeNotifier) this.container).removePropertySetChangeListener(propListener);
        }
        // Runs before the field is reassigned, so the filters removed are those of the previous
        // container.
        clear();
        this.container = container;
        if (this.container == null) {
            clear();
            setEnabled(false);
        } else {
            if (this.container instanceof Container.PropertySetChangeNotifier) {
                ((Container.PropertySetChangeNotifier) this.container).addPropertySetChangeListener(propListener);
            }
            // Fresh map instances for each container, so rows built for the old container keep the
            // old maps and are not changed by the rebuild.
            properties = new LinkedHashMap<Object, Filters[]>();
            types = new HashMap<Object, Class<?>>();
            buildPropertiesMap();
            addButtons();
            addNewCondition();
            setEnabled(true);
        }
    }

    private void clear() {
        layout.removeAllComponents();
        if (container != null) {
            container.removeAllContainerFilters();
        }
    }

    private void buildPropertiesMap() {
        properties.clear();
        types.clear();
        Filters[] opers;
        Class<?> propType;
        // A LinkedHashMap keeps the container's property order, so each new row preselects the
        // first supported property. Properties with a null type or an unsupported type are
        // skipped.
        for (Object propId : container.getContainerPropertyIds()) {
            propType = container.getType(propId);
            if (propType != null) {
                if ((opers = TYPE_OPERATORS.get(propType)) != null) {
                    properties.put(propId, opers);
                    types.put(propId, propType);
                }
            }
        }
    }

    public Container.Filterable getContainer() {
        return container;
    }

    private void addButtons() {
        layout.addComponent(buttons);
        layout.setComponentAlignment(buttons, Alignment.BOTTOM_LEFT);
        layout.setExpandRatio(buttons, 0f);
    }

    private void addNewCondition() {
        SearchCondition condition = new SearchCondition(properties, types);
        // With the bar at index n - 1, inserting at n - 1 places the new row directly above it.
        // For example, with two rows and the bar, the new row goes to index 2 and the bar moves to
        // 3.
        layout.addComponent(condition, layout.getComponentCount() - 1);
        layout.setExpandRatio(condition, 1f);
    }

    private void startSearch() {
        // Each search starts from no filters, so conditions removed from or changed in the panel
        // stop applying.
        container.removeAllContainerFilters();
        SearchCondition cnd;
        // The loop stops before the last component, the button bar, and casts every other
        // component to SearchCondition.
        for (int index = 0; index < layout.getComponentCount() - 1; index++) {
            cnd = (SearchCondition) layout.getComponent(index);
            // A row with a property and an operator but no typed value still adds a filter with a
            // null value. For "similar to", that null becomes the pattern "%".
            if (cnd.hasContainerFilter()) {
                container.addContainerFilter(cnd.getContainerFilter());
            }
        }
    }

    public void setNewConditionButtonCaption(String caption) {
        newCondition.setCaption(caption);
    }

    public void setClearButtonCaption(String caption) {
        clear.setCaption(caption);
    }

    public void setSearchButtonCaption(String caption) {
        search.setCaption(caption);
    }

    public String getNewConditionButtonCaption() {
        return newCondition.getCaption();
    }

    public String getClearButtonCaption() {
        return clear.getCaption();
    }

    public String getSearchButtonCaption() {
        return search.getCaption();
    }
}
