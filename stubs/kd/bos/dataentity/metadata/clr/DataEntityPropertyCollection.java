// Stand-in for the host platform: the property names declared on an entity type.
package kd.bos.dataentity.metadata.clr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DataEntityPropertyCollection implements Iterable<String> {

    private final Collection<String> names;

    public DataEntityPropertyCollection(Collection<String> names) {
        this.names = names;
    }

    public boolean containsKey(String name) {
        return names.contains(name);
    }

    @Override
    public Iterator<String> iterator() {
        return new ArrayList<>(names).iterator();
    }
}
