// Stand-in for ObjectBox's @Entity: marks a class stored in a Box.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Entity {
}
