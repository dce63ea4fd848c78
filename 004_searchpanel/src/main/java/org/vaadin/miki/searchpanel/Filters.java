package org.vaadin.miki.searchpanel;

import com.vaadin.data.Container;
import com.vaadin.data.util.filter.Compare;

/**
 * Enumerator of possible search operators between two values.
 * Depending on implementation, value to search for can be optional!
 */
public enum Filters {
    
    /**
     * The Filter providing support for "greater than" operator in search.
     */
    GREATER_THAN("greater than", new FilterProvider() {
        @Override
        public Container.Filter getFilter(Object propertyId, Object value) {
            return new Compare.Greater(propertyId, value);
        }
    }),
    /**
     * The Filter providing support for "less than" operator in search.
     */
    LESS_THAN("less than", new FilterProvider() {
        @Override
        public Container.Filter getFilter(Object propertyId, Object value) {
            return new Compare.Less(propertyId, value);
        }
    }),
    /**
     * The Filter providing support for "equal to" operator in search.
     */
    EQUAL_TO("equal to", new FilterProvider() {
        @Override
        public Container.Filter getFilter(Object propertyId, Object value) {
            return new Compare.Equal(propertyId, value);
        }
    }),
    /**
     * The Filter providing support for "similar to" operator in search.
     * Compares string values by means of "%" wildcard.
     * @see Similar
     */
    SIMILAR_TO("similar to", new FilterProvider() {
        @Override
        public Container.Filter getFilter(Object propertyId, Object value) {
            // The search text is wrapped in "%" on both sides, so "abc" becomes "%abc%" and
            // matches any value containing it, ignoring case. A null search value becomes a lone
            // "%", which matches any value that Similar lets through.
            return new Similar(propertyId, value == null ? "%" : "%" + value + "%", false);
        }
    });
    /**
     * The filter provider (strategy)
     */
    private final FilterProvider provider;
    
    private final String title;
    
    Filters(String title, FilterProvider provider) {
        this.title = title;
        this.provider = provider;
    }
    
    /**
     * Gets an implementation of Filter for specified property and value pair.
     * @param propertyId the property id, must not be null
     * @param value the value to search for
     * @return an implementation of Filter
     */
    public Container.Filter getFilter(Object propertyId, Object value) {
        // The value is passed on unchanged and may be null.
        return provider.getFilter(propertyId, value);
    }
    
    @Override
    public String toString() {
        // The title is what the operator selector shows.
        return title;
    }
    
    /**
     * Each constant supplies its own provider, so adding an operator needs only a new constant
     * with a title and a provider.
     */
    private interface FilterProvider {
        public Container.Filter getFilter(Object propertyId, Object value);
    }
}
