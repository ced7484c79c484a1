/*
 * Fetches the body colors from the server and shows them in a list. A tap stores the chosen color
 * in the draft advert and closes the screen.
 */
package ru.albenix.amru.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.BodyColorsSellAdapter;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.search.AMSellBodyColor;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;

/**
 * Activity for choosing body color
 *
 */
public class SellActivityColorPicker extends AMBaseActivity implements AdapterView.OnItemClickListener {

    @InjectView( R.id.list_items )
    private ListView list;

    private BodyColorsSellAdapter mAdapter;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_select_body_color );
        getSupportActionBar().setTitle( R.string.am_sell_color_text );
        list.setOnItemClickListener( this );
        // The list stays empty until this request completes, because the adapter is created only
        // inside the callback.
        AMHTTPClient.getInstance().getBodyColors( this, new OperationCallback< List< AMSellBodyColor > >() {

            @Override
            protected void onCompleted( List< AMSellBodyColor > result )
            {
                mAdapter = new BodyColorsSellAdapter( getApplicationContext(), result );
                list.setAdapter( mAdapter );

            }
        } );
    }

    @Override
    public void onItemClick( AdapterView< ? > parent , View view , int postion , long id )
    {
        AMSellBodyColor bodyColor = mAdapter.getItem( postion );
        AMAddingAdvert cachedAdvert = new AMAddingAdvert();
        // The stored draft is loaded first, so the save replaces the body color and keeps the
        // other fields as loaded. The color is written even if it has not changed.
        cachedAdvert = (AMAddingAdvert) cachedAdvert.load( this );
        cachedAdvert.setBodyColor( bodyColor );
        cachedAdvert.save( getApplicationContext() );
        this.finish();
    }
}
