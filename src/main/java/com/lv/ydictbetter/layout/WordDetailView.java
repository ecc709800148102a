/*
 * Shows one word's text, pronunciation, meaning and group links, and lets the user play its sound
 * or change its groups in a dialog. setWord only stores the word and passes it to the top bar;
 * refreshContent then fills the views from it, so callers need both. The add button opens a
 * dialog, built once and reused, that holds a GroupExplore in selection mode seeded with the
 * word's groups. OK writes the selection back into the word and redraws the links.
 */
package com.lv.ydictbetter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.ui.ConfirmDialog;
import com.lv.ydictbetter.ui.GroupLinkView;
import com.lv.ydictbetter.ui.TopBar;

import java.util.List;

import unnamed.Logger;
import unnamed.VoicePlayer;

public final class WordDetailView extends LinearLayout implements View.OnClickListener{
    
    private Word word;
    private TopBar topBar;
    private TextView wordText;
    private TextView pronounceText;
    private TextView paraphraseText;
    private FrameLayout playButton;
    private LinearLayout groupLinks;
    private ViewGroup addButton;
    private Context context;
    private GroupExplore groupExplore;
    private ConfirmDialog groupDialog;

	public WordDetailView(Context context){
        this(context, null, 0);
    }
    
    private WordDetailView(Context context, AttributeSet attributeSet, int layoutId){
        super(context, null, 0);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.word_detail, this, true);
        setOrientation(VERTICAL);
        
        wordText = (TextView) findViewById(R.id.word);
        pronounceText = (TextView)findViewById(R.id.pronounce);
        playButton = (FrameLayout)findViewById(R.id.play);
        paraphraseText = (TextView)findViewById(R.id.paraphrase);
        groupLinks = (LinearLayout)findViewById(R.id.link_group);
        addButton = (FrameLayout)findViewById(R.id.add);
        playButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }
    
    /**
     * Rebuilds the link row from scratch. It removes every child, adds one GroupLinkView per group
     * with a left margin of GroupLinkView.linkMargin, then appends addButton so it comes after the
     * links.
     */
    private void refreshGroupLinks(){
        if(word==null)
        	return;
        groupLinks.removeAllViews();
		LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        linkParams.leftMargin=GroupLinkView.linkMargin;
        GroupLinkView link;
        for(tGroup group:(List<tGroup>)word.groups){
        	link = new GroupLinkView(context);
            link.setGroup(group);
            groupLinks.addView(link, linkParams);
        }
        groupLinks.addView(addButton);
    }
    
    /** Refresh UI from word */
    public void refreshContent(){
        if(word==null) return;
        Logger.log("\n"+word.toString()+"\n");
        wordText.setText(word.getEn());
        pronounceText.setText(word.getPnc());
        paraphraseText.setText(word.getCn());
        refreshGroupLinks();
    }

    public void setWord(Word word){
		this.word = word;
		// setTopBar does not forward the current word, so a top bar attached after this call lacks
		// the word until setWord runs again.
		if(topBar!=null) topBar.setWord(word);
	}

	public void setTopBar(TopBar topBar){
        this.topBar=topBar;
        topBar.showStateButton(true);
    }

	@Override
	public void onClick(View v) {
		// With no word set, every click is ignored, including the dialog's OK and cancel buttons.
		if(word==null) return;
		switch(v.getId()){
		case R.id.cancelBtn:
			groupDialog.dismiss();
            break;
		case R.id.okBtn:
			word.replaceGroups(groupExplore.getAdapter().getSelectedGroups());
            refreshGroupLinks();
            groupDialog.dismiss();
			break;
		case R.id.play:
			VoicePlayer.play(word.getEn());
			break;
		case R.id.add:
			if(groupDialog==null){
			    groupDialog = new ConfirmDialog(context);
			    groupDialog.titleView.setText(context.getResources().getString(R.string.alert_title_choose_group));
                groupDialog.resizeToScreen(.8, .8);
                groupExplore = new GroupExplore(context);
                groupExplore.getSearchBar().lockState(2);
                groupExplore.getAdapter().setSelectionMode(true);
                groupDialog.wrap.addView(groupExplore);
                groupDialog.okButton.setOnClickListener(this);
                groupDialog.cancelButton.setOnClickListener(this);
			}
			// Runs on every open, not only when the dialog is first built, so the dialog starts
			// from the word's current groups and a reloaded group list.
			groupExplore.getAdapter().setSelectedGroups(word.groups); //always fresh
			groupExplore.getAdapter().reload();
			groupDialog.show();
			break;
		}
		
	}
	
}
