/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velraria.android.velraria;

class EmptyPlaceholder {
}
