/*
 * Declares a package-private class with no fields or methods.
 */
package com.pelsavio.updateagent;

class UpdateHelper {
}
