/*
 * Lists stored Fault entities, sorted by name in descending order, through the base repository.
 */
package ru.albenix.amru.db.repositories;

import android.content.Context;

import java.util.ArrayList;

import ru.albenix.amru.db.AmruSQLiteOpenHelper;
import ru.albenix.amru.model.Fault;

public class FaultRepository extends BaseRepository<Fault> {


    public FaultRepository(final Context context, final AmruSQLiteOpenHelper databaseHelper) {
        super(Fault.class, context, databaseHelper);
    }

    /**
     * The cast relies on Cupboard's list() returning an ArrayList. An empty table yields null
     * rather than an empty list.
     */
    public ArrayList<Fault> getAllFaultList(){
        final ArrayList<Fault> faultList = (ArrayList<Fault>) getStorage().query(Fault.class)
                .orderBy("name desc").list();
        if(faultList != null && !(faultList.isEmpty()) ){
            return faultList;
        }
        return null;
    }
}
