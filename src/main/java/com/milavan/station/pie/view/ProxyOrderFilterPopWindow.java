/*
 * Shows a drop-down list of filter options in a popup and reports which one was tapped. The
 * constructor inflates the popup layout, configures the window and binds an inner adapter over a
 * private list. setData fills that list, and each item is displayed through its toString. A tap
 * passes the position to the listener set with setListener, then the popup closes.
 */
package com.milavan.station.pie.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.station.pie.R;

import java.util.ArrayList;
import java.util.List;

public class ProxyOrderFilterPopWindow extends PopupWindow {

    private View mRootView;
    private Context mContext;
    private ListView mListView;

    private BaseAdapter mAdapter;
    private List<Object> mData;

    private OnItemSelectListener mListener;

    public ProxyOrderFilterPopWindow( Context context ) {
        super( context );
        mContext=context;
        LayoutInflater layoutInflater=( LayoutInflater )context.getSystemService
                ( Context.LAYOUT_INFLATER_SERVICE );
        mRootView=layoutInflater.inflate( R.layout.gp_proxy_order_filter_pop_layout, null );
        mListView=(ListView)mRootView.findViewById( R.id.gp_bd_popup_list );

        // set layout
        setContentView( mRootView );
        setWidth( ViewGroup.LayoutParams.WRAP_CONTENT );
        setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );

        // make popup focusable
        setFocusable( true );
        // A transparent background drawable is set so the layout's own look shows through.
        ColorDrawable dw=new ColorDrawable( context.getResources().getColor(
                R.color.gp_transparent ) );
        setBackgroundDrawable( dw );
        setTouchable( true );
        // Focusable and touchable let the list receive taps and key input while the popup is
        // shown.
        setFocusable( true );

        mData=new ArrayList<Object>();
        mAdapter=new PopListAdapter();
        mListView.setAdapter( mAdapter );
        mListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position
                    , long id ) {
                // The listener is optional; with none set, a tap only closes the popup. The
                // position is the index into the list last given to setData.
                if( mListener != null ) {
                    mListener.onItemSelected( view, position );
                }
                dismiss();
            }
        } );
    }

    public void setData( List<Object> data ) {
        // The items are copied into the popup's own list, so later changes to the caller's list
        // are not shown; a null list is ignored and leaves the current items in place.
        if( data != null ) {
            mData.clear();
            mData.addAll( data );
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setListener( OnItemSelectListener listener ) {
        mListener=listener;
    }

    class PopListAdapter extends BaseAdapter {

        public PopListAdapter() {
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem( int position ) {
            return mData == null ? null : mData.get( position );
        }

        @Override
        public long getItemId( int position ) {
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            final ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when no convertView is offered, and
            // its TextView is kept in a ViewHolder tag so reuse needs no lookup.
            if( convertView == null ) {
                viewHolder=new ViewHolder();
                convertView=LayoutInflater.from( mContext ).inflate
                        ( R.layout.gp_proxy_order_filter_item_layout, null );
                viewHolder.content=( TextView )convertView.findViewById( R.id.gp_filter_content );
                convertView.setTag( viewHolder );
            } else {
                viewHolder=( ViewHolder )convertView.getTag();
            }

            // Item text comes from toString, so data objects must return a readable string.
            viewHolder.content.setText( mData.get( position ).toString() );

            return convertView;
        }
    }

    class ViewHolder {

        TextView content;
    }

    public interface OnItemSelectListener {

        void onItemSelected( View view, int position );
    }
}
