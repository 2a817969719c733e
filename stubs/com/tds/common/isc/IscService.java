// Stand-in for the achievements SDK's common library (not served): names a service that the
// bootstrap starts.
package com.tds.common.isc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IscService {
    String value();
}
