package com.example.mdrugs.ui.event;

/**
 * Posted when a drug order or the cart changed (a receipt was confirmed, a drug was added, a cart
 * line changed): the shop reloads its cart count.
 */
public class OrderRefreshEvent {
}
