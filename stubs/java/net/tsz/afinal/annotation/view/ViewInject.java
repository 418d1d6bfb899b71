/* Stand-in for afinal (net.tsz.afinal): the view-injection annotation, with the only attribute the app uses. */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a {@link net.tsz.afinal.FinalActivity} subclass to be filled with findViewById(id)
 * when the content view is set.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();
}
