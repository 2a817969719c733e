// Stand-in for the achievements SDK's common library (not served): tells the SDK who is signed in.
package com.tds.common.entities;

public interface TapAccountProvider {
    String getUserId();
}
