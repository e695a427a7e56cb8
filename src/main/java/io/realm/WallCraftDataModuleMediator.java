/*
 * Routes every per-model operation of one Realm schema module to the generated proxy class for the
 * matching model, across eight model classes. Each method finds the model class from an argument,
 * from a name, or from the superclass of a managed proxy object. It then walks the same eight-way
 * chain of exact class comparisons and hands its arguments to that model's static proxy helper; a
 * class outside the set ends in the exception built by getMissingProxyClassException. The only
 * shared state is the unmodifiable MODEL_CLASSES set, built once at class load, and a per-thread
 * object context that newInstance fills and clears around proxy construction. Collection inserts
 * share one cache across the whole batch, and because no class here is embedded, the
 * embedded-update path always throws.
 */
package io.realm;

import android.util.JsonReader;

import com.lorvivia.data.db.model.DbCollection;
import com.lorvivia.data.db.model.DbCollectionImage;
import com.lorvivia.data.db.model.DbImage;
import com.lorvivia.data.db.model.DbImageCounter;
import com.lorvivia.data.db.model.DbImageIndex;
import com.lorvivia.data.db.model.DbImageVariation;
import com.lorvivia.data.db.model.DbResolution;
import com.lorvivia.data.db.model.DbShuffleKey;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adding or removing a model class means changing MODEL_CLASSES, the schema map and every if-else
 * chain below together. A chain that is missed sends that model to the missing-proxy exception, or
 * in the name chains breaks the round trip between class and name.
 */
@RealmModule
class WallCraftDataModuleMediator extends RealmProxyMediator {

