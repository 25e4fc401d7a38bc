// Stand-in for the host platform: entity metadata, one type an entity; an entity's table is "t_" + its name unless
// a module's entity-tables.properties on the classpath (or the list below, for modules not built here) names another.
// The fields that the module looks for by name on another module's entity are declared below too.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityMetadataCache {

    private static final Map<String, DynamicObjectType> TYPES = new ConcurrentHashMap<>();

    private static final Properties TABLES = loadTables();

    // the cash module's payment bill: its link to cash and the id of its source in EAS
    private static final Map<String, List<String>> FIELDS = Map.of("cas_paybill", List.of("isrelcash", "eassrcid"));

    public static DynamicObjectType getDataEntityType(String entity) {
        return TYPES.computeIfAbsent(entity, e -> {
            DynamicObjectType type = new DynamicObjectType(e, TABLES.getProperty(e, "t_" + e).toLowerCase());
            FIELDS.getOrDefault(e, List.of()).forEach(type::declare);
            return type;
        });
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
