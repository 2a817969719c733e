// Stand-in for the ad SDK's LogoInfo (not in the first commit).
package com.tapsdk.tapad.model.entities;

public class LogoInfo {
    public String logoTitle = "";
    public int logoStatus;
}
