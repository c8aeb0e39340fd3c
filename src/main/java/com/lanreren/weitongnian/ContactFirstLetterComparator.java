/*
 * Raw comparator that sorts ContactData by the firstLetter string set in ChildListLoadListener; an
 * empty letter sorts first and a null one throws.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.javabean.ContactData;

import java.util.Comparator;

class ContactFirstLetterComparator implements Comparator {
    final ChildListLoadListener childLoadListener;

    ContactFirstLetterComparator(ChildListLoadListener childLoadListener){
        this.childLoadListener=childLoadListener;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByFirstLetter((ContactData)lhs,(ContactData)rhs);
    }

    public int compareByFirstLetter(ContactData a,ContactData b){
        return a.getFirstLetter().compareTo(b.getFirstLetter());
    }
}
