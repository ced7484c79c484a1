/*
 * Lists body types for the brand and model already in the draft advert and writes the chosen one
 * back to the draft. onCreate requests the types from the server using the stored brand and model
 * ids. The click handler saves the pick and closes the screen.
 */
package ru.albenix.amru.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.BodyTypesSellAdapter;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.search.AMSellBodyTypeContainer;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;

/**
 * Activity for choosing body type
 *
 */
public class SellActivityBodytypePicker extends AMBaseActivity implements AdapterView.OnItemClickListener {

    @InjectView( R.id.list_items )
    private ListView list;

    private BodyTypesSellAdapter mAdapter;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_select_body_color );
        getSupportActionBar().setTitle( R.string.carcass_action_bar_caption );
        list.setOnItemClickListener( this );
        AMAddingAdvert cachedAdvert = new AMAddingAdvert();
        // The draft must already hold a brand and a model, because their ids are read right away
        // to build the request.
        cachedAdvert = (AMAddingAdvert) cachedAdvert.load( this );

        AMHTTPClient.getInstance().getBodyTypes( Integer.toString( cachedAdvert.getBrand().getId() ),
            Integer.toString( cachedAdvert.getModel().getId() ), this,
            new OperationCallback< List< AMSellBodyTypeContainer > >() {

            @Override
            protected void onCompleted( List< AMSellBodyTypeContainer > result )
            {
                List<AMSellBodyTypeContainer> resultFull;
                // An empty answer from the server falls back to the full list from allBodies
                // instead of showing an empty list.
                if ( result.isEmpty() ) {
                    resultFull = AMSellBodyTypeContainer.allBodies();
                } else {
                    resultFull = result;
                }
                mAdapter = new BodyTypesSellAdapter( getApplicationContext(), resultFull );
                list.setAdapter( mAdapter );

            }
        } );
    }

    @Override
    public void onItemClick( AdapterView< ? > parent , View view , int postion , long id )
    {
        AMSellBodyTypeContainer selectedBodyType = mAdapter.getItem( postion );
        AMAddingAdvert cachedAdvert = new AMAddingAdvert();
        cachedAdvert = (AMAddingAdvert) cachedAdvert.load( this );

        // Reset modification if another body type selected
        AMSellBodyTypeContainer oldBodyType = cachedAdvert.getBodyType();
        // The draft is saved only when the pick differs from the stored body type. Choosing an
        // equal body type therefore keeps the stored modification.
        if ( !selectedBodyType.equals( oldBodyType ) ) {
            cachedAdvert.setBodyType( selectedBodyType );
            cachedAdvert.setModification( null );
            cachedAdvert.save( getApplicationContext() );
        }

        // The screen closes whether or not anything was saved.
        this.finish();
    }
}
