/*
 * Pairs a numeric form value with a search word, both set by the constructor.
 */
package com.app.bfb.eventbus;

public class EventSeekForm {
    public int mForm;

    public String mSeekWord;

    public EventSeekForm(int form, String word) {
        mForm = form;
        mSeekWord = word;
    }
}
