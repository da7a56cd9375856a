/*
 * Plain JUnit checks of the static card-type and CVV rules on fixed numbers, with no Android
 * runtime.
 */
package com.quarivex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CreditCardValidationTest {

    @Test
    public void cardTypeFollowsPrefixAndLength() {
        // Both the prefix and the length count: 16 digits starting with 4 is VISA, while the same
        // prefix with 15 digits is null. A 6011 prefix matches none of the three types, and
        // non-digits give null.
        assertEquals(CreditCardValidation.VISA, CreditCardValidation.getCardID("4111111111111111"));
        assertEquals(CreditCardValidation.MASTERCARD, CreditCardValidation.getCardID("5500000000000004"));
        assertEquals(CreditCardValidation.AMERICAN_EXPRESS, CreditCardValidation.getCardID("340000000000009"));
        assertNull(CreditCardValidation.getCardID("411111111111111"));
        assertNull(CreditCardValidation.getCardID("6011000000000004"));
        assertNull(CreditCardValidation.getCardID("card"));
    }

    @Test
    public void cvvLengthDependsOnCardNetwork() {
        // The CVV length follows the card type: four digits for the 15-digit 34 number, three for
        // VISA. An empty number has no type, so any CVV is rejected.
        assertTrue(CreditCardValidation.validCVV("340000000000009", "1234"));
        assertFalse(CreditCardValidation.validCVV("340000000000009", "123"));
        assertTrue(CreditCardValidation.validCVV("4111111111111111", "123"));
        assertFalse(CreditCardValidation.validCVV("", "123"));
    }
}
