/*
 * Declares an empty package-private class with no members.
 */
package com.lanreren.weitongnian.adapter;

class EmptyStub {
}
