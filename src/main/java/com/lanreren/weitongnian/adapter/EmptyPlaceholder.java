/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanreren.weitongnian.adapter;

class EmptyPlaceholder {

}
