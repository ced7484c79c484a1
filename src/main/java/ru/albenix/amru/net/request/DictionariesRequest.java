/*
 * Fetches the reference dictionaries with dict.getDictionaries and refreshes the local fault list
 * from them. Stored faults are cleared first and the new ones saved, both without notification, so
 * the table always mirrors the latest reply.
 */
package ru.albenix.amru.net.request;

import java.util.ArrayList;

import retrofit.client.Response;

import ru.albenix.amru.db.repositories.FaultRepository;
import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.Fault;
import ru.albenix.amru.net.response.DictionariesResponse;

public class DictionariesRequest extends BaseRequest<DictionariesResponse> {

    /**
     * Public, so other code can refer to this method name; the body also uses it.
     */
    public static final String KEY = "dict.getDictionaries";

    public DictionariesRequest() {
        super(DictionariesResponse.class);
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getDictionaries(new Body());
    }

    @Override
    protected void loadDataSuccess(DictionariesResponse response) {
        // Assumes getAllDictionaries is non-null; a null there throws NullPointerException after
        // the reply was judged a success.
        final ArrayList<Fault> faults = response.getAllDictionaries().getFaults();
        final FaultRepository faultRepository = RepositoryFactory.getInstance().getFaultRepository();
        // Deleting before the check means that a null or empty list from the server leaves no
        // faults stored.
        faultRepository.deleteAllWithoutNotify();
        if (faults != null && !faults.isEmpty())
            faultRepository.saveAllWithoutNotify(faults);
    }

    public class Body extends BaseRequestModel {
        private String method;
        private Object params;

        public Body() {
            method = KEY;
            params = new Object();
        }
    }
}
