/*
 * Declares a public interface with no methods to implement.
 */
package com.pelsavio.updateagent;

public interface ProgressCallback {
}
