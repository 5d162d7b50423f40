// Stand-in for ObjectBox's Property: one stored field of an entity, named as its Java field.
package io.objectbox;

public class Property {
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;

    public Property(int id, Class<?> type, String name, boolean isId) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
    }
}
