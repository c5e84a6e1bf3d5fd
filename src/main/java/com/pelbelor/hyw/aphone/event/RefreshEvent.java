/*
 * Empty event class; posting an instance signals by its type alone.
 */
package com.pelbelor.hyw.aphone.event;

public class RefreshEvent {
}
