// Stand-in for ObjectBox's BoxStoreBuilder: collects the entities and the Android files dir.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class BoxStoreBuilder {
    private final Map<Class<?>, EntityInfo<?>> entities = new LinkedHashMap<>();
    private File directory;

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entities.put(entityInfo.getEntityClass(), entityInfo);
        return this;
    }

    /** The store lives in files/objectbox/, one JSON file per entity. */
    public BoxStoreBuilder androidContext(Context context) {
        directory = new File(context.getFilesDir(), "objectbox");
        return this;
    }

    public BoxStore buildDefault() {
        directory.mkdirs();
        BoxStore store = new BoxStore(directory, entities);
        BoxStore.setDefault(store);
        return store;
    }
}
