/*
 * Lists the recordings saved as drafts and lets the user delete one, clear them all, or pick one
 * to hand back to the calling screen. fetchData queries DraftsDao on a background thread. It flags
 * entries whose path is in SelectedPathCache, then posts the result to onLogicCallback on the UI
 * thread. The adapter reports taps through itemCallBack. There, arg1 selects the action (1 delete,
 * 2 select) and arg2 is the item's index in dataList. A chosen draft goes back through setResult
 * with RESULT_DRAFTS. The adapter is told to release on resume, reset on pause and stopAll on
 * destroy.
 */
package com.zaltatro.moe.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListActivity;
import com.zaltatro.moe.community.adapter.DraftsAdapter;
import com.zaltatro.moe.community.drafts.DraftsDao;
import com.zaltatro.moe.community.entity.DraftsEntity;
import com.zaltatro.moe.community.logic.DraftsLogic;
import com.zaltatro.moe.community.utils.SelectedPathCache;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

import java.io.File;
import java.util.ArrayList;

public class DraftsActivity extends TDataListActivity implements ItemCallback {
    /**
     * Extra key under which the chosen DraftsEntity is stored as a Parcelable in the result
     * intent.
     */
    public static final String KEY_DRAFTS_ENTITY = "key_drafts_entity";
    /**
     * Boolean intent extra read in getCreateData; when the caller omits it, the default is true
     * and a confirm dialog appears before a draft is returned.
     */
    public static final String KEY_SHOWTIPS      = "key_showtips";
    /**
     * Result code passed to setResult when a draft is chosen, delivered to the calling activity
     * together with the result intent.
     */
    public static final int RESULT_DRAFTS        = 103;
    protected TextView titleTextView;
    protected TextView clearButton;
    protected ImageView backImageView;
    /**
     * Holds whichever confirmation is current (single delete, select or clear all); each new
     * dialog replaces the reference.
     */
    private ConfirmDialog confirmDialog;
    /**
     * When false, choosing a draft returns it at once without asking to discard the current
     * recording.
     */
    private boolean showTips = true;

    /**
     * Dispatches adapter item events; the entity and position are captured as finals so the dialog
     * listeners can use them later.
     */
    @Override
    public void itemCallBack( ItemCallbackData getter ) {
        final DraftsEntity entity = ( DraftsEntity ) getter.getData();
        final int pos = getter.getArg2();

        switch ( getter.getArg1() ) {
            /** 某录音条目删除 */
            case 1:
                // Deleting asks first; on confirm the database row and the audio file at
                // entity.path are removed, then the item is dropped from dataList.
                confirmDialog = new ConfirmDialog( this );
                confirmDialog.setTitle( "是否确定删除该录音？" );
                confirmDialog.setOnRightClickListener( new ConfirmDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        DraftsDao.deleteDraft( entity );
                        File f = new File( entity.path );
                        // File.delete reports failure only through its return value, which is
                        // ignored here, so the database row is removed even if the file stays.
                        f.delete();

                        // The size check keeps remove(pos) off an empty list; if the removal
                        // empties it, the empty view with getEmptyText is shown.
                        if ( dataList.size() > 0 ) {
                            dataList.remove( pos );
                        }
                        if ( dataList.size() == 0 ) {
                            showNoData();
                        }

                        ( ( DraftsAdapter ) adapter ).notifyDataSetChanged();
                    }
                } );
                confirmDialog.show();
                break;
            /** 某录音条目选择 */
            case 2:

                File f = new File( entity.path );

                // isFile is false both for a missing path and for a directory, so a draft whose
                // audio is gone cannot be returned.
                if ( !f.isFile() ) {
                    showToast( "发布失败：本地文件不存在" );
                    return;
                }

