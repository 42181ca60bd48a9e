/*
 * Schedules the sheets of a workbook so each runs once, in index order, while letting a sheet that
 * refers to another sheet run that sheet first. State lives in parallel lists indexed by sheet
 * position: executed_mark holds a state code, executer_list the per-sheet executor, exe_info_list
 * a dependency row and exe_start_time_list the expand start time. A subclass fills these lists,
 * then loops next() and execute(). During expansion, checkTargetExecuteSequence either runs an
 * unexecuted target recursively or, for a target still expanding, records a dependency so the
 * current sheet's result waits until that target finishes.
 */
package com.fr.report.core.sheet;

import com.fr.cache.list.IntList;
import com.fr.report.elementcase.ResultElementCase;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.stable.ListMap;
import com.fr.stable.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 按顺序执行各个sheet，并处理sheet之间的执行依赖
 */
public abstract class SequenceExecuter {
	
	/**
	 * 存者sheet的名字
	 */
	protected ListMap nameListMap = null;
	/**
	 * 当前执行的sheet的索引
	 */
	protected int current_index = 0;
	/**
	 * 按原始索引顺序找到下一个sheet的执行器
	 */
	protected int seq_exe_index = 0;
	/**
	 * 记录sheet是否已执行完成.是否正在执行 
	 */  
	protected IntList executed_mark = null;
	
	/**
	 * The mark values are: 0 not started, -1 expanding, 1 finished, and 2 expanded but with its
	 * result deferred because a sheet it depends on is still expanding.
	 */
	protected final static int EXEING_EXED_MARK = 2;
	protected final static int EXEED_MARK = 1;
	protected final static int EXEING_MARK = -1;
	protected final static int NO_EXE_MARK = 0;
	
	protected Map parameterMap;
	/**
	 * 每个sheet的执行器存储列表
	 */
	protected List executer_list;  //List<SheetExecuter>，保存每个sheet解析后生成的执行器List
	/**
	 * 每个sheet对其它sheet的依赖关系
	 */
	protected List exe_info_list; //List<int[]>
	/**
	 * 每个sheet开始执行的时间
	 */	
	protected List exe_start_time_list;  //List<Long>
	
	protected SheetExecuter executer;
	
	/**
	 * 按原始索引顺序找到下一个未执行的sheet执行器.
	 */
	protected boolean next(){
		// seq_exe_index only moves forward. Sheets already run through a dependency are skipped
		// because their mark is no longer 0.
		if(nameListMap ==null) return false;
		int len = executed_mark.size();
		for(int i = seq_exe_index; i < len; i++){
			if(executed_mark.get(i) == NO_EXE_MARK){
				current_index =i;
				seq_exe_index = i + 1; //总是保存当前执行位置索引
				executer = (SheetExecuter)executer_list.get(i);
				// This returns false when the slot holds no executor, and that stops the caller's
				// loop even if later sheets remain.
				return executer != null;
			}
		}
		return false;
	}
    /**
     * 执行Executer,得到WorkSheet的执行结果 
     * @param exec
     */
    protected void execute(SheetExecuter exec) {
    	// The sheet is marked as expanding before expansion starts. A sheet it triggers that
    	// refers back to it then sees it as running and records a dependency instead of recursing
    	// into it again.
    	executed_mark.set(current_index, EXEING_MARK);
    	long startime = execute4Expand(exec);
    	exe_start_time_list.set(current_index, new Long(startime));
    	boolean hasError = false;
		// The dependency row may have been filled during expansion, and any entry of 1 whose
		// target is still expanding defers this sheet's result. Example: sheet 0 refers to sheet
		// 2, and sheet 2 refers to sheet 0. Sheet 2 runs nested inside sheet 0, sees sheet 0
		// expanding, sets its own row[0]=1 and is marked 2.
		int[] infoi = (int[]) exe_info_list.get(current_index);
		for(int i = 0; i < infoi.length; i++){
			if(infoi[i] == EXEED_MARK && executed_mark.get(i) == EXEING_MARK){
				hasError = true;
				break;
			}
		}
    	if(hasError){
    		executed_mark.set(current_index, EXEING_EXED_MARK);
    		return;
    	}
		addExecute4Result(exec, startime);
    	   //执行完成设置当前状态
    	   executed_mark.set(current_index, EXEED_MARK); 
    	   //查找已执行但未运算出结果的sheet执行器
    	   for(int i = 0; i < executed_mark.size(); i++){
    		   if(executed_mark.get(i) == EXEING_EXED_MARK){
    				infoi = (int[]) exe_info_list.get(i);
    				boolean exeedFounded = true;
    				for(int j = 0 ; j < infoi.length; j++){
    					if(infoi[j] == EXEED_MARK && executed_mark.get(j) == EXEING_MARK){
    						exeedFounded = false;
    						break;
    					}
    				}
    				if(exeedFounded){
    					addExcute4Result(i);
    					executed_mark.set(i, EXEED_MARK);
    				}    				
    		   }
    	   }   
    }
    
