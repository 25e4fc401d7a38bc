// Replacement for the treasury common module: the organisations a user may act on, from the host's permissions.
package kd.tmc.fbp.common.helper;

import java.util.List;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class TmcOrgDataHelper {

    public static List<Long> getCacheUserPermission(Long userId, String appId, String entityId, String permItemId) {
        return PermissionServiceHelper.getPermOrgs(userId, appId, entityId, permItemId);
    }
}
