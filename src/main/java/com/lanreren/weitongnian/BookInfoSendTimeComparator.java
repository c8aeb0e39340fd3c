/*
 * Raw comparator that orders BookInfoData items by their send time.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.javabean.BookInfoData;

import java.util.Comparator;

class BookInfoSendTimeComparator implements Comparator {
    final BookInfoActivity activity;

    BookInfoSendTimeComparator(BookInfoActivity activity){
        this.activity=activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareBySendTime((BookInfoData)lhs,(BookInfoData)rhs);
    }
    /**
     * Compares the sendTime strings as plain strings, which matches time order only if the format
     * is fixed-width with the largest units first; a null sendTime throws.
     */
    public int compareBySendTime(BookInfoData a,BookInfoData b){
        return a.getSendTime().compareTo(b.getSendTime());
    }
}
