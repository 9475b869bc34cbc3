/*
 * Event type with no fields; only its type carries meaning.
 */
package dranodor.ui.event;

public class EmptyEvent {
}
