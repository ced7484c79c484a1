/*
 * Describes four financial figures of AdvertFinance to the descriptors library. getFieldKeys gives
 * the keys; for each key, getDescriptionResId picks a string resource label, getType reports
 * CHAR_SEQUENCE and getValue calls the getter of the same name.
 */
package ru.albenix.amru.model;

import ru.am.descriptors.lib.ObjectMapper;
import ru.albenix.amru.R;

public class AdvertFinanceObjectMapper implements ObjectMapper<AdvertFinance> {

    /**
     * Every key here must also be handled in all three switches below, or it gets the fallback
     * values -1, a null type and a null value. The array order is the order returned to callers.
     */
    private static final String[] FIELDS =
            {"getAvgCost", "getAvgYearCost", "getAvgPriceDrop", "getAvgSaleDays"};

    @Override
    public String[] getFieldKeys() {
        return FIELDS;
    }

    @Override
    public int getDescriptionResId(String fieldKey) {
        // -1 stands for no label when the key is not one of the four.
        int resId = -1;
        switch (fieldKey) {
            case "getAvgCost":
                resId = R.string.comparison_financial_avg_price;
                break;
            case "getAvgYearCost":
                resId = R.string.comparison_financial_car_cost;
                break;
            case "getAvgPriceDrop":
                resId = R.string.comparison_financial_price_drop;
                break;
            case "getAvgSaleDays":
                resId = R.string.comparison_financial_avg_days;
                break;
            default:
                break;
        }

        return resId;
    }

    @Override
    public ObjectMapper.Type getType(String fieldKey) {
        ObjectMapper.Type type = null;
        switch (fieldKey) {
            case "getAvgCost":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "getAvgYearCost":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "getAvgPriceDrop":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "getAvgSaleDays":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
        }

        return type;
    }

    @Override
    public Object getValue(AdvertFinance source, String fieldKey) {
        // Each getter's result fits a CharSequence. A null fieldKey makes the String switch throw
        // NullPointerException, here and in the other two methods.
        CharSequence value = null;
        switch (fieldKey) {
            case "getAvgCost":
                value = source.getAvgCost();
                break;
            case "getAvgYearCost":
                value = source.getAvgYearCost();
                break;
            case "getAvgPriceDrop":
                value = source.getAvgPriceDrop();
                break;
            case "getAvgSaleDays":
                value = source.getAvgSaleDays();
                break;
        }
        return value;
    }
}
