/* Stand-in for afinal's ViewInject (afinal is not served by Maven Central): marks a field that
 * FinalActivity.setContentView fills with the view of the given id, and names the click method. */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /**
     * afinal's version also names longClick and itemClick methods.
     */
    int id();

    String click() default "";
}
