// Replaces com.waqu.android.framework.store.dao.DaoManager of the framework library (not served anywhere).
package com.waqu.android.framework.store.dao;

import java.util.HashMap;
import java.util.Map;

public class DaoManager {

    private static final Map<Class<?>, Object> DAOS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getDao(Class<T> daoClass) {
        Object dao = DAOS.get(daoClass);
        if (dao == null) {
            try {
                dao = daoClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
            DAOS.put(daoClass, dao);
        }
        return (T) dao;
    }
}
