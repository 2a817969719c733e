// Stand-in for the ad SDK's EndCause (not in the first commit).
package com.tapsdk.tapad.internal.download.core.cause;

public enum EndCause { COMPLETED, ERROR, CANCELED, FILE_BUSY, SAME_TASK_BUSY, PRE_ALLOCATE_FAILED }
