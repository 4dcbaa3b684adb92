/*
 * A FIFO of entries in a Vector, where a consumer blocks in pull until put adds an entry or stop
 * is called. push adds at the head instead. The reorder and jobNo methods cast entries to
 * Instruction. They move or take out entries while holding the monitor, setting stop to true
 * during the work and back to false afterward. Because these methods are synchronized, a thread
 * waiting in pull cannot run until they return.
 */
package com.solrinix.comm;

import com.solrinix.stock.Instruction;

import java.util.Enumeration;
import java.util.Vector;

public class Queue  {
  private Vector entries=new Vector();
  private boolean stop; 
  private Instruction inst;
  public synchronized void put(Object entry){
    entries.addElement(entry);
    // Wakes one thread blocked in pull.
    notify();
  }
  
  public synchronized void push(Object entry){
    // Does not notify, so a thread waiting in pull wakes only on a later put or stop.
    entries.insertElementAt(entry, 0);
  }
  
  public synchronized void stop(){
    stop=true;
    notify();
  }
  public synchronized Object pull() {
    // The loop waits again after a wakeup with nothing to take; an interrupt is swallowed and
    // waiting goes on.
    while(isEmpty() && !stop){
      try{ wait(); }catch(InterruptedException ex){ }
      if(stop) return null;
    }
    // Returns the head, or null when stop was set while the queue was empty.
    return get();
  }
  public synchronized Object get(){
    Object object=peek();
    if(object!=null){ entries.removeElementAt(0); }
    return object;
  }
  /**
   * peek, isEmpty, size, exists and elements are not synchronized.
   */
  public Object peek(){ return isEmpty()?null:entries.elementAt(0); }
  public boolean isEmpty() {
    return entries.isEmpty();
  }
  public int size(){
    return entries.size();
  }
  public boolean exists(Object entry){
    return entries.indexOf(entry)!=-1;
  }
  public Enumeration elements(){
    return entries.elements();
  }
  
  public synchronized void moveFirst(Object o){
    // The head is cast to Instruction, and o moves to index 0 only when the head's status is "0".
    if(!exists(o)) throw new IllegalArgumentException("队列中不存在此对象:"+o);
    stop=true;
    int i=entries.indexOf(o);
    if(i>0){
    	Instruction inst=(Instruction) entries.get(0);
    	if(inst != null && inst.getStatus() != null && inst.getStatus().equals("0")){
    		entries.remove(i);
        entries.insertElementAt(o, 0);
    	}
    }
    stop=false;
  }
  
  public synchronized void moveUp(Object o){
    if(!exists(o)) throw new IllegalArgumentException("队列中不存在此对象:"+o);
    stop=true;
    int i=entries.indexOf(o);
    if(i>0){
    	// Swaps o with the entry before it only when that entry's status is "0", e.g. o at 2 with
    	// entry 1 at "0" moves to 1.
    	Instruction inst=(Instruction) entries.get(i-1);
    	if(inst != null && inst.getStatus() != null && inst.getStatus().equals("0")){
    		entries.remove(i);
        entries.insertElementAt(o, i-1);
    	}
    }
    stop=false;
  }
  
  public synchronized void moveDown(Object o){
    if(!exists(o)) throw new IllegalArgumentException("队列中不存在此对象:"+o);
    stop=true;
    int i=entries.indexOf(o);
    // Moves o to the end, not one step down: [a,o,b,c] becomes [a,b,c,o]; an o already last stays
    // put.
    if(i<size()-1){
      entries.remove(i);
      entries.addElement(o);
    }
    stop=false;
  }
  /**
   * 获取当前执行的指令对象
   * @param jobNo 当前执行的指令序号
   * @return 当前执行的指令对象
   */
  public synchronized Instruction getCurrInst(int jobNo){
	  // Scans from the head, removes and returns the first Instruction with this jobNo, and keeps
	  // it in the field inst; null if none match.
	  stop=true;
	  for (int i = 0; i < entries.size(); i++) {
		inst=(Instruction)entries.get(i);
		if(inst.getJobNo()==jobNo){
			entries.remove(i);
			stop=false;
			return inst;
			}
		}
	stop=false;
	return null;
  }
  /**
   * 移除当前执行的指令对象
   * @param jobNo 当前执行的指令序号
   * @return 当前执行的指令对象
   */
  public synchronized Instruction removeInst(int jobNo){
	  // Same scan as getCurrInst: the first match is removed, kept in inst and returned.
	  stop=true;
	  for (int i = 0; i < entries.size(); i++) {
		inst=(Instruction)entries.get(i);
		if(inst.getJobNo()==jobNo){
			entries.remove(i);
			stop=false;
			return inst;
			}
		}
	stop=false;
	return null;
  }
  /**
   * 获取当前执行的指令对象
   * @param jobNo 当前执行的指令序号
   * @return 当前执行的指令对象
   */
  public synchronized Instruction getInstByJobNo(int jobNo){
	  // An empty queue returns null at once; otherwise the first match by jobNo is removed and
	  // returned.
	  if(entries.size()<=0){
		  return null;
		  }
	  for (int i = 0; i < entries.size(); i++) {
		  stop=true;
		  Instruction instte=(Instruction)entries.get(i);
			if(instte.getJobNo()==jobNo){
				entries.remove(i);
				stop=false;
				return instte;
			}
		  	}
	  stop = false;
	  return null;
  }
  }
