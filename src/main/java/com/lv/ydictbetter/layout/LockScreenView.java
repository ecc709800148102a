/*
 * Hosts the lock-screen exercise chosen in settings and unlocks the screen through
 * EbbinghausServer when that exercise reports that it is done or has nothing to show. showLockType
 * hides whichever exercise views exist, then creates the chosen one on first use, adds it to the
 * container and starts a new round; later calls reuse it. The exercise views call back into this
 * view through the listener interfaces it implements. When the unlock happened because no words or
 * groups were available, a static flag records this for one later takeUnlockRequest call.
 */
package com.lv.ydictbetter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.service.EbbinghausServer;
import com.fenridor.android.DelayedCall;
import com.fenridor.android.SqliteUtil;

import unnamed.UiHelper;

public final class LockScreenView extends LinearLayout
	implements MatchCallback, EditModeListener,
	MatchListener, SpellListener {
    
    public static boolean lockEnabled = false;
    private Context context;
    private ViewGroup container;
    private WordSpellView wordSpellView;
    private MatchView matchView;
    private GroupSpellView groupSpellView;
    private GroupMatchView groupMatchView;
    /**
     * Static, so one value is shared by all instances and outlives any single view; onNoWordsFound
     * and onNoGroupFound set it, and takeUnlockRequest clears it.
     */
    private static boolean unlockRequested = false;

	public LockScreenView(Context context){
        this(context, null, 0);
    }
    
    private LockScreenView(Context context, AttributeSet attributeSet, int layoutId){
        super(context, null, 0);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lock_screen, this, true);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.lock_screen_bg));
        container = (ViewGroup)findViewById(R.id.layout);
    }

    /**
     * Returns the flag and clears it, so each such unlock is reported once; a second call returns
     * false until the flag is set again.
     */
    public static boolean takeUnlockRequest(){
    	boolean valid = unlockRequested;
    	if(valid) unlockRequested = false;
    	return valid;
    }
    
    @Override
    public void onNoWordsFound(){
        EbbinghausServer.getInstance().unLockScreen();
	    unlockRequested = true;
    }
    
    @Override
    public void onToggle(boolean play){
    	// groupSpellView is created only in case 3 of showLockType, which is also where this view
    	// becomes its edit-mode listener.
    	groupSpellView.toggle(play);
    }
    
    @Override
    public void onWordSpelled(){
        EbbinghausServer.getInstance().unLockScreen();
    }
    
    @Override
    public void onNoGroupFound(){
        EbbinghausServer.getInstance().unLockScreen();
	    unlockRequested = true;
    }
    
    @Override
    public void onAllMatched(){
        // The unlock goes through DelayedCall with a delay of 400 instead of running at once. The
        // method is passed by name as a string, so the compiler does not check it against
        // EbbinghausServer.
        DelayedCall.schedule(EbbinghausServer.getInstance(), "unLockScreen", 400);
    }
    
    @Override
    public void onMatchFinished(){
        DelayedCall.schedule(EbbinghausServer.getInstance(), "unLockScreen", 400);
    }
    
    @Override
    public void onConfirm(){
        EbbinghausServer.getInstance().unLockScreen();
    }
    
    /** Shows the view of the configured lock screen type */
    public void showLockType(){
    	if(wordSpellView != null)
    		wordSpellView.setVisibility(View.INVISIBLE);
    	if(matchView != null)
    		matchView.setVisibility(View.INVISIBLE);
    	if(groupSpellView != null)
    		groupSpellView.setVisibility(View.INVISIBLE);
    	if(groupMatchView != null)
    		groupMatchView.setVisibility(View.INVISIBLE);
        // 0 unlocks at once with no exercise, 1 to 4 each show one exercise view, and any other
        // value leaves every view hidden.
        switch(SqliteUtil.getLockScreenType()){
        case 0:
            EbbinghausServer.getInstance().unLockScreen();
            break;
        case 1:
            if(wordSpellView == null){
                wordSpellView = new WordSpellView(context);
                wordSpellView.setSpellListener(this);
                container.addView(wordSpellView);
            }
            wordSpellView.loadNextWord();
            wordSpellView.showWord();
            wordSpellView.setVisibility(View.VISIBLE);
            break;
        case 2:
            if(matchView == null){
                matchView = new MatchView(context);
                matchView.setMatchListener(this);
                container.addView(matchView);
            }
            matchView.newMatch();
            matchView.setVisibility(View.VISIBLE);
            break;
        case 3:
            if(groupSpellView == null){
            	groupSpellView = new GroupSpellView(context);
        		groupSpellView.setEditModeListener(this);
                container.addView(groupSpellView);
            }
            groupSpellView.loadGroup();
            groupSpellView.showGroup();
            groupSpellView.setVisibility(View.VISIBLE);
			break;
        case 4:
            if(groupMatchView == null){
            	groupMatchView = new GroupMatchView(context);
            	groupMatchView.setCallback(this);
                container.addView(groupMatchView);
            }
            groupMatchView.newMatch();
            groupMatchView.setVisibility(View.VISIBLE);
            break;
		default:
			break;
        }
    }
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		UiHelper.playOnVolumeKey(event.getKeyCode());
		return super.dispatchKeyEvent(event);
	}

}
