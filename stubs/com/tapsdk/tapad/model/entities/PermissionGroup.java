// Stand-in for the ad SDK's PermissionGroup (not in the first commit).
package com.tapsdk.tapad.model.entities;

public class PermissionGroup {
    public PermissionDetails permissionDetails = new PermissionDetails();
}
