/*
 * Maps Goods to ObjectBox. Each Property carries an index, a type, a name and an id flag. The
 * store reads and sets an entity's key through getId and setId, and MyObjectBox registers the
 * single __INSTANCE.
 */
package com.albevik.o2o.bean.box;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Entity info for Goods, in the form the ObjectBox generator writes: one static Property per
 * stored field, in field order.
 */
public final class Goods_ implements EntityInfo<Goods> {
    public static final String __ENTITY_NAME = "Goods";
    public static final Class<Goods> __ENTITY_CLASS = Goods.class;
    /**
     * The single instance that MyObjectBox.builder() passes to BoxStoreBuilder.entity.
     */
    public static final Goods_ __INSTANCE = new Goods_();

    /**
     * The last argument marks the id property. Only id passes true; the other eight pass false.
     */
    public static final Property id = new Property(0, long.class, "id", true);
    public static final Property goodsId = new Property(1, int.class, "goodsId", false);
    public static final Property num = new Property(2, int.class, "num", false);
    public static final Property auth = new Property(3, String.class, "auth", false);
    public static final Property price = new Property(4, float.class, "price", false);
    public static final Property name = new Property(5, String.class, "name", false);
    public static final Property remark = new Property(6, String.class, "remark", false);
    public static final Property img = new Property(7, String.class, "img", false);
    public static final Property specificationsId = new Property(8, int.class, "specificationsId", false);

    /**
     * The order here matches the indices 0 to 8 given to each Property. A field added to Goods
     * needs its own Property and a place in this array.
     */
    public static final Property[] __ALL_PROPERTIES = {
            id, goodsId, num, auth, price, name, remark, img, specificationsId
    };
    public static final Property __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Goods> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * getId and setId delegate to the entity's own accessors. This lets the store read the key and
     * write back a newly assigned one.
     */
    @Override
    public long getId(Goods entity) {
        return entity.getId();
    }

    @Override
    public void setId(Goods entity, long id) {
        entity.setId(id);
    }
}
