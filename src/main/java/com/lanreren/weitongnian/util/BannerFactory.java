/*
 * Holds a pool of bitmaps, hands out a random one in exchange for a discarded one, and frees all
 * native pixels on recycle.
 */
package com.lanreren.weitongnian.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BannerFactory {
	private List<Bitmap> pool=new ArrayList<Bitmap>();
	
	public int size(){
		return pool.size();
	}
	
	public void add(Bitmap bitmap){
		pool.add(bitmap);
	}
	
	public Bitmap getBitmap(Bitmap discardBitmap){

		// nextInt needs a positive bound, so the pool must hold at least two bitmaps. The last
		// index is never picked, so a bitmap just handed back cannot come out on the next call.
		int position=new Random().nextInt(pool.size()-1);
		Bitmap bitmap=pool.get(position);

		pool.remove(position);
		if(discardBitmap!=null){
			pool.add(discardBitmap);
		}
		return bitmap;
	}
	
	public void clear(){
		pool.clear();
	}
	
	public void recycle(){
		int len=pool.size();
		for(int i=0;i<len;i++){
			Bitmap bitmap=pool.get(i);
			if(bitmap!=null){
				bitmap.recycle();
			}
		}
		pool.clear();
	}
	
}
