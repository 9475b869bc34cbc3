/*
 * Holds one picked option as a public position, id and name, and prints all three in toString;
 * OptionPickerPopup fills only eventName and position.
 */
package com.lorleren.vaccine.ui.event;

public class SexAndAgeHeightEvent {
    public int position;
    public String eventId;
    public String eventName;

    @Override
    public String toString() {
        return "SexAndAgeHeightEvent{" +
                "id='" + eventId + '\'' +
                ", name='" + eventName + '\'' +
                ", position=" + position +
                '}';
    }
}
