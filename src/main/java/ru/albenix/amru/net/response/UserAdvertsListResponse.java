/*
 * Converts a nested list of full advert entries into plain Advert objects and exposes the total
 * advert count. The private classes mirror the nesting result, then data, then adverts, each entry
 * carrying an advert plus its user advert id, services, anonymous-purchase flag and fault blocks.
 * getAdverts walks that structure and copies the per-entry values onto each Advert before
 * returning them. Both public methods dereference result and throw when it is null.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;
import java.util.ArrayList;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.model.StatusInfo;

public class UserAdvertsListResponse extends BaseResponse {
    private ResultResponse result;

    /**
     * Returns advertsCount from the result, which can differ from the size of the list getAdverts
     * builds, since the two are read separately.
     */
    public long getUserAdvertsCount() {
        return result.getUserAdvertsCount();
    }

    /**
     * Builds a new list but fills it with the Advert objects held in the parsed entries, setting
     * values on them in place; calling it twice sets the same values again on the same objects.
     */
    public ArrayList<Advert> getAdverts() {
        ArrayList<Advert> advertList = new ArrayList<>();
        for (FullInfoAdvert fullInfoAdvert : result.getData().getAdverts()) {
            Advert advert = fullInfoAdvert.getAdvert();
            advert.setUserAdvertId(fullInfoAdvert.getUserAdvertId());
            advert.setServices(fullInfoAdvert.getServices());
            // Read straight from the field, since FullInfoAdvert has no getter for it; an inner
            // class's private fields are reachable from the outer class.
            advert.setAllowBuyAnonymous(fullInfoAdvert.allowBuyAnonymous);

            // When faults is null or empty, setStatusInfoList is not called, so the advert keeps
            // whatever status list it already had.
            if (fullInfoAdvert.getFaultList() != null && !fullInfoAdvert.getFaultList().isEmpty()) {
                ArrayList<StatusInfo> statusInfoList = new ArrayList<>();
                // One StatusInfo per fault block, in order; a block whose comment is null adds a
                // null entry.
                for (FaultsBlock faultsBlock : fullInfoAdvert.getFaultList()) {
                    statusInfoList.add(faultsBlock.getInfo());
                }
                advert.setStatusInfoList(statusInfoList);
            }
            advertList.add(advert);
        }
        return advertList;
    }

    /**
     * getAdverts throws NullPointerException if data or its adverts list is null.
     */
    private class ResultResponse {
        private Data data;
        private long advertsCount;

        public Data getData() {
            return data;
        }

        public long getUserAdvertsCount() {
            return advertsCount;
        }
    }

    private class Data implements Serializable {
        private ArrayList<FullInfoAdvert> adverts;

        public ArrayList<FullInfoAdvert> getAdverts() {
            return adverts;
        }
    }

    private class FullInfoAdvert implements Serializable {
        private String userAdvertId;
        private Advert advert;
        private ArrayList<Service> services;
        private boolean allowBuyAnonymous;
        private ArrayList<FaultsBlock> faults;

        public ArrayList<FaultsBlock> getFaultList() {
            return faults;
        }

        public String getUserAdvertId() {
            return userAdvertId;
        }

        private Advert getAdvert() {
            return advert;
        }

        public ArrayList<Service> getServices() {
            return services;
        }
    }

    private class FaultsBlock implements Serializable {
        private StatusInfo comment;

        /**
         * Returns the StatusInfo stored in the comment field.
         */
        public StatusInfo getInfo(){
            return comment;
        }
    }
}
