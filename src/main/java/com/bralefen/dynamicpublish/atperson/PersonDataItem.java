package com.bralefen.dynamicpublish.atperson;

/**
 * One person of the @-mention list, as handed to an OnPersonSelectListener.
 */
public class PersonDataItem {
    public final PersonBean person;

    public PersonDataItem(PersonBean person) {
        this.person = person;
    }
}
