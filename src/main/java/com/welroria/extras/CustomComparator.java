package com.welroria.extras;

import com.welroria.model.PaymentOptionObj;

import java.util.Comparator;

/**
 * Orders payment options (banks) by their label, alphabetically, ignoring case.
 */
public class CustomComparator implements Comparator<PaymentOptionObj> {

    @Override
    public int compare(PaymentOptionObj o1, PaymentOptionObj o2) {
        String l1 = o1.getLabel() == null ? "" : o1.getLabel();
        String l2 = o2.getLabel() == null ? "" : o2.getLabel();
        return l1.compareToIgnoreCase(l2);
    }
}
