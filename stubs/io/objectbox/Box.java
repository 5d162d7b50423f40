// Stand-in for ObjectBox 1.x Box: rows kept as Gson JSON, saved to one file after every change.
package io.objectbox;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

public class Box<T> {
    private final EntityInfo<T> info;
    private final File file;
    private final Gson gson = new Gson();
    private final TreeMap<Long, JsonObject> rows = new TreeMap<>();
    private long lastId;

    Box(EntityInfo<T> info, File file) {
        this.info = info;
        this.file = file;
        if (!file.exists()) return;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            JsonObject stored = JsonParser.parseReader(reader).getAsJsonObject();
            lastId = stored.get("lastId").getAsLong();
            for (JsonElement row : stored.getAsJsonArray("rows")) {
                rows.put(row.getAsJsonObject().get(info.getIdProperty().name).getAsLong(), row.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Id 0 gets the next id (from 1 upward), which is also set on the object; other ids overwrite. */
    public synchronized long put(T entity) {
        long id = info.getId(entity);
        if (id == 0) {
            id = ++lastId;
            info.setId(entity, id);
        } else if (id > lastId) {
            lastId = id;
        }
        rows.put(id, gson.toJsonTree(entity).getAsJsonObject());
        save();
        return id;
    }

    public synchronized T get(long id) {
        JsonObject row = rows.get(id);
        return row == null ? null : gson.fromJson(row, info.getEntityClass());
    }

    /** Ids that are not stored are left out of the list. */
    public synchronized List<T> get(long[] ids) {
        List<T> list = new ArrayList<>();
        for (long id : ids) {
            T entity = get(id);
            if (entity != null) list.add(entity);
        }
        return list;
    }

    public synchronized List<T> getAll() {
        List<T> list = new ArrayList<>();
        for (JsonObject row : rows.values()) list.add(gson.fromJson(row, info.getEntityClass()));
        return list;
    }

    public synchronized List<T> find(Property property, String value) {
        List<T> list = new ArrayList<>();
        for (JsonObject row : rows.values()) {
            JsonElement e = row.get(property.name);
            if (Objects.equals(value, e == null || e.isJsonNull() ? null : e.getAsString())) {
                list.add(gson.fromJson(row, info.getEntityClass()));
            }
        }
        return list;
    }

    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) rows.remove(info.getId(entity));
        save();
    }

    public synchronized void removeByKeys(Collection<Long> ids) {
        for (Long id : ids) rows.remove(id);
        save();
    }

    public synchronized void removeAll() {
        rows.clear();
        save();
    }

    /**
     * Each change rewrites the whole file at once, with no transactions, unlike ObjectBox's native
     * store.
     */
    private void save() {
        JsonObject stored = new JsonObject();
        stored.addProperty("lastId", lastId);
        JsonArray array = new JsonArray();
        for (JsonObject row : rows.values()) array.add(row);
        stored.add("rows", array);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(stored, writer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
