// Stand-in for the ad SDK's PermissionContent (not in the first commit).
package com.tapsdk.tapad.model.entities;

public class PermissionContent {
    public String title = "";
    public String description = "";
}
