/*
 * Gives a success flag and the list of plan items from the result.
 */
package ru.albenix.amru.net.response;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.model.PlanItem;

public final class GetPlanResponse extends BaseResponse{

    public final static class Result {
        private boolean success;
        private List<PlanItem> data = new ArrayList<>();
    }

    /**
     * The initializers give success false and an empty item list if parsing does not overwrite
     * them.
     */
    private Result result = new Result();

    public boolean isSuccess() {
        return result.success;
    }

    public List<PlanItem> items() {
        return result.data;
    }
}
