/*
 * Declares a serializable class with no fields or methods of its own.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

public class SongListData implements Serializable {
}
