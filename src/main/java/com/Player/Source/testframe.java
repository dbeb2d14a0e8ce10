/*
 * Declares an empty class with no fields or methods.
 */
package com.Player.Source;

public class testframe {
}
