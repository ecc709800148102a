/*
 * A settings screen that toggles preferences stored through SqliteUtil and shows each one as a
 * check image. Every click flips the stored value, then reads it back to draw the box, so the box
 * shows what was stored. The constructor only wires up the clicks; refreshCheckStates must be
 * called to load current values into the boxes and the lock-type label. Toggling word or group
 * review also refreshes the EbbinghausServer notification and closes the matching review activity
 * when they exist.
 */
package com.lv.ydictbetter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.activity.GroupReviewActv;
import com.lv.ydictbetter.activity.WordReviewActv;
import com.lv.ydictbetter.service.EbbinghausServer;
import com.fenridor.android.SqliteUtil;

public final class SettingsView extends ScrollView implements View.OnClickListener{
    
    private ImageView autoPlayBox, autoImportBox, specifyKeyboardBox, showPronounceBox;
    private ImageView lastWordBarBox, simplifyParaphraseBox, replaceWordBox, wordReviewBox;
    private ImageView groupReviewBox;
    private TextView lockScreenTypeText;

	public SettingsView(Context context){
        this(context, null);
    }
    
    private SettingsView(Context context, AttributeSet attributeSet){
        this(context, null, 0);
    }
    
    private SettingsView(Context context, AttributeSet attributeSet, int layoutId){
        super(context, attributeSet, 0);
        LayoutInflater.from(context).inflate(R.layout.settings, this, true);
        int padding=getResources().getDimensionPixelSize(R.dimen.settings_pad);
        setPadding(padding, padding, padding, padding);
        
        autoPlayBox=(ImageView)findViewById(R.id.cbx_autoPlay);
        autoImportBox=(ImageView)findViewById(R.id.cbx_autoImport);
        lockScreenTypeText=(TextView)findViewById(R.id.txt_lockScreenType);
        specifyKeyboardBox=(ImageView)findViewById(R.id.cbx_specifyKeyboard);
        showPronounceBox=(ImageView)findViewById(R.id.cbx_showPronounceOnSpell);
        lastWordBarBox=(ImageView)findViewById(R.id.cbx_showLastWordBarOnTest);
        simplifyParaphraseBox=(ImageView)findViewById(R.id.cbx_simplifyParaphraseOnMatch);
        replaceWordBox=(ImageView)findViewById(R.id.cbx_replaceWordInParaphrase);
        wordReviewBox=(ImageView)findViewById(R.id.cbx_enableWordReview);
        groupReviewBox=(ImageView)findViewById(R.id.cbx_enableGroupReview);
        findViewById(R.id.autoplay).setOnClickListener(this);
        findViewById(R.id.autoImport).setOnClickListener(this);
        findViewById(R.id.lockScreenType).setOnClickListener(this);
        findViewById(R.id.specifyKeyboard).setOnClickListener(this);
        findViewById(R.id.showPronounceOnSpell).setOnClickListener(this);
        findViewById(R.id.showLastWordBarOnTest).setOnClickListener(this);
        findViewById(R.id.simplifyParaphraseOnMatch).setOnClickListener(this);
        findViewById(R.id.replaceWordInParaphrase).setOnClickListener(this);
        findViewById(R.id.enableWordReview).setOnClickListener(this);
        findViewById(R.id.enableGroupReview).setOnClickListener(this);
    }
    
    /**
     * The checked state is shown through the drawable's level, set from SqliteUtil.boolToInt of
     * the flag, so the visible image depends on the box drawable reacting to its level.
     */
    private static void setCheckState(ImageView checkBox, boolean enabled){
        checkBox.getDrawable().setLevel(SqliteUtil.boolToInt(enabled));
    }
    
    /**
     * Reads every setting again, so it can be called whenever the view is shown to pick up values
     * changed elsewhere.
     */
    public void refreshCheckStates(){
        setCheckState(autoPlayBox, SqliteUtil.isAutoPlay());
        setCheckState(autoImportBox, SqliteUtil.isAutoImport());
        setCheckState(specifyKeyboardBox, SqliteUtil.isSpecifyKeyboard());
        setCheckState(showPronounceBox, SqliteUtil.isShowPronounceOnSpell());
        setCheckState(lastWordBarBox, SqliteUtil.isShowLastWordBarOnTest());
        setCheckState(simplifyParaphraseBox, SqliteUtil.isSimplifyParaphraseOnMatch());
        setCheckState(replaceWordBox, SqliteUtil.isReplaceWordInParaphrase());
        setCheckState(wordReviewBox, SqliteUtil.isEnableWordReview());
        setCheckState(groupReviewBox, SqliteUtil.isEnableGroupReview());
        // getLockScreenName turns the stored numeric type into the label text.
        lockScreenTypeText.setText(SqliteUtil.getLockScreenName(SqliteUtil.getLockScreenType()));
    }