    protected abstract long execute4Expand(SheetExecuter exec);
    
    protected abstract void addExecute4Result(SheetExecuter exec, long startime);
    
    protected abstract void addExcute4Result(int index);
    
    /**
     * 得到当前正在执行的执行器 
     * @return
     */
    protected SheetExecuter getExecuter(){
    	return executer;
    }

    public abstract TemplateElementCase getTemplateByIndex(int index);
    
    public abstract ResultElementCase getResultByIndex(int index);
    
    /**
     * 根据SheetName得到执行器在序列中的索引 
     * @param sheetName
     * @return
     */
    public int getTargetIndexByTargetName(String sheetName){
    	// Returns -1 for a blank name or when no sheets are registered.
    	if(StringUtils.isBlank(sheetName) || nameListMap == null) return -1;
    	return nameListMap.indexOf(sheetName);  //根据名字找到此sheet在map中的顺序         	    	  
    }
    
	public SheetExecuter getExecuter(int index){
    	return (SheetExecuter)executer_list.get(index);
    }
    /**
     * 当前执行器的序列ID 
     * @return
     */
    public int getCurrentSheetIndex(){
    	return current_index;
    }
    /**
     * 得到当前指定执行器在工作簿中的索引 
     * @param exec
     * @return
     */
    public int getCurrentExeIndex(SheetExecuter exec){
    	return executer_list.indexOf(exec);
    }
    /**
     * 得到当前指定执行器是否正在执行 
     * @param index
     * @return
     */
    public boolean isExecuting(int index){
    	// Both the expanding and the deferred states count as executing.
    	return executed_mark.get(index) == EXEING_MARK || executed_mark.get(index) == EXEING_EXED_MARK ;
    }
    
    protected abstract String getLiteralName(List list, int index);
    
    /**
     * 检查对其它Sheet的执行依赖.
     */
    public void checkTargetExecuteSequence(List targetNameList, SheetExecuter exec){
    	// The names in the list are read through getLiteralName, and blank names or names that
    	// match no sheet are ignored.
    	if(targetNameList.isEmpty() || nameListMap == null) return;
        int nums = targetNameList.size();
        for(int i = 0; i < nums; i++){
        	String sheetName = getLiteralName(targetNameList, i);
        	if(StringUtils.isBlank(sheetName)) continue;
        	int target_index = nameListMap.indexOf(sheetName);  //根据名字找到此sheet在map中的顺序        	    	    
        	if(target_index >= 0 && target_index != current_index){
        		int targetExecuteState = executed_mark.get(target_index);
        		if(targetExecuteState == NO_EXE_MARK){       			
        			// current_index is swapped because execute and its callbacks address the sheet
        			// at current_index, and restoring it lets the referring sheet continue. A
        			// target with no executor keeps mark 0.
        			int old_index = current_index; //临时保存当前索引
        			current_index = target_index; //记录当前sheet索引
        			SheetExecuter targetExecuter = (SheetExecuter) executer_list.get(target_index); //取得指定的执行器
        			if(targetExecuter != null){ 
        				execute(targetExecuter);   //执行指定执行器的操作
        			}
        			current_index = old_index; //最后恢复原来的索引
        		}else if(targetExecuteState == EXEING_MARK){
        			int[] ss = (int[]) exe_info_list.get(current_index);  //获得当前执行器的对其它执行器的依赖表
        			// This writes 1 into the referring sheet's row, the same value execute
        			// compares with EXEED_MARK, so the referring sheet's result waits for the
        			// target.
        			ss[target_index] = 1;   //后置执行当前指定的target_index
        		}        		
        	}
        }        
    }
}
