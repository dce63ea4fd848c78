package org.vaadin.miki.searchpanel;

import com.vaadin.data.Container;
import com.vaadin.data.Property;
import com.vaadin.data.fieldgroup.DefaultFieldGroupFieldFactory;
import com.vaadin.ui.Field;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.NativeSelect;

import java.util.Map;

/**
 * The component used internally by {@link SearchPanel} to add new search
 * conditions.
 */
@SuppressWarnings("serial")
public class SearchCondition extends HorizontalLayout {

    private static final long serialVersionUID = 20130123L;
    private static final DefaultFieldGroupFieldFactory FACTORY = DefaultFieldGroupFieldFactory.get();
    private final Map<Object, Filters[]> options;
    private final Map<Object, Class<?>> types;
    private final NativeSelect property = new NativeSelect();
    private final NativeSelect operator = new NativeSelect();
    /**
     * Typed value from the latest value field change. It is null until the user edits the field of
     * the selected property, and when the text is no number of the property's type.
     */
    private Object value = null;

    /**
     * Creates new {@link SearchCondition} with given options and value types.
     *
     * @param options a map describing property names and valid implementations
     * of <code>Filter</code> to use with that property.
     * @param propertyTypes a map of property names and their types.
     */
    public SearchCondition(Map<Object, Filters[]> options, Map<Object, Class<?>> propertyTypes) {
        types = propertyTypes;

        property.setImmediate(true);
        operator.setImmediate(true);
        operator.setNullSelectionAllowed(false);
        property.setNullSelectionAllowed(false);

        this.options = options;
        for (Object prop : this.options.keySet()) {
            property.addItem(prop);
        }
        property.addValueChangeListener(new Property.ValueChangeListener() {
            private static final long serialVersionUID = 20130123L;

            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                operator.removeAllItems();
                // the new value field starts empty, so no value of the previous property is kept
                value = null;
                Field<?> field = FACTORY.createField(types.get(event.getProperty().getValue()), Field.class);
                Object selected;
                // replace the previous value field, if any
                if (SearchCondition.this.getComponent(getComponentCount() - 1) != operator) {
                    SearchCondition.this.removeComponent(SearchCondition.this.getComponent(getComponentCount() - 1));
                }
                SearchCondition.this.addComponent(field);
                field.setWidth("100%");
                setExpandRatio(field, 3f);
                field.addValueChangeListener(new Property.ValueChangeListener() {
                    private static final long serialVersionUID = 20130202L;

                    @Override
                    public void valueChange(Property.ValueChangeEvent event) {
                        // The value is converted on every field change. A non-numeric or empty string
                        // for a numeric property leaves no value.
                        try {
                            value = typeValue(event.getProperty().getValue());
                        } catch (NumberFormatException e) {
                            value = null;
                        }
                    }
                });
                // The value field is added before this check, so it exists even when no property
                // is selected.
                if ((selected = event.getProperty().getValue()) == null) {
                    return;
                }
                for (Object oper : SearchCondition.this.options.get(selected)) {
                    operator.addItem(oper);
                }
                // The first operator in the array becomes the default, so every array in the
                // options map must be non-empty.
                operator.select(SearchCondition.this.options.get(selected)[0]);
            }
        });
        setSpacing(true);
        property.setSizeFull();
        operator.setSizeFull();
        addComponent(property);
        addComponent(operator);



        setSizeUndefined();
        setWidth("100%");
        setExpandRatio(property, 1f);
        setExpandRatio(operator, 1f);
        if (!options.keySet().isEmpty()) {
            // Selecting the first property fires the listener above, which fills the operator list
            // and adds the value field. The listener relies on both selectors already being in the
            // layout. An empty map leaves just the two empty selectors.
            property.select(options.keySet().iterator().next());
        }
    }

    /**
     * True once a property and an operator are selected, even if no value was entered.
     */
    public boolean hasContainerFilter() {
        if (getSelectedOperator() == null || getSelectedPropertyId() == null) {
            return false;
        } else {
            return true;
        }
    }

    public Container.Filter getContainerFilter() {
        return getSelectedOperator().getFilter(getSelectedPropertyId(), value);
    }

    private Object getSelectedPropertyId() {
        return property.getValue();
    }

    private Filters getSelectedOperator() {
        return (Filters) operator.getValue();
    }

    /**
     * Converts a field's string to the property's boxed type, so "42" becomes Integer 42 for an
     * Integer property. Boolean.parseBoolean gives false for anything other than "true", ignoring
     * case. Values of other types are returned unchanged.
     */
    private Object typeValue(Object fieldValue) {
        Object propId = property.getValue();
        if (propId == null) {
            return null;
        }
        Class<?> propType = types.get(propId);
        if (propType.isInstance(fieldValue)) {
            return fieldValue;
        }
        if (fieldValue instanceof String) {
            if (propType.equals(Integer.class)) {
                return Integer.parseInt(fieldValue.toString());
            }
            if (propType.equals(Long.class)) {
                return Long.parseLong(fieldValue.toString());
            }
            if (propType.equals(Float.class)) {
                return Float.parseFloat(fieldValue.toString());
            }
            if (propType.equals(Double.class)) {
                return Double.parseDouble(fieldValue.toString());
            }
            if (propType.equals(Boolean.class)) {
                return Boolean.parseBoolean(fieldValue.toString());
            }
        }
        return fieldValue;
    }
}
