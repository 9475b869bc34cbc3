package lorrizo.ui.activity.cards;

/**
 * The base of the screens that pick a patient and a hospital card; the card screens address
 * their events (ExpressEvent, PatCardEvent) to it.
 */
public class CardBaseActivity extends PatCardSelectActivity {
}
