// Stand-in for the host platform: entity metadata, one type an entity; an entity's table is "t_" + its name unless
// a module's entity-tables.properties on the classpath (or the list below, for modules not built here) names another.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityMetadataCache {

    private static final Map<String, DynamicObjectType> TYPES = new ConcurrentHashMap<>();

    private static final Properties TABLES = loadTables();

    public static DynamicObjectType getDataEntityType(String entity) {
        return TYPES.computeIfAbsent(entity, e -> new DynamicObjectType(e, TABLES.getProperty(e, "t_" + e).toLowerCase()));
    }

    private static Properties loadTables() {
        Properties tables = new Properties();
        // the bank-enterprise module's pay and receive views of its transaction details
        tables.setProperty("bei_intelpay", "t_bei_transdetail");
        tables.setProperty("bei_intelrec", "t_bei_transdetail");
        try {
            Enumeration<URL> files = EntityMetadataCache.class.getClassLoader().getResources("entity-tables.properties");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    tables.load(in);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return tables;
    }
}
