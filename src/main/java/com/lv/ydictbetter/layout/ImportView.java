/*
 * Shows the state of a dictionary import with two buttons, a message line and a progress bar,
 * which are updated through showProgress, showFail and showSuccess. Clicking the import button
 * starts DictImporter.importNow, registers this view with ResultNotifier and disables both buttons
 * until a fail or success call enables them again. If DictImporter.importing is already set when
 * the view is built, it registers and disables the buttons at once, so a recreated view joins the
 * running import.
 */
package com.lv.ydictbetter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.ui.Progress;
import com.fenridor.android.SqliteUtil;

import unnamed.DictImporter;
import unnamed.ResultNotifier;

public final class ImportView extends LinearLayout implements View.OnClickListener{
    
	private Progress progressBar;
    private TextView messageView;
    private ViewGroup importButton,importXmlButton;

	public ImportView(Context context){
        this(context, null);
    }
    
    private ImportView(Context context, AttributeSet attributeSet){
        this(context, null, 0);
    }
    
    private ImportView(Context context, AttributeSet attributeSet, int layoutId){
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.import_, this, true);
        setOrientation(VERTICAL);
        int pad=getResources().getDimensionPixelSize(R.dimen.import_pad);
        setPadding(pad, pad, pad, pad);
        
        messageView=(TextView)findViewById(R.id.import_message);
        progressBar=(Progress)findViewById(R.id.progress);
        importButton=(ViewGroup)findViewById(R.id.imptBtn);
        importXmlButton=(ViewGroup) findViewById(R.id.imptXmlBtn);
        importButton.setOnClickListener(this);
        importXmlButton.setOnClickListener(this);
        
        if(DictImporter.importing){
        	ResultNotifier.show(this,0);
        	showImporting();
        }
    }
    
    /**
     * The progress bar is left as it is; only the message and the two buttons change.
     */
    private void showImporting(){
        messageView.setText(getResources().getString(R.string.importing));
        importButton.setEnabled(false);
        importXmlButton.setEnabled(false);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imptBtn:
			DictImporter.importNow();
			ResultNotifier.show(this,0);
			showImporting();
			break;
		}
		
	}
	
	/**
	 * Resets the bar to 0 and enables both buttons again; true selects import_fail_other and false
	 * selects import_fail_no_ydict.
	 */
	public void showFail(boolean importError){
		progressBar.setProgress(0);
		messageView.setText(getResources().getString(importError ?
        		R.string.import_fail_other : R.string.import_fail_no_ydict));
        importButton.setEnabled(true);
        importXmlButton.setEnabled(true);
	}
	
	/**
	 * Progress is the fraction i/count computed as a double: 3 of 12 gives 0.25, and the message
	 * reads (3/12):word. If SqliteUtil.isNullOrEmpty accepts the word, nothing changes.
	 */
	public void showProgress(int i,int count,String word){
		if(!SqliteUtil.isNullOrEmpty(word)){
			progressBar.setProgress(i/(double)count);
			messageView.setText("("+i+"/"+count+"):"+word);
		}
	}
	
	
	/**
	 * Fills the bar to 1.0 and enables both buttons again.
	 */
	public void showSuccess(){
    	progressBar.setProgress(1.0);
        messageView.setText(getResources().getString(R.string.import_success));
        importButton.setEnabled(true);
        importXmlButton.setEnabled(true);
	}
	
}
