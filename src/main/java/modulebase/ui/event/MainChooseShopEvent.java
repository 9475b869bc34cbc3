package modulebase.ui.event;

/**
 * Posted to switch the main screen to the shop tab.
 */
public class MainChooseShopEvent {
}
