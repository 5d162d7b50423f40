// Stand-in for ObjectBox's @Id: the long id field of an entity (0 = not stored yet).
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Id {
}
