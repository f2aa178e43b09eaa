/*
 * Contract for types that expose, replace and invalidate an int array.
 */
package com.valdezo.app.utils;

/**
 * @ClassName: CheckAction
 * 
 */
public interface CheckAction {

	public int[] getCheckNum();

	public void setCheckNum(int[] checkNum);

	public void invalidateCheckNum();
}
