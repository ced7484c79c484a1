/*
 * A list item for one payment method showing its name, an icon when one is mapped for its external
 * code, an info icon that opens the method's page in a web view fragment, and an optional
 * recurring-payment checkbox with a hint dialog. The layout and view fields are bound by the
 * AndroidAnnotations-generated subclass, so the setters must run on an inflated instance, and
 * setNavigation has to come before any tap on the info icon.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Payment;
import ru.albenix.amru.ui.Navigation;
import ru.albenix.amru.ui.fragments.WebViewFragment_;

@EViewGroup(R.layout.item_payment_type)
public class PaymentTypeItemView extends LinearLayout {

    @ViewById
    ViewGroup container;

    @ViewById
    TextView paymentTitle;

    @ViewById
    ImageView paymentImage;

    @ViewById
    ImageView paymentInfoIcon;

    @ViewById
    ViewGroup paymentRecurringLayout;

    @ViewById
    TextView textDetails2;

    @ViewById
    CheckBox paymentRecurringCheckbox;

    private Context mContext;

    private Navigation navigation;

    private Payment payment;

    public PaymentTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PaymentTypeItemView(Context context) {
        super(context);
        mContext = context;
    }

    public interface OnClickCallback {
        void onClick(boolean recurring);
    }

    public  void setOnItemClickCallback(final OnClickCallback c) {
        // The callback gets true only when the recurring row is visible and its checkbox is
        // ticked; a hidden but ticked checkbox gives false.
        container.setOnClickListener(v -> c.onClick(paymentRecurringLayout.getVisibility() == VISIBLE && paymentRecurringCheckbox.isChecked()));
    }

    public void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }

    public void setPayment(final Payment payment, boolean showRecurringIfAllowed) {
        // The recurring row is hidden when the payment's recurring value is 0 or the caller
        // disallows it, so recurring 1 with false still hides it.
        paymentRecurringLayout.setVisibility(payment.getRecurring() == 0 || !showRecurringIfAllowed ? GONE : VISIBLE);

        paymentTitle.setText(payment.getName());

        // Without a mapped icon, the image view keeps whatever it showed before.
        if (Payment.paymentIconsMap.containsKey(payment.getExternalCode())) {
            paymentImage.setImageResource(Payment.paymentIconsMap.get(payment.getExternalCode()));
        }

        paymentInfoIcon.setOnClickListener(v -> navigation.addFragment(WebViewFragment_
                .builder()
                .title(payment.getText())
                .url(payment.getUrl())
                .build()
        ));

        textDetails2.setOnClickListener(view -> showRecurringHintDialog());

        this.payment = payment;
    }

    private void showRecurringHintDialog() {
        // The dialog uses the context given to the constructor and closes on OK or on cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustom)
                .setTitle(R.string.text_payment_recurring)
                .setMessage(R.string.dialog_message_recurring)
                .setCancelable(true)
                .setPositiveButton(R.string.action_ok, (dialog, which) -> dialog.cancel());
        builder.create().show();
    }
}
