package com.example.mdrugs.ui.event;

/**
 * Posted when a drug order changed (a receipt was confirmed): the shop reloads its cart count.
 */
public class OrderRefreshEvent {
}
