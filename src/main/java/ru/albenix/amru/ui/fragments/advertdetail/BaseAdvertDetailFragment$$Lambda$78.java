/*
 * Action that holds a boolean, two ints and a CalculatorDefaults until a CalculateCredit value
 * arrives. apply forwards all four captured values plus the cast result to _lambda$null$44 on the
 * captured fragment.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.net.response.CalculateCredit;
import ru.albenix.amru.net.response.CalculatorDefaults;
import ru.albenix.amru.utils.sugar.Action;

final class BaseAdvertDetailFragment$$Lambda$78 implements Action {
    private final BaseAdvertDetailFragment arg$1;
    private final boolean arg$2;
    private final int arg$3;
    private final int arg$4;
    private final CalculatorDefaults arg$5;

    /**
     * Values are stored by position: flag in arg$2, firstValue in arg$3, secondValue in arg$4 and
     * calculatorDefaults in arg$5, and apply passes them in that same order.
     */
    private BaseAdvertDetailFragment$$Lambda$78(BaseAdvertDetailFragment baseAdvertDetailFragment, boolean flag, int firstValue, int secondValue, CalculatorDefaults calculatorDefaults) {
        this.arg$1 = baseAdvertDetailFragment;
        this.arg$2 = flag;
        this.arg$3 = firstValue;
        this.arg$4 = secondValue;
        this.arg$5 = calculatorDefaults;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment, boolean flag, int firstValue, int secondValue, CalculatorDefaults calculatorDefaults) {
        return new BaseAdvertDetailFragment$$Lambda$78(baseAdvertDetailFragment, flag, firstValue, secondValue, calculatorDefaults);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object value) {
        // Because both ints share a type, swapping them at the call site still type-checks. For
        // example, lambdaFactory$(f, true, 100, 12, d) reaches the fragment as (true, 100, 12, d,
        // result).
        this.arg$1._lambda$null$44(this.arg$2, this.arg$3, this.arg$4, this.arg$5, (CalculateCredit) value);
    }
}