                if ( showTips ) {
                    confirmDialog = new ConfirmDialog( this );
                    confirmDialog.setTitle( "确定放弃当前录音？" );
                    confirmDialog.setOnRightClickListener( new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            sendResultAndFinish( entity );
                        }
                    } );
                    confirmDialog.show();
                } else {
                    sendResultAndFinish( entity );
                }
                break;
        }
    }

    /**
     * Records the tracking event, puts the entity in the result bundle under KEY_DRAFTS_ENTITY and
     * closes, so the caller receives RESULT_DRAFTS with that extra.
     */
    private void sendResultAndFinish( DraftsEntity entity ) {
        ChatTrack.trackChat1201( "5" );
        Intent iResult = new Intent();
        Bundle bResult = new Bundle();
        bResult.putParcelable( KEY_DRAFTS_ENTITY, entity );
        iResult.putExtras( bResult );
        setResult( RESULT_DRAFTS, iResult );
        finish();
    }

    @Override
    protected String getEmptyText() {
        return "还没有录音哦";
    }

    /**
     * Both logic hooks of the base class return a new DraftsLogic tagged with TAG and reporting to
     * this activity.
     */
    @Override
    protected JsonListRequest createLogic() {
        return creatLogic();
    }

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return createDraftsAdapter();
    }

    @Override
    protected DraftsLogic creatLogic() {
        return new DraftsLogic( TAG, this );
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void getCreateData( Intent intent ) {
        showTips = intent.getBooleanExtra( KEY_SHOWTIPS, true );
    }

    @Override
    protected void findViews() {
        super.findViews();
        titleTextView = ( TextView ) findViewById( R.id.client_layer_title_text );
        backImageView = ( ImageView ) findViewById( R.id.client_layer_back_button );
        clearButton = ( TextView ) findViewById( R.id.client_layer_help_button );
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleTextView.setText( "草稿箱" );
        clearButton.setText( "清空" );
        recyclerView.setRefreshView( null );
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Tapping the title closes the screen, the same as the back button.
        titleTextView.setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onViewClick( View v ) {
                finish();
            }
        } );
        clearButton.setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onViewClick( View v ) {
                // Clear does nothing on an empty list; after confirmation every listed draft's row
                // and file are deleted, the list is emptied and the empty view shown.
                if ( dataList.size() > 0 ) {
                    confirmDialog = new ConfirmDialog( DraftsActivity.this );
                    confirmDialog.setTitle( "确定清空草稿箱内容?" );
                    confirmDialog.setOnRightClickListener( new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            // The loop only reads dataList, and clear() runs after it, so indices
                            // stay valid throughout.
                            for ( int i = 0; i < dataList.size(); i++ ) {
                                DraftsEntity entity = ( DraftsEntity ) dataList.get( i );
                                DraftsDao.deleteDraft( entity );
                                File f = new File( entity.path );
                                f.delete();
                            }
                            dataList.clear();
                            showNoData();
                            ( ( DraftsAdapter ) adapter ).notifyDataSetChanged();
                        }
                    } );
                    confirmDialog.show();
                }
            }
        } );
        backImageView.setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onViewClick( View v ) {
                finish();
            }
        } );
    }

    /**
     * Registers this activity as the adapter's item callback so delete and select taps reach
     * itemCallBack.
     */
    @Override
    protected void beginAction() {
        super.beginAction();
        ( ( DraftsAdapter ) adapter ).setItemCallback( this );
    }

    /**
     * The null check covers a resume before the adapter exists; onPause and onDestroy guard the
     * same way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ( adapter != null ) {
            ( ( DraftsAdapter ) adapter ).release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ( adapter != null ) {
            ( ( DraftsAdapter ) adapter ).reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( adapter != null ) {
            ( ( DraftsAdapter ) adapter ).stopAll();
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_drafts;
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        return new LinearLayoutManager( this );
    }

    @Override
    protected void fetchData() {
        // The database query runs on a new thread; the button change and the result callback are
        // posted back with runOnUiThread.
        new Thread( new Runnable() {
            @Override
            public void run() {
                final ArrayList<DraftsEntity> drafts = DraftsDao.queryDrafts();
                if ( drafts != null ){
                    // A draft whose path is in SelectedPathCache gets enabled = true and the
                    // others false; if any match is found, the clear button is dimmed to 0.5 alpha
                    // and disabled. When the cache is null or empty, the flags keep whatever
                    // queryDrafts gave them.
                    ArrayList<String> paths = SelectedPathCache.getInstance().getPaths();
                    if ( paths != null && paths.size() > 0 ) {
                        for ( DraftsEntity entity : drafts ) {
                            if ( paths.contains( entity.path ) ) {
                                entity.enabled = true;
                                // Posts the disable only while the button still reports itself
                                // enabled.
                                if ( clearButton.isEnabled() ){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            clearButton.setAlpha( 0.5f );
                                            clearButton.setEnabled( false );
                                        }
                                    });
                                }
                            } else {
                                entity.enabled = false;
                            }
                        }
                    }
                }

                // One UIGeter is built here and filled inside the posted runnable, on the UI
                // thread.
                final UIGeter uiGeter = new UIGeter();

                // A null or empty result is reported as failure with code 32503; otherwise
                // success, with the list as return object and code 32500.
                if ( drafts == null || drafts.size() <= 0 ) {

                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            uiGeter.setSuccess( false );
                            onLogicCallback( uiGeter, 32503 );
                        }
                    } );
                } else {
                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            uiGeter.setSuccess( true );
                            uiGeter.setReturnObject( drafts );
                            onLogicCallback( uiGeter, 32500 );
                        }
                    } );
                }
            }
        } ).start();
    }

    protected DraftsAdapter createDraftsAdapter() {
        return new DraftsAdapter( getApplicationContext(), dataList, TAG );
    }

    /**
     * After the base class handles the result, the load-more footer is set to NO_MORE, since
     * fetchData returns every draft in a single query.
     */
    @Override
    public void onLogicCallback( UIGeter geter, int callbackCode ) {
        super.onLogicCallback( geter, callbackCode );
        recyclerView.getLoadMoreView().setState( LoadMoreView.STATE.NO_MORE );
    }
}
