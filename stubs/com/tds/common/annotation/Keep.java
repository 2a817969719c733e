// Stand-in for the achievements SDK's common library (not served): the keep-for-shrinker marker.
package com.tds.common.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
