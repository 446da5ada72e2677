/*
 * A checked exception that carries only a message.
 */
package com.snappydb;

/**
 * Stand-in for SnappyDB's exception (SnappyDB's native store loads on Android devices only).
 */
public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }
}
