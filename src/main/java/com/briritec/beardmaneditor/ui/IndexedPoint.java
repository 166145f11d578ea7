/*
 * Holds a mutable pixel position together with a slot number, an index, an arbitrary tag and valid
 * and selected flags, so that a located item can be passed around as one object.
 */
package com.briritec.beardmaneditor.ui;

import android.graphics.Point;

public class IndexedPoint {
	Point point = new Point();
	/**
	 * Both fields stay at -1 until setValues assigns them.
	 */
	int slot=-1, index = -1;
	Object tag = null;
	boolean valid=false;
	boolean selected=false;
	
	public IndexedPoint(){
		
	}
	
	public IndexedPoint(int px, int py, int slot, int index, Object tag){
        setValues(px,py,slot,index,tag);
	}
	
	public int getX(){
		return point.x;
	}
	 public void setPoint(int x,int y){
		 point.x = x;
		 point.y = y;
	 }	
	/**
	 * This leaves valid unchanged, so a point filled here still reports invalid until
	 * setValid(true) is called.
	 */
	public void setValues(int px, int py, int slot, int index, Object tag){
		point.x = px;
		point.y = py;
		 this.index = index;
		 this.slot = slot;
		 this.tag = tag;
	}
	public void setValid(boolean valid){
		this.valid = valid;
	}
	public int getY(){
		return point.y;
	}
	public boolean isValid(){
		return this.valid;
	}
	public String toString(){
		return "Valid:"+this.valid+" X:"+point.x+" Y:"+point.y+" index:"+index;
	}
}
