/*
 * Builds a grid of match cells and runs one round at a time. newMatch takes half as many words as
 * there are cells and binds each word to two cells. The cells report selection changes to
 * onMatchSelected, which keeps the first selected cell and then either hides a correct pair and
 * counts down the round's words, or resets and warns both cells on a wrong pair. The MatchListener
 * is told when the words run out or the round cannot be filled.
 */
package com.lv.ydictbetter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.ui.LastWordBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.VoicePlayer;

public final class MatchView extends LinearLayout implements com.lv.ydictbetter.ui.MatchListener{
    
    //格子之间的距离
    //每行格子数量
    public static int cellSpacing, columnCount, rowCount;
    
    private MatchListener callback;
    private LastWordBar lastWordBar;
    private List<com.lv.ydictbetter.ui.MatchView> cells;
    private List<Word> matchWords;
    private com.lv.ydictbetter.ui.MatchView firstSelected;

	public MatchView(Context context){
        this(context, null);
    }
    
    private MatchView(Context context, AttributeSet attributeSet){
        this(context, null, 0);
    }
    
    private MatchView(Context context, AttributeSet attributeSet, int layoutId){
        super(context, null, 0);
        cells=new ArrayList<com.lv.ydictbetter.ui.MatchView>();
        
        setOrientation(VERTICAL);
        // cellSpacing, rowCount and columnCount are static and read only in this constructor, so
        // they must be set before a MatchView is built; changing them later does not resize
        // existing grids.
        setPadding(cellSpacing, cellSpacing, cellSpacing, cellSpacing);
        
        // Rows get height 0 with weight 1, and cells get width 0 with weight 1, so all cells share
        // the space equally. Spacing appears only between cells, through margins, plus an outer
        // padding of cellSpacing.
        for(int row=0;row<rowCount;row++){
            LinearLayout rowLayout = new LinearLayout(context);
            LayoutParams rowParams = new LayoutParams(
            		LayoutParams.MATCH_PARENT, 0, 1);
            rowParams.topMargin=row==0? 0 : MatchView.cellSpacing;
            rowLayout.setOrientation(HORIZONTAL);
            
            for(int col=0;col<columnCount;col++){
                com.lv.ydictbetter.ui.MatchView cell = new com.lv.ydictbetter.ui.MatchView(context);
                cell.setListener(this);
                LayoutParams params = new LayoutParams(
                		0, LayoutParams.MATCH_PARENT, 1);
                if(col!=0) params.leftMargin=cellSpacing;
                rowLayout.addView(cell, params);
                cells.add(cell);
            }
            
            addView(rowLayout, rowParams);
        }
    }
    
    /** Refreshes the text of every cell */
    public void resetCells(){
    	for(com.lv.ydictbetter.ui.MatchView cell:cells){
            cell.updateText();
        }
    }
    
    public void setMatchListener(MatchListener callback){
        this.callback = callback;
    }
    
    public void setWordListener(LastWordBar lastWordBar){
        this.lastWordBar=lastWordBar;
    }

	@Override
	public void onMatchSelected(com.lv.ydictbetter.ui.MatchView cell) {
		if(!cell.isSelected()){ //deselected, just reset selected
			firstSelected = null;
			return;
		}
		if(firstSelected==null){ //no cell has been selected
			firstSelected = cell;
			return;
		}
		if(cell.isPairOf(firstSelected)){
            if(SqliteUtil.isAutoPlay()) VoicePlayer.play(cell.getWord().getEn()); 
            if(this.lastWordBar!=null){
                this.lastWordBar.setWord(cell.getWord());
            }
            
            //Update view
            cell.hide();
            firstSelected.hide();
            
            firstSelected=null;
            // The list works as a counter: one entry is removed per matched pair, so 6 words end
            // the round at the sixth match.
            matchWords.remove(0);
            if(matchWords.size()==0 && callback!=null) callback.onAllMatched();
            return;
        }
        firstSelected.reset();
        cell.reset();
        firstSelected.warn(6);
        cell.warn(6);
        firstSelected = null;
	}
    
    /**
     * Needs exactly half as many words as cells, e.g. 12 cells take 6 words. Otherwise the
     * listener's onNoWordsFound is called instead.
     */
    public void newMatch(){
        matchWords = WordDataThread.takeWords(cells.size()/2);
        if(matchWords!=null && matchWords.size()==cells.size()/2){
            // Shuffling the list, not the views, puts the pairs bound at indices i*2 and i*2+1 in
            // random grid positions. With 15 cells, 7 words fill 14 cells, and the last cell in
            // shuffled order is not bound in this call.
            Collections.shuffle(cells); //随机选取font位置
            Word word;
            for(int i=0;i<matchWords.size();i++){
                word=matchWords.get(i);
                cells.get(i*2).bind(word, true);
                cells.get(i*2+1).bind(word, false);
            }
            return;
        }
        if(callback!=null) callback.onNoWordsFound();
    }

}
