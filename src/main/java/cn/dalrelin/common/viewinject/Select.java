/*
 * Runtime-retained annotation for fields, carrying a required selected string and an optional
 * noSelected string.
 */
package cn.dalrelin.common.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Select {
	String selected();
	String noSelected() default "";
}
