/*
 * Provides a static warmUp method whose body is empty, so calls do nothing.
 */
package com.lv.ydictbetter;

public final class Warmup {
    
    private static boolean loaded = false;
    public static void warmUp(){}
    
}
