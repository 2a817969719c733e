// Stand-in for the ad SDK's PermissionDetails (not in the first commit).
package com.tapsdk.tapad.model.entities;

import java.util.ArrayList;
import java.util.List;

public class PermissionDetails {
    public List<PermissionContent> permissionContentList = new ArrayList<>();
}
