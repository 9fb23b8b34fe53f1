/*
 * Declares an empty public class with no fields or methods.
 */
package com.dev.fruit.puzzle;

public class Placeholder {
}
