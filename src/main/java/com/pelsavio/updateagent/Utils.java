/*
 * Declares a public final class with no fields or methods.
 */
package com.pelsavio.updateagent;

public final class Utils {
}
