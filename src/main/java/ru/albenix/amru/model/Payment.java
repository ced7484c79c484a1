/*
 * Describes one payment method: its category, external provider code, recurrence flag, and display
 * name, URL and text. Two static lookup tables are filled once when the class loads. The first
 * translates a category string into the Types enum. The second translates an external code into
 * the drawable resource id of its icon.
 */
package ru.albenix.amru.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.albenix.amru.R;

public class Payment implements Serializable {

    public static final String PAYMENT_EXTERNAL_CODE_CARD = "TINKOFFBANKCARD";
    public static final String PAYMENT_EXTERNAL_CODE_QIWI = "QIWI";
    public static final String PAYMENT_EXTERNAL_CODE_WEBMONEY = "WEBMONEYRBANK";
    public static final String PAYMENT_EXTERNAL_CODE_YANDEXMONEY = "YANDEXMONEY";

    public static final String PAYMENT_EXTERNAL_CODE_BEELINE = "RURU";
    public static final String PAYMENT_EXTERNAL_CODE_MEGAFON = "MIXPLATMEGAFON";
    public static final String PAYMENT_EXTERNAL_CODE_MTS = "MIXPLATMTS";
    public static final String PAYMENT_EXTERNAL_CODE_TELE2 = "MIXPLATTELE2";

    /**
     * Keys are the exact enum constant names, so for these three strings a lookup gives the same
     * result as Types.valueOf, but an unknown string returns null instead of throwing.
     */
    public static final Map<String, Types> paymentTypesMap;
    /**
     * Only the eight external codes declared above have icons; get returns null for any other
     * code.
     */
    public static final Map<String, Integer> paymentIconsMap;

    static {
        paymentTypesMap = new HashMap<>();
        paymentTypesMap.put("CARD", Types.CARD);
        paymentTypesMap.put("ELECTRONIC_MONEY", Types.ELECTRONIC_MONEY);
        paymentTypesMap.put("MOBILE_PHONE", Types.MOBILE_PHONE);

        paymentIconsMap = new HashMap<>();
        paymentIconsMap.put(PAYMENT_EXTERNAL_CODE_CARD, R.drawable.ic_card);
        paymentIconsMap.put(PAYMENT_EXTERNAL_CODE_QIWI, R.drawable.ic_qiwi);
        paymentIconsMap.put(PAYMENT_EXTERNAL_CODE_WEBMONEY, R.drawable.ic_webmoney);
        paymentIconsMap.put(PAYMENT_EXTERNAL_CODE_YANDEXMONEY, R.drawable.ic_yandexmoney);
        paymentIconsMap.put(PAYMENT_EXTERNAL_CODE_BEELINE, R.drawable.ic_beeline);
        paymentIconsMap.put(PAYMENT_EXTERNAL_CODE_MEGAFON, R.drawable.ic_megafon);
        paymentIconsMap.put(PAYMENT_EXTERNAL_CODE_MTS, R.drawable.ic_mts);
        paymentIconsMap.put(PAYMENT_EXTERNAL_CODE_TELE2, R.drawable.ic_tele2);
    }

    private Types type;
    private String externalCode;
    /**
     * Kept as a plain int, so it reads 0 when never set.
     */
    private int recurring;
    private String name;
    private String url;
    private String text;

    public Types getType() {
        return type;
    }

    public void setType(final Types type) {
        this.type = type;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(final String externalCode) {
        this.externalCode = externalCode;
    }

    public int getRecurring() {
        return recurring;
    }

    public void setRecurring(final int recurring) {
        this.recurring = recurring;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // The leading newline puts each payment on its own line when a list of them is printed.
        return "\nPayment{" +
                "type='" + type + '\'' +
                ", externalCode='" + externalCode + '\'' +
                ", recurring=" + recurring +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", text='" + text + '\'' +
                '}';
    }

    /**
     * Categories of payment method; their names also serve as the keys of paymentTypesMap.
     */
    public enum Types {
        CARD, MOBILE_PHONE, ELECTRONIC_MONEY
    }
}
