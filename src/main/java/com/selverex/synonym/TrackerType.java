/*
 * Three tracker kinds; Java allows the trailing comma after the last constant.
 */
package com.selverex.synonym;

public enum TrackerType {
	APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
 }