    /**
     * Holds the eight model classes this mediator serves. It is built once in the static block and
     * wrapped as unmodifiable, so getModelClasses can hand out this one instance without callers
     * being able to change it.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Capacity 8 matches the eight classes added. A HashSet keeps no insertion order, so
        // nothing should rely on iterating these classes in the order they are listed.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(8);
        modelClasses.add(DbShuffleKey.class);
        modelClasses.add(DbResolution.class);
        modelClasses.add(DbImageVariation.class);
        modelClasses.add(DbImageIndex.class);
        modelClasses.add(DbImageCounter.class);
        modelClasses.add(DbImage.class);
        modelClasses.add(DbCollectionImage.class);
        modelClasses.add(DbCollection.class);
        // Only the unmodifiable wrapper is published. The mutable HashSet is reachable only
        // through this local variable, so the set cannot change after class initialisation.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Holds no instance state; every method works only from its arguments, the static set and the
     * static proxy helpers.
     */
    public WallCraftDataModuleMediator() {}

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Builds a fresh map on every call with one entry per model class, each holding the schema
        // that model's proxy declares. A caller can change the returned map without affecting
        // later calls or MODEL_CLASSES.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(8);
        infoMap.put(DbShuffleKey.class, com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DbResolution.class, com_lorvivia_data_db_model_DbResolutionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DbImageVariation.class, com_lorvivia_data_db_model_DbImageVariationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DbImageIndex.class, com_lorvivia_data_db_model_DbImageIndexRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DbImageCounter.class, com_lorvivia_data_db_model_DbImageCounterRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DbImage.class, com_lorvivia_data_db_model_DbImageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DbCollectionImage.class, com_lorvivia_data_db_model_DbCollectionImageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DbCollection.class, com_lorvivia_data_db_model_DbCollectionRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The inherited checkClass guard runs before any comparison. Matching below is by exact
        // equals, so a subclass of a model class, a generated proxy class included, falls through
        // to the final throw.
        checkClass(clazz);

        // Each proxy builds its own column info from the given schema info, so the result is tied
        // to that schemaInfo and not to any cached state in this class.
        if (clazz.equals(DbShuffleKey.class)) {
            return com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DbResolution.class)) {
            return com_lorvivia_data_db_model_DbResolutionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DbImageVariation.class)) {
            return com_lorvivia_data_db_model_DbImageVariationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DbImageIndex.class)) {
            return com_lorvivia_data_db_model_DbImageIndexRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DbImageCounter.class)) {
            return com_lorvivia_data_db_model_DbImageCounterRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DbImage.class)) {
            return com_lorvivia_data_db_model_DbImageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DbCollectionImage.class)) {
            return com_lorvivia_data_db_model_DbCollectionImageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DbCollection.class)) {
            return com_lorvivia_data_db_model_DbCollectionRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException only builds the exception and the throw happens here,
            // which is why the method needs no return after the chain.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // Returns the bare class name and is the exact inverse of getClazzImpl. For example,
        // DbImage.class gives "DbImage", and getClazzImpl("DbImage") gives DbImage.class back, so
        // the two chains must be changed together.
        checkClass(clazz);

        if (clazz.equals(DbShuffleKey.class)) {
            return "DbShuffleKey";
        } else if (clazz.equals(DbResolution.class)) {
            return "DbResolution";
        } else if (clazz.equals(DbImageVariation.class)) {
            return "DbImageVariation";
        } else if (clazz.equals(DbImageIndex.class)) {
            return "DbImageIndex";
        } else if (clazz.equals(DbImageCounter.class)) {
            return "DbImageCounter";
        } else if (clazz.equals(DbImage.class)) {
            return "DbImage";
        } else if (clazz.equals(DbCollectionImage.class)) {
            return "DbCollectionImage";
        } else if (clazz.equals(DbCollection.class)) {
            return "DbCollection";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // The inherited checkClassName guard runs before the string comparisons.
        checkClassName(className);

        // Names are compared with whole-string, case-sensitive equals. "DbImage" therefore never
        // matches "DbImageIndex" or "DbImageCounter" despite the shared prefix, and the order of
        // the branches does not change the result.
        if (className.equals("DbShuffleKey")) {
            return DbShuffleKey.class;
        } else if (className.equals("DbResolution")) {
            return DbResolution.class;
        } else if (className.equals("DbImageVariation")) {
            return DbImageVariation.class;
        } else if (className.equals("DbImageIndex")) {
            return DbImageIndex.class;
        } else if (className.equals("DbImageCounter")) {
            return DbImageCounter.class;
        } else if (className.equals("DbImage")) {
            return DbImage.class;
        } else if (className.equals("DbCollectionImage")) {
            return DbCollectionImage.class;
        } else if (className.equals("DbCollection")) {
            return DbCollection.class;
        } else {
            // An unknown name goes to the String overload of the exception helper, so the message
            // carries the name rather than a class.
            throw getMissingProxyClassException(className);
        }
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Takes the object context that BaseRealm keeps for the current thread; a proxy built here
        // is filled from it.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The realm, row, column info, default-value flag and excluded fields are stored
            // before the proxy is constructed, so they are in place while the new proxy is built.
            // baseRealm arrives as Object and is cast to BaseRealm here, so any other type fails
            // with ClassCastException before checkClass runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(DbShuffleKey.class)) {
                // The proxy is created with its no-argument constructor, and clazz.cast checks
                // that it is an instance of the requested model class, which holds because each
                // proxy extends its model.
                return clazz.cast(new com_lorvivia_data_db_model_DbShuffleKeyRealmProxy());
            } else if (clazz.equals(DbResolution.class)) {
                return clazz.cast(new com_lorvivia_data_db_model_DbResolutionRealmProxy());
            } else if (clazz.equals(DbImageVariation.class)) {
                return clazz.cast(new com_lorvivia_data_db_model_DbImageVariationRealmProxy());
            } else if (clazz.equals(DbImageIndex.class)) {
                return clazz.cast(new com_lorvivia_data_db_model_DbImageIndexRealmProxy());
            } else if (clazz.equals(DbImageCounter.class)) {
                return clazz.cast(new com_lorvivia_data_db_model_DbImageCounterRealmProxy());
            } else if (clazz.equals(DbImage.class)) {
                return clazz.cast(new com_lorvivia_data_db_model_DbImageRealmProxy());
            } else if (clazz.equals(DbCollectionImage.class)) {
                return clazz.cast(new com_lorvivia_data_db_model_DbCollectionImageRealmProxy());
            } else if (clazz.equals(DbCollection.class)) {
                return clazz.cast(new com_lorvivia_data_db_model_DbCollectionRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally resets the context on every exit, including a failing checkClass
            // and the missing-proxy throw. Values from this call therefore cannot be picked up by
            // the next object created on this thread.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the same unmodifiable instance on every call, with no copy.
        return MODEL_CLASSES;
    }

    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // Reports a primary key for every one of the eight model classes. Unlike the other
        // methods, it uses isAssignableFrom and has no checkClass call: a subclass of any model
        // class, such as its proxy, also gives true, and an unknown class gives false instead of
        // throwing.
        return DbShuffleKey.class.isAssignableFrom(clazz) || DbResolution.class.isAssignableFrom(clazz)
                || DbImageVariation.class.isAssignableFrom(clazz) || DbImageIndex.class.isAssignableFrom(clazz)
                || DbImageCounter.class.isAssignableFrom(clazz) || DbImage.class.isAssignableFrom(clazz)
                || DbCollectionImage.class.isAssignableFrom(clazz) || DbCollection.class.isAssignableFrom(clazz);
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy)
                ? obj.getClass().getSuperclass()
                : obj.getClass());

        // Example: a managed DbImage is an instance of
        // com_lorvivia_data_db_model_DbImageRealmProxy, whose superclass is DbImage, so it takes
        // this chain's DbImage branch, and an unmanaged DbImage reaches the same branch through
        // its own class. Each branch fetches column info from the realm's schema and casts it to
        // that proxy's own ColumnInfo type, then passes update, cache and flags through unchanged.
        // No checkClass call is made here.
        if (clazz.equals(DbShuffleKey.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.copyOrUpdate(realm, (com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.DbShuffleKeyColumnInfo) realm.getSchema().getColumnInfo(DbShuffleKey.class), (DbShuffleKey) obj, update, cache, flags));
        } else if (clazz.equals(DbResolution.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbResolutionRealmProxy.copyOrUpdate(realm, (com_lorvivia_data_db_model_DbResolutionRealmProxy.DbResolutionColumnInfo) realm.getSchema().getColumnInfo(DbResolution.class), (DbResolution) obj, update, cache, flags));
        } else if (clazz.equals(DbImageVariation.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageVariationRealmProxy.copyOrUpdate(realm, (com_lorvivia_data_db_model_DbImageVariationRealmProxy.DbImageVariationColumnInfo) realm.getSchema().getColumnInfo(DbImageVariation.class), (DbImageVariation) obj, update, cache, flags));
        } else if (clazz.equals(DbImageIndex.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageIndexRealmProxy.copyOrUpdate(realm, (com_lorvivia_data_db_model_DbImageIndexRealmProxy.DbImageIndexColumnInfo) realm.getSchema().getColumnInfo(DbImageIndex.class), (DbImageIndex) obj, update, cache, flags));
        } else if (clazz.equals(DbImageCounter.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageCounterRealmProxy.copyOrUpdate(realm, (com_lorvivia_data_db_model_DbImageCounterRealmProxy.DbImageCounterColumnInfo) realm.getSchema().getColumnInfo(DbImageCounter.class), (DbImageCounter) obj, update, cache, flags));
        } else if (clazz.equals(DbImage.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageRealmProxy.copyOrUpdate(realm, (com_lorvivia_data_db_model_DbImageRealmProxy.DbImageColumnInfo) realm.getSchema().getColumnInfo(DbImage.class), (DbImage) obj, update, cache, flags));
        } else if (clazz.equals(DbCollectionImage.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbCollectionImageRealmProxy.copyOrUpdate(realm, (com_lorvivia_data_db_model_DbCollectionImageRealmProxy.DbCollectionImageColumnInfo) realm.getSchema().getColumnInfo(DbCollectionImage.class), (DbCollectionImage) obj, update, cache, flags));
        } else if (clazz.equals(DbCollection.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbCollectionRealmProxy.copyOrUpdate(realm, (com_lorvivia_data_db_model_DbCollectionRealmProxy.DbCollectionColumnInfo) realm.getSchema().getColumnInfo(DbCollection.class), (DbCollection) obj, update, cache, flags));
        } else {
            // Reached when the derived class is none of the eight, for example an object of a
            // further subclass of a model class.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Uses the same class derivation as copyOrUpdate, so managed and unmanaged objects of one
        // model reach the same proxy. The long returned is whatever that proxy's insert returns,
        // and the cache is passed through so that several calls can share it.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(DbShuffleKey.class)) {
            return com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.insert(realm, (DbShuffleKey) object, cache);
        } else if (clazz.equals(DbResolution.class)) {
            return com_lorvivia_data_db_model_DbResolutionRealmProxy.insert(realm, (DbResolution) object, cache);
        } else if (clazz.equals(DbImageVariation.class)) {
            return com_lorvivia_data_db_model_DbImageVariationRealmProxy.insert(realm, (DbImageVariation) object, cache);
        } else if (clazz.equals(DbImageIndex.class)) {
            return com_lorvivia_data_db_model_DbImageIndexRealmProxy.insert(realm, (DbImageIndex) object, cache);
        } else if (clazz.equals(DbImageCounter.class)) {
            return com_lorvivia_data_db_model_DbImageCounterRealmProxy.insert(realm, (DbImageCounter) object, cache);
        } else if (clazz.equals(DbImage.class)) {
            return com_lorvivia_data_db_model_DbImageRealmProxy.insert(realm, (DbImage) object, cache);
        } else if (clazz.equals(DbCollectionImage.class)) {
            return com_lorvivia_data_db_model_DbCollectionImageRealmProxy.insert(realm, (DbCollectionImage) object, cache);
        } else if (clazz.equals(DbCollection.class)) {
            return com_lorvivia_data_db_model_DbCollectionRealmProxy.insert(realm, (DbCollection) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // An empty collection makes hasNext false, so nothing is written and no exception is
        // thrown, although the cache is still allocated.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by the single-object call for the first
        // element and the iterator call for the rest. Each call therefore sees the entries left by
        // the earlier one.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
          object = iterator.next();
          // Only the first element's class is examined, and it selects the proxy for both steps
          // below.
          @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

          if (clazz.equals(DbShuffleKey.class)) {
            com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.insert(realm, (DbShuffleKey) object, cache);
          } else if (clazz.equals(DbResolution.class)) {
            com_lorvivia_data_db_model_DbResolutionRealmProxy.insert(realm, (DbResolution) object, cache);
          } else if (clazz.equals(DbImageVariation.class)) {
            com_lorvivia_data_db_model_DbImageVariationRealmProxy.insert(realm, (DbImageVariation) object, cache);
          } else if (clazz.equals(DbImageIndex.class)) {
            com_lorvivia_data_db_model_DbImageIndexRealmProxy.insert(realm, (DbImageIndex) object, cache);
          } else if (clazz.equals(DbImageCounter.class)) {
            com_lorvivia_data_db_model_DbImageCounterRealmProxy.insert(realm, (DbImageCounter) object, cache);
          } else if (clazz.equals(DbImage.class)) {
            com_lorvivia_data_db_model_DbImageRealmProxy.insert(realm, (DbImage) object, cache);
          } else if (clazz.equals(DbCollectionImage.class)) {
            com_lorvivia_data_db_model_DbCollectionImageRealmProxy.insert(realm, (DbCollectionImage) object, cache);
          } else if (clazz.equals(DbCollection.class)) {
            com_lorvivia_data_db_model_DbCollectionRealmProxy.insert(realm, (DbCollection) object, cache);
          } else {
            throw getMissingProxyClassException(clazz);
          }
          // The iterator is already past the first element, so the proxy's iterator insert starts
          // at the second, and with one element this block is skipped. Example: three DbImage
          // objects give one single-object DbImage insert and one iterator insert covering the
          // other two.
          if (iterator.hasNext()) {
            // The remaining objects are inserted by the proxy of the first object's type.
            if (clazz.equals(DbShuffleKey.class)) {
              com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.insert(realm, iterator, cache);
            } else if (clazz.equals(DbResolution.class)) {
              com_lorvivia_data_db_model_DbResolutionRealmProxy.insert(realm, iterator, cache);
            } else if (clazz.equals(DbImageVariation.class)) {
              com_lorvivia_data_db_model_DbImageVariationRealmProxy.insert(realm, iterator, cache);
            } else if (clazz.equals(DbImageIndex.class)) {
              com_lorvivia_data_db_model_DbImageIndexRealmProxy.insert(realm, iterator, cache);
            } else if (clazz.equals(DbImageCounter.class)) {
              com_lorvivia_data_db_model_DbImageCounterRealmProxy.insert(realm, iterator, cache);
            } else if (clazz.equals(DbImage.class)) {
              com_lorvivia_data_db_model_DbImageRealmProxy.insert(realm, iterator, cache);
            } else if (clazz.equals(DbCollectionImage.class)) {
              com_lorvivia_data_db_model_DbCollectionImageRealmProxy.insert(realm, iterator, cache);
            } else if (clazz.equals(DbCollection.class)) {
              com_lorvivia_data_db_model_DbCollectionRealmProxy.insert(realm, iterator, cache);
            } else {
              throw getMissingProxyClassException(clazz);
            }
          }
        }
    }

    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // Same dispatch as the single-object insert, but each proxy's insertOrUpdate is called
        // instead. The returned long comes from that proxy, and the cache is passed through
        // unchanged.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(DbShuffleKey.class)) {
            return com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.insertOrUpdate(realm, (DbShuffleKey) obj, cache);
        } else if (clazz.equals(DbResolution.class)) {
            return com_lorvivia_data_db_model_DbResolutionRealmProxy.insertOrUpdate(realm, (DbResolution) obj, cache);
        } else if (clazz.equals(DbImageVariation.class)) {
            return com_lorvivia_data_db_model_DbImageVariationRealmProxy.insertOrUpdate(realm, (DbImageVariation) obj, cache);
        } else if (clazz.equals(DbImageIndex.class)) {
            return com_lorvivia_data_db_model_DbImageIndexRealmProxy.insertOrUpdate(realm, (DbImageIndex) obj, cache);
        } else if (clazz.equals(DbImageCounter.class)) {
            return com_lorvivia_data_db_model_DbImageCounterRealmProxy.insertOrUpdate(realm, (DbImageCounter) obj, cache);
        } else if (clazz.equals(DbImage.class)) {
            return com_lorvivia_data_db_model_DbImageRealmProxy.insertOrUpdate(realm, (DbImage) obj, cache);
        } else if (clazz.equals(DbCollectionImage.class)) {
            return com_lorvivia_data_db_model_DbCollectionImageRealmProxy.insertOrUpdate(realm, (DbCollectionImage) obj, cache);
        } else if (clazz.equals(DbCollection.class)) {
            return com_lorvivia_data_db_model_DbCollectionRealmProxy.insertOrUpdate(realm, (DbCollection) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Same shape as the collection insert: empty input writes nothing, the first element picks
        // the proxy, and this one cache serves the whole batch.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
          object = iterator.next();
          @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

          if (clazz.equals(DbShuffleKey.class)) {
            com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.insertOrUpdate(realm, (DbShuffleKey) object, cache);
          } else if (clazz.equals(DbResolution.class)) {
            com_lorvivia_data_db_model_DbResolutionRealmProxy.insertOrUpdate(realm, (DbResolution) object, cache);
          } else if (clazz.equals(DbImageVariation.class)) {
            com_lorvivia_data_db_model_DbImageVariationRealmProxy.insertOrUpdate(realm, (DbImageVariation) object, cache);
          } else if (clazz.equals(DbImageIndex.class)) {
            com_lorvivia_data_db_model_DbImageIndexRealmProxy.insertOrUpdate(realm, (DbImageIndex) object, cache);
          } else if (clazz.equals(DbImageCounter.class)) {
            com_lorvivia_data_db_model_DbImageCounterRealmProxy.insertOrUpdate(realm, (DbImageCounter) object, cache);
          } else if (clazz.equals(DbImage.class)) {
            com_lorvivia_data_db_model_DbImageRealmProxy.insertOrUpdate(realm, (DbImage) object, cache);
          } else if (clazz.equals(DbCollectionImage.class)) {
            com_lorvivia_data_db_model_DbCollectionImageRealmProxy.insertOrUpdate(realm, (DbCollectionImage) object, cache);
          } else if (clazz.equals(DbCollection.class)) {
            com_lorvivia_data_db_model_DbCollectionRealmProxy.insertOrUpdate(realm, (DbCollection) object, cache);
          } else {
            throw getMissingProxyClassException(clazz);
          }
          // Skipped for a one-element collection. Otherwise the iterator, positioned after the
          // first element, goes to the first element's proxy in a single call.
          if (iterator.hasNext()) {
            // The remaining objects are written by the proxy of the first object's type.
            if (clazz.equals(DbShuffleKey.class)) {
              com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else if (clazz.equals(DbResolution.class)) {
              com_lorvivia_data_db_model_DbResolutionRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else if (clazz.equals(DbImageVariation.class)) {
              com_lorvivia_data_db_model_DbImageVariationRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else if (clazz.equals(DbImageIndex.class)) {
              com_lorvivia_data_db_model_DbImageIndexRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else if (clazz.equals(DbImageCounter.class)) {
              com_lorvivia_data_db_model_DbImageCounterRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else if (clazz.equals(DbImage.class)) {
              com_lorvivia_data_db_model_DbImageRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else if (clazz.equals(DbCollectionImage.class)) {
              com_lorvivia_data_db_model_DbCollectionImageRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else if (clazz.equals(DbCollection.class)) {
              com_lorvivia_data_db_model_DbCollectionRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else {
              throw getMissingProxyClassException(clazz);
            }
          }
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because realmObject is a managed object
        // whose class is generated by RealmProxy from the original model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // The class comes from getSuperclass with no instanceof test, so the argument is expected
        // to be a managed proxy; an object whose superclass is none of the eight reaches the final
        // throw. Each branch starts the copy at depth 0 for the top object and passes maxDepth and
        // the cache through, leaving the depth limit for linked objects to the proxy.
        if (clazz.equals(DbShuffleKey.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.createDetachedCopy((DbShuffleKey) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DbResolution.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbResolutionRealmProxy.createDetachedCopy((DbResolution) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DbImageVariation.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageVariationRealmProxy.createDetachedCopy((DbImageVariation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DbImageIndex.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageIndexRealmProxy.createDetachedCopy((DbImageIndex) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DbImageCounter.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageCounterRealmProxy.createDetachedCopy((DbImageCounter) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DbImage.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageRealmProxy.createDetachedCopy((DbImage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DbCollectionImage.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbCollectionImageRealmProxy.createDetachedCopy((DbCollectionImage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DbCollection.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbCollectionRealmProxy.createDetachedCopy((DbCollection) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The checkClass guard runs first; after it, the reader goes to the proxy untouched.
        checkClass(clazz);

        // Reading and parsing are done by the proxy, and an IOException it raises propagates
        // through the throws clause of this method.
        if (clazz.equals(DbShuffleKey.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DbResolution.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbResolutionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DbImageVariation.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageVariationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DbImageIndex.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageIndexRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DbImageCounter.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageCounterRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DbImage.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DbCollectionImage.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbCollectionImageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DbCollection.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbCollectionRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The inherited checkClass guard runs before dispatch, as in createUsingJsonStream.
        checkClass(clazz);

        // The update flag is passed straight to the proxy, which decides between creating and
        // updating. A JSONException from parsing propagates to the caller.
        if (clazz.equals(DbShuffleKey.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbShuffleKeyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DbResolution.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbResolutionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DbImageVariation.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageVariationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DbImageIndex.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageIndexRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DbImageCounter.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageCounterRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DbImage.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbImageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DbCollectionImage.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbCollectionImageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DbCollection.class)) {
            return clazz.cast(com_lorvivia_data_db_model_DbCollectionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean isEmbedded(Class<? extends RealmModel> clazz) {
        // Every one of the eight classes gives false, so none is embedded. Unlike
        // hasPrimaryKeyImpl, matching is by exact class, so an unknown class or a generated proxy
        // class passed here throws instead of returning.
        if (clazz.equals(DbShuffleKey.class)) {
            return false;
        } else if (clazz.equals(DbResolution.class)) {
            return false;
        } else if (clazz.equals(DbImageVariation.class)) {
            return false;
        } else if (clazz.equals(DbImageIndex.class)) {
            return false;
        } else if (clazz.equals(DbImageCounter.class)) {
            return false;
        } else if (clazz.equals(DbImage.class)) {
            return false;
        } else if (clazz.equals(DbCollectionImage.class)) {
            return false;
        } else if (clazz.equals(DbCollection.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void updateEmbeddedObject(Realm realm,
            RealmModel unmanagedSource,
            RealmModel managedTarget,
            Map<RealmModel, RealmObjectProxy> cache,
            Set<ImportFlag> flags) {
        // The class is read from the superclass, so managedTarget is expected to be a managed
        // proxy. Since none of the eight is embedded, every branch throws: a model class gets
        // getNotEmbeddedClassException with its fully qualified name, and anything else gets the
        // missing-proxy exception. Nothing is ever copied into managedTarget.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) managedTarget.getClass().getSuperclass();

        if (clazz.equals(DbShuffleKey.class)) {
            throw getNotEmbeddedClassException("com.lorvivia.data.db.model.DbShuffleKey");
        } else if (clazz.equals(DbResolution.class)) {
            throw getNotEmbeddedClassException("com.lorvivia.data.db.model.DbResolution");
        } else if (clazz.equals(DbImageVariation.class)) {
            throw getNotEmbeddedClassException("com.lorvivia.data.db.model.DbImageVariation");
        } else if (clazz.equals(DbImageIndex.class)) {
            throw getNotEmbeddedClassException("com.lorvivia.data.db.model.DbImageIndex");
        } else if (clazz.equals(DbImageCounter.class)) {
            throw getNotEmbeddedClassException("com.lorvivia.data.db.model.DbImageCounter");
        } else if (clazz.equals(DbImage.class)) {
            throw getNotEmbeddedClassException("com.lorvivia.data.db.model.DbImage");
        } else if (clazz.equals(DbCollectionImage.class)) {
            throw getNotEmbeddedClassException("com.lorvivia.data.db.model.DbCollectionImage");
        } else if (clazz.equals(DbCollection.class)) {
            throw getNotEmbeddedClassException("com.lorvivia.data.db.model.DbCollection");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean transformerApplied() {
        // Returns a fixed true; it takes no input and reads no state.
        return true;
    }
}
