/*
 * Classifies a card number as Visa, Mastercard or American Express from its leading digits and
 * length, and checks that a CVV has the digit count the card's first digit calls for.
 */
package com.quarivex.android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreditCardValidation {

    /**
     * Returned by getCardID when no rule matches, so callers test the result against null.
     */
    public static final String INVALID = null;
    public static final String VISA = "VI";
    public static final String MASTERCARD = "MC";
    public static final String AMERICAN_EXPRESS = "AE";

    public static String getCardID(String cardnumber) {
        String cardId = INVALID;
        if (isNumber(cardnumber) && cardnumber.length() >= 2) {
            String s1_1 = cardnumber.substring(0, 1);
            String s1_2 = cardnumber.substring(0, 2);

            if (s1_1.equals("4")) {
                if (cardnumber.length() == 13 || cardnumber.length() == 16) {
                    cardId = VISA;
                }
            } else if (s1_2.compareTo("51") >= 0 && s1_2.compareTo("55") <= 0) {
                if (cardnumber.length() == 16) {
                    cardId = MASTERCARD;
                }
            } else {
                if (s1_2.equals("34") || s1_2.equals("37")) {
                    if (cardnumber.length() == 15) {
                        cardId = AMERICAN_EXPRESS;
                    }
                }
            }
        }

        return cardId;
    }

    public static boolean isNumber(String cardnumber) {
        try {
            Double.valueOf(cardnumber);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static boolean validCVV(String cardnumber, String cvv) {
        try {
            // A first digit of 3 needs exactly four CVV digits and any other digit exactly three,
            // so "371…" with "1234" passes. Any exception, such as from an empty card number or a
            // non-digit first character, gives false.
            int type = Integer.parseInt(cardnumber.substring(0, 1));
            boolean isCvvValid = false;
            if (type == 3) {
                Pattern p = Pattern.compile("^\\d{4}$");
                Matcher m = p.matcher(cvv);
                isCvvValid = m.find();
            } else {
                Pattern p = Pattern.compile("^\\d{3}$");
                Matcher m = p.matcher(cvv);
                isCvvValid = m.find();
            }
            return isCvvValid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
