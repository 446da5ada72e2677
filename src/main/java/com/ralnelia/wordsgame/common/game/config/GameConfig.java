/*
 * Holds one global, mutable setting: the splash delay value.
 */
package com.ralnelia.wordsgame.common.game.config;

public class GameConfig {
    public static int splashDelay = 1000;
}
