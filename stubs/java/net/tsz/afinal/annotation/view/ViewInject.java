// Small working replacement of the afinal library: marks a field that FinalActivity fills with the view of that id.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	/** Name of the activity's public method taking the View, called when the view is clicked. */
	String click() default "";
}
