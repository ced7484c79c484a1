/*
 * Shows the drive types from a local list, without any server request, and stores the tapped one
 * in the draft advert before closing.
 */
package ru.albenix.amru.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.DriveTypesSellAdapter;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.search.AMSellDriveType;

/**
 * Activity for choosing drive type
 *
 */
public class SellActivityDrivetypePicker extends AMBaseActivity implements AdapterView.OnItemClickListener {

    @InjectView( R.id.list_items )
    private ListView list;

    private DriveTypesSellAdapter mAdapter;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_select_body_color );
        getSupportActionBar().setTitle( R.string.am_sell_transmission_power_text );
        list.setOnItemClickListener( this );
        // The list is built synchronously, so the adapter is in place in onCreate, unlike the
        // color and body type pickers, which wait for a network callback.
        List< AMSellDriveType > types = AMSellDriveType.allDriveTypes( getApplicationContext() );
        mAdapter = new DriveTypesSellAdapter( getApplicationContext(), types );
        list.setAdapter( mAdapter );

    }

    @Override
    public void onItemClick( AdapterView< ? > parent , View view , int postion , long id )
    {
        AMSellDriveType driveType = mAdapter.getItem( postion );
        AMAddingAdvert cachedAdvert = new AMAddingAdvert();
        // The draft is loaded again on each tap and saved with only the drive type replaced, and
        // then the screen closes.
        cachedAdvert = (AMAddingAdvert) cachedAdvert.load( this );
        cachedAdvert.setDriveType( driveType );
        cachedAdvert.save( getApplicationContext() );
        this.finish();
    }
}
