/*
 * Orders contact items by getItemForIndex text using String.compareTo, which is case-sensitive, so
 * "Z" sorts before "a".
 */
package com.privirio.kanfang.widget;

import java.util.Comparator;

/**
 * 整个ContactItem比较类
 */
public class ContactItemComparator implements Comparator<ContactItemInterface>
{
	
	@Override
	public int compare(ContactItemInterface lhs,ContactItemInterface rhs)
	{
		String k1 = lhs.getItemForIndex();
		String k2 = rhs.getItemForIndex();
		if (k1 != null && k2 != null)
			return k1.compareTo(k2);
		// items without an index text come first, in either order of the arguments
		return k1 == null ? (k2 == null ? 0 : -1) : 1;
	}
	
}
