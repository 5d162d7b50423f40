// Stand-in for ObjectBox's EntityInfo: what the generated Xxx_ class tells the store about an entity.
package io.objectbox;

public interface EntityInfo<T> {
    String getEntityName();

    Class<T> getEntityClass();

    Property[] getAllProperties();

    Property getIdProperty();

    long getId(T entity);

    void setId(T entity, long id);
}
