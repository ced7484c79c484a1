/*
 * Shows a chat error, passed in as a serializable ChatError argument, as an alert with an OK
 * button and a button that opens the feedback screen. Ban and lock codes get a fixed block title
 * and description. Any other error shows its code and message.
 */
package ru.albenix.amru.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import ru.albenix.amru.R;
import ru.albenix.amru.net.response.chat.ChatError;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.fragments.SendFeedbackFragment_;

public class ChatErrorDialog extends DialogFragment {

    private static String ERROR_EXTRA = "error_extra";

    /**
     * The error goes into the arguments bundle, so it survives fragment recreation, which is why
     * this factory is used instead of the constructor.
     */
    public static ChatErrorDialog newInstance(ChatError chatError) {
        ChatErrorDialog dialog = new ChatErrorDialog();
        Bundle args = new Bundle();
        args.putSerializable(ERROR_EXTRA, chatError);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ChatError chatError = (ChatError) args.getSerializable(ERROR_EXTRA);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);

        builder.setPositiveButton(R.string.action_ok, null)
            .setNegativeButton(R.string.dialog_chat_block_send_feedback, (dialog, which) -> {
                // The feedback screen opens only when the host is MainActivity. In any other
                // activity this button just closes the dialog.
                if (getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.addFragment(SendFeedbackFragment_.builder().build());
                }
            });

        Integer codeError = chatError.getCode();
        // Error codes for a banned or locked chat user
        int ERROR_CODE_BAN = 2010;
        int ERROR_CODE_LOCK = 2011;
        // The null check comes first because equals is called on the boxed code. The int constants
        // are autoboxed for the comparison.
        if (codeError != null && (codeError.equals(ERROR_CODE_BAN) || codeError.equals(ERROR_CODE_LOCK))) {
            builder.setTitle(R.string.dialog_chat_block_title).setMessage(R.string.dialog_chat_block_description);
        } else {
            // For example, code 1001 with message "Flood" gives "1001: Flood".
            String message = chatError.getCode() + ": " + chatError.getMessage();
            builder.setTitle(R.string.dialog_chat_error).setMessage(message);
        }

        return builder.create();
    }
}
