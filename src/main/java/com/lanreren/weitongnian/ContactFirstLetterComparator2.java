/*
 * Comparator that orders contacts by their firstLetter string using String.compareTo;
 * ContactListListener uses it to sort the parent list.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.javabean.ContactData;

import java.util.Comparator;

class ContactFirstLetterComparator2 implements Comparator<ContactData> {
    final ContactListListener owner;

    ContactFirstLetterComparator2(ContactListListener owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ContactData first, ContactData second) {
        return this.compareFirstLetter(first, second);
    }

    public int compareFirstLetter(ContactData first, ContactData second) {
        // A null firstLetter on either side would throw; ContactListListener always sets the
        // value, using an empty string for blank nicknames.
        return first.getFirstLetter().compareTo(second.getFirstLetter());
    }
}
