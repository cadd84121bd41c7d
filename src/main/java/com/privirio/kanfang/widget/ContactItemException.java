/*
 * Checked exception with an optional detail message and no added behavior.
 */
package com.privirio.kanfang.widget;

public class ContactItemException extends Exception
{
	
	public ContactItemException()
	{
		super();
	}
	
	public ContactItemException(String detail)
	{
		super(detail);
	}
}
