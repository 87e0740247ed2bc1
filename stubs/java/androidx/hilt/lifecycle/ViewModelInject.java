/*
 * Stands in for androidx.hilt:hilt-lifecycle-viewmodel (1.0.0-alpha), which no registry here serves.
 * Only the members the app uses; behaviour follows the alpha library.
 */
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the constructor Hilt uses to build a view model. With annotation processing off it is only
 * a marker: the assisted factories are written out by hand.
 */
@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelInject {
}
