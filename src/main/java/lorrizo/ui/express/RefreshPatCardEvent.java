package lorrizo.ui.express;

/**
 * Posted when the default patient changed, so that pages showing it read it again.
 */
public class RefreshPatCardEvent {
}
