/*
 * Marker event with no data, on which receivers stop their countdown timers.
 */
package com.tapsdk.tapad.internal;

public class DisposeEvent extends PresenterEvent {
}
