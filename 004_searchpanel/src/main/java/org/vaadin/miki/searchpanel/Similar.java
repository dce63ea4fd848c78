package org.vaadin.miki.searchpanel;

import com.vaadin.data.Item;
import com.vaadin.data.util.filter.Like;

/**
 * Extension of <code>Like</code> filter, with an addition, that if property
 * value is <code>null</code>, property won't be checked at all and as a result
 * this item will not pass the filter.
 * 
 * @see Like
 */
public class Similar extends Like {
	
	private static final long serialVersionUID = 20130202L;

	/**
	 * Creates a new <code>Similar</code> instance, constructed as super type.
	 */
	public Similar(Object propertyId, String value, boolean caseSensitive) {
		// Like takes a String property id, so the id is converted with toString(). A null id
		// throws NullPointerException.
		super(propertyId.toString(), value, caseSensitive);
	}

	/**
	 * Checks if an item passes the filter.
	 * 
	 * <p>
	 * Parent method implementation is only called if value of property id is not null!
	 * Otherwise false is returned.
	 * </p>
	 * @param itemId Id of the item to be tested. Can be used to lookup custom
	 * properties.
	 * @param item Item which the filter can use.
	 * @return True or false depending on if the filter accepts the item.
	 * @see Like#passesFilter(Object, Item) 
	 */
	@Override
	public boolean passesFilter(Object itemId, Item item) {
                // Items whose property value is null are rejected before Like checks them. Even a
                // lone "%" pattern therefore matches only non-null values.
                if (item.getItemProperty(getPropertyId()).getValue() == null) {
                    return false;
                }
		return super.passesFilter(itemId, item); 
	}
	
}
