/*
 * RUNTIME retention is required because injectView reads the annotation by reflection, and leaving
 * click at its empty default means no click listener is attached.
 */
package cn.dalrelin.common.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that HBActivity.injectView() sets from findViewById(id). When click is
 * given, the activity's public method of that name is called with the clicked View.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();
	String click() default "";
}
