// Stand-in for the ad SDK's RenderStyles (not in the first commit).
package com.tapsdk.tapad.model.entities;

public class RenderStyles {
    public int type;
    public int skipType;
    public int screenMode;
    public int layoutType;
    public int interactionType;
}
