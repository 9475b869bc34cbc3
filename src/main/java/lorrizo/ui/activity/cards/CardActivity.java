package lorrizo.ui.activity.cards;

import modulebase.ui.base.BaseActivity;

/**
 * The base of the screens that edit a card or an address of the user.
 */
public class CardActivity extends BaseActivity {
}