	@Override
	public void onClick(View v) {
		// Each of the ten rows registered in the constructor has its own case here; any other id
		// falls through unhandled.
		switch(v.getId()){
		case R.id.autoplay:
			// Each toggle writes the inverse of the current stored value, so a second click
			// restores it.
			SqliteUtil.setAutoPlay(!SqliteUtil.isAutoPlay());
			setCheckState(autoPlayBox, SqliteUtil.isAutoPlay());
			break;
		case R.id.autoImport:
	        SqliteUtil.setAutoImport(!SqliteUtil.isAutoImport());
	        setCheckState(autoImportBox, SqliteUtil.isAutoImport());
			break;
		case R.id.lockScreenType:
		    // Cycles the lock type through 0, 1, 2, 3, 4 and back to 0. From 4, the next value 5
		    // exceeds 4 and becomes 0. A stored value of -1 gives 0 directly, and any value below
		    // -1 also restarts at 0.
		    int type=SqliteUtil.getLockScreenType()+1;
		    if(type>4 || type<0)
		    	type=0;
		    SqliteUtil.setLockScreenType(type);
		    // The label is read back from storage, the same way the check boxes are.
		    lockScreenTypeText.setText(SqliteUtil.getLockScreenName(SqliteUtil.getLockScreenType()));
		    break;
		case R.id.specifyKeyboard:
			SqliteUtil.setSpecifyKeyboard(!SqliteUtil.isSpecifyKeyboard());
	        setCheckState(specifyKeyboardBox, SqliteUtil.isSpecifyKeyboard());
			break;
		case R.id.showPronounceOnSpell:
			SqliteUtil.setShowPronounceOnSpell(!SqliteUtil.isShowPronounceOnSpell());
	        setCheckState(showPronounceBox, SqliteUtil.isShowPronounceOnSpell());
			break;
		case R.id.showLastWordBarOnTest:
			SqliteUtil.setShowLastWordBarOnTest(!SqliteUtil.isShowLastWordBarOnTest());
	        setCheckState(lastWordBarBox, SqliteUtil.isShowLastWordBarOnTest());
			break;
		case R.id.simplifyParaphraseOnMatch:
			SqliteUtil.setSimplifyParaphraseOnMatch(!SqliteUtil.isSimplifyParaphraseOnMatch());
	        setCheckState(simplifyParaphraseBox, SqliteUtil.isSimplifyParaphraseOnMatch());
			break;
		case R.id.replaceWordInParaphrase:
			SqliteUtil.setReplaceWordInParaphrase(!SqliteUtil.isReplaceWordInParaphrase());
	        setCheckState(replaceWordBox, SqliteUtil.isReplaceWordInParaphrase());
			break;
		case R.id.enableWordReview:
			SqliteUtil.setEnableWordReview(!SqliteUtil.isEnableWordReview());
	        setCheckState(wordReviewBox, SqliteUtil.isEnableWordReview());
	        // Both lookups are null-checked, so the toggle works whether or not the service or the
	        // review activity currently exists.
	        if(EbbinghausServer.getInstance()!=null)
	        	EbbinghausServer.getInstance().refreshNotification();
	        if(WordReviewActv.getInstance()!=null)
	        	WordReviewActv.getInstance().finish();
			break;
		case R.id.enableGroupReview:
			SqliteUtil.setEnableGroupReview(!SqliteUtil.isEnableGroupReview());
	        setCheckState(groupReviewBox, SqliteUtil.isEnableGroupReview());
	        if(EbbinghausServer.getInstance()!=null)
	        	EbbinghausServer.getInstance().refreshNotification();
	        // Same as the word-review case, but for group review and GroupReviewActv.
	        if(GroupReviewActv.getInstance()!=null)
	        	GroupReviewActv.getInstance().finish();
			break;
		}
	}

}
