/*
 * Translates the server's numeric status codes and nullable cancel reasons into the two UI enums,
 * one for list rows and one for the processing screen. Both mappings treat any unknown status as
 * an error.
 */
package ru.albenix.amru.ui.fragments.cetelem

object Status {
    /**
     * Server status codes from 0 to 6, followed by the cancel reason codes that are checked for
     * the error status.
     */
    private val WAIT = 0
    private val STATUS_SEND = 1
    private val STATUS_APPROVED = 2
    private val STATUS_ACCEPTED = 3
    private val STATUS_CONFIRMED = 4
    private val STATUS_DEAL = 5
    private val STATUS_ERROR = 6
    private val REASON_REFUSED = 1
    private val REASON_CANCELLED = 3

    /**
     * Maps the server status and reason codes to a row status. WAIT is shown like a sent request,
     * as a waiting state.
     */
    fun getCreditStatus(status: Int, reason: Int?): CreditStatus {
        when (status) {
            WAIT, STATUS_SEND -> return CreditStatus.IS_SENT
            STATUS_ACCEPTED, STATUS_APPROVED, STATUS_DEAL -> return CreditStatus.APPROVED
            STATUS_CONFIRMED -> return CreditStatus.CONFIRMED
            // Reason 3 gives INACTIVE and reason 1 gives DECLINED; a null or any other reason
            // falls through to ERROR.
            STATUS_ERROR -> {
                if (reason == REASON_CANCELLED)
                    return CreditStatus.INACTIVE
                if (reason == REASON_REFUSED)
                    return CreditStatus.DECLINED
                return CreditStatus.ERROR
            }
            else -> return CreditStatus.ERROR
        }
    }

    /**
     * Differs from getCreditStatus in two ways: CONFIRMED counts as APPROVED, and both the refused
     * and cancelled reasons end as DECLINED. For example, status 6 with reason 3 shows INACTIVE in
     * the list but DECLINED here.
     */
    fun getProcessingStatus(status: Int, reason: Int?): ProcessingStatus {
        when (status) {
            WAIT, STATUS_SEND -> return ProcessingStatus.IS_WAIT
            STATUS_ACCEPTED, STATUS_APPROVED, STATUS_CONFIRMED, STATUS_DEAL -> return ProcessingStatus.APPROVED
            STATUS_ERROR -> {
                // A null reason matches neither code, so it results in ERROR.
                if (reason == REASON_CANCELLED || reason == REASON_REFUSED)
                    return ProcessingStatus.DECLINED

                return ProcessingStatus.ERROR
            }
            else -> return ProcessingStatus.ERROR
        }
    }
}
