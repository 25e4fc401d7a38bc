// Stand-in for the host platform: an entity's type, its name, its table and its properties: those the metadata
// declares and those its records have set.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType {

    private final String name;

    private final String alias;

    private final Set<String> declared = ConcurrentHashMap.newKeySet();

    private final Map<String, DynamicObjectType> entryTypes = new ConcurrentHashMap<>();

    public DynamicObjectType(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    /** The table that holds the records of this entity. */
    public String getAlias() {
        return alias;
    }

    /** The properties the metadata declares, and each one that a record of this type has set. */
    public DataEntityPropertyCollection getProperties() {
        return new DataEntityPropertyCollection(declared);
    }

    public void declare(String property) {
        declared.add(property);
    }

    public DynamicObjectType getEntryType(String entryName) {
        return entryTypes.computeIfAbsent(entryName, n -> new DynamicObjectType(name + "." + n, null));
    }
}
