// Stand-in for the host platform: the coding rules, a new number for each call, per entity.
package kd.bos.servicehelper.coderule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.dataentity.entity.DynamicObject;

public class CodeRuleServiceHelper {

    private static final Map<String, AtomicInteger> NUMBERS = new ConcurrentHashMap<>();

    public static String readNumber(String entity, DynamicObject data, String orgId) {
        return getNumber(entity, data, orgId);
    }

    public static String getNumber(String entity, DynamicObject data, String orgId) {
        int number = NUMBERS.computeIfAbsent(entity, e -> new AtomicInteger()).incrementAndGet();
        return String.format("%s-%06d", entity, number);
    }
}
