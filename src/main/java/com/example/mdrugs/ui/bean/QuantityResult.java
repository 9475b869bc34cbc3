package com.example.mdrugs.ui.bean;

/**
 * How many units of a drug were chosen in DrugAddPopup.
 */
public class QuantityResult {
    public int quantity;
}
