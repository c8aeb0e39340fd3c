/*
 * Comparator that orders teacher contacts by their firstLetter string using String.compareTo, for
 * the sort in ContactRealnameListener; it compares exactly as ContactFirstLetterComparator2 does.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.javabean.ContactData;

import java.util.Comparator;

class ContactRealnameComparator implements Comparator<ContactData> {
    final ContactRealnameListener owner;

    ContactRealnameComparator(ContactRealnameListener owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ContactData first, ContactData second) {
        return this.compareFirstLetter(first, second);
    }

    public int compareFirstLetter(ContactData first, ContactData second) {
        // A null firstLetter would throw; ContactRealnameListener always sets the value before
        // sorting, using an empty string for a blank real name.
        return first.getFirstLetter().compareTo(second.getFirstLetter());
    }
}
