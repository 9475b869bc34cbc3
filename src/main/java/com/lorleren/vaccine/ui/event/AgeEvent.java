/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.lorleren.vaccine.ui.event;

public class AgeEvent {
}
