/*
 * Application subclass that prepares process-wide state when the app starts. onCreate records the
 * singleton, sets up logging and stored settings, and opens the word database through
 * DBHelperInit. It then copies sizes, colors, counts and animations from resources into static
 * fields of view classes. It finishes by starting the dictionary import and by both binding and
 * starting EbbinghausServer. DBHelperInit waits for external storage: while the app's external
 * files directory is unavailable it reschedules itself every second.
 */
package com.lv.ydictbetter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.animation.AnimationUtils;

import com.lv.ydictbetter.layout.GroupMatchView;
import com.lv.ydictbetter.layout.GroupReviewView;
import com.lv.ydictbetter.layout.GroupSpellView;
import com.lv.ydictbetter.layout.MatchView;
import com.lv.ydictbetter.layout.WordReviewView;
import com.lv.ydictbetter.layout.WordSpellView;
import com.lv.ydictbetter.service.EbbinghausServer;
import com.lv.ydictbetter.ui.ConfirmDialog;
import com.lv.ydictbetter.ui.GroupItemView;
import com.lv.ydictbetter.ui.GroupLinkView;
import com.lv.ydictbetter.ui.Keyboard;
import com.lv.ydictbetter.ui.LastWordBar;
import com.lv.ydictbetter.ui.TopBar;
import com.fenridor.android.DelayedCall;
import com.fenridor.android.SqliteUtil;

import java.io.File;

import unnamed.DictImporter;
import unnamed.Logger;
import unnamed.UiHelper;
import unnamed.VoiceSource;

public class YDictBetter extends Application{
    
    /**
     * Set in onCreate; null until the application object has been created.
     */
    private static YDictBetter instance;
    public static YDictBetter getInstance(){
        return instance;
    }
    
    /**
     * YDictBetter folder at the external storage root, holding the voice library file; the
     * database lives under the app's own external files directory instead.
     */
    public static String rootDir;
    /**
     * Public and named to match the string passed to DelayedCall, so renaming it breaks the retry.
     */
    public void DBHelperInit(){
        if(null==getExternalFilesDir("")){
            // storage not ready yet, retry this method by name later
            DelayedCall.schedule(this, "DBHelperInit", 1000L);
            return;
        }
        
        rootDir = Environment.getExternalStorageDirectory().getPath()+File.separator+"YDictBetter";
        VoiceSource.init(rootDir+File.separator+"WordVoice.lib");
        // Opens the database and starts the loader thread, so WordDataThread.waitReady can return
        // only after this line has run.
        WordDataThread.initDatabase(getExternalFilesDir("").getPath()+File.separator+"YDictBetter");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance works for everything called below.
        instance = this;
        
        Logger.init();
        Logger.setLevel(3);
        Logger.done("YDictBetter");
        
        // Settings are loaded before DBHelperInit, so SqliteUtil has them when the database opens.
        SqliteUtil.loadSettings(getSharedPreferences("YDictBetter.ini", Context.MODE_PRIVATE));
        DBHelperInit();
        UiHelper.player = MediaPlayer.create(this, R.raw.lame);
        
        Resources res = getResources();
        DictImporter.importPath = Environment.getExternalStorageDirectory().getPath()+File.separator+res.getString(R.string.path_yd_db);
        // Each of the following values is read from resources once at process start and stored in
        // a static field of a view class.
        com.lv.ydictbetter.ui.Keyboard.keyTextSize = res.getDimensionPixelSize(R.dimen.keyboard_txt_size);
        TopBar.barHeight = res.getDimensionPixelSize(R.dimen.top_bar_height);
        GroupLinkView.linkMargin = res.getDimensionPixelSize(R.dimen.word_detail_grouplink_pad);
        WordSpellView.errorColor = res.getColor(R.color.word_spell_error_word);
        WordSpellView.navHeight = res.getDimensionPixelSize(R.dimen.word_spell_nav_height);
        // Unqualified MatchView is the imported layout class; the fully qualified lines below set
        // fields on the separate ui.MatchView.
        MatchView.rowCount = res.getInteger(R.integer.word_match_row);
        MatchView.columnCount = res.getInteger(R.integer.word_match_col);
        MatchView.cellSpacing = res.getDimensionPixelSize(R.dimen.word_match_pad);
        com.lv.ydictbetter.ui.MatchView.showAnim = AnimationUtils.loadAnimation(this, R.anim.meta_open);
        com.lv.ydictbetter.ui.MatchView.hideAnim = AnimationUtils.loadAnimation(this, R.anim.meta_close);
        com.lv.ydictbetter.ui.MatchView.wordTextSize = res.getDimension(R.dimen.match_word);
        com.lv.ydictbetter.ui.MatchView.paraphraseTextSize = res.getDimension(R.dimen.match_paraphrase);
        com.lv.ydictbetter.ui.MatchView.wordColor = res.getColor(R.color.match_meta_word);
        com.lv.ydictbetter.ui.MatchView.paraphraseColor = res.getColor(R.color.match_meta_paraphrase);
        WordReviewView.errorColor = res.getColor(R.color.word_review_error_word);
        WordReviewView.showAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
        WordReviewView.hideAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        ConfirmDialog.titleHeight = res.getDimensionPixelSize(R.dimen.alert_title_height);
        ConfirmDialog.contentTextSize = res.getDimension(R.dimen.alert_content_txt_size);
        GroupItemView.checkBoxWidth = res.getDimensionPixelSize(R.dimen.group_item_cbx_room_width);
        GroupSpellView.errorColor = res.getColor(R.color.word_spell_error_word);
        GroupSpellView.navHeight = res.getDimensionPixelSize(R.dimen.group_spell_nav_height);
        GroupMatchView.itemMargin = res.getDimensionPixelSize(R.dimen.group_match_pad);
        GroupMatchView.itemHeight = res.getDimensionPixelSize(R.dimen.group_match_height);
        GroupReviewView.itemMargin = res.getDimensionPixelSize(R.dimen.group_review_pad);
        GroupReviewView.itemHeight = res.getDimensionPixelSize(R.dimen.group_review_height);
        LastWordBar.shownHeight = res.getDimensionPixelSize(R.dimen.last_word_bar_height);
        LastWordBar.showAnim = AnimationUtils.loadAnimation(this, R.anim.up_in);
        LastWordBar.hideAnim = AnimationUtils.loadAnimation(this, R.anim.down_out);
        
        DictImporter.startImport();
        // Binding with BIND_AUTO_CREATE creates the service, and the explicit start keeps it
        // running after any unbind, since a started service stays until stopped.
        bindService(new Intent(this, EbbinghausServer.class), EbbinghausServer.noOpConnection, Context.BIND_AUTO_CREATE);
        startService(new Intent(this, EbbinghausServer.class));
        Warmup.warmUp();
    }
    
}
