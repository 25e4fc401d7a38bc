// Stand-in for the host platform: calls the extensions of an extension point, registered as java.util.ServiceLoader
// providers (how a customer's extension is registered here).
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Function;

public class PluginProxy<T> {

    private final Class<T> type;

    private PluginProxy(Class<T> type) {
        this.type = type;
    }

    public static <T> PluginProxy<T> create(Class<T> type, String extensionPoint) {
        return new PluginProxy<>(type);
    }

    /** Runs the call on each extension and returns their non-null results. */
    public <R> List<R> callReplace(Function<T, R> call) {
        List<R> results = new ArrayList<>();
        for (T extension : ServiceLoader.load(type)) {
            R result = call.apply(extension);
            if (result != null) {
                results.add(result);
            }
        }
        return results;
    }
}
