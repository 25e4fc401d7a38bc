// Stand-in for the host platform: the permissions that the host has granted users on organisations.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.MemoryStore;

public class PermissionServiceHelper {

    /** Host side: grants the user the permission item on the org. */
    public static void grant(Long userId, Long orgId, String appId, String entityId, String permItemId) {
        MemoryStore.GRANTS.add(String.join("|", String.valueOf(userId), String.valueOf(orgId), appId, entityId, permItemId));
    }

    /** 1 when the user was granted the item on the org, else 0. */
    public static int checkPermission(Long userId, Long orgId, String appId, String entityId, String permItemId) {
        return MemoryStore.GRANTS.contains(String.join("|", String.valueOf(userId), String.valueOf(orgId), appId, entityId, permItemId)) ? 1 : 0;
    }

    /** The orgs on which the user holds the item. */
    public static List<Long> getPermOrgs(Long userId, String appId, String entityId, String permItemId) {
        List<Long> orgs = new ArrayList<>();
        for (String grant : MemoryStore.GRANTS) {
            String[] parts = grant.split("\\|", -1);
            if (parts[0].equals(String.valueOf(userId)) && String.join("|", parts[2], parts[3], parts[4])
                    .equals(String.join("|", appId, entityId, permItemId))) {
                orgs.add(Long.valueOf(parts[1]));
            }
        }
        return orgs;
    }
}
