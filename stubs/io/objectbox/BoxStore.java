// Stand-in for ObjectBox's BoxStore: the default store and one Box per entity class.
package io.objectbox;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BoxStore {
    private static BoxStore defaultStore;

    private final File directory;
    private final Map<Class<?>, EntityInfo<?>> entities;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(File directory, Map<Class<?>, EntityInfo<?>> entities) {
        this.directory = directory;
        this.entities = entities;
    }

    static synchronized void setDefault(BoxStore store) {
        defaultStore = store;
    }

    public static synchronized BoxStore getDefault() {
        if (defaultStore == null) throw new IllegalStateException("call buildDefault() first");
        return defaultStore;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            // A class not given to the builder fails here with a NullPointerException; ObjectBox
            // throws IllegalArgumentException.
            EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
            box = new Box<>(info, new File(directory, info.getEntityName() + ".json"));
            boxes.put(entityClass, box);
        }
        return box;
    }
}
