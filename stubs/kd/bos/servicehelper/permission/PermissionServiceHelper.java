// Stand-in for the host platform: the permissions that the host has granted users on organisations.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.MemoryStore;

public class PermissionServiceHelper {

    /** Host side: grants the user the permission item on the org. */
    public static void grant(Long userId, Long orgId, String appId, String entityId, String permItemId) {
        MemoryStore.GRANTS.add(item(userId, appId, entityId, permItemId) + orgId);
    }

    /** 1 when the user was granted the item on the org, else 0. */
    public static int checkPermission(Long userId, Long orgId, String appId, String entityId, String permItemId) {
        return MemoryStore.GRANTS.contains(item(userId, appId, entityId, permItemId) + orgId) ? 1 : 0;
    }

    /** The orgs on which the user holds the item. */
    public static List<Long> getPermOrgs(Long userId, String appId, String entityId, String permItemId) {
        String item = item(userId, appId, entityId, permItemId);
        List<Long> orgs = new ArrayList<>();
        for (String grant : MemoryStore.GRANTS) {
            if (grant.startsWith(item)) {
                orgs.add(Long.valueOf(grant.substring(item.length())));
            }
        }
        return orgs;
    }

    private static String item(Long userId, String appId, String entityId, String permItemId) {
        return String.join("|", String.valueOf(userId), appId, entityId, permItemId, "");
    }
}
