/*
 * Supplies one pager page per test item, building a new ZadatakFragment for each position. Each
 * fragment gets its item, its 1-based number and the total count in an arguments bundle.
 */
package com.selmetec.dls.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmetec.dls.data.TestItem;
import com.selmetec.dls.ui.ZadatakFragment;

import java.util.List;

public class ZadatakFragmentAdapter extends FragmentStatePagerAdapter {
	
	private List<TestItem> testItemList;
	
	public ZadatakFragmentAdapter(FragmentManager fm, List<TestItem> testItemList) {
		super(fm);
		this.testItemList = testItemList;
	}
	
	@Override
	public int getCount() {
		return testItemList.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		TestItem testItem = testItemList.get(position);
		
		ZadatakFragment fragment = new ZadatakFragment();
		
		Bundle args = new Bundle();
		// Stored 1-based: the first page gets 1, and with 5 items the last page gets 5 next to a
		// count of 5.
		args.putInt("position", position + 1);
		args.putInt("count", getCount());
		// The test item travels as a Serializable in the bundle.
		args.putSerializable("item", testItem);
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: refresh all fragments when data set changed
		return -2;
	}
	
}
